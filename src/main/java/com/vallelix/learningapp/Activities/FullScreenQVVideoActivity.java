/*
 * Plays one lesson video full screen, picking a player from the "videoType" and "videoUrl" intent
 * extras: VideoView for HTML5 or downloaded files, and the Vimeo library view for Vimeo. onCreate
 * finds the views, reads the extras, then routes through playLessonOnFullScreen, which sets the
 * isVideoSession/isVideoSessionV flags. onPause and onResume use those flags to save and restore
 * the position. Both preference handles open the same SharedPreferences file, and the URL is the
 * key. HTML5 positions are stored as int milliseconds and Vimeo positions as float seconds, and
 * each reader converts the other's format.
 */
package com.vallelix.learningapp.Activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.github.ogapants.playercontrolview.PlayerControlView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Utils.VideoConfig;

public class FullScreenQVVideoActivity extends YouTubeBaseActivity {

    /**
     * Delay in milliseconds before the back button hides again after a tap on the preview area.
     */
    public static int SPLASH_DISPLAY_LENGTH = 1500;
    VimeoPlayerView vimeoPlayerLib;
    SharedPreferences preferences,preferencesV;
    SharedPreferences.Editor editor,editorV;
    LinearLayout backButton;

    private ProgressBar progressBarForVideoPlayer;
    VideoView html5VideoPlayer;

