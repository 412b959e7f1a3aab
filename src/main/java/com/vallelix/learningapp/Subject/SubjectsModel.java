package com.vallelix.learningapp.Subject;

/**
 * One subject (section) of a course; free is "on" or "off". Spinners show toString(), the title.
 */
public class SubjectsModel {
    private String id;
    private String title;
    private String icon;
    private String thumbnail;
    private String free;

    public SubjectsModel(String id, String title, String icon, String thumbnail, String free) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.free = free;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getFree() {
        return free;
    }

    @Override
    public String toString() {
        return title;
    }
}
