// Stand-in for the Zoom meeting SDK's start options (the SDK is not served here).
package us.zoom.sdk;

public class StartMeetingOptions {
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_titlebar;
    public boolean no_share;
    public boolean no_meeting_error_message;
    public int meeting_views_options;
    public String custom_meeting_id;
}
