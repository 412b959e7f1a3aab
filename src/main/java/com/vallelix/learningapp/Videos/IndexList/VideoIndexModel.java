/*
 * Read-only record of one index point inside a video, carried in VideosModel's index list. It is
 * Serializable so it can travel with its parent video; id is stored but has no getter.
 */
package com.vallelix.learningapp.Videos.IndexList;

import java.io.Serializable;

/**
 * One index point (chapter mark) inside a video.
 */
public class VideoIndexModel implements Serializable {
    private String id;
    private String index;
    private String thumbnail;
    private String description;

    public VideoIndexModel(String id, String index, String thumbnail, String description) {
        this.id = id;
        this.index = index;
        this.thumbnail = thumbnail;
        this.description = description;
    }

    public String getIndex() {
        return index;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }
}
