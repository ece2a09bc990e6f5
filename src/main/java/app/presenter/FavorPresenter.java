/*
 * Manages a user's PlayFavor entries through FavorApi: saving, removing by id, loading the list,
 * and adding a favor whose result is reported together with a plan. Every request runs on the IO
 * scheduler, is bound to the lifecycle provider and delivers on the main thread. Each result, or
 * errorResult() on failure, goes to a PlayFavorView callback along with the arguments the method
 * was called with, so the view can tell which item the result concerns. A result arriving with no
 * attached view is dropped.
 */
package app.presenter;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import app.sync.FavorApi;
import view.PlayFavorView;

public class FavorPresenter<K extends PlayFavorView> extends BasePresenter<K> {

    public FavorApi favorRepo = new FavorApi();

    public FavorPresenter(LifecycleProvider context) {
        super(context);

    }

    /**
     * Sends the favor through the repository's removeFavor call. isSave is not sent and is only
     * echoed to onFavorUpdated.
     */
    public void saveFavor(final PlayFavor favor, final boolean isSave) {
        favorRepo.removeFavor(favor).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context
                .bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase>() {
            @Override
            public void accept(ResBase resBase) throws Exception {
                if(view == null) {
                    return;
                }
                view.onFavorUpdated(resBase, favor, isSave);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                view.onFavorUpdated(errorResult(), favor, isSave);
            }
        });
    }

    public void removeFavor(final PlayFavor favor) {
        // The single id becomes a one-element list that is joined with commas. For id 42 the loop
        // yields "42", with no trailing comma because the separator is skipped after the last
        // index.
        List<String> ids = Arrays.asList(String.valueOf(favor.getId()));
        Map<String, Object> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            if(i !=ids.size() - 1) {
                sb.append(",");
            }
        }
        params.put("ids", sb.toString());
        // The ids string goes to fetchFavorsByParams, and the outcome is reported through
        // onFavorRemoved.
        favorRepo.fetchFavorsByParams(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context
                .bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase>() {
            @Override
            public void accept(ResBase resBase) throws Exception {
                if(view == null) {
                    return;
                }
                view.onFavorRemoved(resBase, favor);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onFavorRemoved(errorResult(), favor);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Passing -1 means no id filter, so the whole list for the current user is requested.
     */
    public void loadFavors(final PageList mFavorsPageList, final boolean refresh) {
        loadFavorPage(mFavorsPageList, refresh, -1);
    }

    public void loadFavorPage(final PageList mFavorsPageList, final boolean refresh, final int favorId) {
        // Without user info the method returns with no request and no view callback, so the view
        // is never told the load was skipped.
        if(GParams.getInstance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GParams.getInstance().getUserId());
        // A favorId other than -1 narrows the query to that favor. The id is echoed to
        // onFavorsLoaded on both paths.
        if(favorId != -1) {
            params.put("id", favorId);
        }
        params.put("pageNum", 1);   // 相当于不分页
        // Only the first 1000 entries are requested, in a single page.
        params.put("pageSize", 1000);


        favorRepo.fetchFavorPage(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase<PageList<PlayFavor>>>() {
            @Override
            public void accept(ResBase<PageList<PlayFavor>> pageListResBase) throws Exception {
                if (view == null) {
                    return;
                }
                // refresh is not sent to the server; it is only echoed back to the view.
                view.onFavorsLoaded(pageListResBase, refresh, favorId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onFavorsLoaded(errorResult(), refresh, favorId);

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });

    }

    public void addFavorToPlan(final PlayFavor favor, final Plan plan) {
        // A null favor returns silently with no view callback.
        if(favor == null) {
            return;
        }
        // Only the favor is sent; plan is used only in the callback.
        favorRepo.addFavor(favor).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase<PlayFavor>>() {
            @Override
            public void accept(ResBase<PlayFavor> sound) throws Exception {
                if(view == null) {
                    return;
                }
                view.onFavorPlanLoaded(sound, favor, plan);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                view.onFavorPlanLoaded(errorResult(), favor, plan);
            }
        });
    }



}
