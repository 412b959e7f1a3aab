// Stand-in for the player state of the Vimeo player library (com.ct7ct7ct7 androidvimeoplayer).
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState {
    UNKNOWN,
    PLAYING,
    PAUSED
}
