/*
 * Deletes a batch of subjects and loads one subject through OrderApi. Each reply, or errorResult()
 * on failure, goes to the SubjectPlanView on the main thread. Both methods return the Disposable
 * rather than binding to the lifecycle, so the caller decides when to cancel.
 */
package app.presenter;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.OrderApi;
import calbetec.util.Logger;
import view.SubjectPlanView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectPresenter extends WhiteNoisePlanPresenter<SubjectPlanView> {
    /**
     * Created in the constructor and used by both requests.
     */
    protected OrderApi subjectModel;
    public SubjectPresenter(LifecycleProvider from) {
        super(from);
        subjectModel = new OrderApi();
    }

    /**
     * The ids are joined with commas into one string: [3, 7, 9] becomes "3,7,9". An empty list
     * gives an empty string, which is still sent. The same ids list is handed back with the reply
     * so the view knows which subjects the result covers.
     */
    public io.reactivex.disposables.Disposable deleteSubjects(List<Integer> ids) {
        Map<String,Object> params = new HashMap<>();
        String subjectIds = "";
        for (int i = 0; i < ids.size(); i++) {
            if (i == 0) {
                subjectIds += String.valueOf(ids.get(i));
            } else {
                subjectIds += "," + String.valueOf(ids.get(i));
            }
        }
        Logger.logMessage("批量删除的专题ids:" + subjectIds);
        params.put("ids", subjectIds);
        // The request goes to submitOrder with ids as its only key.
        return subjectModel.submitOrder(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onSubjectIdsLoaded(s,ids);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onSubjectIdsLoaded(errorResult(),ids);
                    }
                });
    }

    /**
     * Sends userId and the subject id under specialFeatureId. The view receives only the reply,
     * not the id that was requested.
     */
    public io.reactivex.disposables.Disposable loadSubject(int userId, int id) {
        Map<String,Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("specialFeatureId", id);
        return subjectModel.postSubject(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<Subject>>() {
                    @Override
                    public void accept(ResBase<Subject> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onSubjectLoaded(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onSubjectLoaded(errorResult());
                    }
                });
    }
}
