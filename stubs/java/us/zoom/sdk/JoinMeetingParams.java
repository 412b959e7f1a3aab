// Stand-in for the Zoom meeting SDK's join parameters (the SDK is not served here).
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
}
