/*
 * Mutable holder filled through setters or by Gson, with every field null until set; field names
 * are also the JSON keys of the stored download text, so renaming one stops older stored entries
 * from filling it.
 */
package com.vallelix.learningapp.Material;

import java.io.Serializable;

/**
 * One study material file; Serializable for Intent extras and stored through Gson in downloads.
 */
public class MaterialModel implements Serializable {
    private String id;
    private String title;
    private String file;
    private String file_type;
    /**
     * free and favourite stay text as received, so callers have to compare strings rather than
     * test booleans.
     */
    private String free;
    private String favourite;
    /**
     * chapter_name travels inside the same Gson text, so a stored download keeps it too.
     */
    private String chapter_name;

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

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }
}
