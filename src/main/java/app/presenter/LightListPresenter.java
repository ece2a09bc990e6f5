/*
 * Loads one page of lights for a category on an IO thread and hands the response, or a substitute
 * error result, to the attached LightView on the main thread.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.HashMap;
import java.util.Map;

import app.sync.LightApi;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.LifecycleProvider;
import view.LightView;

public class LightListPresenter extends BasePresenter<LightView> {

    public LightApi lightRepo = new LightApi();

    public LightListPresenter(LifecycleProvider activity) {
        super(activity);
    }


    public void loadLights(int pageNum, int categoryId) {
        // Only pageNum and categoryId vary, while pageSize stays 20 and status stays 1; page 3 of
        // category 7 sends pageNum 3, pageSize 20, lightCategoryId 7, status 1.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        params.put("lightCategoryId", categoryId);
        params.put("status", 1);
        // The subscription is disposed when the fragment view is destroyed, so a response arriving
        // after that point is dropped, not delivered.
        lightRepo.getLightPage(params)
                .subscribeOn(Schedulers.io())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<PageList<Light>>>() {
                    @Override
                    public void accept(ResBase<PageList<Light>> result) throws Exception {
                        // The view may be detached while the request is in flight; then the result
                        // is discarded.
                        if (view == null) {
                            return;
                        }
                        view.onLightsLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onLightsLoaded(LightListPresenter.this.errorResult());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
