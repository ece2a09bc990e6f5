package app.sync;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class UserApi extends ApiBase {
    // its one caller, UserPresenter.loadProfile, is the China server's close-account step
    // (FragLoginZhMix, after the SMS code check), whose success clears the signed-in user
    public Observable<ResBase> getProfile() {
        return api.deleteAccount(toBody(null));
    }

    //登录
    public Observable<ResBase<InfoUser>> login(String name, String pwd) {
        Map<String, Object> p = new HashMap<>();
        p.put("account", name);
        p.put("password", pwd);
        return api.login(toBody(p));
    }
}
