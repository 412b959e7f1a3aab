/*
 * Robolectric tests of the assignment-adding form. Each test signs in, stores a course id and
 * starts AddAssignmentActivity, which loads that course's subjects into a spinner. The first test
 * walks the form's checks in their order (title, then from time, then to time) and then reads the
 * saved record back from the server store. The second test shows the form closing when the course
 * has no subjects. pickTime drives the time picker dialogs the form opens.
 */
package com.vallelix.learningapp.assignment.AddAssignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class AddAssignmentTest {

    @Before
    public void signIn() {
        TestSupport.server();
        TestSupport.signIn("9000000003");
    }

    /**
     * Stores the course id in app settings before the activity starts, since the subjects it
     * fetches depend on that id.
     */
    private static Activity open(int course) {
        MyAppUtils.setCourseId(course, RuntimeEnvironment.getApplication());
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), AddAssignmentActivity.class));
    }

    /**
     * Taps a time button, sets the newest dialog to the given hour with minute 5, and confirms it.
     * Hour 0 shows as "12:05 AM" and hour 13 as "1:05 PM".
     */
    private static void pickTime(Activity screen, int button, int hour) {
        screen.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFormNeedsATitleAndBothTimesAndIsSent() {
        Activity screen = open(1);
        Spinner subjects = screen.findViewById(R.id.spn_subject);
        // Subjects arrive asynchronously, so the adapter stays null until the answer is in.
        TestSupport.waitUntil("the subjects", () -> subjects.getAdapter() != null);
        assertEquals("Grammar", subjects.getAdapter().getItem(0).toString());
        assertEquals(3, subjects.getAdapter().getCount());

        // Runs two seconds of main-looper time, so delayed main-thread work is done before the
        // form is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextInputEditText title = screen.findViewById(R.id.tv_title);
        screen.findViewById(R.id.btn_submit).performClick();
        // An empty title is caught first, as a field error on the input rather than as a toast.
        assertEquals("Please fill this field..", title.getError().toString());
        title.setText("Essay on rivers");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please add a From Time", ShadowToast.getTextOfLatestToast());
        pickTime(screen, R.id.btn_f_time, 0);
        assertEquals("12:05 AM", ((EditText) screen.findViewById(R.id.et_f_time)).getText().toString());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please add a To Time", ShadowToast.getTextOfLatestToast());
        pickTime(screen, R.id.btn_t_time, 13);

        screen.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil("the answer", screen::isFinishing);
        // it goes to live/add_live_class with what the form checked
        com.google.gson.JsonArray classes = TestSupport.server().store.list("live_classes");
        // The record just added is the last one in the list.
        com.google.gson.JsonObject added = classes.get(classes.size() - 1).getAsJsonObject();
        // No date is picked, so both stored dates are expected to equal the from date the form
        // filled in itself.
        String today = ((EditText) screen.findViewById(R.id.et_f_date)).getText().toString();
        assertEquals("Essay on rivers|" + today + "|" + today + "|12:05 AM|1:05 PM|2",
                String.join("|", added.get("title").getAsString(), added.get("from_date").getAsString(), added.get("to_date").getAsString(),
                        added.get("from_time").getAsString(), added.get("to_time").getAsString(), added.get("created_by").getAsString()));
    }

    @Test
    public void aCourseWithoutSubjectsClosesTheForm() {
        Activity screen = open(7);
        // Course 7 has no subjects, so the form shows a toast and finishes without ever giving the
        // spinner an adapter.
        TestSupport.waitUntil("the answer", screen::isFinishing);
        assertEquals("No subjects fetched..", ShadowToast.getTextOfLatestToast());
        assertNull(((Spinner) screen.findViewById(R.id.spn_subject)).getAdapter());
    }
}
