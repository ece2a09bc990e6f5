/*
 * An ExchangeCommand with code 0xd1 (209), taking Cmd209Params and yielding Cmd209Result, named by
 * its simple class name.
 */
package protocol;

import command.ExchangeCommand;
import request.Cmd209Params;
import response.Cmd209Result;

public class ServiceRequestQ extends ExchangeCommand<Cmd209Params, Cmd209Result> {

    public ServiceRequestQ(Cmd209Params frame) {
        super(0xd1, ServiceRequestQ.class.getSimpleName(), frame);
    }
}
