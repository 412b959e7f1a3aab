/*
 * Holds one course video row as plain strings, filled once through the constructor and read by the
 * list adapter to draw the row and decide where a tap goes. The free field carries the text flags
 * "on" and "off" rather than a boolean. The video_url and video_type fields are handed on to the
 * player screen.
 */
package com.vallelix.learningapp.CourseVideos;

public class CourseVideoModel {
    private String title;
    private String course_title;
    private String thumbnail;
    private String task_type;
    private String video_url;
    private String video_type;
    /**
     * Compared only against the exact strings "on" and "off"; any other value, including null or
     * an empty string, counts as neither.
     */
    private String free;



    public CourseVideoModel(String title, String course_title, String thumbnail, String task_type, String video_url, String video_type,String free) {
        this.title = title;
        this.course_title = course_title;
        this.thumbnail = thumbnail;
        this.task_type = task_type;
        this.video_url = video_url;
        this.video_type = video_type;
        this.free = free;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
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

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
