/*
 * Asks the server for the latest app version, sending the installed version name, and posts
 * configuration maps as form bodies.
 */
package app.sync;

import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.net.AppNew;
import com.synevia.calbetec.beans.net.ResBase;

import util.CommonUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AppApi extends ApiBase {
    //获取最新的app版本
    public Observable<ResBase<AppNew>> getAppNew() {
        Map<String, Object> p = new HashMap<>();
        p.put("systemType", "2");
        p.put("appVersion", CommonUtils.getVersionName(App.getInstance()));
        // The map goes to queryAppNew as it is rather than through toBody. The version comes from
        // CommonUtils for the running App instance.
        return api.queryAppNew(p);
    }

    public Observable<ResBase> postConfig(Map<String, Object> p) {
        // A null or empty map is sent as the arg=arg placeholder form.
        return api.postConfigBody(toBody(p));
    }
}
