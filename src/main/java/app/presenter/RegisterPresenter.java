/*
 * Submits a registration code, email and password through RegisterApi. It hands the reply, or
 * errorResult() on failure, to the ResultView on the main thread, with the chain bound to the
 * LifecycleProvider.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import json.JsonUtil;
import app.sync.RegisterApi;
import calbetec.util.Logger;
import view.ResultView;

public class RegisterPresenter extends GenericPresenter<ResultView> {
    private RegisterApi registerModel;

    public RegisterPresenter(LifecycleProvider from) {
        super(from);
        registerModel = new RegisterApi();
    }

    public void register(String code, String email, String pwd) {
        // The email is lower-cased before sending, so inputs differing only in case produce the
        // same request.
        registerModel.register(code, email.toLowerCase(), pwd).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResBase>() {
            @Override
            public void accept(ResBase s) throws Exception {
                // The reply is logged as JSON before the view check, so it is logged even after
                // detach. Errors, by contrast, are logged only while a view is attached.
                Logger.logPretty("regist", JsonUtil.toJson(s));
                if (view == null) {
                    return;
                }
                view.onResultReturned(s);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable s) throws Exception {
                if (view == null) {
                    return;
                }
                Logger.logMessage("异常:" + s.getMessage());
                view.onResultReturned(errorResult());
            }
        });
    }
}
