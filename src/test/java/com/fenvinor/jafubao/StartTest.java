package com.fenvinor.jafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenvinor.jafubao.activities.LoginWithRegisterActivity;
import com.fenvinor.jafubao.activities.MainActivity;
import com.fenvinor.jafubao.activities.StartActivity;
import com.fenvinor.jafubao.fragments.ClassifyFragment;
import com.fenvinor.jafubao.fragments.HomeFragment;
import com.fenvinor.jafubao.fragments.NearFragment;
import com.fenvinor.jafubao.fragments.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWhoseTabsOpenTheirFragments() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity splash = start(StartActivity.class, launch);
        MainActivity main = awaitNext(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        Class<?>[] fragments = {HomeFragment.class, ClassifyFragment.class, NearFragment.class, ShoppingCartFragment.class};
        String[] tags = {"homeFragment", "classifyfragment", "nearFragment", "cartFragment"};
        for (int i = fragments.length - 1; i >= 0; i--) {
            tapTab(main, i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], shown.getClass() == fragments[i] && shown.isVisible());
        }
        // the My tab without a token asks for the login first
        tapTab(main, 4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(main, LoginWithRegisterActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myFragment") == null);
    }

    @Test
    public void backOnTheSplashClosesItWithoutTheMainScreen() {
        StartActivity splash = start(StartActivity.class);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        settle(4500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
