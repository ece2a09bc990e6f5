package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.synevia.calbetec.views.acts.ActBindChoiceType;
import com.synevia.calbetec.views.acts.ActFindAndBindDev;
import com.synevia.calbetec.views.acts.ActLancher;
import com.synevia.calbetec.views.frags.FragTabDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.popup.LoadingHelper;
import calbetec.util.PrefsUtil;
import stubserver.StubServer;

/**
 * The app as a user runs it: the stand-in server on this machine, the app's server settings
 * pointing at it, and the launcher started; screens that an activity starts are started in turn.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1080dp-h1920dp-mdpi") // the window is as large as layout() lays the screen out
public abstract class AppRun {
    protected static StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        Context c = RuntimeEnvironment.getApplication();
        PrefsUtil.putPref(c, "SP_BASEURL", server.getBaseUrl());
        PrefsUtil.putPref(c, "SP_SERVER_KEY", StubServer.getPublicKey());
        PrefsUtil.putPref(c, "SP_CMDURL", server.getFilesUrl());
        PrefsUtil.putPref(c, "SP_LOGURL", server.getFilesUrl());
        PrefsUtil.putPref(c, "SP_TESTAPPURL", server.getFilesUrl() + "app.json");
        ApiClient.baseUrl = null; // read again from the settings by the first screen
        com.synevia.calbetec.beans.GParams.getInstance().setUserInfo(null); // no user, as at a new start: the last test's one would meet a lost session here
        // a crash on the main thread fails the test (the app's CrashHandler would end the whole run)
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError("the app crashed", e); });
        crash = null;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash = e); // on other threads: fails the test when it ends
        tips.clear();
        LoadingHelper.instance = new LoadingHelper() {
            @Override
            public void showMessage(Context context, int type, String text) {
                tips.add(text);
                super.showMessage(context, type, text);
            }
        };
    }

    /**
     * The tips (LoadingHelper's short messages) the app showed in this test, in order. A tip closes
     * itself after 1.5 s of the main thread's clock, and each frame drawn moves that clock on, so a
     * tip may be gone by the time a test looks for it.
     */
    protected static final List<String> tips = new ArrayList<>();

    protected static String lastTip() {
        return tips.isEmpty() ? null : tips.get(tips.size() - 1);
    }

    private static volatile Throwable crash;

    /** Ends the screens this test started, so their timers and polls stop before the next test. */
    @After
    public void closeScreens() {
        if (crash != null) throw new AssertionError("the app crashed", crash);
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already ended by the app
            }
        }
    }

    /** Starts the launcher and returns the screen it opens. */
    protected Activity launch() {
        return follow(start(Robolectric.buildActivity(ActLancher.class)));
    }

    private Activity start(ActivityController<? extends Activity> c) {
        started.add(c);
        return c.setup().get();
    }

    /**
     * Starts the activity that {@code from} started last, as the system would, and returns it;
     * like the system it first ends the screens that finished.
     */
    protected Activity follow(Activity from) {
        idle();
        endFinished();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = start(Robolectric.buildActivity(cls, next));
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the screens that finished, as the system does. */
    protected void endFinished() {
        for (ActivityController<?> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** As await, three times as long, for the slower steps: media downloads, the device's status read. */
    protected static void awaitLong(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            try {
                await(condition);
                return;
            } catch (AssertionError slow) {
                if (i == 2) throw slow;
            }
        }
    }

    /** The first view showing this text, tagged with it, or of this class. */
    protected static android.view.View find(android.view.View v, Object textOrTag) {
        if (v instanceof android.widget.TextView && textOrTag.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (textOrTag.equals(v.getTag()) || textOrTag.equals(v.getClass())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View r = find(((android.view.ViewGroup) v).getChildAt(i), textOrTag);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The shown fragment of that class, also among the fragments' own children. */
    @SuppressWarnings("unchecked")
    protected static <T extends androidx.fragment.app.Fragment> T frag(Activity a, Class<T> cls) {
        java.util.List<androidx.fragment.app.Fragment> todo = new java.util.ArrayList<>(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            androidx.fragment.app.Fragment f = todo.remove(0);
            if (cls.isInstance(f)) return (T) f;
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Lays the screen out at 1080 x 1920, as its window would be. */
    protected static void layout(Activity a) {
        android.view.View d = a.getWindow().getDecorView();
        d.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The row view at a position of a list (in a popup the list is laid out here, as its window would). */
    protected static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the popup or dialog shown last. */
    protected static android.view.View popup() {
        idle();
        return app.mivofen.BottomPopupFragment.instances.get(app.mivofen.BottomPopupFragment.instances.size() - 1).getView();
    }

    /** The view with this id in the activity's popups (dialog fragments), the last shown first; or null. */
    protected static android.view.View popup(androidx.fragment.app.FragmentActivity a, int id) {
        android.view.View v = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) v = f.getView().findViewById(id);
        return v;
    }

    /** A finger lifted at (x, y); a view that draws itself first (w > 0) is laid out and drawn at w x h. */
    protected static void touchUp(android.view.View v, int w, int h, int x, int y) {
        if (w > 0) {
            v.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
            v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the main thread run what is posted to it, e.g. the server's replies. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds (the server and the device answer on other
     * threads); its clock moves on with the time waited.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The main looper's clock goes on with the time waited, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * Creates and starts the service the app asked to start, as the system would; with bindAction,
     * binds made to it get its onBind(bindAction) binder.
     */
    protected static <S extends Service> S startService(Class<S> cls, String bindAction) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            if (started == null) throw new AssertionError(cls.getSimpleName() + " was not started");
        } while (!cls.getName().equals(started.getComponent().getClassName()));
        // the service binds to itself while it is created: the binder answers once onBind can
        Binder binder = new Binder();
        if (bindAction != null) shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
        ServiceController<S> c = Robolectric.buildService(cls, started).create();
        if (bindAction != null) {
            IBinder real = c.get().onBind(new Intent(bindAction));
            try {
                binder.attachInterface((IInterface) real, real.getInterfaceDescriptor());
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }
        c.startCommand(0, 1);
        idle();
        return c.get();
    }

    /**
     * Signs a new account in on the e-mail login page (FragLogin) that a call for login opens from
     * the main screen; the stand-in server is not the global one, so the debug panel's e-mail switch
     * is on meanwhile. Returns the user id.
     */
    protected int signIn(Activity main, String email) throws Exception {
        server.addUser(email, "", calbetec.util.Md5Utils.md5("secret123"));
        app.popup.DebugPopup.emailEnabled = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.synevia.calbetec.beans.evbus.EvEn(com.synevia.calbetec.enums.ENEVBUS.CALLLOGIN));
        Activity login = follow(main);
        com.synevia.calbetec.views.frags.users.FragLogin f = null;
        for (Object o : ((androidx.fragment.app.FragmentActivity) login).getSupportFragmentManager().getFragments()) {
            if (o instanceof com.synevia.calbetec.views.frags.users.FragLogin) f = (com.synevia.calbetec.views.frags.users.FragLogin) o;
        }
        f.etAccount.setText(email);
        f.etPsd.setText("secret123");
        login.findViewById(com.calbetec.wellness.R.id.frag_login_login).performClick();
        await(() -> login.isFinishing() && com.synevia.calbetec.beans.GParams.getInstance().getUserInfo() != null
                && email.equals(com.synevia.calbetec.beans.GParams.getInstance().getUserInfo().getEmail()));
        app.popup.DebugPopup.emailEnabled = false;
        return com.synevia.calbetec.beans.GParams.getInstance().getUserId();
    }

    /** Picks a list item as a tap on it does: the adapter's item click listener. */
    protected static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        a.getOnItemClickListener().onItemClick(a, list, position);
        idle();
    }

    /** Add device on the device tab, the type with this code, past the two teaching steps, the device scanned and picked. */
    protected ActFindAndBindDev pickScanned(FragTabDevice tab, String code) {
        ActFindAndBindDev bind = openScan(tab, code);
        await(() -> bind.deviceAdapter.getData().size() == 1);
        clickItem(bind.reDevs, 0);
        return bind;
    }

    /** Add device on the device tab, the type with this code, past the two teaching steps: the bind page scanning. */
    protected ActFindAndBindDev openScan(FragTabDevice tab, String code) {
        tab.getView().findViewById(com.calbetec.wellness.R.id.frag_device_adddev).performClick();
        ActBindChoiceType choice = (ActBindChoiceType) follow(tab.getActivity());
        await(() -> choice.typeAdapter.getData().size() == 4);
        int type = 0;
        while (!code.equals(choice.typeAdapter.getItem(type).getCode())) type++;
        clickItem(choice.recyclerView, type);
        ActFindAndBindDev bind = (ActFindAndBindDev) follow(choice);
        for (int i = 0; i < 2; i++) {
            bind.findViewById(com.calbetec.wellness.R.id.act_findbind_next).performClick();
            idle();
        }
        org.junit.Assert.assertEquals(bind.stepSelectDev, bind.step);
        return bind;
    }
}
