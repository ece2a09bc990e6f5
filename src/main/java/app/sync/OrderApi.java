/*
 * Submits orders as form bodies and posts subjects as JSON, returning the created subject.
 */
package app.sync;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.ResBase;

import json.JsonUtil;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class OrderApi extends ApiBase {
    public Observable<ResBase> submitOrder(Map<String, Object> p) {
        // Uses the same postForm endpoint as PlanApi.submitPlan.
        return api.postForm(toBody(p));
    }

    public Observable<ResBase<Subject>> postSubject(Map<String, Object> p) {
        // Unlike the form posts, the whole map is serialized by JsonUtil and sent as a UTF-8 JSON
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(p));
        return api.postSubjectJson(body);
    }
}
