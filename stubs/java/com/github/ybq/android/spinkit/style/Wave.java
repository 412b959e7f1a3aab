// Stand-in for SpinKit's Wave style (com.github.ybq:Android-SpinKit), which is not served.
// Five vertical bars that stretch and shrink in turn, like a wave running across.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    private static final int BARS = 5;

    @Override
    protected long getDuration() {
        return 1200;
    }

    @Override
    protected void drawFrame(Canvas canvas, float phase) {
        Rect b = getBounds();
        float slot = b.width() / (float) BARS;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < BARS; i++) {
            float p = (phase - i * 0.1f + 1f) % 1f;
            // Scale runs 0.4 -> 1 -> 0.4 over the first 40% of each bar's loop, then rests.
            float scale = p < 0.4f ? 0.4f + 0.6f * (float) Math.sin(Math.PI * p / 0.4f) : 0.4f;
            float h = b.height() * scale;
            float left = b.left + i * slot + (slot - barWidth) / 2f;
            float top = b.exactCenterY() - h / 2f;
            canvas.drawRect(left, top, left + barWidth, top + h, paint);
        }
    }
}
