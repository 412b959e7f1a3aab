/*
 * Mutable holder for one chat-room message: ten string fields with setters, and getters for every
 * field except msg_tc. There is no validation, so ids, times and type codes all stay as text.
 */
package com.vallelix.learningapp.tro_chat.chat_room;

/**
 * One message of a chat room. message_type "2" is an image, "4" audio, "5" video; message_file
 * holds its URL.
 */
public class ModelRecycler {
    /**
     * Every field starts as null until its setter runs.
     */
    private String read_status, msgid, msg_tc, senderID, date_time, message, message_type,
            sender_name, thread_type, message_file;

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsg_tc(String msg_tc) {
        this.msg_tc = msg_tc;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    /**
     * The date and time are kept as one string exactly as received. No parsing or time-zone
     * handling happens here.
     */
    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The type is text, so checks must compare with strings such as "2", not ints. Other codes are
     * simply stored.
     */
    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getThread_type() {
        return thread_type;
    }

    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }

    /**
     * This field is read as a URL only for the media types. For plain text messages it can be null
     * or empty.
     */
    public String getMessage_file() {
        return message_file;
    }

    public void setMessage_file(String message_file) {
        this.message_file = message_file;
    }
}
