// Stand-in for the Zoom meeting SDK's meeting parameter notice (the SDK is not served here).
package us.zoom.sdk;

public class MeetingParameter {
    public final long meetingNumber;
    public final boolean isHost;

    public MeetingParameter(long meetingNumber, boolean isHost) {
        this.meetingNumber = meetingNumber;
        this.isHost = isHost;
    }
}
