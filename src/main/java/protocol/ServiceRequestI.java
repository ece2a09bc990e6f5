/*
 * A parameterless QueryCommand with code 0xd4 (212) that yields Cmd212Result.
 */
package protocol;

import command.QueryCommand;
import response.Cmd212Result;

public class ServiceRequestI extends QueryCommand<Cmd212Result> {
    public ServiceRequestI() {
        super(0xd4, ServiceRequestI.class.getSimpleName());
    }
}
