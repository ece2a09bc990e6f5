/*
 * Passes code 0xff (255) and its simple class name to ExchangeCommand, typed Cmd255Params in and
 * Cmd255Result out.
 */
package protocol;

import command.ExchangeCommand;
import request.Cmd255Params;
import response.Cmd255Result;

public class ServiceRequestA extends ExchangeCommand<Cmd255Params, Cmd255Result> {
    public ServiceRequestA(Cmd255Params requestParams) {
        super(0xff, ServiceRequestA.class.getSimpleName(), requestParams);
    }

}
