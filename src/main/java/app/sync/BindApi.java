/*
 * Binds a BLE device to a user by posting its name, MAC address and a code taken from bytes cached
 * for that MAC.
 */
package app.sync;

import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import json.JsonUtil;

import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.Logger;

public class BindApi extends ApiBase {
    //绑定设备
    public Observable<ResBase<BleDev>> bindDevice(String userId, String ble, String mac) {
        Map<String, Object> p = new HashMap<>();
        p.put("userId", userId);
        p.put("name", ble);
        // The same ble string fills both the name and bleName fields.
        p.put("bleName", ble);
        p.put("macAddr", mac);
        // The code is the hex text of the bytes cached under this mac in GlobalState.byteCache,
        // with all spaces removed.
        String bindCode = HexUtils.bytesToHex(GlobalState.byteCache.get(mac)).trim().replace(" ", "");
        p.put("code", bindCode);
        Logger.logPretty("绑定参数", JsonUtil.toJson(p));
        return api.postBind(toBody(p));
    }
}
