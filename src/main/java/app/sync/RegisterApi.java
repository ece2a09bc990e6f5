/*
 * Puts email, password and registration code into a map under the server's field names, converts
 * it with toBody and posts it through postRegister.
 */
package app.sync;

import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class RegisterApi extends ApiBase {
    //注册
    public Observable<ResBase> register(String email, String pwd, String code) {
        Map<String, Object> p = new HashMap<>();
        p.put("email", email);
        p.put("password", pwd);
        p.put("registerCode", code);
        return api.postRegister(toBody(p));
    }
}
