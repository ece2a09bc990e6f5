/*
 * Deletes and pages plans through PlanApi and reports the results to PlanIdView. It also owns a
 * UserSubjectPresenter built from the same lifecycle provider. attachView and detachView handle
 * this presenter first and then forward to that sub-presenter, so both see the same view; callers
 * reach it through getSubPresenter. Requests run on the IO scheduler and deliver on the main
 * thread. Results are dropped once no view is attached, and failures are reported as
 * errorResult().
 */
package app.presenter;

import android.text.TextUtils;

import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import app.sync.PlanApi;
import calbetec.util.Logger;
import view.PlanIdView;

public class PlanPresenter extends BasePresenter<PlanIdView> {

    public PlanApi planRepo = new PlanApi();

    public UserSubjectPresenter subPresenter;

    public PlanPresenter(LifecycleProvider context) {
        super(context);
        subPresenter = new UserSubjectPresenter(context);
    }

    @Override
    public void attachView(PlanIdView view) {
        super.attachView(view);
        subPresenter.attachView(view);
    }

    /**
     * Joins the ids with commas, writing the first one without a leading comma. For example, [3,
     * 7] gives "3,7", and an empty list gives an empty string, which is still sent.
     */
    public void deletePlans(final List<Integer> planIds) {
        Map<String, Object> params = new HashMap<>();
        StringBuilder idStr = new StringBuilder();
        for(int i = 0; i < planIds.size(); i++) {
            if(i == 0) {
                idStr.append(String.valueOf(planIds.get(i)));
                continue;
            }
            idStr.append("," + String.valueOf(planIds.get(i)));

        }
        Logger.logMessage("批量删除的专题ids:" + idStr.toString());
        params.put("ids", idStr.toString());
        // Unlike loadPlans, this chain does not compose context.bindToLifecycle(). The null check
        // on view is its only guard against a detached view.
        planRepo.submitPlan(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase>() {
            @Override
            public void accept(ResBase resBase) throws Exception {
                if(view == null) {
                    return;
                }
                // The original id list is passed back so the view knows which plans the response
                // covers.
                view.onIdsLoaded(resBase,planIds);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error is printed before the view check, so it is logged even after the view
                // has detached.
                throwable.printStackTrace();
                if(view == null) {
                    return;
                }
                view.onIdsLoaded(errorResult(), planIds);
            }
        });
    }

    public void loadPlans(final int pageNum, int categoryId,final String name) {
        Map<String, Object> params = new HashMap<>();

        params.put("pageNum", pageNum);
        // Page size is fixed at 18, and pageNum is sent exactly as given.
        params.put("pageSize", 18);
        // A non-empty name takes precedence over the category: with name "a" and categoryId 5,
        // only name is sent. Without a name, a categoryId of -1 means no category filter.
        if(!TextUtils.isEmpty(name)) {
            params.put("name", name);
        } else {
            if(categoryId != -1) {
                params.put("specialFeatureCategoryId", categoryId);

            }
        }
        // status 1 is added to every page request, whichever filter was chosen above.
        params.put("status", 1);

        planRepo.getPlanPage(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase<PageList<Plan>>>() {
            @Override
            public void accept(ResBase<PageList<Plan>> sounds) throws Exception {
                if(view == null) {
                    return;
                }
                view.onPlansPageLoaded(sounds);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                if(view == null) {
                    return;
                }
                view.onPlansPageLoaded(errorResult());
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    public UserSubjectPresenter getSubPresenter() {
        return subPresenter;
    }

    @Override
    public void detachView() {
        super.detachView();
        subPresenter.detachView();
    }

}
