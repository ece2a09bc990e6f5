package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.views.acts.ActBindChoiceType;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActFindAndBindDev;
import com.synevia.calbetec.views.frags.FragBindUnlock;
import com.synevia.calbetec.views.frags.FragTabDevice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

import stubdevice.StubDevice;
import testutil.AppRun;

/** Jobs 18-20 and 27: binding a device, the device tab, device info, classic Bluetooth pairing. */
public class DeviceBindTest extends AppRun {
    static final String MAC = "C0:00:00:00:00:01";

    static FragTabDevice deviceTab(Activity main) {
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragTabDevice) return (FragTabDevice) f;
        }
        throw new AssertionError("no device tab");
    }

    /** The text of the last tip (LoadingHelper.showMessage) on the screen. */
    static String tip(Activity a) {
        idle();
        View v = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("LoadingHelperTip").getView();
        return ((TextView) v.findViewById(R.id.pop_tip_msg)).getText().toString();
    }

    /** Picks a list item as a tap on it does: the adapter's item click listener. */
    static void clickItem(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) list.getAdapter();
        a.getOnItemClickListener().onItemClick(a, list, position);
        idle();
    }

    /** Job 18: add device, type, the two teaching steps, scan and pick, bind, skip classic, name and colour. */
    @Test
    public void findAndBindDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StubDevice device = StubDevice.install(RuntimeEnvironment.getApplication(), MAC, "Mona Pro", new byte[]{2, 2});
        Activity main = launch();
        int uid = signIn(main, "bind@example.com");
        FragTabDevice tab = deviceTab(main);
        tab.getView().findViewById(R.id.frag_device_adddev).performClick();
        ActBindChoiceType choice = (ActBindChoiceType) follow(main);
        await(() -> choice.typeAdapter.getData().size() == 4);
        int type = 0;
        while (!"0202".equals(choice.typeAdapter.getItem(type).getCode())) type++;
        clickItem(choice.recyclerView, type);
        ActFindAndBindDev bind = (ActFindAndBindDev) follow(choice);
        View next = bind.findViewById(R.id.act_findbind_next);
        next.performClick();
        idle();
        next.performClick();
        idle();
        assertEquals(bind.stepSelectDev, bind.step);
        await(() -> bind.deviceAdapter.getData().size() == 1);
        clickItem(bind.reDevs, 0);
        next.performClick();
        await(() -> bind.step == bind.stepClassic);
        byte[] sent = ByteBuffer.allocate(4).putInt(uid).array();
        sent[0] = 1;
        assertArrayEquals(sent, device.getBoundUser());
        JsonObject onServer = server.getDevices().get(0);
        assertEquals(MAC, onServer.get("macAddr").getAsString());
        assertEquals("0202", onServer.get("devType").getAsString());

        bind.findViewById(R.id.act_findbind_skip).performClick();
        idle();
        FragBindUnlock rename = (FragBindUnlock) bind.currentFragment;
        rename.etName.setText("A name far too long for the little box on the shelf");
        next.performClick();
        idle();
        assertEquals(bind.getString(R.string.name_toolong), tip(bind));
        rename.etName.setText("Bedroom");
        clickItem(rename.reColorRe, 1);
        await(() -> GParams.getInstance().isSynResult());
        next.performClick();
        await(bind::isFinishing);
        assertEquals(ActControlNew.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        onServer = server.getDevices().get(0);
        assertEquals("Bedroom", onServer.get("name").getAsString());
        assertEquals(5, onServer.get("deviceCategoryColorId").getAsInt());
    }
}
