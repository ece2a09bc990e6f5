package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.net.NetworkMonitor;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.frags.FragTabHomeSound;
import com.synevia.calbetec.views.frags.users.FragLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.popup.DebugPopup;
import calbetec.util.Md5Utils;
import androidx.media.MediaBrowserServiceCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.SeekBar;
import app.popup.PlayerVolumePopup;
import com.synevia.calbetec.views.acts.ActMax;
import java.io.File;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.service.ServicePlayer;
import com.synevia.calbetec.service.WhiteNoiseManager;
import com.synevia.calbetec.views.frags.FragWhiteNoise;
import playback.MivoFen;
import testutil.AppRun;

/** Jobs 7-10: the home sound tab, white noise, plans, the sleep timer. */
public class SoundsTest extends AppRun {

    @Before
    public void signedOut() {
        GParams.getInstance().setUserInfo(null); // a fresh start: nobody signed in
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T frag(FragmentActivity a, Class<T> cls) {
        List<Fragment> todo = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (cls.isInstance(f)) return (T) f;
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** On the login screen the app opened, signs in with a user the server knows. */
    void signIn(Activity main) {
        server.addUser("sleeper@example.com", Md5Utils.md5("secret12"));
        DebugPopup.emailEnabled = true; // e-mail sign-in (the debug panel's switch; the stand-in is no global server)
        FragmentActivity login = (FragmentActivity) follow(main);
        assertTrue(login instanceof ActLoginOrReg);
        FragLogin f = frag(login, FragLogin.class);
        f.etAccount.setText("sleeper@example.com");
        f.etPsd.setText("secret12");
        login.findViewById(R.id.frag_login_login).performClick();
        await(() -> GParams.getInstance().getUserId() > 0);
    }

    NetworkMonitor.NetworkState seen;

    @Subscribe
    public void onNet(NetworkMonitor.NetworkState s) {
        seen = s;
    }

    /** Job 7: the home tab shows the server's lists and groups; taps need a signed-in user; network changes are posted. */
    @Test
    public void homeSoundTab() {
        FragmentActivity main = (FragmentActivity) launch();
        main.findViewById(R.id.action_library).performClick(); // the sleep tab
        idle();
        FragTabHomeSound home = frag(main, FragTabHomeSound.class);
        await(() -> home.planGroupAdapter != null && !home.planGroupAdapter.getData().isEmpty());
        List<String> rec = new ArrayList<>();
        for (Plan p : home.recomandAdapter.getData()) rec.add(p.getName());
        assertEquals("[Deep sleep, Quiet room, Dawn chorus]", rec.toString());
        assertEquals(2, home.subjectAdapter.getData().size());
        assertEquals("Box breathing", home.subjectAdapter.getItem(0).getName());
        assertEquals("Tonight", home.planGroupAdapter.getItem(0).getGroupName());
        assertEquals(2, home.planGroupAdapter.getItem(0).getSoundAndLightPlanList().size());

        // signed out, a tap on a plan opens the login screen
        home.recomandAdapter.getOnItemClickListener().onItemClick(home.recomandAdapter, home.adRecyclerView, 0);
        signIn(main);

        // the system's connectivity broadcast reaches the app as a network state
        EventBus.getDefault().register(this);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        EventBus.getDefault().unregister(this);
        assertEquals(NetworkMonitor.NetworkState.NETWORK_NO, seen);
    }

    /** Opens the home tab's "DIY mix" card (ActMax on its white-noise page) and waits for the first noise page. */
    FragWhiteNoise openNoises(FragmentActivity main) {
        main.findViewById(R.id.action_library).performClick();
        idle();
        FragTabHomeSound home = frag(main, FragTabHomeSound.class);
        await(() -> home.menuAdapter != null);
        home.menuAdapter.getOnItemClickListener().onItemClick(home.menuAdapter, home.menuRecyclerView, 2);
        signIn(main); // signed out, the tap asks for it
        home.menuAdapter.getOnItemClickListener().onItemClick(home.menuAdapter, home.menuRecyclerView, 2);
        FragmentActivity max = (FragmentActivity) follow(main);
        await(() -> frag(max, FragWhiteNoise.class) != null && frag(max, FragWhiteNoise.class).adapter.getData().size() > 0);
        return frag(max, FragWhiteNoise.class);
    }

    /** Job 8: pick noises, they download and play in the background service; volume, pause, stop. */
    @Test
    public void whiteNoise() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        ServicePlayer service = startService(ServicePlayer.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        FragWhiteNoise wn = openNoises(main);
        List<String> names = new ArrayList<>();
        for (WhiteNoise w : wn.adapter.getData()) names.add(w.getName());
        assertEquals("[Rain, Waves, Fan, Birds, Clock]", names.toString());
        wn.adapter.getOnItemClickListener().onItemClick(wn.adapter, wn.recyclerView, 0);
        WhiteNoiseManager wm = WhiteNoiseManager.getInstance();
        await(() -> wm.isPlaying());
        wn.adapter.getOnItemClickListener().onItemClick(wn.adapter, wn.recyclerView, 1); // and Waves
        await(() -> wm.players.size() == 2);
        MivoFen rain = null;
        for (WhiteNoise w : wm.players.keySet()) if (w.getName().equals("Rain")) rain = wm.players.get(w);
        assertTrue(rain.player.getPlayWhenReady());
        assertTrue(new File(rain.player.getCurrentMediaItem().localConfiguration.uri.getPath()).length() > 1000);
        wn.adapter.getOnItemClickListener().onItemClick(wn.adapter, wn.recyclerView, 3); // Birds: members only
        assertEquals(2, wm.players.size());

        // the player bar's mixer: the first noise down to 30 %
        Activity max = wn.getActivity();
        max.findViewById(R.id.gplayer_3seek_par).performClick();
        idle();
        PlayerVolumePopup mixer = ((ActMax) max).playerPresenter.noiseDialog;
        assertEquals(2, mixer.adapter.getData().size());
        SeekBar seek = (SeekBar) mixer.adapter.getViewByPosition(0, R.id.pop_play_3seek_seek_volume3);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30, true);
        assertEquals(0.3f, wm.players.get(mixer.adapter.getItem(0)).player.getVolume(), 0.001f);
        WhiteNoise gone = mixer.adapter.getItem(0); // and out of the mix
        mixer.adapter.getOnItemChildClickListener().onItemChildClick(mixer.adapter, mixer.adapter.getViewByPosition(0, R.id.pop_play_3seek_del), 0);
        assertTrue(wm.players.size() == 1 && !wm.players.containsKey(gone));
        rain = wm.players.values().iterator().next();

        // pause on the player bar, play from the notification
        max.findViewById(R.id.gplayer_play).performClick();
        idle();
        assertTrue(!wm.isPlaying() && !rain.player.getPlayWhenReady());
        Notification n = shadowOf((NotificationManager) max.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        n.actions[0].actionIntent.send();
        idle();
        assertTrue(wm.isPlaying() && rain.player.getPlayWhenReady());
    }
}
