package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActOta;
import com.synevia.calbetec.views.frags.FragTabDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.nio.file.Files;
import java.util.Arrays;

import adapter.LogAdapter;
import calbetec.util.PrefsUtil;
import stubdevice.StubDevice;
import stubserver.StubServer;
import testutil.AppRun;

/** Firmware update, device resources and the debug panel, from the device tab. */
public class DeviceOtaTest extends AppRun {

    StubDevice device;

    /** The device goes away, so that it does not carry over to the next test. */
    @After
    public void switchOff() {
        device.remove();
        await(() -> ble.BleManager.getInstance().getFirstDevice() == null);
    }

    /**
     * Launches the app and signs in (the login page), with a type 05 01 device bound as the bind step
     * leaves it; pulls the device list and taps the card, which connects and syncs it.
     */
    FragTabDevice connect(StubDevice d) throws Exception {
        Activity main = launch();
        int id = signIn(main, "ota" + System.nanoTime() + "@x.example");
        server.addDevice(id, d.getMac(), "Cocoon", "0501");
        d.setBoundUser(new byte[]{1, (byte) (id >> 16), (byte) (id >> 8), (byte) id});
        FragTabDevice tab = null;
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof FragTabDevice) tab = (FragTabDevice) f;
        FragTabDevice t = tab;
        t.onRefresh(t.smartRefreshLayout);
        await(() -> t.adapter.getData().size() == 1);
        t.onItemClick(t.adapter, t.reDevs, 0);
        await(() -> t.adapter.getItem(0).isCanGoCtr()); // connected and synced
        return t;
    }

    /** Taps the view showing text under root (the dialogs built in code have no ids). */
    static void tap(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) root.performClick();
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), text);
        idle();
    }

    /** The update notice on the control page, then ActOta sends the server's firmware to the device. */
    @Test
    public void firmwareUpdateFromTheNotice() throws Exception {
        StubDevice d = device = StubDevice.install(RuntimeEnvironment.getApplication(), "C0:00:00:00:05:01", "Cocoon", new byte[]{5, 1});
        d.setFirmwareVersion(1, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        FragTabDevice tab = connect(d);
        tab.onItemClick(tab.adapter, tab.reDevs, 0); // the type's images are loaded first
        Activity main = tab.getActivity();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(new File(main.getCacheDir(), "type/0501").list().length > 0);
        ActControlNew control = (ActControlNew) follow(main);
        await(() -> control.otaNotifyPopup != null && control.otaNotifyPopup.getContentView() != null);
        control.otaNotifyPopup.getContentView().findViewById(R.id.pop_ota_notify_continue).performClick();
        ActOta ota = (ActOta) follow(control);
        ota.findViewById(R.id.pop_ota_start).performClick();
        await(() -> ota.progress > 0);
        d.disconnect(); // out of reach halfway: the error is shown and the update can be started again
        await(() -> ota.vErrorInfoPar.getVisibility() == View.VISIBLE);
        assertEquals(0, ota.otaStatus);
        assertEquals(null, d.getOtaImage());
        ota.findViewById(R.id.pop_ota_start).performClick();
        await(() -> ota.otaStatus == 2);
        byte[] fw = Files.readAllBytes(StubServer.findDataDir().resolve("images/fw_0501_1.0.1.bin"));
        assertArrayEquals(fw, d.getOtaImage());
        assertTrue(control.isFinishing()); // OTARESULT closes the control page
    }

    /** The debug panel sends commands to the device and switches the server. */
    @Test
    public void debugPanelCommandsAndServerSwitch() throws Exception {
        StubDevice d = device = StubDevice.install(RuntimeEnvironment.getApplication(), "C0:00:00:00:05:02", "Cocoon", new byte[]{5, 1});
        Activity main = connect(d).getActivity();
        main.findViewById(R.id.tab_mine_debug).performClick();
        View panel = popup();
        panel.findViewById(R.id.cmd).performClick();
        idle();
        View cmds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        cmds.findViewById(R.id.send).performClick();
        View send = popup();
        tap(send, "确定"); // empty: nothing is sent
        assertEquals(50, d.getVolume());
        ((EditText) ((ViewGroup) send).getChildAt(1)).setText("03 28");
        tap(send, "确定");
        await(() -> d.getVolume() == 40);
        LogAdapter cmdList = (LogAdapter) ((RecyclerView) cmds.findViewById(R.id.cmds_cmd)).getAdapter();
        cmdList.getOnItemClickListener().onItemClick(cmdList, cmds, cmdList.getData().indexOf("读取电量"));
        await(() -> d.getLastCommand() == 8);
        cmds.findViewById(androidx.appcompat.R.id.add).performClick(); // a command added is uploaded to the command store
        android.app.AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.pop_cmd_edit_et_des)).setText("音量30");
        ((EditText) edit.findViewById(R.id.pop_cmd_edit_et_proxy)).setText("03 1e");
        edit.findViewById(R.id.pop_cmd_edit_et_ok).performClick();
        await(() -> "自动上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Object uploaded = PrefsUtil.getPref(main, "cmds", "");
        PrefsUtil.putPref(main, "cmds", "[]"); // changed here: pullserver, your own, brings the uploaded ones back
        cmds.findViewById(R.id.pullserver).performClick();
        tap(popup(), "Confirm");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> uploaded.equals(PrefsUtil.getPref(main, "cmds", "")));
        panel.findViewById(R.id.rgb).performClick(); // the test colours (ColorPopup): the wheel's right rim, pure red
        touchUp(popup().findViewById(R.id.pop_testrgb_hsv), 600, 600, 599, 300);
        await(() -> Arrays.equals(d.getColour63(), new byte[]{-1, -1, 0, 0, 0}));
        panel.findViewById(R.id.monitor).performClick(); // the light monitor: four colour steps, each ramping the brightness 15 -> 100
        android.app.AlertDialog monitor = ShadowAlertDialog.getLatestAlertDialog();
        for (int id : new int[]{R.id.rgb_1_time, R.id.rgb_2_time, R.id.rgb_3_time, R.id.rgb_4_time}) ((EditText) monitor.findViewById(id)).setText("1");
        monitor.findViewById(R.id.start).performClick();
        await(() -> d.getBrightness() == 100 && Arrays.equals(d.getColour63(), new byte[]{-1, 0, -1, -1, 0}) && "点击开始".equals(((TextView) monitor.findViewById(R.id.start)).getText().toString()));
        panel.findViewById(R.id.button).performClick(); // the log files (LogcatWriter's, one a start), the newest opened
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != monitor);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> "空的日志文件".equals(ShadowToast.getTextOfLatestToast())); // no logcat on this host: empty
        panel.findViewById(R.id.tofile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // exported to the phone
        await(() -> main.getExternalCacheDir().list((dir, name) -> name.startsWith(Build.BRAND + "_")).length == 1);
        panel.findViewById(R.id.chserver).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap(popup(), "Confirm");
        await(() -> "https://app.overseas.example/api/".equals(PrefsUtil.getPref(main, "SP_BASEURL", "")));
        assertEquals("", PrefsUtil.getPref(main, "SP_USER_INFO", ""));
    }
}
