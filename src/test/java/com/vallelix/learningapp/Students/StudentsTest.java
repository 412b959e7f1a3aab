/*
 * One Robolectric test of the students list, run on a tall 360×1200 dp screen so that all three
 * rows can lay out at once. A seeded user is signed in with course 1 stored. The test checks the
 * order of the rows, search by name and by digits, and each row's three actions. settle() runs the
 * main looper through one second of scheduled tasks, and it is called after each search change and
 * after each click that starts a screen.
 */
package com.vallelix.learningapp.Students;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.DayList.DayListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.AddLiveClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StudentsTest {

    /**
     * Reads each row's student_name and joins them with ", " for one-string comparisons.
     */
    private static String rows(RecyclerView recycler) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.student_name)).getText().toString());
        }
        return String.join(", ", rows);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theTeachersStudentsAreSearchedAndEachRowLeadsOn() {
        TestSupport.server();
        TestSupport.signIn("9000000003");
        MyAppUtils.setCourseId(1, RuntimeEnvironment.getApplication());
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), StudentsListActivity.class));
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // Settles on every poll so that scheduled work runs while the test waits for three rows.
        TestSupport.waitUntil("the students", () -> {
            settle();
            return recycler.getChildCount() == 3;
        });
        assertEquals("Asha Student, Karan Mehta, Priya Nair", rows(recycler));

        EditText search = screen.findViewById(R.id.search_bar);
        // Upper-case input still matches one row, so the search ignores case.
        search.setText("PRIYA");
        settle();
        assertEquals("Priya Nair", rows(recycler));
        // Digits match a row whose dial number ends in them, as the later ACTION_DIAL assertion
        // shows, so the search also covers phone numbers.
        search.setText("0101");
        settle();
        assertEquals("Karan Mehta", rows(recycler));
        search.setText("nobody");
        // When nothing matches, the recycler is hidden. This is checked without settling.
        assertEquals(View.GONE, recycler.getVisibility());
        // Clearing the search restores all rows before the second row is used below.
        search.setText("");
        settle();

        View karan = recycler.getChildAt(1);
        karan.performClick();
        Intent days = shadowOf(screen).getNextStartedActivity();
        assertEquals(DayListActivity.class.getName(), days.getComponent().getClassName());
        // Both extras are joined into one string so one assertion checks them together.
        assertEquals("101|1", days.getStringExtra("student_id") + "|" + days.getStringExtra("course_id"));
        settle();
        karan.findViewById(R.id.fab_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // The call button starts a dial intent with a tel: URI and does not place the call.
        assertEquals(Intent.ACTION_DIAL + " tel:9000000101", dial.getAction() + " " + dial.getDataString());
        settle();
        karan.findViewById(R.id.btn_create_live).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddLiveClassActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("101|Karan Mehta|1", live.getStringExtra("student_id") + "|" + live.getStringExtra("student_name") + "|" + live.getStringExtra("course_id"));
    }
}
