/*
 * Fetches the current profile and performs login on IO threads, delivering each response, or
 * errorResult() on failure, to a UserView on the main thread; subclasses reuse this with their own
 * view types.
 */
package app.presenter;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

import app.sync.UserApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.LifecycleProvider;
import view.UserView;

public class UserPresenter<T extends UserView> extends BasePresenter<T> {

    public UserApi userRepo = new UserApi();

    public UserPresenter(LifecycleProvider context) {
        super(context);
    }

    public void loadProfile() {
        // bindToLifecycle ends the request at the host's matching end-of-lifecycle event, so a
        // profile response arriving after that is dropped.
        userRepo.getProfile()
                .subscribeOn(Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase result) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onSimpleResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onSimpleResult(UserPresenter.this.errorResult());
                    }
                });
    }

    public void login(final String name, final String pwd) {
        // Only the password is lowercased before sending; the name goes as given, and the view
        // gets the unmodified pwd, so "Secret1" is sent as "secret1" but passed back as "Secret1".
        // A null pwd throws here before any request.
        userRepo.login(name, pwd.toLowerCase())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<InfoUser>>() {
                    @Override
                    public void accept(ResBase<InfoUser> infoUserResBase) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onUserLoaded(infoUserResBase, pwd);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike loadProfile's error path, this one prints the stack trace, and
                        // the login call has no lifecycle binding.
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onUserLoaded(UserPresenter.this.errorResult(), pwd);
                    }
                });
    }
}
