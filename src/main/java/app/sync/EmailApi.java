/*
 * Sends and checks email verification codes, reads an email account's status and requests account
 * deletion. Most calls post form bodies built by toBody.
 */
package app.sync;

import com.synevia.calbetec.beans.net.ResBase;

import app.net.ApiClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import json.JsonUtil;
import calbetec.util.Logger;

public class EmailApi extends ApiBase {
    //邮箱验证码
    public Observable<ResBase<String>> checkEmailCode(String email, String code, String deviceId) {
        Map<String, Object> p = new HashMap<>();
        p.put("email", email);
        p.put("validateString", code);
        p.put("uniqueIdentification", deviceId);
        //日志中不输出验证码
        Map<String, Object> logged = new HashMap<>(p);
        logged.remove("validateString");
        // Only the copy is logged; the original map with the code is the one posted.
        Logger.logPretty("checkEmailCode传参", JsonUtil.toJson(logged));
        return api.postCheckEmailCode(toBody(p));
    }

    //获取邮箱账号状态
    public Observable<ResBase> fetchEmailStatus(String email) {
        // Takes the service from ApiClient at call time instead of the inherited api field.
        return ApiClient.getInstance().getApi().getEmailStatus(email);
    }

    //发送邮箱验证码
    public Observable<ResBase<String>> sendEmailCode(String email, boolean isLong) {
        Map<String, Object> p = new HashMap<>();
        p.put("email", email);
        // isLong is sent as the text true or false under useGmail.
        p.put("useGmail", isLong);
        return api.postSendEmailCode(toBody(p));
    }

    //注销账号
    public Observable<ResBase> deleteAccount() {
        // With a null map the request body is the placeholder form arg=arg.
        return api.deleteAccount(toBody(null));
    }
}
