/*
 * Robolectric tests that drive the live-class list against the stub server, signed in as a student
 * or a teacher, and follow a join into the Zoom screens. The public static helpers chain together.
 * openList starts the screen, rows or page waits for a RecyclerView to fill, at scrolls a position
 * into view, titles reads every title through at, and row looks a title up and returns its bound
 * view. Every test starts from a ZoomSDK whose singleton has been cleared by reflection. newUser
 * and the delete test write into the shared store under its lock. Started screens and toasts are
 * read through Robolectric shadows.
 */
package com.vallelix.learningapp.initsdk;

import static com.vallelix.learningapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.Host.ZoomHostOneActivity;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class LiveclassActivityTest {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** ZoomSDK is a process singleton: each test starts from an SDK that is not initialised. */
    @Before
    public void setUp() throws Exception {
        freshZoom();
    }

    public static void freshZoom() throws Exception {
        // Clears the private static singleton so the next ZoomSDK.getInstance builds a new SDK;
        // without this, the initialised state left by one test's meeting would carry into the
        // next.
        Field instance = ZoomSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestSupport.server();
        // Grants CAMERA to the application ahead of time, so a camera permission check on the
        // meeting screens passes without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A new user of the role in the course, so a test's changes reach no other test's lists. */
    public static JsonObject newUser(String role, String course) {
        Store store = TestSupport.server().store;
        // nextId and add run under the store's lock as one step, so no other writer can take the
        // same id between them.
        synchronized (store) {
            // Gson's lenient parser accepts the single quotes and bare keys. The plain %s fill in
            // order (id, then role, then course) while each %1$s repeats the id. For id 41, role
            // "3" and course "2" this gives name "User 41", phone "9741" and token
            // "token-live-41".
            JsonObject user = JsonParser.parseString(String.format("{id:'%s',name:'User %1$s',phone:'97%1$s',role_id:'%s',"
                    + "token:'token-live-%1$s',course_id:'%s'}", store.nextId("users"), role, course)).getAsJsonObject();
            store.list("users").add(user);
            return user;
        }
    }

    /** The live-class list the dashboard's tile opens for the course. */
    public static Activity openList(String phone, int course) {
        TestSupport.signIn(phone);
        MyAppUtils.setCourseId(course, app());
        // section_id "0" and from "dash" are the extras the dashboard tile sends; the course id
        // goes as a string.
        return TestSupport.start(new Intent(app(), LiveclassActivity.class)
                .putExtra("section_id", "0").putExtra("course_id", "" + course).putExtra("from", "dash"));
    }

    /** The list's rows once the app has shown them. */
    public static RecyclerView rows(View list) {
        RecyclerView rows = (RecyclerView) list;
        // Waits for both visibility and at least one laid-out child, so callers never read an
        // empty, still-loading list.
        waitUntil("the live classes", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0);
        return rows;
    }

    /** The teacher's slider page shown now. */
    public static RecyclerView page(Activity live) {
        // A teacher's screen asks on create and again on resume: let both answers be shown.
        long end = System.currentTimeMillis() + 300;
        // The condition only checks the clock, so this waits a fixed 300 ms rather than for any
        // view state.
        waitUntil("the answers asked for", () -> System.currentTimeMillis() > end);
        // The slider's current page is found as the first recyclerView inside the slider.
        return rows(live.findViewById(R.id.live_class_slider).findViewById(R.id.recyclerView));
    }

    /** The row at the position, scrolled into view. */
    public static View at(RecyclerView rows, int position) {
        // RecyclerView binds only the rows near the viewport, so the position is scrolled to
        // first; until it is bound, findViewHolderForAdapterPosition returns null, which is what
        // the wait polls.
        rows.scrollToPosition(position);
        waitUntil("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        // Loops over the adapter's count, not the laid-out children, so rows off screen are read
        // too; each at call scrolls them in.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            titles.add(text(at(rows, position), R.id.liveTitle));
        }
        return titles;
    }

    public static View row(RecyclerView rows, String title) {
        List<String> titles = titles(rows);
        // The failure message lists every title seen, so a missing row shows what was there.
        assertTrue(title + " in " + titles, titles.contains(title));
        // indexOf picks the first row when two rows share a title.
        return at(rows, titles.indexOf(title));
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a newer toast shown first makes this wait fail.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent next(Activity from) {
        // peek leaves the intent in place while waiting; getNextStartedActivity then removes it,
        // so the following call sees the next launch.
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aStudentSeesTheCourseClassesAndJoinsAFreeLiveOne() {
        Activity live = openList("9000000002", 1);
        RecyclerView rows = rows(live.findViewById(R.id.recyclerViewForLiveclasses));
        List<String> titles = titles(rows);
        assertTrue(titles.containsAll(Arrays.asList("Daily conversation practice", "Grammar clinic", "Pronunciation workshop",
                "Listening skills recap", "Speaking review with Asha")));
        // Classes of another course and those meant for teachers must not reach a student's list.
        assertFalse(titles.contains("Banking exam strategy") || titles.contains("Teachers' monthly review"));
        assertEquals(View.GONE, live.findViewById(R.id.fab_add).getVisibility());

        View free = row(rows, "Daily conversation practice");
        assertEquals("Live", text(free, R.id.liveStatus));
        assertEquals("1-1-2024 to 31-12-2099", text(free, R.id.date));
        View status = free.findViewById(R.id.liveStatus);
        // The Live label blinks, so the test waits for its invisible phase.
        waitUntil("the live status to blink", () -> status.getVisibility() == View.INVISIBLE);

        free.findViewById(R.id.btn_join).performClick();
        Intent join = next(live);
        assertEquals(ZoomActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("8123456789", join.getStringExtra("meetingNo"));
        assertEquals("sp1234", join.getStringExtra("meetingPassword"));
        // The token must have the three dot-separated parts of a JWT: header, payload and
        // signature.
        assertEquals(3, join.getStringExtra("jwtToken").split("\\.").length);

        Activity zoom = TestSupport.start(join);
        // Runs 1.5 s of queued main-looper work so the SDK's join steps complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MeetingService meeting = ZoomSDK.getInstance().getMeetingService();
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, meeting.getMeetingStatus());
        assertEquals(8123456789L, meeting.getCurrentRtcMeetingNumber());
        assertEquals("Asha Student", meeting.getCurrentMeetingDisplayName());
        assertTrue(zoom.isFinishing());

        View locked = row(rows, "Grammar clinic");
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium).getVisibility());
        locked.findViewById(R.id.btn_join).performClick();
        // A premium row sends the student to the plans list instead of the meeting.
        assertEquals(PlansListActivity.class.getName(), next(live).getComponent().getClassName());

        row(rows, "Pronunciation workshop").findViewById(R.id.btn_join).performClick();
        // A class whose time has not begun, then one whose end has passed, each answer with a
        // toast and no launch.
        waitForToast("Live class not started yet..");
        row(rows, "Listening skills recap").findViewById(R.id.btn_join).performClick();
        waitForToast("Live class expired..");
    }

    @Test
    public void backPressedBeforeTheJoinStartsClosesTheScreenWithoutJoining() {
        Activity live = openList("9000000002", 1);
        row(rows(live.findViewById(R.id.recyclerViewForLiveclasses)), "Daily conversation practice").findViewById(R.id.btn_join).performClick();
        Activity zoom = TestSupport.start(next(live));
        // Back is pressed before the idle below, so the join's queued steps run only after the
        // screen has closed.
        zoom.findViewById(R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(zoom.isFinishing());
        // The SDK was cleared before the test, so it still being uninitialised shows the join
        // never reached it.
        assertFalse(ZoomSDK.getInstance().isInitialized());
    }

    @Test
    public void aTeacherSeesBothPagesAndHostsTheirLiveClass() {
        Activity live = openList("9000000003", 1);
        TabLayout tabs = live.findViewById(R.id.tab_layout);
        // On the students' page the teacher owns this class, so delete shows and join is hidden.
        View own = row(page(live), "Daily conversation practice");
        assertEquals("For Students", tabs.getTabAt(0).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.btn_join).getVisibility());

        tabs.getTabAt(1).select();
        View meeting = row(page(live), "Teachers' monthly review");
        // The label is compared exactly, including its double space.
        assertEquals("For  Teachers", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.btn_join).getVisibility());
        assertEquals(View.GONE, meeting.findViewById(R.id.btn_host).getVisibility());

        tabs.getTabAt(0).select();
        // page is read again after switching tabs, because the view shown has changed.
        row(page(live), "Daily conversation practice").findViewById(R.id.btn_host).performClick();
        Intent host = next(live);
        assertEquals(ZoomHostOneActivity.class.getName(), host.getComponent().getClassName());
        // The host screen receives the whole Liveclass as a Serializable extra.
        assertEquals("8123456789", ((Liveclass) host.getSerializableExtra("currentLive")).getZoom_id());

        // The host screen launches a further screen; that one starts the meeting and finishes.
        Activity starter = TestSupport.startNext(TestSupport.start(host));
        waitUntil("the meeting to start", starter::isFinishing);
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
        assertEquals(8123456789L, service.getCurrentRtcMeetingNumber());
        assertEquals("Ravi Teacher", service.getCurrentMeetingDisplayName());
        // The hosted meeting is started with invites turned off.
        assertTrue(((StartMeetingOptions) service.getCurrentMeetingOptions()).no_invite);
    }

    @Test
    public void aTeacherDeletesOnlyTheirOwnClass() {
        // A fresh teacher in course 2, so the two inserted classes are that list's only new rows.
        JsonObject teacher = newUser("3", "2");
        Store store = TestSupport.server().store;
        String id = store.nextId("live_classes");
        // Each string is spliced into the JSON below. It carries the id, closes its quote and adds
        // a title and creator. For id 41 the first becomes {id:'41',title:'Own
        // class',created_by:'<teacher id>',…}; the second gets id 42 and creator 0.
        for (String live : new String[]{id + "',title:'Own class',created_by:'" + teacher.get("id").getAsString(),
                (Integer.parseInt(id) + 1) + "',title:'Institute class',created_by:'0"}) {
            store.list("live_classes").add(JsonParser.parseString("{id:'" + live + "',course_id:'2',audience:'students',live_type:'1',"
                    + "zoom_id:'8100000001',free:'on',from_date:'1-1-2024',to_date:'1-1-2024',from_time:'9:00 AM',to_time:'10:00 AM'}"));
        }
        Activity live = openList(teacher.get("phone").getAsString(), 2);
        // Delete is hidden on a class the teacher did not create.
        assertEquals(View.GONE, row(page(live), "Institute class").findViewById(R.id.iv_delete).getVisibility());

        int before = page(live).getAdapter().getItemCount();
        row(page(live), "Own class").findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Deleted..");
        assertNull(store.find("live_classes", "id", id));
        // page is called again inside the condition so each poll reads the list as it is now.
        waitUntil("the list without it", () -> page(live).getAdapter().getItemCount() == before - 1);
    }

    @Test
    public void anUnknownTokenShowsNoClasses() {
        JsonObject student = newUser("2", "1");
        JsonObject teacher = newUser("3", "1");
        TestSupport.signIn(student.get("phone").getAsString());
        // The user's stored token is changed after sign-in, so the token the app holds no longer
        // matches and the server refuses it.
        student.addProperty("token", "revoked");
        Activity live = TestSupport.start(new Intent(app(), LiveclassActivity.class).putExtra("course_id", "1"));
        waitForToast("No live classes now..");
        // A student's list shows the empty placeholder and stays open.
        assertEquals(View.VISIBLE, live.findViewById(R.id.nodataPlaceHolder).getVisibility());

        TestSupport.signIn(teacher.get("phone").getAsString());
        teacher.addProperty("token", "revoked");
        Activity teacherList = TestSupport.start(new Intent(app(), LiveclassActivity.class).putExtra("course_id", "1"));
        waitForToast("No data available.. ");
        // A teacher's list, given the same refusal, closes itself after its toast.
        assertTrue(teacherList.isFinishing());
    }
}
