/*
 * Robolectric tests of the screens that start a hosted Zoom meeting. ZoomHostOneActivity hands
 * over to APIUserStartJoinMeetingActivity, whose settings screen changes the options used for the
 * next start. The SDK is reset before each test, host() walks the hand-over, and options() reads
 * back what the meeting service last started with. The tests check that changed settings take
 * effect on the next start, that an uninitialised SDK or an SDK refusal stops a start, and that an
 * account with no linked meeting is turned away.
 */
package com.vallelix.learningapp.initsdk.Host;

import static com.vallelix.learningapp.TestSupport.waitUntil;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.app;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.newUser;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.text;
import static com.vallelix.learningapp.initsdk.LiveclassActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.initsdk.LiveclassActivityTest;
import com.vallelix.learningapp.initsdk.ZoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class MeetingSettingActivityTest {

    /**
     * The progress text the join and host screens show when SDK set-up fails.
     */
    private static final String ERROR = "Something went wrong. SDK. Error: 1, internalErrorCode=0";

    @Before
    public void setUp() throws Exception {
        // Starts each test from a fresh Zoom SDK state.
        LiveclassActivityTest.freshZoom();
    }

    /** The host row's way in: ZoomHostOneActivity hands over to the screen that starts the meeting. */
    private static Activity host() {
        // Starts ZoomHostOneActivity with a JWT extra, then starts the activity it launched.
        return TestSupport.startNext(TestSupport.start(new Intent(app(), ZoomHostOneActivity.class).putExtra("jwtToken", "host-jwt")));
    }

    private static StartMeetingOptions options() {
        return (StartMeetingOptions) ZoomSDK.getInstance().getMeetingService().getCurrentMeetingOptions();
    }

    @Test
    public void settingsChosenFromTheStartScreenApplyToTheNextStart() {
        TestSupport.signIn("9000000003");
        Activity starter = host();
        // A successful start finishes the starter, and the first start keeps the title bar.
        waitUntil("the meeting to start", starter::isFinishing);
        assertFalse(options().no_titlebar);

        starter.findViewById(R.id.btn_settings).performClick();
        Intent open = shadowOf(starter).getNextStartedActivity();
        // The settings screen receives the same JWT the starter was given.
        assertEquals("host-jwt", open.getStringExtra("jwtToken"));
        Activity settings = TestSupport.start(open);
        // Hides the title bar, sets a custom meeting id and turns on the custom UI.
        settings.findViewById(R.id.btn_hidden_title_bar).performClick();
        ((EditText) settings.findViewById(R.id.edit_custom_meeting_id)).setText("Batch A");
        settings.findViewById(R.id.btn_custom_ui).performClick();

        // Hosting the same meeting again returns to it, and the custom meeting UI asks to draw its window.
        ActivityController<APIUserStartJoinMeetingActivity> again = Robolectric.buildActivity(APIUserStartJoinMeetingActivity.class, open).setup();
        // The custom UI asks for the overlay permission through the system settings action.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(again.get()).getNextStartedActivity().getAction());
        waitUntil("the host data", () -> again.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Returning to a running meeting loads the host data but leaves the screen open.
        assertFalse(again.get().isFinishing());
        // Tears the second starter down before the next start.
        again.pause().stop().destroy();

        // Leaving the meeting makes the next host start a new meeting that uses the saved
        // settings.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        waitUntil("the meeting to start", host()::isFinishing);
        assertTrue(options().no_titlebar);
        // The second start carries the settings: no title bar, no invite, and the custom meeting
        // id "Batch A".
        assertTrue(options().no_invite);
        assertEquals("Batch A", options().custom_meeting_id);

        // Tapping both buttons again and clearing the id undoes this test's settings, so they
        // don't carry into later tests.
        for (int id : new int[]{R.id.btn_hidden_title_bar, R.id.btn_custom_ui}) {
            settings.findViewById(id).performClick();
        }
        ((EditText) settings.findViewById(R.id.edit_custom_meeting_id)).setText("");
    }

    @Test
    public void theStartScreenOpenedWithoutAnInitialisedSdkSaysSoInsteadOfStarting() {
        TestSupport.signIn("9000000003");
        // Opened directly, the start screen skips the set-up ZoomHostOneActivity does, so it warns
        // and stays open without starting.
        Activity starter = TestSupport.start(new Intent(app(), APIUserStartJoinMeetingActivity.class).putExtra("jwtToken", "host-jwt"));
        waitForToast("ZoomSDK has not been initialized successfully");
        assertFalse(starter.isFinishing());
        assertFalse(ZoomSDK.getInstance().isInitialized());
    }

    @Test
    public void noMeetingStartsWhereTheSdkOrTheServerRefuses() {
        TestSupport.signIn("9000000002");
        Activity join = TestSupport.start(new Intent(app(), ZoomActivity.class).putExtra("meetingNo", "8123456789"));
        // Lets 1.5 seconds pass so the join screen's SDK set-up has answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // SDK set-up fails here, so the join screen shows the error and stays open.
        assertEquals(ERROR, text(join.getWindow().getDecorView(), R.id.progressTextview));
        assertFalse(join.isFinishing());

        // Started without a jwtToken extra, the host screen shows the same error and the SDK stays
        // uninitialised.
        Activity hostOne = TestSupport.start(new Intent(app(), ZoomHostOneActivity.class));
        assertEquals(ERROR, text(hostOne.getWindow().getDecorView(), R.id.progressTextview));
        assertFalse(ZoomSDK.getInstance().isInitialized());

        TestSupport.signIn(newUser("3", "2").get("phone").getAsString());
        Activity starter = host();
        // This new account has no linked meeting, so the starter closes with a toast and the
        // meeting service stays idle.
        waitForToast("No Zoom meeting is linked to your account");
        assertTrue(starter.isFinishing());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }
}
