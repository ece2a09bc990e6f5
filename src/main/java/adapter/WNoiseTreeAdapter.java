/*
 * Lists soundscape trees, where each row holds a horizontal RecyclerView of that tree's labels.
 * Every bind builds a new WNoiseLabelAdapter over the tree's list and hands it to the bean through
 * setAdWNoiseColorLabel. It also replaces the inner list's decoration, layout manager and adapter.
 * A label click turns on animation in that label adapter and passes the row position, the adapter
 * and the label index to the OnLabelClickListener. On the first bind of row 0, its inner list
 * scrolls to its first checked label.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WNTreeBean;
import com.synevia.calbetec.views.myviews.rubish.CenterLayoutManager;

import decoration.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import calbetec.util.DensityUtil;
import com.chad.library.adapter.base.listener.OnItemClickListener;

//声景 -- 树列表
public class WNoiseTreeAdapter extends BaseQuickAdapter<WNTreeBean, BaseViewHolder> {
    public OnLabelClickListener itemClickListener;
    /**
     * Stays true until the first bind of row 0 uses it, so the scroll happens only once for each
     * adapter instance.
     */
    public boolean scrollPending = true;//首次加载滑动到已选择位置

    public WNoiseTreeAdapter(int layoutId) {
        super(layoutId);
    }

    //树标签点击监听
    public interface OnLabelClickListener {
        /**
         * parentPos is the tree row and position is the index of the label within that row.
         */
        void onLabelClick(int parentPos, WNoiseLabelAdapter labelAdapter, int position);
    }

    @Override
    public void convert(BaseViewHolder helper, final WNTreeBean item) {
        final int parentPos = getItemPosition(item);
        final RecyclerView rv = helper.getView(R.id.item_wntree_par);

        // The last row uses style 1 unless it is the only row; for example, with 3 rows only row 2
        // gets style 1, and with 1 row that row gets style 0.
        int tagLabelStyle = parentPos == (getData().size() - 1) && getData().size() != 1 ? 1 : 0;
        WNoiseLabelAdapter labelAdapter = new WNoiseLabelAdapter(tagLabelStyle == 1 ? R.layout.item_wnoise_label : R.layout.item_wnoise_label_0, item.getTreeList());
        item.setAdWNoiseColorLabel(labelAdapter);
        labelAdapter.setLabelStyle(tagLabelStyle);
        rv.setItemAnimator(null);//屏蔽条目动画


        // Recycled rows keep their old decoration, so the one at index 0 is removed first to stop
        // the spacing from stacking on each bind.
        if (rv.getItemDecorationCount() != 0) rv.removeItemDecorationAt(0);
        // The gap between labels is 16 dp for style 0 and 20 dp for style 1, with 20 dp of space
        // at the edges.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), tagLabelStyle == 0 ? 16 : 20), true);
        itemDecoration.setIncludeEdge(true);
        itemDecoration.setEdgeSpace(DensityUtil.dp2px(getContext(), 20));
        rv.addItemDecoration(itemDecoration);//间距

        labelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                labelAdapter.setUseAnimation(true);
                // The listener is called without a null check, so setItemClickListener must be
                // called before any label is clicked.
                itemClickListener.onLabelClick(parentPos, labelAdapter, i);
            }
        });

        LinearLayoutManager layoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(labelAdapter);

        if (scrollPending && getItemPosition(item) == 0) {
            scrollPending = false;
            // The scroll is posted so it runs after the inner list has laid out with its new
            // adapter. Only the first checked label is used, and nothing scrolls if no label is
            // checked.
            rv.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < item.getTreeList().size(); i++) {
                        if (item.getTreeList().get(i).isChecked()) {
                            rv.scrollToPosition(i);
                            break;
                        }
                    }
                }
            });
        }

    }

    public void setItemClickListener(OnLabelClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A static accessor that returns the listener held by the given adapter.
     */
    public static OnLabelClickListener getItemClickListener(WNoiseTreeAdapter wNoiseTreeAdapter) {
        return wNoiseTreeAdapter.itemClickListener;
    }
}
