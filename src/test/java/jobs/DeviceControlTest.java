package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.views.acts.ActButtonKey;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActMax;
import com.synevia.calbetec.views.acts.ActMainTab;
import com.synevia.calbetec.views.frags.FragAudioGroup;
import com.synevia.calbetec.views.frags.FragButtonKeys;
import com.synevia.calbetec.views.frags.FragDrawlayButton;
import com.synevia.calbetec.views.frags.FragLight;
import com.synevia.calbetec.views.frags.FragOfflineRe;
import com.synevia.calbetec.views.frags.FragTabDevice;
import com.synevia.calbetec.views.frags.FragWhiteNoise;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubdevice.StubDevice;
import testutil.AppRun;

/** A bound device, opened from the device tab, controlled from its screens. */
public class DeviceControlTest extends AppRun {
    static final String MAC = "C0:00:00:00:00:21";

    /** Signed in (on the app's login page) with the device bound as the bind step leaves it, in reach; returns its control screen. */
    private ActControlNew openControl(String code, byte[] type) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        device = StubDevice.install(c, MAC, "Box", type);
        device.setBtAudio(1); // its classic audio is paired to the phone
        ActMainTab main = (ActMainTab) launch();
        int userId = signIn(main, "ctl" + code + "-" + System.nanoTime() + "@example.com");
        server.addDevice(userId, MAC, "Box", code);
        byte[] uid = calbetec.util.HexUtils.intToBytes(userId);
        uid[0] = 1; // as the bind step writes it (command 09)
        device.setBoundUser(uid);
        main.bottomNavigationView.setSelectedItemId(R.id.action_home);
        tab = frag(main.getSupportFragmentManager(), FragTabDevice.class, f -> true);
        tab.onRefresh(tab.smartRefreshLayout); // pulled down: the list with the bound device
        await(() -> tab.adapter.getData().size() == 1);
        tapItem(tab.reDevs, 0); // connect
        run(() -> GParams.getInstance().isSynResult());
        tapItem(tab.reDevs, 0); // open
        run(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (ActControlNew) follow(main);
    }

