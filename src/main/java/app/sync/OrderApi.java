package app.sync;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.ResBase;

import json.JsonUtil;

import io.reactivex.Observable;

import java.util.Map;

import o9.a0_2;
import o9.u_2;

public class OrderApi extends ApiBase {
    public Observable<ResBase> submitOrder(Map<String, Object> p) {
        return api.postForm(toBody(p));
    }

    public Observable<ResBase<Subject>> postSubject(Map<String, Object> p) {
        // Sent as UTF-8 JSON instead of through toBody, so an empty map gets no arg placeholder.
        a0_2 body = a0_2.create(u_2.c("application/json; charset=utf-8"), JsonUtil.toJson(p));
        return api.postSubjectJson(body);
    }
}
