/*
 * Converts an Android bitmap into a planar I420 byte array and stamps such an array onto a Zoom
 * pre-processing video frame. convertBitmapToYuv reads the ARGB pixels and passes them to
 * convert_argb_to_i420. That method lays out a full Y plane, then a quarter-size U plane, then V,
 * with odd sizes rounded up, and addWaterMark indexes the mark's buffer in that layout.
 * addWaterMark writes the mark row by row into the frame's planes at a pixel offset.
 */
package com.vallelix.learningapp.initsdk.Host;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomSDKPreProcessRawData;

public class YUVConvert {

    /**
     * Returns null for a null bitmap; pixels are read row-major with stride equal to the width, so
     * argb[y * width + x] is pixel (x, y).
     */
    public static byte[] convertBitmapToYuv(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        byte[] yuv;
        int size = bmp.getWidth() * bmp.getHeight();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] argb = new int[size];
        bmp.getPixels(argb, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        yuv = convert_argb_to_i420(argb, width, height);
        return yuv;
    }

    /**
     * For a 5x3 image frameSize is 15 and qFrameSize is 3 * 2 = 6, so the array holds 27 bytes,
     * with U starting at 15 and V at 21. The colour formulas use BT.601 limited-range fixed-point
     * coefficients scaled by 256: white gives Y 235 and black gives Y 16.
     */
    public static byte[] convert_argb_to_i420(int[] argb, int width, int height) {
        final int frameSize = width * height;
        int qFrameSize = ((width + 1) / 2) * ((height + 1) / 2);
        int finalSize = frameSize + (qFrameSize * 2);
        byte[] yuv = new byte[finalSize];

        int yIndex = 0;
        int uIndex = frameSize;
        int vIndex = frameSize + qFrameSize;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                yuv[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma comes from the top-left pixel of each 2x2 block with no averaging; even
                // rows times even columns equal qFrameSize.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    if (vIndex < finalSize) {
                        yuv[vIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    }
                }
                index++;
            }
        }
        return yuv;
    }

    /**
     * Returns unchanged if either argument is null or the mark is larger than the frame; the
     * chroma offsets are off_x and off_y halved.
     */
    public static void addWaterMark(ZoomSDKPreProcessRawData zoomSDKVideoRawData, final WaterMarkData Mark, int off_x, int off_y, boolean blTransparency) {
        if (zoomSDKVideoRawData == null || Mark == null) {
            return;
        }

        final int nWidth = Mark.getWidth();
        final int nHeight = Mark.getHeight();
        if ((nWidth > zoomSDKVideoRawData.getWidth() || nHeight > zoomSDKVideoRawData.getHeight())) {
            return;
        }

        int UVStride = (nWidth + 1) / 2;
        int YSize = nWidth * nHeight;
        int VOffset = YSize + UVStride * ((nHeight + 1) / 2);
        byte[] imgData = Mark.getYuv();
        for (int j = 0; j < nHeight; j++) {
            ByteBuffer byteBufferY = zoomSDKVideoRawData.getYBuffer(off_y + j);
            // The opaque branch's relative bulk put writes from here, while the transparent branch
            // uses absolute puts.
            byteBufferY.position(off_x);
            if (blTransparency) {
                for (int i = 0; i < nWidth; i++) {
                    byte num = imgData[j * nWidth + i];
                    // With transparency on, black pixels (Y 16) are left unwritten.
                    if (num == 16) {
                        continue;
                    }
                    byteBufferY.put(off_x + i, num);
                }
            } else {
                byteBufferY.put(imgData, j * nWidth, nWidth);
            }
        }

        for (int j = 0; j < nHeight / 2; j++) {
            ByteBuffer byteBufferU = zoomSDKVideoRawData.getUBuffer(off_y / 2 + j);
            byteBufferU.position(off_x / 2);
            ByteBuffer byteBufferV = zoomSDKVideoRawData.getVBuffer(off_y / 2 + j);
            byteBufferV.position(off_x / 2);
            if (blTransparency) {
                for (int i = 0; i < UVStride; i++) {
                    byte num1 = imgData[YSize + j * UVStride + i];
                    // The V plane starts after Y plus the U plane, rounded up as convert_argb_to_i420
                    // lays them out.
                    byte num2 = imgData[VOffset + j * UVStride + i];
                    // With transparency on, chroma bytes equal to 16, -128 or -21 are left
                    // unwritten, so the frame's own colour shows there.
                    if (!(num2 == 16 || num2 == -128 || num2 == -21)) {
                        byteBufferV.put(off_x / 2 + i, num2);
                    }
                    if (!(num1 == 16 || num1 == -128 || num1 == -21)) {
                        byteBufferU.put(off_x / 2 + i, num1);
                    }
                }
            } else {
                byteBufferU.put(imgData, YSize + j * UVStride, UVStride);
                byteBufferV.put(imgData, VOffset + j * UVStride, UVStride);
            }
        }
    }
}
