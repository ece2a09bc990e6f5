package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;
import com.google.gson.JsonObject;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.appwidget.AppWidgetManager;

import androidx.media.MediaBrowserServiceCompat;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.service.ServicePlayer;
import com.synevia.calbetec.service.WhiteNoiseManager;
import com.synevia.calbetec.service.WidgetPlayer;
import com.synevia.calbetec.views.acts.ActAnnouncement;
import com.synevia.calbetec.views.acts.ActFeedback;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.acts.ActMax;
import com.synevia.calbetec.views.acts.ActPlayer;
import com.synevia.calbetec.views.acts.ActSearch;
import com.synevia.calbetec.views.acts.ActSubjectVideo;
import com.synevia.calbetec.views.acts.H5ActFixVideo;
import com.synevia.calbetec.views.frags.FragFavo;
import com.synevia.calbetec.views.frags.FragPlans;
import com.synevia.calbetec.views.frags.FragSearchHistory;
import com.synevia.calbetec.views.frags.FragSearchResult;
import com.synevia.calbetec.views.frags.FragSubjectFav;
import com.synevia.calbetec.views.frags.FragSubjectList;
import com.synevia.calbetec.views.frags.FragSubjectVideo;
import com.synevia.calbetec.views.frags.FragTabHomeSound;
import com.synevia.calbetec.views.frags.FragTabMine;
import com.synevia.calbetec.views.frags.FragTreeWn;
import com.synevia.calbetec.views.frags.FragWhiteNoise;
import com.synevia.calbetec.views.frags.users.FragLabels;
import com.synevia.calbetec.views.frags.users.FragLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.mivofen.BottomPopupFragment;
import app.popup.DebugPopup;
import calbetec.util.GlobalState;
import calbetec.util.PrefsUtil;
import playback.PlanStore;
import testutil.AppRun;

/** Subjects, search, favourites, widget, announcements, feedback, about and update check. */
public class ContentTest extends AppRun {

