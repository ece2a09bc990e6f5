/*
 * Uses the same code 1 and Cmd1Params as ServiceRequestB, but as an ExchangeCommand answered with
 * BasicResponse.
 */
package protocol;

import command.BasicResponse;
import command.ExchangeCommand;
import request.Cmd1Params;

public class ServiceRequestC extends ExchangeCommand<Cmd1Params, BasicResponse> {
    public ServiceRequestC(Cmd1Params frame) {
        super(1, ServiceRequestC.class.getSimpleName(), frame);
    }
}
