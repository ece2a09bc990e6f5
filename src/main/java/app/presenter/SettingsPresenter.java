/*
 * Sends settings requests on IO threads and reports each outcome to a UserStringView on the main
 * thread, inheriting the profile and login calls of UserPresenter. Every method follows the same
 * shape: call one SettingsApi method, pass the response to a matching view callback, and on error
 * print the stack trace and pass errorResult() through that same callback. None of these
 * subscriptions is bound to the host lifecycle, so the view null checks are what stop delivery
 * after detachment. saveSettings and updateSettings hand the caller's tag back to the view
 * unchanged with each result.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.ResBase;

import java.util.Map;

import app.sync.SettingsApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.LifecycleProvider;
import view.UserStringView;

public class SettingsPresenter extends UserPresenter<UserStringView> {

    public SettingsPresenter(LifecycleProvider context) {
        super(context);
    }

    /**
     * Created when the presenter is constructed; field initializers run before the constructor
     * body, so declaring it after the constructor changes nothing.
     */
    public SettingsApi settingsRepo = new SettingsApi();

    /**
     * formData goes to the API as given; the tag is never sent, only handed back to onStringSent
     * with either the response or the error result.
     */
    public void saveSettings(Map<String, Object> formData, final String tag) {
        settingsRepo.saveSettings(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase s) throws Exception {
                        // Returning here drops the response silently; nothing in this class
                        // resends it once a view is attached again.
                        if (view == null) {
                            return;
                        }
                        view.onStringSent(s, tag);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is printed before the null check, so it is logged even when no
                        // view is attached.
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onStringSent(errorResult(), tag);
                    }
                });
    }

    /**
     * Requests a single string value for source and routes it to onStringLoaded, the same callback
     * queryList uses, so the view receives both through one method.
     */
    public void fetchToken(String source) {
        settingsRepo.fetchToken(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<String>>() {
                    @Override
                    public void accept(ResBase<String> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onStringLoaded(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onStringLoaded(errorResult());
                    }
                });
    }


    /**
     * Same flow as saveSettings but through updateSettings, reporting to onStringSaveDone instead
     * of onStringSent.
     */
    public void updateSettings(Map<String, Object> formData, final String tag) {
        settingsRepo.updateSettings(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase result) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onStringSaveDone(result, tag);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onStringSaveDone(errorResult(), tag);
                    }
                });
    }

    /**
     * Asks the API to remove the item identified by source and reports the response or the error
     * result to onStringRemoved.
     */
    public void removeItem(String source) {
        settingsRepo.removeItem(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onStringRemoved(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onStringRemoved(errorResult());
                    }
                });
    }

    /**
     * filterParams is passed to the query as given. Both outcomes end in onStringLoaded.
     */
    public void queryList(Map<String, Object> filterParams) {
        // The response is consumed as a raw ResBase, not the ResBase<String> of fetchToken, though
        // both end up in onStringLoaded.
        settingsRepo.queryList(filterParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onStringLoaded(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onStringLoaded(errorResult());
                    }
                });
    }

    /**
     * Asks whether the phone number is taken, through the same single-value request as
     * fetchToken. Both outcomes end in onResultReceived.
     */
    public void checkPhone(String phone) {
        // The phone number is passed where fetchToken passes its source, so any change to
        // SettingsApi.fetchToken also changes this check.
        settingsRepo.fetchToken(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<String>>() {
                    @Override
                    public void accept(ResBase<String> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onResultReceived(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onResultReceived(errorResult());
                    }
                });
    }
}
