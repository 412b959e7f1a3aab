/*
 * Exercises the day list screen as a student and as a teacher: the free and premium recycler
 * views, the progress text, and the upgrade and salary-claim panels. The helpers sign in, start
 * the activity and wait until the free list has an adapter. A row is found by its day number after
 * the main looper is advanced past the one-second tap guard and the RecyclerView is laid out so
 * its children exist. Marking clicks a day's checkbox and waits for the new "n / 5 Days Completed"
 * text, so marks in each test go in day order.
 */
package com.vallelix.learningapp.DayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.DaysWiseActivitiesNew.DaysDetailsActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DayListActivityTest {

    /** The list as the student dashboard's interactive image opens it (DashFragment stores the course first). */
    private Activity studentList(String phone) {
        TestSupport.signIn(phone);
        // The student's intent carries no course extra, so the course id has to be stored before
        // the screen starts.
        MyAppUtils.setCourseId(2, RuntimeEnvironment.getApplication());
        return loaded(TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DayListActivity.class)));
    }

    private static Activity loaded(Activity list) {
        RecyclerView free = list.findViewById(R.id.recycler_free);
        // The free list gets its adapter only once the days have arrived, so a non-null adapter
        // marks the load as done.
        TestSupport.waitUntil("the days", () -> free.getAdapter() != null);
        return list;
    }

    /** The row of day number no, after the taps' one-second guard has passed. */
    private static View row(Activity list, int recycler, String no) {
        // Advancing 1100 ms lets the one-second guard expire, so the click that follows is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView days = list.findViewById(recycler);
        // Robolectric does not lay views out on its own. Measuring and laying out at 2000 by 2000
        // lets the recycler bind its rows as children; without it getChildCount would be zero.
        days.measure(0, 0);
        days.layout(0, 0, 2000, 2000);
        for (int i = 0; i < days.getChildCount(); i++) {
            // Rows are matched on their slno text instead of their position, because the day
            // numbers are split between the free and premium lists.
            if (((TextView) days.getChildAt(i).findViewById(R.id.slno)).getText().toString().equals(no)) {
                return days.getChildAt(i);
            }
        }
        // The AssertionError names the missing day, so a failed lookup reads as a test failure
        // rather than a null view later on.
        throw new AssertionError("no day " + no);
    }

    private static void mark(Activity list, int recycler, String no, String progress) {
        ((CheckBox) row(list, recycler, no).findViewById(R.id.cb_complete)).performClick();
        // Waiting for the progress text, not the checkbox, makes sure the server's answer was
        // applied before the next day is tried.
        TestSupport.waitUntil(progress, () -> TestSupport.texts(list).contains(progress));
    }

    @Test
    public void aStudentOpensTheOpenDayAndMarksDaysUntilTheUpgrade() {
        Activity list = studentList("9000002101");
        assertTrue(TestSupport.texts(list).contains("0 / 5 Days Completed"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_upgrade_to_next).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_salary_claim).getVisibility());

        // Day 2 cannot be opened before day 1 is done: it only shows a toast and starts nothing.
        row(list, R.id.recycler_free, "2").performClick();
        assertEquals("Please complete the previous day", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        row(list, R.id.recycler_free, "1").performClick();
        Intent day = shadowOf(list).getNextStartedActivity();
        assertEquals(DaysDetailsActivity.class.getName(), day.getComponent().getClassName());
        // The four extras (chapter id, title, completion flag and student id) are joined with
        // spaces so that one assertion checks them all.
        assertEquals("2201 Greetings 0 0", day.getStringExtra("chapter_id") + " " + day.getStringExtra("chapter_name") + " "
                + day.getStringExtra("is_day_complete") + " " + day.getStringExtra("student_id"));

        View premium = row(list, R.id.recycler_premium, "4");
        assertEquals(View.VISIBLE, premium.findViewById(R.id.iv_premium).getVisibility());
        // A premium day's checkbox is disabled, and tapping the row sends the student to the plans
        // screen.
        assertFalse(premium.findViewById(R.id.cb_complete).isEnabled());
        premium.performClick();
        assertEquals(PlansListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        mark(list, R.id.recycler_free, "1", "1 / 5 Days Completed");
        // Once a day is marked, its checkbox is disabled, so the mark cannot be undone from the
        // list.
        assertFalse(row(list, R.id.recycler_free, "1").findViewById(R.id.cb_complete).isEnabled());
        mark(list, R.id.recycler_free, "2", "2 / 5 Days Completed");
        mark(list, R.id.recycler_free, "3", "3 / 5 Days Completed");
        // The upgrade panel, hidden at first, is visible after the third day is marked, and its
        // intent carries extend "1".
        View upgrade = list.findViewById(R.id.ll_upgrade_to_next);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        Intent plans = shadowOf(list).getNextStartedActivity();
        assertEquals(PlansListActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("1", plans.getStringExtra("extend"));
    }

    @Test
    public void aTeacherMarksTheStudentsDaysAndClaimsTheSalaryOnce() {
        TestSupport.signIn("9000000003");
        // as the teacher's student row (AdapterStudents) opens it
        Activity list = loaded(TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DayListActivity.class)
                .putExtra("student_id", "2102").putExtra("course_id", "2")));
        // The student's own marks are shown on a separate line from the teacher's.
        assertTrue(TestSupport.texts(list).contains("Progress Marked by Student : \n0 / 5 Days Completed"));
        View claim = list.findViewById(R.id.ll_salary_claim);
        TextView claimText = list.findViewById(R.id.tv_salary_claim_text);
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        assertEquals("Salary can be claimed when all days are completed (0 / 5)", ShadowToast.getTextOfLatestToast());

        // Days 1 to 3 are in the free list and days 4 and 5 in the premium list, so the loop picks
        // the recycler by number. For example, no = 4 uses recycler_premium and waits for "4 / 5
        // Days Completed".
        for (int no = 1; no <= 5; no++) {
            mark(list, no <= 3 ? R.id.recycler_free : R.id.recycler_premium, "" + no, no + " / 5 Days Completed");
        }
        assertEquals("All days completed. Tap to claim your salary", claimText.getText().toString());
        // The student's own line stays at 0 / 5, because the teacher's marks are counted apart
        // from it.
        assertTrue(TestSupport.texts(list).contains("Progress Marked by Student : \n0 / 5 Days Completed"));

        claim.performClick();
        // The claim goes to the server, and the label changes to "Salary claimed on …" only when
        // the answer is back.
        TestSupport.waitUntil("the claim", () -> claimText.getText().toString().startsWith("Salary claimed on"));
        claim.performClick();
        // Once the salary is claimed, another tap only shows the claim's status in a toast, here
        // ending in ": pending".
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": pending"));
    }

    @Test
    public void aRecycledRowDoesNotMarkTheDayItShowedBefore() {
        // Days 1 and 2 are done; day 3 can be marked. A holder bound to day 3 is bound again to day 1.
        Activity list = studentList("9000002103");
        RecyclerView free = list.findViewById(R.id.recycler_free);
        // Binding one holder by hand to position 2 (day 3) and then position 0 (day 1) reproduces
        // how RecyclerView reuses a row.
        RecyclerView.ViewHolder holder = free.getAdapter().createViewHolder(free, 0);
        free.getAdapter().bindViewHolder(holder, 2);
        free.getAdapter().bindViewHolder(holder, 0);
        // After the rebind the holder must show day 1 as done and raise no dialog; a dialog here
        // would mean the new checked state was taken as a mark.
        assertTrue(((CheckBox) holder.itemView.findViewById(R.id.cb_complete)).isChecked());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnknownTokenLeavesTheListEmpty() {
        TestSupport.signIn("9000002101");
        MyAppUtils.setAuthToken("expired", RuntimeEnvironment.getApplication());
        Activity list = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DayListActivity.class));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl = list.findViewById(R.id.srl);
        // With a refused token nothing appears on screen, so the refresh indicator stopping is the
        // only sign that the answer came back.
        TestSupport.waitUntil("the answer", () -> !srl.isRefreshing());
        // No adapter and a hidden progress text mean nothing from the refused answer was shown.
        assertNull(((RecyclerView) list.findViewById(R.id.recycler_free)).getAdapter());
        assertEquals(View.GONE, list.findViewById(R.id.tv_course_progress_text).getVisibility());
    }
}
