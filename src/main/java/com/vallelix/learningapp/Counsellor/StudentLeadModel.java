/*
 * Holds one student lead as strings, for display in the lead list and for passing whole to another
 * screen as a Serializable intent extra. The constructor fills the ten string fields; the two
 * JSONArray fields start null and change only through their setters.
 */
package com.vallelix.learningapp.Counsellor;

import java.io.Serializable;

import org.json.JSONArray;

public class StudentLeadModel implements Serializable {
    /**
     * Not set by the constructor; these two stay null until setJa_lead_source or setJa_lead_status
     * is called.
     */
    private JSONArray ja_lead_source;
    private JSONArray ja_lead_status;
    private String id;
    private String name;
    private String phone;
    /**
     * Kept apart from phone; the adapter's dial button uses phone alone.
     */
    private String country_code;
    /**
     * Each id field pairs with a text field, lead_source_id with lead_source and lead_status_id
     * with lead_status; the adapter displays only the text values.
     */
    private String lead_source_id;
    private String lead_source;
    private String lead_status_id;
    private String lead_status;
    /**
     * Stored as received; the adapter prints it as is and hides it when null or empty.
     */
    private String followup_date;
    private String lead_note;

    /**
     * Parameters follow field order with country_code fourth, between phone and lead_source_id, so
     * every positional call must keep that order.
     */
    public StudentLeadModel(String id, String name, String phone,String country_code, String lead_source_id, String lead_source, String lead_status_id, String lead_status, String followup_date, String lead_note) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.country_code = country_code;
        this.lead_source_id = lead_source_id;
        this.lead_source = lead_source;
        this.lead_status_id = lead_status_id;
        this.lead_status = lead_status;
        this.followup_date = followup_date;
        this.lead_note = lead_note;
    }

    public JSONArray getJa_lead_source() {
        return ja_lead_source;
    }

    public void setJa_lead_source(JSONArray ja_lead_source) {
        this.ja_lead_source = ja_lead_source;
    }

    public JSONArray getJa_lead_status() {
        return ja_lead_status;
    }

    public void setJa_lead_status(JSONArray ja_lead_status) {
        this.ja_lead_status = ja_lead_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLead_source_id() {
        return lead_source_id;
    }

    public void setLead_source_id(String lead_source_id) {
        this.lead_source_id = lead_source_id;
    }

    public String getLead_source() {
        return lead_source;
    }

    public void setLead_source(String lead_source) {
        this.lead_source = lead_source;
    }

    public String getLead_status_id() {
        return lead_status_id;
    }

    public void setLead_status_id(String lead_status_id) {
        this.lead_status_id = lead_status_id;
    }

    public String getLead_status() {
        return lead_status;
    }

    public void setLead_status(String lead_status) {
        this.lead_status = lead_status;
    }

    public String getFollowup_date() {
        return followup_date;
    }

    public void setFollowup_date(String followup_date) {
        this.followup_date = followup_date;
    }

    public String getLead_note() {
        return lead_note;
    }

    public void setLead_note(String lead_note) {
        this.lead_note = lead_note;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
