/*
 * Holds one post's seven text values from the constructor; only the bookmark flag can change
 * afterwards, through its setter, so a bookmark change is applied to the existing object without
 * rebuilding it.
 */
package com.vallelix.learningapp.Feed;

/**
 * One feed post; is_bookmarked stays the server's string.
 */
public class MyModel_feed {
    private String feed_id;
    private String title;
    private String image;
    private String category;
    private String date;
    private String content;
    private String is_bookmarked;

    /**
     * Seven String parameters in a fixed order; date and content are kept as given, not parsed.
     */
    public MyModel_feed(String feed_id, String title, String image, String category, String date, String content, String is_bookmarked) {
        this.feed_id = feed_id;
        this.title = title;
        this.image = image;
        this.category = category;
        this.date = date;
        this.content = content;
        this.is_bookmarked = is_bookmarked;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(String is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }
}
