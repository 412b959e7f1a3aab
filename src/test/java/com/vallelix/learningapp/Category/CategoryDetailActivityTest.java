/*
 * Opens the category page the way the home grid does, passing the first category the app's own
 * parser builds from the stub server's list, and checks what it shows and where its taps lead. It
 * waits until the content layout is visible, reads the category texts and the course list, then
 * checks that a course row opens the course detail and that the overview button opens the video
 * player.
 */
package com.vallelix.learningapp.Category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.Course.CourseDetailActivity;
import com.vallelix.learningapp.CourseTestSupport;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    @Test
    public void aCategoryOfTheHomeGridListsItsCoursesAndPlaysItsVideo() throws Exception {
        TestSupport.signIn("9000000002");
        // the home grid's category as the app parses it, sent as CategoryAdapter_Home sends it
        Category languages = MyAppUtils.getCategoryModel(new JSONArray(TestSupport.server().store.list("categories").toString())).get(0);
        Activity page = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class).putExtra("currentItem", languages));
        // ll_content becomes visible only once the courses have loaded, so the list below is
        // complete.
        TestSupport.waitUntil("the courses", () -> page.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);

        assertTrue(TestSupport.texts(page).containsAll(Arrays.asList("Languages", "Spoken and written languages", "Our courses")));
        RecyclerView courses = page.findViewById(R.id.rv_course);
        // The Languages category holds two courses; the second is the one tapped below.
        assertEquals(2, courses.getAdapter().getItemCount());
        // row lays the list out at a phone's width first, since a view holder for position 1 only
        // exists after layout.
        View second = CourseTestSupport.row(courses, 1);
        assertEquals(Arrays.asList("English in 30 Days"), CourseTestSupport.texts(second));
        second.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The course id travels as a string extra, here "2" for English in 30 Days.
        assertEquals("2", detail.getStringExtra("course_id"));

        page.findViewById(R.id.btn_overview).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The category's overview video opens full screen with the video type "v".
        assertEquals(Arrays.asList("https://learnapp.example/files/sample.mp4", "v"), Arrays.asList(video.getStringExtra("videoUrl"), video.getStringExtra("videoType")));
    }
}
