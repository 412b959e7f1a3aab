/*
 * Gson fills the three text fields by matching JSON keys to field names; a key absent from the
 * reply leaves its field null.
 */
package com.vallelix.learningapp.JSONSchemas;

/**
 * Gson body of one notification from app/notifications.
 */
public class NotiSchema {
    private String id;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
