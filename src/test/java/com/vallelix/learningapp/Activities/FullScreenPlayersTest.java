/*
 * Runs each of the three full-screen players with the intents their callers send, and checks which
 * view plays, where playback starts and what position is saved on pause. The play helper builds
 * the intent and runs the activity through setup, so each test starts with a resumed player.
 * Positions live in the app's shared preferences, keyed by the video URL. The VideoView stores an
 * int of milliseconds and the Vimeo player stores a float of seconds. Two tests put milliseconds
 * under a Vimeo key to cover a lesson whose downloaded copy saved them, and each test removes any
 * key it wrote.
 */
package com.vallelix.learningapp.Activities;

import static com.vallelix.learningapp.Videos.Lessons.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.VideoView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.github.ogapants.playercontrolview.PlayerControlView;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Videos.Lessons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** FullScreenVideoPlayerActivity, FullScreenLessonPlayerActivity and FullScreenQVVideoActivity, each as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayersTest {

    private static final String MP4 = "https://learnapp.example/files/sample.mp4";
    /**
     * The Vimeo tests expect the player to load the number at the end of this URL as the video id.
     */
    private static final String VIMEO = "https://vimeo.com/76979871";
    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] PLAYERS = new Class[]{
            FullScreenVideoPlayerActivity.class, FullScreenLessonPlayerActivity.class, FullScreenQVVideoActivity.class};
    /**
     * These are the preferences the players read and write, so a position put here before the
     * start is what the activity sees.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

    /** With the extras FullScreenLessonPlayerActivity also reads; DaysDetailsActivity sends FullScreenQVVideoActivity no isdownVideo. */
    private static ActivityController<? extends Activity> play(Class<? extends Activity> player, String type, String url, boolean... downloaded) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player).putExtra("videoType", type).putExtra("videoUrl", url)
                .putExtra("lessonID", "1").putExtra("courseId", 1);
        // Only calls that pass a flag send the downloaded-copy extras; the quick-view player is
        // started without them when it streams Vimeo.
        if (downloaded.length > 0) {
            intent.putExtra("isdownVideo", downloaded[0]).putExtra("path_f_name", "/data/videos/1Saying hello");
        }
        // setup runs the activity through create and resume, so its choice of player has already
        // been made when the test looks up views.
        return Robolectric.buildActivity(player, intent).setup();
    }

    @Test
    public void anHtml5UrlPlaysInTheVideoViewWithTheControlsAndKeepsItsPosition() {
        for (Class<? extends Activity> player : PLAYERS) {
            // Saved before the start so that the player begins at 1500 ms, as checked below.
            prefs.edit().putInt(MP4, 1500).commit();
            ActivityController<? extends Activity> controller = play(player, "h", MP4);
            VideoView video = controller.get().findViewById(R.id.html5Player);
            assertEquals(player.getSimpleName(), MP4, shadowOf(video).getVideoPath());
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            assertEquals(1500, video.getCurrentPosition());
            if (player != FullScreenQVVideoActivity.class) { // these two show the controls once prepared, with the icons named by number
                // The test fires the prepared callback itself, and that callback is what brings up
                // the controls.
                shadowOf(video).getOnPreparedListener().onPrepared(null);
                pass(10);
                PlayerControlView controls = Lessons.find(controller.get().getWindow().getDecorView(), PlayerControlView.class);
                assertEquals(View.VISIBLE, controls.getVisibility());
                assertEquals(0x7f0803b0, shadowOf(controls.getViewHolder().pausePlayButton.getDrawable()).getCreatedFromResId());
            }
            // After a seek to 1900, pausing must write the current position back under the URL,
            // replacing the 1500.
            video.seekTo(1900);
            controller.pause();
            assertEquals(1900, prefs.getInt(MP4, 0));
            prefs.edit().remove(MP4).commit();
        }
    }

    @Test
    public void aVimeoVideoPlaysInTheVimeoPlayerFromItsSavedSecond() throws Exception {
        for (Class<? extends Activity> player : PLAYERS) {
            prefs.edit().putFloat(VIMEO, 12f).commit();
            // The quick-view player gets no downloaded flag, as its caller sends it; the other two
            // get false so they stream.
            ActivityController<? extends Activity> controller = player == FullScreenQVVideoActivity.class ? play(player, "v", VIMEO) : play(player, "v", VIMEO, false);
            VimeoPlayerView vimeo = controller.get().findViewById(R.id.vimeoPlayerLib);
            Lessons.waitFor(player.getSimpleName() + " playing", () -> vimeo.getPlayerState() == PlayerState.PLAYING);
            assertEquals(76979871, Lessons.loadedId(vimeo));
            // While a Vimeo video plays, the VideoView stays hidden.
            assertEquals(View.GONE, controller.get().findViewById(R.id.html5Player).getVisibility());
            pass(3000);
            controller.pause();
            // The 12 saved seconds grow by at least 3 during pass(3000), so this checks both that
            // playback resumed at 12 and that the position was saved on pause.
            assertTrue(prefs.getFloat(VIMEO, 0) >= 15f);
            prefs.edit().remove(VIMEO).commit();
        }
    }

    @Test
    public void theQuickViewPlayerStreamsAVimeoLessonFromTheMillisecondsItsDownloadSaved() {
        prefs.edit().putInt(VIMEO, 12000).commit(); // saved by the downloaded copy's VideoView
        VimeoPlayerView vimeo = play(FullScreenQVVideoActivity.class, "v", VIMEO).get().findViewById(R.id.vimeoPlayerLib);
        Lessons.waitFor("playing", () -> vimeo.getPlayerState() == PlayerState.PLAYING);
        // The int 12000 is read as milliseconds, so 12000 / 1000 = 12 s, and the check allows half
        // a second of playing.
        assertEquals(12f, vimeo.getCurrentTimeSeconds(), 0.5f);
        prefs.edit().remove(VIMEO).commit();
    }

    @Test
    public void theFullScreenPlayerOpensAVimeoLessonWhoseDownloadSavedMilliseconds() throws Exception {
        prefs.edit().putInt(VIMEO, 12000).commit(); // saved by the downloaded copy's VideoView
        ActivityController<? extends Activity> controller = play(FullScreenVideoPlayerActivity.class, "v", VIMEO, false);
        VimeoPlayerView vimeo = controller.get().findViewById(R.id.vimeoPlayerLib);
        pass(100);
        // This test checks only that the player loads the video, shows it and stays open when the
        // saved value is an int, not where playback starts.
        assertEquals(76979871, Lessons.loadedId(vimeo));
        assertEquals(View.VISIBLE, vimeo.getVisibility());
        assertFalse(controller.get().isFinishing());
        prefs.edit().remove(VIMEO).commit();
    }

    @Test
    public void aDownloadedFilePlaysFromItsPathAndAnUnknownTypeShowsTheEmptyScreen() {
        for (Class<? extends Activity> player : PLAYERS) {
            // The downloaded flag takes precedence over the type: the VideoView plays path_f_name
            // even though the type says Vimeo.
            VideoView video = play(player, "v", VIMEO, true).get().findViewById(R.id.html5Player);
            assertEquals("/data/videos/1Saying hello", shadowOf(video).getVideoPath());
            // A type that is neither of the two handled ones shows the empty screen and the toast
            // checked next.
            assertEquals(View.VISIBLE, play(player, "pdf", MP4).get().findViewById(R.id.emptyVideoScreen).getVisibility());
            assertEquals("Proper Video URL is Missing", ShadowToast.getTextOfLatestToast());
        }
    }
}
