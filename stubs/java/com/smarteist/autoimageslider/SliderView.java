// Stand-in for AutoImageSlider's SliderView (com.github.smarteist:autoimageslider), which is not served.
// A FrameLayout showing its adapter's current page, changed by swipe, by code or by the auto-cycle
// timer, with a row of dots for the pages.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;

    public interface OnSliderPageListener {
        void onSliderPageChanged(int position);
    }

    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int currentPosition;
    private View currentPage;
    private OnSliderPageListener pageListener;

    private SliderAnimations transformAnimation = SliderAnimations.SIMPLETRANSFORMATION;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int scrollTimeInSec = 3;
    private boolean autoCycle;
    private boolean cycling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycleStep = new Runnable() {
        @Override
        public void run() {
            if (!cycling || !autoCycle) {
                return;
            }
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                // Any direction other than right steps leftwards here, so the library's
                // back-and-forth auto-cycle setting only moves left in this stub instead of
                // bouncing between the first and last page.
                int step = autoCycleDirection == AUTO_CYCLE_DIRECTION_RIGHT ? 1 : -1;
                showPage((currentPosition + step + count) % count, step);
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    private boolean indicatorEnabled = true;
    private int indicatorRadiusDp = 4;
    private int indicatorMarginDp = 6;
    private int indicatorSelectedColor = 0xFFFFFFFF;
    private int indicatorUnselectedColor = 0x88FFFFFF;
    private IndicatorAnimationType indicatorAnimation = IndicatorAnimationType.WORM;
    private long indicatorAnimationDuration = 350;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int touchSlop;
    private float downX;
    private float downY;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        if (adapter != null) {
            adapter.setDataObserver(null);
        }
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        adapter.setDataObserver(this::onDataChanged);
        currentPosition = 0;
        showPage(0, 0);
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = Math.max(1, seconds);
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            handler.removeCallbacks(cycleStep);
        } else if (cycling) {
            restartCycle();
        }
    }

    public void startAutoCycle() {
        cycling = true;
        restartCycle();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public void setIndicatorRadius(int radiusDp) {
        indicatorRadiusDp = radiusDp;
        invalidate();
    }

    public void setIndicatorMargin(int marginDp) {
        indicatorMarginDp = marginDp;
        invalidate();
    }

    /**
     * The chosen type, like the duration below, is only stored: in this stub the dots just change
     * colour when the page changes, while the library animates them with the chosen indicator
     * animation and duration.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
        invalidate();
    }

    public void setIndicatorAnimationDuration(long duration) {
        indicatorAnimationDuration = duration;
    }

    public void setCurrentPageListener(OnSliderPageListener listener) {
        pageListener = listener;
    }

    public void setCurrentPagePosition(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == currentPosition) {
            return;
        }
        showPage(position, position > currentPosition ? 1 : -1);
    }

    private void restartCycle() {
        handler.removeCallbacks(cycleStep);
        if (autoCycle && cycling) {
            handler.postDelayed(cycleStep, scrollTimeInSec * 1000L);
        }
    }

    private void onDataChanged() {
        int count = adapter.getCount();
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        showPage(currentPosition, 0);
    }

    /** Builds and binds the page at position and puts it in place of the shown one. */
    private void showPage(int position, int direction) {
        if (currentPage != null) {
            currentPage.animate().cancel();
            removeView(currentPage);
            currentPage = null;
        }
        boolean changed = position != currentPosition;
        currentPosition = position;
        if (adapter == null || adapter.getCount() == 0) {
            invalidate();
            return;
        }
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        View page = holder.itemView;
        ViewGroup.LayoutParams params = page.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        addView(page, 0, params);
        currentPage = page;
        if (direction != 0 && getWidth() > 0) {
            animateIn(page, direction);
        }
        invalidate();
        if (changed && pageListener != null) {
            pageListener.onSliderPageChanged(position);
        }
    }

    private void animateIn(View page, int direction) {
        // Only the cube rotation gets an effect of its own here, and every other transformation
        // slides the page in, whereas the library gives each transformation its own page
        // transformer.
        if (transformAnimation == SliderAnimations.CUBEINROTATIONTRANSFORMATION) {
            page.setPivotX(direction > 0 ? 0 : getWidth());
            page.setPivotY(getHeight() / 2f);
            page.setRotationY(direction > 0 ? 90f : -90f);
            page.animate().rotationY(0f).setDuration(400).start();
        } else {
            page.setTranslationX(direction * getWidth());
            page.animate().translationX(0f).setDuration(300).start();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (!indicatorEnabled || indicatorRadiusDp <= 0 || count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = indicatorRadiusDp * density;
        float gap = indicatorMarginDp * density;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float x = (getWidth() - rowWidth) / 2f + radius;
        float y = getHeight() - radius - 8 * density;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == currentPosition ? indicatorSelectedColor : indicatorUnselectedColor);
            canvas.drawCircle(x, y, radius, dotPaint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                int count = adapter == null ? 0 : adapter.getCount();
                if (Math.abs(dx) > touchSlop && count > 1) {
                    int step = dx < 0 ? 1 : -1;
                    int target = currentPosition + step;
                    // This stub changes page only once the finger lifts, while the library's pager
                    // moves the page along with the finger during the drag.
                    if (target >= 0 && target < count) {
                        showPage(target, step);
                        restartCycle();
                    }
                } else {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycleStep);
        super.onDetachedFromWindow();
    }
}
