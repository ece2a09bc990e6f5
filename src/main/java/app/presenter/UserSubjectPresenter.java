/*
 * Loads one user's subjects through SubjectApi on an IO thread and hands the page, or an
 * errorResult on failure, to the attached SubjectView on the main thread, bound to the lifecycle.
 */
package app.presenter;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.SubjectApi;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import view.SubjectView;

public class UserSubjectPresenter extends BasePresenter<SubjectView> {
    public SubjectApi subjectApi=new SubjectApi();
    public UserSubjectPresenter(LifecycleProvider context) {
        super(context);
    }
    public void loadSubjects(int userId) {
        Map<String,Object> args=new HashMap<>();
        // Only the first page of up to 100 subjects is requested; no later page is fetched, so
        // subjects after the 100th never reach the view.
        args.put("userId",userId);
        args.put("pageNum",1);
        args.put("pageSize",100);
        subjectApi.getSubjectPage(args).subscribeOn(Schedulers.io())
                .compose(context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<PageList<Subject>>>() {
                    @Override
                    public void accept(ResBase<PageList<Subject>> response) throws Exception {
                        // A view detached before the response arrives is skipped, since detachView
                        // sets view to null; the error consumer checks the same way.
                        if (view == null)
                            return;
                        view.onSubjectsLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null)
                            return;
                        // Failures reach the view as a errorResult ResBase, so one
                        // callback handles both success and error.
                        view.onSubjectsLoaded(errorResult());
                    }
                });
    }
}
