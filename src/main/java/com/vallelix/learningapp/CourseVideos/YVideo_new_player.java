/*
 * Plays a course video chosen by the "videoType" extra: YouTube videos use the YouTube player with
 * a custom seek bar and remaining-time label, Vimeo videos use an iframe page in a WebView, and
 * any other type leaves both containers as the layout sets them. onCreate extracts the id from the
 * "videoUrl" extra and shows one container while hiding the other. Once a YouTube player is
 * attached, its playback events start or stop a Handler loop that refreshes the label, and seek
 * bar drags move the player.
 */
package com.vallelix.learningapp.CourseVideos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Utils.VideoConfig;

public class YVideo_new_player extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

    YouTubePlayerView youTubePlayerView;
    Intent i;
    /**
     * vdoID first holds the raw URL and is replaced by the extracted id. A missing extra becomes
     * the text "null" because of the "" + prefix, so the type checks fail instead of throwing.
     */
    String vdoID = "", vdoType = "";

    WebView vimeo_player;

    /**
     * Halves of the Vimeo iframe page, set only on the vimeo path; playWebviewVideo puts the video
     * id between them.
     */
    String htmlPrefix = "", htmlSuffix = "";




    /**
    Play YouTube using display time - seekBar
     **/

    // Container of the YouTube player
    RelativeLayout rl_y_player;
    /**
     * Null until onInitializationSuccess stores it, which is why displayCurrentTime and the seek
     * listener check for null and the pause calls catch failures.
     */
    YouTubePlayer youTubePlayer;
    SeekBar seekBar_y_player;
    TextView mPlayTimeTextView;
    /**
     * Created only on the YouTube path; the playback listener and the runnable use it, and they
     * are attached only to a YouTube player.
     */
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yvideo_new_player);
        MyAppUtils.manage_screenshot(getWindow());

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));//set the nav bar color of app.
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        i = getIntent();
        vdoID  = "" + i.getStringExtra("videoUrl");
        vdoType  = "" + i.getStringExtra("videoType");

        Log.e("videoUrl---full-->", vdoID);
        Log.e("videoType---full-->", vdoType);

        vimeo_player = findViewById(R.id.yvfWebView);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());



        rl_y_player = findViewById(R.id.rl_y_player);
        seekBar_y_player = findViewById(R.id.seekBar_y_player);
        mPlayTimeTextView = findViewById(R.id.mPlayTimeTextView);



        // The comparisons are exact and case-sensitive, so "YouTube" matches neither branch.
        if(vdoType.equals("youtube")){
            vdoID = VideoConfig.extractYoutubeId(vdoID); // for video id to play video
            seekBar_y_player.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
            mHandler = new Handler();
            playYoutubeVideo();
        } else if(vdoType.equals("vimeo")){

            //Make the activity full screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            vdoID = VideoConfig.extractVimeoId(vdoID); // for video id to play video

            // For an id of 12345 the page loads src ".../video/12345?player_id=..." in an iframe
            // filling the black page, with autoplay requested in the suffix.
            htmlPrefix = "<html><head>" +
                    " <style> body { background-color: black; } </style>" +
                    " </head>" +
                    "<body style=\"padding:0;margin:0;\">" +
                    "<iframe width=\"100%\" height=\"100%\" " +
                    "src=\"https://player.vimeo.com/video/";
            htmlSuffix = "?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1\"></iframe>" +
                    "</body>" +
                    "</html>";
            Log.e("aa+videourl+bb-->", htmlPrefix+vdoID+htmlSuffix);
            playWebviewVideo();
        }
    }

    public void playYoutubeVideo(){
        vimeo_player.setVisibility(View.GONE);
        rl_y_player.setVisibility(View.VISIBLE);
    }

    /**
     * Playing and seeking post the refresh runnable, while pausing and stopping cancel it;
     * removeCallbacks drops every pending post of it, so the loop ends even if it was posted more
     * than once.
     */
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
        }

        @Override
        public void onBuffering(boolean arg0) {
        }

        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onSeekTo(int arg0) {
            mHandler.postDelayed(runnable, 100);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }

    };

    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
        }

        @Override
        public void onLoaded(String arg0) {
        }

        @Override
        public void onLoading() {
        }

        // Ending the video leaves through the back path, which also pauses the player.
        @Override
        public void onVideoEnded() {
            Toast.makeText(YVideo_new_player.this, "Video Ended..", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

        @Override
        public void onVideoStarted() {
            displayCurrentTime();
        }

    };

    /**
     * Refreshes the label and reposts itself, so it repeats every 100 ms until removeCallbacks
     * cancels it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };


    /**
     * Shows remaining time, not elapsed time: 300000 ms duration at position 120000 ms gives
     * 180000 ms, shown as "03:00".
     */
    private void displayCurrentTime() {
        if (null == youTubePlayer) return;
        String formattedTime = formatTime(youTubePlayer.getDurationMillis() - youTubePlayer.getCurrentTimeMillis());
        mPlayTimeTextView.setText(formattedTime);
    }

    /**
     * Integer division truncates to whole seconds, and hours appear only when non-zero: 3725000 ms
     * gives 3725 s, 62 min, 1 h, formatted "1:02:05"; 65000 ms gives "01:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "" : hours + ":")
                + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && youTubePlayer != null) {
                // Only user drags seek, and progress is treated as a percentage of the duration:
                // 25 on a 200000 ms video seeks to 50000 ms.
                long lengthPlayed = youTubePlayer.getDurationMillis() * progress / 100;
                youTubePlayer.seekToMillis((int) lengthPlayed);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    };

    @Override
    public void onBackPressed() {
        // The pause is wrapped because youTubePlayer is null on the Vimeo path or before
        // initialization; the failure is logged and finish still runs.
        super.onBackPressed();
        try{
            youTubePlayer.pause();
        } catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            youTubePlayer.pause();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the player for the other methods, cues the video only on a fresh start so a restored
     * player keeps its state, and attaches the listeners that drive the time label and the
     * end-of-video exit.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        if (null == youTubePlayer) return;
        this.youTubePlayer = youTubePlayer;
        displayCurrentTime();

        if (!wasRestored) {
            youTubePlayer.cueVideo(vdoID);
        }

        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

        rl_y_player.setVisibility(View.VISIBLE);
        vimeo_player.setVisibility(View.GONE);


        youTubePlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
        youTubePlayer.setPlaybackEventListener(mPlaybackEventListener);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    /**
     * Shows the WebView, blocks long-press on it and loads the assembled iframe page, with
     * JavaScript and the plugin setting turned on for the embedded player.
     */
    public void playWebviewVideo(){
        vimeo_player.setVisibility(View.VISIBLE);
        rl_y_player.setVisibility(View.GONE);

        vimeo_player.setLongClickable(false);

        vimeo_player.loadData(htmlPrefix+vdoID+htmlSuffix, "text/html", "utf-8");
        vimeo_player.getSettings().setJavaScriptEnabled(true);

        vimeo_player.getSettings().setJavaScriptEnabled(true);

        vimeo_player.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Returning false keeps navigation from the page inside this WebView.
        vimeo_player.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        vimeo_player.setWebChromeClient(new WebChromeClient());

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
