/*
 * Mutable holder for one selectable chat user: six string fields with getters and setters. It has
 * no logic, and unset fields read as null.
 */
package com.vallelix.learningapp.tro_chat.chat_user;

/**
 * One person a new chat can be started with, as the user list answer gives it.
 */
public class ModelRecycler {
    /**
     * The type fields are text, so callers compare them as strings.
     */
    private String id, photo, name, thread_type, item_type, item_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
