/*
 * Fetches home-screen plan groups, plans with status 1, and plan lists for the current user,
 * reading the user id from GParams when each call is made.
 */
package app.sync;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.PlanHomeGroup;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanHomeApi extends ApiBase {
    public Observable<ResBase<List<PlanHomeGroup>>> getPlanHomeGroups() {
        return api.queryPlanHomeGroups();
    }

    public Observable<ResBase<List<Plan>>> getStatusPlans() {
        Map<String, Object> p = new HashMap<>();
        // Only plans with status 1 are requested.
        p.put("status", 1);
        return api.queryStatusPlans(p);
    }

    public Observable<ResBase<List<Plan>>> getPlanList(int sendPlace) {
        Map<String, Object> p = new HashMap<>();
        int userId = GParams.getInstance().getUserId();
        // A user id of -1 from GParams leaves the userId field out, so the request carries only
        // listNum.
        if (userId != -1) {
            p.put("userId", userId);
        }
        // The sendPlace argument is sent under the key listNum.
        p.put("listNum", sendPlace);
        return api.queryPlanList(p);
    }
}
