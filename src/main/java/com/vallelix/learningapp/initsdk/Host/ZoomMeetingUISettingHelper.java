package com.vallelix.learningapp.initsdk.Host;

import us.zoom.sdk.StartMeetingOptions;

/**
 * Holds the meeting options chosen in MeetingSettingActivity for this process. Every start gets
 * its own copy, so callers can change their copy without changing the settings.
 */
public class ZoomMeetingUISettingHelper {
    private static final StartMeetingOptions meetingOptions = new StartMeetingOptions();

    /**
     * The stored options themselves, for the settings screen to edit.
     */
    static StartMeetingOptions getMeetingOptions() {
        return meetingOptions;
    }

    public static StartMeetingOptions getStartMeetingOptions() {
        StartMeetingOptions opts = new StartMeetingOptions();
        opts.no_driving_mode = meetingOptions.no_driving_mode;
        opts.no_invite = meetingOptions.no_invite;
        opts.no_titlebar = meetingOptions.no_titlebar;
        opts.no_share = meetingOptions.no_share;
        opts.no_meeting_error_message = meetingOptions.no_meeting_error_message;
        opts.meeting_views_options = meetingOptions.meeting_views_options;
        opts.custom_meeting_id = meetingOptions.custom_meeting_id;
        return opts;
    }
}
