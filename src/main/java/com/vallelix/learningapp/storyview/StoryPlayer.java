/*
 * The activity owns the progress view and only reacts to its callbacks. onStartedPlaying fills the
 * image and captions for the given index, and onFinishedPlaying closes the screen. The bar count
 * is set to the list size, so every index the view reports is within the list.
 */
package com.vallelix.learningapp.storyview;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

/**
 * Plays the stories of the "storyImages" extra one after another: each shows its image, name and
 * time while its bar fills. A tap moves to the next story; the screen closes after the last one.
 */
public class StoryPlayer extends AppCompatActivity implements StoryPlayerProgressView.StoryPlayerListener {

    private StoryPlayerProgressView progressBarView;
    private ImageView storyImage;
    private TextView storyUserName, storyTime;
    private ArrayList<StoryModel> stories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_player);
        MyAppUtils.manage_screenshot(getWindow());

        progressBarView = findViewById(R.id.progressBarView);
        storyImage = findViewById(R.id.storyImage);
        storyUserName = findViewById(R.id.storyUserName);
        storyTime = findViewById(R.id.storyTime);

        // The key must match the one StoryView uses when it starts this screen.
        stories = getIntent().getParcelableArrayListExtra("storyImages");
        // A null list would throw at stories.size(). Returning here also means no listener or bars
        // are ever set up.
        if (stories == null || stories.isEmpty()) {
            finish();
            return;
        }

        // A tap calls skip(), which shows the next story at once, or finishes the screen after the
        // last one.
        storyImage.setOnClickListener(view -> progressBarView.skip());
        // The listener must be set before start(), because start() calls onStartedPlaying(0) at
        // once. Set later, the first story would never be drawn.
        progressBarView.setStoryPlayerListener(this);
        progressBarView.setProgressBarsCount(stories.size());
        progressBarView.start();
    }

    @Override
    public void onStartedPlaying(int index) {
        StoryModel story = stories.get(index);
        Glide.with(this).load(story.getImageUri()).into(storyImage);
        storyUserName.setText(story.getName());
        storyTime.setText(story.getTime());
    }

    @Override
    public void onFinishedPlaying() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // cancel() drops the animator's listeners, so no story callback can reach this activity
        // after it is destroyed.
        if (progressBarView != null) {
            progressBarView.cancel();
        }
        super.onDestroy();
    }
}
