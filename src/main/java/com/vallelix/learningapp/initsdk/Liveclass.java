/*
 * Plain mutable holder for one live class. Each field has a getter and a setter and nothing more:
 * no validation, parsing or defaults. Null or empty values therefore pass straight through to
 * whoever reads them, and any field can be changed in place after construction.
 */
package com.vallelix.learningapp.initsdk;

import java.io.Serializable;

/**
 * One live class as the live-class lists show it; Serializable so the host screen can get it as an
 * Intent extra. Values other than id are kept as the strings received (flags such as free, show_join
 * and show_host included).
 */
public class Liveclass implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and serialized data from an older build of this class then
     * fails to read.
     */
    private int id;
    private String course_id, zoom_id, password, title, free, live_type, date, time, status, created_by, allow_join, show_join, show_host;

    /**
     * Fourteen arguments, thirteen of them Strings in a row. The order must match the fields
     * exactly, because a swapped pair such as date and time compiles and silently mislabels
     * values.
     */
    public Liveclass(int id, String course_id, String zoom_id, String password, String title, String free, String live_type, String date, String time, String status, String created_by, String allow_join, String show_join, String show_host) {
        this.id = id;
        this.course_id = course_id;
        this.zoom_id = zoom_id;
        this.password = password;
        this.title = title;
        this.free = free;
        this.live_type = live_type;
        this.date = date;
        this.time = time;
        this.status = status;
        this.created_by = created_by;
        this.allow_join = allow_join;
        this.show_join = show_join;
        this.show_host = show_host;
    }

    /**
     * id is the only numeric field; the others come back exactly as they were set, with no
     * trimming or conversion.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getZoom_id() {
        return zoom_id;
    }

    public void setZoom_id(String zoom_id) {
        this.zoom_id = zoom_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getAllow_join() {
        return allow_join;
    }

    public void setAllow_join(String allow_join) {
        this.allow_join = allow_join;
    }

    public String getShow_join() {
        return show_join;
    }

    public void setShow_join(String show_join) {
        this.show_join = show_join;
    }

    public String getShow_host() {
        return show_host;
    }

    public void setShow_host(String show_host) {
        this.show_host = show_host;
    }
}
