/*
 * Serializable record of one task as read by the task adapter, with every field except the
 * uploaded-files list kept as text.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import java.io.Serializable;

import org.json.JSONArray;

public class MyModel_Task implements Serializable {
    /**
     * All strings: the adapter compares task_type with "2" and "4", hides a card for an empty file
     * or phone value, and treats null as neither empty nor set.
     */
    private String task_id,title,lesson_id,task_type,task_type_label,file_question,file_answer,file_audio,phone,is_complete;
    /**
     * transient keeps this JSONArray out of Java serialization, so a copy rebuilt by
     * deserialization has it null.
     */
    private transient JSONArray uploaded_files;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_type_label() {
        return task_type_label;
    }

    public void setTask_type_label(String task_type_label) {
        this.task_type_label = task_type_label;
    }

    public String getFile_question() {
        return file_question;
    }

    public void setFile_question(String file_question) {
        this.file_question = file_question;
    }

    public String getFile_answer() {
        return file_answer;
    }

    public void setFile_answer(String file_answer) {
        this.file_answer = file_answer;
    }

    public String getFile_audio() {
        return file_audio;
    }

    public void setFile_audio(String file_audio) {
        this.file_audio = file_audio;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    /**
     * Null until set, and null again on a deserialized copy; the adapter calls toString on it for
     * task type "2".
     */
    public JSONArray getUploaded_files() {
        return uploaded_files;
    }

    public void setUploaded_files(JSONArray uploaded_files) {
        this.uploaded_files = uploaded_files;
    }
}
