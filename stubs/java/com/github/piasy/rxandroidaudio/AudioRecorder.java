// Stand-in for RxAndroidAudio's AudioRecorder (com.github.piasy.rxandroidaudio): records with
// android.media.MediaRecorder into the given file.
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private boolean recording;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File outputFile) {
        stopRecord();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("AudioRecorder", "prepareRecord failed", e);
            release();
            return false;
        }
    }

    public synchronized boolean startRecord() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.start();
            recording = true;
            return true;
        } catch (RuntimeException e) {
            Log.e("AudioRecorder", "startRecord failed", e);
            release();
            return false;
        }
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder throws when stopped before it has any audio; the file is then empty.
                Log.e("AudioRecorder", "stopRecord failed", e);
            }
        }
        release();
    }

    private void release() {
        recorder.release();
        recorder = null;
        recording = false;
    }
}
