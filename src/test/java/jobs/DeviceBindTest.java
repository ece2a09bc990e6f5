package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;
import com.google.gson.JsonObject;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActFindAndBindDev;
import com.synevia.calbetec.views.frags.FragBindUnlock;
import com.synevia.calbetec.views.frags.FragConClassic;
import com.synevia.calbetec.views.frags.FragTabDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

import ble.BleManager;
import stubdevice.StubDevice;
import app.mivofen.BottomPopupFragment;
import testutil.AppRun;

/** Binding a device, the device tab, device info, classic Bluetooth pairing. Drawn as a phone draws. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceBindTest extends AppRun {
    StubDevice device;

    /** The link dropped and the device gone, so the next test starts with nothing connected. */
    @After
    public void dropDevice() {
        if (device != null) device.remove();
        await(() -> BleManager.getInstance().getFirstDevice() == null);
    }

    /** Bluetooth allowed, the device on, a signed-in user it is bound to (server), the tab refreshed. */
    FragTabDevice signedInWithDevice(String email, String mac, byte[] type, String code) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device = StubDevice.install(RuntimeEnvironment.getApplication(), mac, "Box", type);
        Activity main = launch();
        int uid = signIn(main, email);
        FragTabDevice tab = deviceTab(main);
        if (code == null) return tab;
        server.addDevice(uid, mac, "Desk", code);
        device.setBoundUser(uidBytes(uid));
        tab.onRefresh(tab.smartRefreshLayout);
        await(() -> tab.adapter.getData().size() == 1);
        return tab;
    }

    /** The server's record of the device with this MAC, or null. */
    static JsonObject onServer(String mac) {
        for (JsonObject d : server.getDevices()) if (mac.equals(d.get("macAddr").getAsString())) return d;
        return null;
    }

    /** How many times the device was given the time (command 50). */
    int timeSets() {
        int n = 0;
        for (byte[] b : device.getReceived()) if (b[1] == 0x50) n++;
        return n;
    }

    /** The user id as the app sends it to the device (command 09): big-endian, first byte 1. */
    static byte[] uidBytes(int uid) {
        byte[] b = ByteBuffer.allocate(4).putInt(uid).array();
        b[0] = 1;
        return b;
    }

    /** The view with this text (an input line for "") in the dialogs shown, the last first. */
    static View inDialogs(String text) {
        idle();
        for (int i = BottomPopupFragment.instances.size() - 1; i >= 0; i--) {
            View v = BottomPopupFragment.instances.get(i).getView();
            View f = v == null ? null : find(v, text);
            if (f != null) return f;
        }
        throw new AssertionError("no " + text);
    }

    /** Taps the button with this text in the dialogs shown. */
    static void press(String text) {
        inDialogs(text).performClick();
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof EditText && text.isEmpty()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static FragTabDevice deviceTab(Activity main) {
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragTabDevice) return (FragTabDevice) f;
        }
        throw new AssertionError("no device tab");
    }

    /** A device bound to another user refuses the bind: the error, the link dropped, scanning again, nothing on the server. */
    @Test
    public void bindRefusedByDevice() throws Exception {
        FragTabDevice tab = signedInWithDevice("other@example.com", "C0:00:00:00:00:04", new byte[]{2, 2}, null);
        device.setBoundUser(uidBytes(999));
        ActFindAndBindDev bind = pickScanned(tab, "0202");
        bind.findViewById(R.id.act_findbind_next).performClick();
        await(() -> bind.getString(R.string.bind_dev_fail).equals(lastTip()));
        await(() -> !device.isConnected());
        assertEquals(bind.stepSelectDev, bind.step);
        assertTrue(BleManager.getInstance().connectedDevices.isEmpty() && onServer(device.getMac()) == null);
        assertArrayEquals(uidBytes(999), device.getBoundUser());
    }

    /** An Omini on firmware 1.10.0, past the 1.5.0 that the owner check needs, since bound to another user: a tap is refused and drops the link. */
    @Test
    public void connectRefusedByNewerOmini() throws Exception {
        FragTabDevice tab = signedInWithDevice("omini@example.com", "C0:00:00:00:00:05", new byte[]{1, 1}, "0101");
        device.setFirmwareVersion(1, 10, 0);
        device.setBoundUser(uidBytes(999));
        clickItem(tab.reDevs, 0);
        await(() -> tab.getString(R.string.msg_dev_unpared).equals(lastTip()) && !device.isConnected());
        assertArrayEquals(uidBytes(999), device.getBoundUser());
    }

    /** Add device, type, the two teaching steps, scan and pick, bind, classic audio pairing, name and colour. */
    @Test
    public void findAndBindDevice() throws Exception {
        FragTabDevice tab = signedInWithDevice("bind@example.com", "C0:00:00:00:00:01", new byte[]{2, 2}, null);
        device.setClassicMac("C0:00:00:00:01:01");
        Activity main = tab.getActivity();
        int uid = GParams.getInstance().getUserId();
        ActFindAndBindDev bind = pickScanned(tab, "0202");
        layout(bind);
        bind.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))); // the step bar drawn
        View next = bind.findViewById(R.id.act_findbind_next);
        next.performClick();
        await(() -> bind.step == bind.stepClassic);
        assertArrayEquals(uidBytes(uid), device.getBoundUser());
        assertEquals("0202", onServer(device.getMac()).get("devType").getAsString());

        // The classic audio pairing guide, with the system's Bluetooth broadcasts
        FragConClassic classic = (FragConClassic) bind.currentFragment;
        await(() -> "C0:00:00:00:01:01".equals(GParams.getInstance().getClassicMac(device.getMac())));
        BluetoothDevice audio = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:00:00:00:01:01");
        shadowOf(audio).setName("Box");
        shadowOf(audio).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        bind.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, audio));
        idle();
        assertTrue(classic.broadcastReceiver.bonding);
        shadowOf(audio).setBondState(BluetoothDevice.BOND_BONDED);
        bind.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, audio));
        device.classicAudioConnected(true);
        await(() -> bind.step == bind.stepRename);
        assertEquals(2, bind.steps.get(bind.stepClassic).state);
        bind.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, audio));
        idle();
        assertFalse(GParams.getInstance().isClassBTCon());
        FragBindUnlock rename = (FragBindUnlock) bind.currentFragment;
        rename.etName.setText("A name far too long for the little box on the shelf");
        next.performClick();
        idle();
        assertEquals(bind.getString(R.string.name_toolong), lastTip());
        rename.etName.setText("Bedroom");
        clickItem(rename.reColorRe, 1);
        await(() -> GParams.getInstance().isSynResult());
        next.performClick();
        await(bind::isFinishing);
        assertEquals(ActControlNew.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bedroom", onServer(device.getMac()).get("name").getAsString());
        assertEquals(5, onServer(device.getMac()).get("deviceCategoryColorId").getAsInt());
        // the bind page opened again: the device holds its one link, so the scan does not find it and the link stays
        ActFindAndBindDev again = openScan(tab, "0202");
        idle();
        assertTrue(again.deviceAdapter.getData().isEmpty() && device.isConnected() && GParams.getInstance().isSynResult());
    }

    /** The bound device offline, a tap connects it (status, battery), its clock follows a time zone change, it drops, FAQ and user guide. */
    @Test
    public void deviceTab() throws Exception {
        FragTabDevice tab = signedInWithDevice("tab@example.com", "C0:00:00:00:00:02", new byte[]{1, 1}, "0101");
        Activity main = tab.getActivity();
        device.setBattery(35, false);
        assertEquals(View.VISIBLE, tab.banner.getVisibility());
        assertEquals(main.getString(R.string.dev_no_con), tab.tvStatus.getText().toString());
        clickItem(tab.reDevs, 0);
        await(() -> GParams.getInstance().isSynResult());
        assertEquals(main.getString(R.string.connected) + " Desk", tab.tvStatus.getText().toString());
        idle();
        ImageView battery = tab.reDevs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_device_battery);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.drawable.svg_bat_3, shadowOf(battery.getDrawable()).getCreatedFromResId());
        int clockSets = timeSets();
        main.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        await(() -> timeSets() > clockSets);
        device.disconnect();
        await(() -> !tab.adapter.getItem(0).isCanGoCtr());
        assertEquals(main.getString(R.string.dev_no_con), tab.tvStatus.getText().toString());
        tab.getView().findViewById(R.id.frag_device_faq).performClick();
        assertEquals("https://vendor.example/pages/faq", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        idle();
        tab.getView().findViewById(R.id.frag_device_userguide).performClick();
        assertEquals("https://app.example/pages/choose-your-device", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** On the control page, save as schedule (DevSavePopup), device info: firmware version, system volume, rename (empty refused), colour, unbind and delete. */
    @Test
    public void deviceInfo() throws Exception {
        FragTabDevice tab = signedInWithDevice("info@example.com", "C0:00:00:00:00:03", new byte[]{2, 2}, "0202");
        Activity main = tab.getActivity();
        clickItem(tab.reDevs, 0);
        await(() -> GParams.getInstance().isSynResult());
        clickItem(tab.reDevs, 0);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity control = follow(main);
        assertEquals(ActControlNew.class, control.getClass());
        control.findViewById(R.id.act_control_faststore).performClick();
        press(main.getString(R.string.save_light_as_sch));
        assertTrue(popup().findViewById(R.id.timer_setting_nosound) != null); // DevSavePopup's schedule: the alarm editor
        control.findViewById(R.id.act_control_setting).performClick();
        View info = popup();
        assertEquals("1.6.4", ((TextView) info.findViewById(R.id.pop_devinfo_version)).getText().toString());
        assertEquals("40%", ((TextView) info.findViewById(R.id.pop_devinfo_devsysvol_tv)).getText().toString()); // the device's system volume, read on connect
        info.findViewById(R.id.pop_devinfo_name_par).performClick();
        press(main.getString(R.string.confirm));
        assertEquals(main.getString(R.string.illegal_name), lastTip());
        ((EditText) inDialogs("")).setText("Study");
        press(main.getString(R.string.confirm));
        await(() -> "Study".equals(onServer(device.getMac()).get("name").getAsString()));
        info.findViewById(R.id.pop_devinfo_devcolor_tvpar).performClick();
        clickItem(info.findViewById(R.id.pop_devinfo_devcolor_re), 1);
        await(() -> onServer(device.getMac()).get("deviceCategoryColorId").getAsInt() == 5);
        info.findViewById(R.id.pop_devinfo_remove).performClick();
        press(main.getString(R.string.confirm));
        await(() -> onServer(device.getMac()) == null && device.getBoundUser() == null && control.isFinishing());
        await(() -> tab.adapter.getData().isEmpty());
    }
}
