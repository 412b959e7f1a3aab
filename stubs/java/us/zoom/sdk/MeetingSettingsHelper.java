// Stand-in for the Zoom meeting SDK's meeting settings (the SDK is not served here).
package us.zoom.sdk;

public class MeetingSettingsHelper {
    private boolean customizedMeetingUIEnabled;
    private boolean hd720pEnabled;
    private boolean showMyMeetingElapseTime;

    MeetingSettingsHelper() {
    }

    public boolean isCustomizedMeetingUIEnabled() {
        return customizedMeetingUIEnabled;
    }

    public void setCustomizedMeetingUIEnabled(boolean enable) {
        customizedMeetingUIEnabled = enable;
    }

    public void enable720p(boolean enable) {
        hd720pEnabled = enable;
    }

    public void enableShowMyMeetingElapseTime(boolean enable) {
        showMyMeetingElapseTime = enable;
    }
}
