/*
 * Runs a five-step wizard whose position is held in step. showStep puts the step's NamedFragment
 * in the container; on the selection step it shows the scan panel instead and starts the radar and
 * the presenter's scan. Scan results come in through the BleScanView callbacks and fill
 * deviceAdapter, one row per MAC. Next on that step connects the picked device, and the chain
 * onBleLoginResult then onBleDevLoaded ends with bound set, the device saved locally and EvDevBind
 * posted. Fragments move the wizard on through onNext, and vStep draws the states kept in steps.
 */
package com.synevia.calbetec.views.acts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvDevBind;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.views.frags.FragBindDevMsg;
import com.synevia.calbetec.views.frags.FragBindUnlock;
import com.synevia.calbetec.views.frags.FragConClassic;
import com.synevia.calbetec.views.frags.NamedFragment;
import com.synevia.calbetec.views.myviews.RadarView;
import com.synevia.calbetec.views.myviews.VConStep;

import adapter.BleDeviceAdapter;

import app.net.ApiClient;
import app.presenter.BleBindPresenter;

import base.BaseFragment;

import ble.BleManager;

import calbetec.util.GlobalState;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PermissionChecker;

import org.greenrobot.eventbus.EventBus;

import view.BleScanView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and binds one device of the type chosen in ActBindChoiceType ("INTENT_BINDSCANTYPE" code,
 * "INTENT_BINDSCANNAME" name). Steps: power it on and put it in pairing mode (FragBindDevMsg),
 * scan and pick it (radar and list here), bind it on the device and the server, pair its classic
 * Bluetooth audio (FragConClassic), then name it and pick its colour (FragBindUnlock).
 */
