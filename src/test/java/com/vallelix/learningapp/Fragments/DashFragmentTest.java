/*
 * Robolectric tests of the dashboard that MainActivity shows when opened with the extra
 * sign_enrol, for users created with different role ids and courses. The helper dashboard starts
 * the activity, optionally with a deep-link URI, and waits until the progress bar is gone. The
 * tests cover which tiles and placeholders appear, which screens taps start, logout when the
 * server's device id differs, the update prompt, and the referral flow in which one user's link
 * credits the user who shared it. Results are read from views, started intents, toasts, shared
 * preferences and the stub server's store.
 */
package com.vallelix.learningapp.Fragments;

import static com.vallelix.learningapp.HomeFixtures.cell;
import static com.vallelix.learningapp.HomeFixtures.className;
import static com.vallelix.learningapp.HomeFixtures.click;
import static com.vallelix.learningapp.HomeFixtures.field;
import static com.vallelix.learningapp.HomeFixtures.next;
import static com.vallelix.learningapp.HomeFixtures.signInNew;
import static com.vallelix.learningapp.HomeFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.HomeFixtures;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashFragmentTest {

    /** The signed-in user's dashboard (MainActivity opened with "sign_enrol"), once its answer is handled. */
    private static MainActivity dashboard(Uri link) {
        // link may be null, which gives an intent with no data. The referral test passes a link
        // URI here to act as a deep link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(link).putExtra("sign_enrol", "sign_enrol");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The progress bar going GONE is the sign that the dashboard request has been answered,
        // whichever layout was then chosen.
        TestSupport.waitUntil("dashboard", () -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return main;
    }

    private static int shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void theStudentDashboardShowsTheCourseAndItsTilesLeadOn() {
        HomeFixtures.allowChooser();
        // Extra field pairs override the defaults, so show_exam "0" replaces "1", and the test
        // expects tile llt4 to be hidden as a result.
        JsonObject user = signInNew("2", "1", "show_exam", "0");
        MainActivity main = dashboard(null);
        assertEquals(View.VISIBLE, shown(main, R.id.toolbar_dash_one));
        assertEquals(View.GONE, shown(main, R.id.llt4));
        assertEquals("Instructor : \nMeera Iyer", text(main.getWindow().getDecorView(), R.id.tv_instructor_name));
        Intent live = click(main, R.id.llt1);
        assertEquals("initsdk.LiveclassActivity", className(live));
        assertEquals("1", live.getStringExtra("course_id"));
        assertEquals("dash", live.getStringExtra("from"));
        // tiles and screens are parallel arrays of six entries: clicking tiles[i] must start
        // screens[i].
        int[] tiles = {R.id.llt3, R.id.llt5, R.id.llt7, R.id.efab_change, R.id.menu_noti, R.id.menu_profile};
        String[] screens = {"Practices.PracticeListActivity", "Material.MaterialListActivity", "CourseVideos.CourseVideosTabActivity",
                "Course.ChangeCourseActivity", "Activities.NotiListActivity", "Activities.AccountActivity"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i], className(click(main, tiles[i])));
        }
        assertEquals("tel:+911234500002", click(main, R.id.fab_call).getDataString());
        Intent whatsapp = click(main, R.id.fab_wa).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=+911234500002&text=", whatsapp.getDataString());

        RecyclerView sections = main.findViewById(R.id.rv_sections);
        // Section row 0 is free (premium icon GONE) and opens its chapters with the section name.
        // Row 2 is premium and opens the plans list instead.
        View free = cell(sections, 0);
        assertEquals(View.GONE, free.findViewById(R.id.iv_premium).getVisibility());
        Intent chapters = click(main, free);
        assertEquals("Activities.ChapterListActivity", className(chapters));
        assertEquals("Grammar", chapters.getStringExtra("section_name"));
        View locked = cell(sections, 2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium).getVisibility());
        assertEquals("plan.PlansListActivity", className(click(main, locked)));

        // The dashboard uploads the messaging token, and the test waits until the server's copy of
        // the user holds the same value.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        TestSupport.waitUntil("token upload", () -> field(user, "notification_token").equals(token));
    }

    @Test
    public void withoutACourseTheDashboardsShowTheirPlaceholders() {
        // An empty course id gives the "student" dashboard no content and an enrol button, which
        // restarts MainActivity with sign=sign.
        signInNew("2", "");
        MainActivity student = dashboard(null);
        assertEquals(View.GONE, shown(student, R.id.ll_content));
        Intent enrol = click(student, R.id.btn_enroll_course);
        assertEquals("Activities.MainActivity", className(enrol));
        assertEquals("sign", enrol.getStringExtra("sign"));

        signInNew("3", "");
        // For the user created with role "3" and no course, the placeholder shows a
        // contact-the-administrator message and no enrol button.
        MainActivity teacher = dashboard(null);
        assertEquals(View.VISIBLE, shown(teacher, R.id.placeholder_no_courses_enrolled));
        assertEquals(View.GONE, shown(teacher, R.id.btn_enroll_course));
        assertEquals("No courses assigned.\nPlease contact the administrator.", text(teacher.getWindow().getDecorView(), R.id.tv_text));
    }

    @Test
    public void theInteractiveImagesLeadToDaysStudentsAndLeads() {
        // Each case is {role id, course id, expected screen}. For role "4" the counsellor image is
        // tapped instead of the interactive image, and content must show even with an empty course
        // id.
        String[][] cases = {{"2", "2", "DayList.DayListActivity"}, {"3", "2", "Students.StudentsListActivity"},
                {"4", "", "Counsellor.CounsellorLeadsTabActivity"}};
        for (String[] c : cases) {
            signInNew(c[0], c[1]);
            MainActivity main = dashboard(null);
            assertEquals(View.VISIBLE, shown(main, R.id.ll_content));
            assertEquals(c[2], className(click(main, c[0].equals("4") ? R.id.iv_counsellor_dash_image : R.id.iv_interactive_image)));
        }
    }

    @Test
    public void anotherDeviceIsLoggedOutUnlessItsNumberIsExempt() {
        // For every role tried, a device_id other than this device's makes the dashboard start
        // SignInActivity, show the toast and clear the saved token.
        for (String role : new String[]{"2", "3", "4"}) {
            signInNew(role, "1", "device_id", "another-device");
            MainActivity main = dashboard(null);
            assertEquals("Activities.SignInActivity", className(next(main)));
            assertEquals("Your account is in use on another device. Please sign in again.", ShadowToast.getTextOfLatestToast());
            assertEquals("", MyAppUtils.getAuthToken(main));
        }
        // The same device mismatch with phone 910000000001 is expected to leave the user signed in
        // with content shown.
        signInNew("2", "1", "device_id", "another-device", "phone", "910000000001");
        assertEquals(View.VISIBLE, shown(dashboard(null), R.id.ll_content));
    }

    @Test
    public void aNewerAppVersionOnTheServerPromptsAnUpdate() {
        signInNew("2", "1");
        dashboard(null);
        // Robolectric clears the latest dialog between tests, so null here means the default user
        // gets no update prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With android_version "1.37" on the user, a dialog is expected. Its positive button
        // restarts MainActivity with the extras update and cancel.
        signInNew("2", "1", "android_version", "1.37");
        MainActivity main = dashboard(null);
        Intent update = click(main, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Activities.MainActivity", className(update));
        assertEquals("update", update.getStringExtra("update"));
        assertEquals("cancel", update.getStringExtra("cancel"));
    }

    @Test
    public void aNewUsersReferralLinkIsSavedAndCreditsWhoSharedIt() {
        // The inviter's referral code ends up both on the server and in the app's shared
        // preferences under the key shown.
        JsonObject inviter = signInNew("2", "1");
        MainActivity first = dashboard(null);
        HomeFixtures.settle(1200);
        TestSupport.waitUntil("inviter's link", () -> !field(inviter, "dynamic_link").isEmpty());
        String code = field(inviter, "dynamic_link");
        assertEquals(code, first.getSharedPreferences(Helpers.SHARED_PREF, 0).getString("com.vallelix.learningapplink", ""));

        JsonObject invited = signInNew("2", "1");
        // The new user opens the dashboard through the inviter's link. The server must record the
        // inviter's id as invited_by and give the new user a different code of their own.
        dashboard(Uri.parse("https://academy-links.example/" + code));
        HomeFixtures.settle(1200);
        TestSupport.waitUntil("invited user's link", () -> !field(invited, "dynamic_link").isEmpty());
        assertEquals(field(inviter, "id"), field(invited, "invited_by"));
        assertNotEquals(code, field(invited, "dynamic_link"));
    }
}
