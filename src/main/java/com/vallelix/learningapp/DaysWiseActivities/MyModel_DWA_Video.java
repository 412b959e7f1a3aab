/*
 * Mutable holder of one video's six text values, filled through setters after a no-argument
 * construction; any field not set stays null.
 */
package com.vallelix.learningapp.DaysWiseActivities;

/**
 * One video of a day's activities.
 */
public class MyModel_DWA_Video {
    private String video_id;
    private String title;
    private String video_url;
    private String video_type;
    /**
     * Duration is kept as the given text, so any arithmetic on it needs parsing by the caller.
     */
    private String duration;
    /**
     * free stays text as well, so a caller has to compare strings rather than test a boolean.
     */
    private String free;

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
