/*
 * Holds one module's id, title, video count and list of videos, with a getter and setter for each
 * field. It is Serializable, and serialising it also serialises the video list, so the VideosModel
 * entries must be serializable too.
 */
package com.vallelix.learningapp.Videos;

import java.io.Serializable;
import java.util.ArrayList;

public class ModuleVideoModel implements Serializable {

    private String module_id;
    private String module_title;
    /**
     * Kept as a String, and ModuleVideoAdapter displays it as is.
     */
    private String video_count;
    /**
     * Null until setModule_videos is called, and ModuleVideoAdapter calls size() on it without a
     * null check.
     */
    private ArrayList<VideosModel> module_videos;

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public ArrayList<VideosModel> getModule_videos() {
        return module_videos;
    }

    public void setModule_videos(ArrayList<VideosModel> module_videos) {
        this.module_videos = module_videos;
    }
}
