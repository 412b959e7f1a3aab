package com.vallelix.learningapp.DaysWiseActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.material.tabs.TabLayout;
import com.vallelix.learningapp.DaysWiseActivitiesNew.DaysDetailsActivityTest;
import com.vallelix.learningapp.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Nothing in the app starts this screen (it is declared only); it is started with the extras DaysDetailsActivity takes. */
@RunWith(RobolectricTestRunner.class)
public class DaysWiseActivitiesActivityTest {

    private static ActivityController<DaysWiseActivitiesActivity> day(String id) {
        Intent intent = DaysDetailsActivityTest.day("9000002103", id, "Greetings").setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), DaysWiseActivitiesActivity.class);
        ActivityController<DaysWiseActivitiesActivity> controller = Robolectric.buildActivity(DaysWiseActivitiesActivity.class, intent).setup();
        DaysDetailsActivityTest.loaded(controller.get());
        return controller;
    }

    @Test
    public void theDaysTasksArePagesOfTheTabs() throws Exception {
        DaysWiseActivitiesActivity activity = day("2201").get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pages = activity.findViewById(R.id.view_pager);
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals("Listening", tabs.getTabAt(2).getText().toString());

        DaysDetailsActivityTest.play(activity, 0);
        assertEquals("https://learnapp.example/files/days/hello.mp4", activity.player.getCurrentMediaItem().playbackProperties.uri.toString());

        Intent material = DaysDetailsActivityTest.tap(activity, pages, "Material");
        assertEquals(FullScreenSliderViewActivity.class.getName(), material.getComponent().getClassName());
        assertEquals(2, new JSONArray(material.getStringExtra("ja_file_urls")).length());

        tabs.selectTab(tabs.getTabAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        DaysDetailsActivityTest.tap(activity, pages, "Play audio");
        JcPlayerView audio = activity.findViewById(R.id.JcPlayerView);
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertTrue(audio.isPlaying());

        pages.setCurrentItem(1, false);
        assertEquals(1, tabs.getSelectedTabPosition());
        Intent upload = DaysDetailsActivityTest.tap(activity, pages, "Upload");
        assertEquals("https://school-portal.example//home/file_uploader_webview/?function_type=task_upload&task_id=2402"
                + "&task_type=2&user_id=2103&auth_token=token-day-manu", upload.getDataString());
    }

    @Test
    public void theTrackButtonOpensTheTrackDialogAndRecreationKeepsTheChoice() throws Exception {
        ActivityController<DaysWiseActivitiesActivity> controller = day("2202");
        DaysDetailsActivityTest.play(controller.get(), 0);
        DaysDetailsActivityTest.assertTracks(controller, activity -> activity.player);
    }
}