    @Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true); // a click left pending by an earlier test would block every later one
        server.setMembership("demo@example.com", false);
        GlobalState.subjectList = null;
        GlobalState.playFavorList = null;
        GlobalState.appNew = null;
    }

    // ---------------------------------------------------------------- helpers

    /** The newest popup (dialog, tip) whose view shows this text, or null. */
    static BottomPopupFragment shown(String text) {
        for (int i = BottomPopupFragment.instances.size() - 1; i >= 0; i--) {
            BottomPopupFragment p = BottomPopupFragment.instances.get(i);
            if (p.contentView != null && find(p.contentView, text) != null) return p;
        }
        return null;
    }

    /** Presses a DialogFactory dialog's first (true) or second (false) button. */
    static void press(BottomPopupFragment d, boolean first) {
        find(d.contentView, first).performClick();
        idle();
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Launches the app and signs in the seeded user on the mine tab's login screen. */
    FragmentActivity signIn() {
        FragmentActivity main = (FragmentActivity) launch();
        DebugPopup.emailEnabled = true; // the debug panel's e-mail sign-in switch: the stand-in is not the global server
        frag(main, FragTabMine.class).getView().findViewById(R.id.frag_tab_mine_head_par).performClick();
        FragmentActivity login = (FragmentActivity) follow(main);
        assertTrue(login instanceof ActLoginOrReg);
        FragLogin f = frag(login, FragLogin.class);
        f.etAccount.setText("demo@example.com");
        f.etPsd.setText("demo1234");
        login.findViewById(R.id.frag_login_login).performClick();
        await(() -> GParams.getInstance().getUserId() > 0);
        DebugPopup.emailEnabled = false;
        return main;
    }

    static FragTabHomeSound home(FragmentActivity main) {
        main.findViewById(R.id.action_library).performClick(); // the sleep tab
        await(() -> {
            layout(main);
            return frag(main, FragTabHomeSound.class) != null;
        });
        return frag(main, FragTabHomeSound.class);
    }

    static View mine(FragmentActivity main, int id) {
        return frag(main, FragTabMine.class).getView().findViewById(id);
    }

    // ---------------------------------------------------------------- jobs

    /** From the home tab's subjects: a members-only one asks for membership; the free one opens the video pager. */
    FragSubjectVideo openSubject(FragmentActivity main) {
        FragTabHomeSound home = home(main);
        await(() -> home.subjectAdapter.getData().size() == 2);
        assertEquals("Evening calm", home.subjectAdapter.getItem(1).getName());
        row(home.subRecyclerView, 1).performClick(); // members only
        idle();
        assertNotNull(shown(str(R.string.msg_buydev_vip)));
        row(home.subRecyclerView, 0).performClick();
        ActSubjectVideo video = (ActSubjectVideo) follow(main);
        await(() -> video.fragments.size() == 1);
        layout(video);
        FragSubjectVideo page = video.fragments.get(0);
        await(() -> page.getView() != null);
        assertEquals("Box breathing", page.plan.getName());
        return page;
    }

    /** A home subject opens the vertical video pager; favouriting adds and removes it on the server; "see all" shows the categories. */
    @Test
    public void subjects() {
        FragmentActivity main = signIn();
        FragSubjectVideo page = openSubject(main);
        awaitLong(() -> page.fadeAnimator != null); // its media fetched, so its page is not closed in mid-fetch
        page.getView().findViewById(R.id.frag_player_subject_support_par).performClick();
        await(() -> server.getSubjects().stream().anyMatch(s -> s.get("specialFeatureId").getAsInt() == 4));
        await(() -> page.findSubject() != null);
        assertEquals("1", page.tvCollectCount.getText().toString());
        page.getView().findViewById(R.id.frag_player_subject_support_par).performClick();
        await(() -> server.getSubjects().stream().noneMatch(s -> s.get("specialFeatureId").getAsInt() == 4));
        await(() -> page.findSubject() == null);
        assertEquals("0", page.tvCollectCount.getText().toString());
        page.getActivity().finish();
        main.findViewById(R.id.frag_home_resub_seeall_par).performClick(); // the library on its subjects page: a page per category
        ActMax max = (ActMax) follow(main);
        await(() -> frag(max, FragSubjectList.class) != null && frag(max, FragSubjectList.class).adapter.getData().size() == 2);
        assertEquals("Box breathing", frag(max, FragSubjectList.class).adapter.getItem(0).getName());
        FragTreeWn categories = (FragTreeWn) frag(max, FragSubjectList.class).getParentFragment();
        categories.sViewPager.setCurrentItem(1, false); // the "Breathing" category's page lists its two
        await(() -> ((FragSubjectList) categories.fragments.get(1)).adapter.getData().size() == 2);
        // a member opens the first (its media and its neighbour's fetched), then the second, "Evening calm"
        server.setMembership("demo@example.com", true);
        mine(main, R.id.frag_tab_mine_head_par).performClick(); // signed out on the mine tab, and in again: now a member
        idle();
        frag(main, FragTabMine.class).editProfileDialog.getContentView().findViewById(R.id.pop_userinfo_logout).performClick();
        idle();
        press(shown(str(R.string.logout_msg)), true);
        assertNull(GlobalState.subjectList); // the next user's subject favourites are loaded anew
        signIn();
        clickItem(frag(max, FragSubjectList.class).recyclerView, 0);
        ActSubjectVideo box = (ActSubjectVideo) follow(max);
        awaitLong(() -> box.fragments.size() > 1 && box.fragments.get(0).plan.isCached() && box.fragments.get(1).fadeAnimator != null); // its media kept from the first opening, its neighbour's fetched
        box.finish();
        clickItem(frag(max, FragSubjectList.class).recyclerView, 1);
        ActSubjectVideo calm = (ActSubjectVideo) follow(max);
        assertEquals("Evening calm", calm.fragments.get(calm.viewPager2.getCurrentItem()).plan.getName());
    }

    /** The subject played last is what the home-screen widget starts the player service with; its button then plays it. */
    @Test
    public void widget() {
        FragmentActivity main = signIn();
        startService(ServicePlayer.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        openSubject(main);
        awaitLong(() -> ((String) PrefsUtil.getPref(main, "SP_LASTPLAN", "")).contains("Box breathing")); // after its media downloaded
        PlanStore.currentPlan = null; // the app's process ends; its settings stay

        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetPlayer.class, R.layout.layout_widget_gplayer);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        while (shadowOf(app).getNextStartedService() != null) ; // the start on adding the widget
        widget.findViewById(R.id.layout_widget_gplayer_play).performClick();
        idle();
        startService(ServicePlayer.class, MediaBrowserServiceCompat.SERVICE_INTERFACE);
        assertEquals("Box breathing", PlanStore.getCurrentPlan().getName());
        boolean playing = WhiteNoiseManager.getInstance().isPlaying();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ServicePlayer.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        widget.findViewById(R.id.layout_widget_gplayer_play).performClick(); // with the service running: play/pause
        idle();
        assertEquals(!playing, WhiteNoiseManager.getInstance().isPlaying());
    }

    /** Search from the library: empty keyword refused, results in three pages, history runs and deletes. */
    @Test
    public void search() {
        FragmentActivity main = signIn();
        FragTabHomeSound home = home(main);
        home.getView().findViewById(R.id.frag_home_re_seeall_par).performClick();
        ActMax max = (ActMax) follow(main);
        max.findViewById(R.id.act_max_search).performClick();
        ActSearch search = (ActSearch) follow(max);
        search.etSearch.setText("  ");
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> str(R.string.contact_empty_msg).equals(lastTip()));
        search.etSearch.setText("a");
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        FragSearchResult result = frag(search, FragSearchResult.class);
        FragWhiteNoise wn = (FragWhiteNoise) result.fragments.get(0);
        await(() -> wn.adapter != null && wn.adapter.getData().size() == 3); // Rain, Waves, Fan
        result.sViewPager.setCurrentItem(1, false);
        FragPlans plans = (FragPlans) result.fragments.get(1);
        await(() -> plans.planAdapter != null && plans.planAdapter.getData().size() == 1);
        assertEquals("Dawn chorus", plans.planAdapter.getItem(0).getName());
        result.sViewPager.setCurrentItem(2, false);
        FragSubjectList subs = (FragSubjectList) result.fragments.get(2);
        await(() -> subs.adapter != null && subs.adapter.getData().size() == 2);
        assertEquals("[\"a\"]", PrefsUtil.getPref(search, "his_search_kw", "[]"));

        search.onBackPressed(); // back to the history
        idle();
        FragSearchHistory his = frag(search, FragSearchHistory.class);
        row(his.re, 0).performClick(); // runs "a" again
        idle();
        assertEquals("a", search.etSearch.getText().toString());
        assertTrue(search.isResultShowing());
        search.onBackPressed();
        idle();
        FragSearchHistory his2 = frag(search, FragSearchHistory.class);
        his2.getView().findViewById(R.id.frag_searchhistory_del).performClick();
        row(his2.re, 0).performClick(); // in delete mode: removes it
        assertEquals("[]", PrefsUtil.getPref(search, "his_search_kw", "[]"));
        search.etSearch.setText("rain"); // a word of a category's keyWord lists only what is named so
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        FragWhiteNoise rain = (FragWhiteNoise) frag(search, FragSearchResult.class).fragments.get(0);
        await(() -> rain.adapter != null && rain.adapter.getData().size() == 1 && "Rain".equals(rain.adapter.getItem(0).getName()));
    }

    /** Favourites from the mine tab: list, play, rename (empty name refused), delete; subject favourites; interest labels. */
    @Test
    public void favourites() {
        FragmentActivity main = signIn();
        mine(main, R.id.tab_mine_favo).performClick();
        idle();
        layout(main);
        FragFavo favo = frag(main, FragFavo.class);
        await(() -> favo.adapter.getData().size() == 1);
        assertEquals("My rain mix", favo.adapter.getItem(0).getName());
        row(favo.recyclerView, 0).findViewById(R.id.item_player_store_sw).performClick(); // play
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ActPlayer.class.getName(), play.getComponent().getClassName());

        row(favo.recyclerView, 0).findViewById(R.id.item_player_store_rename).performClick();
        idle();
        EditText name = (EditText) find(favo.renameDialog.contentView, EditText.class);
        name.setText("");
        find(favo.renameDialog.contentView, str(R.string.confirm)).performClick();
        idle();
        assertEquals(str(R.string.illegal_name), lastTip());
        name.setText("Rainy night");
        find(favo.renameDialog.contentView, str(R.string.confirm)).performClick();
        await(() -> "Rainy night".equals(favo.adapter.getItem(0).getName()));
        assertEquals("Rainy night", server.getFavors().get(0).get("name").getAsString());

        row(favo.recyclerView, 0).findViewById(R.id.item_player_store_del).performClick();
        idle();
        press(favo.deleteDialog, false); // "confirm" is the second button
        await(() -> favo.adapter.getData().isEmpty());
        assertTrue(server.getFavors().isEmpty());

        // subject favourites: the second page, by a tap on the switch's second button
        find(frag(main, FragTabMine.class).favoriteDialog.contentView, str(R.string.zhuanti)).performClick();
        idle();
        FragSubjectFav subFav = frag(main, FragSubjectFav.class);
        await(() -> subFav != null && subFav.adapter.getData().size() == 1);
        row(subFav.recyclerView, 0).performClick(); // a members-only subject
        idle();
        assertNotNull(shown(str(R.string.msg_buydev_vip)));
        row(subFav.recyclerView, 0).performLongClick();
        idle();
        press(shown(str(R.string.del_playfavor)), false);
        await(() -> subFav.adapter.getData().isEmpty());
        assertTrue(server.getSubjects().isEmpty());
    }

    FragLabels openLabels(FragmentActivity main) {
        mine(main, R.id.frag_tab_mine_head_par).performClick(); // the profile popup
        idle();
        BottomPopupFragment.instances.get(BottomPopupFragment.instances.size() - 1).contentView
                .findViewById(R.id.pop_userinfo_labels_par).performClick();
        FragmentActivity page = (FragmentActivity) follow(main);
        FragLabels labels = frag(page, FragLabels.class);
        await(() -> labels.labelViews.size() == 4);
        return labels;
    }

    /** Favourite labels: the user's saved ones come back selected; a changed choice is saved. */
    @Test
    public void favouriteLabels() {
        FragmentActivity main = signIn();
        FragLabels labels = openLabels(main);
        find(labels.getView(), "Focus").performClick();
        labels.getView().findViewById(R.id.frag_labels_finish).performClick();
        await(() -> str(R.string.done).equals(lastTip()));
        idle();
        FragLabels again = openLabels(main);
        assertEquals(Boolean.TRUE, find(again.getView(), "Focus").getTag());
        assertEquals(Boolean.FALSE, find(again.getView(), "Sleep").getTag());
        find(again.getView(), "Focus").performClick(); // none left ticked: saved as no labels
        again.getView().findViewById(R.id.frag_labels_finish).performClick();
        await(() -> again.getActivity().isFinishing());
        assertTrue(server.getUserLabels("demo@example.com").isEmpty());
    }

    /** The announcement list from the mine tab; a tapped one is shown in the dialog. */
    @Test
    public void announcements() {
        FragmentActivity main = signIn();
        View badge = frag(main, FragTabMine.class).vRead; // the unread count, fetched on sign-in
        await(() -> badge.getVisibility() == View.VISIBLE && GlobalState.pageIndex == 2);
        mine(main, R.id.tab_mine_mynews).performClick();
        ActAnnouncement news = (ActAnnouncement) follow(main);
        await(() -> news.adapter.getData().size() == 2);
        assertEquals("Welcome", news.adapter.getItem(1).getName());
        row(news.reNews, 1).findViewById(R.id.item_new_mainpar).performClick();
        await(() -> news.announcementDialog != null);
        assertEquals("Welcome", ((TextView) news.announcementDialog.contentView.findViewById(R.id.pop_announcement_title)).getText().toString());
        assertTrue(news.adapter.getItem(1).isRead());
        assertEquals(1, GlobalState.pageIndex);
    }

    /** Feedback with a type from the server's dictionary; empty content refused; sent with device and app details. */
    @Test
    public void feedback() {
        FragmentActivity main = signIn();
        int before = server.getFeedbacks().size();
        mine(main, R.id.tab_mine_feedback).performClick();
        ActFeedback fb = (ActFeedback) follow(main);
        await(() -> fb.feedbackTypeAdapter.getData().size() == 3);
        assertEquals("demo@example.com", fb.etContact.getText().toString());
        row(fb.reType, 1).performClick(); // "Device problem"
        fb.findViewById(R.id.frag_feedback_submit).performClick();
        idle();
        assertEquals(str(R.string.contect_empty_msg), lastTip());
        fb.etContent.setText("The light flickers");
        fb.findViewById(R.id.frag_feedback_submit).performClick();
        await(() -> server.getFeedbacks().size() == before + 1);
        JsonObject sent = server.getFeedbacks().get(before);
        assertEquals("device", sent.get("type").getAsString());
        assertEquals("The light flickers", sent.get("content").getAsString());
        assertEquals("demo@example.com", sent.get("contact").getAsString());
        assertEquals("1.0.0", sent.get("appVersion").getAsString());
        assertTrue(sent.get("phoneVersion").getAsString().startsWith("Android "));
        await(() -> shown(str(R.string.rec_feedback)) != null);
    }

    /** A newer version is offered after sign-in; about shows the marker and opens the terms page; help opens the FAQ page. */
    @Test
    public void aboutPagesAndUpdate() {
        JsonObject v = server.publishAppVersion("1.1.0", "Better sleep", false);
        try {
            signIn();
            calbetec.util.Logger.setEnabled(true); // and the test-version check on a start with logging on: no app.json there
            FragmentActivity main = (FragmentActivity) launch(); // the check runs on a start with a signed-in user
            await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("阿里云文件下载完成")));
            await(() -> GlobalState.appNew != null);
            assertEquals("1.1.0", GlobalState.appNew.getVersion());
            assertNotNull(shown(str(R.string.app_update_msg, "1.1.0", "Better sleep")));

            mine(main, R.id.tab_mine_aboutus).performClick();
            idle();
            View about = BottomPopupFragment.instances.get(BottomPopupFragment.instances.size() - 1).contentView;
            assertEquals(View.VISIBLE, about.findViewById(R.id.pop_app_new).getVisibility());
            assertEquals("1.0.0", ((TextView) about.findViewById(R.id.aboutus_appver_tv)).getText().toString());
            about.findViewById(R.id.aboutus_agreement_par).performClick();
            H5ActFixVideo terms = (H5ActFixVideo) follow(main);
            assertEquals("https://vendor.example/pages/terms", shadowOf(terms.webView).getLastLoadedUrl());
            assertEquals(str(R.string.user_agreement), terms.tvTitle.getText().toString());

            mine(main, R.id.tab_mine_help).performClick();
            H5ActFixVideo faq = (H5ActFixVideo) follow(main);
            assertEquals("https://vendor.example/pages/faq", shadowOf(faq.webView).getLastLoadedUrl());
        } finally {
            calbetec.util.Logger.setEnabled(false);
            server.withdrawAppVersion(v);
        }
    }
}
