/*
 * Plays one lesson video full screen, choosing between an Android VideoView (online HTML5 URLs and
 * downloaded files) and a Vimeo player view based on intent extras. onCreate binds the views,
 * reads the extras through getTheLessonDetails, then hands type and URL to playLessonOnFullScreen,
 * which starts one player and sets the isVideoSession or isVideoSessionV flag. Those flags steer
 * onPause and onResume, which save and restore the playback position in a shared preferences file
 * keyed by the video URL. The VideoView position is stored as an int in milliseconds and the Vimeo
 * position as a float in seconds. Each reader falls back to the other format and converts it.
 */
package com.vallelix.learningapp.Activities;

import android.content.Context;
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

public class FullScreenLessonPlayerActivity extends YouTubeBaseActivity {
  private String mVideoType,mVideoUrl;
  private ProgressBar progressBarForVideoPlayer;
  VideoView html5VideoPlayer;
  VimeoPlayerView vimeoPlayerLib;
  /**
   * Both pairs open the same Helpers.SHARED_PREF file; the V pair is used for Vimeo positions and
   * the other for VideoView positions, so the split is by method, not by file.
   */
  SharedPreferences.Editor editorV,editor;
  SharedPreferences preferencesV,preferences;
  /**
   * The play methods set at most one of this flag and isVideoSessionV; onPause and onResume check
   * them to decide whose position to save or restore. Both stay false for YouTube or a rejected
   * type.
   */
  boolean isVideoSession = false;
  /**
   * Milliseconds the back button stays visible after a tap on the preview section.
   */
  public static int SPLASH_DISPLAY_LENGTH = 1500;
  ImageView emptyVideoScreen;
  RelativeLayout previewSection;
  LinearLayout backButton;
  /**
   * Preference key for the VideoView position; it holds the videoUrl extra even when a downloaded
   * file is played, so the streamed and downloaded copies share one saved position.
   */
  String videoUrlForSave = "";
  int courseId;
  String less_ID;
  boolean isComp = false;

