/*
 * Plays a short entrance animation on a list row. The view is first put in its start state,
 * shifted and/or fully transparent. An AnimatorSet then brings it back to its resting place and
 * full opacity over 300 ms on a decelerating curve, after a delay that grows with the row
 * position. An unknown type returns before anything is changed, so the view stays as it was.
 */
package com.vallelix.learningapp.Utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Entrance animations for list rows. A position of -1 plays the animation at once; any other
 * position delays it a little per row (up to a few rows) so the rows come in one after another.
 */
public class ItemAnimation {

    /**
     * Values for animate's type argument. They are private, so callers pass the raw numbers 1 to
     * 4.
     */
    private static final int BOTTOM_UP = 1;
    private static final int FADE_IN = 2;
    private static final int LEFT_RIGHT = 3;
    private static final int RIGHT_LEFT = 4;

    private static final long DURATION_IN = 300;
    private static final long DELAY_PER_ITEM = 75;
    private static final int MAX_STAGGER = 8;

    public static void animate(View view, int position, int type) {
        // Delay is min(position + 1, 8) * 75 ms. Position 0 waits 75 ms and position 3 waits 300
        // ms. Every position from 7 on waits the most, 600 ms, and any negative position starts at
        // once.
        long delay = position < 0 ? 0 : Math.min(position + 1, MAX_STAGGER) * DELAY_PER_ITEM;
        AnimatorSet animatorSet = new AnimatorSet();
        switch (type) {
            case BOTTOM_UP:
                // A view not yet laid out reports height 0, so 200 px is used as the start offset
                // instead. The animator below starts from whatever translation was just set.
                view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : 200);
                view.setAlpha(0f);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f),
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                break;
            case FADE_IN:
                view.setAlpha(0f);
                animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                break;
            case LEFT_RIGHT:
                // Starts a full screen width to the left, so the row slides in from off screen;
                // RIGHT_LEFT mirrors this from the right.
                view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels);
                view.setAlpha(0f);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0f),
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                break;
            case RIGHT_LEFT:
                view.setTranslationX(view.getResources().getDisplayMetrics().widthPixels);
                view.setAlpha(0f);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0f),
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
                break;
            default:
                return;
        }
        // Delay, duration and interpolator are set on the set as a whole, so they apply to every
        // animator in it.
        animatorSet.setStartDelay(delay);
        animatorSet.setDuration(DURATION_IN);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }
}
