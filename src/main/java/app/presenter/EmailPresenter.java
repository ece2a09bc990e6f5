/*
 * Sends email and account requests through EmailApi and routes each response to one callback of
 * the attached StringResultView. Each chain runs on the IO scheduler, is bound to the lifecycle
 * provider and delivers on the main thread. Results arriving with no attached view are dropped,
 * and failures are logged with their message and replaced by errorResult(). The static codeSent
 * flag is shared by every instance: sendEmailCode submits its current value and flips it after
 * each successful send.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import json.JsonUtil;
import app.sync.EmailApi;
import calbetec.util.Logger;
import view.StringResultView;

public class EmailPresenter<T extends StringResultView> extends BasePresenter<T> {

    public EmailApi emailRepo = new EmailApi();

    /**
     * Static, so every EmailPresenter instance reads and flips the same value for the life of the
     * process. Example: starting from false, the first send submits false and success sets true,
     * then the next send submits true. A failed send leaves the value as it was.
     */
    public static boolean codeSent;    // 每次验证码发送成功后取反，随下次发送请求一起提交

    public EmailPresenter(LifecycleProvider context) {
        super(context);
    }

    public static boolean getCodeSent() {
        return codeSent;
    }

    /**
     * Returns the value just stored, so a caller can set and read it in one expression.
     */
    public static boolean setCodeSent(boolean codeSent) {
        EmailPresenter.codeSent = codeSent;
        return EmailPresenter.codeSent;
    }

    /**
     * The result of checkEmailCode is delivered through onStringDeleted, on success and on
     * failure.
     */
    public void changeEmail(String email, String verifkey, String userId) {
        emailRepo.checkEmailCode(email, verifkey, userId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<String>>() {
                    @Override
                    public void accept(ResBase<String> res) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onStringDeleted(res);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        Logger.logMessage("异常:" + throwable.getMessage());
                        view.onStringDeleted(errorResult());
                    }
                });
    }

    public void checkEmailExist(final String email) {
        emailRepo.fetchEmailStatus(email).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase res) throws Exception {
                        // Logged before the view check, so the response is recorded even when no
                        // view is attached.
                        Logger.logPretty("checkEmailExist", JsonUtil.toJson(res));
                        if (view == null) {
                            return;
                        }
                        // The queried email is passed back so the view knows which address the
                        // result refers to.
                        view.onStringSaved(res, email);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        Logger.logMessage("异常:" +throwable.getMessage());
                        view.onStringSaved(errorResult(), email);
                    }
                });
    }

    public void sendEmailCode(String email) {
        // codeSent is read when the request is built. Two sends started before the first one
        // succeeds therefore both submit the same value.
        emailRepo.sendEmailCode(email, codeSent).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<String>>() {
                    @Override
                    public void accept(ResBase<String> res) throws Exception {
                        Logger.logPretty("getEmailCode", JsonUtil.toJson(res));
                        // Flipped before the view check, so a successful send toggles the flag
                        // even after the view has detached.
                        setCodeSent(!getCodeSent());
                        if (view == null) {
                            return;
                        }
                        view.onStringFetched(res);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        Logger.logMessage("异常:" + throwable.getMessage());
                        view.onStringFetched(errorResult());
                    }
                });
    }

    /**
     * Deletes the signed-in account; success and failure both end in onSimpleResult.
     */
    public void deleteAccount() {
        emailRepo.deleteAccount().subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase res) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onSimpleResult(res);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        Logger.logMessage("异常:" + throwable.getMessage());
                        view.onSimpleResult(errorResult());
                    }
                });
    }
}
