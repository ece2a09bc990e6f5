/*
 * Shows the sound catalogue as expandable groups and relays selections and volume changes to the
 * first connected BLE device. initView turns each entry of the global SVG map into an AudioGroup
 * of DevAudio items numbered across all groups. It shows the first group at once and adds the rest
 * one per main-thread message. EventBus updates carrying commands 2, 3 or 4 call syncState, which
 * marks the playing item or clears selections in place.
 */
package com.synevia.calbetec.views.frags;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AudioGroup;
import com.synevia.calbetec.beans.DevAudio;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.enums.BLEDATATYPE;

import adapter.AudioGroupAdapter;

import app.presenter.BasePresenter;

import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.DeviceCommands;
import calbetec.util.Logger;

import base.BaseFragment;

import callback.AudioPanelHost;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FragAudioGroup extends BaseFragment implements AudioPanelHost {
    @BindView(R.id.fragaudiogroup_re)
    public RecyclerView recyclerView;

    public AudioGroupAdapter adapter;

    public Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.fragaudiogroup;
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
    public void initView() {
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<AudioGroup> groups = new ArrayList<>();

        // Group order follows the map's iteration order.
        Map<String, List<SvgEx>> cach = GParams.getInstance().getMapSvgCach();
        int Index = GParams.getInstance().getAudioIndex();
        int selectGroup = -1;

        // id numbers items from 1 across all groups rather than per group. With groups of 3 and 2
        // sounds, the second group's items get positions 4 and 5. group counts from 0.
        int id = 1;
        int group = 0;
        for (Map.Entry<String, List<SvgEx>> entry : cach.entrySet()) {
            List<SvgEx> exs = entry.getValue();
            AudioGroup audioGroup = new AudioGroup();
            audioGroup.setBigCatroy(group++);
            audioGroup.setName(entry.getKey());
            groups.add(audioGroup);
            List<DevAudio> audios = new ArrayList<>();
            audioGroup.setData(audios);
            if (exs != null) {
                for (SvgEx ex : exs) {
                    DevAudio audio = new DevAudio();
                    audio.setPositon(id++);
                    audio.setProc(GParams.getInstance().getVolume());
                    audio.setName(ex.getName());
                    audio.setSvg(ex.getSvg());
                    audios.add(audio);
                    /**默认全局选中了哪一个item*/
                    if (audio.getPositon() == Index && GParams.getInstance().isPlaying()) {
                        // curIndex is the item's index inside its own group, the one just added.
                        // selectGroup records which group holds it and is read only once, when the
                        // adapter is created.
                        audioGroup.setCurIndex(audioGroup.getData().size() - 1);
                        selectGroup = audioGroup.getBigCatroy();
                    }
                }
            }

        }
        List<AudioGroup> displayGroups = new ArrayList<>();
        // groups.get(0) needs at least one map entry.
        displayGroups.add(groups.get(0));
        adapter = new AudioGroupAdapter(R.layout.item_dev_audio_group, displayGroups);
        adapter.setSelectedGroup(selectGroup);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Groups after the first are appended one per message
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Each message adds one group and then sends the next. The chain stops once
                // adapter.getData() has as many entries as groups.
                if (msg.what == 1) {
                    if (adapter.getData().size() == groups.size()) {
                        return;
                    }
                    adapter.addData(groups.get(adapter.getData().size()));
                    sendEmptyMessage(1);
                }
            }
        };
        // Posting delays the first message until the main thread reaches it, after initView has
        // returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending messages ends the append chain once the view is gone, so handleMessage
        // stops adding to the adapter.
        handler.removeMessages(1);
    }


    @Override
    public void onAudioSelected(int pos, DevAudio devAudio) {
        // The position sent is the 1-based number assigned in initView.
        BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(devAudio.getPositon()));
    }

    @Override
    public void onVolumeChanged(int volume) {
        // The byte cast keeps the low 8 bits: a volume of 200 goes out as -56, with the same bit
        // pattern.
        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 3, new byte[]{(byte) volume}));
    }

    /**
     * Only groups whose selection changes are redrawn, either here or inside selectGroupItem.
     */
    public final void syncState(BLEDATATYPE type, boolean isPlaying, int positon) {
        Logger.logMessage("synState isPlaying:" + isPlaying);
        if (isPlaying) {
            for (int pos = 0; pos < adapter.getData().size(); pos++) {
                AudioGroup item = adapter.getItem(pos);
                boolean isRefresh = false;
                for (int curChild = 0; curChild < item.getData().size(); curChild++) {
                    DevAudio devAudio = (DevAudio) item.getData().get(curChild);
                    if (devAudio.getPositon() == positon) {
                        devAudio.setProc(GParams.getInstance().getVolume());

                        isRefresh = true;
                        adapter.getSelectedGroup();
                        adapter.selectGroupItem(pos, curChild);
                    } else if (devAudio.isSelect()) {
                        adapter.selectGroupItem(pos, curChild);
                    }
                }
                // A group that had a selection but lacks the playing item is reset to -1 and
                // redrawn.
                if (!isRefresh && item.getCurIndex() != -1) {
                    item.setCurIndex(-1);
                    adapter.notifyItemChanged(pos);
                }
            }
        } else {
            // When nothing is playing, every group that still shows a selection is cleared.
            for (int pos = 0; pos < adapter.getData().size(); pos++) {
                AudioGroup item = adapter.getItem(pos);
                if (item.getCurIndex() != -1) {
                    item.setCurIndex(-1);
                    adapter.notifyItemChanged(pos);
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_GPrams(EvGParam evGParam) {
        switch (evGParam.getCmd()) {
            // Only commands 2, 3 and 4 resync; other commands are ignored.
            case 4:
            case 2:
            case 3:
                int audioIndex = GParams.getInstance().getAudioIndex();
                // Playback counts only when the play area is 0; in any other area all selections
                // are cleared.
                boolean isPlaying = GParams.getInstance().isPlaying() &&
                        (GParams.getInstance().getPlayArea() == 0);
                syncState(evGParam.getDataType(), isPlaying, audioIndex);
                break;
        }
    }
}
