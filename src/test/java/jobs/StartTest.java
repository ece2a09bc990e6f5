/*
 * Launches the app and checks its main screen: once the fragment manager holds at least three
 * fragments, the device, sleep and mine tab fragments must be among them, the bottom navigation
 * menu must have three items, and the player bar view must be present.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.acts.ActMainTab;
import com.synevia.calbetec.views.frags.FragSleep;
import com.synevia.calbetec.views.frags.FragTabDevice;
import com.synevia.calbetec.views.frags.FragTabMine;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import testutil.AppRun;

/** The launcher opens the main screen with its three tabs and the player bar. */
public class StartTest extends AppRun {

    @Test
    public void launcherOpensTheThreeTabs() {
        Activity main = launch();
        assertTrue(main instanceof ActMainTab);
        // The tabs' fragments may attach after launch returns, so the count is awaited rather than
        // read at once.
        await(() -> ((FragmentActivity) main).getSupportFragmentManager().getFragments().size() >= 3);
        Set<Class<?>> tabs = new HashSet<>();
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) tabs.add(f.getClass());
        assertTrue(tabs.contains(FragTabDevice.class) && tabs.contains(FragSleep.class) && tabs.contains(FragTabMine.class));
        assertEquals(3, ((ActMainTab) main).bottomNavigationView.getMenu().size());
        // instanceof is false only when findViewById returns null, so this checks that the player
        // bar is present.
        assertTrue(main.findViewById(R.id.gplayer_par) instanceof View);
    }
}
