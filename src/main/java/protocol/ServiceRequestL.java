/*
 * A parameterless QueryCommand with code 0xe1 (225) that yields Cmd225Result.
 */
package protocol;

import command.QueryCommand;
import response.Cmd225Result;

public class ServiceRequestL extends QueryCommand<Cmd225Result> {

    public ServiceRequestL() {
        super(0xe1, ServiceRequestL.class.getSimpleName());
    }
}
