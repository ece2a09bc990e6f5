/*
 * Binds plan groups as rows, each holding a title and a horizontal nested list of that group's
 * plans. Every bind creates a new PlanAdapter2 for the nested list and registers this adapter as
 * its item-click listener. A tap on any plan therefore comes back to onItemClick, which looks up
 * the plan and passes it to the PlanClickListener. setClickListener must be called before any plan
 * is tapped.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.PlanHomeGroup;
import decoration.SpaceItemDecoration;
import calbetec.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class PlanGroupAdapter extends BaseQuickAdapter<PlanHomeGroup, BaseViewHolder> implements OnItemClickListener {
    public PlanClickListener clickListener;
    public PlanGroupAdapter(int layoutResId, List<PlanHomeGroup> data) {
        super(layoutResId, data);
        // Taps on the row's item_plangroup_gopar view go to the child-click listener, not to
        // onItemClick.
        this.addChildClickViewIds(R.id.item_plangroup_gopar);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The cast holds because this adapter is attached as the click listener only of the
        // PlanAdapter2 instances created in convert.
        PlanAdapter2 planAdapter = (PlanAdapter2) adapter;
        Plan plan = planAdapter.getItem(position);
        clickListener.onPlanSelected(plan);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PlanHomeGroup item) {
        holder.setText(R.id.item_plangroup_title, item.getGroupName());
        RecyclerView recyclerView = holder.getView(R.id.item_plangroup_re);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        // A recycled row keeps its decorations, so adding one on every bind would stack the
        // spacing. The count check adds it once per nested list.
        if(recyclerView.getItemDecorationCount()==0){
            SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), 20), true);
            decoration.setHorizontal(true);
            recyclerView.addItemDecoration(decoration);
        }
        
        BaseQuickAdapter<Plan, BaseViewHolder> adapter = new PlanAdapter2(getContext(), R.layout.item_home_recomand, item.getSoundAndLightPlanList());
        adapter.setAdapterAnimation(new AlphaInAnimation());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setClickListener(PlanClickListener listener){
        clickListener = listener;
    }

    public interface PlanClickListener{
        void onPlanSelected(Plan bean);
    }

}
