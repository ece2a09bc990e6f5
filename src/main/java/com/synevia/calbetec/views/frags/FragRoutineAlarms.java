/*
 * Builds the routine screen for one device by adding two child fragments inside a nested scroll
 * view. initView parses the device from a JSON argument and splits it into scenes and alarms. It
 * then adds FragRoutine or FragSceneOminiPro for the scenes, depending on isMonaSpeakerVariant,
 * and always adds FragAlarms. setPresenter and setPresenterCallback must be called before the view
 * is built, because initView passes them to the children.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.evbus.EvDevPropeitesUpdate;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;

import json.JsonUtil;
import reflect.TypeToken;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;

import base.BaseFragment;

import app.alarm.AlarmHandler;
import listener.AlarmListener;

import view.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FragRoutineAlarms extends BaseFragment {

    public AlarmHandler presenterCallback;

    public AlarmListener presenter;

    public BleDev bleDev;

    @BindView(R.id.frag_routine_alarms_sv)
    public NestedScrollView nestedScrollView;

    @Subscribe
    public void ev_DevUpdate(EvDevPropeitesUpdate evDevPropeitesUpdate) {
        // Replaces the stored device with a copy made through a JSON round trip; the child
        // fragments keep the lists they were given.
        bleDev = JsonUtil.fromJson(JsonUtil.toJson(evDevPropeitesUpdate.getBleDev()), BleDev.class);
    }

    @Override
    public void initView() {
        // The key must match the one the caller used when building the arguments.
        String json = getArguments().getString("intent_blebean");
        bleDev = JsonUtil.fromJson(json, new TypeToken<BleDev>() {
        });
        List<Alarm> scenes = CommonUtils.getProfileAlarms(bleDev);
        List<Alarm> alarms = CommonUtils.getAlarms(bleDev);
        // Scrolling stops 17 dp above the item's top, so the item sits that far below the visible
        // edge.
        final int dyOffset = DensityUtil.dp2px(getContext(), 17f);

        if (!DeviceCommands.isMonaSpeakerVariant()) {
            // Button keys are saved only in the non-Mona branch, first for the scenes and then for
            // the alarms.
            prepareButtonKeys(scenes);
            prepareButtonKeys(alarms);

            FragRoutine fragRoutine = new FragRoutine();
            fragRoutine.setBackgroundRes(R.drawable.bg_grad_main);
            fragRoutine.setPresenter(presenter);
            fragRoutine.setAlarms(scenes);
            // 滚动条
            {
                fragRoutine.setScrollListener(new FragRoutine.ScrollListener() {
                    @Override
                    public void onScrollToItem(int index, View itemView) {
                        // Does nothing when the row is already fully visible; otherwise it scrolls
                        // smoothly over 1000 ms.
                        if (CommonUtils.isViewFullyVisible(itemView))
                            return;
                        nestedScrollView.smoothScrollTo(0, itemView.getTop() - dyOffset, 1000);
                    }
                });
            }
            // commitAllowingStateLoss avoids an exception when state is already saved, at the cost
            // of the transaction being lost if the state is restored.
            getChildFragmentManager().beginTransaction().add(R.id.frag_routine_alarms_frag_rountine, fragRoutine).commitAllowingStateLoss();
        } else {
            FragSceneOminiPro fragSceneOminiPro = new FragSceneOminiPro();
            fragSceneOminiPro.setBgResId(R.drawable.bg_grad_main);
            fragSceneOminiPro.setPresenter(presenter);
            fragSceneOminiPro.setAlarms(scenes);
            fragSceneOminiPro.setItemClickListener(new FragSceneOminiPro.ItemViewClickListener() {
                @Override
                public void onItemViewClick(int index, View itemView) {
                    if (CommonUtils.isViewFullyVisible(itemView))
                        return;
                    nestedScrollView.smoothScrollTo(0, itemView.getTop() - dyOffset, 1000);
                }
            });
            getChildFragmentManager().beginTransaction().add(R.id.frag_routine_alarms_frag_rountine, fragSceneOminiPro).commitAllowingStateLoss();
        }

        // The alarms fragment is added in both branches and gets the handler callback rather than
        // the scene presenter.
        FragAlarms fragAlarms = new FragAlarms();
        fragAlarms.setBackgroundRes(R.drawable.bg_grad_main);
        fragAlarms.setListener(presenterCallback);
        fragAlarms.setAlarms(alarms);
        getChildFragmentManager().beginTransaction().add(R.id.frag_routine_alarms_frag_alarms, fragAlarms).commitAllowingStateLoss();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_routine_alarms;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    public void setPresenter(AlarmListener presenter) {
        this.presenter = presenter;
    }

    public void setPresenterCallback(AlarmHandler presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    /**
     * Builds one ButtonKey per alarm from its audio number, name and preview image, then saves the
     * whole list at once; an empty input saves an empty list.
     */
    public final void prepareButtonKeys(List<Alarm> scenes) {
        List<ButtonKey> buttonKeys = new ArrayList<>();
        for (Alarm alarm : scenes) {
            ButtonKey buttonKey = new ButtonKey(0, alarm.getAudioNum(), true);
            buttonKey.setName(alarm.getAudioName());
            buttonKey.setPreviewImage(alarm.getPreviewImage());
            buttonKeys.add(buttonKey);
        }
        DeviceCommands.saveButtonKeys(this.getContext(), buttonKeys);
    }
}
