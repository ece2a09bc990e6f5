/*
 * Fetches a page of lights, passing the caller's map straight to the service as the paging and
 * filter parameters.
 */
package app.sync;

import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.Map;

public class LightApi extends ApiBase {
    public Observable<ResBase<PageList<Light>>> getLightPage(Map<String, Object> p) {
        return api.queryLightPage(p);
    }
}
