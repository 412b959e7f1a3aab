/*
 * Holds a notification's id, title and description, fixed at construction; getters read back title
 * and description only.
 */
package com.vallelix.learningapp.Models;

/**
 * One notification shown in the notification lists.
 */
public class Noti {
    private String id;
    private String title;
    private String description;

    public Noti(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
