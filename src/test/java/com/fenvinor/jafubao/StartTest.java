/*
 * Checks the start path: the launcher intent resolves to StartActivity, which hands off to
 * MainActivity and finishes. It then checks that each of the first four tabs shows its own
 * fragment by tag, and that the My tab without a token goes to login. Two further tests cover
 * recreating the main screen, which must not duplicate tab fragments, and pressing back on the
 * splash, which must start nothing.
 */
package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fenvinor.jafubao.activities.LoginWithRegisterActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.StartActivity;
import com.fenvinor.jafubao.fragments.ClassifyFragment;
import com.fenvinor.jafubao.fragments.HomeFragment;
import com.fenvinor.jafubao.fragments.NearFragment;
import com.fenvinor.jafubao.fragments.ShoppingCartFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWhoseTabsOpenTheirFragments() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be the splash itself, not the main screen.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity splash = start(StartActivity.class, launch);
        MainActivity main = awaitNext(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        Class<?>[] fragments = {HomeFragment.class, ClassifyFragment.class, NearFragment.class, ShoppingCartFragment.class};
        // Tags pair with classes by index and are matched exactly, so the classify tag's
        // lower-case spelling matters.
        String[] tags = {"homeFragment", "classifyfragment", "nearFragment", "cartFragment"};
        // Walking from the last tab to the first means every tap comes from a different tab, and
        // home, tapped last, is reached only after the others.
        for (int i = fragments.length - 1; i >= 0; i--) {
            tapTab(main, i);
            // Fragment transactions are committed on the main looper, so it is idled before the
            // tag lookup.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            // Both the class and isVisible are checked, so a fragment that is only kept hidden
            // under the tag fails.
            assertTrue(tags[i], shown.getClass() == fragments[i] && shown.isVisible());
        }
        // the My tab without a token asks for the login first
        tapTab(main, 4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(main, LoginWithRegisterActivity.class);
        // The redirect to login must happen without adding the My fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myFragment") == null);
    }

    @Test
    public void theMainScreenRecreatedKeepsOneFragmentPerTab() {
        // The controller is kept so the same activity can be recreated and finally torn down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the tabs' replies have come before the screen is recreated
        waitForText(controller.get(), "家付宝自营旗舰店", "金蛋活动开启");
        // Opening tab 1 as well means two tab fragments exist before recreate.
        tapTab(controller.get(), 1);
        waitForText(controller.get(), "服装鞋包");
        // recreate() saves the state, destroys the activity and builds a new one that restores its
        // fragments from that state.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tags = Arrays.asList("homeFragment", "classifyfragment", "nearFragment", "cartFragment", "myFragment");
        int tabs = 0;
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tags.contains(fragment.getTag())) {
                tabs++;
                shown += fragment.isVisible() ? 1 : 0;
            }
        }
        // Exactly the two opened tabs may come back, with no copies from a restore plus a fresh
        // add, and only one of them shown.
        assertEquals(2, tabs);
        assertEquals(1, shown);
        controller.pause().stop().destroy();
    }

    @Test
    public void backOnTheSplashClosesItWithoutTheMainScreen() {
        StartActivity splash = start(StartActivity.class);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // settle gives 4.5 seconds for any delayed hand-off to run; even then nothing may have
        // been started.
        settle(4500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
