/*
 * Data record for one lesson video as the app passes it around. Every field but the index list is
 * a String kept exactly as given, including number-like values such as progress_percentage, rating
 * and duration, so readers parse them themselves. favourite is the only field that can change
 * after construction. The index list is part of the serialized state, so each VideoIndexModel in
 * it must stay serializable or writing the video into an Intent fails.
 */
package com.vallelix.learningapp.Videos;

import com.vallelix.learningapp.Videos.IndexList.VideoIndexModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One lesson video with its index points; Serializable for Intent extras and stored through Gson in downloads.
 */
public class VideosModel implements Serializable {
    /**
     * Gson maps JSON keys to these field names, so renaming a field loses its value from downloads
     * already stored.
     */
    private String id;
    private String title;
    private String video_type;
    private String video_url;
    private String download_url;
    private String thumbnail;
    private String free;
    private String instructor;
    private String chapter_name;
    /**
     * Stored and serialized but has no getter here, unlike progress_percentage.
     */
    private String progress;
    private String progress_percentage;
    private String summary;
    private String rating;
    private String duration;
    private String favourite;
    /**
     * Held by reference: getVideoIndexModels returns this same list, so changes made through it
     * change the model. The constructor does not check it for null.
     */
    private ArrayList<VideoIndexModel> video_index_list;

    /**
     * Arguments must follow the field order exactly. Neighbouring parameters are all Strings, so a
     * swapped pair compiles and silently mislabels values.
     */
    public VideosModel(String id, String title, String video_type, String video_url, String download_url, String thumbnail, String free, String instructor, String chapter_name, String progress, String progress_percentage, String summary, String rating, String duration, String favourite, ArrayList<VideoIndexModel> video_index_list) {
        this.id = id;
        this.title = title;
        this.video_type = video_type;
        this.video_url = video_url;
        this.download_url = download_url;
        this.thumbnail = thumbnail;
        this.free = free;
        this.instructor = instructor;
        this.chapter_name = chapter_name;
        this.progress = progress;
        this.progress_percentage = progress_percentage;
        this.summary = summary;
        this.rating = rating;
        this.duration = duration;
        this.favourite = favourite;
        this.video_index_list = video_index_list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFree() {
        return free;
    }

    public String getInstructor() {
        return instructor;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getProgress_percentage() {
        return progress_percentage;
    }

    public String getSummary() {
        return summary;
    }

    public String getRating() {
        return rating;
    }

    public String getDuration() {
        return duration;
    }

    public String getFavourite() {
        return favourite;
    }

    /**
     * The only setter, so a favourite toggle can update the record in place without rebuilding it.
     */
    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public ArrayList<VideoIndexModel> getVideoIndexModels() {
        return video_index_list;
    }
}
