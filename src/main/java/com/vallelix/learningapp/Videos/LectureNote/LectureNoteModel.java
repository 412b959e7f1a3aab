/*
 * Serializable holder for one lecture note: id, index, text and a URL, all Strings set in the
 * constructor and replaceable through setters. LectureNoteAdapter sends the id when deleting a
 * note, and it both displays the index and passes it to MyAppUtils.getTimeInMilli for seeking.
 */
package com.vallelix.learningapp.Videos.LectureNote;

import java.io.Serializable;

public class LectureNoteModel implements Serializable {

    /**
     * Sent as the note_id argument of delete_lecture_note.
     */
    private String id;
    /**
     * Kept as text; it is shown verbatim in the row and in the delete prompt.
     */
    private String note_index;
    private String note_text;
    private String note_url;

    public LectureNoteModel(String id, String note_index, String note_text, String note_url) {
        this.id = id;
        this.note_index = note_index;
        this.note_text = note_text;
        this.note_url = note_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote_index() {
        return note_index;
    }

    public void setNote_index(String note_index) {
        this.note_index = note_index;
    }

    public String getNote_text() {
        return note_text;
    }

    public void setNote_text(String note_text) {
        this.note_text = note_text;
    }

    public String getNote_url() {
        return note_url;
    }

    public void setNote_url(String note_url) {
        this.note_url = note_url;
    }
}
