/*
 * Runs DaysWiseActivitiesActivity with the intent and helpers of DaysDetailsActivityTest,
 * redirecting that intent to this class. The tests check that the day's tasks become ViewPager2
 * pages kept in step with the tabs in both directions. They check that the ExoPlayer built in
 * onCreate is the one still in place after setup and after a stop and restart. They also check
 * that a position saved in shared preferences is not lowered by pausing or by switching videos,
 * and run the shared track-selection check.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.vallelix.learningapp.DaysWiseActivitiesNew.DaysDetailsActivityTest;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Nothing in the app starts this screen (it is declared only); it is started with the extras DaysDetailsActivity takes. */
@RunWith(RobolectricTestRunner.class)
public class DaysWiseActivitiesActivityTest {

    /**
     * The first video's address, which is also the shared preferences key under which its position
     * is saved.
     */
    private static final String HELLO = "https://learnapp.example/files/days/hello.mp4";

    private static ActivityController<DaysWiseActivitiesActivity> day(String id) {
        // setClass keeps every extra of the day intent but sends it to this activity instead.
        Intent intent = DaysDetailsActivityTest.day("9000002103", id, "Greetings").setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), DaysWiseActivitiesActivity.class);
        // setup runs the lifecycle up to visible, and loaded then waits for the day's refresh to
        // end.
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
        // Tab index 2 is the listening task; the same index is used below to reach its page.
        assertEquals("Listening", tabs.getTabAt(2).getText().toString());

        DaysDetailsActivityTest.play(activity, 0);
        // Playing row 0 loads the first video's address into the ExoPlayer.
        assertEquals(HELLO, activity.player.getCurrentMediaItem().playbackProperties.uri.toString());

        Intent material = DaysDetailsActivityTest.tap(activity, pages, "Material");
        assertEquals(FullScreenSliderViewActivity.class.getName(), material.getComponent().getClassName());
        assertEquals(2, new JSONArray(material.getStringExtra("ja_file_urls")).length());

        // Selecting a tab has to move the pager; idling runs the posted page change before the
        // current item is read.
        tabs.selectTab(tabs.getTabAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        DaysDetailsActivityTest.tap(activity, pages, "Play audio");
        JcPlayerView audio = activity.findViewById(R.id.JcPlayerView);
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertTrue(audio.isPlaying());

        // This checks the other direction: moving the pager selects the matching tab. Passing
        // false turns off smooth scrolling, so the change happens at once.
        pages.setCurrentItem(1, false);
        assertEquals(1, tabs.getSelectedTabPosition());
        Intent upload = DaysDetailsActivityTest.tap(activity, pages, "Upload");
        // The upload address is the portal's uploader page with the task id, task type, user id
        // and token in its query string.
        assertEquals("https://school-portal.example//home/file_uploader_webview/?function_type=task_upload&task_id=2402"
                + "&task_type=2&user_id=2103&auth_token=token-day-manu", upload.getDataString());
    }

    @Test
    public void thePlayerBuiltOnCreateIsKeptAndAnExoVideoIsBackAfterTheScreenStops() {
        Intent intent = DaysDetailsActivityTest.day("9000002103", "2201", "Greetings").setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), DaysWiseActivitiesActivity.class);
        // Only create runs at first, so the player can be captured before start and resume have a
        // chance to replace it.
        ActivityController<DaysWiseActivitiesActivity> controller = Robolectric.buildActivity(DaysWiseActivitiesActivity.class, intent).create();
        SimpleExoPlayer created = controller.get().player;
        controller.start().postCreate(null).resume().visible();
        // assertSame checks that the player is the very same object, not merely an equal one.
        assertSame(created, controller.get().player);
        DaysWiseActivitiesActivity activity = DaysDetailsActivityTest.loaded(controller.get());
        DaysDetailsActivityTest.play(activity, 0);
        // After pause, stop, restart and resume, the player must still hold the video that was
        // playing.
        controller.pause().stop().restart().resume();
        assertEquals(HELLO, activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void pausingOrPickingAnotherVideoKeepsTheExoVideosSavedPosition() {
        // Seeds a saved position of 1500 under the video's address. commit writes synchronously,
        // so the activity reads the value once it starts.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putFloat(HELLO, 1500f).commit();
        ActivityController<DaysWiseActivitiesActivity> controller = day("2201");
        DaysDetailsActivityTest.play(controller.get(), 0);
        controller.pause();
        // Pausing may save a later position, but never one below the seeded 1500.
        assertTrue(controller.get().checkVideoProgress(HELLO) >= 1500f);
        controller.resume();
        // Switching to the second video saves the first one's position as well, and again it may
        // not drop below 1500.
        DaysDetailsActivityTest.play(controller.get(), 1);
        assertTrue(controller.get().checkVideoProgress(HELLO) >= 1500f);
    }

    @Test
    public void theTrackButtonOpensTheTrackDialogAndRecreationKeepsTheChoice() throws Exception {
        ActivityController<DaysWiseActivitiesActivity> controller = day("2202");
        DaysDetailsActivityTest.play(controller.get(), 0);
        DaysDetailsActivityTest.assertTracks(controller, activity -> activity.player);
    }
}
