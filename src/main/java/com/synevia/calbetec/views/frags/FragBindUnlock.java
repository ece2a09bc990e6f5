/*
 * Runs the last step of binding a device: the user may rename it and pick a colour, and then the
 * resource-loading bind starts. onResume fills the form once, using the first BLE device, its
 * locally stored record and the colour list of the scan type passed in the arguments. loadData
 * either binds at once (empty name) or posts the name and chosen colour as CHANGEDEV_PARAMS. A
 * CHANGEDEV_RESULT event then saves the colour into the stored record and calls startBinding after
 * 800 ms. startBinding finishes the activity when a precondition fails; otherwise it shows a
 * LoadDevResPopup whose result closes the activity and, on success, opens the control page.
 */
package com.synevia.calbetec.views.frags;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.DevColorAdapter;

import ble.BleManager;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActFindAndBindDev;

import com.trello.rxlifecycle2.LifecycleProvider;

import ui.ColorListUtils;

import app.popup.LoadDevResPopup;

import app.presenter.BindPresenter;
import app.presenter.GenericPresenter;

import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;

import view.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class FragBindUnlock extends NamedFragment {
    /**
     * Popup of the bind that is running. It is kept so that a repeated startBinding does nothing
     * while that popup's dialog is still resumed.
     */
    public LoadDevResPopup bindTask;
    @BindView(R.id.frag_bindunlock_etname)
    public EditText etName;
    @BindView(R.id.frag_conclass_teach1)
    public TextView tvMessage;
    @BindView(R.id.frag_bindunlock_color_re)
    public RecyclerView reColorRe;
    /**
     * Stored record of the first BLE device, looked up in onResume. It stays null when no device
     * is connected or stored; the colour list then starts at entry 0, and the rename result
     * updates nothing.
     */
    public BleDev bleDev;
    /**
     * Makes the setup in onResume run only on the first resume, so coming back to the fragment
     * keeps the user's edits.
     */
    public boolean loaded;
    public String[] titles;

    @Override
    public void initView() {
        titles = new String[]{getContext().getString(R.string.actwn_title), getContext().getString(R.string.recommended_sound_scenes)};
    }

    @Override
    public GenericPresenter createPresenter() {
        return new GenericPresenter<>(this);
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_bindunlock;
    }

    public boolean isBackVisible() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            ((NamedFragmentCallback) callback).onNameChanged(getString(R.string.done));
            // Only the first device from BleManager is used. With none, the name field stays as
            // inflated and bleDev stays null.
            BleDevice mDevice = BleManager.getInstance().getFirstDevice();
            if (mDevice != null) {
                bleDev = LocalDeviceStore.findLocalDevice(getContext(), mDevice.getMac());
                // Prefills the name from bindName held by the hosting activity, which must
                // therefore be an ActFindAndBindDev.
                etName.setText(((ActFindAndBindDev) getActivity()).bindName);
            }

            // The scan type comes from the fragment arguments (default empty string), so arguments
            // must have been set. A type missing from the global map closes the activity before
            // any list is built.
            String bindScanType = getArguments().getString("INTENT_BINDSCANTYPE", "");
            if (GlobalState.devBigTypeMap.get(bindScanType) == null) {
                Logger.logMessage("没有该类型颜色，直接返回！");
                getActivity().finish();
                return;
            }
            List<DevColor> colors = GlobalState.devBigTypeMap.get(bindScanType).getDevColors();
            if (colors == null) {
                colors = new ArrayList<>();
            }
            // Preselects the colour whose icon equals the stored device icon, else 0. Example:
            // colours with icons A, B, C and stored icon B give index 1; stored icon D or no icon
            // gives 0.
            int index = 0;
            if (bleDev != null) {
                String icon = bleDev.getDeviceIcon();
                if (icon != null) {
                    for (int i = 0; i < colors.size(); i++) {
                        if (icon.equals(colors.get(i).getIcon())) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            // The RecyclerView's adapter is later read back as a DevColorAdapter in loadData and
            // evbus_changeName.
            ColorListUtils.bind(reColorRe, colors, index, null);
        }
    }

    @Override
    public void loadData() {
        String s = etName.getText().toString();
        // Names longer than the resource limit are rejected with a toast before anything else
        // happens. For example, with a limit of 20, a 21-character name stops here.
        if (s.length() > getResources().getInteger(R.integer.name_max_len_default)) {
            showToast(getString(R.string.name_toolong));
            return;
        }
        showWaiting();
        // An empty name skips the rename round trip and binds straight away.
        if (s.isEmpty()) {
            startBinding();
            return;
        }

        // For a non-empty name, the name plus the selected colour's id and icon are posted as
        // CHANGEDEV_PARAMS. Binding continues only when a CHANGEDEV_RESULT event reaches
        // evbus_changeName.
        DevColorAdapter adapter = (DevColorAdapter) reColorRe.getAdapter();
        Map<String, Object> map = new HashMap<>();
        map.put("name", s);
        map.put("deviceCategoryColorId", adapter.getItem(adapter.getSelectedPosition()).getId());
        map.put("deviceIcon", adapter.getItem(adapter.getSelectedPosition()).getIcon());
        EventBus.getDefault().post(new EvEn(ENEVBUS.CHANGEDEV_PARAMS, map));
    }

    /**
     * Each failed precondition finishes the activity without binding: no connected device, no
     * stored record for its MAC, or device data not synced.
     */
    public final void startBinding() {
        final BleDevice mDevice = BleManager.getInstance().getFirstDevice();
        if (mDevice == null) {
            getActivity().finish();
            return;
        }
        final BleDev dev = LocalDeviceStore.findLocalDevice(getContext(), mDevice.getMac());
        if (dev == null) {
            getActivity().finish();
            return;
        }
        if(GParams.getInstance().isSynResult() == false){
            Logger.logMessage("设备数据未同步-b");
            getActivity().finish();
            return;
        }

        // Repeated calls are ignored while the previous popup's dialog is still resumed, so two
        // bind popups never overlap.
        if (bindTask != null && bindTask.isDialogResumed()) return;
        // BindPresenter gets the activity cast to LifecycleProvider, so the host must implement
        // it.
        bindTask = new LoadDevResPopup(getContext(), dev, new BindPresenter((LifecycleProvider) getActivity()), new LoadDevResPopup.LoadResultCallback() {
            @Override
            public void onResult(boolean success) {
                // The activity closes whatever the result. Only on success is the device announced
                // as DEVFUNMAPUPDATE and its control page opened.
                getActivity().finish();
                if (success) {
                    EventBus.getDefault().post(new EvEn(ENEVBUS.DEVFUNMAPUPDATE, dev));
                    CommonUtils.openControlPage(getContext(), dev);
                }
            }
        });
        bindTask.show2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_changeName(EvEn evEn) {
        // Only CHANGEDEV_RESULT is handled; every other event passing through this subscriber is
        // ignored.
        if (evEn.getEnevbus() == ENEVBUS.CHANGEDEV_RESULT) {
            ((ActFindAndBindDev) getActivity()).markRenameStep();
            showWaiting();
            if (bleDev != null) {
                //修改后的 color,icon
                BleDev savedDev = LocalDeviceStore.findLocalDevice(getContext(), bleDev.getMacAddr());
                if (savedDev != null) {
                    // Copies the selected colour's id, icon, name and background image onto the
                    // stored record and saves it, so the local store shows the new look before
                    // binding starts.
                    DevColorAdapter a = (DevColorAdapter) reColorRe.getAdapter();
                    DevColor c = a.getItem(a.getSelectedPosition());

                    savedDev.setDeviceCategoryColorId(c.getId());
                    savedDev.setDeviceIcon(c.getIcon());
                    savedDev.setDevColorText(c.getName());

                    savedDev.setOffImage(savedDev.getOffImage());
                    savedDev.setBackgroundImage(c.getBackgroundImage());

                    LocalDeviceStore.updateLocalDevice(getContext(), savedDev);
                }
            }
            // bind after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    restartBinding(FragBindUnlock.this);
                }
            }, 800);
        }
    }

    /**
     * Static helper that only forwards to startBinding on the given fragment.
     */
    public static void restartBinding(FragBindUnlock fragUnlock) {
        fragUnlock.startBinding();
    }
}
