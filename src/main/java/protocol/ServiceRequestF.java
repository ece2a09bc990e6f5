/*
 * A parameterless QueryCommand with code 0xe4 (228) that yields Cmd228Result.
 */
package protocol;

import command.QueryCommand;
import response.Cmd228Result;

public class ServiceRequestF extends QueryCommand<Cmd228Result> {

    public ServiceRequestF() {
        super(0xe4, ServiceRequestF.class.getSimpleName());
    }

}
