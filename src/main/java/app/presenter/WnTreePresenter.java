/*
 * Requests the tree for one category id and delivers it to a WnTreeListView on the main thread,
 * passing errorResult() instead of the response on failure.
 */
package app.presenter;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import app.sync.TreeByCategoryApi;
import view.WnTreeListView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class WnTreePresenter extends PlanWnPresenter<WnTreeListView>{
    public TreeByCategoryApi wnTreeApi = new TreeByCategoryApi();
    public WnTreePresenter(com.trello.rxlifecycle2.LifecycleProvider activityContext) {
        super(activityContext);
    }


    /**
     * 获取白噪音分类列表
     * @param categoryId 分类id
     */
    public void fetchWnTree(int categoryId){
        // Unlike the other presenters, this request is bound until FragmentEvent.DESTROY rather
        // than through bindToLifecycle, and it runs on the io scheduler.
        wnTreeApi.getTreeByCategory(categoryId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<List<WnTree>>>() {
                               @Override
                               public void accept(ResBase<List<WnTree>> listResBase) throws Exception {
                                   // A null view drops the result.
                                   if(view == null) return;
                                   view.onWnTreeListLoaded(listResBase);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   view.onWnTreeListLoaded(errorResult());
                               }
                           }
                );
    }
}
