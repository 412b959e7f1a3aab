/*
 * Holds five text values of one exam, all fixed in the constructor and read through getters.
 */
package com.vallelix.learningapp.Practices;

/**
 * One exam or practice test as listed by the server.
 */
public class ExamModel {
    private String id;
    private String title;
    private String free;
    private String thumbnail;
    private String date;

    /**
     * Five String parameters in order; date stays the server's text and free stays text, so a
     * caller compares strings rather than testing a boolean.
     */
    public ExamModel(String id, String title, String free, String thumbnail, String date) {
        this.id = id;
        this.title = title;
        this.free = free;
        this.thumbnail = thumbnail;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFree() {
        return free;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDate() {
        return date;
    }
}
