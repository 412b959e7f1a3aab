/*
 * Circular story thumbnail that draws a ring in its padding. setImageUris stores the list, loads
 * the first image circle-cropped, and recomputes visited. onClick starts the player, writes a
 * visit flag per image, and recomputes again. onDraw picks the ring colour from visited. The visit
 * flags live in one preferences file in the application context, so every StoryView shares them. A
 * URI that was opened in one view counts as opened in any other view that lists it.
 */
package com.vallelix.learningapp.storyview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;

import java.util.ArrayList;

/**
 * Shows the first story image in a circle inside a ring. The ring takes pendingIndicatorColor
 * until every story of this view has been opened, then visitedIndicatorColor. A tap opens
 * StoryPlayer with the stories and marks them visited; visits are kept in SharedPreferences
 * keyed by image URI, and resetStoryVisits forgets them all.
 */
public class StoryView extends AppCompatImageView implements View.OnClickListener {

    /**
     * This name is shared by every instance, so resetStoryVisits clears the visits of all views at
     * once.
     */
    private static final String PREFS_VISITS = "story_view_visits";

    private final int pendingIndicatorColor, visitedIndicatorColor;
    private final int storyImageRadius, storyItemIndicatorWidth, spaceBetweenImageAndIndicator;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AppCompatActivity activityContext;
    private ArrayList<StoryModel> storyImageUris = new ArrayList<>();
    /**
     * This is true only when the list is non-empty and every image URI has a stored flag.
     * refreshVisited recomputes it after each change.
     */
    private boolean visited;

    public StoryView(Context context) {
        this(context, null);
    }

    public StoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoryView);
        pendingIndicatorColor = a.getColor(R.styleable.StoryView_pendingIndicatorColor, 0xFF2196F3);
        visitedIndicatorColor = a.getColor(R.styleable.StoryView_visitedIndicatorColor, 0xFFBDBDBD);
        // The default image radius is 30dp, with a 2dp ring and a 3dp gap between ring and image.
        storyImageRadius = a.getDimensionPixelSize(R.styleable.StoryView_storyImageRadius, (int) (30 * density));
        storyItemIndicatorWidth = a.getDimensionPixelSize(R.styleable.StoryView_storyItemIndicatorWidth, (int) (2 * density));
        spaceBetweenImageAndIndicator = a.getDimensionPixelSize(R.styleable.StoryView_spaceBetweenImageAndIndicator, (int) (3 * density));
        a.recycle();

        // The image is drawn inside the padding; the ring is drawn in the padding.
        int inset = storyItemIndicatorWidth + spaceBetweenImageAndIndicator;
        // For example, at density 2 the inset is 4 + 6 = 10 px on each side. The bitmap is drawn
        // inside that, and the ring is drawn in it.
        setPadding(inset, inset, inset, inset);
        setScaleType(ScaleType.CENTER_CROP);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, so onDraw pulls the radius in by half this width.
        indicatorPaint.setStrokeWidth(storyItemIndicatorWidth);
        setOnClickListener(this);
    }

    /**
     * When this is set, the player is started from this activity; otherwise the view's own context
     * is used.
     */
    public void setActivityContext(AppCompatActivity activityContext) {
        this.activityContext = activityContext;
    }

    public void setImageUris(ArrayList<StoryModel> imageUris) {
        // A null list becomes empty. The list that is passed in is stored as is, not copied, and
        // onClick hands that same list to the player.
        storyImageUris = imageUris == null ? new ArrayList<>() : imageUris;
        if (storyImageUris.isEmpty()) {
            // With no stories, the image is cleared and onClick does nothing.
            setImageDrawable(null);
        } else {
            Glide.with(this).load(storyImageUris.get(0).getImageUri()).circleCrop().into(this);
        }
        refreshVisited();
    }

    public void resetStoryVisits() {
        // This removes every key in the file, not only this view's URIs.
        visits().edit().clear().apply();
        refreshVisited();
    }

    @Override
    public void onClick(View view) {
        if (storyImageUris.isEmpty()) {
            return;
        }
        Context context = activityContext != null ? activityContext : getContext();
        Intent intent = new Intent(context, StoryPlayer.class);
        // The key must match the one StoryPlayer reads.
        intent.putParcelableArrayListExtra("storyImages", storyImageUris);
        context.startActivity(intent);

        // Every story is marked visited as soon as the player is launched, even if the user closes
        // it before the last one.
        SharedPreferences.Editor editor = visits().edit();
        for (StoryModel story : storyImageUris) {
            // String.valueOf turns a null URI into the key "null", so all null URIs share one
            // flag.
            editor.putBoolean(String.valueOf(story.getImageUri()), true);
        }
        editor.apply();
        refreshVisited();
    }

    private SharedPreferences visits() {
        // The application context makes every instance in every activity open the same file.
        return getContext().getApplicationContext().getSharedPreferences(PREFS_VISITS, Context.MODE_PRIVATE);
    }

    private void refreshVisited() {
        SharedPreferences prefs = visits();
        // An empty list starts as not visited, so an empty view shows the pending colour.
        visited = !storyImageUris.isEmpty();
        for (StoryModel story : storyImageUris) {
            if (!prefs.getBoolean(String.valueOf(story.getImageUri()), false)) {
                visited = false;
                break;
            }
        }
        // Only the ring colour depends on visited, so a redraw is enough and no new layout is
        // needed.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is the image diameter plus ring and gap on both sides. At density 1
        // that is 2 × (30 + 3 + 2) = 70 px. resolveSize still honours an exact size from the
        // parent.
        int size = 2 * (storyImageRadius + spaceBetweenImageAndIndicator + storyItemIndicatorWidth);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, in a 70 px square cx is 35 and the radius is 34, so a 2 px stroke just
        // touches the edge.
        float radius = Math.min(cx, cy) - storyItemIndicatorWidth / 2f;
        indicatorPaint.setColor(visited ? visitedIndicatorColor : pendingIndicatorColor);
        canvas.drawCircle(cx, cy, radius, indicatorPaint);
    }
}
