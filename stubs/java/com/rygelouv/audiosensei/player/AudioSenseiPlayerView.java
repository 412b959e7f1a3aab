// Stand-in for AudioSensei's AudioSenseiPlayerView (com.github.rygelouv:AudioSensei), which is not served.
// A row with play and pause buttons, a seek bar and the elapsed time, playing its audio target
// (URL or file path) with MediaPlayer. The library's button ids are the app's R.id.button_play and
// R.id.button_pause, as they would be after resource merging.
package com.rygelouv.audiosensei.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallelix.learningapp.R;

import java.util.Locale;

/**
 * Builds its row in code and reads no layout attributes, so a custom player layout set in XML,
 * which the library supports, has no effect in this stub; only a String target is accepted, handed
 * to MediaPlayer.setDataSource and prepared on the first tap of play.
 */
public class AudioSenseiPlayerView extends FrameLayout {

    private final LinearLayout rootView;
    private final ImageButton playButton;
    private final ImageButton pauseButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                timeView.setText(format(mediaPlayer.getCurrentPosition()));
                handler.postDelayed(this, 500);
            }
        }
    };

    private String audioTarget;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public AudioSenseiPlayerView(Context context) {
        this(context, null);
    }

    public AudioSenseiPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);

        playButton = new ImageButton(context);
        playButton.setId(R.id.button_play);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> play());
        pauseButton = new ImageButton(context);
        pauseButton.setId(R.id.button_pause);
        pauseButton.setImageResource(android.R.drawable.ic_media_pause);
        pauseButton.setVisibility(View.GONE);
        pauseButton.setOnClickListener(v -> pause());

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                    timeView.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        timeView = new TextView(context);
        timeView.setText(format(0));

        rootView.addView(playButton);
        rootView.addView(pauseButton);
        rootView.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rootView.addView(timeView);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAudioTarget(String target) {
        if (target != null && target.equals(audioTarget)) {
            return;
        }
        release();
        audioTarget = target;
    }

    public View getPlayerRootView() {
        return rootView;
    }

    void play() {
        if (audioTarget == null || audioTarget.isEmpty()) {
            return;
        }
        AudioSenseiListObserver.getInstance().onStarted(this);
        if (mediaPlayer != null && prepared) {
            start();
            return;
        }
        if (mediaPlayer != null) {
            return; // still preparing
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioTarget);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                seekBar.setMax(mp.getDuration());
                start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                showPlaying(false);
                seekBar.setProgress(0);
                timeView.setText(format(0));
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioSenseiPlayerView", "cannot play " + audioTarget, e);
            release();
        }
    }

    private void start() {
        mediaPlayer.start();
        showPlaying(true);
        handler.post(tick);
    }

    void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        showPlaying(false);
    }

    void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        showPlaying(false);
        seekBar.setProgress(0);
        timeView.setText(format(0));
    }

    private void showPlaying(boolean playing) {
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AudioSenseiListObserver.getInstance().add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        AudioSenseiListObserver.getInstance().remove(this);
        release();
        super.onDetachedFromWindow();
    }
}
