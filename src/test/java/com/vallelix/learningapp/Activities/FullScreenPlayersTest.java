package com.vallelix.learningapp.Activities;

import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayersTest {

    private static final String MP4 = "https://learnapp.example/files/sample.mp4";
    private static final String VIMEO = "https://vimeo.com/76979871";
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] PLAYERS = new Class[]{
            FullScreenVideoPlayerActivity.class, FullScreenLessonPlayerActivity.class, FullScreenQVVideoActivity.class};

    /** The extras every caller sends, plus those FullScreenLessonPlayerActivity reads (as HARIVideoActivityNew sends them). */
    private static Intent play(Class<? extends Activity> player, String type, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("videoType", type).putExtra("videoUrl", url)
                .putExtra("lessonID", "1").putExtra("courseId", 1);
    }

    @Test
    public void anHtml5UrlPlaysInTheVideoViewWithTheControlsAndKeepsItsPosition() {
        for (Class<? extends Activity> player : PLAYERS) {
            prefs.edit().putInt(MP4, 1500).commit();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(player, play(player, "h", MP4)).setup();
            VideoView video = controller.get().findViewById(R.id.html5Player);
            ShadowVideoView shadow = shadowOf(video);
            assertEquals(player.getSimpleName(), MP4, shadow.getVideoPath());
            assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
            assertEquals(1500, video.getCurrentPosition());

            if (player != FullScreenQVVideoActivity.class) {
                // once prepared, the controls show, with the pause icon the code names by number
                shadow.getOnPreparedListener().onPrepared(null);
                Lessons.pass(10);
                PlayerControlView controls = Lessons.find(controller.get().getWindow().getDecorView(), PlayerControlView.class);
                assertEquals(View.VISIBLE, controls.getVisibility());
                assertEquals(0x7f0803b0, shadowOf(controls.getViewHolder().pausePlayButton.getDrawable()).getCreatedFromResId());
            }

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
            Intent intent = play(player, "v", VIMEO);
            if (player != FullScreenQVVideoActivity.class) {
                intent.putExtra("isdownVideo", false);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(player, intent).setup();
            VimeoPlayerView vimeo = controller.get().findViewById(R.id.vimeoPlayerLib);
            waitFor(player.getSimpleName() + " playing", () -> vimeo.getPlayerState() == PlayerState.PLAYING);
            assertEquals(76979871, Lessons.loadedId(vimeo));
            assertEquals(View.VISIBLE, vimeo.getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.html5Player).getVisibility());
            Lessons.pass(3000);
            controller.pause();
            assertTrue(prefs.getFloat(VIMEO, 0) >= 15f);
            prefs.edit().remove(VIMEO).commit();
        }
    }

    @Test
    public void aDownloadedFilePlaysFromItsPathAndAnUnknownTypeShowsTheEmptyScreen() {
        for (Class<? extends Activity> player : PLAYERS) {
            Intent intent = play(player, "v", VIMEO).putExtra("isdownVideo", true).putExtra("path_f_name", "/data/videos/1Saying hello");
            Activity activity = Robolectric.buildActivity(player, intent).setup().get();
            assertEquals("/data/videos/1Saying hello", shadowOf((VideoView) activity.findViewById(R.id.html5Player)).getVideoPath());

            Activity unknown = Robolectric.buildActivity(player, play(player, "pdf", MP4)).setup().get();
            assertEquals("Proper Video URL is Missing", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, unknown.findViewById(R.id.emptyVideoScreen).getVisibility());
        }
    }
}
