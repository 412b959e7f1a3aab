/*
 * Room maps each instance to one table row, reading and writing the private fields through the
 * getter and setter pairs, which is why every field has both.
 */
package com.vallelix.learningapp.MyDownloads;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One downloaded video row: whose download it is, where the file lies, and the VideosModel list
 * it came from as Gson text (video_model). Table and columns match AppDatabase_Impl.
 */
@Entity(tableName = "DownloadedVideoModel")
public class DownloadedVideoModel {

    /**
     * Left at 0 on insert, Room treats the id as unset and assigns the next row id; a non-zero id
     * is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "video_id")
    private String video_id;

    @ColumnInfo(name = "user_id")
    private String user_id;

    @ColumnInfo(name = "course_id")
    private String course_id;

    /**
     * The saved file's location as text; the row itself does not check that the file is still
     * there.
     */
    @ColumnInfo(name = "video_path")
    private String video_path;

    /**
     * The serialized VideosModel list as one text column, turned back into objects with Gson by
     * the caller.
     */
    @ColumnInfo(name = "video_model")
    private String video_model;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getVideo_model() {
        return video_model;
    }

    public void setVideo_model(String video_model) {
        this.video_model = video_model;
    }
}
