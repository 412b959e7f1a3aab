/*
 * Robolectric tests of AddLiveClassActivity, the form for scheduling a live class. It is reached
 * either from the class list's add button or from a student row, which passes that student's id
 * and name. Helpers open a time or date picker, set it and confirm it, and submit lets a second of
 * looper time pass before each tap. The first test walks the form's checks in order, sees a
 * reversed time range refused, then sees a valid range saved and listed. The second test schedules
 * a one-to-one class and signs in as the student to find it live.
 */
package com.vallelix.learningapp.initsdk;

import static com.vallelix.learningapp.TestSupport.waitUntil;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.app;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.newUser;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.page;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.row;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.rows;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.text;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddLiveClassActivityTest {

    @Before
    public void server() {
        // Every request in these tests goes to this server, so it is set up before each test.
        TestSupport.server();
    }

    private static void pickTime(Activity form, int button, int hour, int minute) {
        form.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * DatePicker months count from 0, so month 2 is March, and 9 March 2098 is later shown as
     * "9-3-2098".
     */
    private static void pickDate(Activity form, int button, int year, int month, int day) {
        form.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps submit a second after the last tap, as the form ignores quicker repeats. */
    private static void submit(Activity form) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aTeacherAddsAClassCheckedAsTheFormChecksIt() {
        // newUser creates an account through the LiveclassActivityTest helper, and its phone
        // number is then used to sign in.
        JsonObject teacher = newUser("3", "2");
        TestSupport.signIn(teacher.get("phone").getAsString());
        MyAppUtils.setCourseId(2, app());
        // The list is kept as a controller so it can be paused and resumed later to load again.
        ActivityController<LiveclassActivity> list = Robolectric.buildActivity(LiveclassActivity.class,
                new Intent(app(), LiveclassActivity.class).putExtra("course_id", "2")).setup();
        list.get().findViewById(R.id.fab_add).performClick();
        Activity form = TestSupport.startNext(list.get());
        TextView title = form.findViewById(R.id.tv_title);

        submit(form);
        // An empty title is reported as a field error before any toast.
        assertEquals("Please fill this field..", title.getError().toString());
        title.setText("Debate club");
        submit(form);
        waitForToast("Please add a From Time");
        pickTime(form, R.id.btn_f_time, 17, 5);
        // 17:05 on a 24-hour clock shows as "5:05 PM".
        assertEquals("5:05 PM", text(form.getWindow().getDecorView(), R.id.et_f_time));
        submit(form);
        waitForToast("Please add a To Time");

        // Both dates fall on the same day and the to time is 16:00, which puts the end before the
        // 17:05 start.
        pickDate(form, R.id.btn_f_date, 2098, 2, 9);
        pickDate(form, R.id.btn_t_date, 2098, 2, 9);
        pickTime(form, R.id.btn_t_time, 16, 0);
        submit(form);
        // That range is refused with this toast, and the form stays open for another try.
        waitForToast("Network error..Please try again..");
        assertFalse(form.isFinishing());

        // Ending at 0:30 on the next day puts the end after the start, so this range is saved: the
        // form closes and a "Success" toast follows.
        pickTime(form, R.id.btn_t_time, 0, 30);
        pickDate(form, R.id.btn_t_date, 2098, 2, 10);
        submit(form);
        waitUntil("the form to close", form::isFinishing);
        waitForToast("Success");

        // Pausing and resuming the list makes it load again, so the new class appears in it.
        list.pause().resume();
        View added = row(page(list.get()), "Debate club");
        // Dates show as day-month-year without padding and times in 12-hour form. A future class
        // is marked Upcoming and shows its host button.
        assertEquals("9-3-2098 to 10-3-2098", text(added, R.id.date));
        assertEquals("5:05 PM - 12:30 AM", text(added, R.id.time));
        assertEquals("Upcoming", text(added, R.id.liveStatus));
        assertEquals(View.VISIBLE, added.findViewById(R.id.btn_host).getVisibility());
    }

    @Test
    public void aOneToOneClassFromAStudentRowReachesThatStudent() {
        JsonObject teacher = newUser("3", "2");
        JsonObject student = newUser("2", "2");
        TestSupport.signIn(teacher.get("phone").getAsString());
        // AdapterStudents' "create live" button
        Activity form = TestSupport.start(new Intent(app(), AddLiveClassActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("student_id", student.get("id").getAsString()).putExtra("student_name", student.get("name").getAsString())
                .putExtra("course_id", "2"));
        // The student's name appears on a new line under a fixed heading.
        assertEquals("Create a one-to-one live class with : \n" + student.get("name").getAsString(),
                text(form.getWindow().getDecorView(), R.id.tv_student));
        ((TextView) form.findViewById(R.id.tv_title)).setText("Speaking review");
        // No dates are picked, so the class spans the form's default date from 0:00 to 23:59.
        pickTime(form, R.id.btn_f_time, 0, 0);
        pickTime(form, R.id.btn_t_time, 23, 59);
        submit(form);
        waitUntil("the form to close", form::isFinishing);

        // Signing in as the student shows whether the class reached them.
        TestSupport.signIn(student.get("phone").getAsString());
        MyAppUtils.setCourseId(2, app());
        Activity live = TestSupport.start(new Intent(app(), LiveclassActivity.class).putExtra("course_id", "2"));
        View own = row(rows(live.findViewById(R.id.recyclerViewForLiveclasses)), "Speaking review");
        assertEquals("One-to-one class", text(own, R.id.live_type));
        // The row is marked one-to-one and shows Live rather than Upcoming.
        assertEquals("Live", text(own, R.id.liveStatus));
    }
}
