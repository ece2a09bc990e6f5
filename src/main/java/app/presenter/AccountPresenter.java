/*
 * Sends account requests for one StringView and hands each outcome back on the Android main
 * thread. Each public method builds its arguments and sends them through accountApi or a new
 * UserApi on the io scheduler. The stream is bound to the lifecycle provider given to the
 * constructor, and each method delivers to its own view callback. Success and failure use the same
 * callback: a failure passes errorResult() instead of the server's ResBase, and nothing is
 * delivered once view is null. The password sent is always lowercased, while the callback always
 * gets the password exactly as it was passed in.
 */
package app.presenter;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

import app.sync.ActionApi;
import app.sync.UserApi;
import view.StringView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends BasePresenter<StringView> {
    /**
     * Shared by register, changePassword and verifyPassword; resetPassword creates its own UserApi
     * instead.
     */
    public ActionApi accountApi = new ActionApi();
    public AccountPresenter(com.trello.rxlifecycle2.LifecycleProvider activityContext) {
        super(activityContext);
    }

    /**
     * Sends the lowercased password with email and uniqueIdentification through editAction and
     * reports to onStringChecked. A null password throws from toLowerCase before any request is
     * made.
     */
    public void register(final String email, final String uniqueIdentification, final String password){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password", password.toLowerCase());
        params.put("email", email);
        params.put("uniqueIdentification", uniqueIdentification);
        // The request runs on the io scheduler, bindToLifecycle ends the subscription with the
        // provider's lifecycle, and results are observed on the main thread so the view can be
        // touched directly.
        accountApi.editAction(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                               @Override
                               public void accept(ResBase rb) throws Exception {
                                   // The view may be null by the time the response arrives; the
                                   // result is then dropped.
                                   if(view == null) return;
                                   view.onStringChecked(rb, password);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   view.onStringChecked(errorResult(), password);
                               }
                           }
                );
    }

    /**
     * Sends only the lowercased password, via deleteAction, and reports to onStringRead with the
     * password as given, so a caller passing "AbC" sends "abc" but receives "AbC" back.
     */
    public void changePassword(final String password){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password", password.toLowerCase());

        accountApi.deleteAction(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                               @Override
                               public void accept(ResBase resBase) throws Exception {
                                   if(view == null) return;
                                   view.onStringRead(resBase, password);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   view.onStringRead(errorResult(), password);
                               }
                           }
                );
    }

    /**
     * Same shape as changePassword, but through addAction and onStringUpdated.
     */
    public void verifyPassword(final String password){
        Map<String, Object> accountParams = new HashMap<String, Object>();
        accountParams.put("password", password.toLowerCase());

        accountApi.addAction(accountParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                               @Override
                               public void accept(ResBase rb) throws Exception {
                                   if(view == null) return;
                                   view.onStringUpdated(rb, password);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   view.onStringUpdated(errorResult(), password);
                               }
                           }
                );
    }

    /**
     * Signs in with the new password after a reset and reports via onUserLoaded. Failures arrive
     * as errorResult().
     */
    public void resetPassword(final String email, final String password){
        // A new UserApi is created on every call; the email is sent as given and only the password
        // is lowercased.
        new UserApi().login(email, password.toLowerCase())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<InfoUser>>() {
                               @Override
                               public void accept(ResBase<InfoUser> rb) throws Exception {
                                   if(view == null) return;
                                   view.onUserLoaded(rb, password);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   view.onUserLoaded(errorResult(), password);
                               }
                           }
                );
    }
}
