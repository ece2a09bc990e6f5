/*
 * An ExchangeCommand with code 0xe5 (229), taking Cmd229Params and yielding Cmd229Result, named by
 * its simple class name.
 */
package protocol;

import command.ExchangeCommand;
import request.Cmd229Params;
import response.Cmd229Result;

public class ServiceRequestG extends ExchangeCommand<Cmd229Params, Cmd229Result> {

    public ServiceRequestG(Cmd229Params frame) {
        super(0xe5, ServiceRequestG.class.getSimpleName(), frame);
    }

}
