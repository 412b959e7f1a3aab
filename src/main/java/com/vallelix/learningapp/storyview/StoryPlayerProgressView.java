/*
 * Drives timed playback of a row of bars and tells a listener which index is playing.
 * setProgressBarsCount builds the bars, and start() calls play(0). play cancels any running
 * animator, fills the bars before the index, empties the rest, notifies the listener, then
 * animates the current bar. When that animation ends it calls play with the next index.
 * currentIndex is -1 before start, the playing index during playback, and the bar count after the
 * end. skip() only works in the middle state.
 */
package com.vallelix.learningapp.storyview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vallelix.learningapp.R;

/**
 * A row of thin progress bars, one per story. The bar of the current story fills over
 * singleStoryDisplayTime milliseconds; when it is full the listener is told to show the next
 * story, and after the last one that playing has finished.
 */
public class StoryPlayerProgressView extends LinearLayout {

    /** Implemented by the player. */
    public interface StoryPlayerListener {
        /**
         * The index is always within 0 to bar count minus 1.
         */
        void onStartedPlaying(int index);

        /**
         * This is called when play is asked for an index at or past the bar count. If there are no
         * bars, start() calls it at once.
         */
        void onFinishedPlaying();
    }

    /**
     * This is the max of each bar and the animator's end value. For example, halfway through a
     * 5000 ms story the bar shows 500.
     */
    private static final int MAX_PROGRESS = 1000;

    private final int progressBarHeight, gapBetweenProgressBar;
    private final int progressBarPrimaryColor, progressBarSecondaryColor;
    private final int singleStoryDisplayTime;
    private StoryPlayerListener storyPlayerListener;
    private ValueAnimator animator;
    /**
     * This stays -1 until start(), so skip() does nothing before playback begins.
     */
    private int currentIndex = -1;

    public StoryPlayerProgressView(Context context) {
        this(context, null);
    }

    public StoryPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoryPlayerProgressView);
        // The default sizes are 2dp tall with a 4dp gap. At density 3 that gives 6 px height and a
        // 12 px gap.
        progressBarHeight = a.getDimensionPixelSize(R.styleable.StoryPlayerProgressView_progressBarHeight, (int) (2 * density));
        gapBetweenProgressBar = a.getDimensionPixelSize(R.styleable.StoryPlayerProgressView_gapBetweenProgressBar, (int) (4 * density));
        progressBarPrimaryColor = a.getColor(R.styleable.StoryPlayerProgressView_progressBarPrimaryColor, 0xFFFFFFFF);
        progressBarSecondaryColor = a.getColor(R.styleable.StoryPlayerProgressView_progressBarSecondaryColor, 0x66FFFFFF);
        // The default display time per story is 5000 ms.
        singleStoryDisplayTime = a.getInt(R.styleable.StoryPlayerProgressView_singleStoryDisplayTime, 5000);
        a.recycle();
    }

    public void setStoryPlayerListener(StoryPlayerListener storyPlayerListener) {
        this.storyPlayerListener = storyPlayerListener;
    }

    /** Builds one bar per story. */
    public void setProgressBarsCount(int count) {
        // The running animator must be cancelled before the bars are removed. Otherwise its end
        // callback would call play on the new set of bars.
        cancel();
        removeAllViews();
        // Resetting the index keeps skip() inert until start() is called again.
        currentIndex = -1;
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(false);
            bar.setMax(MAX_PROGRESS);
            bar.setProgress(0);
            bar.setProgressTintList(ColorStateList.valueOf(progressBarPrimaryColor));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(progressBarSecondaryColor));
            // A width of 0 with weight 1 makes every bar take an equal share of the row.
            LayoutParams params = new LayoutParams(0, progressBarHeight, 1f);
            // Only bars after the first get a start margin, so the row has no leading gap.
            if (i > 0) {
                params.setMarginStart(gapBetweenProgressBar);
            }
            addView(bar, params);
        }
    }

    /** Starts from the first story. */
    public void start() {
        play(0);
    }

    /** Fills the current bar at once and moves on, as if its time were up. */
    public void skip() {
        // Before start() the index is -1, and after the end it equals the child count. In both
        // cases a tap does nothing.
        if (currentIndex >= 0 && currentIndex < getChildCount()) {
            play(currentIndex + 1);
        }
    }

    /** Stops the running bar without telling the listener. */
    public void cancel() {
        if (animator != null) {
            // Listeners are removed before cancel() because ValueAnimator.cancel() still fires
            // onAnimationEnd. That would otherwise call play with the next index.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void play(int index) {
        cancel();
        // For example, play(2) with 4 bars sets bars 0 and 1 to full and bars 2 and 3 to 0.
        for (int i = 0; i < getChildCount(); i++) {
            ((ProgressBar) getChildAt(i)).setProgress(i < index ? MAX_PROGRESS : 0);
        }
        if (index >= getChildCount()) {
            // Setting the index to the child count stops later skip() calls from calling
            // onFinishedPlaying a second time.
            currentIndex = getChildCount();
            if (storyPlayerListener != null) {
                storyPlayerListener.onFinishedPlaying();
            }
            return;
        }
        currentIndex = index;
        if (storyPlayerListener != null) {
            // The listener shows the story before its bar starts filling.
            storyPlayerListener.onStartedPlaying(index);
        }
        final ProgressBar bar = (ProgressBar) getChildAt(index);
        // Each story gets a fresh animator, so the one stored in the field is always the one that
        // cancel() stops.
        animator = ValueAnimator.ofInt(0, MAX_PROGRESS);
        animator.setDuration(singleStoryDisplayTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> bar.setProgress((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared first because this animator has already ended, so the
                // cancel() inside play has nothing to stop.
                animator = null;
                play(index + 1);
            }
        });
        animator.start();
    }
}
