/*
 * Shows one group of button keys in a three-column grid and runs in one of two modes, chosen by
 * whether selectedNoise is set before the setup that initView posts. In play mode, tapping an
 * enabled key writes a BLE command for that key's code, and the highlighted cell follows the
 * GParams audio index through refreshSelection. In assign mode, a tap places the selected white
 * noise on a cell for now; the key it replaced is kept in pendingKey so it can be restored, and
 * the edited list goes to ActDrawlayout. EventBus messages merge key updates and clear placements
 * in pages that are not resumed, and the done button switches every key on and saves the list.
 */
package com.synevia.calbetec.views.frags;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActButtonKey;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActDevBelong;
import com.synevia.calbetec.views.acts.ActDrawlayout;

import adapter.ButtonKeyAdapter;
import base.BaseFragment;
import ble.BleManager;
import ble.PacketUtil;
import decoration.GridSpacingDecoration;
import app.presenter.PlanWnPresenter;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.Logger;
import view.BaseView;
import view.PlanWnView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragButtonKeys extends BaseFragment<PlanWnPresenter> implements OnItemClickListener, PlanWnView, OnItemLongClickListener {

    /**
     * Id string from the arguments. When it is not empty, its first and last characters are
     * stripped and the rest is sent to the presenter, whose reply rebuilds the list.
     */
    public String wnIds;
    @BindView(R.id.frag_buttonkeys_re)
    public RecyclerView recyclerView;
    @BindView(R.id.frag_buttonkeys_titlepar)
    public View vTitlePar;
    @BindView(R.id.frag_buttonkeys_par)
    public View vPar;
    @BindView(R.id.frag_buttonkeys_title)
    public TextView tvTitle;
    /**
     * Stays null until the runnable posted by initView has run, and refreshSelection checks for
     * that before using it.
     */
    public ButtonKeyAdapter adapter;
    /**
     * The adapter is built on this same list, so in-place edits here reach the grid after a notify
     * call. setGroupData swaps the reference, so it has to run before initView.
     */
    public List<ButtonKey> buttonKeys = new ArrayList<>();
    public int groupIndex;
    /**
     * Non-null means assign mode: vertical scrolling, edit mode in the adapter, wider spacing, and
     * taps that place this noise instead of sending commands.
     */
    public WhiteNoise selectedNoise;
    public int selectedPos;
    /**
     * Holds the key that sat at selectedPos before the noise was placed there, so it can be put
     * back. It is null when no placement is pending.
     */
    public ButtonKey pendingKey;
    public String showTitle;


    /**
     * Keeps the caller's list by reference, not a copy, and stores the group number used to number
     * the keys.
     */
    public void setGroupData(int index, List<ButtonKey> buttonKeys ) {
        this.groupIndex = index;
        this.buttonKeys = buttonKeys;
    }

    /**
     * 设置当前选中的乐曲
     * 选中后 recycleview点击事件会设置button key
     */

    public void setSelectedNoise(WhiteNoise selectedNoise) {
        // The spacing and the adapter's edit mode are read from this field once, inside the
        // runnable posted by initView, so it has to be set before that runs.
        this.selectedNoise = selectedNoise;

    }

    /**
     * Left empty: this fragment gets its keys from setGroupData and onPlanWnLoaded instead.
     */
    @Override
    public void onButtonKeysLoaded(boolean success, List<ButtonKey> allKeys) {
    }

    @Override
    public void onPlanWnLoaded(ResBase<PlanAllWn> res, String idx) {
        // Each returned white noise becomes an enabled key carrying its name, image and code; a
        // failed reply only shows its message as a toast.
        if (res.isSuccess()){
            List<WhiteNoise> whiteNoises = res.getData().getList();
            List<ButtonKey> pb = new ArrayList<>();
            for (WhiteNoise wn : whiteNoises) {
                ButtonKey planButton = new ButtonKey();
                planButton.setButtonSwitch(true);
                planButton.setName(wn.getName());
                planButton.setPreviewImage(wn.getPreviewImage());
                planButton.setCode(wn.getCode());
                pb.add(planButton);
            }
            // The list is cleared and refilled rather than replaced, so the adapter, which holds
            // the same list, sees the new keys.
            buttonKeys.clear();
            buttonKeys.addAll(pb);
            adapter.notifyDataSetChanged();
            refreshSelection();
        }else{
            showToast(res.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_buttonkeys;
    }

    @Override
    public void initView() {
        Bundle animateArgs = getArguments();
        if (animateArgs != null){
            showTitle = animateArgs.getString("INTENT_SHOWTITLE", null);
            wnIds = animateArgs.getString("INTENT_FragButtonKeys_WNIDS");
        }
        // A title in the arguments shows the title bar, puts the grid on a gradient background and
        // adds a 16dp margin on every side; with no title, the parent gets a transparent
        // background instead.
        vTitlePar.setVisibility( TextUtils.isEmpty(showTitle)?View.GONE:View.VISIBLE);
        if (TextUtils.isEmpty(showTitle  )){
            vPar.setBackgroundResource(R.mipmap.tranpng);
        }else{
            tvTitle.setText(showTitle);
            recyclerView.setBackgroundResource(R.drawable.bg_grad_main);
            // The cast needs the grid's parent to be a LinearLayout; any other layout params throw
            // a ClassCastException.
            ViewGroup.MarginLayoutParams mParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            int margin = DensityUtil.dp2px(getContext(), 16f);
            mParams.setMargins(margin, margin, margin, margin);
            recyclerView.setLayoutParams((mParams));
        }

        // Global 1-based key index: nine keys per group
        for (int i = 0; i < buttonKeys.size(); i++) {
            ButtonKey be = buttonKeys.get(i);
            // For example, groupIndex 2 gives 19 at position 0 and 27 at position 8.
            be.setIndex(groupIndex * 9 + i + 1);
        }
        // Posted to the view's message queue, so the adapter, the layout manager and the presenter
        // request only exist once this runnable has run.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setItemAnimator(null);
                // The three-column grid scrolls vertically only while a noise is selected.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3){
                    @Override
                    public boolean canScrollVertically() {
                        return selectedNoise != null;
                    }
                });
                // Spacing is 20dp in play mode and 24dp in assign mode.
                int m = DensityUtil.dp2px(getContext(), selectedNoise == null ? 20f : 24f);
                recyclerView.addItemDecoration(new GridSpacingDecoration(3, m, true));
                adapter = new ButtonKeyAdapter(R.layout.item_buttonkey, buttonKeys);
                adapter.setEditMode(selectedNoise != null);
                adapter.setOnItemClickListener(FragButtonKeys.this);
                adapter.setOnItemLongClickListener(FragButtonKeys.this);
                recyclerView.setAdapter(adapter);
                if (!TextUtils.isEmpty(wnIds)) {
                    // substring drops the first and last characters, so a value like "[4,7]" is
                    // sent as "4,7".
                    presenter.loadPlanWhiteNoises(wnIds.substring(1, wnIds.length()-1));
                }
                refreshSelection();
            }
        });

    }


    @Override
    public PlanWnPresenter createPresenter() {
        return new PlanWnPresenter<>(this);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.frag_buttonkeys_close, R.id.frag_buttonkeys_done })
    public void onClick(View view) {
        // Both branches cast the host to ActButtonKey. Done switches every key on, because keys is
        // the very list being shown, then saves it through DeviceCommands and through the
        // activity.
        switch (view.getId()) {
            case R.id.frag_buttonkeys_close:
                ((ActButtonKey)getActivity()).popFragment();
                break;

            case R.id.frag_buttonkeys_done:
                List<ButtonKey> keys = buttonKeys;
                for(int i = 0; i < keys.size(); i++){
                    ButtonKey b = keys.get(i);
                    b.setButtonSwitch(true);

                }

                DeviceCommands.saveButtonKeys(getContext(), keys);
                ((ActButtonKey)getActivity()).saveButtonKeys(keys);

                break;

        }
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {


        // Assign mode: rejects the tap if another cell already has the selected code. Otherwise it
        // restores any earlier placement and puts the noise on the tapped cell, keeping that
        // cell's index.
        if (selectedNoise != null){
                for (int i = 0; i < FragButtonKeys.this.adapter.getData().size(); i++) {
                    // At selectedPos the grid shows the placed noise itself, so the key it
                    // replaced is checked instead. A match on the tapped cell itself is not a
                    // conflict.
                    ButtonKey b = (selectedPos == i && pendingKey != null)? pendingKey  : FragButtonKeys.this.adapter.getItem(i);
                    if (b.getCode() == selectedNoise.getCode() && i != position){

                        recyclerView.scrollToPosition(i);
                        View target = (View) (FragButtonKeys.this.adapter.getViewByPosition(i, R.id.item_buttonkey_img));
                        if (target != null) {

                            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_flash);
                            // A repeat count of 5 plays the flash six times in all.
                            rotateAnimation.setRepeatCount(5);
                            target.startAnimation(rotateAnimation);
                        }
                        showToast(getString(R.string.buttonkey_conflict));

                        return;
                    }
                }
                // Only one placement is held at a time: the previous cell gets its own key back
                // before the new key is taken.
                if (pendingKey != null){
                    FragButtonKeys.this.adapter.setData(selectedPos, pendingKey);
                }

                pendingKey = FragButtonKeys.this.adapter.getItem(position);
                ButtonKey planButton = new ButtonKey(pendingKey.getIndex(), selectedNoise.getCode(), true);
                planButton.setName(selectedNoise.getName());
                planButton.setPreviewImage(selectedNoise.getPreviewImage());
                selectedPos = position;
                this.adapter.setSelected(selectedPos);
                this.adapter.setData(position, planButton);

                ActDrawlayout d = (ActDrawlayout) getActivity();
                // The host has to be an ActDrawlayout. It receives the group number and the whole
                // edited list, which includes the placed key.
                d.setPendingData(groupIndex, this.adapter.getData());

                // Every subscribed instance that is not resumed undoes its own pending placement
                // when this event arrives.
                EventBus.getDefault().post( new EvEn(ENEVBUS.DEVBUTTONPICSELECTCH));



            return;
        }

        ButtonKey bdata = (ButtonKey) FragButtonKeys.this.adapter.getItem(position);

        // A key that is switched off opens the device-key picker for that cell and sends nothing.
        if (!bdata.isButtonSwitch()) {
            openDevBelong(position);
            return;
        }
        int adSelected = (this.adapter).getSelected();
        // The tap counts as hitting the playing key only when GParams reports playback and this
        // cell is the highlighted one.
        boolean isplayThis = (GParams.getInstance().isPlaying() && adSelected == position);

        if (isplayThis) {
            // Tapping the key that is playing sends the stop command
            if (isplayThis) {

                // One-byte payload 0x00, framed by PacketUtil with type 0x04.
                byte[] playcmds = new byte[1];
                playcmds[0] = 0x00;
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x04, playcmds));
            }
        } else {

            // Sends the level command built from this key's code. This method leaves the highlight
            // alone; refreshSelection moves it.
            BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(bdata.getCode()));

        }
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Returns true to consume long presses without doing anything else.
        return true;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    public final void openDevBelong(int pos){
        // Opens ActDevBelong in select-only mode with the cell position, the group number and the
        // current adapter list as JSON. It reads the adapter, so it can only run after the posted
        // setup.
        Intent i = new Intent(getContext(), ActDevBelong.class);
        i.putExtra( "INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_POS", pos );
        i.putExtra( "INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_GROUPINDEX", groupIndex);
        i.putExtra( "INTENT_FRAGWN_DEV_BELONG_JUSTSELECT",  true);
        i.putExtra("INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_LIST", json.JsonUtil.toJson(adapter.getData()));
        getContext().startActivity(i);
    }

    public final void refreshSelection()  {
        // Play mode only. It highlights the first cell whose code equals the audio index, for
        // example index 7 with codes [3,7,7] selects cell 1, and refreshes the old and new cells.
        // If nothing matches, any highlight is cleared.
        if (adapter != null && selectedNoise == null) {
            int adSelected = (this.adapter).getSelected();
            int wnIndex = GParams.getInstance().getAudioIndex() ;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getItem(i).getCode() == wnIndex) {
                    ( adapter).setSelected(i);
                    if (adSelected != -1){
                        adapter.notifyItemChanged(adSelected);

                    }
                    ( adapter).notifyItemChanged(i);
                    return;
                }
            }
            if (adSelected != -1) {
                ( adapter).setSelected(-1);
                ( adapter).notifyItemChanged(adSelected);
            }
        }

    }

    @Subscribe
    public void evbus_even(EvEn evBusData) {
        // Replaces each local key whose index equals that of a posted key. For example, with
        // groupIndex 1, a posted key with index 12 replaces position 2; keys without a match stay
        // as they are.
        if (evBusData.getEnevbus() == ENEVBUS.DEVBUTTONCH) {
            int i = 0;
            List<ButtonKey> b = (List<ButtonKey>) evBusData.getData();
            while (i < buttonKeys.size()) {
                int j = 0;
                while (j < b.size()){
                    if (buttonKeys.get(i).getIndex() == b.get(j).getIndex()){
                        buttonKeys.set(i, b.get(j));
                    }
                    j++;
                }
                i++;

            }
            // A full redraw happens only when the host is ActControlNew; refreshSelection below
            // only notifies the highlighted cells.
            if (getActivity() instanceof ActControlNew) {
                adapter.notifyDataSetChanged();

            }
            refreshSelection();
        }else if (evBusData.getEnevbus() == ENEVBUS.DEVBUTTONPICSELECTCH){

            boolean isResumed = isResumed();
            Logger.logMessage("fragbutton " + hashCode() + " -> " + isResumed);
            // A page that is not resumed drops its placement: it clears the highlight, restores
            // the replaced key and resets selectedPos to 0.
            if (!isResumed &&  pendingKey != null){
                this.adapter.setSelected(-1);
                this.adapter.setData(selectedPos, pendingKey);
                selectedPos = 0;
                pendingKey = null;
            }
        }
    }

    @Subscribe
    public void evbus_evGparam(EvGParam evGParam) {
        // Only commands 2 and 4 refresh the highlight.
        if (evGParam.getCmd() == 2 || evGParam.getCmd() == 4) {
            refreshSelection();
        }
    }

}
