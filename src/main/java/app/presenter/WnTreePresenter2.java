/*
 * Loads lists of WnTree nodes through four TreeListApi endpoints. Every result, or errorResult()
 * on failure, goes to the single WnTreesView callback onWnTreesLoaded. Each method builds a
 * parameter map that always carries status 1, runs the request on the io scheduler bound to the
 * LifecycleProvider, and delivers on the main thread. Because all four share one callback, the
 * view cannot tell which request a result answers, and overlapping calls arrive in whatever order
 * the replies come back.
 */
package app.presenter;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.TreeListApi;
import view.WnTreesView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WnTreePresenter2 extends BasePresenter<WnTreesView> {
    /**
     * Single TreeListApi used by all four loaders.
     */
    private TreeListApi treeModel;

    public WnTreePresenter2(LifecycleProvider from) {
        super(from);
        treeModel = new TreeListApi();
    }

    //按设备分类加载白噪分类树
    public void loadTreeByCategory(int categoryId) {
        Map<String,Object> params = new HashMap<>();
        params.put("deviceCategoryId", categoryId);
        params.put("status", 1);
        // The last argument, a completion Action, is empty; only the two consumers act.
        treeModel.getTrees(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<List<WnTree>>>() {
                    @Override
                    public void accept(ResBase<List<WnTree>> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        // Errors are not logged here; the view gets errorResult() only while
                        // attached.
                        view.onWnTreesLoaded(errorResult());
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    //加载白噪分类树，rootId小于0时不限定根节点
    public void loadRootTree(int rootId) {
        Map<String,Object> params = new HashMap<>();
        if (rootId >= 0) {
            params.put("rootId", rootId);
        }
        params.put("status", 1);
        // The endpoint, getTreesByType, is the only difference from loadChildTree and
        // loadTreeByParent, which build the same map.
        treeModel.getTreesByType(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<List<WnTree>>>() {
                    @Override
                    public void accept(ResBase<List<WnTree>> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(errorResult());
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    //加载当前根节点下的子项
    public void loadChildTree(int rootId) {
        Map<String,Object> params = new HashMap<>();
        if (rootId >= 0) {
            params.put("rootId", rootId);
        }
        params.put("status", 1);
        treeModel.getTreeByFilter(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<List<WnTree>>>() {
                    @Override
                    public void accept(ResBase<List<WnTree>> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(errorResult());
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    //加载当前根节点下的子项
    public void loadTreeByParent(int rootId) {
        Map<String,Object> params = new HashMap<>();
        if (rootId >= 0) {
            params.put("rootId", rootId);
        }
        params.put("status", 1);
        treeModel.getTreeByQuery(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<List<WnTree>>>() {
                    @Override
                    public void accept(ResBase<List<WnTree>> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(s);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWnTreesLoaded(errorResult());
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
