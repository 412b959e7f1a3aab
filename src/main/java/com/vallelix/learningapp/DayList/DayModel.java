/*
 * Holds one lesson's data, with every field kept as a String, including the flag-like values free,
 * lock, is_complete and can_mark. The activity gets lists of these from MyAppUtils.getDayModel and
 * hands them to DayAdapter. Being Serializable lets a whole instance go into an Intent or Bundle.
 */
package com.vallelix.learningapp.DayList;

import java.io.Serializable;

public class DayModel implements Serializable {
    /**
     * The flags are strings, not booleans, so callers must compare their text values.
     */
    private String lesson_id, title, lesson_no, course_id, free, lock, is_complete, can_mark;

    public DayModel(String lesson_id, String title, String lesson_no, String course_id, String free, String lock, String is_complete, String can_mark) {
        this.lesson_id = lesson_id;
        this.title = title;
        this.lesson_no = lesson_no;
        this.course_id = course_id;
        this.free = free;
        this.lock = lock;
        this.is_complete = is_complete;
        this.can_mark = can_mark;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLesson_no() {
        return lesson_no;
    }

    public void setLesson_no(String lesson_no) {
        this.lesson_no = lesson_no;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getCan_mark() {
        return can_mark;
    }

    public void setCan_mark(String can_mark) {
        this.can_mark = can_mark;
    }
}
