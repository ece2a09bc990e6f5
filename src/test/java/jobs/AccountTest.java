/*
 * Robolectric tests that drive the account screens through taps and typed text, then check the
 * results in the test server's users, codes and sessions and in the app's stored preferences.
 * After each action the main looper is idled, and waits poll through until, which advances the
 * main clock in 100 ms steps until a condition holds. openLogin, signedOut and signIn start or
 * reuse the app and store its main activity in the main field, which favourites and signOut read
 * later, so those need one of them first. DebugPopup.emailEnabled picks the e-mail screens or the
 * China server's screens, and it is static, so @After sets it back to false. Passwords are
 * compared as lower-case MD5 hex.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.frags.FragFavo;
import com.synevia.calbetec.views.frags.FragTabMine;
import com.synevia.calbetec.views.frags.users.FragInputCode;
import com.synevia.calbetec.views.frags.users.FragLabels;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import app.net.ApiClient;
import app.popup.DebugPopup;
import calbetec.util.GlobalState;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;
import stubserver.StubServer;
import testutil.AppRun;

/** Sign-up, sign-in, the China server's SMS sign-in, passwords, account deletion, profile. */
public class AccountTest extends AppRun {

    /** Runs the main thread, its clock included, until the condition holds. */
    static void until(BooleanSupplier c) {
        await(() -> {
            // Each poll moves the main clock forward 100 ms, so delayed posts and countdowns on
            // the main thread can fire before the condition is checked again.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return c.getAsBoolean();
        });
    }

    static Fragment page(ActLoginOrReg a, int i) {
        // Waits for both the selected page and its fragment's resumed state, so typing and clicks
        // go into a page whose views exist and are showing.
        until(() -> a.sViewPager.getCurrentItem() == i && a.fragments.get(i).isResumed());
        return a.fragments.get(i);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the work the click posted, so the next step sees its effects.
        idle();
    }

    static void type(Fragment f, int id, String s) {
        ((TextView) f.getView().findViewById(id)).setText(s);
    }

    static void code(Fragment f, String c) {
        FragInputCode p = (FragInputCode) f;
        EditText[] boxes = {p.etCode1, p.etCode2, p.etCode3, p.etCode4};
        // c needs at least four characters, and each box gets one, e.g. "4821" gives 4, 8, 2 and
        // 1. A shorter string throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) boxes[i].setText(c.substring(i, i + 1));
    }

    static String wrong(String c) {
        // Always differs from c: "0000" gives "1111", and any other code, e.g. "4821", gives
        // "0000".
        return "0000".equals(c) ? "1111" : "0000";
    }

    /** Waits for the tip (toast) with this text. */
    static void tip(String text) {
        until(() -> text.equals(lastTip()));
    }

