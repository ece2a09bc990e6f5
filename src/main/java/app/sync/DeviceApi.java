/*
 * Wraps the device endpoints. It fetches user info, device pages and a single device, and posts
 * device updates; most requests are form-encoded through toBody.
 */
package app.sync;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import json.JsonUtil;

import calbetec.util.Logger;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DeviceApi extends ApiBase {
    public Observable<ResBase<InfoUser>> getUserInfo(String ids) {
        Map<String, Object> p = new HashMap<>();
        p.put("ids", ids);
        // ids is sent as one form field, exactly as the caller formats it.
        return api.queryUserInfo(toBody(p));
    }

    public Observable<ResBase<PageList<BleDev>>> getDevicePage(Map<String, Object> p) {
        // The paging map goes to the service as it is, without form encoding.
        return api.queryDevicePage(p);
    }

    //设备详情
    public Observable<ResBase<BleDev>> getDevice(int id) {
        Map<String, Object> p = new HashMap<>();
        p.put("id", id);
        return api.queryDevice(toBody(p));
    }

    //提交更新
    public Observable<ResBase<BleDev>> updateDevice(String userId, String deviceId, String id, Map<String, Object> params) {
        Map<String, Object> p = new HashMap<>();
        p.put("userId", userId);
        p.put("deviceId",deviceId);
        p.put("id", id);
        // params is added after the fixed keys, so an entry there named userId, deviceId or id
        // replaces the value set above.
        p.putAll(params);
        // Logs every field of the update, including the caller's params.
        Logger.logPretty("修改设备属性参数", JsonUtil.toJson(p));
        return api.postUpdateDevice(toBody(p));
    }
}
