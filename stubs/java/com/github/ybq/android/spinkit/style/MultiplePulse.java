// Stand-in for SpinKit's MultiplePulse style (com.github.ybq:Android-SpinKit), which is not served.
// Three circles that grow from the centre and fade out, one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    private static final int PULSES = 3;

    @Override
    protected long getDuration() {
        return 1200;
    }

    @Override
    protected void drawFrame(Canvas canvas, float phase) {
        Rect b = getBounds();
        float maxRadius = Math.min(b.width(), b.height()) / 2f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < PULSES; i++) {
            float p = (phase + (float) i / PULSES) % 1f;
            paint.setAlpha((int) (alpha * (1f - p)));
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), maxRadius * p, paint);
        }
        paint.setAlpha(alpha);
    }
}
