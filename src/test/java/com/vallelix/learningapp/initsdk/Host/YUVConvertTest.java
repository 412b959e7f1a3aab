package com.vallelix.learningapp.initsdk.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import us.zoom.sdk.ZoomSDKPreProcessRawData;

@RunWith(RobolectricTestRunner.class)
public class YUVConvertTest {

    /** 4x2: a red 2x2 block and a white one on top of black; BT.601 studio range gives these bytes. */
    private static final int[] PICTURE = {Color.RED, Color.RED, Color.WHITE, Color.WHITE, Color.BLACK, Color.RED, Color.BLACK, Color.WHITE};
    private static final byte RED_Y = 82;
    private static final byte WHITE_Y = (byte) 235;
    private static final byte BLACK_Y = 16;

    private static Bitmap picture() {
        return Bitmap.createBitmap(PICTURE, 4, 2, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void anArgbPictureBecomesI420() {
        byte[] yuv = YUVConvert.convertBitmapToYuv(picture());
        assertEquals(4 * 2 + 2 * 2, yuv.length);
        assertArrayEquals(new byte[]{RED_Y, RED_Y, WHITE_Y, WHITE_Y, BLACK_Y, RED_Y, BLACK_Y, WHITE_Y}, Arrays.copyOf(yuv, 8));
        // One chroma sample per 2x2 block, from its top-left pixel: red (U 90, V 240), then white (128).
        assertEquals(90, yuv[8]);
        assertEquals((byte) 128, yuv[9]);
        assertEquals((byte) 240, yuv[10]);
        assertEquals((byte) 128, yuv[11]);
        // Odd sizes round the chroma planes up.
        assertEquals(15 + 2 * 6, YUVConvert.convert_argb_to_i420(new int[15], 5, 3).length);
    }

    @Test
    public void theWatermarkIsStampedOntoTheFrame() {
        WaterMarkData mark = new WaterMarkData(picture());
        ZoomSDKPreProcessRawData frame = new ZoomSDKPreProcessRawData(8, 4);
        YUVConvert.addWaterMark(frame, mark, 2, 2, false);
        assertArrayEquals(new byte[]{0, 0, RED_Y, RED_Y, WHITE_Y, WHITE_Y, 0, 0}, row(frame, 2));
        assertArrayEquals(new byte[]{0, 0, BLACK_Y, RED_Y, BLACK_Y, WHITE_Y, 0, 0}, row(frame, 3));
        assertEquals(90, frame.getUBuffer(1).get(1));
        assertEquals((byte) 240, frame.getVBuffer(1).get(1));

        // With transparency, black (Y 16) and neutral chroma (128) leave the frame as it was.
        ZoomSDKPreProcessRawData clear = new ZoomSDKPreProcessRawData(8, 4);
        YUVConvert.addWaterMark(clear, mark, 4, 0, true);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, RED_Y, 0, WHITE_Y}, row(clear, 1));
        assertEquals(90, clear.getUBuffer(0).get(2));
        assertEquals(0, clear.getUBuffer(0).get(3));

        // Mid grey (Y 128) is not transparent black: it is stamped.
        int grey = Color.rgb(130, 130, 130);
        ZoomSDKPreProcessRawData stamped = new ZoomSDKPreProcessRawData(2, 2);
        YUVConvert.addWaterMark(stamped, new WaterMarkData(Bitmap.createBitmap(new int[]{grey, grey, grey, grey}, 2, 2, Bitmap.Config.ARGB_8888)), 0, 0, true);
        assertArrayEquals(new byte[]{(byte) 128, (byte) 128}, row(stamped, 0));

        // A mark of odd width keeps its chroma planes where convert_argb_to_i420 put them.
        ZoomSDKPreProcessRawData odd = new ZoomSDKPreProcessRawData(4, 2);
        YUVConvert.addWaterMark(odd, new WaterMarkData(Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.WHITE, Color.RED, Color.RED, Color.WHITE}, 3, 2, Bitmap.Config.ARGB_8888)), 0, 0, false);
        assertEquals(90, odd.getUBuffer(0).get(0));
        assertEquals((byte) 240, odd.getVBuffer(0).get(0));
        assertEquals((byte) 128, odd.getVBuffer(0).get(1));

        // A mark larger than the frame is left off.
        ZoomSDKPreProcessRawData small = new ZoomSDKPreProcessRawData(2, 2);
        YUVConvert.addWaterMark(small, mark, 0, 0, false);
        assertArrayEquals(new byte[2], row(small, 0));
    }

    private static byte[] row(ZoomSDKPreProcessRawData frame, int line) {
        byte[] bytes = new byte[frame.getWidth()];
        frame.getYBuffer(line).get(bytes);
        return bytes;
    }
}
