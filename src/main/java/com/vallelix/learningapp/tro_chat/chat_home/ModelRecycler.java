/*
 * Mutable holder for one contact-list row: seven string fields, each with a getter and setter, and
 * no logic. Unset fields read as null, and all values stay text, including the type fields.
 */
package com.vallelix.learningapp.tro_chat.chat_home;

/**
 * One chat thread in the contact list, filled from get_my_chat_list; "from" is the screen's own
 * origin, copied into each row.
 */
public class ModelRecycler {
    /**
     * All fields default to null until set. The type fields are compared as strings, not numbers.
     */
    private String mtc, reply_id, name, photo, thread_type, item_type, from;

    public String getMtc() {
        return mtc;
    }

    public void setMtc(String mtc) {
        this.mtc = mtc;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThread_type() {
        return thread_type;
    }

    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
