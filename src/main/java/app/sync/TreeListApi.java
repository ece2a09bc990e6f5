/*
 * Fetches tree lists through four query endpoints, each taking the caller's map without form
 * encoding.
 */
package app.sync;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class TreeListApi extends ApiBase {
    public Observable<ResBase<List<WnTree>>> getTrees(Map<String, Object> p) {
        return api.queryTrees(p);
    }

    public Observable<ResBase<List<WnTree>>> getTreesByType(Map<String, Object> p) {
        return api.queryTreesByType(p);
    }

    public Observable<ResBase<List<WnTree>>> getTreeByFilter(Map<String, Object> p) {
        // Calls queryTreeList, the same endpoint as TreeApi.getTreeList, so both return the same
        // results for the same map.
        return api.queryTreeList(p);
    }

    public Observable<ResBase<List<WnTree>>> getTreeByQuery(Map<String, Object> p) {
        return api.queryTreeByQuery(p);
    }
}
