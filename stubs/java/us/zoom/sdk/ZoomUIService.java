// Stand-in for the Zoom meeting SDK's UI service (the SDK is not served here).
// Keeps the UI switches the app sets; there is no meeting screen to apply them to.
package us.zoom.sdk;

public class ZoomUIService {
    private boolean meetingInviteUrlHidden;
    private boolean minimizeMeetingEnabled;
    private boolean reactionsHidden;
    private SimpleZoomUIDelegate zoomUIDelegate;

    ZoomUIService() {
    }

    public void hideMeetingInviteUrl(boolean hide) {
        meetingInviteUrlHidden = hide;
    }

    public void enableMinimizeMeeting(boolean enable) {
        minimizeMeetingEnabled = enable;
    }

    public void hideReactionsOnMeetingUI(boolean hide) {
        reactionsHidden = hide;
    }

    public void setZoomUIDelegate(SimpleZoomUIDelegate delegate) {
        zoomUIDelegate = delegate;
    }
}
