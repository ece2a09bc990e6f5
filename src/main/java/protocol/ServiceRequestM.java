/*
 * An ExchangeCommand with code 0xe2 (226), taking Cmd226Params and yielding Cmd226Result; its
 * simple class name is passed as the name argument.
 */
package protocol;

import command.ExchangeCommand;
import request.Cmd226Params;
import response.Cmd226Result;

public class ServiceRequestM
        extends ExchangeCommand<Cmd226Params, Cmd226Result> {
    public ServiceRequestM(Cmd226Params params) {
        super(
                0xe2,
                ServiceRequestM.class.getSimpleName(),
                params
        );
    }
}
