// Stand-in for the ready listener of the Vimeo player library (com.ct7ct7ct7 androidvimeoplayer).
package com.ct7ct7ct7.androidvimeoplayer.listeners;

import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

public interface VimeoPlayerReadyListener {
    void onReady(String title, float duration, TextTrack[] textTracks);

    void onInitFailed();
}
