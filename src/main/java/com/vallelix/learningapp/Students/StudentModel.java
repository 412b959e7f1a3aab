/*
 * Holds one student's seven text values, including the course id and name, fixed at construction
 * and read back through getters.
 */
package com.vallelix.learningapp.Students;

/**
 * One student of an instructor's course.
 */
public class StudentModel {
    private String student_id;
    private String student_name;
    private String student_status;
    private String course_id;
    private String course_name;
    private String image;
    private String student_phone;

    /**
     * Seven String parameters in a fixed order; student_name and student_phone are easy to swap
     * and still compile, so callers must keep this order.
     */
    public StudentModel(String student_id, String student_name, String student_status, String course_id, String course_name, String image, String student_phone) {
        this.student_id = student_id;
        this.student_name = student_name;
        this.student_status = student_status;
        this.course_id = course_id;
        this.course_name = course_name;
        this.image = image;
        this.student_phone = student_phone;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getImage() {
        return image;
    }

    public String getStudent_phone() {
        return student_phone;
    }
}
