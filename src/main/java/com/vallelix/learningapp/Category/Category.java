/*
 * Carries one category's five text values, fixed in the constructor and read through getters; with
 * no setters, an instance keeps the values it was built with.
 */
package com.vallelix.learningapp.Category;

import java.io.Serializable;

/**
 * One course category; Serializable so it can be passed whole to the detail screen.
 */
public class Category implements Serializable {
    private String id;
    private String name;
    private String thumbnail;
    private String description;
    private String video_url;

    /**
     * All five parameters are Strings, so callers must keep this order; a swapped pair still
     * compiles.
     */
    public Category(String id, String name, String thumbnail, String description, String video_url) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.description = description;
        this.video_url = video_url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_url() {
        return video_url;
    }
}
