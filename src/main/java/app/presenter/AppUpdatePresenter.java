/*
 * Checks for an app update and posts user settings through AppApi, handing each reply to the
 * attached AppNewView on the main thread. On failure the view gets errorResult() instead. Both
 * requests run on the io scheduler and are bound to the LifecycleProvider given to the
 * constructor. Every callback returns early when no view is attached. A UserPresenter built with
 * the same LifecycleProvider travels alongside for callers that need it.
 */
package app.presenter;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.AppNew;
import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.net.RetryWithDelay;
import app.sync.AppApi;
import calbetec.util.Logger;
import view.AppNewView;

import java.util.Map;

//检查APP更新及提交用户设置
public class AppUpdatePresenter extends FileUploadPresenter<AppNewView> {
    /**
     * Source of both requests here: getAppNew for the update check and postConfig for user
     * settings.
     */
    private AppApi appModel;
    private UserPresenter helperPresenter;

    public AppUpdatePresenter(LifecycleProvider from) {
        super(from);
        appModel = new AppApi();
        // The helper shares this presenter's LifecycleProvider and is exposed through
        // getHelperPresenter.
        helperPresenter = new UserPresenter(from);
    }

    public UserPresenter getHelperPresenter() {
        return helperPresenter;
    }

    /**
     * Does nothing until GParams holds user info, so a call before that produces no callback at
     * all. The request does not use force; force is only handed back to the view with whichever
     * result arrives.
     */
    public void checkAppUpdate(final boolean force) {
        if (GParams.getInstance().getUserInfo() == null) {
            return;
        }
        // Failures first go through RetryWithDelay, built with Integer.MAX_VALUE and 3000. Only
        // errors it lets through reach the error consumer below.
        appModel.getAppNew().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retryWhen(new RetryWithDelay(Integer.MAX_VALUE, 3000))
                .compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<AppNew>>() {
                    @Override
                    public void accept(ResBase<AppNew> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onAppNewLoaded(s, force);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        Logger.logMessage("异常:" + s.getMessage());
                        // onAppNewLoaded is the single path for both outcomes, getting
                        // errorResult() in place of a server reply.
                        view.onAppNewLoaded(errorResult(), force);
                    }
                });
    }

    /**
     * Unlike checkAppUpdate, there is no user check and no retry. user is not sent; it is only
     * passed back to onUserUpdated with the reply or errorResult().
     */
    public void updateUserInfo(Map<String,Object> params, final InfoUser user) {
        appModel.postConfig(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onUserUpdated(s,user);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        Logger.logMessage("异常:" + s.getMessage());
                        view.onUserUpdated(errorResult(),user);
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void attachView(AppNewView view) {
        super.attachView(view);
    }
}
