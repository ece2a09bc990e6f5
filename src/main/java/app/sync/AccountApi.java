/*
 * Posts a form-encoded account verification request built from four arguments and returns the
 * server's user info.
 */
package app.sync;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AccountApi extends ApiBase {
    public Observable<ResBase<InfoUser>> verifyAccount(String code, String name, int type, String password) {
        // The arguments are placed under different keys: code goes under email, name under code,
        // and password under sub.
        Map<String, Object> p = new HashMap<>();
        p.put("email", code);
        p.put("code", name);
        p.put("type", type);
        p.put("sub", password);
        return api.postVerifyAccount(toBody(p));
    }
}
