/*
 * Holds eight text values of one course, all set once through the constructor; getters read back
 * only id, title and thumbnail.
 */
package com.vallelix.learningapp.Course;

/**
 * One course as listed by the server.
 */
public class Course {
    private String id;
    private String title;
    private String course_type;
    private String short_description;
    private String description;
    private String thumbnail;
    private String syllabus;
    private String video_url;

    /**
     * Eight String parameters in a fixed order, so a swapped pair such as description and
     * short_description compiles silently.
     */
    public Course(String id, String title, String course_type, String short_description, String description, String thumbnail, String syllabus, String video_url) {
        this.id = id;
        this.title = title;
        this.course_type = course_type;
        this.short_description = short_description;
        this.description = description;
        this.thumbnail = thumbnail;
        this.syllabus = syllabus;
        this.video_url = video_url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
