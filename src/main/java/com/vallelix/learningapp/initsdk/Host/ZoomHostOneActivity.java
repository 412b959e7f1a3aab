/*
 * Shows a loading screen while making sure the Zoom SDK is initialised, then hands off to the
 * meeting start screen. onCreate runs init first, which wires the views and reads the live class
 * and JWT token from the intent, because init_zoom_data needs that token. Whether the SDK had to
 * be initialised or was already ready, control reaches onZoomSDKInitializeResult. On success it
 * applies meeting UI settings, registers this activity as a meeting listener and starts
 * APIUserStartJoinMeetingActivity. On failure it stays open showing the error codes.
 */
package com.vallelix.learningapp.initsdk.Host;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.Wave;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.InitAuthSDKCallback;
import com.vallelix.learningapp.initsdk.InitAuthSDKHelper;
import com.vallelix.learningapp.initsdk.Liveclass;

import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class ZoomHostOneActivity extends AppCompatActivity implements InitAuthSDKCallback, MeetingServiceListener {
    private static final String TAG = "ZoomHostOneActivity-->";
    private ZoomSDK mZoomSDK;

    /**
     * Both values come from the launching intent's extras; jwtToken feeds SDK initialisation and
     * is forwarded to the next activity.
     */
    Liveclass currentLive;
    String jwtToken;
    private ProgressBar progressBar;
    TextView progressTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_host_one);

        init();
        init_zoom_data();
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener(view -> {
            onBackPressed();
        });

        progressBar = findViewById(R.id.progressBar);
        Wave wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);

        progressTextview = findViewById(R.id.progressTextview);

        // A missing extra leaves these fields null; jwtToken is then passed to initSDK and to the
        // next intent as null.
        currentLive = (Liveclass) getIntent().getSerializableExtra("currentLive");
        jwtToken = getIntent().getStringExtra("jwtToken");

        YoYo.with(Techniques.SlideInDown)
                .duration(700)
                .playOn(progressBar);

        YoYo.with(Techniques.SlideInDown)
                .duration(900)
                .playOn(progressTextview);
    }

    private void init_zoom_data() {
        mZoomSDK = ZoomSDK.getInstance();

        // An SDK that is already initialised goes straight to the success callback with both codes
        // 0, so both paths share one handler.
        if (!mZoomSDK.isInitialized()) {
            InitAuthSDKHelper.getInstance().initSDK(this, this, jwtToken);
        } else {
            onZoomSDKInitializeResult(0, 0);
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.e("onZoomSDKInitialize-->", "errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        // The spinner is hidden whatever the outcome; only the text differs between success and
        // failure.
        progressBar.setVisibility(View.GONE);

        // Any non-zero errorCode keeps this activity open with the codes shown in a toast and in
        // the text view.
        if (errorCode != 0) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
            progressTextview.setText("Something went wrong. SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode);
        } else {
            Log.e("onZoomSDKInitialize-->", "SDK initialized successfully");
            progressTextview.setText("Please wait...");

            ZoomSDK.getInstance().getZoomUIService().enableMinimizeMeeting(true);
            // This activity is added as a meeting listener, but its meeting callbacks below have
            // empty bodies.
            ZoomSDK.getInstance().getMeetingService().addListener(this);
            ZoomSDK.getInstance().getMeetingSettingsHelper().enable720p(false);
            ZoomSDK.getInstance().getMeetingSettingsHelper().enableShowMyMeetingElapseTime(true);
            ZoomSDK.getInstance().getZoomUIService().enableMinimizeMeeting(true);
            ZoomSDK.getInstance().getZoomUIService().hideMeetingInviteUrl(true);
            ZoomSDK.getInstance().getZoomUIService().hideReactionsOnMeetingUI(true);

            // move to meeting start activity
            startActivity(new Intent(ZoomHostOneActivity.this, APIUserStartJoinMeetingActivity.class).putExtra("jwtToken", jwtToken));
            // finish takes this loading screen off the back stack, so going back from the next
            // activity does not return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With no meeting service, back behaves normally.
        if (ZoomSDK.getInstance().getMeetingService() == null) {
            super.onBackPressed();
            return;
        }

        // During an active meeting the whole task is sent to the background instead of this
        // activity being finished.
        if (ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    @Override
    public void onMeetingParameterNotification(MeetingParameter meetingParam) {

    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {

    }
}
