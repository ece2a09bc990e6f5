package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.service.ServicePlayer;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActFindAndBindDev;
import com.synevia.calbetec.views.frags.FragBindUnlock;
import com.synevia.calbetec.views.frags.FragAlarms;
import com.synevia.calbetec.views.frags.FragRoutine;
import com.synevia.calbetec.views.frags.FragSceneOminiPro;
import com.synevia.calbetec.views.frags.FragTabDevice;
import com.synevia.calbetec.views.myviews.timepicker.SingleDateAndTimePicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.popup.ScenePopup;
import stubdevice.StubDevice;
import testutil.AppRun;

/** Alarms and scenes on a bound device (with the alarm dialog's ColorSelectPopup), and a ringing alarm. */
public class DeviceAlarmTest extends AppRun {
    StubDevice device;

    static void tapRow(RecyclerView list, int position) {
        idle();
        row(list, position).performClick();
        idle();
    }

    /** Signs in, binds the stand-in device on the bind screens (scan, pick, bind, its status read, named) and opens its control page. */
    ActControlNew controlPage(String mac, byte[] type) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device = StubDevice.install(RuntimeEnvironment.getApplication(), mac, "Box", type);
        Activity main = launch();
        signIn(main, "alarm" + mac.hashCode() + "@example.com");
        ((com.synevia.calbetec.views.acts.ActMainTab) main).bottomNavigationView.setSelectedItemId(R.id.action_home);
        FragTabDevice tab = frag((FragmentActivity) main, FragTabDevice.class);
        ActFindAndBindDev bind = pickScanned(tab, String.format("%02d%02d", type[0], type[1]));
        bind.findViewById(R.id.act_findbind_next).performClick();
        awaitLong(() -> bind.step == bind.stepClassic && GParams.getInstance().isSynResult() && device.getBoundUser() != null);
        bind.findViewById(R.id.act_findbind_skip).performClick();
        idle();
        ((FragBindUnlock) bind.currentFragment).etName.setText("Box");
        bind.findViewById(R.id.act_findbind_next).performClick();
        await(bind::isFinishing);
        return (ActControlNew) follow(bind);
    }

    /** The device's record on the server: field "data" (alarms) or "profileData" (scenes). */
    String serverData(String field) {
        for (com.google.gson.JsonObject d : server.getDevices()) {
            if (d.get("macAddr").getAsString().equals(device.getMac())) return d.get(field).getAsString();
        }
        throw new AssertionError("not on the server");
    }

    /** Adds an alarm on the alarms page with its light on, from on to off, and taps save. */
    static void saveNewLightAlarm(ActControlNew ctl, FragAlarms alarms, int onHour, int onMinute, int offHour, int offMinute) {
        alarms.getView().findViewById(R.id.frag_alarms_add).performClick();
        idle();
        View dialog = alarms.editDialog.getContentView();
        if (!dialog.findViewById(R.id.timer_setting_seek_bright).isEnabled()) dialog.findViewById(R.id.timer_setting_seek_bright_img).performClick();
        await(() -> dialog.findViewById(R.id.timer_setting_seek_bright).isEnabled());
        pickTime(ctl, dialog, R.id.timer_setting_time_on_par, onHour, onMinute);
        pickTime(ctl, dialog, R.id.timer_setting_time_off_par, offHour, offMinute);
        dialog.findViewById(R.id.timer_setting_save).performClick();
    }

    /** Picks a time in the alarm dialog's time popup (on or off row) and confirms it. */
    static void pickTime(FragmentActivity a, View dialog, int row, int hour, int minute) {
        dialog.findViewById(row).performClick();
        idle();
        View pop = a.getSupportFragmentManager().findFragmentByTag("TimePopup").getView();
        SingleDateAndTimePicker picker = pop.findViewById(R.id.pop_time_select_picker);
        picker.hourPicker.setValue(hour);
        picker.minutePicker.setValue(minute);
        pop.findViewById(R.id.pop_time_select_comfirn).performClick();
        idle();
    }

    /** Binding and alarms in one walk (scan, connect, bind, status read, alarm written and shown, on the device), a ringing alarm and routines on a Cocoon Pro. */
    @Test
    public void alarmsAndRoutinesOnTheDevice() throws Exception {
        ActControlNew ctl = controlPage("C0:00:00:00:00:03", new byte[]{5, 1});
        await(() -> frag(ctl, FragAlarms.class) != null);
        FragAlarms alarms = frag(ctl, FragAlarms.class);
        // add: with light and sound off the dialog refuses; light on, 07:00-07:30, saved
        alarms.getView().findViewById(R.id.frag_alarms_add).performClick();
        idle();
        View dialog = alarms.editDialog.getContentView();
        dialog.findViewById(R.id.timer_setting_save).performClick();
        idle();
        assertEquals(ctl.getString(R.string.alarm_sound_audio_alloff), lastTip());
        dialog.findViewById(R.id.timer_setting_seek_bright_img).performClick();
        await(() -> device.getBrightness() == 30 && dialog.findViewById(R.id.timer_setting_seek_bright).isEnabled());
        // the light row's colour popup (ColorSelectPopup), its custom colour: red on the wheel, breathing
        dialog.findViewById(R.id.timer_setting_light_par).performClick();
        idle();
        popup(ctl, R.id.pop_timer_color_custom).performClick();
        idle();
        touchUp(popup(ctl, R.id.pop_custom_color_hsv), 600, 600, 599, 300);
        popup(ctl, R.id.pop_custom_color_breath).performClick();
        popup(ctl, R.id.pop_custom_color_close).performClick();
        idle();
        pickTime(ctl, dialog, R.id.timer_setting_time_on_par, 7, 0);
        pickTime(ctl, dialog, R.id.timer_setting_time_off_par, 7, 30);
        dialog.findViewById(R.id.timer_setting_save).performClick();
        await(() -> device.getAlarms().size() == 1 && serverData("data").contains("07:00") && !alarms.editDialog.isShowing());
        byte[] saved = device.getAlarms().get(0); // R, G, B at 6-8, the light mode in 13's high half
        assertTrue(saved[6] == -1 && saved[7] == 0 && saved[8] == 0 && saved[13] >> 4 == 2 && serverData("data").contains("\"lightModel\":2"));
        // the device rings alarm 0 and the screen shows it; the headset's play key (to the
        // running player service) stops it with 84
        startService(ServicePlayer.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo(); // as the system lists it
        running.service = new ComponentName(ctl, ServicePlayer.class);
        shadowOf((ActivityManager) ctl.getSystemService(Context.ACTIVITY_SERVICE)).setServices(java.util.Collections.singletonList(running));
        device.ringAlarm(0);
        await(() -> ctl.alarmDialog != null && ctl.alarmDialog.isShowing());
        ctl.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        await(() -> device.getRingingAlarm() == -1 && !GParams.getInstance().isAlarming() && ctl.alarmDialog == null);
        // edit: the row opens the dialog; on at 06:30, Saturday and Sunday unticked
        RecyclerView rows = alarms.recyclerView;
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        idle();
        pickTime(ctl, alarms.editDialog.getContentView(), R.id.timer_setting_time_on_par, 6, 30);
        alarms.editDialog.getContentView().findViewById(R.id.timer_setting_repeat_par).performClick();
        idle();
        RecyclerView week = (RecyclerView) popup(ctl, R.id.pop_week_re);
        row(week, 6);
        for (String day : new String[]{"Every Saturday", "Every Sunday"}) ((View) find(week, day).getParent()).performClick();
        popup(ctl, R.id.pop_week_submit).performClick();
        assertEquals(ctl.getString(R.string.workday), ((TextView) alarms.editDialog.getContentView().findViewById(R.id.timer_setting_time_off_repeat)).getText().toString());
        alarms.editDialog.getContentView().findViewById(R.id.timer_setting_save).performClick();
        await(() -> device.getAlarms().get(0)[2] == 6 && device.getAlarms().get(0)[1] == 0x3E && serverData("data").contains("\"startTime\":\"06:30\"")
                && alarms.adapter.getItem(0).getStartTime().equals("06:30"));
        // switch off
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_timer_cb).performClick();
        await(() -> (device.getAlarms().get(0)[0] & 0x20) == 0 && device.getAlarms().get(0)[2] == 6
                && serverData("data").contains("\"alarmSwitch\":0"));
        // a crossing alarm crossing it (07:00-07:15) is refused with the conflict, nothing is written
        saveNewLightAlarm(ctl, alarms, 7, 0, 7, 15);
        idle();
        assertTrue(ctl.getSupportFragmentManager().findFragmentByTag("DialogFactory") != null);
        assertEquals(1, device.getAlarms().size());
        ((androidx.fragment.app.DialogFragment) ctl.getSupportFragmentManager().findFragmentByTag("DialogFactory")).dismiss();
        // delete: "no" keeps it, "confirm" deletes it
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_timer_del).performClick();
        idle();
        ctl.deleteDialog.getView().findViewWithTag(Boolean.TRUE).performClick();
        idle();
        assertEquals(1, device.getAlarms().size());
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_timer_del).performClick();
        idle();
        ctl.deleteDialog.getView().findViewWithTag(Boolean.FALSE).performClick();
        await(() -> device.getAlarms().isEmpty() && serverData("data").contains("\"alarmClocksNum\":\"0\""));
        // an alarm ending at midnight (22:00-00:00), reopened on a phone set to 24-hour time, ends at 00:00
        saveNewLightAlarm(ctl, alarms, 22, 0, 0, 0);
        await(() -> device.getAlarms().size() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        android.provider.Settings.System.putString(ctl.getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        idle();
        assertEquals("00:00", ((TextView) alarms.editDialog.getContentView().findViewById(R.id.timer_setting_time_off)).getText().toString());
        alarms.editDialog.dismiss();

        // the routines (Cocoon Pro: built in, kept in the device record) run, edited, switched off, reordered
        assertEquals(3, device.getScenes().size());
        await(() -> frag(ctl, FragRoutine.class) != null);
        FragRoutine routines = frag(ctl, FragRoutine.class);
        await(() -> routines.adapter.getData().size() == 3);
        // run: a tap on the routine
        tapRow(routines.recyclerView, 0);
        await(() -> device.getRunningScene() == 0);
        // edit "Sleep" in the list of all routines: sound off is refused (nothing on), light on is kept
        routines.getView().findViewById(R.id.frag_routine_edit).performClick();
        idle();
        ScenePopup all = routines.dialog;
        RecyclerView sceneRows = all.getContentView().findViewById(R.id.pop_scene_re);
        row(sceneRows, 1).findViewById(R.id.content).performClick();
        idle();
        View sceneDialog = all.editDialog.getContentView();
        sceneDialog.findViewById(R.id.timer_setting_seek_volume_img).performClick();
        idle();
        sceneDialog.findViewById(R.id.timer_setting_save).performClick();
        idle();
        assertEquals(ctl.getString(R.string.alarm_sound_audio_alloff), lastTip());
        sceneDialog.findViewById(R.id.timer_setting_seek_bright_img).performClick();
        await(() -> sceneDialog.findViewById(R.id.timer_setting_seek_bright).isEnabled());
        sceneDialog.findViewById(R.id.timer_setting_save).performClick();
        await(() -> device.getScenes().get(1)[1] == 3 && device.getScenes().get(1)[7] == 30 && !all.editDialog.isShowing());
        // switch "Wake up" off
        row(sceneRows, 2).findViewById(R.id.item_scene_cb).performClick();
        await(() -> (device.getScenes().get(2)[1] & 1) == 0 && serverData("profileData").matches(".*\"alarmSwitch\":0.*"));
        // reorder: "Wind down" dragged below "Sleep"
        com.chad.library.adapter.base.module.BaseDraggableModule drag = all.adapter.getDraggableModule();
        RecyclerView.ViewHolder first = sceneRows.getChildViewHolder(row(sceneRows, 0)), second = sceneRows.getChildViewHolder(row(sceneRows, 1));
        drag.onItemDragStart(first);
        drag.onItemDragMoving(first, second);
        drag.onItemDragEnd(first);
        awaitLong(() -> device.getScenes().get(0)[1] == 3 && device.getScenes().get(1)[7] == 40
                && serverData("profileData").matches(".*\"alarmIndex\":0,[^}]*Sleep.*\"alarmIndex\":1,[^}]*Wind down.*"));
    }

    /** On a Mona: its scenes (kept in the device record only) added, run and deleted. */
    @Test
    public void scenesOnTheDevice() throws Exception {
        ActControlNew ctl = controlPage("C0:00:00:00:00:04", new byte[]{2, 1});
        await(() -> ctl.findViewById(R.id.act_control_sce_par) != null);
        ctl.findViewById(R.id.act_control_sce_par).performClick();
        idle();
        View scenes = ctl.getSupportFragmentManager().findFragmentByTag("MiniScenePopup").getView();
        scenes.findViewById(R.id.pop_scene_add).performClick();
        idle();
        View dialog = ctl.getSupportFragmentManager().findFragmentByTag("AlarmDialog").getView();
        if (!dialog.findViewById(R.id.timer_setting_seek_bright).isEnabled()) dialog.findViewById(R.id.timer_setting_seek_bright_img).performClick();
        await(() -> dialog.findViewById(R.id.timer_setting_seek_bright).isEnabled());
        dialog.findViewById(R.id.timer_setting_save).performClick();
        await(() -> serverData("profileData").contains("\"profileNum\":1")
                && ctl.getSupportFragmentManager().findFragmentByTag("AlarmDialog") == null);
        // run: a tap on the scene sets the device as the scene says (light, colour, timer)
        RecyclerView rows = scenes.findViewById(R.id.pop_scene_re);
        int before = device.getReceived().size();
        row(rows, 0).findViewById(R.id.content).performClick();
        await(() -> device.getReceived().subList(before, device.getReceived().size()).stream().anyMatch(b -> b[1] == 0x63));
        // delete, confirmed
        row(rows, 0).findViewById(R.id.item_sceneominipro_close).performClick();
        idle();
        ctl.deleteDialog.getView().findViewWithTag(Boolean.FALSE).performClick();
        await(() -> serverData("profileData").contains("\"profileNum\":0") && app.popup.LoadingHelper.instance.loadingDialog == null);
        // on a Mona: its alarm list (AlarmPopup), one added at 06:15
        ctl.findViewById(R.id.act_control_scl_par).performClick();
        idle();
        ctl.getSupportFragmentManager().findFragmentByTag("AlarmPopup").getView().findViewById(R.id.pop_timers_add).performClick();
        idle();
        View alarm = ctl.getSupportFragmentManager().findFragmentByTag("AlarmDialog").getView();
        if (!alarm.findViewById(R.id.timer_setting_seek_bright).isEnabled()) alarm.findViewById(R.id.timer_setting_seek_bright_img).performClick();
        await(() -> alarm.findViewById(R.id.timer_setting_seek_bright).isEnabled());
        pickTime(ctl, alarm, R.id.timer_setting_time_on_par, 6, 15);
        alarm.findViewById(R.id.timer_setting_save).performClick();
        await(() -> device.getAlarms().size() == 1 && serverData("data").contains("06:15") && app.popup.LoadingHelper.instance.loadingDialog == null);
    }

    /** On a Mona Pro: its control page's first page lists the switched-on routines (FragSceneOminiPro); run, switched off, deleted. */
    @Test
    public void routinesOnAMonaPro() throws Exception {
        ActControlNew ctl = controlPage("C0:00:00:00:00:05", new byte[]{2, 2});
        awaitLong(() -> frag(ctl, FragSceneOminiPro.class) != null && frag(ctl, FragSceneOminiPro.class).adapter.getData().size() == 3);
        FragSceneOminiPro scenes = frag(ctl, FragSceneOminiPro.class);
        await(() -> device.getScenes().size() == 3);
        // run: a tap on "Sleep"
        row(scenes.recyclerView, 1).findViewById(R.id.content).performClick();
        await(() -> device.getRunningScene() == 1);
        // "Wake up" switched off, confirmed: off on the device and in the record, the page lists two
        row(scenes.recyclerView, 2).findViewById(R.id.item_sceneominipro_close).performClick();
        idle();
        ctl.getSupportFragmentManager().findFragmentByTag("DialogFactory").getView().findViewWithTag(Boolean.FALSE).performClick();
        await(() -> (device.getScenes().get(2)[1] & 1) == 0 && serverData("profileData").contains("\"alarmSwitch\":0") && scenes.adapter.getData().size() == 2);
        // "Wind down" deleted in the list of all (MiniScenePopup), confirmed
        scenes.getView().findViewById(R.id.fragscenetitle_edit).performClick();
        idle();
        scenes.menuDialog.getContentView().findViewById(R.id.pop_scene_add).performClick(); // a new one is refused on this type
        idle();
        ctl.getSupportFragmentManager().findFragmentByTag("AlarmDialog").getView().findViewById(R.id.timer_setting_save).performClick();
        idle();
        assertTrue(device.getScenes().size() == 3 && app.popup.LoadingHelper.instance.loadingDialog == null);
        row(scenes.menuDialog.getContentView().findViewById(R.id.pop_scene_re), 0).findViewById(R.id.content).performLongClick(); // its menu: edit, delete
        idle();
        find(ctl.getSupportFragmentManager().findFragmentByTag("MenuPopupWindow").getView(), ctl.getString(R.string.delete)).performClick();
        idle();
        ctl.deleteDialog.getView().findViewWithTag(Boolean.FALSE).performClick();
        await(() -> serverData("profileData").contains("\"profileNum\":2") && !serverData("profileData").contains("Wind down")
                && app.popup.LoadingHelper.instance.loadingDialog == null); // the reply taken in: the waiting view, kept across tests, is gone
    }
}
