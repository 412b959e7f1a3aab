/*
 * Gson fills this class straight from the reply, matching each JSON key to a field name unless
 * @SerializedName says otherwise, and the getters only read back what it set. A key the reply
 * leaves out keeps the field's default: null for the Strings, 0 for userId, false for
 * is_purchased. Every show_ value is kept as text, so callers compare strings rather than test a
 * boolean.
 */
package com.vallelix.learningapp.JSONSchemas;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of app/userdata and app/update_userdata: the user's profile, course and app settings.
 * The user's id arrives under the JSON key "id".
 */
public class UserSchema {
    /**
     * Declared int, so Gson accepts a JSON number or a numeric string here and fails the whole
     * parse on anything else.
     */
    @SerializedName("id")
    private int userId;
    private String status;
    /**
     * Spelled in camel case unlike its neighbours; the JSON key must be errorReason exactly, or
     * the field stays null.
     */
    private String errorReason;
    private String user_phone_changed;
    private String name;
    private String phone;
    private String image;
    private String role_id;
    private String role_label;
    private String device_id;
    private String dynamic_link;
    private String course_id;
    private String course_name;
    private String course_type;
    private String package_id;
    private String package_name;
    private String query_number;
    private String privacy_policy;
    private String android_version;
    private String inst_contact_phone;
    private String inst_contact_email;
    private String inst_contact_address;
    private String information;
    private String show_switch_course;
    private String show_live;
    private String show_exam;
    private String show_practice;
    private String show_material;
    private String show_course_videos;
    /**
     * The only boolean in the class, unlike the String flags around it; a reply without this key
     * reads as false.
     */
    private boolean is_purchased;

    public int getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getUser_phone_changed() {
        return user_phone_changed;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_label() {
        return role_label;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDynamic_link() {
        return dynamic_link;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getQuery_number() {
        return query_number;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public String getInst_contact_phone() {
        return inst_contact_phone;
    }

    public String getInst_contact_email() {
        return inst_contact_email;
    }

    public String getInst_contact_address() {
        return inst_contact_address;
    }

    public String getInformation() {
        return information;
    }

    public String getShow_switch_course() {
        return show_switch_course;
    }

    public String getShow_live() {
        return show_live;
    }

    public String getShow_exam() {
        return show_exam;
    }

    public String getShow_practice() {
        return show_practice;
    }

    public String getShow_material() {
        return show_material;
    }

    public String getShow_course_videos() {
        return show_course_videos;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }
}
