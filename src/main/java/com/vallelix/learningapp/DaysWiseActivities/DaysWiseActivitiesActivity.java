/*
 * Shows one chapter's lessons: it fetches the chapter's videos and its reading, writing, listening
 * and speaking tasks from the lesson_details endpoint, lists the videos and builds four task tabs
 * from the response. Tapping a video goes through pass_data, which saves the position of whatever
 * was playing and then sends HTML5 videos to an ExoPlayer and Vimeo videos to a Vimeo player view,
 * so at most one of the two session flags is true at a time. Playback positions live in the app's
 * shared preferences, keyed by video URL, and are written on pause, on back and on switching
 * videos, then read back before playback starts. The ExoPlayer is created, released and re-created
 * across the lifecycle, with its track selection and position kept in the saved instance state,
 * and task audio plays through a JcPlayerView reached via play_audio.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.vallelix.learningapp.Activities.FullScreenQVVideoActivity;
import com.vallelix.learningapp.Activities.TrackSelectionDialog;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Utils.VideoConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DaysWiseActivitiesActivity extends AppCompatActivity implements View.OnClickListener,
        StyledPlayerControlView.VisibilityListener, YouTubePlayer.OnInitializedListener,
        JcPlayerManagerListener {

    /**
     * Bundle keys used by onSaveInstanceState to write the player state and by onCreate to read it
     * back, so both sides must use the same four constants.
     */
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";

    protected StyledPlayerView exoplayerView;
    protected LinearLayout debugRootView;
    protected TextView debugTextView;

    protected SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Holds the track groups last checked in onTracksChanged, so the unsupported-track toasts
     * appear once per new set of tracks rather than on every callback; it is reset to null
     * whenever a player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * The start fields describe where a re-created player resumes; clearStartPosition sets them to
     * "no position", and updateStartPosition copies them from the live player.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    /**
     * Set while the track selection dialog is open and cleared by its dismiss callback, so
     * repeated taps cannot stack a second dialog.
     */
    private boolean isShowingTrackSelectionDialog;
    private Button selectTracksButton;

    TextView tv_page_title, tv_page_sub_title;
    ProgressBar progressBar;
    String auth_token = "";
    String chapter_id = "";
    LinearLayout ll_content, ll_subscribe_now;
    RelativeLayout rl_players, placeholder_nodata;
    RecyclerView recyclerView_videos;
    SwipeRefreshLayout swipe_refresh;
    JcPlayerView JcPlayerView;

    /**
     * The four task arrays stay null until a successful status "1" response assigns them, and
     * setupViewPagerData reads all four, so the pager can only be built after that response.
     */
    JSONArray ja_videos;
    MyAdapter_DWA_Video myAdapter_dwa_video;
    ImageView iv_fullscreen;
    pass_data obj_pass_data = new pass_data();

    /**
     * Set true only by playHTML5VideoInExo and cleared by playVimeoVideo; it decides whether
     * lifecycle methods save, release or re-create the ExoPlayer and whether a new player loads
     * exoVideoUrlForSave.
     */
    boolean isExoVideoSession = false;
    String exoVideoUrlForSave = "";

    //for vimeo Lib
    boolean isVimeoVideoSession = false;
    String vimeoVideoUrlForSave = "";
    VimeoPlayerView vimeoPlayerLib;

    //for youtube
    YouTubePlayerFragment youTubePlayerFragment;
    String video_url_youtube = "";

    JSONArray ja_reading;
    JSONArray ja_writing;
    JSONArray ja_listening;
    JSONArray ja_speaking;
    play_audio play_audio = new play_audio();
    //tabs
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    String student_id = "0";

    //save video playback
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences preferencesV;
    SharedPreferences.Editor editorV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_wise_activities_tab);
        initial_setup();
        init_audio_player();
        init_vimeo_player();
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The restored parameters and start position must be in place before initializeExoPlayer,
        // which applies them; on a fresh start the cleared position makes the new player begin at
        // the media's default.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder( this).build();
            clearStartPosition();
        }

        // On a fresh launch isExoVideoSession is false, so this only builds an empty player; media
        // is loaded later when the user picks a video.
        initializeExoPlayer();
        lesson_details();

    }

    private void init_vimeo_player() {
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editorV = preferencesV.edit();
        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);
    }

    private void initial_setup() {
        // The auth token, chapter_id and student_id read here are sent with every lesson_details
        // call, so this must run before the first fetch; student_id stays "0" when the intent
        // lacks it.
        SharedPreferences settings_token = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        auth_token = settings_token.getString("userToken", "");
        if (getIntent().hasExtra("chapter_id")) {
            chapter_id = getIntent().getStringExtra("chapter_id");
            Log.e("chapter_id intent-->", "-->" + chapter_id);
        }
        MyAppUtils.manage_screenshot(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_color_main));
        progressBar = findViewById(R.id.progressBar);
        Sprite doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

        tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_sub_title = findViewById(R.id.tv_page_sub_title);
        ll_content = findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);

        placeholder_nodata = findViewById(R.id.nodataPlaceHolder);

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_orange_light
                , android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_green_light);
        // A pull to refresh re-runs the whole fetch, which rebuilds the video list and the tab
        // pager from the new response; with no connection the spinner is stopped at once because
        // lesson_details never runs.
        swipe_refresh.setOnRefreshListener(() -> {
            //swipe refresh will update the data
            if (MyAppUtils.isConnect(this)) {
                lesson_details();
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipe_refresh.setRefreshing(false);
            }
        });

        if (getIntent().hasExtra("chapter_name")) {
            String chapter_name = getIntent().getStringExtra("chapter_name");
            Log.e("chapter_name intent-->", "-->" + chapter_name);
            tv_page_title.setText(chapter_name);
        }

        ll_subscribe_now = findViewById(R.id.ll_subscribe_now);
        MyAppUtils.manage_subscribe(ll_subscribe_now, this);

        rl_players = findViewById(R.id.rl_players);
        recyclerView_videos = findViewById(R.id.recyclerView_videos);

        if (getIntent().hasExtra("student_id")) {
            student_id = getIntent().getStringExtra("student_id");
            Log.e("student_id intent-->", "-->" + student_id);
        }

        iv_fullscreen = findViewById(R.id.iv_fullscreen);
        iv_fullscreen.setVisibility(View.GONE);
    }

    /**
     * Tabs are added here before the adapter is built so tabLayout.getTabCount() returns 4 when it
     * is passed to ViewPagerAdapter; removeAllTabs keeps a refresh from appending a second set of
     * four.
     */
    private void initViewPagerComponents() {
        tabLayout = findViewById(R.id.tab_layout);
        String[] titles = {"Reading", "Writing", "Listening", "Speaking"};
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        for (String tabTitle : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPagerData();
    }

    /**
     * The mediator's lambda indexes titles by page position, so the pager can have at most four
     * pages; attach links the tab strip and the pager so a tab tap pages and a swipe selects its
     * tab.
     */
    private void setupViewPagerData() {
        String[] titles = {"Reading", "Writing", "Listening", "Speaking"};
        ll_content.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.view_pager);
        // These logs call toString on each task array, so any array still null throws here; the
        // only caller runs after all four are assigned.
        Log.e("ja_reading-->","-->"+ja_reading.toString());
        Log.e("ja_writing-->","-->"+ja_writing.toString());
        Log.e("ja_listening-->","-->"+ja_listening.toString());
        Log.e("ja_speaking-->","-->"+ja_speaking.toString());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), tabLayout.getTabCount(), swipe_refresh,
                ja_reading,ja_writing,ja_listening,ja_speaking,play_audio);
        viewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(titles[position])
        ).attach();
    }

    /**
     * Starts the refresh spinner, then fetches the chapter asynchronously; both callbacks stop the
     * spinner and hide the progress bar, so the loading UI always ends whatever the outcome.
     */
    private void lesson_details() {
        swipe_refresh.setRefreshing(true);
        //Defining retrofit api service
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api service = retrofit.create(Api.class);

        service.lesson_details(student_id,chapter_id,auth_token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.e("call-->", "-->" + call.request());
                        Log.e("response-->", "-->" + response.body());
                        // Outcomes: an HTTP error or a transport failure shows the no-data
                        // placeholder; status "0" shows the server message and the placeholder;
                        // status "1" fills the list and tabs; any other status, or a null body,
                        // only stops the loading UI and leaves the screen as it was.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response.body());
                                    String status = jsonObj.getString("status");
                                    String message = jsonObj.getString("message");
                                    if (status.equals("0")) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        placeholder_nodata.setVisibility(View.VISIBLE);
                                        ll_content.setVisibility(View.GONE);
                                    } else if (status.equals("1")) {
                                        // Videos are parsed and shown before the tasks, so if
                                        // "tasks" or one of its arrays is missing, the
                                        // JSONException is logged by the catch below with the
                                        // video list already visible and the pager not rebuilt.
                                        JSONObject data = jsonObj.getJSONObject("data");

                                        ja_videos = new JSONArray();
                                        ja_videos = data.getJSONArray("videos");
                                        populate_video_list(ja_videos);

                                        ja_reading = new JSONArray();
                                        ja_reading = data.getJSONObject("tasks").getJSONArray("reading");
                                        ja_writing = new JSONArray();
                                        ja_writing = data.getJSONObject("tasks").getJSONArray("writing");
                                        ja_listening = new JSONArray();
                                        ja_listening = data.getJSONObject("tasks").getJSONArray("listening");
                                        ja_speaking = new JSONArray();
                                        ja_speaking = data.getJSONObject("tasks").getJSONArray("speaking");

                                        initViewPagerComponents();
                                    }
                                } catch (Exception e) {
                                    Log.e("e-->", "-->" + e);
                                }
                            }
                        } else {
                            ll_content.setVisibility(View.GONE);
                            placeholder_nodata.setVisibility(View.VISIBLE);
                        }

                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("call-->", "-->" + call.request());
                        Log.e("t-->", "-->" + t);
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        ll_content.setVisibility(View.GONE);
                        placeholder_nodata.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * optString returns "" for a missing key, so an entry with no video_type gets an empty type
     * and matches neither branch in pass_video_data; an empty array hides the list instead of
     * showing an empty adapter.
     */
    private void populate_video_list(JSONArray jsonArray) {
        ArrayList<MyModel_DWA_Video> album_photo_arraylist = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                MyModel_DWA_Video myModel_dwa_video = new MyModel_DWA_Video();
                myModel_dwa_video.setVideo_id(jsonObject.optString("video_id"));
                myModel_dwa_video.setTitle(jsonObject.optString("title"));
                myModel_dwa_video.setVideo_url(jsonObject.optString("video_url"));
                myModel_dwa_video.setVideo_type(jsonObject.optString("video_type"));
                myModel_dwa_video.setDuration(jsonObject.optString("duration"));
                myModel_dwa_video.setFree(jsonObject.optString("free"));

                album_photo_arraylist.add(myModel_dwa_video);
            }

            if (album_photo_arraylist.size() > 0) {
                // obj_pass_data is handed to the adapter so a row tap can call back into
                // pass_video_data on this activity.
                myAdapter_dwa_video = new MyAdapter_DWA_Video(getApplicationContext(), album_photo_arraylist, obj_pass_data);
                recyclerView_videos.setAdapter(myAdapter_dwa_video);
                recyclerView_videos.setLayoutManager(new LinearLayoutManager(getApplicationContext()
                        , LinearLayoutManager.VERTICAL
                        , false));
                recyclerView_videos.setVisibility(View.VISIBLE);
            } else {
                recyclerView_videos.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", "----->" + e);
            recyclerView_videos.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a fresh player each time it runs, including from onStart, onResume and the permission
     * result, wiring the track selector with the saved parameters and attaching it to the view
     * with its extra buttons hidden.
     */
    public void initializeExoPlayer() {
        debugRootView = findViewById(R.id.controls_root);
        debugTextView = findViewById(R.id.debug_text_view);
        exoplayerView = findViewById(R.id.player_view);
        exoplayerView.setControllerVisibilityListener(this);
        exoplayerView.requestFocus();
        selectTracksButton = findViewById(R.id.select_tracks_button);
        selectTracksButton.setOnClickListener(this);
        trackSelector = new DefaultTrackSelector( this);
        trackSelector.setParameters(trackSelectorParameters);
        lastSeenTrackGroupArray = null;
        player = new SimpleExoPlayer.Builder( this)
                .setTrackSelector(trackSelector)
                .build();
        player.addListener(new PlayerEventListener());
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.setPlayWhenReady(startAutoPlay);
        player.setPlayWhenReady(true);
        exoplayerView.setPlayer(player);
        exoplayerView.setKeepScreenOn(true);
        exoplayerView.setShowShuffleButton(false);
        exoplayerView.setShowVrButton(false);
        exoplayerView.setShowNextButton(false);
        exoplayerView.setShowPreviousButton(false);
        // Only a re-created player in an ExoPlayer session reloads media. Example: after release
        // with startWindow 0 and startPosition 42000, it seeks to window 0 at 42000 ms and sets
        // the media with resetPosition false, so the seek is kept; with startWindow unset it
        // passes true and playback starts from the default position.
        if (isExoVideoSession) {
            boolean haveStartPosition = startWindow != C.INDEX_UNSET;
            if (haveStartPosition) {
                player.seekTo(startWindow, startPosition);
            }
            player.setMediaItem(MediaItem.fromUri(Uri.parse(exoVideoUrlForSave)), !haveStartPosition);
            player.prepare();
        }
    }

    // OnClickListener methods
    @Override
    public void onClick(View view) {
        // The dialog opens only from the tracks button, only when none is already showing, and
        // only when the selector currently has tracks to offer.
        if (view == selectTracksButton
                && !isShowingTrackSelectionDialog
                && TrackSelectionDialog.willHaveContent(trackSelector)) {
            isShowingTrackSelectionDialog = true;
            TrackSelectionDialog.createForTrackSelector(
                    trackSelector,
                    (dismissedDialog) -> isShowingTrackSelectionDialog = false)
                    .show(getSupportFragmentManager(), /* tag= */ null);
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Ties the controls row to the player controller, so it appears and hides along with the
        // on-screen playback controls.
        debugRootView.setVisibility(visibility);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releases the current player and forgets its position before swapping in the new intent,
        // so the next player starts without the old video's window and position.
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above an activity can stay visible while paused, in multi-window mode, so
        // the player is built in onStart and released in onStop; for API 23 and below the same
        // work happens in onResume and onPause instead.
        if (Util.SDK_INT > 23) {
            if (player == null) {
                initializeExoPlayer();
            }
            if (exoplayerView != null) {
                exoplayerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (exoplayerView != null) {
                exoplayerView.onPause();
            }
            releasePlayer();
        }
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array is skipped; otherwise only the first result decides between
        // building the player and closing the activity.
        if (grantResults.length == 0) {
            // Empty results are ignored.
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializeExoPlayer();
        } else {
            showToast("No permission");
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is refreshed from the live player and selector first, so the bundle holds the
        // current position and track choices rather than the values from the last release.
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // See whether the player view wants to handle media or DPAD keys events.
        return exoplayerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // Internal methods

    protected void releasePlayer() {
        if (player != null) {
            updateStartPosition();
            player.release();
            player = null;
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // Clamped so a negative content position is saved as 0 ms.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    protected void clearStartPosition() {
        startAutoPlay = true;
        // INDEX_UNSET is the marker initializeExoPlayer tests, so after this call a new player
        // does not seek and starts at the media's default position.
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    /**
     * Only source errors qualify; it walks the cause chain from the source exception, so a
     * BehindLiveWindowException wrapped at any depth returns true, and a chain that ends in null
     * returns false.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void updateButtonVisibility() {
        // The tracks button is enabled only while a player exists and the dialog would have
        // content, and it is re-checked on every track change.
        selectTracksButton.setEnabled(
                player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    private void showControls() {
        debugRootView.setVisibility(View.VISIBLE);
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // When playback ends, the controls row is forced visible even if the controller has
            // hidden itself.
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }

            try {
                // The screen stays on while buffering or ready and may turn off when idle or
                // ended; the try keeps a view failure from breaking the player callback.
                boolean shouldScreenStayON = playbackState != SimpleExoPlayer.STATE_IDLE && playbackState != SimpleExoPlayer.STATE_ENDED;
                exoplayerView.setKeepScreenOn(shouldScreenStayON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibility();
            // The track-group check and the two toasts run only when a new TrackGroupArray
            // arrives; a renderer that can see tracks but supports none of them triggers the
            // matching video or audio toast.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing is wrapped because the Vimeo view may not have a video loaded; any failure is
        // only logged.
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->", "onDestroy()in onDestroy");
        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "onDestroy()" + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->", "pause()in onPause");
        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "pause()" + e);
        }

        // ExoPlayer progress is saved and the API 23 and below release happens only in an
        // ExoPlayer session. Vimeo progress is saved below, only in a Vimeo session.
        if (isExoVideoSession) {
            // Saves the position in milliseconds under the current video URL, but only while the
            // player is actually playing, so a paused video keeps its earlier saved value.
            if (player.isPlaying()) {
                Log.e("CurrentPosition-->", "onpause" + player.getCurrentPosition());
                saveVideoProgress(exoVideoUrlForSave, player.getCurrentPosition());
            }

            if (Util.SDK_INT <= 23) {
                if (exoplayerView != null) {
                    exoplayerView.onPause();
                }
                releasePlayer();
            }
        }

        if (isVimeoVideoSession) {
            try {
                Log.e("CurrentPosition--fulls>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
                // Vimeo positions are saved in seconds, ExoPlayer ones in milliseconds; since both
                // URL fields hold the same tapped URL, a key holds whichever unit was written
                // last.
                saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
            } catch (Exception e) {
                Log.e("Exception-->", "" + e);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the subscribe banner each time the screen returns, so its state can change
        // after leaving and coming back.
        MyAppUtils.manage_subscribe(ll_subscribe_now, this);

        if (isExoVideoSession) {
            // Re-creates the player when API 23 or below released it in onPause, or when onStop
            // released it; initializeExoPlayer then reloads exoVideoUrlForSave at the stored start
            // position.
            if ((Util.SDK_INT <= 23 || player == null)) {
                initializeExoPlayer();
                if (exoplayerView != null) {
                    exoplayerView.onResume();
                }
            }
        }

        if (isVimeoVideoSession) {
            // Seeks back to the saved seconds and restores full volume, undoing the muting done in
            // the Vimeo ready listener when the window was hidden at load time.
            vimeoPlayerLib.seekTo((float) checkVideoProgressV(vimeoVideoUrlForSave));
            vimeoPlayerLib.setVolume(1f);
        }

    }

    @Override
    public void onBackPressed() {
        // Each step sits in its own try so a failure in one, such as no player or no loaded audio,
        // does not skip the steps after it or stop the activity from closing.
        try {
            if (player.isPlaying()) {
                Log.e("CurrentPosition--back>", "" + player.getCurrentPosition());
                saveVideoProgress(exoVideoUrlForSave, player.getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib--onBac>", "pausereset");
        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e);
        }
        Log.e("CurrentPosition--onBac>", "" + vimeoPlayerLib.getCurrentTimeSeconds());
        if (isVimeoVideoSession) {
            try {
                saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Audio started from a task is stopped only when it is playing; a paused JcPlayer is
            // left as it is.
            if (JcPlayerView.isPlaying()) {
                JcPlayerView.kill();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Closes the screen through the base class directly, so it skips the progress saving and audio
     * stop in this class's onBackPressed.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Switches the session to ExoPlayer, shows its view and hides the Vimeo view, then loads the
     * single URL and seeks to its saved position before preparing, so playback starts there; a URL
     * never saved gives 0 and starts from the beginning.
     */
    private void playHTML5VideoInExo(MyModel_DWA_Video myModel_dwa_video) {
        isExoVideoSession = true;
        isVimeoVideoSession = false;
        exoplayerView.setVisibility(View.VISIBLE);
        vimeoPlayerLib.setVisibility(View.GONE);

        List<MediaItem> mediaItems = new ArrayList<MediaItem>();
        mediaItems.add(0, MediaItem.fromUri(Uri.parse(myModel_dwa_video.getVideo_url())));
        player.setMediaItem(mediaItems.get(0));

        try {
            Log.e("seek_pos", "exo--> " + (long) checkVideoProgress(exoVideoUrlForSave));
            // Relies on pass_video_data having already set exoVideoUrlForSave to this video's URL,
            // so the lookup uses the new video, not the previous one.
            player.seekTo((long) checkVideoProgress(exoVideoUrlForSave));
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.prepare();
        player.setPlayWhenReady(true);
        player.play();
    }

    /**
     * Invoked from the video list adapter on a row tap; the order matters, because the old video's
     * progress is saved under the old URL fields before they are overwritten with the new URL.
     */
    public class pass_data {

        public void pass_video_data(MyModel_DWA_Video obj_video) {

            tv_page_sub_title.setText("Now Playing : " + obj_video.getTitle());
            tv_page_sub_title.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInLeft).duration(1000).playOn(tv_page_sub_title);

            //play video
            rl_players.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).playOn(rl_players);

            // Saves the ExoPlayer position only while it is playing, and the Vimeo position only
            // when the previous video was a Vimeo one, so each saved key gets a value from its own
            // player.
            if (player.isPlaying()) {
                Log.e("CurrentPosition-->", "click_item" + player.getCurrentPosition());
                saveVideoProgress(exoVideoUrlForSave, player.getCurrentPosition());
            }

            //for vimeo video
            try {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib-->", "pause()");
            } catch (Exception e) {
                Log.e("vimeoPlayerLib-->", "pause()" + e);
            }
            if (isVimeoVideoSession) {
                try {
                    saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            exoVideoUrlForSave = obj_video.getVideo_url();
            vimeoVideoUrlForSave = obj_video.getVideo_url();

            // The type match ignores case, so "H", "html5" and "HTML5" all go to ExoPlayer, and
            // "V" or "Vimeo" to the Vimeo player.
            if (obj_video.getVideo_type().equalsIgnoreCase("h") || obj_video.getVideo_type().equalsIgnoreCase("html5")) {
                playHTML5VideoInExo(obj_video);
            } else if (obj_video.getVideo_type().equalsIgnoreCase("v") || obj_video.getVideo_type().equalsIgnoreCase("vimeo")) {
                playVimeoVideo(obj_video);
            }
            // other video types (e.g. youtube) are not played here
        }
    }

    /**
     * Switches the session to Vimeo, then parses the numeric id from the URL; a non-numeric id
     * throws NumberFormatException, which the outer catch logs, leaving the view shown but with no
     * video loaded.
     */
    private void playVimeoVideo(MyModel_DWA_Video obj_video) {
        isExoVideoSession = false;
        isVimeoVideoSession = true;
        vimeoPlayerLib.setVisibility(View.VISIBLE);
        exoplayerView.setVisibility(View.GONE);
        try {
            String lib_url = obj_video.getVideo_url();
            String videoId = VideoConfig.extractVimeoId(lib_url);
            vimeoPlayerLib.initialize(true, Integer.parseInt(videoId), "");
            vimeoPlayerLib.loadVideo(Integer.parseInt(videoId));
            vimeoPlayerLib.addErrorListener((message, method, name) -> {
                Log.e("message-->", "" + message);
                Log.e("method-->", "" + method);
                Log.e("name-->", "" + name);
            });
            // On ready, the view seeks to the saved seconds for this URL. It plays only if the
            // window is still on screen; otherwise it pauses, mutes and saves the position, so a
            // video that finishes loading after the user has left stays silent until onResume
            // restores the volume.
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTrackArray) {
                    Log.e("title-->", "" + title);
                    Log.e("duration-->", "" + duration);
                    try {
                        vimeoPlayerLib.seekTo((float) checkVideoProgressV(vimeoVideoUrlForSave));
                        if (getWindow().getDecorView().getRootView().isShown()) {
                            vimeoPlayerLib.play();
                            Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                        } else {
                            Log.e("isShown-->", "isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0);
                            vimeoPlayerLib.invalidate();
                            try {
                                saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        Log.e("CVPro-->", "" + checkVideoProgressV(vimeoVideoUrlForSave));
                    } catch (Exception e) {
                        // If seeking or checking fails, the view is sent back to 0 seconds.
                        vimeoPlayerLib.seekTo(0);
                        Log.e("Exception-->", "" + e);
                    }
                }

                @Override
                public void onInitFailed() {
                    Log.e("onInitFailed-->", "");
                }
            });

            vimeoPlayerLib.setFullscreenVisibility(false);
        } catch (Exception e1) {
            Log.e("Exception-->", "" + e1);
        }
        //show the fullscreen icon for 3 seconds when user clicks on the video
        iv_fullscreen.setVisibility(View.VISIBLE);
        // The icon is shown at once with no timer; after that, each tap on the video shows it
        // again and schedules it to hide 3000 ms later.
        vimeoPlayerLib.setOnClickListener(v -> {
            iv_fullscreen.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                iv_fullscreen.setVisibility(View.GONE);
            }, 3000);
        });
        // Fullscreen hands the same Vimeo URL to another activity; NEW_TASK is added because the
        // intent is started with the application context.
        iv_fullscreen.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), FullScreenQVVideoActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("videoType", "v");
            i.putExtra("videoUrl", obj_video.getVideo_url());
            startActivity(i);
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable failures show the YouTube error dialog with request code 1; all others only
        // produce a toast naming the error.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog( this, 1).show();
        } else {
            String errorMessage = String.format("There was an error initializing the YoutubePlayer (%1$s)", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {

    }

    //audio player
    private void init_audio_player() {
        // The audio player stays hidden until play_audio_init starts a track, and it is hidden
        // again on completion or error.
        JcPlayerView = findViewById(R.id.JcPlayerView);
        JcPlayerView.setVisibility(View.GONE);
        JcPlayerView.setJcPlayerManagerListener( this);
    }

    @Override
    public void onCompletedAudio() {
        JcPlayerView.setVisibility(View.GONE);
    }

    @Override
    public void onContinueAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {
        JcPlayerView.setVisibility(View.GONE);
    }

    @Override
    public void onPaused(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPlaying(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPreparedAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onStopped(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onTimeChanged(@NonNull JcStatus jcStatus) {

    }

    /**
     * Passed to ViewPagerAdapter with the task arrays, so a task screen can play its audio through
     * this activity's single JcPlayerView.
     */
    public class play_audio {

        public void play_audio_init(MyModel_Task obj) {
            if (JcPlayerView != null) {
                ArrayList<JcAudio> jcAudios = new ArrayList<>();
                // Builds a one-item playlist from the task's audio file; the string concatenation
                // makes the URL a String whatever the getter returns, and the playlist title is
                // the task title.
                jcAudios.add(JcAudio.createFromURL("url audio", "" + obj.getFile_audio()));

                JcPlayerView.initWithTitlePlaylist(jcAudios, obj.getTitle());
                JcPlayerView.playAudio(jcAudios.get(0));
                JcPlayerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 0 when nothing was saved for the URL, so a first viewing starts at the beginning;
     * the float is cast to long in milliseconds by the ExoPlayer caller.
     */
    public float checkVideoProgress(String videoUrl) {
        float seek_pos = preferences.getFloat(videoUrl, 0);
        Log.e("checkVideoProgress-->", "" + seek_pos);
        return seek_pos;
    }

    /**
     * A new editor is taken on each call and apply writes in the background, so a later read in
     * this process already sees the value. A float holds whole milliseconds exactly up to
     * 16,777,216 ms, about 4.6 hours.
     */
    public void saveVideoProgress(String videourl, float progrss) {
        Log.e("savevideourl-->", "" + videourl);
        Log.e("saveVideoProgress-->", "" + progrss);
        Log.e("saving-->", "" + progrss);
        editor = preferences.edit();
        editor.putFloat(videourl, progrss);
        editor.apply();
    }

    /**
     * Same lookup as checkVideoProgress on the same preference file, but the value is read as
     * seconds for the Vimeo view, with 0 when the URL was never saved.
     */
    public float checkVideoProgressV(String videoUrl) {
        float vimeo_seek_pos = preferencesV.getFloat(videoUrl, 0);
        Log.e("checkVideoProgressV-->", "" + vimeo_seek_pos);
        return vimeo_seek_pos;
    }

    /**
     * Stores the Vimeo position in seconds under the video URL, replacing any earlier value for
     * that key, including one saved in milliseconds by the ExoPlayer path.
     */
    public void saveVideoProgressVimeo(String videourl, float progrss) {
        Log.e("sVideoProgVimeoLib-->", "" + progrss);
        Log.e("savingVimeoLib-->", "" + progrss);
        editorV = preferencesV.edit();
        editorV.putFloat(videourl, progrss);
        editorV.apply();
    }
}
