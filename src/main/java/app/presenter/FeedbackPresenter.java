/*
 * Submits user feedback and loads dictionary entries through FeedbackApi, reporting the results to
 * FeedbackView. Both requests run on the IO scheduler, are bound to the lifecycle provider and
 * deliver on the main thread. Results are dropped when no view is attached. The two failure paths
 * differ: submitFeedback reports errorResult(), while loadDicts reports null, so onDicLoaded has
 * to handle a null response.
 */
package app.presenter;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Dic;
import com.synevia.calbetec.beans.net.Feedback;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.sync.FeedbackApi;
import calbetec.util.Logger;
import view.FeedbackView;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public FeedbackApi feedbackRepo = new FeedbackApi();

    public FeedbackPresenter(LifecycleProvider context) {
        super(context);
    }

    public void submitFeedback(final Feedback feedback) {
        feedbackRepo.submitFeedback(feedback).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase res) throws Exception {
                        if(view == null) {
                            return;
                        }
                        // The submitted feedback is echoed back so the view can match the response
                        // to it.
                        view.onFeedbackSent(res, feedback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(view == null) {
                            return;
                        }
                        // Only the throwable's message is logged before the generic error result
                        // is sent.
                        Logger.logMessage("异常:" +throwable.getMessage());
                        view.onFeedbackSent(errorResult(), feedback);
                    }
                });
    }

    public void loadDicts(Map<String, Object> params) {
        // A userId of -1 means there is no signed-in user. The view then gets errorResult() at
        // once, on the calling thread, and no request is made.
        int userId = GParams.getInstance().getUserId();
        if(userId == -1) {
            view.onDicLoaded(errorResult());
            return;
        }
        // The caller's map is modified in place. userId and status 1 overwrite any values it
        // already held for those keys.
        params.put("userId", userId);
        params.put("status", 1);
        feedbackRepo.fetchDicts(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase<PageList<Dic>>>() {
            @Override
            public void accept(ResBase<PageList<Dic>> listResBase) throws Exception {
                if(view == null) {
                    return;
                }
                view.onDicLoaded(listResBase);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null){
                    return;
                }
                view.onDicLoaded(null);
            }
        });
    }
}
