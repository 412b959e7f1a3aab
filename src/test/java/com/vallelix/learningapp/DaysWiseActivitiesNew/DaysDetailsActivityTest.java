/*
 * Tests DaysDetailsActivity and provides static helpers that DaysWiseActivitiesActivityTest also
 * uses: building the day intent, waiting for the load, finding a visible view by its text, tapping
 * a task card, playing a video row and checking the track dialog. Before each tap the helpers
 * advance the main looper past a one-second tap guard and lay the view out at a fixed size, so
 * Robolectric creates its children. The tests cover videos switching between the ExoPlayer and
 * Vimeo players, the task cards in the slider and their link to the tabs, access to free and
 * premium days, and an upload sent through the upload web page's form. They also check that a
 * saved playback position survives switching videos.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.SliderView;
import com.vallelix.learningapp.Activities.FullScreenQVVideoActivity;
import com.vallelix.learningapp.Activities.FullScreenUploadsViewActivity;
import com.vallelix.learningapp.Activities.TrackSelectionDialog;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.initsdk.LiveclassActivity;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class DaysDetailsActivityTest {

    /** The intent DayAdapter sends for an open day. */
    public static Intent day(String phone, String id, String title) {
        TestSupport.signIn(phone);
        // Day intents sent from this helper always say the day is not complete and carry student
        // id "0".
        return new Intent(RuntimeEnvironment.getApplication(), DaysDetailsActivity.class).putExtra("chapter_id", id)
                .putExtra("chapter_name", title).putExtra("is_day_complete", "0").putExtra("student_id", "0")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static <A extends Activity> A loaded(A activity) {
        // The swipe refresh indicator turns off once the day's answer has been handled, so its
        // state ends the wait.
        TestSupport.waitUntil("the day", () -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        return activity;
    }

    /** The view showing the text, after the taps' one-second guard has passed. */
    public static View shown(View root, String text) {
        // Advancing 1100 ms clears the tap guard. Laying out at 2000 by 4000 gives the slider's
        // page room to create every card before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        root.measure(0, 0);
        root.layout(0, 0, 2000, 4000);
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static View find(View view, String text) {
        // Invisible or gone views are skipped along with their children, so only text a user could
        // see is found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The search is depth-first in child order and returns the first match: of two views
        // labelled "Upload", the one in the earlier subtree wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the action card labelled text and gives the intent it started. */
    public static Intent tap(Activity activity, View page, String text) {
        ((View) shown(page, text).getParent()).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only
        // intents started later, and it gives null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the video of the row, after the taps' one-second guard has passed. */
    public static void play(Activity activity, int row) {
        RecyclerView videos = activity.findViewById(R.id.recyclerView_videos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        videos.measure(0, 0);
        // Laying out at 1000 by 2000 makes the video rows children, so getChildAt(row) can reach
        // them. Row counts start at the first laid-out child.
        videos.layout(0, 0, 1000, 2000);
        videos.getChildAt(row).performClick();
        // Idling runs the work the click posted, such as the player switch, before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Once the played video's tracks are known, the track button opens the dialog; a recreated screen keeps the choice. */
    public static <A extends AppCompatActivity> void assertTracks(ActivityController<A> controller, Function<A, ExoPlayer> player)
            throws Exception {
        Button tracks = controller.get().findViewById(R.id.select_tracks_button);
        // The button is enabled only once the tracks are known. The loop tries up to 200 times,
        // each time advancing the looper 100 ms and sleeping 20 ms so background player threads
        // can progress. That is at most 20 s of looper time and about 4 s of real time.
        for (int i = 0; i < 200 && !tracks.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(tracks.isEnabled());
        tracks.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a fragment, so finding a TrackSelectionDialog in the fragment manager
        // shows the button opened it.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TrackSelectionDialog));

        // The player is reached through the function, because the two activities hold it in fields
        // of different types.
        DefaultTrackSelector selector = (DefaultTrackSelector) player.apply(controller.get()).getTrackSelector();
        // Capping the size at 320 by 240 gives a value the defaults do not have. After recreate, a
        // maxVideoWidth of 320 in the new player proves the parameters were carried over.
        selector.setParameters(selector.buildUponParameters().setMaxVideoSize(320, 240));
        A again = controller.recreate().get();
        assertEquals(320, ((DefaultTrackSelector) player.apply(again).getTrackSelector()).getParameters().maxVideoWidth);
    }

    @Test
    public void aDayPlaysItsVideosAndOpensItsTasks() throws Exception {
        DaysDetailsActivity activity = loaded((DaysDetailsActivity) TestSupport.start(day("9000002103", "2201", "Greetings")));
        // Day 2201 has three videos, and the rows played below are picked by their index in this
        // list.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView_videos)).getAdapter().getItemCount());

        play(activity, 0);
        // Row 0 is a file video: it plays in ExoPlayer inside rl_players, and the subtitle names
        // it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_players).getVisibility());
        assertEquals("Now Playing : Saying hello", ((TextView) activity.findViewById(R.id.tv_page_sub_title)).getText().toString());
        assertEquals("https://learnapp.example/files/days/hello.mp4", activity.player.getCurrentMediaItem().playbackProperties.uri.toString());

        // Row 1 is a Vimeo video, so the Vimeo view becomes visible and starts playing.
        play(activity, 1);
        VimeoPlayerView vimeo = activity.findViewById(R.id.vimeoPlayerLib);
        assertEquals(View.VISIBLE, vimeo.getVisibility());
        assertEquals(PlayerState.PLAYING, vimeo.getPlayerState());
        // The fullscreen button passes the video type "v" and the Vimeo address on to
        // FullScreenQVVideoActivity.
        activity.findViewById(R.id.iv_fullscreen).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenQVVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("v", full.getStringExtra("videoType"));
        assertEquals("https://vimeo.com/76979871", full.getStringExtra("videoUrl"));

        SliderView slider = activity.findViewById(R.id.task_slider);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The material and answer key cards open the lessons viewer with their files as a JSON
        // array in ja_file_urls.
        Intent material = tap(activity, slider, "Material");
        assertEquals(FullScreenSliderViewActivityLessons.class.getName(), material.getComponent().getClassName());
        assertEquals(2, new JSONArray(material.getStringExtra("ja_file_urls")).length());
        assertTrue(tap(activity, slider, "Answer key").getStringExtra("ja_file_urls").contains("answers.pdf"));

        // Selecting tab 1 moves the slider to the upload task, and tap then searches the page now
        // showing.
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals("https://lessons.example//home/file_uploader_webview/?function_type=task_upload&task_id=2402&task_type=2"
                + "&user_id=2103&auth_token=token-day-manu", tap(activity, slider, "Upload").getDataString());
        Intent uploads = tap(activity, slider, "Uploaded files");
        assertEquals(FullScreenUploadsViewActivity.class.getName(), uploads.getComponent().getClassName());
        assertEquals(2, new JSONArray(uploads.getStringExtra("uploaded_files")).length());

        // Tab 2 holds the audio task, which plays in JcPlayerView.
        tabs.selectTab(tabs.getTabAt(2));
        tap(activity, slider, "Play audio");
        JcPlayerView audio = activity.findViewById(R.id.JcPlayerView);
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertTrue(audio.isPlaying());

        // Setting the slider's page selects the matching tab, the reverse of the link used above.
        slider.setCurrentPagePosition(3);
        assertEquals(3, tabs.getSelectedTabPosition());
        // Waiting for the task text lays out the call page, so the call button exists before it is
        // clicked.
        shown(slider, "Call your teacher and greet");
        slider.findViewById(R.id.fab_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Action and data are joined so one assertion checks that the dial intent targets the
        // number shown.
        assertEquals(Intent.ACTION_DIAL + " tel:+919000000003", dial.getAction() + " " + dial.getDataString());
        assertEquals(LiveclassActivity.class.getName(), tap(activity, slider, "Join live class").getComponent().getClassName());
    }

    @Test
    public void theTrackButtonOpensTheTrackDialogAndRecreationKeepsTheChoice() throws Exception {
        // An ActivityController is built here instead of using TestSupport.start, because
        // assertTracks needs it to recreate the activity.
        ActivityController<DaysDetailsActivity> controller = Robolectric.buildActivity(DaysDetailsActivity.class,
                day("9000002103", "2202", "Introducing yourself")).setup();
        play(loaded(controller.get()), 0);
        assertTracks(controller, activity -> activity.player);
    }

    @Test
    public void aDayOrVideoOutsideTheStudentsReachShowsWhy() {
        DaysDetailsActivity free = loaded((DaysDetailsActivity) TestSupport.start(day("9000002101", "2201", "Greetings")));
        // For this account, row 2 of the first day is outside the plan, so tapping it opens the
        // plans screen instead of playing.
        play(free, 2);
        assertEquals(PlansListActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        // A premium day opened without the plan shows a toast and the empty placeholder instead of
        // its content.
        Activity premium = loaded(TestSupport.start(day("9000002101", "2204", "At the shop")));
        assertEquals("Upgrade your plan to open this day", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.nodataPlaceHolder).getVisibility());

        // For this account, opening the second day before the first is done only shows a toast.
        loaded(TestSupport.start(day("9000002104", "2202", "Introducing yourself")));
        assertEquals("Please complete the previous day", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileSentThroughTheUploadPageShowsUnderUploadedFiles() throws Exception {
        Activity before = loaded(TestSupport.start(day("9000002104", "2201", "Greetings")));
        SliderView slider = before.findViewById(R.id.task_slider);
        slider.setCurrentPagePosition(1);
        // find is used instead of shown so that a missing "Uploaded files" card returns null
        // rather than failing the test.
        assertEquals(null, find(slider, "Uploaded files"));
        // The Upload card's data address is the page that receives the file, and it is reused as
        // the target of the POST below.
        String page = tap(before, slider, "Upload").getDataString();

        OkHttpClient http = new OkHttpClient();
        // A multipart form with one "file" part named greetings.png, declared as image/png,
        // holding four bytes.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "greetings.png",
                RequestBody.create(MediaType.get("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})).build();
        // The form is posted with OkHttp directly, outside the app, as the upload page would post
        // it; the call waits for the reply.
        String sent = http.newCall(new okhttp3.Request.Builder().url(page).post(body).build()).execute().body().string();
        assertTrue(sent.contains("File uploaded: greetings.png"));

        // A fresh screen fetches the day again, so the new upload is listed.
        Activity after = loaded(TestSupport.start(day("9000002104", "2201", "Greetings")));
        SliderView again = after.findViewById(R.id.task_slider);
        again.setCurrentPagePosition(1);
        JSONArray files = new JSONArray(tap(after, again, "Uploaded files").getStringExtra("uploaded_files"));
        // Exactly one uploaded file is listed, and its type is "image".
        assertEquals(1, files.length());
        assertEquals("image", files.getJSONObject(0).getString("file_type"));
    }

    @Test
    public void pickingAnotherVideoKeepsTheExoVideosSavedPosition() {
        String hello = "https://learnapp.example/files/days/hello.mp4";
        // Seeds a saved position of 1500 for the first video; commit writes synchronously before
        // the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putFloat(hello, 1500f).commit();
        DaysDetailsActivity activity = loaded((DaysDetailsActivity) TestSupport.start(day("9000002103", "2201", "Greetings")));
        play(activity, 0);
        play(activity, 1);
        // Switching from the first video to the second saves the first one's position without
        // letting it drop below 1500.
        assertTrue(activity.checkVideoProgress(hello) >= 1500f);
    }
}
