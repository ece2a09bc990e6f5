/*
 * Fetches the trees of one device category by sending its id as deviceCategoryId.
 */
package app.sync;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeByCategoryApi extends ApiBase {
    public Observable<ResBase<List<WnTree>>> getTreeByCategory(int categoryId) {
        Map<String, Object> p = new HashMap<>();
        // categoryId is sent as it is, including zero or negative values.
        p.put("deviceCategoryId", categoryId);
        return api.queryTreeByCategory(p);
    }
}
