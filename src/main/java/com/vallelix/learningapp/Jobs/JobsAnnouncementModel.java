/*
 * Carries one announcement's twelve text values, all set in a single constructor and read back
 * through getters; with no setters, an instance keeps what it was built with, and the copy the
 * detail screen reads back holds the same values.
 */
package com.vallelix.learningapp.Jobs;

import java.io.Serializable;

/**
 * One job announcement; Serializable so the detail screen can read it back from the Intent.
 */
public class JobsAnnouncementModel implements Serializable {
    private String id;
    private String title;
    private String description;
    private String category;
    private String department;
    /**
     * Age limit, vacancy and both dates are kept as the server's text; nothing here parses numbers
     * or dates.
     */
    private String age_limit;
    private String vacancy;
    private String last_date;
    private String qualification;
    private String link;
    private String status;
    private String posted_date;

    /**
     * Twelve String parameters in fixed order; last_date and posted_date sit far apart and a
     * swapped pair still compiles, so callers must follow this order exactly.
     */
    public JobsAnnouncementModel(String id, String title, String description, String category, String department, String age_limit, String vacancy, String last_date, String qualification, String link, String status, String posted_date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category = category;
        this.department = department;
        this.age_limit = age_limit;
        this.vacancy = vacancy;
        this.last_date = last_date;
        this.qualification = qualification;
        this.link = link;
        this.status = status;
        this.posted_date = posted_date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getDepartment() {
        return department;
    }

    public String getAge_limit() {
        return age_limit;
    }

    public String getVacancy() {
        return vacancy;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getQualification() {
        return qualification;
    }

    public String getLink() {
        return link;
    }

    public String getPosted_date() {
        return posted_date;
    }
}
