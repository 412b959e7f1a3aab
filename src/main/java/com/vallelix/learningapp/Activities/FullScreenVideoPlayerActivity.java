package com.vallelix.learningapp.Activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

public class FullScreenVideoPlayerActivity extends YouTubeBaseActivity {

    /* ----------------------- Video player members.*/
    private String mVideoUrl;
    private String mVideoType;

    LinearLayout backButton;
    RelativeLayout previewSection;
    VideoView html5VideoPlayer;
    VimeoPlayerView vimeoPlayerLib;
    ImageView emptyVideoScreen;
    private ProgressBar progressBarForVideoPlayer;
    public void handleBackButton(View view) {
        onBackPressed();
    }


    /*---- Delay before the back button is hidden again -------*/
    public static int SPLASH_DISPLAY_LENGTH = 1500;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /* ----------------------- Shared preferences.*/

    SharedPreferences preferencesV;
    SharedPreferences.Editor editorV;
    /**
     * At most one of isVideoSession (VideoView) and isVideoSessionV (Vimeo) is true. Together they
     * pick which player onPause saves and onResume restores.
     */
    boolean isVideoSession = false;
    String videoUrlForSave = "";
    boolean isComp = false;

    boolean isVideoSessionV = false;
    String videoUrlForSaveV = "";



    /* ----------------------- onCreate.*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_video_activity);
        MyAppUtils.manage_screenshot(getWindow());

        // Both handles open the same file. HTML5 positions are stored as int milliseconds and
        // Vimeo positions as float seconds, each keyed by the video URL, so one URL's key holds
        // only one of the two types.
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        editorV = preferencesV.edit();
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        editor = preferences.edit();

        /*----------------------- Getting the Hidden/Showable/Clickable Back Button from Top Left of the Video Player - Section, Init method initializes the variables.
         * hiding the video player first.,  ------------*/
        backButton = findViewById(R.id.backButton);
        init();
        try {
            // The library is first initialized with id 0 and hidden. playVimeoOnLib initializes it
            // again with the lesson's id. A failure here is only logged.
            vimeoPlayerLib.initialize(true, 0, "");
            vimeoPlayerLib.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        /*----------------------- Getting the Lesson side Details like Video Url , Video Type etc--------------*/
        getTheLessonDetails();

       /*---- playVideo with respect to Video Type-------*/
        playLessonOnFullScreen(mVideoType, mVideoUrl);

    }

    /*----------------- init method is used to initialize the variables------------------*/
    private void init() {
        html5VideoPlayer = findViewById(R.id.html5Player);
        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);
        emptyVideoScreen = findViewById(R.id.emptyVideoScreen);
        initProgressBar();

