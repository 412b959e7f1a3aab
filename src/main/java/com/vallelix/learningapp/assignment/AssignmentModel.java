/*
 * Read-only record of one assignment. Every field is a String kept as given, dates and the free
 * flag included, so any parsing or comparison is left to the screens that read it. With only
 * String fields it serializes without further work.
 */
package com.vallelix.learningapp.assignment;

import java.io.Serializable;

/**
 * One assignment; Serializable so the view screen can read it back from the Intent.
 */
public class AssignmentModel implements Serializable {
    private String id;
    private String title;
    private String description;
    private String added_date;
    private String due_date;
    /**
     * file and solution are kept as given; nothing here checks whether they are null or empty.
     */
    private String file;
    private String free;
    private String solution;
    private String section_name;

    /**
     * Nine String parameters in a row. A swapped pair, such as added_date and due_date, compiles
     * and silently mislabels values.
     */
    public AssignmentModel(String id, String title, String description, String added_date, String due_date, String file, String free, String solution, String section_name) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.added_date = added_date;
        this.due_date = due_date;
        this.file = file;
        this.free = free;
        this.solution = solution;
        this.section_name = section_name;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdded_date() {
        return added_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getFile() {
        return file;
    }

    public String getFree() {
        return free;
    }

    public String getSolution() {
        return solution;
    }

    public String getSection_name() {
        return section_name;
    }
}
