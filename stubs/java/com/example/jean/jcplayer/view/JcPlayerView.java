// Stand-in for JcPlayer's player view (com.example.jean.jcplayer): plays nothing and fetches nothing.
// It keeps the playlist, the current track, playing/stopped and the position, and calls the listener.
package com.example.jean.jcplayer.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;

import java.util.ArrayList;
import java.util.List;

public class JcPlayerView extends FrameLayout {

    private JcPlayerManagerListener listener;
    private final List<JcAudio> playlist = new ArrayList<>();
    private String playlistTitle = "";
    private JcAudio currentAudio;
    private boolean playing;
    private long playingSinceMs;

    public JcPlayerView(Context context) {
        super(context);
    }

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJcPlayerManagerListener(JcPlayerManagerListener listener) {
        this.listener = listener;
    }

    public void initWithTitlePlaylist(List<JcAudio> playlist, String title) {
        this.playlist.clear();
        this.playlist.addAll(playlist);
        playlistTitle = title;
    }

    public void playAudio(JcAudio audio) {
        currentAudio = audio;
        playing = true;
        playingSinceMs = SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onPreparedAudio(status(JcStatus.PlayState.PLAY));
            listener.onPlaying(status(JcStatus.PlayState.PLAY));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void kill() {
        if (currentAudio == null) {
            return;
        }
        JcStatus stopped = status(JcStatus.PlayState.STOP);
        playing = false;
        currentAudio = null;
        if (listener != null) {
            listener.onStopped(stopped);
        }
    }

    private JcStatus status(JcStatus.PlayState state) {
        long position = playing ? SystemClock.uptimeMillis() - playingSinceMs : 0;
        return new JcStatus(currentAudio, position, state);
    }
}
