// Stand-in for AudioSensei's AudioSenseiListObserver (com.github.rygelouv:AudioSensei), which is not served.
// Keeps the players of a list in step: one plays at a time, all pause when the screen pauses and
// all release their MediaPlayer when it is destroyed.
package com.rygelouv.audiosensei.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.List;

public class AudioSenseiListObserver {

    private static AudioSenseiListObserver instance;

    private final List<AudioSenseiPlayerView> players = new ArrayList<>();

    private AudioSenseiListObserver() {
    }

    public static AudioSenseiListObserver getInstance() {
        if (instance == null) {
            instance = new AudioSenseiListObserver();
        }
        return instance;
    }

    public void registerLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE) {
                for (AudioSenseiPlayerView player : new ArrayList<>(players)) {
                    player.pause();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                for (AudioSenseiPlayerView player : new ArrayList<>(players)) {
                    player.release();
                }
                players.clear();
            }
        });
    }

    void add(AudioSenseiPlayerView player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    void remove(AudioSenseiPlayerView player) {
        players.remove(player);
    }

    void onStarted(AudioSenseiPlayerView started) {
        for (AudioSenseiPlayerView player : players) {
            if (player != started) {
                player.pause();
            }
        }
    }
}
