// Stand-in for the chat VoicePlayerView (me.jagar:chatvoiceplayerlibrary), which is not served.
// A row with a play/pause button, a seek bar and the time, playing its audio (URL or file path)
// with MediaPlayer.
package me.jagar.chatvoiceplayerlibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class VoicePlayerView extends LinearLayout {

    private final ImageButton playPause;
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

    private String path;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public VoicePlayerView(Context context) {
        this(context, null);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        // Only the standard LinearLayout attributes in attrs take effect here; this stub ignores
        // the library's own styling attributes.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playPause = new ImageButton(context);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setOnClickListener(v -> toggle());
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
        addView(playPause);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(timeView);
    }

    public void setAudio(String audioPath) {
        if (audioPath != null && audioPath.equals(path)) {
            return;
        }
        release();
        path = audioPath;
    }

    private void toggle() {
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPause.setImageResource(android.R.drawable.ic_media_play);
            } else {
                start();
            }
            return;
        }
        if (mediaPlayer != null || path == null || path.isEmpty()) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                seekBar.setMax(mp.getDuration());
                start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                playPause.setImageResource(android.R.drawable.ic_media_play);
                seekBar.setProgress(0);
                timeView.setText(format(mp.getDuration()));
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("VoicePlayerView", "cannot play " + path, e);
            release();
        }
    }

    private void start() {
        mediaPlayer.start();
        playPause.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(tick);
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playPause.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setProgress(0);
        timeView.setText(format(0));
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
