// Stand-in for the video trimmer's CompressOption (com.gowtham.library.utils). The stand-in has no
// encoder, so these values are kept but not applied.
package com.gowtham.library.utils;

import java.io.Serializable;

public class CompressOption implements Serializable {

    private final int frameRate;
    private final String bitRate;
    private final int width;
    private final int height;

    public CompressOption(int frameRate, String bitRate, int width, int height) {
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.width = width;
        this.height = height;
    }
}
