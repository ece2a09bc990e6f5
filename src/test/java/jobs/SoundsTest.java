package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.net.NetworkMonitor;
import com.synevia.calbetec.service.ServicePlayer;
import com.synevia.calbetec.service.WhiteNoiseManager;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.acts.ActMax;
import com.synevia.calbetec.views.acts.ActPlayer;
import com.synevia.calbetec.views.frags.FragPlans;
import com.synevia.calbetec.views.frags.FragSleep;
import com.synevia.calbetec.views.frags.FragTabHomeSound;
import com.synevia.calbetec.views.frags.FragTreeWn;
import com.synevia.calbetec.views.frags.FragWhiteNoise;
import com.synevia.calbetec.views.myviews.timepicker.SingleDateAndTimePicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.TimerSelectAdapter;
import app.popup.PlayerVolumePopup;
import playback.AudioFocusManager;
import playback.MivoFen;
import playback.PlanStore;
import testutil.AppRun;

/** The home sound tab, white noise, plans, the sleep timer (one minute of it runs out in real time). */
public class SoundsTest extends AppRun {

    /** The player's state lives in statics; it ends with the test as with the app's process. */
    @After
    public void processEnds() {
        WhiteNoiseManager.getInstance().stopAll(false);
        PlanStore.currentPlan = null;
    }

