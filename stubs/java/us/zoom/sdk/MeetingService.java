// Stand-in for the Zoom meeting SDK's meeting service (the SDK is not served here).
// Keeps the meeting state and tells the listeners about status changes; no network, no rendering.
package us.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {
    private final ZoomSDK sdk;
    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();

    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    private long meetingNumber;
    private String displayName;
    private Object meetingOptions;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    /** Number of the meeting this process is in, 0 when idle. */
    public long getCurrentRtcMeetingNumber() {
        return meetingNumber;
    }

    /** Display name used in the current meeting, null when idle. */
    public String getCurrentMeetingDisplayName() {
        return displayName;
    }

    /** The JoinMeetingOptions or StartMeetingOptions of the current meeting, null when idle. */
    public Object getCurrentMeetingOptions() {
        return meetingOptions;
    }

    /** Joins as attendee; returns a ZoomError code (0 on success). */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (params == null) {
            return ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        }
        return enterMeeting(params.meetingNo, params.displayName, options, false);
    }

    /** Starts as host with the ZAK; returns a ZoomError code (0 on success). */
    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        if (params == null || TextUtils.isEmpty(params.zoomAccessToken)) {
            return ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        }
        return enterMeeting(params.meetingNo, params.displayName, options, true);
    }

    private int enterMeeting(String meetingNo, String name, Object options, boolean asHost) {
        if (!sdk.isInitialized() || meetingStatus != MeetingStatus.MEETING_STATUS_IDLE) {
            return ZoomError.ZOOM_ERROR_ILLEGAL_STATUS;
        }
        long number;
        try {
            number = Long.parseLong(meetingNo == null ? "" : meetingNo.trim());
        } catch (NumberFormatException e) {
            return ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        }
        if (number <= 0) {
            return ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        }
        meetingNumber = number;
        displayName = name;
        meetingOptions = options;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        // A listener may have left again while connecting.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
            MeetingParameter parameter = new MeetingParameter(number, asHost);
            for (MeetingServiceListener listener : listeners) {
                listener.onMeetingParameterNotification(parameter);
            }
            setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        }
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    /** There is no meeting screen to bring back; the meeting goes on as it is. */
    public void returnToMeeting(Context context) {
    }

    /** Leaves (or, for a host, ends) the current meeting and goes back to idle. */
    public void leaveCurrentMeeting(boolean endMeeting) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            return;
        }
        meetingNumber = 0;
        displayName = null;
        meetingOptions = null;
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    private void setStatus(MeetingStatus status) {
        meetingStatus = status;
        for (MeetingServiceListener listener : listeners) {
            listener.onMeetingStatusChanged(status, ZoomError.ZOOM_ERROR_SUCCESS, 0);
        }
    }
}
