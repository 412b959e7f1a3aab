/*
 * Starts a Zoom meeting as an API user, with a ZAK in place of a Zoom login, by building start
 * parameters and handing them to the SDK's meeting service.
 */
package com.vallelix.learningapp.initsdk.Host;

import android.content.Context;
import android.util.Log;

import com.vallelix.learningapp.Utils.MyAppUtils;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

public class ApiUserStartMeetingHelper {
    private static final String TAG = "ApiUserStart";
    private final ZoomSDK mZoomSDK;

    private ApiUserStartMeetingHelper() {
        mZoomSDK = ZoomSDK.getInstance();
    }

    /**
     * Each call returns a new helper that holds the ZoomSDK instance current at that moment.
     */
    public synchronized static ApiUserStartMeetingHelper getInstance() {
        return new ApiUserStartMeetingHelper();
    }

    /**
     * Returns -1 when the SDK has no meeting service; otherwise returns the code from
     * startMeetingWithParams unchanged.
     */
    public int startMeetingWithNumber(Context context, String meetingNo, String zak) {
        MeetingService meetingService = mZoomSDK.getMeetingService();
        if (meetingService == null) {
            return -1;
        }
        // Starts from the options ZoomMeetingUISettingHelper supplies, then overrides two of them.
        StartMeetingOptions opts = ZoomMeetingUISettingHelper.getStartMeetingOptions();
        opts.no_invite = true;              //disable invite button in meeting
        opts.no_driving_mode = true;  //disable driving mode

        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        params.userType = 0;
        // The name shown in the meeting is the app's stored username.
        params.displayName = MyAppUtils.getUsername(context);
        params.zoomAccessToken = zak;
        params.meetingNo = meetingNo;

        int ret = meetingService.startMeetingWithParams(context, params, opts);
        Log.e(TAG, "startMeetingWithNumber, ret==" + ret);
        return ret;
    }
}
