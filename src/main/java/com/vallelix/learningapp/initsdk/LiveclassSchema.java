/*
 * Holds one live class entry as deserialized fields with read-only getters. There are no setters
 * or constructor, so the values come only from deserialization. Every field is text except id, so
 * callers compare flags and dates as strings.
 */
package com.vallelix.learningapp.initsdk;

/**
 * Gson body of one entry of the zoom answer (field names are the JSON keys).
 */
public class LiveclassSchema {
    /**
     * This is the only numeric field. If the entry has no id, the int keeps its default of 0.
     */
    private int id;
    private String course_id;
    private String zoom_id;
    private String password;
    private String title;
    private String free;
    private String live_type;
    /**
     * The date and time are kept as two separate strings and are never parsed here. Any check of
     * their format falls to the caller.
     */
    private String date;
    private String time;
    private String status;
    private String created_by;
    private String allow_join;
    private String show_join;
    private String show_host;

    public int getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getZoom_id() {
        return zoom_id;
    }

    public String getPassword() {
        return password;
    }

    public String getTitle() {
        return title;
    }

    public String getFree() {
        return free;
    }

    public String getLive_type() {
        return live_type;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getAllow_join() {
        return allow_join;
    }

    public String getShow_join() {
        return show_join;
    }

    public String getShow_host() {
        return show_host;
    }
}
