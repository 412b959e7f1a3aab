/*
 * Playback is tied to the visible lifecycle. onStart builds a player and starts the stored URL,
 * and onStop detaches and releases it. Going to the background therefore frees the player, and
 * coming back builds a new one that starts from the beginning.
 */
package com.vallelix.learningapp.tro_chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

/**
 * Plays the chat video of the "video_url" extra full screen in an ExoPlayer view. Without the
 * extra the screen closes.
 */
public class FullScreenExoVideoActivity extends AppCompatActivity {

    private StyledPlayerView playerView;
    private SimpleExoPlayer player;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_exo_video_activity);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.makeFullScreen(getWindow());

        playerView = findViewById(R.id.player_view);
        videoUrl = getIntent().getStringExtra("video_url");
        // This is the same test onStart repeats before it builds a player.
        if (videoUrl == null || videoUrl.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player == null check stops a second player from being built if onStart runs again
        // before onStop.
        if (videoUrl != null && !videoUrl.isEmpty() && player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            player.prepare();
            // Playback begins on its own once preparation is done.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // The view is detached before release so it never holds a released player.
            playerView.setPlayer(null);
            player.release();
            // Clearing the field lets the next onStart build a fresh player.
            player = null;
        }
    }
}
