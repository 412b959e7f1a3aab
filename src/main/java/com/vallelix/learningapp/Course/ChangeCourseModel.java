/*
 * Pairs a course id and name with a package id and name, plus a thumbnail and the purchase flag,
 * all set once in the constructor and not changed after.
 */
package com.vallelix.learningapp.Course;

/**
 * A course/package the user can switch to; is_purchased stays the server's string.
 */
public class ChangeCourseModel {
    private String course_id;
    private String course_name;
    private String package_id;
    private String package_name;
    private String thumbnail;
    private String is_purchased;

    /**
     * Six String parameters in a fixed order; swapping a course value with a package value
     * compiles without warning, so callers must match this order.
     */
    public ChangeCourseModel(String course_id, String course_name, String package_id, String package_name, String thumbnail, String is_purchased) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.package_id = package_id;
        this.package_name = package_name;
        this.thumbnail = thumbnail;
        this.is_purchased = is_purchased;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
