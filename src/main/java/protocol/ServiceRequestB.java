/*
 * Passes code 1 and its simple class name to SendCommand with Cmd1Params and no result type.
 */
package protocol;

import command.SendCommand;
import request.Cmd1Params;

public class ServiceRequestB extends SendCommand<Cmd1Params> {
    public ServiceRequestB(Cmd1Params frame) {
        super(1, ServiceRequestB.class.getSimpleName(), frame);
    }
}
