/*
 * Hosts the button-key editing screen. init reads a page index and a replace-group flag from the
 * intent. It then adds either a group container fragment or an order fragment built from that
 * page's keys. Fragments call saveButtonKeys, which numbers the keys from pageIndex and hands them
 * to the presenter. The presenter replies through onButtonKeysLoaded, which on success posts a
 * DEVBUTTONCH event and closes the screen after one second. In group mode, showFragment and
 * popFragment push and pop sub-screens and keep topLevel current, so that onBackPressed can choose
 * between finishing and popping.
 */
package com.synevia.calbetec.views.acts;

import android.os.Handler;
import android.os.Looper;

import base.BaseFragment;

import com.bumptech.glide.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.FragButtonKeyGroupContainer;
import com.synevia.calbetec.views.frags.FragButtonOrder;

import view.BaseView;
import view.PlanWnView;

import java.util.List;

import json.JsonUtil;
import reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import app.presenter.PlanWnPresenter;

public class ActButtonKey extends ActBase<PlanWnPresenter> implements PlanWnView {


    /**
     * Set only when the replace-group extra is false; while it is non-null, back presses go to its
     * confirmExit instead of closing the screen.
     */
    public FragButtonOrder orderFragment;
    /**
     * Zero-based page from the intent; it picks the group out of divButtonKeys(3) and is the base
     * of every key index written by saveButtonKeys.
     */
    public int pageIndex;

    public FragButtonKeyGroupContainer groupFragment;
    /**
     * -1 means nothing is selected; this class only stores it for callers through the accessors.
     */
    public int selectedIndex = -1;

    /**
     * True while no fragment added by showFragment sits on the back stack.
     */
    public boolean topLevel = true;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public PlanWnPresenter createPresenter() {
        return new PlanWnPresenter<>(this);
    }

    /**
     * Uses add rather than replace, with a back-stack entry, so popping reveals the fragment
     * underneath unchanged; clears topLevel so the next back press pops instead of finishing.
     */
    public void showFragment(BaseFragment fragment) {
        topLevel = false;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(com.calbetec.wellness.R.anim.slide_right_in,
                com.calbetec.wellness.R.anim.slide_left_out,com.calbetec.wellness.R.anim.slide_left_in, com.calbetec.wellness.R.anim.slide_right_out)
                .add(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Calls super.onBackPressed directly, because the overridden onBackPressed would route back
     * here. One pop sets topLevel back to true.
     */
    public void popFragment() {
        topLevel = true;
        super.onBackPressed();
    }

    public void saveButtonKeys(List<ButtonKey> buttonKeys){
        // A null or empty list shows the request-fail toast and nothing is sent to the presenter.
        if (buttonKeys==null||buttonKeys.isEmpty()){
            showErrorToast(getString(com.calbetec.wellness.R.string.request_fail));
            return;
        }
        showWaiting();
        for (int i = 0; i < buttonKeys.size(); i++) {
            ButtonKey buttonKey=buttonKeys.get(i);
            // Each page holds nine slots numbered from 1, so with pageIndex 2 the keys get indexes
            // 19 through 27.
            buttonKey.setIndex(pageIndex*9+(i+1));

        }
        // The result arrives asynchronously in onButtonKeysLoaded, which also hides the waiting
        // indicator shown above.
        presenter.saveButtonKeys(this,buttonKeys);
    }

    @Override
    public void onButtonKeysLoaded(boolean isWrite, List<ButtonKey> buttonKeys) {
        hideWaiting();
        if(isWrite){
            EventBus.getDefault().post(new EvEn(ENEVBUS.DEVBUTTONCH,buttonKeys));
            showWarnToast(getString(com.calbetec.wellness.R.string.tip_done));
            // The one-second delay keeps the done toast visible before the activity finishes.
            Handler handler=new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);
        }else {
            showErrorToast(getString(com.calbetec.wellness.R.string.writebt_fail));
        }
    }

    @Override
    public void init() {
        deviceBound=true;
        pageIndex=getIntent().getIntExtra("INTENT_ACTBUTTONKEY_POSDATA",0);
        boolean replaceGroup=getIntent().getBooleanExtra("INTENT_ACTBUTTONKEY_REPLACE_GROUP",false);
        if (replaceGroup){//替换
            groupFragment=new FragButtonKeyGroupContainer();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, groupFragment)
                    .commit();
        }else {
            orderFragment=new FragButtonOrder();
            // pageIndex must be below the size of this list, otherwise get throws
            // IndexOutOfBoundsException.
            List<List<ButtonKey>> buttonsList=GParams.getInstance().divButtonKeys(3);
            // The toJson/fromJson round trip builds the fragment's list from serialized text
            // instead of passing the list held by GParams.
            orderFragment.setGroupData(pageIndex,JsonUtil.fromJson(JsonUtil.toJson(buttonsList.get(pageIndex)),new TypeToken<List<ButtonKey>>(){}));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, orderFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (orderFragment!=null){
            orderFragment.confirmExit();
        }else if (groupFragment!=null){
            if (topLevel){
                finish();
            }else {
                popFragment();
            }
        }else {
            finish();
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
        return com.calbetec.wellness.R.layout.lay_fragment_content;
    }
}
