/*
 * A parameterless QueryCommand with code 0xe6 (230) that yields Cmd230Result.
 */
package protocol;

import command.QueryCommand;
import response.Cmd230Result;

public class ServiceRequestH extends QueryCommand<Cmd230Result> {
    public ServiceRequestH() {
        super(0xe6, ServiceRequestH.class.getSimpleName());
    }
}
