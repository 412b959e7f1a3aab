// Stand-in for the Zoom meeting SDK's start parameters for API users (the SDK is not served here).
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin {
    public int userType;
    public String displayName;
    public String zoomAccessToken;
    public String meetingNo;
}
