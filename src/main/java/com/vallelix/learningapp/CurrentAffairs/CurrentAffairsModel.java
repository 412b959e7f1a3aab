/*
 * Plain mutable holder with no constructor arguments: every field starts null and is filled
 * through setters or by Gson, which matches JSON keys to the field names.
 */
package com.vallelix.learningapp.CurrentAffairs;

import java.io.Serializable;

/**
 * One current-affairs file; Serializable for Intent extras and stored through Gson in downloads.
 */
public class CurrentAffairsModel implements Serializable {
    /**
     * Field names double as the JSON keys of the Gson text kept in downloads, so renaming one
     * leaves previously stored entries unable to fill it.
     */
    private String id;
    private String title;
    /**
     * month and year stay text exactly as received; nothing here parses or checks them.
     */
    private String month;
    private String year;
    private String file;
    private String file_type;
    private String free;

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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
