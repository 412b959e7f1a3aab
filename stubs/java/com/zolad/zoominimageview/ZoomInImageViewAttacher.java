// Stand-in for ZoomInImageView's attacher (com.zolad:zoominimageview), which is not served.
// Lets the user pinch an ImageView to zoom in around the fingers; the image springs back on release.
package com.zolad.zoominimageview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomInImageViewAttacher {

    private static final float MAX_SCALE = 4f;

    private ImageView imageView;
    private float scale = 1f;

    @SuppressLint("ClickableViewAccessibility")
    public void attachImageView(ImageView view) {
        this.imageView = view;
        ScaleGestureDetector detector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector d) {
                        imageView.setPivotX(d.getFocusX());
                        imageView.setPivotY(d.getFocusY());
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        scale = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        view.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scale = 1f;
                imageView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
            return true;
        });
    }
}
