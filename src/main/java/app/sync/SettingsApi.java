/*
 * Each method is a thin wrapper over the inherited api. Save and update send the caller's map
 * through toBody, removeItem builds a one-key map, and fetchToken and queryList pass their
 * arguments straight through.
 */
package app.sync;

import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SettingsApi extends ApiBase {
    public Observable<ResBase> saveSettings(Map<String, Object> p) {
        return api.postSaveSettings(toBody(p));
    }

    public Observable<ResBase<String>> fetchToken(String source) {
        return api.getToken(source);
    }

    public Observable<ResBase> updateSettings(Map<String, Object> p) {
        return api.postUpdateSettings(toBody(p));
    }

    public Observable<ResBase> removeItem(String source) {
        Map<String, Object> p = new HashMap<>();
        p.put("source", source);
        return api.postRemoveItem(toBody(p));
    }

    /**
     * The query map is passed unchanged, without toBody.
     */
    public Observable<ResBase> queryList(Map<String, Object> p) {
        return api.queryList(p);
    }
}
