package com.vallelix.learningapp.Banner;

/**
 * One banner slide: the image shown and the link opened on a tap.
 */
public class SliderItemBanner {
    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
