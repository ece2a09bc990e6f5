/*
 * Loads the white-noise tree through TreeApi on an IO thread and hands the response, or an
 * errorResult on failure, to the attached WnTreeView on the main thread, bound to the lifecycle.
 */
package app.presenter;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.HashMap;
import java.util.List;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.TreeApi;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import view.WnTreeView;

public class TreePresenter extends BasePresenter<WnTreeView> {
    public TreeApi treeApi=new TreeApi();
    public TreePresenter(LifecycleProvider context) {
        super(context);
    }
    public void loadWnTree() {
        HashMap<String,Object> args=new HashMap<>();
        // The request is sent with an empty argument map, so no filter or paging is given.
        treeApi.getTreeList(args).subscribeOn(Schedulers.io())
                .compose(context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<List<WnTree>>>() {
                    @Override
                    public void accept(ResBase<List<WnTree>> response) throws Exception {
                        // A view detached before the response arrives is skipped, since detachView
                        // sets view to null.
                        if (view == null)
                            return;
                        view.onWnTreeLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null)
                            return;
                        // Errors are passed as a errorResult ResBase, so the view gets the
                        // same type either way.
                        view.onWnTreeLoaded(errorResult());
                    }
                }, new Action() {
                    // The completion action does nothing; the view hears only from the next and
                    // error callbacks.
                    @Override
                    public void run() throws Exception {
                    }
                });
    }
}