    /** The popup shown under tag, once shown. */
    static View popup(Activity a, String tag) {
        // The fragment is looked up again after the wait to return its root view.
        until(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The view with this text in the popup shown under tag. */
    static View text(Activity a, String tag, String text) {
        return find(popup(a, tag), text);
    }


    static String pref(String key) {
        // The "" default makes a missing key read as empty; the cast assumes the value was stored
        // as a String.
        return (String) PrefsUtil.getPref(RuntimeEnvironment.getApplication(), key, "");
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static View head(Activity main) {
        // Waits until the mine tab's fragment exists and its view has been created.
        until(() -> frag(main, FragTabMine.class) != null && frag(main, FragTabMine.class).getView() != null);
        return frag(main, FragTabMine.class).getView();
    }

    /**
     * Replaced by each launch in openLogin and by every relaunch in the tests; signIn returns it.
     */
    Activity main;

    @After
    public void emailSwitchOff() {
        // The switch is a static field and lasts across tests in one process, so it is set back to
        // the value the app starts with.
        DebugPopup.emailEnabled = false; // the debug panel's switch, as the app starts
    }

    /** Starts the app and opens sign-in from the mine tab: the e-mail screens, or the China server's. */
    ActLoginOrReg openLogin(boolean email) {
        // Set before the app starts and before sign-in opens, so the screens it selects are the
        // ones shown.
        DebugPopup.emailEnabled = email;
        main = launch();
        click(head(main), R.id.frag_tab_mine_head_par);
        // Cast because the head tap is expected to open ActLoginOrReg; any other activity fails
        // here with ClassCastException.
        return (ActLoginOrReg) follow(main);
    }

    /** Forgets the signed-in user (the account name stays), then opens sign-in as openLogin does. */
    ActLoginOrReg signedOut(boolean email) {
        // Both the stored user and the in-memory one are cleared, so the restarted app shows
        // nobody signed in.
        PrefsUtil.putPref(RuntimeEnvironment.getApplication(), "SP_USER_INFO", "");
        GParams.getInstance().setUserInfo(null);
        return openLogin(email);
    }

    static void check(Fragment f, int id) {
        ((CheckBox) f.getView().findViewById(id)).setChecked(true);
    }

    static String md5(String p) {
        // Lower-cased so that the hashes given to addUser and those compared with pwd use one
        // letter case.
        return Md5Utils.md5(p).toLowerCase();
    }

    static String pwd(String account) {
        // getUser returns null for an unknown account, which makes this throw
        // NullPointerException.
        return server.getUser(account).get("password").getAsString();
    }

    /** Signs in from the mine tab with e-mail and password; returns the main screen. */
    Activity signIn(String email, String pwd) {
        ActLoginOrReg login = openLogin(true);
        Fragment f = page(login, 0);
        type(f, R.id.frag_login_et_email, email);
        type(f, R.id.frag_login_et_password, pwd);
        click(f.getView(), R.id.frag_login_login);
        // The sign-in activity finishing is what shows that sign-in succeeded; a failed attempt
        // leaves it open and the wait fails.
        until(login::isFinishing);
        return main;
    }

    /** The gallery: every picture is one of the stand-in server's images. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            // The URI and selection are ignored. Each query returns one row with the banner file's
            // path, and addRow requires exactly one requested column, since its array length must
            // equal the column count.
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{StubServer.findDataDir().resolve("images/banner_1.png").toString()});
            return c;
        }
        public String getType(Uri u) { return "image/png"; }
        /**
         * Writes are accepted but change nothing.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the favourites from the mine tab; the names of the sound favourites, once loaded. */
    List<String> favourites() {
        click(head(main), R.id.tab_mine_favo);
        // playFavorList becomes non-null once favourites have been fetched.
        until(() -> GlobalState.playFavorList != null);
        // Only the names of the adapter's items are returned, in list order.
        return frag(main, FragFavo.class).adapter.getData().stream().map(PlayFavor::getName).collect(Collectors.toList());
    }

    /** Signs out on the mine tab: the profile popup, Logout, and its confirmation. */
    void signOut() {
        click(head(main), R.id.frag_tab_mine_head_par);
        // The head tap opens the profile dialog, whose content view holds the Logout entry.
        click(frag(main, FragTabMine.class).editProfileDialog.getContentView(), R.id.pop_userinfo_logout);
        text(main, "DialogFactory", str(R.string.logout)).performClick();
        // The sign-out is complete once the stored user is empty and the cookie store holds an
        // empty JSON array.
        until(() -> pref("SP_USER_INFO").isEmpty() && "[]".equals(pref("cookies")));
        assertNull(GParams.getInstance().getUserInfo());
    }

    @Test
    public void signUpWithEmail() {
        ActLoginOrReg login = openLogin(true);
        click(page(login, 0).getView(), R.id.frag_login_create_acc);
        ActLoginOrReg reg = (ActLoginOrReg) follow(login);
        Fragment f = page(reg, 0);
        android.text.Spanned terms = (android.text.Spanned) ((TextView) f.getView().findViewById(R.id.frag_inputemail_pri_tv)).getText();
        android.text.style.ClickableSpan[] links = terms.getSpans(0, terms.length(), android.text.style.ClickableSpan.class);
        Set<String> pages = new HashSet<>(); // the terms and the privacy policy, each a link to its page
        for (android.text.style.ClickableSpan l : links) {
            l.onClick(f.getView());
            // getNextStartedActivity takes each intent off the queue, so every span's own page URL
            // is collected.
            pages.add(shadowOf(reg).getNextStartedActivity().getStringExtra("url"));
        }
        assertEquals(new HashSet<>(Arrays.asList("https://vendor.example/pages/terms", "https://vendor.example/pages/privacy")), pages);
        // The address is typed in mixed case, but the code and user are then looked up in lower
        // case, so the flow is expected to lower-case it.
        type(f, R.id.frag_inputemail_et_email, "Ann@x.example");
        click(f.getView(), R.id.frag_inputemail_continue);
        f = page(reg, 1);
        String c = server.getLastCode("ann@x.example");
        // A wrong code must leave the code page with a tip; only the right code on the next step
        // moves on to page 2.
        code(f, wrong(c));
        tip("Wrong verification code");
        code(f, c);
        f = page(reg, 2);
        type(f, R.id.frag_login_et_password1, "secret12");
        type(f, R.id.frag_login_et_password2, "secret12");
        click(f.getView(), R.id.frag_inputemail_continue);
        FragLabels labels = (FragLabels) page(reg, 3);
        until(() -> labels.vContainer.getChildCount() > 0);
        // The server holds the hash of the chosen password, not the password itself.
        assertEquals(md5("secret12"), pwd("ann@x.example"));
        assertTrue(pref("SP_USER_INFO").contains("ann@x.example"));
    }

    @Test
    public void signInStaySignedInLostSessionSignOutGoogle() {
        // Seeded with an e-mail address, no phone number and the hash of secret12.
        server.addUser("bo@x.example", "", md5("secret12"));
        ActLoginOrReg login = openLogin(true);
        Fragment f = page(login, 0);
        type(f, R.id.frag_login_et_email, "bo@x.example");
        // One character off from the seeded password, so the server refuses it.
        type(f, R.id.frag_login_et_password, "secret13");
        click(f.getView(), R.id.frag_login_login);
        tip("Wrong password");
        type(f, R.id.frag_login_et_password, "secret12");
        click(f.getView(), R.id.frag_login_login);
        until(login::isFinishing);
        // The cookie store saved in preferences now holds the server's SESSION cookie.
        assertTrue(pref("cookies").contains("SESSION"));
        // stays signed in: a new start shows the user
        main = launch();
        View mine = head(main);
        until(() -> "bo".equals(((TextView) mine.findViewById(R.id.frag_tab_mine_name)).getText().toString()));
        assertEquals(Collections.emptyList(), favourites()); // bo has none
        // after a sign-out, and after a lost session, the next user sees their own favourites
        signOut();
        // This user has one favourite, which shows that the list is fetched for the new user
        // instead of being carried over.
        main = signIn("demo@example.com", "demo1234");
        assertEquals(Collections.singletonList("My rain mix"), favourites());
        // lost session: the next user call sends the user back to sign in
        server.endSessions("demo@example.com");
        // Switching to subject favourites makes a user call, which the ended session makes the
        // server refuse.
        find(frag(main, FragTabMine.class).favoriteDialog.contentView, str(R.string.zhuanti)).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("", pref("SP_USER_INFO"));
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(ActLoginOrReg.class.getName(), back.getComponent().getClassName());
        // The extra carries the reason the sign-in screen shows.
        assertTrue(back.hasExtra("INTENT_LOGRE_MSG"));
        main = signIn("bo@x.example", "secret12");
        assertEquals(Collections.emptyList(), favourites());
        signOut();
        // Google: the sign-in activity's result, as its stand-in gives it
        click(head(main), R.id.frag_tab_mine_head_par);
        ActLoginOrReg g = (ActLoginOrReg) follow(main);
        click(page(g, 0).getView(), R.id.frag_login_third_google);
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("g-77", "id-token", "cy@gmail.example",
                "Cy", null, null, null, Long.MAX_VALUE / 2000, "g-77", Collections.emptySet()));
        // The result answers the exact intent the Google button started for a result.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Polls in real time, up to 30 seconds, because the request runs on network threads; the
        // main looper is not idled, so the reply is not handled yet.
        for (long end = System.currentTimeMillis() + 30000; server.getUser("cy@gmail.example") == null; ) // signed up; the reply not yet taken in
            assertTrue(System.currentTimeMillis() < end);
        // The skip and endFinished run while this thread holds the server object's monitor.
        synchronized (server) { // the labels' reply is held back: the user skips the page and it closes before it comes
            click(page(g, 1).getView(), R.id.frag_labels_skip); // new account: the interest labels
            endFinished();
        }
        // Waits on the OkHttp dispatcher until no call is still running, so the reply has been
        // taken in after the page closed.
        until(() -> ApiClient.getInstance().httpClient.dispatcher().runningCallsCount() == 0);
        assertEquals("g-77", server.getUser("cy@gmail.example").get("googleId").getAsString());
        assertTrue(pref("SP_USER_INFO").contains("cy@gmail.example"));
    }

    @Test
    public void phoneSignUpAndSmsSignInOnChinaServer() {
        ActLoginOrReg login = openLogin(false);
        Fragment f = page(login, 0);
        type(f, R.id.frag_login_zh_account, "13800138000");
        click(f.getView(), R.id.frag_login_zh_get_code);
        // A non-null code hash shows that the code request has been answered.
        until(() -> RegHelp.getInstance().getCodeEmailMd5() != null);
        check(f, R.id.frag_login_zh_pri_tv);
        // Two digits are too short for an SMS code, so the length tip appears before anything is
        // sent.
        type(f, R.id.frag_login_zh_et_password, "12");
        click(f.getView(), R.id.frag_login_zh_login);
        tip(str(R.string.smscode_len_error));
        type(f, R.id.frag_login_zh_et_password, server.getLastCode("13800138000"));
        click(f.getView(), R.id.frag_login_zh_login);
        Fragment mix = page(login, 1); // a new number: set a password
        type(mix, R.id.frag_login_mixzh_et_password, "secret12");
        check(mix, R.id.frag_login_mixzh_pri_tv);
        click(mix.getView(), R.id.frag_login_mixzh_login);
        FragLabels labels = (FragLabels) page(login, 2);
        until(() -> labels.vContainer.getChildCount() > 0); // served to the new session
        assertEquals(md5("secret12"), pwd("13800138000"));
        // SMS-code sign-in of the now registered number
        ActLoginOrReg again = signedOut(false);
        Fragment z = page(again, 0);
        TestScheduler clock = new TestScheduler(); // the resend countdown's clock
        // The resend countdown, started by the next get-code tap, runs on this clock and moves
        // only when advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        click(z.getView(), R.id.frag_login_zh_get_code);
        until(() -> RegHelp.getInstance().getCodeEmailMd5() != null);
        // Set back to the default, so later computation work is not left on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        check(z, R.id.frag_login_zh_pri_tv);
        type(z, R.id.frag_login_zh_et_password, server.getLastCode("13800138000"));
        click(z.getView(), R.id.frag_login_zh_login);
        until(again::isFinishing);
        assertTrue(pref("SP_USER_INFO").contains("13800138000"));
        endFinished();
        clock.advanceTimeBy(120, TimeUnit.SECONDS); // the countdown runs out after its page has gone
        // Runs what the countdown's end posted; the test passes only if nothing throws with its
        // page gone.
        idle();
    }

    @Test
    public void changePasswordAndResetForgottenOne() {
        server.addUser("di@x.example", "", md5("secret12"));
        main = signIn("di@x.example", "secret12");
        click(head(main), R.id.tab_mine_sec);
        // The security popup opens under the tag ProfileDialog, and its password entry opens the
        // change-password screens.
        click(popup(main, "ProfileDialog"), R.id.pop_profile_psd);
        ActLoginOrReg ch = (ActLoginOrReg) follow(main);
        Fragment f = page(ch, 0);
        type(f, R.id.frag_input_oldpsd_et_password1, "secret13");
        click(f.getView(), R.id.frag_input_oldpsd_continue);
        tip("Wrong password");
        type(f, R.id.frag_input_oldpsd_et_password1, "secret12");
        click(f.getView(), R.id.frag_input_oldpsd_continue);
        // Pages 1 and 2 take the new password and its repeat, both in a field with the same id.
        for (int i = 1; i <= 2; i++) {
            f = page(ch, i);
            type(f, R.id.frag_input_oldpsd_et_password1, "newpass12");
            click(f.getView(), R.id.frag_input_oldpsd_continue);
        }
        tip(str(R.string.psd_update));
        assertEquals(md5("newpass12"), pwd("di@x.example"));
        // forgotten: reset by e-mail code from the sign-in screen
        ActLoginOrReg login = signedOut(true);
        // The forgot-password link starts the reset in its own ActLoginOrReg.
        click(page(login, 0).getView(), R.id.frag_login_fgpsd);
        ActLoginOrReg reset = (ActLoginOrReg) follow(login);
        f = page(reset, 0);
        type(f, R.id.frag_inputemail_et_email, "di@x.example");
        click(f.getView(), R.id.frag_inputemail_continue);
        code(page(reset, 1), server.getLastCode("di@x.example"));
        // Pages 2 and 3 take the new password and its repeat; the screen then finishes with the
        // user signed in.
        for (int i = 2; i <= 3; i++) {
            f = page(reset, i);
            type(f, R.id.frag_input_oldpsd_et_password1, "again1234");
            click(f.getView(), R.id.frag_input_oldpsd_continue);
        }
        until(reset::isFinishing);
        assertEquals(md5("again1234"), pwd("di@x.example"));
        assertTrue(pref("SP_USER_INFO").contains("di@x.example"));
    }

    @Test
    public void resetPasswordOnChinaServer() {
        // Seeded with a phone number only, as the China server's accounts are.
        server.addUser("", "13700137000", md5("secret12"));
        ActLoginOrReg login = openLogin(false);
        click(page(login, 0).getView(), R.id.frag_login_zh_forgetpsd);
        ActLoginOrReg reset = (ActLoginOrReg) follow(login);
        Fragment mix = page(reset, 0);
        type(mix, R.id.frag_login_mixzh_et, "13700137000");
        click(mix.getView(), R.id.frag_login_mixzh_get_code);
        until(() -> RegHelp.getInstance().getCodeEmailMd5() != null);
        // The wrong code is sent together with a valid new password, so the code check alone
        // causes the tip.
        type(mix, R.id.frag_login_mixzh_et_code, wrong(server.getLastCode("13700137000")));
        type(mix, R.id.frag_login_mixzh_et_password, "again1234");
        click(mix.getView(), R.id.frag_login_mixzh_login);
        tip("Wrong verification code");
        type(mix, R.id.frag_login_mixzh_et_code, server.getLastCode("13700137000"));
        click(mix.getView(), R.id.frag_login_mixzh_login);
        until(reset::isFinishing);
        assertEquals(md5("again1234"), pwd("13700137000"));
        assertTrue(pref("SP_USER_INFO").contains("13700137000"));
    }

    @Test
    public void deleteAccount() {
        server.addUser("ed@x.example", "", md5("secret12"));
        main = signIn("ed@x.example", "secret12");
        click(head(main), R.id.tab_mine_sec);
        click(popup(main, "ProfileDialog"), R.id.pop_profile_close_acc);
        ActLoginOrReg del = (ActLoginOrReg) follow(main);
        // Confirming the first page sends a code to the account's address and opens the code page.
        click(page(del, 0).getView(), R.id.destroyaccount_ok);
        Fragment f = page(del, 1);
        String c = server.getLastCode("ed@x.example");
        code(f, wrong(c));
        tip("Wrong verification code");
        code(f, c);
        // The code is followed by a final confirmation dialog before the account is removed.
        text(del, "DialogFactory", str(R.string.confirm)).performClick();
        until(del::isFinishing);
        assertNull(server.getUser("ed@x.example"));
        assertEquals("", pref("SP_USER_INFO"));
    }

    @Test
    public void deleteAccountOnChinaServer() {
        server.addUser("", "13900139000", md5("secret12"));
        ActLoginOrReg login = openLogin(false);
        Fragment f = page(login, 0);
        // Switches to password sign-in before typing, so the password field takes a password
        // instead of an SMS code.
        click(f.getView(), R.id.frag_login_zh_login_bypsd);
        type(f, R.id.frag_login_zh_account, "13900139000");
        type(f, R.id.frag_login_zh_et_password, "secret12");
        check(f, R.id.frag_login_zh_pri_tv);
        click(f.getView(), R.id.frag_login_zh_login);
        until(login::isFinishing);
        click(head(main), R.id.tab_mine_sec);
        click(popup(main, "ProfileDialog"), R.id.pop_profile_close_acc);
        ActLoginOrReg del = (ActLoginOrReg) follow(main);
        click(page(del, 0).getView(), R.id.destroyaccount_ok);
        Fragment mix = page(del, 1);
        // No number is typed here; the code goes to the signed-in account.
        click(mix.getView(), R.id.frag_login_mixzh_get_code);
        until(() -> RegHelp.getInstance().getCodeEmailMd5() != null);
        type(mix, R.id.frag_login_mixzh_et_code, server.getLastCode("13900139000"));
        click(mix.getView(), R.id.frag_login_mixzh_login);
        text(del, "DialogFactory", str(R.string.confirm)).performClick();
        until(del::isFinishing);
        assertNull(server.getUser("13900139000"));
        assertEquals("", pref("SP_USER_INFO"));
    }

    @Test
    public void profileNameLabelsMembershipBadge() {
        server.addUser("fay@x.example", "", md5("secret12"));
        // Membership is set before sign-in, so the badge is expected once the profile has loaded.
        server.setMembership("fay@x.example", true);
        main = signIn("fay@x.example", "secret12");
        FragTabMine mine = frag(main, FragTabMine.class);
        until(() -> mine.imgVip.getVisibility() == View.VISIBLE);
        click(mine.getView(), R.id.frag_tab_mine_head_par);
        click(mine.editProfileDialog.getContentView(), R.id.pop_userinfo_nick_par);
        View confirm = text(main, "DialogFactory", str(R.string.confirm));
        // The first confirm is refused with the illegal-name tip.
        confirm.performClick();
        tip(str(R.string.illegal_name));
        // The name field is found by position: the second child of the confirm button's
        // grandparent. A change to the dialog's layout breaks this lookup.
        EditText name = (EditText) ((ViewGroup) confirm.getParent().getParent()).getChildAt(1);
        name.setText("Fay N");
        confirm.performClick();
        until(() -> "Fay N".equals(mine.tvName.getText().toString()));
        assertEquals("Fay N", server.getUser("fay@x.example").get("nickname").getAsString());
        // avatar: picked from the gallery, cropped, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        click(mine.editProfileDialog.getContentView(), R.id.pop_userinfo_img);
        // The picker's result points at the Gallery provider, which returns the banner image.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/1")));
        click(popup(main, "HeaderIconPopup"), R.id.makeheader_save);
        // The stored avatar is replaced by an uploaded file's name, which starts with upload_.
        until(() -> server.getUser("fay@x.example").get("avatar").getAsString().startsWith("upload_"));
        // interest labels
        click(mine.editProfileDialog.getContentView(), R.id.pop_userinfo_labels_par);
        ActLoginOrReg act = (ActLoginOrReg) follow(main);
        FragLabels labels = (FragLabels) page(act, 0);
        until(() -> labels.vContainer.getChildCount() > 0);
        labels.labelViews.get(0).performClick();
        click(labels.getView(), R.id.frag_labels_finish);
        until(() -> !server.getUserLabels("fay@x.example").isEmpty());
        // Exactly one label, the first, is saved for the user.
        assertEquals(Collections.singletonList(labels.allLabels.get(0).getId()), server.getUserLabels("fay@x.example"));
    }
}
