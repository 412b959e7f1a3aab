/*
 * Holds one task's fields as strings plus its uploaded files as a JSONArray, filled through
 * setters and read by the task adapter to decide which cards a row shows. It is Serializable so it
 * can travel in Intent extras, and uploaded_files is left out of that serialized form.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

import java.io.Serializable;

import org.json.JSONArray;

public class MyModel_Task implements Serializable {

    private String task_id;
    private String title;
    private String lesson_id;
    /**
     * Compared as text: the adapter matches it against "2" and "4", so a value like "02" matches
     * neither.
     */
    private String task_type;
    private String task_type_label;
    /**
     * The adapter reads this, like file_answer, as JSON array text of file URLs; an empty string
     * hides the matching card.
     */
    private String file_question;
    private String file_answer;
    private String file_audio;
    private String phone;
    private String is_complete;

    /**
     * transient keeps this out of Java serialization, so a copy rebuilt from serialized form has
     * it null; the adapter sends uploaded files separately as JSON text.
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

    public JSONArray getUploaded_files() {
        return uploaded_files;
    }

    public void setUploaded_files(JSONArray uploaded_files) {
        this.uploaded_files = uploaded_files;
    }
}
