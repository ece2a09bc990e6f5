/*
 * Shows a three-column grid of the device's audio entries and highlights the one the device is
 * playing offline. setAudios must supply the list before initView builds the adapter on it. The
 * grid is configured after layout, and the highlight is refreshed then, on resume, and on EvGParam
 * commands 2 to 4. Level changes and presses on an entry write BLE packets.
 */
package com.synevia.calbetec.views.frags;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DevAudioAdapter;

import butterknife.BindView;

import decoration.GridSpacingDecoration;
import decoration.GridSpacingDecoration;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevAudio;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.views.myviews.VDevCirBaseView;

import app.presenter.BasePresenter;

import view.BaseView;

import callback.ResultCallback;

import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.DensityUtil;
import calbetec.util.Logger;
import util.CommonUtils;

import base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class FragOfflineRe extends BaseFragment implements DevAudioAdapter.DevAudioListener {

    @BindView(R.id.frag_offline_re_par)
    public RecyclerView recyclerView;
    public List<DevAudio> audios;
    public DevAudioAdapter adapter;

    public void setAudios(List<DevAudio> audios) {
        this.audios = audios;
    }

    /**
     * This fragment uses no presenter or base view, so both factory methods return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_offline_re;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }
    @Override
    public void initView() {
        // The adapter is built on whatever list setAudios stored, so that call has to come before
        // this one.
        adapter = new DevAudioAdapter(R.layout.item_dev_audio_svg, audios);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setItemAnimator(null);

                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                int space = DensityUtil.dp2px(getContext(), 14);
                GridSpacingDecoration decoration = new GridSpacingDecoration(space, 3);
                decoration.setIncludeEdge(true);

                recyclerView.addItemDecoration(new GridSpacingDecoration(3, space, space));

                int rewidth = recyclerView.getWidth();
                // Three items and four gaps share the width, e.g. 1080 px with space 42 px gives
                // (1080 - 168) / 3 = 304 px.
                adapter.setItemSize((rewidth - space * 4) / 3);
                adapter.setListener(FragOfflineRe.this);

                recyclerView.setAdapter(adapter);
                // Runs once the adapter is attached, so a track already playing is highlighted on
                // first display.
                updatePlayPosition();
            }
        });
    }

    @Override
    public void onLevelChanged(DevAudioAdapter adapter, int position, int seekBarPase, int brightValue) {
        // seekBarPase is sent as the single payload byte of a 0x03 packet.
        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x03, new byte[]{(byte) seekBarPase}));
    }

    @Override
    public void onCircleTouch(DevAudioAdapter adapter, VDevCirBaseView cirBase, int position, boolean isDown) {
        // Acts only on press: the entry's position goes to sendIgnorePauseCommand with its result
        // ignored, and a global volume of 0 is replaced by writing 50 in the same 0x03 packet that
        // onLevelChanged uses.
        if (isDown) {
            DevAudio audio = adapter.getItem(position);
            CommonUtils.sendIgnorePauseCommand((byte) audio.getPositon(), new ResultCallback() {
                @Override
                public void onResult(boolean ignore) {
                }
            });
            if (GParams.getInstance().getVolume() == 0) {
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x03, new byte[]{50}));
            } else {
                if (GParams.getInstance().getPlayArea() == 1) {
                    Logger.logMessage("蓝牙模式下，需要读取一下音量值");
                }
            }
        }
    }

    @Subscribe
    public void evBus_GParams(EvGParam ev) {
        // Commands 2, 3 and 4 refresh the highlight; any other command is ignored.
        if (adapter == null || audios.isEmpty())
            return;

        switch (ev.getCmd()) {
            case 2:
            case 3:
            case 4:
                updatePlayPosition();

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayPosition();
    }

    public final void updatePlayPosition() {
        // Does nothing unless the fragment is resumed, the adapter exists and the list is not
        // empty.
        if (!isResumed() || adapter == null || (audios != null && audios.isEmpty())) {
            return;
        }

        Logger.logMessage("updatePosition refresh " + this.hashCode());

        // Offline Play Mode
        if (!GParams.getInstance().isPlaying() || (GParams.getInstance().getPlayArea() != 0)) {
            if (adapter.getSelectedPosition() != -1) {
                adapter.selectPosition(-1);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        int audioIndex = GParams.getInstance().getAudioIndex();

        // audioIndex is compared with each entry's getPositon value, not with list indexes; the
        // range check uses the first and last entries, so it relies on ascending positions, e.g.
        // positions 10 to 18 with audioIndex 5 clear the highlight.
        if ((audioIndex < audios.get(0).getPositon()) || (audioIndex > audios.get(audios.size() - 1).getPositon())) {
            if (adapter.getSelectedPosition() != -1) {
                adapter.selectPosition(-1);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        int list = adapter.getSelectedPosition();
        // With nothing highlighted, the first entry whose position matches is selected and
        // scrolled to.
        if (list == -1) {
            for (int i = 0; i < audios.size(); i++) {
                if (audios.get(i).getPositon() == audioIndex) {
                    adapter.selectPosition(i);
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
            return;
        }

        // A highlighted entry that no longer matches is cleared; the loop below then selects the
        // match, copies the global volume into its proc, redraws it and scrolls to it.
        if (audios.get(list).getPositon() != audioIndex) {
            adapter.setSelectedPosition(-1);
            adapter.notifyItemChanged(list);
        }

        for (int i = 0; i < audios.size(); i++) {
            if (audioIndex == audios.get(i).getPositon()) {
                adapter.setSelectedPosition(i);
                audios.get(i).setProc(GParams.getInstance().getVolume());
                adapter.notifyItemChanged(i);
                recyclerView.scrollToPosition(i);
                break;
            }
        }

    }

}
