/*
 * Loads the user's favourite labels, loads the full label list and saves a new selection through
 * FavApi. Each result reaches a FavLabelView callback on the main thread. Every call has a success
 * and an error consumer that report to the same view method, errors as errorResult(). The error
 * consumers print the stack trace before the view check, so failures are logged even with no view
 * attached. These chains have no bindToLifecycle step, so the view null check alone decides
 * whether a result is shown.
 */
package app.presenter;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.FavLabel;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.FavApi;
import view.FavLabelView;

import java.util.HashMap;
import java.util.Map;

public class FavLabelPresenter extends UserInfoPresenter<FavLabelView> {
    private FavApi favLabelModel;

    public FavLabelPresenter(LifecycleProvider from) {
        super(from);
        favLabelModel = new FavApi();
    }

    //加载用户收藏标签
    public void loadFavLabels() {
        // No parameters are sent; the reply is a paged list delivered to onFavLabelsUpdated.
        favLabelModel.getUserFavs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<PageList<FavLabel>>>() {
                    @Override
                    public void accept(ResBase<PageList<FavLabel>> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onFavLabelsUpdated(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onFavLabelsUpdated(errorResult());
                    }
                });
    }

    /**
     * labelIds goes to the server exactly as given, so the caller builds the id list. userId is
     * read from GParams at call time, not when the presenter was created.
     */
    public void updateFavLabels(String labelIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GParams.getInstance().getUserId());
        params.put("labelIds", labelIds);
        favLabelModel.saveFav(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onFavLabelsDone(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onFavLabelsDone(errorResult());
                    }
                });
    }

    /**
     * Same shape as loadFavLabels but calls getFavLabels and reports to onFavLabelsLoaded, so the
     * view receives the two lists through separate callbacks.
     */
    public void loadAllLabels() {
        favLabelModel.getFavLabels()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<PageList<FavLabel>>>() {
                    @Override
                    public void accept(ResBase<PageList<FavLabel>> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onFavLabelsLoaded(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onFavLabelsLoaded(errorResult());
                    }
                });
    }
}
