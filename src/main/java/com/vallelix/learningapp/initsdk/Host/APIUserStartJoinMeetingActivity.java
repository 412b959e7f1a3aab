/*
 * Activity that fetches a host's meeting number and Zoom access token (ZAK) from the app's
 * backend, then starts that Zoom meeting without a Zoom login. init registers this activity as a
 * meeting-status listener, wires the buttons and, when online, calls zoom_host_data. A successful
 * response fills meetingNo and zak and calls startMeeting. startMeeting can start at once through
 * ApiUserStartMeetingHelper and finish, return to a running meeting with the same number, or offer
 * to leave the current meeting; in that last case onMeetingStatusChanged restarts it once the SDK
 * reports idle.
 */
package com.vallelix.learningapp.initsdk.Host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Wave;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.SimpleZoomUIDelegate;
import us.zoom.sdk.ZoomSDK;

public class APIUserStartJoinMeetingActivity extends Activity implements MeetingServiceListener {

    private static final String TAG = "APIUserStartJoinMeeting";

    /**
     * Set when the user agrees to leave a running meeting; onMeetingStatusChanged clears it and
     * retries startMeeting on the next idle status.
     */
    private boolean mbPendingStartMeeting = false;
    /**
     * True between onResume and onPause, so refreshUI shows the custom meeting window only while
     * this screen is in the foreground.
     */
    private boolean isResumed = false;

    private ProgressBar progressBar;
    ProgressDialog progressDialog;


