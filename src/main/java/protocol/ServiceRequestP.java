/*
 * An ExchangeCommand with code 0xe7 (231), taking Cmd231Params and yielding Cmd231Result, named by
 * its simple class name.
 */
package protocol;

import command.ExchangeCommand;
import request.Cmd231Params;
import response.Cmd231Result;

public class ServiceRequestP extends ExchangeCommand<Cmd231Params, Cmd231Result> {
    public ServiceRequestP(Cmd231Params frame) {
        super(0xe7, ServiceRequestP.class.getSimpleName(), frame);
    }
}
