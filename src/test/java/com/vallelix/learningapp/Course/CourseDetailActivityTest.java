/*
 * Opens the course detail page for course 1 as the category page's course row does, for a user who
 * has bought one of its plans. It waits until the plans layout is visible, then checks the course
 * texts, each plan row's texts and price strike-through, and that the overview and syllabus
 * buttons open the full-screen video player and PDF viewer.
 */
package com.vallelix.learningapp.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Activities.FullScreenPdfActivity;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.CourseTestSupport;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Test
    public void theCourseShowsItsPlansItsVideoAndItsSyllabus() {
        TestSupport.signIn("9000000002");
        // as the category page's course row sends it
        Activity page = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", "1"));
        // ll_plans_layout becomes visible once the plans have loaded from the server.
        TestSupport.waitUntil("the plans", () -> page.findViewById(R.id.ll_plans_layout).getVisibility() == View.VISIBLE);

        assertTrue(TestSupport.texts(page).containsAll(Arrays.asList("Spoken English", "Speak with confidence", "Daily speaking practice with a teacher")));
        RecyclerView plans = page.findViewById(R.id.rv_plans);
        View bought = CourseTestSupport.row(plans, 0);
        // The bought plan shows its list price, discount and final price, and Purchased in place
        // of the buy buttons.
        assertEquals(Arrays.asList("Full course", "₹ 4999", "20% OFF", "₹ 3999", "Every lesson, live class and test for a year", "Features", "Purchased"),
                CourseTestSupport.texts(bought));
        // The list price of a discounted plan is struck through, checked by its paint flag.
        assertTrue((((TextView) bought.findViewById(R.id.total_amount)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The Starter plan has no discount, so only one price shows, and it offers both Enrol and
        // Buy Now.
        assertEquals(Arrays.asList("Starter", "₹ 999", "The first month of lessons", "Features", "Enrol", "Buy Now"),
                CourseTestSupport.texts(CourseTestSupport.row(plans, 1)));

        page.findViewById(R.id.btn_overview).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://learnapp.example/files/sample.mp4", video.getStringExtra("videoUrl"));
        page.findViewById(R.id.btn_syllabus).performClick();
        Intent syllabus = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenPdfActivity.class.getName(), syllabus.getComponent().getClassName());
        // The syllabus opens in the PDF viewer, with its address in the "url" extra.
        assertEquals("https://learnapp.example/files/syllabus.pdf", syllabus.getStringExtra("url"));
    }
}
