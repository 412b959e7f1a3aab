// Stand-in for the Zoom meeting SDK's raw video frame before sending (the SDK is not served here).
// Holds one I420 frame: a full Y plane, then U and V planes at half width and height.
package us.zoom.sdk;

import java.nio.ByteBuffer;

public class ZoomSDKPreProcessRawData {
    private final int width;
    private final int height;
    private final byte[] y;
    private final byte[] u;
    private final byte[] v;

    public ZoomSDKPreProcessRawData(int width, int height) {
        this.width = width;
        this.height = height;
        y = new byte[width * height];
        u = new byte[chromaWidth() * ((height + 1) / 2)];
        v = new byte[u.length];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The Y row at lineNum; index 0 is the row's first pixel. Writes go into the frame. */
    public ByteBuffer getYBuffer(int lineNum) {
        return ByteBuffer.wrap(y, lineNum * width, width).slice();
    }

    public ByteBuffer getUBuffer(int lineNum) {
        return ByteBuffer.wrap(u, lineNum * chromaWidth(), chromaWidth()).slice();
    }

    public ByteBuffer getVBuffer(int lineNum) {
        return ByteBuffer.wrap(v, lineNum * chromaWidth(), chromaWidth()).slice();
    }

    private int chromaWidth() {
        return (width + 1) / 2;
    }
}
