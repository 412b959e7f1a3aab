/*
 * Read-only holder for one testimonial, filled once through the constructor and read by
 * MyAdapter_testimonial. Every field is private and has no setter, and id is stored but has no
 * getter.
 */
package com.vallelix.learningapp.Testimonial;

/**
 * One testimonial: who wrote it, the review text and its star rating.
 */
public class MyModel_testimonial {
    private String id;
    private String name;
    private String photo;
    private String date;
    private String review;
    private String course_name;
    /**
     * Passed as is to RatingBar.setRating; the constructor does not check its range.
     */
    private float rating;

    public MyModel_testimonial(String id, String name, String photo, String date, String review, String course_name, float rating) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.date = date;
        this.review = review;
        this.course_name = course_name;
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDate() {
        return date;
    }

    public String getReview() {
        return review;
    }

    public String getCourse_name() {
        return course_name;
    }

    public float getRating() {
        return rating;
    }
}