    /**
     * Both stay empty until zoom_host_data parses a status "1" response, and startMeeting refuses
     * to run while either is empty.
     */
    String meetingNo = "";
    String zak = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_user_start_join);
        init();
    }

    public void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        progressBar = findViewById(R.id.progressBar);
        Wave threeBounce = new Wave();
        progressBar.setIndeterminateDrawable(threeBounce);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        // Registered before the fetch starts, so status changes caused by startMeeting reach this
        // activity; onDestroy removes it again.
        registerListener();

        // Pressing this before the fetch has filled meetingNo and zak only shows the
        // invalid-number toast.
        findViewById(R.id.btnStartMeeting).setOnClickListener(v -> startMeeting());
        findViewById(R.id.btn_settings).setOnClickListener(v -> {
            Intent intent = new Intent(APIUserStartJoinMeetingActivity.this, MeetingSettingActivity.class);
            // Passes on the jwtToken extra this activity was started with.
            intent.putExtra("jwtToken", getIntent().getStringExtra("jwtToken"));
            startActivity(intent);
        });


        // With no connection the screen closes at once, because nothing can start without the
        // fetched data.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            zoom_host_data();
        } else {
            Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
            finish();
        }

    }

    public void zoom_host_data() {
        progressBar.setVisibility(View.VISIBLE);
        progressDialog.show();
        progressDialog.setMessage("Fetching meeting data...");

        // Retrofit delivers onResponse and onFailure on the main thread on Android, so the toasts,
        // finish and view changes in them run there.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://app.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api data_service = retrofit.create(Api.class);
        Call<String> call = data_service.zoom_host_data(MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("zoom_host_data", "-->" + call.request());
                // the body carries the access token, so only the status code is logged
                Log.e("zoom_host_data", "-->" + response.code());
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Status "1" means success and both values are read from the data object.
                        // A missing data object makes requireNonNull throw, and the catch turns
                        // that into the "No data fetched.." toast and finish. A status other than
                        // "1" or "0" leaves the screen open with only the progress views hidden.
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONObject userData = jsonObject.optJSONObject("data");
                            zak = Objects.requireNonNull(userData).getString("zak_token");
                            meetingNo = Objects.requireNonNull(jsonObject.optJSONObject("data")).getString("meeting_id");

                            startMeeting();
                        } else if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                            Toasty.info(getApplicationContext(), jsonObject.optString("message")).show();
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.info(getApplicationContext(), "No data fetched..").show();
                    finish();

                }
                // Runs on every path through onResponse, even after finish, so the progress views
                // are hidden each time.
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("zoom_host_data", "-->" + call.request());
                Log.e("zoom_host_data", "-->" + t);
                // A network or conversion failure closes the screen without a message to the user.
                finish();
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) progressDialog.dismiss();

            }
        });
    }


    private void registerListener() {
        // getMeetingService can return null, and then no listener is registered.
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (null != meetingService) {
            meetingService.addListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        refreshUI();

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        zoomSDK.getZoomUIService().setZoomUIDelegate(new SimpleZoomUIDelegate() {
            @Override
            public void afterMeetingMinimized(Activity meetingActivity) {
                // bring this screen back to the front once the meeting is minimized
                Intent intent = new Intent(meetingActivity, APIUserStartJoinMeetingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                meetingActivity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isInitialized()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            meetingService.removeListener(this);
        }
        MeetingWindowHelper.getInstance().removeOverlayListener();
        super.onDestroy();
    }

    /**
     * Checks run in order: meeting number, ZAK, SDK initialization, then meeting status. Each
     * failed check shows a toast and returns without starting.
     */
    public void startMeeting() {
        Log.e("here", "==========================-------------------------------->startMeeting");
        Log.e("startMeeting-->", "meetingNo-->" + meetingNo);
        Log.e("startMeeting-->", "zak-->" + (TextUtils.isEmpty(zak) ? "empty" : "set"));

        if (TextUtils.isEmpty(meetingNo)) {
            Toasty.info(getApplicationContext(), "Invalid Meeting Number").show();
            return;
        }
        if (TextUtils.isEmpty(zak)) {
            Toasty.info(getApplicationContext(), "Invalid Zoom Access Token (ZAK)").show();
            return;
        }
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            Toasty.info(getApplicationContext(), "ZoomSDK has not been initialized successfully").show();
            return;
        }

        MeetingService meetingService = zoomSDK.getMeetingService();
        // With no meeting running, the meeting number goes to the helper as a string, unparsed.
        if (meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE) {
            startMeetingWithNumber();
        } else {
            // Otherwise the number is parsed to compare with the running meeting. For meetingNo
            // "123" and a current meeting number of 123, the user returns to that meeting; any
            // other number leads to the leave-and-start dialog.
            long lCurrentMeetingNumber = 0;
            try {
                lCurrentMeetingNumber = Long.parseLong(meetingNo);
            } catch (NumberFormatException e) {
                Toasty.info(getApplicationContext(), "Invalid Meeting Number").show();
                return;
            }
            if (meetingService.getCurrentRtcMeetingNumber() == lCurrentMeetingNumber) {
                meetingService.returnToMeeting(this);
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to leave current meeting and start another?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // The flag must be set before leaving, because the idle status that
                        // follows leaveCurrentMeeting is what restarts the meeting in
                        // onMeetingStatusChanged.
                        mbPendingStartMeeting = true;
                        meetingService.leaveCurrentMeeting(false);
                    }).setNegativeButton("No", (dialog, which) -> {
            }).show();
        }
    }

    private void startMeetingWithNumber() {
        // This screen closes right after the start call, whatever the return code; the code is
        // only logged.
        int ret = ApiUserStartMeetingHelper.getInstance().startMeetingWithNumber(this, meetingNo, zak);
        Log.i(TAG, "startMeeting, ret=" + ret);
        finish();
    }

    //--------------------------------------meeting status listener------------------------------------------------------
    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode,
                                       int internalErrorCode) {
        Log.i(TAG, "onMeetingStatusChanged, meetingStatus=" + meetingStatus + ", errorCode=" + errorCode
                + ", internalErrorCode=" + internalErrorCode);

        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == 4) {
            Toasty.info(getApplicationContext(), "Version of ZoomSDK is too low!").show();
        }

        // Second half of the leave-and-start flow. The flag is cleared before startMeeting runs,
        // so a later idle status does not start another meeting.
        if (mbPendingStartMeeting && meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            mbPendingStartMeeting = false;
            startMeeting();
        }
        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
            showMeetingUi();

        }

        // Runs after every status change, so the custom meeting window follows the new status.
        refreshUI();
    }

    private void refreshUI() {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService == null) {
            return;
        }
        MeetingStatus meetingStatus = meetingService.getMeetingStatus();
        // The floating meeting window is managed only when the customized meeting UI is on; with
        // the standard UI refreshUI changes nothing.
        if (ZoomSDK.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled()) {
            if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING && isResumed) {
                MeetingWindowHelper.getInstance().showMeetingWindow(this);
            } else {
                MeetingWindowHelper.getInstance().hiddenMeetingWindow(true);
            }
        }
    }

    private void showMeetingUi() {
        Log.e("showMeetingUi", "here================================>showMeetingUi");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code goes to MeetingWindowHelper; the result code and data are not
        // passed on.
        MeetingWindowHelper.getInstance().onActivityResult(requestCode, this);
    }


    @Override
    public void onMeetingParameterNotification(MeetingParameter meetingParameter) {

    }

}
