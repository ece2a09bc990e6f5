/*
 * A parameterless QueryCommand with code 0x02 (2) that yields Cmd2Result.
 */
package protocol;

import command.QueryCommand;
import response.Cmd2Result;

public class ServiceRequestJ extends QueryCommand<Cmd2Result> {

    public ServiceRequestJ() {
        super(0x02, ServiceRequestJ.class.getSimpleName());
    }
}
