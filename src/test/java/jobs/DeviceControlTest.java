package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;
import com.google.gson.JsonObject;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActMainTab;
import com.synevia.calbetec.views.frags.FragTabDevice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import calbetec.util.PrefsUtil;
import stubdevice.StubDevice;
import testutil.AppRun;

/** Jobs 21, 21a, 24, 25: a bound device, opened from the device tab, controlled from its screens. */
public class DeviceControlTest extends AppRun {
    static final String MAC = "C0:00:00:00:00:21";

    /** Signed in with the device bound (as the bind step leaves it), the device in reach; returns its control screen. */
    private ActControlNew openControl(String code, byte[] type) {
        Context c = RuntimeEnvironment.getApplication();
        JsonObject user = server.addUser("ctl" + code + "@example.com", "0123456789abcdef0123456789abcdef");
        String cookie = user.remove("cookie").getAsString();
        PrefsUtil.putPref(c, "SP_USER_INFO", user.toString());
        PrefsUtil.putPref(c, "cookies", "[\"" + cookie + "\"]");
        server.addDevice(user.get("id").getAsInt(), MAC, "Box", code);
        device = StubDevice.install(c, MAC, "Box", type);
        byte[] uid = calbetec.util.HexUtils.intToBytes(user.get("id").getAsInt());
        uid[0] = 1; // as the bind step writes it (command 09)
        device.setBoundUser(uid);
        device.setBtAudio(1); // its classic audio is paired to the phone
        ActMainTab main = (ActMainTab) launch();
        calbetec.util.Logger.setEnabled(true); org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        main.bottomNavigationView.setSelectedItemId(R.id.action_home);
        FragTabDevice tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FragTabDevice) tab = (FragTabDevice) f;
        FragTabDevice t = tab;
        this.tab = tab;
        await(() -> t.adapter.getData().size() == 1);
        if (!device.isConnected()) {
            t.reDevs.findViewHolderForAdapterPosition(0).itemView.performClick();
            run(() -> GParams.getInstance().isSynResult());
        }
        t.reDevs.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(() -> shadowNext(main));
        return (ActControlNew) follow(main);
    }

    /** Like await, with the main looper's clock moving on (the app's BLE steps are posted with delays). */
    static void run(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 40000; // the status read waits up to 1 s per command
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static boolean shadowNext(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null;
    }

    StubDevice device;
    FragTabDevice tab;

    /** The user moves a slider one step down; returns the new level. */
    static int slide(android.view.View v) {
        android.widget.SeekBar bar = (android.widget.SeekBar) v;
        bar.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_LEFT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT));
        return bar.getProgress();
    }

    @Test
    public void job21_controlOminiFromItsScreen() {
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
        // play mode: the phone plays through the device; the phone's volume keys re-read its volume
        ctl.finish();
        tab.reDevs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_device_segment_mode_online).performClick();
        assertEquals(1, GParams.getInstance().getPlayArea());
        device.setVolume(volume + 7);
        tab.getActivity().onKeyUp(android.view.KeyEvent.KEYCODE_VOLUME_UP, null);
        run(() -> GParams.getInstance().getVolume() == volume + 7);
    }
}
