/*
 * A parameterless QueryCommand with code 0xe3 (227) that yields Cmd227Result.
 */
package protocol;

import command.QueryCommand;
import response.Cmd227Result;

public class ServiceRequestE extends QueryCommand<Cmd227Result> {
    public ServiceRequestE() {
        super(0xe3, ServiceRequestE.class.getSimpleName());
    }
}
