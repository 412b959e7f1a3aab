// Stand-in for JcPlayer's status object (com.example.jean.jcplayer): the track, its position and play state.
package com.example.jean.jcplayer.general;

import com.example.jean.jcplayer.model.JcAudio;

public class JcStatus {

    public enum PlayState {
        PLAY,
        STOP
    }

    private final JcAudio jcAudio;
    private final long currentPosition;
    private final PlayState playState;

    public JcStatus(JcAudio jcAudio, long currentPosition, PlayState playState) {
        this.jcAudio = jcAudio;
        this.currentPosition = currentPosition;
        this.playState = playState;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public PlayState getPlayState() {
        return playState;
    }
}
