// Stand-in for the Vimeo player view (com.ct7ct7ct7 androidvimeoplayer): no web player, no network.
// It keeps the player's state (video id, playing/paused, position, volume) and calls the listeners.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

import java.util.ArrayList;
import java.util.List;

public class VimeoPlayerView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private final List<VimeoPlayerErrorListener> errorListeners = new ArrayList<>();

    private boolean initialized;
    private boolean readyPending;
    private boolean hideControls;
    private int videoId;
    private String hashOrBaseUrl = "";
    private boolean fullscreenVisible = true;
    private PlayerState playerState = PlayerState.UNKNOWN;
    private float positionSeconds;
    private long playingSinceMs;
    private float volume = 1f;

    public VimeoPlayerView(Context context) {
        super(context);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the video and reports ready to the ready listeners once the current main-thread work is done. */
    public void initialize(boolean hideControls, int videoId, String hashOrBaseUrl) {
        this.hideControls = hideControls;
        this.hashOrBaseUrl = hashOrBaseUrl;
        setVideo(videoId);
        initialized = true;
        if (!readyPending) {
            readyPending = true;
            mainHandler.post(() -> {
                readyPending = false;
                for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners)) {
                    // Title and duration come from Vimeo's servers, which the stand-in does not ask.
                    listener.onReady("", 0f, new TextTrack[0]);
                }
            });
        }
    }

    public void loadVideo(int videoId) {
        setVideo(videoId);
    }

    private void setVideo(int videoId) {
        this.videoId = videoId;
        positionSeconds = 0f;
        playerState = PlayerState.PAUSED;
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addErrorListener(VimeoPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    public void play() {
        if (!initialized || playerState == PlayerState.PLAYING) {
            return;
        }
        playingSinceMs = SystemClock.uptimeMillis();
        playerState = PlayerState.PLAYING;
    }

    public void pause() {
        if (playerState == PlayerState.PLAYING) {
            positionSeconds = getCurrentTimeSeconds();
            playerState = PlayerState.PAUSED;
        }
    }

    public void seekTo(float seconds) {
        positionSeconds = Math.max(0f, seconds);
        playingSinceMs = SystemClock.uptimeMillis();
    }

    /** The position moves on with the clock while playing; the length is unknown, so it is not capped. */
    public float getCurrentTimeSeconds() {
        if (playerState == PlayerState.PLAYING) {
            return positionSeconds + (SystemClock.uptimeMillis() - playingSinceMs) / 1000f;
        }
        return positionSeconds;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setFullscreenVisibility(boolean visible) {
        fullscreenVisible = visible;
    }
}
