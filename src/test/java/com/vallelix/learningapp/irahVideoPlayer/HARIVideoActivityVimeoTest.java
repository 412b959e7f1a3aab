package com.vallelix.learningapp.irahVideoPlayer;

import static com.vallelix.learningapp.Videos.Lessons.pass;
import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.startedFromApp;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.vallelix.learningapp.Activities.FeedbackActivity;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.Activities.NoDataActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Videos.Lessons;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HARIVideoActivityVimeoTest {

    /** As ChaptersRVAdapter opens a free chapter. */
    static HARIVideoActivityVimeo open(String chapterId) {
        return (HARIVideoActivityVimeo) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), HARIVideoActivityVimeo.class)
                .putExtra("chapter_id", chapterId).putExtra("chapter_name", "Greetings and introductions"));
    }

    @Test
    public void aChaptersVideosPlayInTheVimeoPlayerAndResume() throws Exception {
        Lessons.newStudent();
        RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                .edit().putFloat("https://vimeo.com/76979871", 42f).commit();
        HARIVideoActivityVimeo activity = open("1");
        waitFor("the first video playing", () -> activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        assertEquals(76979871, Lessons.loadedId(activity.vimeoPlayerLib));
        assertEquals("Saying hello", ((TextView) activity.findViewById(R.id.tv_video_name)).getText().toString());
        assertTrue(activity.vimeoPlayerLib.getCurrentTimeSeconds() >= 42f);

        pass(1000);
        row(activity.recyclerView, 3).performClick();
        waitFor("the tapped video playing", () -> "Small talk".equals(activity.tv_video_name.getText().toString())
                && activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        assertEquals(1084537, Lessons.loadedId(activity.vimeoPlayerLib));
        assertTrue(activity.checkVideoProgressVimeo("https://vimeo.com/76979871") >= 43f);

        pass(1000);
        row(activity.recyclerView, 2).performClick();
        Intent plans = startedFromApp();
        assertEquals(PlansListActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("1", plans.getStringExtra("course_id"));

        activity.findViewById(R.id.orientation_button).performClick();
        assertFalse(activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        Intent full = startedFromApp();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://vimeo.com/1084537", full.getStringExtra("videoUrl"));
        assertEquals("v", full.getStringExtra("videoType"));
        assertFalse(full.getBooleanExtra("isdownVideo", true));

        activity.findViewById(R.id.mBtn_1).performClick();
        assertEquals(NoDataActivity.class.getName(), startedFromApp().getComponent().getClassName());
        activity.findViewById(R.id.mBtn_2).performClick();
        Intent share = startedFromApp();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://academy-links.example/"));
        activity.findViewById(R.id.mBtn_3).performClick();
        assertEquals(FeedbackActivity.class.getName(), startedFromApp().getComponent().getClassName());
    }

    @Test
    public void anUnknownChapterOrTokenClosesTheScreenWithTheServersMessage() {
        Lessons.newStudent();
        HARIVideoActivityVimeo unknown = open("99");
        waitFor("the screen closing", unknown::isFinishing);
        assertEquals("Chapter not found", ShadowToast.getTextOfLatestToast());

        com.vallelix.learningapp.Utils.MyAppUtils.setAuthToken("no-such-token", RuntimeEnvironment.getApplication());
        HARIVideoActivityVimeo refused = open("1");
        waitFor("the screen closing", refused::isFinishing);
        assertEquals("Invalid auth token", ShadowToast.getTextOfLatestToast());
    }
}
