// Stand-in for the Zoom meeting SDK's UI delegate (the SDK is not served here).
package us.zoom.sdk;

import android.app.Activity;

public class SimpleZoomUIDelegate {
    /** Called after the meeting screen is minimised; this stand-in has no meeting screen. */
    public void afterMeetingMinimized(Activity meetingActivity) {
    }
}
