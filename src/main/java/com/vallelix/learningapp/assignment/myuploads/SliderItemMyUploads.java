/*
 * Mutable pair of a description and an image URL for one uploaded file. There is only the default
 * constructor, so both stay null until their setters are called.
 */
package com.vallelix.learningapp.assignment.myuploads;

/**
 * One uploaded file shown in the uploads slider.
 */
public class SliderItemMyUploads {
    private String description;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
