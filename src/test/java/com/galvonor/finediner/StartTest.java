/*
 * Checks the first-launch path. A fresh SplashActivity starts WelcomeActivity, whose pager holds
 * three slides. Pressing next three times leaves the pager on its last slide, starts LoginActivity
 * and finishes the welcome screen. The login screen then hosts LoginFragment with a visible login
 * button. Each screen is built by Robolectric from the intent the previous one recorded, so the
 * test only follows the intents and never navigates for real.
 */
package com.galvonor.finediner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galvonor.finediner.View.Activities.LoginActivity;
import com.galvonor.finediner.View.Activities.SplashActivity;
import com.galvonor.finediner.View.Activities.WelcomeActivity;
import com.galvonor.finediner.View.Fragments.UserAuth.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsWelcomeSlidesThenLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent welcomeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The null check before each click shows that neither of the first two clicks starts an
        // activity. Only after the third does an intent appear.
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(welcome).peekNextStartedActivity());
            welcome.findViewById(R.id.next).performClick();
        }
        // After three clicks the pager sits on index 2, the last of the three slides, and login
        // has been started from there.
        assertEquals(2, pager.getCurrentItem());
        Intent loginIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_frame) instanceof LoginFragment);
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }
}