    /**
     * True while the VideoView owns playback; onPause and onResume save or restore its position
     * under videoUrlForSave.
     */
    boolean isVideoSession = false;
    String videoUrlForSave = "";
    boolean isComp = false;
    /**
     * True while the Vimeo view owns playback, keyed by videoUrlForSaveV; playLessonOnFullScreen
     * and the play methods keep at most one of the two flags set.
     */
    boolean isVideoSessionV = false;
    String videoUrlForSaveV = "";
    private String mVideoType;
    private String mVideoUrl;
    RelativeLayout previewSection;
    ImageView  emptyVideoScreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_qv_video_activity);


        MyAppUtils.manage_screenshot( getWindow());


        // preferencesV and preferences point at the same file, so a URL key written by one player
        // is visible to the other.
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        editorV = preferencesV.edit();

        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        editor = preferences.edit();

        backButton = findViewById(R.id.backButton);


        // init must run first because the Vimeo view used on the next line is only assigned there.
        init();

        try {
            // Initialises the Vimeo view with id 0 and hides it before the video type is known;
            // playVimeoOnLib initialises it again with the real id.
            vimeoPlayerLib.initialize(true,0,"");
            vimeoPlayerLib.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Must come before the call below, which reads mVideoType and mVideoUrl set here.
        getTheLessonDetails();



        playLessonOnFullScreen(mVideoType,mVideoUrl);
    }

    private void init() {

        html5VideoPlayer = findViewById(R.id.html5Player);

        vimeoPlayerLib =  findViewById(R.id.vimeoPlayerLib);


        emptyVideoScreen = findViewById(R.id.emptyVideoScreen);

        initProgressBar();


        previewSection = findViewById(R.id.previewSection);



        // Each tap shows the back button and schedules a separate hide after
        // SPLASH_DISPLAY_LENGTH, so a hide queued by an earlier tap can hide it before the latest
        // delay ends.
        previewSection.setOnClickListener(view -> {
            backButton.setVisibility(View.VISIBLE);


            Log.e("backButton-->", "clickeddddddddddddddddddddddddddddddddddddddddddddddddd");

            @SuppressLint("HandlerLeak") Handler handler = new Handler();
            // Create a Runnable to execute after the specified time
            @SuppressLint("NewApi") Runnable runnable = () -> {

                backButton.setVisibility(View.GONE);

                Log.e("backButton-->", "backButtonbackButtonbackButtonbackButtonbackButtonbackButtonbackButton");
            };

            // Schedule the Runnable to execute after the specified time
            handler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);

        });


    }

    private void initProgressBar() {

        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);

        Wave wave = new Wave();

        progressBarForVideoPlayer.setIndeterminateDrawable(wave);

    }

    private void getTheLessonDetails() {

        mVideoType = (String) getIntent().getSerializableExtra("videoType");
        mVideoUrl = (String) getIntent().getSerializableExtra("videoUrl");

        Log.e("videoType-->full-->", mVideoType);
        Log.e("videoUrl-->full-->", mVideoUrl);

    }

    /**
     * The short codes "h" and "v" take their branch even with an empty URL, but "html5", "Vimeo"
     * and "YouTube" need a non-empty one. For example, ("Vimeo", "") reaches the final else and
     * shows the empty-video screen.
     */
    private void playLessonOnFullScreen(String videoType,String videoUrl) {

        Log.e("videoTypeFull-->", videoType);
        if (videoType.equals("h") || (videoType.equals("html5") && !videoUrl.equals(""))) {

            isVideoSessionV = false;
            isVideoSession = true;
            playHTML5Video(videoUrl);

        } else if (videoType.equals("v") || (videoType.equals("Vimeo") && !videoUrl.equals(""))) {
            // A Vimeo lesson marked as downloaded plays from local storage in the VideoView
            // instead of the Vimeo player.
            if (getIntent().hasExtra("isdownVideo")) {

                boolean isdownVideo = getIntent().getBooleanExtra("isdownVideo", false);

                if (isdownVideo) {

                    isVideoSessionV = false;
                    isVideoSession = true;
                    playHTML5Video(videoUrl);
                } else {
                    isVideoSessionV = true;
                    isVideoSession = false;
                    playVimeoOnLib(videoUrl);

                }
            } else {
                isVideoSessionV = true;
                isVideoSession = false;
                playVimeoOnLib(videoUrl);

            }
        } else if ((videoType.equals("y") || (videoType.equals("YouTube") && !videoUrl.equals("")))) {

            isVideoSessionV = false;
            isVideoSession = false;

        } else {
            Toast.makeText(this, "Proper Video URL is Missing", Toast.LENGTH_SHORT).show();
            html5VideoPlayer.setVisibility(View.GONE);
            emptyVideoScreen.setVisibility(View.VISIBLE);
            isVideoSession = false;
        }

    }

    /**
     * Shows the spinner until the media is prepared, then hides it. Buffering info events show and
     * hide it again later.
     */
    private void playHTML5Video(String videoUrl) {

        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
        emptyVideoScreen.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.VISIBLE);
        html5VideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBarForVideoPlayer.setVisibility(View.INVISIBLE);
            }
        });
        isVideoSession = true;
        vimeoPlayerLib.setVisibility(View.GONE);
        isVideoSessionV = false;
        // The key for saved progress is the lesson URL, even when a local file plays below, so
        // progress for a downloaded copy shares the key of its online URL.
        videoUrlForSave = videoUrl;
        Log.e("HTML5videoUrl f-->", videoUrl);

        if (getIntent().hasExtra("isdownVideo")) {

            boolean isdownVideo = getIntent().getBooleanExtra("isdownVideo", false);

            if (isdownVideo) {

                isVideoSessionV = false;
                isVideoSession = true;

                // The local file path comes from the "path_f_name" extra, not from videoUrl.
                String pffForlesson = getIntent().getStringExtra("path_f_name");

                html5VideoPlayer.setVideoPath(pffForlesson);

            } else {

                html5VideoPlayer.setVideoPath(videoUrl);

            }
        } else {
            html5VideoPlayer.setVideoPath(videoUrl);
        }

        // Replaces the stock controller with the PlayerControlView wrapper, then restyles its
        // buttons, background and time labels.
        PlayerControlView playerControlView = new PlayerControlView(this);
        playerControlView.setPlayer(html5VideoPlayer);


        html5VideoPlayer.setMediaController(playerControlView.getMediaControllerWrapper());

        html5VideoPlayer.start();


        PlayerControlView.ViewHolder viewHolder = playerControlView.getViewHolder();

        viewHolder.pausePlayButton.setPauseDrawable(getResources().getDrawable(R.drawable.baseline_pause_white_36dp));
        viewHolder.pausePlayButton.setPlayDrawable(getResources().getDrawable(R.drawable.baseline_play_arrow_white_36dp));
        viewHolder.controlsBackground.setBackgroundColor(getResources().getColor(R.color.player_transp));
        viewHolder.currentTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.totalTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.currentTimeText.setTextSize(15);
        viewHolder.totalTimeText.setTextSize(15);


        // Resumes at the saved millisecond position. If the key holds a float in seconds written
        // by the Vimeo player, checkVideoProgress converts it, so 12.5 becomes 12500.
        html5VideoPlayer.seekTo(checkVideoProgress(videoUrl));


        html5VideoPlayer.start();
        // At the end the position resets to 0 and is saved as 0, so the next opening starts from
        // the beginning.
        html5VideoPlayer.setOnCompletionListener(mp -> {


            isComp = true;

            Log.e("VDOURLLcomple-", videoUrl);

            html5VideoPlayer.seekTo(0);
            saveVideoProgress(videoUrl, 0);

        });

        // Tapping the video shows the back button and hides it after 3000 ms.
        html5VideoPlayer.setOnClickListener(view -> {

            @SuppressLint("HandlerLeak") Handler handler = new Handler();
            // Create a Runnable to execute after the specified time
            @SuppressLint("NewApi") Runnable runnable = () -> backButton.setVisibility(View.GONE);
            // Schedule the Runnable to execute after the specified time
            handler.postDelayed(runnable, 3000);

            backButton.setVisibility(View.VISIBLE);


        });

        MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning true marks the three buffering and rendering events as handled; any
                // other event returns false.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
                        return true;
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        progressBarForVideoPlayer.setVisibility(View.GONE);
                        return true;
                    }
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        progressBarForVideoPlayer.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        };

        html5VideoPlayer.setOnInfoListener(onInfoToPlayStateListener);

    }


    private void playVimeoOnWebView(String videoUrl) {

        String vimeoVideoIdx = VideoConfig.extractVimeoId(videoUrl);

        WebView webView = findViewById(R.id.videoPlayerWebView);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.loadUrl("https://player.vimeo.com/video/" + vimeoVideoIdx + "?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1");

    }

    public void handleBackButton(View view) {
        onBackPressed();
    }

    /**
     * Hides the VideoView, spinner and empty screen, then loads the Vimeo id parsed from the URL.
     * A non-numeric id makes Integer.parseInt throw; the outer catch logs it and playback does not
     * start.
     */
    private void playVimeoOnLib(String videoUrl) {

        isVideoSession = false;
        isVideoSessionV = true;
        videoUrlForSaveV = videoUrl;

        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);


        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("videoUrl-->", videoUrl);
        Log.e("vimeoVideoId-->", vimeoVideoId);
        vimeoPlayerLib.setVisibility(View.VISIBLE);

        try {
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoVideoId),"");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));
            vimeoPlayerLib.addErrorListener((message, method, name) -> {
               Log.e("message-->",""+message);
               Log.e("method-->",""+method);
               Log.e("name-->",""+name);
            });


            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String videoQuality, float duration, TextTrack[] availableSubtitles) {

                    Log.e("title-->",""+videoQuality);
                    Log.e("duration-->",""+duration);
                    try {

                        // Resumes at the saved position in seconds, converted from milliseconds if
                        // an HTML5 session stored an int under this URL.
                        vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));


                        // If the window is not shown when the player becomes ready, playback is
                        // paused and muted; onResume sets the volume back to 1.
                        boolean videoIsShown  = getWindow().getDecorView().getRootView().isShown();



                        if(  videoIsShown){

                            vimeoPlayerLib.play();
                            Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");

                        }else{
                            Log.e("isShown-->", "isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");

                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0);
                            vimeoPlayerLib.invalidate();




                        }



                        Log.e("CVPro-->", ""+checkVideoProgressV(videoUrlForSaveV));

                    }catch (Exception e){
                        // On any failure while restoring, playback falls back to the start.
                        vimeoPlayerLib.seekTo(0);
                        Log.e("Exception-->", ""+e);
                    }



                }

                @Override
                public void onInitFailed() {
                    Log.e("onInitFailed-->", "");
                }
            });



            vimeoPlayerLib.setFullscreenVisibility(false);




        } catch (Exception e) {
            Log.e("Exception-->", ""+e.toString());
        }
    }


    /**
     * Stores the position as a float in seconds under the URL, the format checkVideoProgressV
     * reads first.
     */
    public void saveVideoProgressVimeo(String videourl, float progress) {

        Log.e("sVideoProgressVimeo-->",""+progress);
        Log.e("saving-->", "" + progress);
        editorV = preferencesV.edit();
        editorV.putFloat(videourl, progress);
        editorV.apply();

    }

    /**
     * SharedPreferences.getFloat throws ClassCastException when the key holds an int. The catch
     * then reads it as milliseconds and divides by 1000, so 12500 becomes 12.5 seconds.
     */
    public float checkVideoProgressV(String videoUrl) {

        float value;
        try {
            value =  preferencesV.getFloat(videoUrl, 0);
        } catch (ClassCastException e) {
            value = preferencesV.getInt(videoUrl, 0) / 1000f;
        }

        Log.e("checkVideoProgressV-->",""+value);

        return value ;


    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
             // Pausing is attempted on every pause, even in HTML5 sessions; failures are only
             // logged.
             vimeoPlayerLib.pause();


             Log.e("vimeoPlayerLib-->", "pause()in onPause");

        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "pause()"+e.toString());
        }
        if (isVideoSession) {


            // The current millisecond position is saved whether or not the video is playing.
            if (html5VideoPlayer.isPlaying()) {

                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());

                Log.e("CurrentPosition-->", "" + html5VideoPlayer.getCurrentPosition());


            } else {

                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-else-->", "" + html5VideoPlayer.getCurrentPosition());


            }


        } if (isVideoSessionV) {
            try {


               // Only the Vimeo position is read here, in seconds, and saved as a float by
               // saveVideoProgressVimeo.
               Log.e("CurrentPosition--fulls>", "" + vimeoPlayerLib.getCurrentTimeSeconds());

                saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
            } catch (Exception e) {

                Log.e("Exception-->", ""+e.toString());
            }

        }


    }



    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * This also runs straight after onCreate, so the saved position is applied a second time
     * there. HTML5 playback restarts here, while Vimeo is only seeked and unmuted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Sets the status bar to black each time the activity comes to the front.
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        if (isVideoSession) {
            html5VideoPlayer.seekTo(checkVideoProgress(videoUrlForSave));
            html5VideoPlayer.start();
        } if (isVideoSessionV) {
            vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
            vimeoPlayerLib.setVolume(1f);
        }

    }


    /**
     * Stores the position as an int in milliseconds under the URL, the format checkVideoProgress
     * reads first.
     */
    public void saveVideoProgress(String videourl, int progress) {

        Log.e("saveVideoProgress-->",""+progress);
        Log.e("saving-->", "" + progress);
        editor = preferences.edit();
        editor.putInt(videourl, progress);
        editor.apply();


        editor.commit();

    }

    /**
     * Returns 0 for an unknown URL. If the key holds a float in seconds, it is multiplied by 1000
     * and truncated, so 3.7 becomes 3700.
     */
    public int checkVideoProgress(String videoUrl) {

        try {
            return preferences.getInt(videoUrl, 0);
        } catch (ClassCastException e) {
            return (int) (preferences.getFloat(videoUrl, 0) * 1000);
        }

    }
}
