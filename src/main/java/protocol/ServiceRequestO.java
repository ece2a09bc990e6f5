/*
 * An ExchangeCommand with code 0xe8 (232) that takes Cmd232Params and is answered with the shared
 * BasicResponse type.
 */
package protocol;

import command.BasicResponse;
import command.ExchangeCommand;
import request.Cmd232Params;

public class ServiceRequestO extends ExchangeCommand<Cmd232Params, BasicResponse> {
    public ServiceRequestO(Cmd232Params request) {
        super(0xe8, ServiceRequestO.class.getSimpleName(), request);
    }
}
