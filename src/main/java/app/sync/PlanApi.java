/*
 * Submits plans as form bodies and fetches pages of plans with the caller's map as parameters.
 */
package app.sync;

import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.Map;

public class PlanApi extends ApiBase {
    public Observable<ResBase> submitPlan(Map<String, Object> p) {
        // Uses the same postForm endpoint as OrderApi.submitOrder; the map alone makes the
        // difference.
        return api.postForm(toBody(p));
    }

    public Observable<ResBase<PageList<Plan>>> getPlanPage(Map<String, Object> p) {
        return api.queryPlanPage(p);
    }
}
