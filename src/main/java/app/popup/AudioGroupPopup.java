/*
 * Builds a list of sound groups from the entries of GParams' SVG cache, one group per entry in map
 * order. Each SvgEx becomes a DevAudio that carries a running position and the popup's volume. The
 * sound whose position equals scrollIndex marks its group's curIndex and the adapter's selected
 * group, and the list scrolls to that group. setAlarm, setSwitchOn and setAudioPanelHost must run
 * before show2, because createView reads all three.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AudioGroup;
import com.synevia.calbetec.beans.DevAudio;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.net.Alarm;

import adapter.AudioGroupAdapter;
import callback.AudioPanelHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sound panel for an alarm: the device's sounds grouped as in FragAudioGroup, with the sound at
 * scrollIndex selected and scrolled to (-1 selects none). Picks and volume changes go to the
 * AudioPanelHost. The switch turns the alarm's sound on or off.
 */
public class AudioGroupPopup extends BasePopup {

    /**
     * Given as the starting level (proc) of every sound in the list.
     */
    public int volume;
    public int scrollIndex;
    public Alarm alarm;
    /**
     * The switch state drawn when the view is built; each tap flips it.
     */
    public boolean switchOn;
    public AudioPanelHost audioPanelHost;
    public ImageView switchImage;

    public AudioGroupPopup(Context context, int volume, int scrollIndex) {
        super(context);
        this.volume = volume;
        this.scrollIndex = scrollIndex;
    }

    @Override
    public View createView() {
        setDismissOnTouch(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_audio_group, null);
        RecyclerView recyclerView = view.findViewById(R.id.pop_audio_group_re);
        // Without an item animator, rows that change are redrawn without any animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Positions are numbered from 1 across all groups in map order, as in FragAudioGroup.
        List<AudioGroup> groups = new ArrayList<>();
        // Stays -1 when no position matches, e.g. a scrollIndex of 0 or -1, and in that case
        // nothing is selected or scrolled to.
        int selectGroup = -1;
        int id = 1;
        int group = 0;
        for (Map.Entry<String, List<SvgEx>> entry : GParams.getInstance().getMapSvgCach().entrySet()) {
            AudioGroup audioGroup = new AudioGroup();
            audioGroup.setBigCatroy(group++);
            audioGroup.setName(entry.getKey());
            // A group without the selected sound keeps -1, so none of its rows is marked.
            audioGroup.setCurIndex(-1);
            List<DevAudio> audios = new ArrayList<>();
            audioGroup.setData(audios);
            // A null sound list still adds the group, with no rows.
            if (entry.getValue() != null) {
                for (SvgEx ex : entry.getValue()) {
                    DevAudio audio = new DevAudio();
                    audio.setPositon(id++);
                    audio.setProc(volume);
                    audio.setName(ex.getName());
                    audio.setSvg(ex.getSvg());
                    audios.add(audio);
                    // Example: groups of 3 and 2 sounds get positions 1–3 and 4–5. With
                    // scrollIndex 4, the second group (bigCatroy 1) gets curIndex 0, and
                    // selectGroup becomes 1.
                    if (audio.getPositon() == scrollIndex) {
                        audioGroup.setCurIndex(audios.size() - 1);
                        selectGroup = audioGroup.getBigCatroy();
                    }
                }
            }
            groups.add(audioGroup);
        }
        AudioGroupAdapter adapter = new AudioGroupAdapter(R.layout.item_dev_audio_group, groups);
        adapter.setSelectedGroup(selectGroup);
        adapter.setListener(audioPanelHost);
        recyclerView.setAdapter(adapter);
        if (selectGroup != -1) {
            // Rows are groups in the order they were added, so the group index is also the adapter
            // position.
            recyclerView.scrollToPosition(selectGroup);
        }

        switchImage = view.findViewById(R.id.pop_audio_group_switch);
        updateSwitch();
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn = !switchOn;
                if (alarm != null) {
                    // Written straight into the alarm as 1 or 0, while it is open; with no alarm,
                    // only the picture changes.
                    alarm.setAudioSwitch(switchOn ? 1 : 0);
                }
                updateSwitch();
            }
        });
        view.findViewById(R.id.pop_audio_group_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        return view;
    }

    /**
     * Needs switchImage, so it can only be called after createView.
     */
    public final void updateSwitch() {
        switchImage.setImageResource(switchOn ? R.drawable.bg_alarm_switch_1 : R.drawable.bg_alarm_switch_0);
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    /**
     * The adapter receives the host once, when it is created, so a host set after show2 never
     * reaches it.
     */
    public void setAudioPanelHost(AudioPanelHost audioPanelHost) {
        this.audioPanelHost = audioPanelHost;
    }
}