  // For Vimeo
  boolean isVideoSessionV = false;
  String videoUrlForSaveV = "";



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fullscreen_activity);
    MyAppUtils.manage_screenshot(getWindow());
    preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
    editorV = preferencesV.edit();
    preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
    editor = preferences.edit();
    backButton = findViewById(R.id.backButton);
    // init must run first: it assigns vimeoPlayerLib, which the next block uses.
    init();
    //video library
    try {
      // Starts the Vimeo view with id 0 and hides it; playVimeoOnLib initializes it again with the
      // real id. Failures are only printed.
      vimeoPlayerLib.initialize(true, 0, "");
      vimeoPlayerLib.setVisibility(View.GONE);
    }
    catch (Exception e){
      e.printStackTrace();
    }


    // Fills mVideoType and mVideoUrl, which the play call reads next.
    getTheLessonDetails();
    playLessonOnFullScreen(mVideoType, mVideoUrl);

  }

  private void init(){
    html5VideoPlayer = findViewById(R.id.html5Player);
    vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);
    emptyVideoScreen = findViewById(R.id.emptyVideoScreen);
    initProgressBar();
    previewSection = findViewById(R.id.previewSection);
    previewSection.setOnClickListener(view -> {
      backButton.setVisibility(View.VISIBLE);
      Log.e("backButton-->","clickeddddddddddddddddddddddddddddddddddddddddddddddddd");
      new Handler().postDelayed(() -> {
        backButton.setVisibility(View.GONE);
        Log.e("backButton-->","backButtonbackButtonbackButtonbackButtonbackButtonbackButtonbackButton");
      }, SPLASH_DISPLAY_LENGTH);
    });
  }

  private void initProgressBar(){
    progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
    Wave wave = new Wave();
    progressBarForVideoPlayer.setIndeterminateDrawable(wave);
  }



  private void getTheLessonDetails(){
    mVideoType = (String) getIntent().getSerializableExtra("videoType");
    mVideoUrl = (String) getIntent().getSerializableExtra("videoUrl");
    // The courseId extra must be present as an Integer; if it is missing, the unboxing throws.
    courseId = (Integer) getIntent().getSerializableExtra("courseId");
    less_ID = (String) getIntent().getSerializableExtra("lessonID");

    Log.e("videoType-->full-->",mVideoType);
    Log.e("videoUrl-->full-->",mVideoUrl);
    Log.e("less_ID-->full-->",less_ID);
    Log.e("courseId-->full-->",courseId+"");
  }

  private void playLessonOnFullScreen(String mVideoType, String mVideoUrl) {
    Log.e("videoTypeFull-->",mVideoType);
    // Since && binds tighter than ||, a type of "h" matches whatever the URL, while "html5"
    // matches only with a non-empty URL; the Vimeo and YouTube checks below follow the same
    // pattern. Example: type "h" with an empty URL plays here, while "html5" with an empty URL
    // falls to the final else.
    if (mVideoType.equals("h") || mVideoType.equals("html5") && !mVideoUrl.equals("")) {
      isVideoSessionV = false;
      isVideoSession = true;
      playHTML5Video(mVideoUrl);
    } else if (mVideoType.equals("v") || mVideoType.equals("Vimeo") && !mVideoUrl.equals("")) {
      // The Vimeo branch depends on the isdownVideo extra. When it is true, the downloaded copy
      // plays in the VideoView; when it is false, the video streams through the Vimeo library.
      // Without the extra, no player starts and both flags keep their values.
      if (getIntent().hasExtra("isdownVideo")){
        if (getIntent().getBooleanExtra("isdownVideo",false)){
          isVideoSessionV = false;
          isVideoSession = true;
          playHTML5Video(mVideoUrl);
        }
        else{
          isVideoSessionV = true;
          isVideoSession = false;
          playVimeoOnLib(mVideoUrl);
        }
      }
    } else if (mVideoType.equals("y") || mVideoType.equals("YouTube") && !mVideoUrl.equals("")) {
      // YouTube types only clear both flags, so nothing is saved or restored for them here.
      isVideoSessionV = false;
      isVideoSession = false;
    } else {
      // Any other type, or a long type name with an empty URL, shows a toast and the placeholder
      // image.
      Toast.makeText(this, "Proper Video URL is Missing", Toast.LENGTH_SHORT).show();
      html5VideoPlayer.setVisibility(View.GONE);
      emptyVideoScreen.setVisibility(View.VISIBLE);
      isVideoSession = false;
    }
  }

  private void playHTML5Video(String videoUrl){

    // The spinner stays up until the info listener below sees buffering end or rendering start.
    progressBarForVideoPlayer.setVisibility(View.VISIBLE);
    emptyVideoScreen.setVisibility(View.GONE);
    html5VideoPlayer.setVisibility(View.VISIBLE);

    //video loading
    html5VideoPlayer.setOnPreparedListener(mp -> {
      progressBarForVideoPlayer.setVisibility(View.INVISIBLE);
    });

    isVideoSession = true;
    vimeoPlayerLib.setVisibility(View.GONE);
    isVideoSessionV = false;

    videoUrlForSave = videoUrl;
    Log.e("HTML5videoUrl f-->",videoUrl);

    // With isdownVideo true, the file path from the path_f_name extra is played; otherwise the URL
    // is streamed. Either way, progress is saved under videoUrl.
    if (getIntent().hasExtra("isdownVideo")){
      if (getIntent().getBooleanExtra("isdownVideo",false)){
        isVideoSessionV = false;
        isVideoSession = true;
        String f_naem = getIntent().getStringExtra("path_f_name");

        html5VideoPlayer.setVideoPath(f_naem);
      }
      else{
        html5VideoPlayer.setVideoPath(videoUrl);
      }
    }
    else{
      html5VideoPlayer.setVideoPath(videoUrl);
    }



    // PlayerControlView drives the VideoView and supplies the MediaController it shows; its view
    // holder is styled below.
    PlayerControlView playerControlView = new PlayerControlView(this);
    playerControlView.setPlayer(html5VideoPlayer);
    html5VideoPlayer.setMediaController(playerControlView.getMediaControllerWrapper());

    // Customize the control view through its view holder
    PlayerControlView.ViewHolder controlViewHolder = playerControlView.getViewHolder();
    controlViewHolder.pausePlayButton.setPauseDrawable(getResources().getDrawable(2131231664));
    controlViewHolder.pausePlayButton.setPlayDrawable(getResources().getDrawable(2131231680));
    controlViewHolder.controlsBackground.setBackgroundColor(getResources().getColor(R.color.player_transp));
    controlViewHolder.currentTimeText.setTextColor(getResources().getColor(R.color.white));
    controlViewHolder.totalTimeText.setTextColor(getResources().getColor(R.color.white));
    controlViewHolder.currentTimeText.setTextSize(15);
    controlViewHolder.totalTimeText.setTextSize(15);


    // Shows the controls once the media is prepared.
    html5VideoPlayer.setOnPreparedListener(mp -> {
      Log.e("html5VideoPlayer-->","setOnPreparedListener");
      playerControlView.show();

    });
    // On completion the video rewinds and a saved position of 0 is stored, so the next opening
    // starts from the beginning.
    html5VideoPlayer.setOnCompletionListener(mp -> {
      isComp = true;
      Log.e("VDOURLLcomple-",videoUrl);
      html5VideoPlayer.seekTo(0);
      saveVideoProgress(videoUrl,0);
    });

    try{
      // Resumes from the saved millisecond position; if reading or seeking throws, playback starts
      // at 0.
      html5VideoPlayer.seekTo(checkVideoProgress(videoUrl));
      Log.e("checkVideoProgHTML-->",checkVideoProgress(videoUrl)+"");
    }
    catch (Exception e){
      html5VideoPlayer.seekTo(0);
    }
    html5VideoPlayer.start();

    // A tap shows the back button and hides it again after 3000 ms.
    html5VideoPlayer.setOnClickListener(v -> {
      new Handler().postDelayed(() -> backButton.setVisibility(View.GONE), 3000);
      backButton.setVisibility(View.VISIBLE);
    });


    // Shows the spinner while the player buffers and hides it when buffering ends or the first
    // frame renders. Other info codes return false so default handling applies.
    MediaPlayer.OnInfoListener onInfoListener = (mp, what, extra) -> {
      switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
          progressBarForVideoPlayer.setVisibility(View.VISIBLE);
          return true;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
          progressBarForVideoPlayer.setVisibility(View.GONE);
          return true;
        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
          progressBarForVideoPlayer.setVisibility(View.GONE);
          return true;
      }
      return false;
    };

    html5VideoPlayer.setOnInfoListener(onInfoListener);
  }
  private void playVimeoOnWebView(String videoUrl){

    String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);

    WebView webView = findViewById(R.id.videoPlayerWebView);
    webView.setVisibility(View.VISIBLE);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    webView.loadUrl("https://player.vimeo.com/video/"+vimeoVideoId+"?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1");
  }


  /**
   * Streams through the Vimeo library view and hides the VideoView and placeholder; the saved
   * position is applied in the ready callback, not here.
   */
  private void playVimeoOnLib(String videoUrl){
    isVideoSession = false;
    isVideoSessionV = true;
    videoUrlForSaveV = videoUrl;
    progressBarForVideoPlayer.setVisibility(View.GONE);
    html5VideoPlayer.setVisibility(View.GONE);
    emptyVideoScreen.setVisibility(View.GONE);
    String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
    Log.e("videoUrl-->",videoUrl);
    Log.e("vimeoVideoId-->",vimeoVideoId);

    vimeoPlayerLib.setVisibility(View.VISIBLE);

    try{
      // extractVimeoId must return a numeric id. Otherwise parseInt throws, the catch below logs
      // it, and the Vimeo view stays visible with no video initialized or loaded.
      vimeoPlayerLib.initialize(true, Integer.parseInt(vimeoVideoId), "");
      vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));
      vimeoPlayerLib.addErrorListener((message, method, name) -> {
        Log.e("message-->",""+message);
        Log.e("method-->",""+method);
        Log.e("name-->",""+name);
      });

      vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
        @Override
        public void onReady(String title, float duration, TextTrack[] textTracks) {
          Log.e("title-->",""+title);
          Log.e("duration-->",""+duration);
          try{
            // The Vimeo seek takes seconds, matching the float stored by saveVideoProgressVimeo.
            vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
            View view = getWindow().getDecorView().getRootView();
            // If the window is not on screen when the player gets ready, playback is held paused
            // and muted; onResume later seeks and sets the volume back to 1.
            if(view.isShown()){
              vimeoPlayerLib.play();
              Log.e("isShown-->","isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
            }
            else{
              Log.e("isShown-->","isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
              vimeoPlayerLib.pause();
              vimeoPlayerLib.setVolume(0);
              vimeoPlayerLib.invalidate();
            }
            Log.e("CVPro-->",""+checkVideoProgressV(videoUrlForSaveV));
          }
          catch (Exception e){
            vimeoPlayerLib.seekTo(0);
            Log.e("Exception-->",""+e.toString());
          }

        }

        @Override
        public void onInitFailed() {
          Log.e("onInitFailed-->","");
        }
      });

      // Hides the library's own fullscreen control.
      vimeoPlayerLib.setFullscreenVisibility(false);

    }catch (Exception e){
      Log.e("Exception-->",""+e.toString());
    }

  }

  /**
   * Stores the Vimeo position in seconds as a float under the video URL; apply writes it in the
   * background.
   */
  public void saveVideoProgressVimeo(String videourl,float progress){
    Log.e("sVideoProgressVimeo-->",""+progress);
    Log.e("saving-->",""+progress);
    editorV =  preferencesV.edit();
    editorV.putFloat(videourl,progress);
    editorV.apply();
  }

  /**
   * Reads a Vimeo position in seconds, 0 when the key is absent. If the key holds an int written
   * by saveVideoProgress, getFloat throws ClassCastException and the milliseconds are converted:
   * 90500 becomes 90.5.
   */
  public float checkVideoProgressV(String videourl){
    float videoProgress;
    try {
      videoProgress = preferencesV.getFloat(videourl,0.0f);
    } catch (ClassCastException e) {
      videoProgress = preferencesV.getInt(videourl,0) / 1000f;
    }
    Log.e("checkVideoProgressVimeo-->",""+videoProgress);
    return videoProgress;
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Pauses the Vimeo view even when it was never used; any error is logged and ignored.
    try{
      vimeoPlayerLib.pause();
      Log.e("vimeoPlayerLib-->","pause()in onPause");
    }catch (Exception e){
      Log.e("vimeoPlayerLib-->","pause()"+e.toString());
    }

    // Both branches save the current VideoView position in milliseconds, whether it is playing or
    // paused.
    if(isVideoSession){

      if (html5VideoPlayer.isPlaying()){
        saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
        Log.e("CurrentPosition-->",html5VideoPlayer.getCurrentPosition()+"");
      }
      else{
        saveVideoProgress(videoUrlForSave, html5VideoPlayer.getCurrentPosition());
        Log.e("CurrentPosition-else-->",html5VideoPlayer.getCurrentPosition()+"");
      }

    }
    // Saves the Vimeo time in seconds; if the player throws, the error is logged and the save is
    // skipped.
    if(isVideoSessionV){
      try{
        Log.e("CurrentPosition--fulls>",""+vimeoPlayerLib.getCurrentTimeSeconds());
        saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
      }catch (Exception e){

        Log.e("Exception-->",""+e.toString());
      }

    }
  }

  @Override
  public void onBackPressed() {
    // Saves the Vimeo time under videoUrlForSaveV whichever player ran, then finishes. onPause
    // runs afterwards as the activity leaves and saves again for the active session.
    saveVideoProgressVimeo(videoUrlForSaveV, vimeoPlayerLib.getCurrentTimeSeconds());
    super.onBackPressed();
    this.finish();
  }

  /**
   * Takes a View so it can serve as a click handler; it only delegates to onBackPressed.
   */
  public void handleBackButton(View view) {
    onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();


    // make status bar black
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.black));
    }



    // Restores positions on resume. The HTML5 player also restarts playback; the Vimeo player only
    // seeks and unmutes.
    if(isVideoSession){
      html5VideoPlayer.seekTo(checkVideoProgress(videoUrlForSave));
      html5VideoPlayer.start();
    }
    if(isVideoSessionV){
      vimeoPlayerLib.seekTo(checkVideoProgressV(videoUrlForSaveV));
      vimeoPlayerLib.setVolume(1f);
    }
  }

  /**
   * Stores the VideoView position in milliseconds as an int under the URL. apply queues the write,
   * then commit writes synchronously, so the value is on disk before the method returns.
   */
  public void saveVideoProgress(String videourl,int progress){

    Log.e("saveVideoProgress-->",""+progress);

    Log.e("saving-->",""+progress);
    editor =  preferences.edit();

    editor.putInt(videourl,progress);
    editor.apply();
    editor.commit();
  }
  /**
   * Reads a VideoView position in milliseconds, 0 when the key is absent. If the key holds a float
   * written by saveVideoProgressVimeo, getInt throws ClassCastException and the seconds are
   * scaled: 12.5 becomes 12500.
   */
  public int checkVideoProgress(String videourl){

    try {
      return preferences.getInt(videourl,0);
    } catch (ClassCastException e) {
      return (int) (preferences.getFloat(videourl,0) * 1000);
    }
  }

}
