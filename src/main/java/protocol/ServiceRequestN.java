/*
 * An ExchangeCommand with code 0x0b (11), taking Cmd11Params and answered with BasicResponse,
 * named by its simple class name.
 */
package protocol;

import command.BasicResponse;
import command.ExchangeCommand;
import request.Cmd11Params;

public class ServiceRequestN extends ExchangeCommand<Cmd11Params, BasicResponse> {

    public ServiceRequestN(Cmd11Params frame) {
        super(0x0b, ServiceRequestN.class.getSimpleName(), frame);
    }
}
