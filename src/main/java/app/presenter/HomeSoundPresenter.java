/*
 * Builds the home page data from three PlanHomeApi requests, for recommended plans, status plans
 * and home groups, each writing its part into one shared MainPagerData. Their flags are folded
 * into one Boolean, retried through RetryWithDelay, bound to the lifecycle and delivered on the
 * main thread, where the attached MainPagerView receives either the filled data or null.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.MainPagerData;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.PlanHomeGroup;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;
import java.util.List;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.net.RetryWithDelay;
import app.sync.PlanHomeApi;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import view.MainPagerView;

public class HomeSoundPresenter extends FileUploadPresenter<MainPagerView> {
    public PlanHomeApi planHomeApi=new PlanHomeApi();
    public HomeSoundPresenter(LifecycleProvider context) {
        super(context);
    }
    public void loadMainPager() {
        final MainPagerData pagerData = new MainPagerData();
        // emits true only if all three requests succeed
        Observable.concat(Arrays.asList(
                planHomeApi.getPlanList(8).flatMap(new Function<ResBase<List<Plan>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ResBase<List<Plan>> response) throws Exception {
                        // The data is stored even when isSuccess is false; the flag only decides
                        // the final result.
                        boolean b = response.isSuccess();
                            pagerData.setPlansRecommend(response.getData());
                            return Observable.just(b);
                    }
                }),
                planHomeApi.getStatusPlans().flatMap(new Function<ResBase<List<Plan>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ResBase<List<Plan>> response) throws Exception {
                        boolean b = response.isSuccess();
                        pagerData.setSubjects(response.getData());
                        return Observable.just(b);
                    }
                }),
                planHomeApi.getPlanHomeGroups().flatMap(new Function<ResBase<List<PlanHomeGroup>>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ResBase<List<PlanHomeGroup>> response) throws Exception {
                        boolean b = response.isSuccess();
                        pagerData.setPlanHomeGroups(response.getData());
                        return Observable.just(b);
                    }
                })
        ))
                .all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .toObservable()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3,100))
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (view == null)
                            return;
                        // Partial data is never passed: false becomes null, so the view handles
                        // every failure as one case.
                        view.onMainPagerLoaded(aBoolean? pagerData : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null)
                            return;
                        // An error that retryWhen passes on also reaches the view as null.
                        view.onMainPagerLoaded(null);
                    }
                });
    }
}