    /** A tap that needs a signed-in user opened the login screen. */
    static void askedToSignIn(Activity main) {
        assertEquals(ActLoginOrReg.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    NetworkMonitor.NetworkState seen;

    @Subscribe
    public void onNet(NetworkMonitor.NetworkState s) {
        seen = s;
    }

    /** The home tab shows the server's lists and groups; taps need a signed-in user; a group opens its plans' page; network changes are posted. */
    @Test
    public void homeSoundTab() throws Exception {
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
        // laid out, the tab's page is as tall as all it holds (both groups, the lists below): each part scrolls into view
        layout(main);
        assertTrue(home.rePlanGroups.findViewHolderForAdapterPosition(1) != null && frag(main, FragSleep.class).viewPager.getHeight() >= home.nestedScrollView.getChildAt(0).getHeight());

        // signed out, a tap on a plan opens the login screen
        home.recomandAdapter.getOnItemClickListener().onItemClick(home.recomandAdapter, home.adRecyclerView, 0);
        idle();
        askedToSignIn(main);
        // signed in, a group's "see all" opens the presets on the group's tree node, which lists the group's plans
        signIn(main, "groups@example.com");
        row(home.rePlanGroups, 0).findViewById(R.id.item_plangroup_gopar).performClick();
        FragmentActivity max = (FragmentActivity) follow(main);
        await(() -> frag(max, FragTreeWn.class) != null && frag(max, FragTreeWn.class).fragments.size() == 3);
        FragTreeWn presets = frag(max, FragTreeWn.class);
        await(() -> ((FragPlans) presets.fragments.get(presets.sViewPager.getCurrentItem())).planAdapter.getData().size() == 2);
        assertEquals("Sleep", ((FragPlans) presets.fragments.get(presets.sViewPager.getCurrentItem())).tree.getName());

        // the system's connectivity broadcast reaches the app as a network state
        EventBus.getDefault().register(this);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        EventBus.getDefault().unregister(this);
        assertEquals(NetworkMonitor.NetworkState.NETWORK_NO, seen);
    }

    /** Opens the home tab's "DIY mix" card (ActMax on its white-noise page) and waits for the first noise page. */
    FragWhiteNoise openNoises(FragmentActivity main) throws Exception {
        main.findViewById(R.id.action_library).performClick();
        idle();
        FragTabHomeSound home = frag(main, FragTabHomeSound.class);
        await(() -> home.menuAdapter != null);
        home.menuAdapter.getOnItemClickListener().onItemClick(home.menuAdapter, home.menuRecyclerView, 2);
        idle();
        askedToSignIn(main);
        signIn(main, "noise@example.com");
        home.menuAdapter.getOnItemClickListener().onItemClick(home.menuAdapter, home.menuRecyclerView, 2);
        FragmentActivity max = (FragmentActivity) follow(main);
        await(() -> frag(max, FragWhiteNoise.class) != null && frag(max, FragWhiteNoise.class).adapter.getData().size() > 0);
        return frag(max, FragWhiteNoise.class);
    }

    /** Pick noises, they download and play in the background service; volume, pause, stop. */
    @Test
    public void whiteNoise() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        startService(ServicePlayer.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo(); // as the system lists it
        running.service = new ComponentName(main, ServicePlayer.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // a phone with OpenGL ES 2: a picked noise flies to the player bar before it plays
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        FragWhiteNoise wn = openNoises(main);
        List<String> names = new ArrayList<>();
        for (WhiteNoise w : wn.adapter.getData()) names.add(w.getName());
        assertEquals("[Rain, Waves, Fan, Birds, Clock]", names.toString());
        layout(wn.getActivity()); // the screen as the phone shows it, the player bar placed
        wn.adapter.getOnItemClickListener().onItemClick(wn.adapter, wn.recyclerView, 0);
        WhiteNoiseManager wm = WhiteNoiseManager.getInstance();
        ViewGroup screen = (ViewGroup) wn.getActivity().getWindow().getDecorView();
        boolean[] flew = {false}; // its picture over the screen, gone once it plays
        awaitLong(() -> { layout(wn.getActivity()); flew[0] |= screen.getChildCount() > 1; return wm.isPlaying() && screen.getChildCount() == 1; });
        assertTrue(flew[0]);
        wn.adapter.getOnItemClickListener().onItemClick(wn.adapter, wn.recyclerView, 1); // and Waves
        awaitLong(() -> wm.players.size() == 2 && screen.getChildCount() == 1); // its flight ended too
        assertNotEquals(PlanStore.getCurrentPlan(), wn.adapter.getItem(2).packAsPlan()); // Rain and Waves (ids 1, 2) are not Fan (id 3)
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
        NotificationManager nm = (NotificationManager) max.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> max.getString(R.string.player_start).equals(shadowOf(nm).getAllNotifications().get(0).actions[0].title.toString()));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        n.actions[0].actionIntent.send();
        idle();
        assertTrue(wm.isPlaying() && rain.player.getPlayWhenReady());
        // a headset's pause reaches the media session
        AudioFocusManager.getInstance().sessionHelper.callback.onPause(); // as the system delivers it
        idle();
        assertTrue(!wm.isPlaying() && !rain.player.getPlayWhenReady());
        // a category's page lists that category's noises: "Home", Fan and Clock
        FragTreeWn tree = (FragTreeWn) wn.getParentFragment();
        tree.sViewPager.setCurrentItem(2, false);
        await(() -> ((FragWhiteNoise) tree.fragments.get(2)).adapter != null && ((FragWhiteNoise) tree.fragments.get(2)).adapter.getData().size() == 2);
    }

    /** Presets by tree; a plan opens in the full player, which downloads its sounds and plays them; members-only plans ask for membership. */
    @Test
    public void plans() throws Exception {
        FragmentActivity main = (FragmentActivity) launch();
        startService(ServicePlayer.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        signIn(main, "plans@example.com");
        main.findViewById(R.id.action_library).performClick();
        idle();
        FragTabHomeSound home = frag(main, FragTabHomeSound.class);
        await(() -> home.menuAdapter != null);
        home.menuAdapter.getOnItemClickListener().onItemClick(home.menuAdapter, home.menuRecyclerView, 1); // presets
        FragmentActivity max = (FragmentActivity) follow(main);
        await(() -> frag(max, FragPlans.class) != null && frag(max, FragPlans.class).planAdapter.getData().size() > 0);
        FragPlans plans = frag(max, FragPlans.class);
        List<String> names = new ArrayList<>();
        for (Plan p : plans.planAdapter.getData()) names.add(p.getName());
        assertEquals("[Deep sleep, Quiet room, Dawn chorus]", names.toString());

        plans.planAdapter.getOnItemClickListener().onItemClick(plans.planAdapter, plans.recyclerView, 2); // members only
        idle();
        assertTrue(shows(max, max.getString(R.string.msg_buydev_vip)));
        assertNull(shadowOf(max).getNextStartedActivity());

        plans.planAdapter.getOnItemClickListener().onItemClick(plans.planAdapter, plans.recyclerView, 0);
        FragmentActivity player = (FragmentActivity) follow(max);
        assertTrue(player instanceof ActPlayer);
        WhiteNoiseManager wm = WhiteNoiseManager.getInstance();
        awaitLong(() -> wm.players.size() == 2 && wm.isPlaying()); // six pictures and two sounds to fetch
        for (WhiteNoise w : wm.players.keySet()) {
            assertEquals(w.getName().equals("Rain") ? 0.6f : 0.4f, wm.players.get(w).player.getVolume(), 0.001f);
        }

        // the sleep timer: 0:00 sets nothing; the 45 min preset starts the countdown.
        player.findViewById(R.id.act_player_downtime).performClick();
        idle();
        ((SingleDateAndTimePicker) dialogView(player, R.id.pop_dev_downtime_picker)).setDefaultDate(new SimpleDateFormat("HH:mm").parse("00:00"));
        dialogView(player, R.id.pop_dev_downtime_start).performClick();
        idle();
        assertEquals(0, AidlBridge.getInstance().getDownTimeSec());
        assertNull(dialogView(player, R.id.pop_dev_downtime_start));
        player.findViewById(R.id.act_player_downtime).performClick();
        idle();
        TimerSelectAdapter presets = (TimerSelectAdapter) ((RecyclerView) dialogView(player, R.id.pop_dev_downtime_re)).getAdapter();
        presets.getOnItemClickListener().onItemClick(presets, dialogView(player, R.id.pop_dev_downtime_re), 0);
        dialogView(player, R.id.pop_dev_downtime_start).performClick();
        idle();
        assertEquals(45 * 60, AidlBridge.getInstance().getDownTimeSec(), 2);
        await(() -> ((TextView) player.findViewById(R.id.act_player_downtime_tv)).getText().toString().matches("00:4[45]:\\d\\d")); // the label counts down
        // opened again, the popup offers to cancel the running timer; the sounds play on
        player.findViewById(R.id.act_player_downtime).performClick();
        idle();
        TextView start = (TextView) dialogView(player, R.id.pop_dev_downtime_start);
        assertEquals(player.getString(R.string.cancel), start.getText().toString());
        start.performClick();
        idle();
        assertTrue(AidlBridge.getInstance().getDownTimeSec() == 0 && wm.isPlaying());
        // one minute, left to run out on the service's wall clock: the sounds pause
        player.findViewById(R.id.act_player_downtime).performClick();
        idle();
        ((SingleDateAndTimePicker) dialogView(player, R.id.pop_dev_downtime_picker)).setDefaultDate(new SimpleDateFormat("HH:mm").parse("00:01"));
        dialogView(player, R.id.pop_dev_downtime_start).performClick();
        for (long end = System.currentTimeMillis() + 90000; wm.isPlaying() && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(AidlBridge.getInstance().getDownTimeSec() == 0 && !wm.isPlaying());
    }

    /** The view with this id in one of the activity's dialogs, or null. */
    static View dialogView(FragmentActivity a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Whether a TextView with this text is on one of the activity's screens or dialogs. */
    static boolean shows(FragmentActivity a, String text) {
        List<View> todo = new ArrayList<>();
        todo.add(a.getWindow().getDecorView());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) todo.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
        }
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return false;
    }
}
