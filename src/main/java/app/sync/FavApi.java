/*
 * Reads favourite labels and the current user's favourites, and posts a favourite as a form body.
 */
package app.sync;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.FavLabel;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FavApi extends ApiBase {
    public Observable<ResBase<PageList<FavLabel>>> getFavLabels() {
        Map<String, Object> p = new HashMap<>();
        // Asks only for the first page of at most 100 labels.
        p.put("pageNum", 1);
        p.put("pageSize", 100);
        return api.queryFavLabels(p);
    }

    public Observable<ResBase<PageList<FavLabel>>> getUserFavs() {
        Map<String, Object> p = new HashMap<>();
        // The user id is read from GParams when the call is made, not when the object is created.
        p.put("userId", GParams.getInstance().getUserId());
        return api.queryUserFavs(p);
    }

    public Observable<ResBase> saveFav(Map<String, Object> p) {
        // The caller's map sets every field; an empty or null map is sent as arg=arg.
        return api.postSaveFav(toBody(p));
    }
}