        /*----------------------- This is the main section which has the Video Player Working on That.--------------*/
        previewSection = findViewById(R.id.previewSection);
        /*----------- OnClick LitsnerEvent on the Above----------*/
        previewSection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                {
                    backButton.setVisibility(View.VISIBLE);
                    Log.e("backButton-->", "clickeddddddddddddddddddddddddddddddddddddddddddddddddd");

                    /*-- Handler is created, So that The Back Button which we manipulate the VISIBLE state from the onClick Event listener, is going to get dismissed after SPLASH_DISPLAY_LENGTH --*/
                    new Handler().postDelayed(() -> {
                        backButton.setVisibility(View.GONE);
                        Log.e("backButton-->", "backButtonbackButtonbackButtonbackButtonbackButtonbackButtonbackButton");
                        }, SPLASH_DISPLAY_LENGTH);

                }
            }

        });
    }

    /*----------------------- initProgressBar is Initializing the Progress Bar. --------------*/
    private void initProgressBar() {
        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
        Wave doubleBounce = new Wave();
        progressBarForVideoPlayer.setIndeterminateDrawable(doubleBounce);
    }


    private void getTheLessonDetails() {
        // videoType must be present, because playLessonOnFullScreen calls equals on it and Log.e
        // rejects a null message.
        mVideoType = (String) getIntent().getSerializableExtra("videoType");
        mVideoUrl = (String) getIntent().getSerializableExtra("videoUrl");
        Log.e("videoType-->full-->", mVideoType);
        Log.e("videoUrl-->full-->", mVideoUrl);
    }

    private void playLessonOnFullScreen(String mVideoType, String mVideoUrl) {
        Log.e("videoTypeFull-->", mVideoType);
        // && binds tighter than ||, so the empty-URL check applies only to the spelled-out names
        // "html5", "Vimeo" and "YouTube". The one-letter codes "h", "v" and "y" pass with any URL.
        // Any other type shows the empty screen.
        if (mVideoType.equals("h") || mVideoType.equalsIgnoreCase("html5") && !mVideoUrl.equals("")) {
            isVideoSessionV = false;
            isVideoSession = true;
            playHTML5Video(mVideoUrl);
        } else if (mVideoType.equals("v") || mVideoType.equalsIgnoreCase("Vimeo") && !mVideoUrl.equals("")) {
            /*----------------------- Just for Download Usage, ::  If Download Option is Used, isDownload boolean is checked.
             * Mostly for Download Functionality, Remaining by Default plays as Online Stream.--------------*/
            if (getIntent().hasExtra("isdownVideo")) {
                // A Vimeo lesson only starts when the "isdownVideo" extra is present. True plays
                // the downloaded file in the VideoView and false streams through the Vimeo
                // library. Without the extra, neither player starts and both session flags stay
                // false.
                if (getIntent().getBooleanExtra("isdownVideo", false)) {
                    isVideoSessionV = false;
                    isVideoSession = true;
                    playHTML5Video(mVideoUrl);
                } else {
                    isVideoSessionV = true;
                    isVideoSession = false;
                    playVimeoOnLib(mVideoUrl);
                }
            }
        } else if (mVideoType.equals("y") || mVideoType.equalsIgnoreCase("YouTube") && !mVideoUrl.equals("")) {
            isVideoSessionV = false;
            isVideoSession = false;
        }else {
            Toast.makeText(this, "Proper Video URL is Missing", Toast.LENGTH_SHORT).show();
            html5VideoPlayer.setVisibility(View.GONE);
            emptyVideoScreen.setVisibility(View.VISIBLE);
            isVideoSession = false;
        }
    }

    private void playHTML5Video(String videoUrl) {

        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
        emptyVideoScreen.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.VISIBLE);
        // VideoView keeps a single prepared listener, and the one set further down replaces this.
        // The spinner is therefore hidden by the MEDIA_INFO_VIDEO_RENDERING_START case below.
        html5VideoPlayer.setOnPreparedListener(mp -> {
            progressBarForVideoPlayer.setVisibility(View.INVISIBLE);
        });

        isVideoSession = true;

        vimeoPlayerLib.setVisibility(View.GONE);
        isVideoSessionV = false;


        /*-- VideoUrl is Save */
        videoUrlForSave = videoUrl;
        Log.e("HTML5videoUrl f-->", videoUrl);

        /*----------------------- Just for Download Usage - Mostly for Download Functionality, Remaining by Default plays as Online Stream.--------------*/
        if (getIntent().hasExtra("isdownVideo")) {
            // Downloaded lessons play from the "path_f_name" file, but progress stays keyed by
            // videoUrl, so online and offline playback share one resume point.
            if (getIntent().getBooleanExtra("isdownVideo",false)) {
                isVideoSessionV = false;
                isVideoSession = true;
                /*-- Path of the downloaded file is set to HTML5 videoView */
                html5VideoPlayer.setVideoPath(getIntent().getStringExtra("path_f_name"));
             } else {
                html5VideoPlayer.setVideoPath(videoUrl);
            }
        }else {
            html5VideoPlayer.setVideoPath(videoUrl);
        }

         // This block of controller and related are for PlayerControlView Library
        PlayerControlView mPlayerControlView;
        mPlayerControlView = new PlayerControlView(this);
        mPlayerControlView.setPlayer(html5VideoPlayer);
        html5VideoPlayer.setMediaController(mPlayerControlView.getMediaControllerWrapper());
        PlayerControlView.ViewHolder viewHolder = mPlayerControlView.getViewHolder();
        viewHolder.pausePlayButton.setPauseDrawable(getResources().getDrawable(2131231664));
        viewHolder.pausePlayButton.setPlayDrawable(getResources().getDrawable(2131231680));
        viewHolder.controlsBackground.setBackgroundColor(getResources().getColor(R.color.player_transp));
        viewHolder.currentTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.totalTimeText.setTextColor(getResources().getColor(R.color.white));
        viewHolder.currentTimeText.setTextSize(15);
        viewHolder.totalTimeText.setTextSize(15);

        html5VideoPlayer.setOnPreparedListener(mp -> {
            Log.e("html5VideoPlayer-->", "setOnPreparedListener");
            mPlayerControlView.show(); // To show the controller
        });

        /*---- html5VideoPlayer.setOnCompletionListener(mp -> {} // It is invoked when the End of a media source has been reached during playback.-------*/
        html5VideoPlayer.setOnCompletionListener(mp -> {
            // Storing 0 on completion makes the next open start from the beginning instead of
            // resuming at the end.
            isComp = true;
            Log.e("VDOURLLcomple-", videoUrl);
            html5VideoPlayer.seekTo(0);
            saveVideoProgress(videoUrl, 0);
        });
        try {
            // VideoView holds a seek made before preparation and applies it once prepared, so the
            // saved millisecond offset takes effect before start(). Any failure falls back to the
            // beginning.
            html5VideoPlayer.seekTo(checkVideoProgress ( videoUrl ));
            Log.e("checkVideoProgHTML-->", "" + checkVideoProgress ( videoUrl ));
        } catch (Exception e) {
            html5VideoPlayer.seekTo(0);
        }
        html5VideoPlayer.start();

        /*--------------------- html5VideoPlayer.setOnClickListener(new View.OnClickListener() - For Making Back Button Show on Video Player Layout.----------*/
        html5VideoPlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every tap posts its own hide and earlier ones are not cancelled. Taps at 0 s and
                // 2 s hide the button at 3 s, not 5 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    /*-----------------------  run() method of the postDelayed --------------*/
                    backButton.setVisibility(View.GONE);
                    }
                }, 3000);
                backButton.setVisibility(View.VISIBLE);
            }
        });

        // Returning true marks the info code as handled; all other codes return false.
        MediaPlayer.OnInfoListener onInfoToPlayStateListener = (mp, what, extra) -> {
            switch (what) {
            /* When the MediaPlayer has been initialised and can play there is no longer a buffering state to be reported.
             * You can display this as text or remove any spinner or loading
             */
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    progressBarForVideoPlayer.setVisibility(View.GONE);
                    return true;
                }

                /*-- When the buffer state changes i.e. start and end, an integer will be passed into this method. If the value of what is MediaPlayer.MEDIA_INFO_BUFFERING_START,
                 *    you should begin to notify the user that a buffer is occuring. When the end of the buffer is reached,
                 *    the value of what will be MediaPlayer.MEDIA_INFO_BUFFERING_END and you can then hide your notification Textview or Spinner.*/
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    progressBarForVideoPlayer.setVisibility(View.VISIBLE);
                    return true;
                }

                case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    progressBarForVideoPlayer.setVisibility(View.GONE);
                    return true;
                }

            }
            return false;
        };
        html5VideoPlayer.setOnInfoListener(onInfoToPlayStateListener);

    }

    private void playVimeoOnWebView(String videoUrl) {
        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        WebView myWebView = findViewById(R.id.videoPlayerWebView);
        myWebView.setVisibility(View.VISIBLE);

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);

        myWebView.getSettings().setDatabaseEnabled(true);
        myWebView.getSettings().setDatabasePath(this.getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");

        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);


        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String frameVideo = "https://player.vimeo.com/video/" + vimeoVideoId + "?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1";
        myWebView.loadUrl(frameVideo);
    }

    private void playVimeoOnLib(String videoUrl) {


        // The Vimeo session takes over here, so onPause and onResume save and restore through
        // preferencesV.
        isVideoSession = false;
        isVideoSessionV = true;
        /*-- VideoUrl is Save */
        videoUrlForSaveV = videoUrl;


        progressBarForVideoPlayer.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        emptyVideoScreen.setVisibility(View.GONE);


         String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("videoUrl-->", videoUrl);
        Log.e("vimeoVideoId-->", vimeoVideoId);
        vimeoPlayerLib.setVisibility(View.VISIBLE);
        try {
            // parseInt throws NumberFormatException on a non-numeric id. The outer catch only logs
            // it, and no video is loaded.
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoVideoId), "");

            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));

            vimeoPlayerLib.addErrorListener((message, method, name) -> {
                Log.e("message-->", ""+message);
                Log.e("method-->", ""+method);
                Log.e("name-->", ""+name);
            });
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTracks) {
                    Log.e("title-->", ""+title);
                    Log.e("duration-->", ""+duration);

                    try {
                        // If restoring fails, the catch starts from 0. Playback only begins while
                        // the window is shown; otherwise the video is left paused and muted.
                        vimeoPlayerLib.seekTo(checkVideoProgressV ( videoUrlForSaveV ));
                        if (getWindow().getDecorView().getRootView().isShown())
                        {
                            vimeoPlayerLib.play();
                            Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                        }
                        else
                        {
                            Log.e("isShown-->", "isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0f);
                            vimeoPlayerLib.invalidate();
                        }
                        Log.e("CVPro-->", ""+checkVideoProgressV ( videoUrlForSaveV ));
                    } catch (Exception e) {
                        vimeoPlayerLib.seekTo(0);
                        Log.e("Exception-->", ""+e.toString());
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

    public void saveVideoProgressVimeo (String videourl, float position) {
        Log.e( "sVideoProgressVimeo-->", "" + position );

        Log.e("saving-->","" + position);
        editorV = preferencesV.edit();
        editorV.putFloat(videourl,position);
        editorV.apply();
    }

    public float checkVideoProgressV(String videoUrl) {

        float vimeoProgess;
        try {
            vimeoProgess = preferencesV.getFloat(videoUrl, 0);// 0 is default
        } catch (ClassCastException e) {
            vimeoProgess = preferencesV.getInt(videoUrl, 0) / 1000f;
        }
        Log.e( "checkVideoProgressVimeo-->", "" + vimeoProgess );
        return vimeoProgess;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pausing is tried whatever the lesson type, and errors from the Vimeo view are only
            // logged.
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->", "pause()in onPause");
        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "pause()"+e.toString());
        }

        /*---- This is for the HTML5 player---------*/
        if(isVideoSession) {
            /* The current position is saved in the Preferences. */
            if(html5VideoPlayer.isPlaying()){
                // getCurrentPosition is in milliseconds, matching the int read back by
                // checkVideoProgress.
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-->", "" + html5VideoPlayer.getCurrentPosition());
            } else {
                saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
                Log.e("CurrentPosition-else-->", "" + html5VideoPlayer.getCurrentPosition());
            }
        }


        /*---- This is Vimeo library Used---------*/
        if(isVideoSessionV) {
            try {
                Log.e("CurrentPosition--fulls>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
                // The Vimeo position is a float in seconds, the same value onResume passes back to
                // seekTo.
                saveVideoProgressVimeo ( videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds () );
            } catch (Exception e) {
                Log.e("Exception-->", ""+e.toString());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // onPause still runs after this and saves again for whichever session is active.
        saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        if (isVideoSession){
            // onResume also runs right after onCreate, so the HTML5 seek and start happen a second
            // time there. After a pause they restore the position onPause saved. The Vimeo branch
            // only seeks and unmutes, and never calls play().
            html5VideoPlayer.seekTo(checkVideoProgress ( videoUrlForSave ));
            html5VideoPlayer.start();
        }

        if (isVideoSessionV){
            vimeoPlayerLib.seekTo(checkVideoProgressV ( videoUrlForSaveV ));
            vimeoPlayerLib.setVolume(1f);
        }
    }

    public void saveVideoProgress (String videourl, int position) {
        Log.e( "saveVideoProgress-->", "" + position );

        Log.e("saving-->","" + position);
        editor = preferences.edit();
        editor.putInt(videourl,position);
        editor.apply();
        // commit() after apply() writes the same change synchronously on the calling thread.
        editor.commit();
    }

    public int checkVideoProgress(String videoUrl) {

        // A URL that was never saved returns 0, so playback starts at the beginning.
        try {
            return preferences.getInt(videoUrl, 0);// 0 is default
        } catch (ClassCastException e) {
            return (int) (preferences.getFloat(videoUrl, 0) * 1000);
        }
    }
}
