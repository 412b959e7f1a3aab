package com.vallelix.learningapp.JSONSchemas;

/**
 * Gson body of one id/title entry, such as a course in the course lists.
 */
public class IDTITLESchema {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
