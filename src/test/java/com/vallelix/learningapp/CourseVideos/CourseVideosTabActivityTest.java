package com.vallelix.learningapp.CourseVideos;

import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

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
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CourseVideosTabActivityTest {

    /** As the dashboard's course videos tile opens it. */
    private static CourseVideosTabActivity open() {
        return (CourseVideosTabActivity) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CourseVideosTabActivity.class)
                .putExtra("section_id", "0").putExtra("course_id", "" + MyAppUtils.getCourseId(RuntimeEnvironment.getApplication()))
                .putExtra("from", "dash"));
    }

    @Test
    public void eachTaskIsATabWhoseFreeVideosPlayAndLockedOnesOpenThePlans() {
        Lessons.newStudent();
        CourseVideosTabActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor("the tabs", () -> activity.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Speaking", tabs.getTabAt(0).getText().toString());
        assertEquals("Listening", tabs.getTabAt(1).getText().toString());

        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        waitFor("the first page", () -> pager.findViewById(R.id.recyclerView) != null);
        RecyclerView videos = pager.findViewById(R.id.recyclerView);
        View free = row(videos, 0);
        assertEquals("Talk about your day", ((TextView) free.findViewById(R.id.title)).getText().toString());
        assertEquals("Speaking task", ((TextView) free.findViewById(R.id.task_type)).getText().toString());
        free.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://vimeo.com/76979871", player.getStringExtra("videoUrl"));
        assertEquals("vimeo", player.getStringExtra("videoType"));

        View locked = row(videos, 1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium).getVisibility());
        locked.performClick();
        assertEquals(PlansListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCourseWithoutVideosShowsTheServersMessageAndThePlaceholder() {
        Lessons.newStudent();
        MyAppUtils.setCourseId(3, RuntimeEnvironment.getApplication());
        CourseVideosTabActivity activity = open();
        waitFor("the placeholder", () -> activity.findViewById(R.id.nodataPlaceHolder).getVisibility() == View.VISIBLE);
        assertEquals("No videos for this course yet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void theNewPlayerShowsAYouTubeVideoInItsPlayerAndAVimeoOneInTheWebView() {
        YVideo_new_player youtube = (YVideo_new_player) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), YVideo_new_player.class)
                .putExtra("videoUrl", "https://www.youtube.com/watch?v=dQw4w9WgXcQ").putExtra("videoType", "youtube"));
        assertEquals("dQw4w9WgXcQ", youtube.vdoID);
        assertEquals(View.VISIBLE, youtube.rl_y_player.getVisibility());
        assertEquals(View.GONE, youtube.vimeo_player.getVisibility());

        YVideo_new_player vimeo = (YVideo_new_player) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), YVideo_new_player.class)
                .putExtra("videoUrl", "https://vimeo.com/76979871").putExtra("videoType", "vimeo"));
        assertEquals(View.VISIBLE, vimeo.vimeo_player.getVisibility());
        assertEquals(View.GONE, vimeo.rl_y_player.getVisibility());
        ShadowWebView web = shadowOf(vimeo.vimeo_player);
        assertTrue(web.getLastLoadData().data.contains("https://player.vimeo.com/video/76979871"));
        assertTrue(vimeo.vimeo_player.getSettings().getJavaScriptEnabled());
    }
}
