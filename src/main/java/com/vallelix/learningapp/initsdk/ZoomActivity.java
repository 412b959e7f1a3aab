/*
 * Joins a Zoom meeting as an attendee, using the meeting number, password and JWT from the
 * starting intent and the user's saved name. onCreate waits 1.5 seconds, then either initializes
 * the SDK through InitAuthSDKHelper, whose result arrives in onZoomSDKInitializeResult, or, if the
 * SDK is already initialized, calls that method directly with zero codes. A success result sets
 * the progress text and calls joinMeeting, which hands the join to the SDK's MeetingService and
 * finishes this activity. Back clears the SDK field, so a delayed start that has not yet run does
 * nothing.
 */
package com.vallelix.learningapp.initsdk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

public class ZoomActivity extends AppCompatActivity implements MeetingServiceListener, InitAuthSDKCallback {

    private ZoomSDK mZoomSDK;
    TextView progressTextview;

    String meetingNo, meetingPassword,studentName, jwtToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoom);

        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        MyAppUtils.manage_screenshot(getWindow());

        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());

        progressTextview = findViewById(R.id.progressTextview);

        meetingNo = getIntent().getStringExtra("meetingNo");
        meetingPassword = getIntent().getStringExtra("meetingPassword");
        jwtToken = getIntent().getStringExtra("jwtToken");

        Log.e("meetingNo-->", "-->" + meetingNo);

        // The name saved in shared preferences, or "" if none was stored; it becomes the display
        // name in the meeting.
        SharedPreferences prefs = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        studentName = prefs.getString("name", "");
        Log.e("studentName-->", "-->" + studentName);


        mZoomSDK = ZoomSDK.getInstance();

        // If back is pressed within the 1.5 second delay, onBackPressed has already set mZoomSDK
        // to null and this task returns without starting anything.
        new Handler().postDelayed(() -> {
            if (mZoomSDK == null) return;
            if(!mZoomSDK.isInitialized()) {
                InitAuthSDKHelper.getInstance().initSDK(ZoomActivity.this,ZoomActivity.this,jwtToken);
            }else
            {
                onZoomSDKInitializeResult(0,0);
            }

        }, 1500);

    }


    /**
     * Any status change, of whatever kind, is treated as the user leaving: a toast is shown and
     * the activity closes.
     */
    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Toast.makeText(getApplicationContext(),"You Left the session",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onMeetingParameterNotification(MeetingParameter meetingParameter) {

    }


    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {

        Log.e("onZoomSDKInitialize-->", "errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        // On failure the codes are shown in both a toast and the progress text, and the activity
        // stays open.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(ZoomActivity.this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
            progressTextview.setText("Something went wrong. SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode);
        } else {
            Log.e("onZoomSDKInitialize-->", "success");
            progressTextview.setText("Joining class");
            joinMeeting();
        }
    }

    public void joinMeeting() {
        Log.e("In Join Meeting", "In Join Meeting");
        // The instance is fetched again because onBackPressed may have set the field to null.
        mZoomSDK = ZoomSDK.getInstance();
        mZoomSDK.getZoomUIService().hideMeetingInviteUrl(true);


        // Joining needs an initialized SDK; otherwise the user is told and nothing is sent.
        if (!mZoomSDK.isInitialized()) {
            Log.e("Meeting not Initialized", "Meeting Not Initialized");
            Toast.makeText(this, "Meeting has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }

        MeetingService meetingService = mZoomSDK.getMeetingService();

        // The options hide the driving mode, invite and share controls and suppress the SDK's
        // meeting error messages; the user's name is also used as the custom meeting id.
        JoinMeetingOptions opts = new JoinMeetingOptions();
        opts.no_driving_mode = true;
        opts.no_invite = true;
        opts.no_titlebar = false;
        opts.no_share=true;
        opts.meeting_views_options = 4;
        opts.meeting_views_options = 32;
        opts.meeting_views_options = 64;
        opts.no_meeting_error_message = true;
        opts.custom_meeting_id = studentName;

        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = studentName;
        params.meetingNo = meetingNo;
        params.password = meetingPassword;
        Log.e("JOparams-studentName->","@"+studentName);

        Log.e("JOparams-meetingNo->","@"+meetingNo);


        meetingService.joinMeetingWithParams(this, params, opts);
        // The activity finishes right after handing off the join, since the SDK shows its own
        // meeting screen.
        finish();
    }



    public void handleBackButton(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Setting the field to null is what makes the pending delayed task in onCreate stop early.
        mZoomSDK = null;
        finish();
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }
}
