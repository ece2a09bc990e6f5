/*
 * Wraps a FragTreeWn in device-belong mode so the user can pick a button key for one slot. init
 * copies the intent flags into the fragment's arguments and reads the current key list, slot
 * position and group index. When the fragment posts DEVBUTTON_JUSTSELECT_CALLBACK, evbus_En
 * decides what happens. It finishes at once when the screen was opened from a dialog and rejects
 * keys already used in another slot. It returns the key with DEVBUTTON_SELECT_ORDER_REPLACE when
 * opened from the order screen, and otherwise saves it through the presenter. On a successful
 * save, onButtonKeysLoaded posts DEVBUTTONCH and closes after one second.
 */
package com.synevia.calbetec.views.acts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.FragTreeWn;

import view.BaseView;
import view.PlanWnView;

import java.util.Arrays;
import java.util.List;

import json.JsonUtil;
import reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.PlanWnPresenter;

public class ActDevBelong extends ActBase<PlanWnPresenter> implements PlanWnView {

    @BindView(R.id.act_devbelong_title)
    public TextView tvTitle;
    @BindView(R.id.act_devbelong_done)
    public View vDone;
    @BindView(com.bumptech.glide.R.id.content)
    public View vContent;

    public FragTreeWn treeFragment;
    /**
     * Null when the intent carries no key list; isConflict then reports no conflict, and evbus_En
     * refuses the selection.
     */
    public List<ButtonKey> selectedButtonKeys;
    /**
     * Zero-based slot inside the group that is being filled; -1 when the intent gives none.
     */
    public int selectedPos=-1;
    public boolean fromOrder;
    public boolean fromDialogSelect;
    public int groupIndex;

    @Override
    public PlanWnPresenter createPresenter() {
        return new PlanWnPresenter<>(this);
    }

    /**
     * Stamps the candidate with the index of the target slot, then searches the current list using
     * ButtonKey.equals. For example, with groupIndex 1 and selectedPos 4 the key gets index 14. A
     * match at position 2 is a conflict, while a match at position 4 (the same slot) is not. The
     * index stays set on the key even when there is no conflict, and the save path relies on that.
     */
    public boolean isConflict(ButtonKey buttonKey) {
        if (selectedButtonKeys==null){
            return false;
        }
        buttonKey.setIndex(groupIndex*9+(selectedPos+1));
        int index=selectedButtonKeys.indexOf(buttonKey);
        if (index!=-1&&index!=selectedPos){
            return true;
        }
        return false;
    }

    public void saveButtonKeys(List<ButtonKey> buttonKeys){
        showWaiting();
        // The presenter answers through onButtonKeysLoaded, which hides the waiting indicator
        // again.
        presenter.saveButtonKeys(this,buttonKeys);
    }

    @Override
    public void onButtonKeysLoaded(boolean isWrite, List<ButtonKey> buttonKeys) {
        hideWaiting();
        if(isWrite){
            showWarnToast(getString(R.string.tip_done));
            Handler handler=new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
            // The event is posted right away; finish only runs one second later when the handler
            // fires.
            EventBus.getDefault().post(new EvEn(ENEVBUS.DEVBUTTONCH,buttonKeys));
        }else {
            showWarnToast(getString(R.string.writebt_fail));
        }
    }

    @Subscribe
    public void evbus_En(EvEn evEn){
        // Every other event type is ignored by this subscriber.
        if (evEn.getEnevbus()== ENEVBUS.DEVBUTTON_JUSTSELECT_CALLBACK){
            if (fromDialogSelect){
                finish();
                return;
            }
            if (selectedButtonKeys!=null&&!selectedButtonKeys.isEmpty()){
                // The event data must be a ButtonKey, otherwise the cast throws
                // ClassCastException.
                ButtonKey buttonKey=(ButtonKey)evEn.getData();
                if (isConflict(buttonKey)){
                    showErrorToast(getString(R.string.buttonkey_conflict));
                }else if (fromOrder){
                    EventBus.getDefault().post(new EvEn(ENEVBUS.DEVBUTTON_SELECT_ORDER_REPLACE,buttonKey));
                    finish();
                }else {
                    // Sends a fixed-size list holding only the chosen key, whose slot index
                    // isConflict has already set.
                    saveButtonKeys(Arrays.asList(buttonKey));
                }
            }else {
                // Without a current key list there is nothing to place the key into, so the
                // selection is refused.
                showErrorToast(getString(R.string.request_fail));
            }
        }
    }

    @Override
    public void init() {
        vContent.setBackgroundResource(R.mipmap.tranpng);
        fromOrder=getIntent().getBooleanExtra("INTENT_FRAGWN_DEV_BELONG_FROMORDER",false);
        fromDialogSelect=getIntent().getBooleanExtra("INTENT_FRAGWN_DEV_BELONG_FROMDIALOGSELECT",false);
        treeFragment=new FragTreeWn();
        Bundle bundle=new Bundle();
        bundle.putInt("INTENT_TREEFRAGTYPE", 1);
        bundle.putBoolean("INTENT_FRAGWN_DEV_BELONG",true);
        // The JUSTSELECT and SAVETODEV extras are passed to the fragment unchanged; this activity
        // does not read them itself.
        bundle.putBoolean("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT",getIntent().getBooleanExtra("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT",false));
        bundle.putBoolean("INTENT_FRAGWN_DEV_BELONG_SAVETODEV",getIntent().getBooleanExtra("INTENT_FRAGWN_DEV_BELONG_SAVETODEV",false));
        String selectedButtonKeysStr=getIntent().getStringExtra("INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_LIST");
        if (!TextUtils.isEmpty(selectedButtonKeysStr)){
            selectedButtonKeys=JsonUtil.fromJson(selectedButtonKeysStr,new TypeToken<List<ButtonKey>>(){});
        }
        selectedPos=getIntent().getIntExtra("INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_POS",-1);
        groupIndex=getIntent().getIntExtra("INTENT_FRAGWN_DEV_BELONG_SELECTTHIS_GROUPINDEX",0);
        // The arguments are attached before the transaction is committed, so the fragment has them
        // when it is created.
        treeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(com.bumptech.glide.R.id.content, treeFragment)
                .commit();
    }

    @OnClick({R.id.act_devbelong_done, R.id.act_devbelong_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_devbelong_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public void onPlanWnLoaded(ResBase<PlanAllWn> resBase, String message) {

    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_devbelong;
    }
}
