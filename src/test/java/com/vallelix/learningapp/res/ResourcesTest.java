/*
 * Inflates the launcher layout under the app theme and checks that the generated R ids find views
 * of the expected types. It also checks that fixed resource numbers resolve to the expected entry
 * names.
 */
package com.vallelix.learningapp.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelix.learningapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void launcherLayoutInflatesWithTheIdsOfTheGivenR() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before inflating, since the layout's themed attributes resolve against
        // it.
        context.setTheme(R.style.Theme_BaseAppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_launcher, null);

        assertTrue(root.findViewById(R.id.splash_logo) instanceof ImageView);
        assertTrue(root.findViewById(R.id.tv_app_version) instanceof TextView);
        // getResourceEntryName throws when the number names no resource, so each of these checks
        // also proves that the id exists.
        assertEquals("activity_launcher", context.getResources().getResourceEntryName(0x7f0d0041));
        // the full-screen players name their pause and play icons by number
        assertEquals("ic_player_pause", context.getResources().getResourceEntryName(0x7f0803b0));
        assertEquals("ic_player_play", context.getResources().getResourceEntryName(0x7f0803c0));
    }
}
