/*
 * Holds one plan record as mutable fields, each with its own getter and setter, so it can be
 * filled field by field and read back or passed along through Java serialization. Every value
 * except features is a String, amounts and yes/no style flags included, and no setter parses or
 * validates anything. Callers must therefore convert and check values themselves. The features
 * array is marked transient, so it is not carried through serialization.
 */
package com.vallelix.learningapp.plan;

import java.io.Serializable;

import org.json.JSONArray;

public class PlansModelRecycler implements Serializable {
    /**
     * Fields start as null and setters accept null, so any getter may return null until its setter
     * has run.
     */
    private String package_id, package_name, description, course_id, course_name, is_enrolled, is_purchased;
    /**
     * org.json's JSONArray is not Serializable, so without transient, serializing an instance with
     * features set would throw NotSerializableException. After deserialization this field is null.
     */
    private transient JSONArray features;
    /**
     * Amounts are kept as text exactly as given, so arithmetic needs parsing by the caller, and an
     * input such as "" or "12.50" must be handled there. Nothing here checks that payable, total
     * and discount agree with each other.
     */
    private String payable_amount, total_amount, discount_amount, display_amount, display_discount;
    private String show_enrol, enrol_text,package_type;
    private String show_buy_now, phone, email, show_coupon;
    /**
     * These payment settings are stored and returned unchanged, with no check that any of them is
     * present or well formed before use.
     */
    private String payment_gateway, merchant_id, access_code, trans_url;
    private String currency, redirect_url, cancel_url, rsa_key_url, response_handler_text;

    public String getPayment_gateway() {
        return payment_gateway;
    }
    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }
    public String getTrans_url() {
        return trans_url;
    }
    public void setTrans_url(String trans_url) {
        this.trans_url = trans_url;
    }

    public String getAccess_code() {
        return access_code;
    }
    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }
    public String getMerchant_id() {
        return merchant_id;
    }
    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public String getRedirect_url() {
        return redirect_url;
    }
    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
    public String getCancel_url() {
        return cancel_url;
    }
    public void setCancel_url(String cancel_url) {
        this.cancel_url = cancel_url;
    }
    public String getRsa_key_url() {
        return rsa_key_url;
    }
    public void setRsa_key_url(String rsa_key_url) {
        this.rsa_key_url = rsa_key_url;
    }
    public String getResponse_handler_text() {
        return response_handler_text;
    }
    public void setResponse_handler_text(String response_handler_text) {
        this.response_handler_text = response_handler_text;
    }
    public String getShow_buy_now() {
        return show_buy_now;
    }
    public void setShow_buy_now(String show_buy_now) {
        this.show_buy_now = show_buy_now;
    }
    /**
     * Returns the stored reference itself, so edits made through it change this object's features
     * too.
     */
    public JSONArray getFeatures() {
        return features;
    }
    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * up here.
     */
    public void setFeatures(JSONArray features) {
        this.features = features;
    }
    public String getShow_coupon() {
        return show_coupon;
    }
    public void setShow_coupon(String show_coupon) {
        this.show_coupon = show_coupon;
    }
    public String getPackage_id() {
        return package_id;
    }
    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
    public String getPackage_name() {
        return package_name;
    }
    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getCourse_id() {
        return course_id;
    }
    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
    public String getCourse_name() {
        return course_name;
    }
    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
    public String getIs_enrolled() {
        return is_enrolled;
    }
    public void setIs_enrolled(String is_enrolled) {
        this.is_enrolled = is_enrolled;
    }
    public String getIs_purchased() {
        return is_purchased;
    }
    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }
    public String getPayable_amount() {
        return payable_amount;
    }
    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }
    public String getTotal_amount() {
        return total_amount;
    }
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
    public String getDiscount_amount() {
        return discount_amount;
    }
    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }
    public String getDisplay_amount() {
        return display_amount;
    }
    public void setDisplay_amount(String display_amount) {
        this.display_amount = display_amount;
    }
    public String getDisplay_discount() {
        return display_discount;
    }
    public void setDisplay_discount(String display_discount) {
        this.display_discount = display_discount;
    }
    public String getShow_enrol() {
        return show_enrol;
    }
    public void setShow_enrol(String show_enrol) {
        this.show_enrol = show_enrol;
    }
    public String getEnrol_text() {
        return enrol_text;
    }
    public void setEnrol_text(String enrol_text) {
        this.enrol_text = enrol_text;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * Declared apart from the other fields but treated the same way: a plain String that is
     * serialized with the rest.
     */
    private String razorpay_api_key;
    public String getRazorpay_api_key() {
        return razorpay_api_key;
    }
    public void setRazorpay_api_key(String razorpay_api_key) {
        this.razorpay_api_key = razorpay_api_key;
    }
    public String getPackage_type() {
        return package_type;
    }
    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }
}