    /** Like await, with the main looper's clock moving on (the app's BLE steps are posted with delays). */
    static void run(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 40000; // the status read waits up to 1 s per command
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    StubDevice device;

    /** The device goes out of reach after each test, so the next one starts with nothing connected. */
    @After
    public void takeDeviceAway() {
        if (device == null) return;
        device.remove();
        run(() -> ble.BleManager.getInstance().getFirstDevice() == null && !GParams.getInstance().isSynResult());
        GParams.getInstance().reset(); // the state kept in memory back to what a new start of the app has
        calbetec.util.GlobalState.wnTreeMap.clear(); // the light library cached per kind, not per device type
        calbetec.util.GlobalState.lightPageMap.clear();
    }
    FragTabDevice tab;

    /** The first fragment of this class on the screen (nested ones too) that passes the check. */
    static <T> T frag(FragmentManager fm, Class<T> cls, Predicate<T> ok) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && ok.test(cls.cast(f))) return cls.cast(f);
            if (f.isAdded()) {
                T t = frag(f.getChildFragmentManager(), cls, ok);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void tapItem(RecyclerView re, int position) {
        tapItem(re, position, View.NO_ID);
    }

    /** A tap on the item, or on its child view with that id. */
    static void tapItem(RecyclerView re, int position, int child) {
        re.scrollToPosition(position);
        re.measure(0, 0);
        re.layout(0, 0, 1080, 1920);
        View item = re.findViewHolderForAdapterPosition(position).itemView;
        (child == View.NO_ID ? item : item.findViewById(child)).performClick();
    }

    /** Opens a time picker from the popup's row, turns its wheels and confirms. */
    static void pickTime(FragmentActivity a, int row, int hour, int minute) {
        popup(a, row).performClick();
        idle();
        com.synevia.calbetec.views.myviews.timepicker.SingleDateAndTimePicker wheels =
                (com.synevia.calbetec.views.myviews.timepicker.SingleDateAndTimePicker) popup(a, R.id.pop_time_select_picker);
        wheels.hourPicker.setValue(hour);
        wheels.minutePicker.setValue(minute);
        popup(a, R.id.pop_time_select_comfirn).performClick();
        idle();
    }

    /** The user moves a slider one step down; returns the new level. */
    static int slide(View v) {
        SeekBar bar = (SeekBar) v;
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        return bar.getProgress();
    }

    @Test
    public void controlOminiFromItsScreenAndLightLibrary() throws Exception {
        ActControlNew ctl = openControl("0101", new byte[]{1, 1});
        assertTrue(ctl.devController != null);
        // power: everything off -> on (light and sound), then sound off with its own switch
        ctl.findViewById(R.id.act_control_power_switch).performClick();
        run(() -> device.isLightOn() && device.isPlaying() && GParams.getInstance().isPlaying());
        ctl.findViewById(R.id.act_control_sound_switch).performClick();
        run(() -> !device.isPlaying());
        int volume = slide(ctl.findViewById(R.id.act_control_seek_volume));
        int bright = slide(ctl.findViewById(R.id.act_control_seek_bright));
        run(() -> device.getVolume() == volume && device.getBrightness() == bright);
        ctl.findViewById(R.id.act_control_light_mod_sw).performClick(); // breath: a colour from the bar keeps the light breathing
        idle();
        byte[] steady = device.getColour63();
        Thread.sleep(50); // past the bar's 40 ms throttle
        ctl.findViewById(R.id.act_control_seek_color).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        GParams g = GParams.getInstance();
        run(() -> Arrays.equals(Arrays.copyOf(device.getColour62(), 5), new byte[]{2, 1, g.getCustom_r(), g.getCustom_g(), g.getCustom_b()}));
        assertArrayEquals(steady, device.getColour63());
        ctl.findViewById(R.id.act_control_light_mod_sw).performClick(); // and steady again
        idle();
        ctl.findViewById(R.id.act_control_dt_par).performClick(); // the device's timer: 1 h 30, the second preset
        idle();
        clickItem((RecyclerView) popup(ctl, R.id.pop_dev_downtime_re), 1);
        popup(ctl, R.id.pop_dev_downtime_start).performClick();
        run(() -> Math.abs(device.getTimerLeft() - 90 * 60) < 5);
        // sound choice: the device's own sounds in the library (FragOfflineWn, a page per group: FragOfflineRe)
        ctl.findViewById(R.id.act_control_sound_more).performClick();
        ActMax max = (ActMax) follow(ctl);
        run(() -> max.re.getAdapter() != null);
        tapItem(max.re, 2);
        run(() -> frag(max.getSupportFragmentManager(), FragOfflineRe.class, f -> f.recyclerView.getAdapter() != null) != null);
        RecyclerView offline = frag(max.getSupportFragmentManager(), FragOfflineRe.class, f -> true).recyclerView;
        tapItem(offline, 2);
        touchUp(offline.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_dev_audio_v), 0, 0, 5, 5); // "Fan"
        run(() -> device.getSoundLevel() == 3);
        max.finish();
        // the light library (ActLight: FragTreeWn of this type's lights, FragLight)
        ctl.findViewById(R.id.act_control_light_more).performClick();
        FragmentActivity light = (FragmentActivity) follow(ctl);
        run(() -> frag(light.getSupportFragmentManager(), FragLight.class, f -> f.adapter != null && f.adapter.getData().size() > 0) != null);
        tapItem(frag(light.getSupportFragmentManager(), FragLight.class, f -> true).recyclerView, 0); // "Ember" 255,80,0
        run(() -> Arrays.equals(device.getColour63(), new byte[]{-1, -1, 80, 0, 0}));
        light.finish();
        // play mode: the phone plays through the device; the phone's volume keys re-read its volume
        ctl.finish();
        tab.reDevs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_device_segment_mode_online).performClick();
        assertEquals(1, GParams.getInstance().getPlayArea());
        device.setVolume(volume + 7);
        tab.getActivity().onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null);
        run(() -> GParams.getInstance().getVolume() == volume + 7);
    }

    @Test
    public void lightGridAndColoursAndSoundChoice() throws Exception {
        ActControlNew ctl = openControl("0202", new byte[]{2, 2});
        run(() -> ctl.devOmini.adapter != null);
        tapItem(ctl.devOmini.recyclerView, 1); // sound choice: the device's sounds by group
        run(() -> frag(ctl.getSupportFragmentManager(), FragAudioGroup.class, f -> f.adapter != null) != null);
        RecyclerView group = frag(ctl.getSupportFragmentManager(), FragAudioGroup.class, f -> f.adapter != null).recyclerView;
        tapItem(group, 0);
        RecyclerView sounds = group.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_dev_audio_group_re);
        tapItem(sounds, 1);
        touchUp(sounds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_dev_audio_v), 0, 0, 5, 5); // "Waves"
        run(() -> device.getSoundLevel() == 2);
        FragAudioGroup audio = frag(ctl.getSupportFragmentManager(), FragAudioGroup.class, f -> f.adapter != null);
        run(() -> audio.adapter.getItem(0).getCurIndex() == 1); // the device plays it: the page shows it chosen, at the device's volume
        assertEquals(device.getVolume(), audio.adapter.getItem(0).getData().get(1).getProc());
        tapItem(ctl.devOmini.recyclerView, 2); // the light page: the light library of this type
        run(() -> frag(ctl.getSupportFragmentManager(), FragLight.class, f -> f.adapter != null && f.adapter.getData().size() > 0) != null);
        FragLight lights = frag(ctl.getSupportFragmentManager(), FragLight.class, f -> f.adapter != null && f.adapter.getData().size() > 0);
        tapItem(lights.recyclerView, 0); // "Amber" 255,170,0
        run(() -> device.getColour63()[1] == (byte) 255 && device.getColour63()[2] == (byte) 170 && device.getBrightness() == lights.adapter.getItem(0).getBrightnessUse());
        ctl.findViewById(R.id.act_control_rightmenu_tv).performClick(); // DIY: the custom colour popup
        idle();
        touchUp(popup(ctl, R.id.pop_custom_color_hsv), 600, 600, 599, 300); // the colour wheel (HSVPannel): its right rim is pure red
        run(() -> Arrays.equals(device.getColour63(), new byte[]{-1, -1, 0, 0, 0}));
        popup(ctl, R.id.pop_custom_color_breath).performClick();
        popup(ctl, R.id.pop_custom_color_warm).performClick();
        run(() -> device.getColour62()[0] == 2 && device.getColour62()[5] == (byte) 0xFF);
    }

    @Test
    public void nightLightLevelScheduleAndClock() throws Exception {
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
        ActControlNew ctl = openControl("0501", new byte[]{5, 1});
        assertTrue(ctl.devConfig != null);
        ctl.findViewById(R.id.act_control_setting).performClick(); // device info
        idle();
        popup(ctl, R.id.pop_devinfo_devlight_par).performClick(); // the LED settings
        idle();
        popup(ctl, R.id.pop_ledset_night_sw).performClick(); // night light on: 22:00 to 7:00 at level 4
        run(() -> Arrays.equals(device.getLed(), new byte[]{22, 0, 7, 0, 4}));
        touchUp(popup(ctl, R.id.ledlight_normal_seek), 900, 60, 5 * 100 + 20, 30); // the level: 5
        run(() -> Arrays.equals(device.getLed(), new byte[]{5}));
        pickTime(ctl, R.id.pop_ledset_night_starttime_par, 7, 0); // a start equal to the end is refused
        pickTime(ctl, R.id.pop_ledset_night_endtime_par, 6, 30);
        run(() -> Arrays.equals(device.getLed(), new byte[]{22, 0, 6, 30, 4}));
        popup(ctl, R.id.pop_ledset_night_sw).performClick(); // night light off
        run(() -> Arrays.equals(device.getLed(), new byte[]{0, 0, 0, 0, 4}));
        popup(ctl, R.id.pop_ledset_close).performClick();
        ctl.findViewById(R.id.frag_config_menu_adjust).performClick(); // the device clock set from the phone
        idle();
        assertTrue(((android.widget.TextView) popup(ctl, R.id.pop_adjust_time)).getText().toString().matches("\\d\\d:\\d\\d")); // its time as the phone shows it: 24 hours
        popup(ctl, R.id.pop_adjust_confirm).performClick();
        run(() -> device.getTime() != null);
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK), device.getTime()[3]); // the weekday, Sunday 1
    }

    @Test
    public void buttonKeysSwitchAndSound() throws Exception {
        ActControlNew ctl = openControl("0501", new byte[]{5, 1});
        run(() -> ctl.devConfig.menuAdapter != null);
        tapItem(ctl.devConfig.recyclerView, 2); // the library: the device's sounds, each "send to my device"
        run(() -> frag(ctl.getSupportFragmentManager(), FragWhiteNoise.class, f -> f.adapter != null && f.adapter.getData().size() > 1) != null);
        FragWhiteNoise library = frag(ctl.getSupportFragmentManager(), FragWhiteNoise.class, f -> f.adapter != null);
        int sent = library.adapter.getItem(0).getCode();
        tapItem(library.recyclerView, 0, R.id.item_home_wn_save2dev);
        FragmentActivity drawlay = (FragmentActivity) follow(ctl); // ActDrawlayout: the key groups (FragDrawlayButton)
        run(() -> frag(drawlay.getSupportFragmentManager(), FragButtonKeys.class, f -> f.groupIndex == 1 && f.adapter != null) != null);
        frag(drawlay.getSupportFragmentManager(), FragDrawlayButton.class, f -> true).segmentedButtonGroup.getChildAt(1).performClick();
        drawlay.findViewById(R.id.frag_drawlay_buttonkey_replace_single).performClick(); // the second group's keys
        ActButtonKey keys = (ActButtonKey) follow(drawlay);
        RecyclerView list = keys.orderFragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < 9; i++) // keys 10..18 off: the last one switched on stays on (all off is refused)
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_buttonkey_len_sw).performClick();
        com.chad.library.adapter.base.module.BaseDraggableModule drag = keys.orderFragment.adapter.getDraggableModule();
        RecyclerView.ViewHolder on = list.findViewHolderForAdapterPosition(8), above = list.findViewHolderForAdapterPosition(7);
        drag.onItemDragStart(on); // reorder: the key left on dragged one up, so it becomes key 17
        drag.onItemDragMoving(on, above);
        drag.onItemDragEnd(on);
        tapItem(list, 1); // key 11: pick its sound from the device's sounds
        FragmentActivity belong = (FragmentActivity) follow(keys);
        run(() -> frag(belong.getSupportFragmentManager(), FragWhiteNoise.class, f -> f.adapter != null && f.adapter.getData().size() > 1) != null);
        FragWhiteNoise sounds = frag(belong.getSupportFragmentManager(), FragWhiteNoise.class, f -> f.adapter != null && f.adapter.getData().size() > 1);
        int code = sounds.adapter.getItem(1).getCode();
        tapItem(sounds.recyclerView, 1);
        idle();
        assertTrue(belong.isFinishing());
        keys.findViewById(R.id.frag_button_order_done).performClick();
        run(() -> device.getButtonKeys().get(9)[1] == 0 && device.getButtonKeys().get(10)[2] == code && device.getButtonKeys().get(17)[1] == 0);
        assertEquals(1, device.getButtonKeys().get(16)[1]);
        // the library's sound put straight on key 12 in the group shown, then done
        tapItem(frag(drawlay.getSupportFragmentManager(), FragButtonKeys.class, f -> f.groupIndex == 1).recyclerView, 2);
        drawlay.findViewById(R.id.lay_frag_content_done).performClick();
        run(() -> device.getButtonKeys().get(11)[2] == sent && drawlay.isFinishing());
        // a whole group from the server's key groups (FragButtonKeyGroupContainer, FragButtonGroupList): "Home" on the second group
        tapItem(library.recyclerView, 0, R.id.item_home_wn_save2dev);
        FragmentActivity again = (FragmentActivity) follow(ctl);
        run(() -> frag(again.getSupportFragmentManager(), FragButtonKeys.class, f -> f.groupIndex == 1 && f.adapter != null) != null);
        frag(again.getSupportFragmentManager(), FragDrawlayButton.class, f -> true).segmentedButtonGroup.getChildAt(1).performClick();
        again.findViewById(R.id.frag_drawlay_buttonkey_replace_byam).performClick();
        ActButtonKey groups = (ActButtonKey) follow(again);
        run(() -> groups.groupFragment.fragments != null && groups.groupFragment.fragments.get(0).adapter != null);
        tapItem(groups.groupFragment.fragments.get(0).recyclerView, 1);
        run(() -> frag(groups.getSupportFragmentManager(), FragButtonKeys.class, f -> f.buttonKeys.size() == 2) != null); // Fan, Clock
        groups.findViewById(R.id.frag_buttonkeys_done).performClick();
        run(() -> device.getButtonKeys().get(9)[2] == 3 && device.getButtonKeys().get(10)[2] == 5 && server.getDevices().stream() // and the server's record
                .anyMatch(d -> d.get("customWhiteNoiseData").getAsString().matches(".*List\":\\[(\\{[^}]*\\},){9}\\{\"name\":\"Fan\"[^}]*\\},\\{\"name\":\"Clock\".*"))); // keys 10, 11
    }
}
