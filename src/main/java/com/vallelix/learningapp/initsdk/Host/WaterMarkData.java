package com.vallelix.learningapp.initsdk.Host;

import android.graphics.Bitmap;

/**
 * A watermark image as YUVConvert.addWaterMark stamps it: the bitmap's size and its pixels as
 * planar I420 (YUVConvert.convertBitmapToYuv).
 */
public class WaterMarkData {
    private final int width;
    private final int height;
    private final byte[] yuv;

    public WaterMarkData(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        yuv = YUVConvert.convertBitmapToYuv(bitmap);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getYuv() {
        return yuv;
    }
}
