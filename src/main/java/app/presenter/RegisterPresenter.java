package app.presenter;

import com.synevia.calbetec.beans.net.ResBase;

import base.ActivityContext;
import json.JsonUtil;
import app.sync.RegisterApi;
import calbetec.util.Logger;
import view.ResultView;

public class RegisterPresenter extends GenericPresenter<ResultView> {
    private RegisterApi registerModel;

    public RegisterPresenter(ActivityContext from) {
        super(from);
        registerModel = new RegisterApi();
    }

    public void register(String code, String email, String pwd) {
        // The email is lower-cased before sending, so addresses that differ only in case register
        // the same way.
        registerModel.register(code, email.toLowerCase(), pwd).subscribeOn(d8.a_2.b()).compose(context.bindToLifecycle())
                .observeOn(e7.a_2.a()).subscribe(new i7.g_2<ResBase>() {
            @Override
            public void accept(ResBase s) throws Exception {
                Logger.logPretty("regist", JsonUtil.toJson(s));
                if (view == null) {
                    return;
                }
                view.onResultReturned(s);
            }
        }, new i7.g_2<Throwable>() {
            @Override
            public void accept(Throwable s) throws Exception {
                // Errors are logged only while a view is attached; the success response is logged
                // even after the view is detached.
                if (view == null) {
                    return;
                }
                Logger.logMessage("异常:" + s.getMessage());
                view.onResultReturned(errorResult());
            }
        });
    }
}
