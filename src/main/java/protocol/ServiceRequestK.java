/*
 * An ExchangeCommand with code 0x03 (3), taking Cmd3Params and yielding Cmd3Result, named by its
 * simple class name.
 */
package protocol;

import command.ExchangeCommand;
import request.Cmd3Params;
import response.Cmd3Result;

public class ServiceRequestK
        extends ExchangeCommand<Cmd3Params, Cmd3Result> {
    public ServiceRequestK(Cmd3Params request) {
        super(0x03, ServiceRequestK.class.getSimpleName(), request);
    }
}
