/*
 * Runs the feedback form. init prefills the contact field with the account email for some login
 * types, sets up a horizontal list of feedback types and asks the presenter to load those types.
 * onDicLoaded then fills the adapter with them. Submitting checks the fields and builds a Feedback
 * carrying device, app and firmware details before sending it through the presenter.
 * onFeedbackSent shows a confirmation dialog, and the screen finishes once that dialog is
 * dismissed.
 */
package com.synevia.calbetec.views.acts;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DicFeedbackAdapter;

import ble.BleManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.Dic;
import com.synevia.calbetec.beans.net.Feedback;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import view.BaseView;
import view.FeedbackView;

import decoration.SpaceItemDecoration;

import dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mivofen.BottomPopupFragment;

import app.presenter.FeedbackPresenter;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import util.CommonUtils;

public class ActFeedback extends ActBase<FeedbackPresenter> implements FeedbackView, OnItemClickListener {

    @BindView(R.id.frag_feeback_contact)
    public EditText etContact;
    @BindView(R.id.frag_feeback_content)
    public EditText etContent;
    @BindView(R.id.frag_feeback_list)
    public RecyclerView reType;
    @BindView(R.id.layoutSmart)
    public SmartRefreshLayout layoutSmart;
    /**
     * Holds the feedback types and the selected position; submit reads the chosen type from it.
     */
    public DicFeedbackAdapter feedbackTypeAdapter;

    @Override
    public void onDicLoaded(ResBase<PageList<Dic>> resBase) {
        // On failure the server message is shown and the adapter keeps its current items.
        if (!resBase.isSuccess()) {
            showErrorToast(resBase.getMessage());
            return;
        }
        List<Dic> dics = resBase.getData().getList();
        feedbackTypeAdapter.setNewInstance(dics);
    }

    @Override
    public void onFeedbackSent(ResBase resBase, Feedback feedback) {
        // Hides the waiting indicator that the submit branch showed before calling the presenter.
        hideWaiting();
        if (!resBase.isSuccess()) {
            showErrorToast(resBase.getMessage());
            return;
        }
        DialogFactory.showConfirmDialog(this
                        , getString(R.string.rec_feedback)
                        , getString(R.string.confirm)
                        , null
                        , true
                        , new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment dialog, boolean actionOk) {
                        // dismissAllowingStateLoss avoids an exception if the dialog is dismissed
                        // after the activity state was saved.
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .setDismissListener(new BottomPopupFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // finish runs from the dismiss listener, so the screen closes when the
                        // dialog goes away rather than directly in the button callback.
                        finish();
                    }
                });

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // The adapter records the tapped position, and submit later uses it as the feedback type.
        feedbackTypeAdapter.setSelectedIndex(position);
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    public final void loadDicTypes() {
        Map<String, Object> map = new HashMap<>();
        // The presenter receives these two filter values as a map and answers in onDicLoaded.
        map.put("dicTypeId", 7);
        map.put("status", 1);
        presenter.loadDicts(map);
    }

    @Override
    public void init() {
        int loginType = LocalDeviceStore.getLoginType(this);
        String email = GParams.getInstance().getUserInfo().getEmail();
        // The email is copied in only when the login type is 1 or lower and the email is not
        // blank; otherwise the field stays empty.
        if (loginType <= 1 && CommonUtils.isNotBlankString(email)) {
            etContact.setText(email);
        }
        layoutSmart.setEnablePureScrollMode(true);
        reType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        reType.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 6)));
        // Starts with an empty list; loadDicTypes fills it asynchronously.
        feedbackTypeAdapter = new DicFeedbackAdapter(R.layout.tv_feedback, new ArrayList<Dic>());
        feedbackTypeAdapter.setOnItemClickListener(this);
        reType.setAdapter(feedbackTypeAdapter);
        loadDicTypes();
    }


    @OnClick({R.id.frag_feedback_submit, R.id.frag_feedback_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_feedback_back:
                finish();
                break;
            case R.id.frag_feedback_submit:
                // Submitting before any types have loaded is ignored without a message.
                if (feedbackTypeAdapter.getData().isEmpty()) {
                    return;
                }
                String contact = etContact.getText().toString();
                if (TextUtils.isEmpty(contact)) {
                    showErrorToast(getString(R.string.contact_empty_msg));
                    return;
                }
                if (!CommonUtils.isNotBlankString(contact)) {
                    showErrorToast(getString(R.string.email_error));
                    return;
                }

                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showErrorToast(getString(R.string.contect_empty_msg));
                    return;
                }

                int userId = GParams.getInstance().getUserId();
                // A negative user id stops the submit with only a log line. showWaiting comes
                // after every check, so none of these early returns leaves the indicator on
                // screen.
                if (userId < 0) {
                    Logger.logMessage("Please login:" + userId);
                    return;
                }

                showWaiting();
                Feedback f = new Feedback();
                f.setType(feedbackTypeAdapter.getItem(feedbackTypeAdapter.getSelectedIndex()).getDicKey());
                f.setContact(contact);
                f.setContent(content);
                // Brand and model are joined with a single space.
                f.setPhoneType(Build.BRAND + " " + Build.MODEL);
                f.setPhoneVersion("Android " + Build.VERSION.RELEASE);
                f.setAppVersion(CommonUtils.getVersionName(this));

                f.setFirmwareVersion(GParams.getInstance().getFwVer());
                // The device category is filled in only if a first BLE device exists and its MAC
                // is found in the local store; otherwise it stays unset.
                BleDevice bleDevice = BleManager.getInstance().getFirstDevice();
                if (bleDevice != null) {
                    BleDev dev = LocalDeviceStore.findLocalDevice(this, bleDevice.getMac());
                    if (dev != null) {
                        f.setDeviceCategory(dev.getBleName());
                    }
                }
                // The reply comes back in onFeedbackSent.
                presenter.submitFeedback(f);
                break;
        }
    }

    @Override
    public boolean isSyncNeeded() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_feeback_edit;
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }
}
