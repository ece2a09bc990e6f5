/*
 * Fetches a tree list with the caller's map sent straight to queryTreeList.
 */
package app.sync;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class TreeApi extends ApiBase {
    public Observable<ResBase<List<WnTree>>> getTreeList(Map<String, Object> p) {
        return api.queryTreeList(p);
    }
}
