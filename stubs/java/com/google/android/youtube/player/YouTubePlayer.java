// Stand-in for the YouTube Android Player API's player interface, with the nested types the app uses.
package com.google.android.youtube.player;

/**
 * Unlike the YouTube Android Player API's interface, which also has calls such as play, loadVideo
 * and release, this stub declares only these calls, and its PlayerStyle and ErrorReason enums keep
 * one value each.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void pause();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle {
        MINIMAL
    }

    enum ErrorReason {
        UNKNOWN
    }
}
