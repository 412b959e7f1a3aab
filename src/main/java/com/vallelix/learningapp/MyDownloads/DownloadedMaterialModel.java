/*
 * Room maps each instance to one table row, reading and writing the private fields through the
 * getter and setter pairs, which is why every field has both.
 */
package com.vallelix.learningapp.MyDownloads;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One downloaded material row: whose download it is and the MaterialModel list it came from as
 * Gson text (material_model). Table and columns match AppDatabase_Impl.
 */
@Entity(tableName = "DownloadedMaterialModel")
public class DownloadedMaterialModel {

    /**
     * Left at 0 on insert, Room treats the id as unset and assigns the next row id; a non-zero id
     * is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "material_id")
    private String material_id;

    @ColumnInfo(name = "user_id")
    private String user_id;

    @ColumnInfo(name = "course_id")
    private String course_id;

    /**
     * Holds the whole serialized source list as one text column, so reading it back needs Gson on
     * the caller's side.
     */
    @ColumnInfo(name = "material_model")
    private String material_model;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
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

    public String getMaterial_model() {
        return material_model;
    }

    public void setMaterial_model(String material_model) {
        this.material_model = material_model;
    }
}
