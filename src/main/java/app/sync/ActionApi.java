/*
 * Posts a caller-built parameter map, form-encoded by toBody, to the add, edit or delete action
 * endpoint.
 */
package app.sync;

import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.Map;

public class ActionApi extends ApiBase {
    /**
     * The map itself decides the fields. An empty or null map is sent as the placeholder form
     * arg=arg.
     */
    public Observable<ResBase> addAction(Map<String, Object> p) {
        return api.postAddAction(toBody(p));
    }

    public Observable<ResBase> editAction(Map<String, Object> p) {
        return api.postEditAction(toBody(p));
    }

    public Observable<ResBase> deleteAction(Map<String, Object> p) {
        return api.postDeleteAction(toBody(p));
    }
}
