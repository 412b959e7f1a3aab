/*
 * Mutable holder with a no-argument construction; fields start null and are filled one by one
 * through setters.
 */
package com.vallelix.learningapp.Models;

/**
 * One chapter of a subject as listed by the server; every value, flags included, stays text.
 */
public class ChaptersModel {
    private String id;
    private String title;
    /**
     * free, is_active and show are held as text, so a caller compares strings rather than testing
     * booleans.
     */
    private String free;
    /**
     * section_id ties the chapter to its section only by id text; no reference to a section object
     * is held.
     */
    private String section_id;
    /**
     * is_active and is_active_message are set independently; the class does not tie one to the
     * other.
     */
    private String is_active;
    private String show;
    private String is_active_message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getIs_active_message() {
        return is_active_message;
    }

    public void setIs_active_message(String is_active_message) {
        this.is_active_message = is_active_message;
    }
}
