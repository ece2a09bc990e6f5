/*
 * A parameterless QueryCommand with code 6 whose result is BasicResponse.
 */
package protocol;

import command.BasicResponse;
import command.QueryCommand;

public class ServiceRequestD extends QueryCommand<BasicResponse> {
	public ServiceRequestD() {
		super(6, ServiceRequestD.class.getSimpleName());
	}
}
