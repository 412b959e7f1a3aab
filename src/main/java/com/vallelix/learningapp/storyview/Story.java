package com.vallelix.learningapp.storyview;

import java.io.Serializable;

/**
 * One story as the home page lists it (id, title, date and image URL, kept as received).
 */
public class Story implements Serializable {
    private String id, title, date, image;

    public Story(String id, String title, String date, String image) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
