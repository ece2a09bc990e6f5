/*
 * Hosts FragDrawlayButton under a title bar for sending button keys to the device. The fragment
 * reports an edited group through setPendingData, which shows the Done button and stores the page
 * position and key list. applyIndexesAndSave numbers those keys and saves them through the
 * presenter, and the result comes back in onButtonKeysLoaded. The system back action and the back
 * button both go through confirmExit. confirmExit leaves directly when Done is hidden and
 * otherwise asks whether to save first.
 */
package com.synevia.calbetec.views.acts;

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
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.FragDrawlayButton;

import view.BaseView;
import view.PlanWnView;

import dialog.DialogFactory;

import java.util.List;

import json.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import app.mivofen.BottomPopupFragment;

import app.presenter.PlanWnPresenter;

public class ActDrawlayout extends ActBase<PlanWnPresenter> implements PlanWnView {


    @BindView(R.id.lay_frag_content_title)
    public TextView tvTitle;
    @BindView(R.id.lay_frag_content_done)
    public TextView tvDone;

    public int selectedIndex = -1;


    /**
     * Page position of the pending group; it is the base of the slot numbering in
     * applyIndexesAndSave.
     */
    public int pendingPos;
    /**
     * Null until the fragment calls setPendingData; while it is null, applyIndexesAndSave does
     * nothing.
     */
    public List<ButtonKey> pendingButtonKeys;

    /**
     * The visibility of the Done button is the unsaved-changes flag, because only setPendingData
     * makes it visible.
     */
    public final void confirmExit() {
        if (tvDone.getVisibility() != View.VISIBLE) {
            finish();
            return;
        }
        //显示保存提示
        DialogFactory.showConfirmDialog(this
                , getString(R.string.giveup_modify)
                , getString(R.string.save)
                , getString(R.string.cancel)
                , false
                , new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment dialog, boolean actionOk) {
                        dialog.dismiss();
                        // Choosing save does not finish here; the screen closes from
                        // onButtonKeysLoaded after a successful write. Choosing cancel drops the
                        // pending edits.
                        if (actionOk) {
                            applyIndexesAndSave();
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    public PlanWnPresenter createPresenter() {
        return new PlanWnPresenter<>(this);
    }

    public void saveButtonKeys(List<ButtonKey> buttonKeys) {
        showWaiting();
        presenter.saveButtonKeys(this, buttonKeys);
    }

    @Override
    public void onButtonKeysLoaded(boolean isWrite, List<ButtonKey> buttonKeys) {
        hideWaiting();
        if (isWrite) {
            showWarnToast(getString(R.string.tip_done));
            EventBus.getDefault().post(new EvEn(ENEVBUS.DEVBUTTONCH, buttonKeys));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            showWarnToast(getString(R.string.writebt_fail));
        }
    }

    public final void applyIndexesAndSave() {
        if (pendingButtonKeys == null) {
            return;
        }
        for (int i = 0; i < pendingButtonKeys.size(); i++) {
            ButtonKey buttonKey = pendingButtonKeys.get(i);
            // Pages hold nine slots numbered from 1, so pendingPos 0 gives indexes 1 to 9 and
            // pendingPos 1 gives 10 to 18.
            buttonKey.setIndex(pendingPos * 9 + (i + 1));

        }
        saveButtonKeys(pendingButtonKeys);
    }

    /**
     * Called by the fragment; from this point on, leaving the screen triggers the save prompt.
     */
    public void setPendingData(int pendingPos, List<ButtonKey> pendingButtonKeys) {
        tvDone.setVisibility(View.VISIBLE);
        this.pendingPos = pendingPos;
        this.pendingButtonKeys = pendingButtonKeys;
    }

    @Override
    public void init() {
        tvTitle.setText(R.string.send_to_dev);
        String whiteNoiseStr = getIntent().getStringExtra("INTENT_ACT_REPLACE_WHITENOISE");
        FragDrawlayButton fragDrawlayButton = new FragDrawlayButton();
        // The white-noise extra is optional; without it, the fragment is added with no white noise
        // set.
        if (!TextUtils.isEmpty(whiteNoiseStr)) {
            fragDrawlayButton.setWhiteNoise(JsonUtil.fromJson(whiteNoiseStr, WhiteNoise.class));
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.lay_frag_content_frame, fragDrawlayButton)
                .commitAllowingStateLoss();
    }

    /**
     * Back presses go through the same unsaved-changes check as the back button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public void onPlanWnLoaded(ResBase<PlanAllWn> resBase, String message) {

    }

    @OnClick({R.id.lay_frag_content_back, R.id.lay_frag_content_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_frag_content_back:
                confirmExit();
                break;
            case R.id.lay_frag_content_done:
                // Done saves straight away without a prompt.
                applyIndexesAndSave();
                break;
        }
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.lay_frag_content_withtitle;
    }
}