public class ActFindAndBindDev extends ActBase<BleBindPresenter> implements BleScanView,
        NamedFragment.NamedFragmentCallback, OnItemClickListener {

    /**
     * Indexes into both steps and fragments; showStep, onNext and onBackPressed rely on them
     * running 0 to 4 in order, so init must add the fragments in this same order.
     */
    public final int stepOpenDev = 0;
    public final int stepPairMode = 1;
    public final int stepSelectDev = 2;
    public final int stepClassic = 3;
    public final int stepRename = 4;

    @BindView(R.id.act_findbind_title)
    public TextView tvTitle;
    @BindView(R.id.act_findbind_skip)
    public TextView tvSkip;
    @BindView(R.id.act_findbind_step)
    public VConStep vStep;
    @BindView(R.id.act_findbind_scan_par)
    public View vScanPar;
    @BindView(R.id.act_findbind_radar)
    public RadarView radarView;
    @BindView(R.id.act_findbind_re)
    public RecyclerView reDevs;
    @BindView(R.id.act_findbind_next)
    public TextView tvNext;

    /**
     * Both are passed to every fragment as arguments, and scanName stands in for devices that
     * advertise no name.
     */
    public String scanType;
    public String scanName;
    /**
     * Name the device is bound under; the rename step starts from it.
     */
    public String bindName;
    /**
     * Set once the device accepted the user and the server bound it.
     */
    public boolean bound;
    /**
     * Index of the step now shown; onClick, onResume and onBackPressed branch on it.
     */
    public int step;
    /**
     * One StepItem per step in index order; each starts at state 0, onNext sets a finished step to
     * 2, and updateClassicStep can set 3.
     */
    public List<VConStep.StepItem> steps = new ArrayList<>();
    /**
     * Holds null at stepSelectDev, so indexOf never reports that slot and showStep never puts it
     * in the container.
     */
    public List<NamedFragment> fragments = new ArrayList<>();
    public BleDeviceAdapter deviceAdapter;
    /**
     * Not changed on the selection step, so it may still point at the pairing fragment there;
     * onClick checks the step before using it.
     */
    public NamedFragment currentFragment;

    @Override
    public BleBindPresenter createPresenter() {
        return new BleBindPresenter(this);
    }

    @Override
    public BleScanView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_findbind;
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void init() {
        scanType = getIntent().getStringExtra("INTENT_BINDSCANTYPE");
        scanName = getIntent().getStringExtra("INTENT_BINDSCANNAME");
        // The same Bundle instance is given to all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_BINDSCANTYPE", scanType);
        bundle.putString("INTENT_BINDSCANNAME", scanName);

        // Must stay in step order, because names[i] also labels fragments[i] below.
        int[] names = {R.string.bindstep_opendev, R.string.bindstep_inparemode, R.string.bindstep_selectdev,
                R.string.bindstep_conclasicbt, R.string.bindstep_rename};
        for (int name : names) {
            steps.add(new VConStep.StepItem(getString(name), 0));
        }
        vStep.setStepBList(steps);

        // One fragment per step; the device selection step has none, it is the scan panel.
        FragBindDevMsg openDev = new FragBindDevMsg();
        FragBindDevMsg pairMode = new FragBindDevMsg();
        fragments.add(openDev);
        fragments.add(pairMode);
        fragments.add(null);
        fragments.add(new FragConClassic());
        fragments.add(new FragBindUnlock());
        // Skips the null slot of the selection step.
        for (int i = 0; i < fragments.size(); i++) {
            NamedFragment fragment = fragments.get(i);
            if (fragment != null) {
                fragment.setName(getString(names[i]));
                fragment.setArguments(bundle);
                fragment.setCallback(this);
            }
        }

        // List rows show the icon of the chosen type's first colour from the server's images path;
        // with no type entry or no colours, imageUrl stays null.
        String imageUrl = null;
        DevBigType bigType = GlobalState.devBigTypeMap.get(scanType);
        if (bigType != null && bigType.getDevColors() != null && !bigType.getDevColors().isEmpty()) {
            imageUrl = ApiClient.baseUrl + "images/" + bigType.getDevColors().get(0).getIcon();
        }
        reDevs.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new BleDeviceAdapter(R.layout.item_device, new ArrayList<BleDev>(), null, imageUrl);
        deviceAdapter.setOnItemClickListener(this);
        reDevs.setAdapter(deviceAdapter);

        showStep(stepOpenDev);
    }

    /**
     * Example: index 2 shows the scan panel, enables Next only if a row is already picked
     * (position not -1) and starts scanning, leaving the container as it is. Index 3 shows Skip
     * and puts FragConClassic in the container. commitAllowingStateLoss lets the swap go through
     * even after the activity state was saved.
     */
    public final void showStep(int index) {
        step = index;
        vStep.setCurStep(index);
        tvTitle.setText(steps.get(index).label);
        tvSkip.setVisibility(index == stepClassic ? View.VISIBLE : View.GONE);
        if (index == stepSelectDev) {
            vScanPar.setVisibility(View.VISIBLE);
            tvNext.setText(R.string.next);
            tvNext.setEnabled(deviceAdapter.getSelectedPosition() != -1);
            startScan();
            return;
        }
        vScanPar.setVisibility(View.GONE);
        tvNext.setEnabled(true);
        currentFragment = fragments.get(index);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_findbind_frag, currentFragment)
                .commitAllowingStateLoss();
    }

    public final void startScan() {
        // Location, Bluetooth and the scan permissions first; onResume tries again.
        if (!PermissionChecker.requestBlePermissions(this, true)) {
            return;
        }
        radarView.startScan();
        presenter.startScan();
    }

    /**
     * Called before connecting, when going back from the selection step, and in onDestroy.
     */
    public final void stopScan() {
        radarView.stopScan();
        presenter.stopScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the scan whenever the page returns on the selection step, which also covers the
        // retry after startScan's permission request; once bound, no scan starts.
        if (step == stepSelectDev && !bound) {
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown is skipped when no presenter exists; otherwise the scan, any auto-connect and
        // the presenter's registration end together.
        if (presenter != null) {
            stopScan();
            presenter.stopAutoConnect();
            presenter.unregister();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.act_findbind_back) {
            onBackPressed();
        } else if (id == R.id.act_findbind_skip) {
            // Skip records the classic-audio step as done or warning from the current connection,
            // then jumps to renaming.
            updateClassicStep();
            showStep(stepRename);
        } else if (id == R.id.act_findbind_next) {
            // On the selection step Next binds the picked row; on the other steps it asks the
            // shown fragment to do its work.
            if (step == stepSelectDev) {
                bindSelectedDevice();
            } else if (currentFragment != null) {
                currentFragment.loadData();
            }
        }
    }

    /**
     * Connects the picked device; the presenter sends it the user id once it is ready.
     */
    public final void bindSelectedDevice() {
        int position = deviceAdapter.getSelectedPosition();
        // Nothing is picked; Next does nothing.
        if (position == -1) {
            return;
        }
        BleDev dev = deviceAdapter.getItem(position);
        // Scanning and auto-connect stop first, so only this connect runs.
        stopScan();
        presenter.stopAutoConnect();
        // A device without a name is bound under the type name.
        bindName = TextUtils.isEmpty(dev.getName()) ? scanName : dev.getName();
        showWaitingText(getString(R.string.bind_start));
        presenter.startConnect(bindName, dev.getMacAddr(), true);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        deviceAdapter.setSelectedPosition(position);
        deviceAdapter.notifyDataSetChanged();
        tvNext.setEnabled(true);
    }

    @Override
    public void onBleDeviceFound(BleDevice device) {
        // A MAC already listed is ignored, so repeated advertisements give one row and one short
        // connect each.
        for (BleDev dev : deviceAdapter.getData()) {
            if (dev.getMacAddr().equals(device.getMac())) {
                return;
            }
        }
        BleDev dev = new BleDev();
        dev.setName(TextUtils.isEmpty(device.getName()) ? scanName : device.getName());
        dev.setMacAddr(device.getMac());
        deviceAdapter.addData(dev);
        // A short connect tells whether the device is in its firmware update mode.
        presenter.connectDevice(device);
    }

    @Override
    public void onBleDeviceConnected(BleDevice device, boolean onOTA) {
        // Marks the matching row as updating its firmware or not; a MAC that is not listed is
        // ignored.
        for (BleDev dev : deviceAdapter.getData()) {
            if (dev.getMacAddr().equals(device.getMac())) {
                dev.setOtaUpdating(onOTA);
                deviceAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onBleLoginResult(String mac, String name, boolean accepted, String failMessage) {
        // On a refusal the page hides the wait and shows the device's message, drops the
        // connection and scans again, so the user can pick once more.
        if (!accepted) {
            hideWaiting();
            showErrorToast(failMessage);
            BleManager.getInstance().disconnect(mac);
            startScan();
            return;
        }
        // The device took the user id; now the server binds it.
        presenter.loadDeviceInfo();
    }

    @Override
    public void onBleDevLoaded(String mac, ResBase<BleDev> res) {
        hideWaiting();
        // Fails when checkRes rejects the response or it carries no device; the bind-failed toast
        // appears here only for a success without data. Either way the device is released and the
        // scan restarts.
        if (!checkRes(res, true) || res.getData() == null) {
            if (res != null && res.isSuccess()) {
                showErrorToast(getString(R.string.bind_dev_fail));
            }
            BleManager.getInstance().disconnect(mac);
            startScan();
            return;
        }
        BleDev dev = res.getData();
        // An empty type is filled from the type being scanned for.
        if (TextUtils.isEmpty(dev.getDevType())) {
            dev.setDevType(scanType);
        }
        LocalDeviceStore.saveDevice(this, dev);
        // From here on, back closes the page and onResume no longer scans.
        bound = true;
        steps.get(stepSelectDev).state = 2;
        showSuccessToast(getString(R.string.bind_sucess));
        Logger.logMessage("绑定成功:" + mac);
        // The device tab reloads its list on this event.
        EventBus.getDefault().post(new EvDevBind(dev));
        showStep(stepClassic);
    }

    /**
     * FragConClassic reports a pairing result: the step shows done while the classic audio is
     * connected, a warning otherwise.
     */
    public void updateClassicStep() {
        // invalidate is needed because the state is changed in place, and vStep would not redraw
        // otherwise.
        steps.get(stepClassic).state = GParams.getInstance().isClassBTCon() ? 2 : 3;
        vStep.invalidate();
    }

    /**
     * FragBindUnlock reports that the new name and colour were saved.
     */
    public void markRenameStep() {
        steps.get(stepRename).state = 2;
        vStep.invalidate();
    }

    /**
     * FragConClassic moves on by itself only when the device was bound here.
     */
    public boolean isBound() {
        return bound;
    }

    @Override
    public void onNext(BaseFragment currentFrag) {
        // Example: the pairing-mode FragBindDevMsg at index 1 marks step 1 done and shows step 2,
        // the scan. The two FragBindDevMsg are separate instances, so indexOf tells them apart. An
        // unknown fragment, or the last one, leaves the page as it is.
        int index = fragments.indexOf(currentFrag);
        if (index == -1 || index >= fragments.size() - 1) {
            return;
        }
        steps.get(index).state = 2;
        showStep(index + 1);
    }

    @Override
    public void onPrevious(BaseFragment currentFrag) {
        onBackPressed();
    }

    @Override
    public void onNameChanged(String name) {
        // The shown fragment sets the Next button's label.
        tvNext.setText(name);
    }

    /**
     * Steps back until the device is bound; after that, and from the first step, the page closes.
     */
    @Override
    public void onBackPressed() {
        // Example: before binding, back on step 2 stops the scan and shows step 1, and back on
        // step 1 shows step 0.
        if (step == stepOpenDev || bound) {
            finish();
            return;
        }
        if (step == stepSelectDev) {
            stopScan();
        }
        showStep(step - 1);
    }
}
