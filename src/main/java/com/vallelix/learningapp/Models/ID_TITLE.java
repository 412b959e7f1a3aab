package com.vallelix.learningapp.Models;

/**
 * An id with its title, used as a spinner entry; the spinner shows toString(), the title.
 */
public class ID_TITLE {
    private int id;
    private String title;

    public ID_TITLE(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
