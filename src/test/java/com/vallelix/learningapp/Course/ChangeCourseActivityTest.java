/*
 * Tests switching the current course from the change-course list. The courses helper adds
 * enrolments for the user to the stub server, sets the current course id to 1, opens the list and
 * lets a two-second tap guard pass. A tap then either stores the new course and restarts
 * MainActivity in a new task, or, when the server refuses, shows its message and changes nothing.
 */
package com.vallelix.learningapp.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.CourseTestSupport;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChangeCourseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The user's enrolled courses (course and plan ids, pairwise), opened as the dashboard's button opens them. */
    private RecyclerView courses(JsonObject user, String... coursesAndPlans) {
        synchronized (TestSupport.server().store) {
            for (int i = 0; i < coursesAndPlans.length; i += 2) {
                // JsonParser reads this lenient text with unquoted keys and quoted values; each
                // enrolment gets the store's next id and is marked purchased.
                TestSupport.server().store.list("enrolments").add(com.google.gson.JsonParser.parseString(String.format(
                        "{id: %s, user_id: %s, course_id: %s, package_id: %s, is_purchased: '1'}", TestSupport.server().store.nextId("enrolments"),
                        user.get("id"), coursesAndPlans[i], coursesAndPlans[i + 1])));
            }
        }
        // Course 1 is made current before opening, so a refused change can be seen to leave it at
        // 1.
        MyAppUtils.setCourseId(1, app);
        Activity page = TestSupport.start(new Intent(app, ChangeCourseActivity.class));
        // The progress bar goes away once the list has been filled from the server.
        TestSupport.waitUntil("the courses", () -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // a person takes longer than the second in which the list ignores taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return page.findViewById(R.id.recyclerView);
    }

    @Test
    public void aStudentChangesToAnotherEnrolledCourse() {
        JsonObject user = CourseTestSupport.signInFresh("2");
        // Courses 1 and 2 with plans 1 and 3; row 1 is course 2 with its plan shown below the
        // name.
        RecyclerView list = courses(user, "1", "1", "2", "3");
        assertEquals(Arrays.asList("English in 30 Days\n30-day plan"), CourseTestSupport.texts(CourseTestSupport.row(list, 1)));

        CourseTestSupport.row(list, 1).performClick();
        TestSupport.waitUntil("the change", () -> "Course changed to English in 30 Days".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, MyAppUtils.getCourseId(app));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new course restarts MainActivity with both flags, so no screen of the old course
        // stays on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // user is the store's record, so this shows the server saved course 2 and plan 3 on the
        // user.
        assertEquals(Arrays.asList("2", "3"), Arrays.asList(user.get("course_id").getAsString(), user.get("package_id").getAsString()));
    }

    @Test
    public void aTeacherSeesAssignedCoursesAndARefusedChangeKeepsTheCourse() {
        JsonObject teacher = CourseTestSupport.signInFresh("3");
        // A role-3 user gets course 3 with plan 4, listed as an assigned course.
        RecyclerView list = courses(teacher, "3", "4");
        assertEquals(Arrays.asList("Banking Exam Prep\nExam pack"), CourseTestSupport.texts(CourseTestSupport.row(list, 0)));

        synchronized (TestSupport.server().store) {
            // The enrolment is removed after the list is shown, so the row is still there but the
            // server refuses the change.
            TestSupport.server().store.list("enrolments").remove(CourseTestSupport.records("enrolments", teacher).get(0));
        }
        CourseTestSupport.row(list, 0).performClick();
        TestSupport.waitUntil("the answer", () -> "Not enrolled in this course".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MyAppUtils.getCourseId(app));
        // A refused change leaves course 1 current and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
