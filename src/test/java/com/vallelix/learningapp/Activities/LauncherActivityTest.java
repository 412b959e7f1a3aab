/*
 * Checks where LauncherActivity's splash sends each kind of user. A first launch goes through
 * WelcomeActivity's intro pages to SignInActivity, a signed-in user goes to MainActivity, and an
 * external_link extra becomes a view intent for that link. Each test runs the launcher through
 * afterSplash and makes its assertions on the intent the launcher started.
 */
package com.vallelix.learningapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Builds and resumes the launcher, then idles the main looper for SPLASH_DISPLAY_LENGTH so the
     * delayed hand-off runs. Without that idle the launcher would not be finishing and the
     * returned intent would be null.
     */
    private Intent afterSplash(Intent launch) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertEquals("Version 1.36", ((TextView) launcher.findViewById(R.id.tv_app_version)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_DISPLAY_LENGTH));
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheIntroThenSignIn() {
        Intent welcome = afterSplash(new Intent());
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        Activity intro = TestSupport.start(welcome);
        Button next = intro.findViewById(R.id.btn_next);
        // Four clicks on next are what this intro takes before it starts SignInActivity, as the
        // assertion below checks.
        for (int page = 0; page < 4; page++) {
            next.performClick();
        }
        assertEquals(SignInActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Finishing the intro clears the first-launch flag, so the second pass through the splash
        // skips the welcome pages.
        assertFalse(new Helpers(intro).isFirstTimeLaunch());

        assertEquals(SignInActivity.class.getName(), afterSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGoesToMain() {
        TestSupport.signIn("9000000002");
        Intent main = afterSplash(new Intent());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("sign", main.getStringExtra("sign"));
    }

    @Test
    public void anExternalLinkIsOpened() {
        Intent view = afterSplash(new Intent().putExtra("external_link", "https://learnapp.example/offer"));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://learnapp.example/offer", view.getDataString());
    }
}
