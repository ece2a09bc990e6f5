/*
 * Lets the user drag one group's button keys into a new order, switch keys on or off and pick a
 * device key for a row. Changes are then saved through ActButtonKey or dropped. Changes are found
 * by comparing JSON of the current list with the snapshot taken in setGroupData, since the list
 * itself is edited in place. Indexes are renumbered from position after each drag, and EventBus
 * messages merge updated keys or put back a single key with a flash.
 */
package com.synevia.calbetec.views.frags;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ButtonKeyLenAdapter;
import app.mivofen.BottomPopupFragment;
import app.presenter.BasePresenter;
import dialog.DialogFactory;
import view.BaseView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActButtonKey;
import com.synevia.calbetec.views.acts.ActDevBelong;

import java.util.List;

import base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import org.greenrobot.eventbus.Subscribe;

public class FragButtonOrder extends BaseFragment implements OnItemDragListener, OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;
    public List<ButtonKey> buttonKeys;
    public ButtonKeyLenAdapter adapter;
    /**
     * JSON of the list as it was handed to setGroupData. Because buttonKeys is changed in place,
     * this string is the only record of the starting state.
     */
    public String originalState;

    @Override
    public int getLayoutId() {
        return R.layout.frag_button_order;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.frag_button_order_close, R.id.frag_button_order_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_button_order_close:
                confirmExit();

                break;
            case R.id.frag_button_order_done:

                String newState = json.JsonUtil.toJson(buttonKeys);
                // Nothing changed: the activity just closes; otherwise the list is saved through
                // the host, which has to be ActButtonKey.
                if (newState.equals(originalState)) {
                    getActivity().finish();
                } else {
                    ((ActButtonKey) getActivity()).saveButtonKeys(buttonKeys);

                }

                break;
        }
    }

    /***
     * 返回true 可退出
     */
    public boolean confirmExit(){
        // Returns true only when nothing changed and the activity was finished at once. With
        // changes, it shows a dialog and returns false; the dialog's right button saves, and the
        // other closes without saving.
        String newState = json.JsonUtil.toJson(buttonKeys);
        if (!newState.equals(originalState)) {
            DialogFactory.showConfirmDialog(getContext(), getString(R.string.giveup_modify), getString(R.string.save), getString(R.string.cancel), false, new DialogFactory.DialogCallback() {
                @Override
                public void onResult(BottomPopupFragment bottomPopupFragment, boolean right) {
                    bottomPopupFragment.dismiss();
                    if (right) {
                        ((ActButtonKey) getActivity()).saveButtonKeys(buttonKeys);
                    } else {
                        getActivity().finish();
                    }

                }
            });
            return false;
        }else{
            getActivity().finish();

            return true;
        }
    }



    @Override
    public void initView() {
        recyclerView.setItemAnimator( null );
        recyclerView.setLayoutManager( new LinearLayoutManager(getContext()) );
        // buttonKeys has to be set through setGroupData first; if it is null, size() throws.
        int size = buttonKeys. size() ;
        // Global 1-based key index: nine keys per group
        for (int i = 0; i < size; i++) {
            ButtonKey be = buttonKeys. get(i) ;
            // For example, groupIndex 1 numbers the rows 10 to 18.
            be.setIndex( groupIndex * 9 + i + 1) ;
        }


        adapter = new ButtonKeyLenAdapter(R.layout.item_buttonkey_order, buttonKeys);

        View emptyfooterView = LayoutInflater.from( getContext() ).inflate(R.layout.foot_empty_40dp, null);
        // An empty footer view is appended after the rows: index -1 adds it at the end, in a
        // vertical footer layout.
        adapter.addFooterView(emptyfooterView, -1, android.widget.LinearLayout.VERTICAL);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Dragging reorders the adapter's data, which is the buttonKeys list, so onItemDragEnd
        // sees the new order.
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(this);
        recyclerView.setAdapter(adapter);

    }


    public int groupIndex;
    /**
     * Has to run before initView: the JSON snapshot taken here is what done and close compare
     * against.
     */
    public void setGroupData(int index, List<ButtonKey> buttonKeys) {
        this.groupIndex = index;
        this.buttonKeys = buttonKeys;
        originalState = json.JsonUtil.toJson(buttonKeys);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int fromPosition, RecyclerView.ViewHolder target, int toPosition) {
    }


    @Override
    public void onItemDragEnd( RecyclerView.ViewHolder source , int toPosition) {
        // For example, dragging group 0's first key to the third row gives it index 3, and the two
        // keys it passed become 1 and 2. The new indexes also make the JSON differ from
        // originalState.
        for (int i = 0; i < buttonKeys.size(); i++) {
            ButtonKey be = buttonKeys. get(i) ;
            be.setIndex( groupIndex * 9 + i + 1) ;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDragStart( RecyclerView.ViewHolder source , int pos  ) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        openDevBelong(position);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The row's image opens the picker. The switch toggles the key but refuses to turn off the
        // last key that is on; for example, with on/off/off, tapping the first switch only shows a
        // warning.
        if (view.getId() == R.id.item_buttonkey_len_img){

            openDevBelong(position);
        }else if (view.getId() == R.id.item_buttonkey_len_sw){

            if (this.adapter.getItem(position).isButtonSwitch()) {
                int sum = 0;
                for ( ButtonKey b : this.adapter.getData()) {
                    if (b.isButtonSwitch()) {
                        sum++;
                    }

                }
                if (sum == 1) {
                    showToast( getString( R.string.button_alloff_warn) );
                    return ;
                }
            }
            this.adapter.getItem(position).setButtonSwitch(!this.adapter.getItem(position).isButtonSwitch() );
            this.adapter.notifyItemChanged(position);

        }


    }

    @Subscribe
    public void evbus_en(EvEn evBusData) {
        // Ignored until initView has built the adapter. Otherwise each key whose index matches a
        // posted key is replaced, and the list is redrawn.
        if (evBusData.getEnevbus() == ENEVBUS.DEVBUTTONCH) {
            if (adapter == null ){
                return;
            }
            List<ButtonKey> li = (List<ButtonKey>) evBusData.getData();

            for (int i = 0; i < buttonKeys.size(); i++) {
                for (int j=0 ; j < li.size(); j++) {
                    if (buttonKeys.get(i).getIndex() == li.get(j).getIndex() ){
                        buttonKeys.set(i,  li.get(j) );
                    }
                }

            }
            adapter.notifyDataSetChanged();

        }else if (evBusData.getEnevbus() == ENEVBUS.DEVBUTTON_SELECT_ORDER_REPLACE){
            if (adapter == null){
                return ;
            }
            ButtonKey old = (ButtonKey) evBusData.getData();
            for (int i = 0; i < buttonKeys.size(); i++) {
                if (buttonKeys.get(i).getIndex() == old.getIndex()){
                    adapter.setData(i,  old);
                    View target = adapter.getViewByPosition(i, R.id.item_buttonkey_len_img);
                    if (target != null) {

                        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_flash);
                        rotateAnimation.setDuration(200);
                        rotateAnimation.setRepeatCount(3);
                        target.startAnimation(rotateAnimation);
                    }
                    return;
                }
            }

        }
    }

    public final void openDevBelong(int pos){
        // Like a plain row selection, but it also sets the FROMORDER flag and sends the current
        // adapter list as JSON along with the position and group number.
        Intent i = new Intent(getContext(), ActDevBelong.class);
        i.putExtra( "INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_GROUPINDEX", groupIndex);
        i.putExtra( "INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_POS", pos);
        i.putExtra( "INTENT_FRAGWN_DEV_BELONG_JUSTSELECT",  true);
        i.putExtra("INTENT_FRAGWN_DEV_BELONG_FROMORDER",  true);
        i.putExtra("INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_LIST", json.JsonUtil.toJson(adapter.getData()));
        getContext().startActivity(i);
    }




}
