/*
 * Tests the course video tabs and the new player for a new student. open starts the tab page as
 * the dashboard does and player starts the player with a video URL and type. The first test checks
 * that each task gets a tab, that a free video opens the full-screen player and that a locked one
 * opens the plans list. The second checks the empty course case, and the third checks how the
 * player splits YouTube and Vimeo videos between its two views.
 */
package com.vallelix.learningapp.CourseVideos;

import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.started;
import static com.vallelix.learningapp.Videos.Lessons.startedName;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.Lessons;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseVideosTabActivityTest {

    /** As the dashboard's course videos tile opens it. */
    private static CourseVideosTabActivity open() {
        // Section "0" and course "1" with "from" set to "dash", the extras the dashboard tile
        // sends.
        return (CourseVideosTabActivity) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CourseVideosTabActivity.class)
                .putExtra("section_id", "0").putExtra("course_id", "1").putExtra("from", "dash"));
    }

    private static YVideo_new_player player(String url, String type) {
        return (YVideo_new_player) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), YVideo_new_player.class)
                .putExtra("videoUrl", url).putExtra("videoType", type));
    }

    @Test
    public void eachTaskIsATabWhoseFreeVideosPlayAndLockedOnesOpenThePlans() {
        Lessons.newStudent();
        CourseVideosTabActivity activity = open();
        // ll_content becomes visible only once the tasks have loaded and the tabs exist.
        waitFor("the tabs", () -> activity.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab count and both titles are joined into one string, so one assert checks all three.
        assertEquals("2 Speaking Listening", tabs.getTabCount() + " " + tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());

        // The page's list exists only after the pager has inflated its first page.
        waitFor("the first page", () -> activity.findViewById(R.id.recyclerView) != null);
        // Row 0 is a free video, so tapping it plays rather than asking for a plan.
        View free = row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals("Speaking task", ((TextView) free.findViewById(R.id.task_type)).getText().toString());
        free.performClick();
        Intent video = started();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://vimeo.com/76979871 vimeo", video.getStringExtra("videoUrl") + " " + video.getStringExtra("videoType"));
        // Row 1 is locked, so the tap opens the plans list instead of the player.
        row(activity.findViewById(R.id.recyclerView), 1).performClick();
        assertEquals(PlansListActivity.class.getName(), startedName());
    }

    @Test
    public void aCourseWithoutVideosShowsTheServersMessageAndThePlaceholder() {
        Lessons.newStudent();
        // Course 3 has no videos; it is set as the stored course id even though the extra still
        // names course 1.
        MyAppUtils.setCourseId(3, RuntimeEnvironment.getApplication());
        CourseVideosTabActivity activity = open();
        waitFor("the placeholder", () -> activity.findViewById(R.id.nodataPlaceHolder).getVisibility() == View.VISIBLE);
        // The toast shows the server's own message word for word.
        assertEquals("No videos for this course yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewPlayerShowsAYouTubeVideoInItsPlayerAndAVimeoOneInTheWebView() {
        YVideo_new_player youtube = player("https://www.youtube.com/watch?v=dQw4w9WgXcQ", "youtube");
        // The video id is the value of the URL's v parameter.
        assertEquals("dQw4w9WgXcQ", youtube.vdoID);
        assertEquals(View.VISIBLE, youtube.rl_y_player.getVisibility());
        assertEquals(View.GONE, youtube.vimeo_player.getVisibility());
        YVideo_new_player vimeo = player("https://vimeo.com/76979871", "vimeo");
        assertEquals(View.GONE, vimeo.rl_y_player.getVisibility());
        // A Vimeo video is loaded into the web view as HTML that embeds the player.vimeo.com
        // address for its id.
        assertTrue(shadowOf(vimeo.vimeo_player).getLastLoadData().data.contains("https://player.vimeo.com/video/76979871"));
    }
}
