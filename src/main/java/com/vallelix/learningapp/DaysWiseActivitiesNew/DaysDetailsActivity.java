/*
 * Loads one lesson for a student from a web API and shows its videos in a list and its tasks on a
 * four-page slider kept in step with Reading, Writing, Listening and Speaking tabs. A tapped video
 * reaches pass_data, which saves where the previous video stopped and then plays the new one
 * either in ExoPlayer or in a Vimeo player view, resuming from a position stored in shared
 * preferences under the video URL. Task rows get the shared play_audio helper, which plays a
 * task's audio file in a JcPlayerView. The lifecycle methods create and release the ExoPlayer, and
 * the isExoVideoSession and isVimeoVideoSession flags decide which player's position is saved on
 * pause, back press or switch and restored on resume.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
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
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The activity is its own listener for the track button click, the player controller's visibility,
 * YouTube player initialisation and the audio player's events, so all those callbacks below run on
 * this one instance and share its fields.
 */
public class DaysDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        StyledPlayerControlView.VisibilityListener, YouTubePlayer.OnInitializedListener, JcPlayerManagerListener {

    /**
     * Container of the extra player controls; its visibility mirrors the ExoPlayer controller
     * through onVisibilityChange and is forced visible when playback ends.
     */
    protected LinearLayout debugRootView;
    protected TextView debugTextView;
    /**
     * Set while the track selection dialog is open and cleared by the dialog's dismiss listener,
     * so repeated taps cannot stack dialogs.
     */
    private boolean isShowingTrackSelectionDialog;
    private Button selectTracksButton;
    protected StyledPlayerView exoplayerView;
    protected SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Track choices carried across player rebuilds and configuration changes: read back from
     * trackSelector before state is saved and applied to each new selector in initializeExoPlayer.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Last track group array the tracks callback reacted to, compared by reference so the
     * unsupported-track toasts show once per new set; reset to null whenever a player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;

    TextView tv_page_title, tv_page_sub_title;
    private TabLayout tabLayout;
    /**
     * Task arrays from the latest response, kept in the same order the slider pages and tabs use.
     */
    JSONArray ja_reading;
    JSONArray ja_writing;
    JSONArray ja_listening;
    JSONArray ja_speaking;
    /**
     * Sent with every lesson request; stays empty when no token is stored.
     */
    String auth_token = "";
    String chapter_id = "";
    YouTubePlayerFragment youTubePlayerFragment;
    SliderView taskSlider;
    SwipeRefreshLayout swipe_refresh;
    private ProgressBar progressBar;
    LinearLayout ll_content, ll_subscribe_now;
    RelativeLayout placeholder_nodata;
    RelativeLayout rl_players;
    /**
     * Handed to the video list adapter so a row tap can call back into this activity.
     */
    pass_data obj_pass_data = new pass_data();
    TaskSlider taskSliderAdapter;
    /**
     * One shared instance is given to the task slider and from there to every page's task adapter,
     * so all task rows drive the same audio bar.
     */
    play_audio play_audio = new play_audio();
    RecyclerView recyclerView_videos;
    /**
     * Defaults to "0" when the intent carries no student_id extra.
     */
    String student_id = "0";
    MyAdapter_DWA_Video myAdapter_dwa_video;
    ImageView iv_fullscreen;
    VimeoPlayerView vimeoPlayerLib;
    JSONArray ja_videos;
    /**
     * True after an HTML5 video was started in ExoPlayer and cleared when a Vimeo video starts; it
     * makes the lifecycle code rebuild the player with the saved URL and save its position.
     */
    boolean isExoVideoSession = false;
    /**
     * URL of the most recently chosen video, used as the preference key for its ExoPlayer position
     * in milliseconds.
     */
    String exoVideoUrlForSave = "";
    /**
     * True while the Vimeo view holds the current video; once any video is chosen exactly one of
     * the two session flags is set, and both start false.
     */
    boolean isVimeoVideoSession = false;
    /**
     * Holds the same URL as exoVideoUrlForSave; the Vimeo position stored under it is in seconds,
     * as returned by getCurrentTimeSeconds.
     */
    String vimeoVideoUrlForSave = "";
    /**
     * Both editor and preference pairs open the same preferences file, so ExoPlayer and Vimeo
     * positions share one key space keyed by video URL.
     */
    SharedPreferences.Editor editor, editorV;
    SharedPreferences preferences, preferencesV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_wise_activities_new_lesson);
        // Views and intent values are bound before anything else, because lesson_details and the
        // players read them.
        initial_setup();

        init_audio_player();
        init_vimeo_player();

        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, 0); // 0 - for private mode
        editor = preferences.edit();

        // On a recreated activity the track choices and the position saved in onSaveInstanceState
        // are restored, so the player built next resumes there; otherwise default parameters and
        // an unset position are used.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(/* context= */ this).build();
            clearStartPosition();
        }
        // The player is built before the lesson loads so it exists when a video row is tapped; the
        // lesson request then runs asynchronously.
        initializeExoPlayer();
        lesson_details();
    }

    private void init_vimeo_player() {
        // Opens the same preferences file as onCreate does, here used for Vimeo positions.
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, 0); // 0 - for private mode
        editorV = preferencesV.edit();
        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);
    }

    private void initial_setup() {
        // The token is read under "userToken" with an empty default, and only whether it is
        // present is logged.
        SharedPreferences prefs = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        auth_token = prefs.getString("userToken", "");
        Log.e("auth_token-->", "-->" + (auth_token.isEmpty() ? "empty" : "set") + " ");
        Intent intent = getIntent();
        if (intent.hasExtra("chapter_id")) {
            chapter_id = intent.getStringExtra("chapter_id");
            Log.e("chapter_id intent-->", "-->" + chapter_id + " ");
        }
        taskSlider = findViewById(R.id.task_slider);
        // The slider never advances by itself; pages change only through swipes or tab selection.
        taskSlider.setAutoCycle(false);
        taskSlider.setIndicatorEnabled(false);
        taskSlider.setIndicatorRadius(0);


        MyAppUtils.manage_screenshot(this.getWindow());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_color_main));

        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
        tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_sub_title = findViewById(R.id.tv_page_sub_title);

        // Content stays hidden until a response with status "1" arrives.
        ll_content = findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);

        placeholder_nodata = findViewById(R.id.nodataPlaceHolder);

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);
        // A pull reloads the lesson only when MyAppUtils reports a connection; otherwise the
        // spinner is stopped at once, since no request callback will stop it.
        swipe_refresh.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(this)) {
                lesson_details();
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipe_refresh.setRefreshing(false);
            }
        });
        if (intent.hasExtra("chapter_name")) {
            String chapter_name = intent.getStringExtra("chapter_name");
            Log.e("chapter_name intent-->", "-->" + chapter_name + " ");
            tv_page_title.setText(chapter_name);
        }
        ll_subscribe_now = findViewById(R.id.ll_subscribe_now);
        // Repeated in onResume, so the subscribe banner is re-evaluated whenever the activity
        // returns to the front.
        MyAppUtils.manage_subscribe(ll_subscribe_now, this);

        rl_players = findViewById(R.id.rl_players);

        recyclerView_videos = findViewById(R.id.recyclerView_videos);

        if (intent.hasExtra("student_id")) {
            student_id = intent.getStringExtra("student_id");
            Log.e("student_id intent-->", "-->" + student_id + " ");
        }

        // Kept hidden until playVimeoVideo shows it for a Vimeo video.
        iv_fullscreen = findViewById(R.id.iv_fullscreen);
        iv_fullscreen.setVisibility(View.GONE);

    }

    /**
     * Requests the lesson with student_id, chapter_id and the token, then fills the video list,
     * tabs and slider from the JSON reply; it runs from onCreate and from every pull-to-refresh.
     */
    private void lesson_details() {
        swipe_refresh.setRefreshing(true);
        // A scalar converter makes the body arrive as a raw String, which is parsed by hand with
        // org.json below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://school.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.lesson_details(student_id, chapter_id, auth_token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());
                // Only status "0" and "1" change the screen; any other status, or a body that
                // fails to parse, leaves the views as they were and just stops the spinner.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject root = new JSONObject(response.body());
                            String status = root.getString("status");
                            String message = root.getString("message");
                            // Status "0": the server's message is shown and the no-data
                            // placeholder replaces the content.
                            if (status.equals("0")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                placeholder_nodata.setVisibility(View.VISIBLE);
                                ll_content.setVisibility(View.GONE);
                            } else if (status.equals("1")) {
                                JSONObject data = root.getJSONObject("data");

                                // A missing "videos" key or task array throws JSONException; the
                                // remaining steps are skipped and the catch below only logs it.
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

                                // The tab order must match jsonArrayList and the slider positions
                                // chosen in onTabSelected: index 0 is Reading through index 3
                                // Speaking.
                                String[] Tabnames = {"Reading", "Writing", "Listening", "Speaking"};

                                tabLayout = findViewById(R.id.tab_layout);
                                tabLayout.setVisibility(View.VISIBLE);
                                // Existing tabs are removed first so a refresh does not append a
                                // second set of four.
                                tabLayout.removeAllTabs();

                                for (int i = 0; i < 4; i++) {
                                    String days = Tabnames[i];
                                    tabLayout.addTab(tabLayout.newTab().setText(days));
                                }
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

                                ll_content.setVisibility(View.VISIBLE);

                                final List<JSONArray> jsonArrayList = new ArrayList<>();
                                jsonArrayList.add(ja_reading);
                                jsonArrayList.add(ja_writing);
                                jsonArrayList.add(ja_listening);
                                jsonArrayList.add(ja_speaking);

                                // A new adapter is set on each load, so every page is rebuilt from
                                // the fresh arrays.
                                taskSliderAdapter = new TaskSlider(jsonArrayList, play_audio);
                                taskSlider.setSliderAdapter(taskSliderAdapter);
                                // Swiping to page 2 selects tab 2; its onTabSelected then asks the
                                // slider for page 2, where it already is, and selecting the
                                // current tab again lands in the empty onTabReselected.
                                taskSlider.setCurrentPageListener(position -> {
                                    tabLayout.selectTab(tabLayout.getTabAt(position));
                                });
                                // Earlier listeners are cleared so a refresh does not register a
                                // second one on the same TabLayout.
                                tabLayout.clearOnTabSelectedListeners();
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(@NonNull TabLayout.Tab tab) {
                                        // Pages are chosen by tab label, so these labels must
                                        // match the Tabnames strings exactly; an unknown label
                                        // leaves the slider where it is.
                                        String text = tab.getText().toString();
                                        switch (text) {
                                            case "Reading":
                                                taskSlider.setCurrentPagePosition(0);
                                                break;
                                            case "Writing":
                                                taskSlider.setCurrentPagePosition(1);
                                                break;
                                            case "Listening":
                                                taskSlider.setCurrentPagePosition(2);
                                                break;
                                            case "Speaking":
                                                taskSlider.setCurrentPagePosition(3);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onTabUnselected(@NonNull TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(@NonNull TabLayout.Tab tab) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.e("e-->", "-->" + e);
                        }
                    }
                } else {
                    // A non-2xx reply shows the no-data placeholder.
                    ll_content.setVisibility(View.GONE);
                    placeholder_nodata.setVisibility(View.VISIBLE);
                }
                // Both callbacks stop the pull spinner and hide the progress bar, so the loading
                // state ends whichever way the request finishes.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure or an unreadable response hides the content and shows the
                // placeholder.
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
     * Turns each video object into a MyModel_DWA_Video and shows them in a vertical list whose
     * rows report taps through obj_pass_data.
     */
    private void populate_video_list(JSONArray ja_videos) {
        ArrayList<MyModel_DWA_Video> myModel_dwaVideos = new ArrayList<>();
        try {
            for (int j = 0; j < ja_videos.length(); j++) {
                JSONObject videoObject = ja_videos.getJSONObject(j);
                final MyModel_DWA_Video myModel_dwaVideo = new MyModel_DWA_Video();
                // optString yields an empty string for a missing key, so incomplete entries still
                // make a row; only a non-object element throws, which hides the whole list.
                myModel_dwaVideo.setVideo_id(videoObject.optString("video_id"));
                myModel_dwaVideo.setTitle(videoObject.optString("title"));
                myModel_dwaVideo.setVideo_url(videoObject.optString("video_url"));
                myModel_dwaVideo.setVideo_type(videoObject.optString("video_type"));
                myModel_dwaVideo.setDuration(videoObject.optString("duration"));
                myModel_dwaVideo.setFree(videoObject.optString("free"));

                myModel_dwaVideos.add(myModel_dwaVideo);
            }

            // An empty array hides the list rather than attaching an empty adapter.
            if (myModel_dwaVideos.size() > 0) {
                myAdapter_dwa_video = new MyAdapter_DWA_Video(getApplicationContext(), myModel_dwaVideos, obj_pass_data);
                recyclerView_videos.setAdapter(myAdapter_dwa_video);
                recyclerView_videos.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                recyclerView_videos.setVisibility(View.VISIBLE);
            } else {
                recyclerView_videos.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", "----->" + e);
            recyclerView_videos.setVisibility(View.GONE);
        }
    }

    // ---------------- ExoPLAYER CODE----------------//

    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    /**
     * Bundle keys for the player state written in onSaveInstanceState and read in onCreate.
     */
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    /**
     * Where a rebuilt player should resume: filled from the old player by updateStartPosition and
     * reset to unset by clearStartPosition.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;

    /**
     * Builds a fresh ExoPlayer wired to the player view, track selector and listeners, looking the
     * views up again on each call. It runs from onCreate, from onStart on API 24 and up when no
     * player exists, from onResume during an ExoPlayer session, and on a granted permission.
     */
    public void initializeExoPlayer() {

        debugRootView = findViewById(R.id.controls_root);
        debugTextView = findViewById(R.id.debug_text_view);
        exoplayerView = findViewById(R.id.player_view);
        exoplayerView.setControllerVisibilityListener(this);
        exoplayerView.requestFocus();
        selectTracksButton = findViewById(R.id.select_tracks_button);
        selectTracksButton.setOnClickListener(this);

        // The new selector gets the parameters kept from the last one, so track choices survive
        // player rebuilds.
        trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelectorParameters);
        lastSeenTrackGroupArray = null;

        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        player.addListener(new PlayerEventListener());
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.setPlayWhenReady(startAutoPlay);
        // Playback is set to begin as soon as the player is ready, whatever startAutoPlay held.
        player.setPlayWhenReady(true);
        exoplayerView.setPlayer(player);
        exoplayerView.setKeepScreenOn(true);
        exoplayerView.setShowShuffleButton(false);
        exoplayerView.setShowVrButton(false);
        exoplayerView.setShowNextButton(false);
        exoplayerView.setShowPreviousButton(false);
        // Only an ExoPlayer session reloads media here; before any HTML5 video is tapped the
        // player is left empty.
        if (isExoVideoSession) {
            // Example: a player released at window 0 and 42000 ms gives seekTo(0, 42000), and
            // setMediaItem is told not to reset the position so that seek holds; with an unset
            // window the item starts from its default position.
            boolean haveStartPosition = startWindow != C.INDEX_UNSET;
            if (haveStartPosition) {
                player.seekTo(startWindow, startPosition);
            }
            player.setMediaItem(MediaItem.fromUri(Uri.parse(exoVideoUrlForSave)), !haveStartPosition);
            player.prepare();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent on this instance drops the player and its saved position, so the next build
        // starts fresh.
        super.onNewIntent(intent);
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 24 the activity can stay visible while paused in multi-window mode, so the
        // player lives from onStart to onStop there; older versions use onResume and onPause
        // instead.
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
        // releasePlayer stores the position first, so onStart can rebuild at the same spot.
        if (Util.SDK_INT > 23) {
            if (exoplayerView != null) {
                exoplayerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * @param requestCode  The request code passed in requestPermissions
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted and nothing is done; otherwise
        // only the first result decides: granted builds the player, denied closes the activity.
        if (grantResults.length == 0) {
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
        // The live selector parameters and player position are pulled into the fields before they
        // are written, otherwise the bundle would hold values from the last release.
        super.onSaveInstanceState(outState);
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view handles keys first, so media keys control playback; unhandled keys fall
        // through to the activity.
        return exoplayerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // The dialog opens only from the track button, only when none is already open and only
        // when the selector has tracks to offer.
        if (view == selectTracksButton
                && !isShowingTrackSelectionDialog
                && TrackSelectionDialog.willHaveContent(trackSelector)) {
            isShowingTrackSelectionDialog = true;
            TrackSelectionDialog.createForTrackSelector(
                    trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false)
                    .show(getSupportFragmentManager(), /* tag= */ null);
        }
    }

    // StyledPlayerControlView.VisibilityListener implementation

    @Override
    public void onVisibilityChange(int visibility) {
        // Keeps the extra controls in step with the player's own controller.
        debugRootView.setVisibility(visibility);
    }

    // Internal methods

    protected void releasePlayer() {
        // Records position and play state before releasing; setting player to null is what tells
        // onStart and onResume a new player is needed.
        if (player != null) {
            updateStartPosition();
            player.release();
            player = null;
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // Negative content positions are clamped to 0.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    protected void clearStartPosition() {
        // INDEX_UNSET makes initializeExoPlayer skip its seek, and TIME_UNSET marks that no
        // specific position is wanted.
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    // User controls

    private void showControls() {
        debugRootView.setVisibility(View.VISIBLE);
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateButtonVisibility() {
        // Disabled while no player exists or the selector has nothing to choose from.
        selectTracksButton.setEnabled(player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    /**
     * Reacts to state and track changes of the ExoPlayer built in initializeExoPlayer.
     */
    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }
            try {
                // The screen stays on only while buffering or ready; idle and ended let it sleep.
                exoplayerView.setKeepScreenOn(!(playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibility();
            // The check runs only when the player reports a different track group array object, so
            // the same set does not raise the toasts again.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // A toast is shown when video or audio tracks exist but none of them can be
                    // played on this device.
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

    /**
     * Slider adapter with four pages, page i built from jsonArrays.get(i); the list must therefore
     * hold at least four arrays.
     */
    public class TaskSlider extends SliderViewAdapter<TaskSlider.SliderAdapterVH> {
        List<JSONArray> jsonArrays;
        play_audio play_audio;

        public TaskSlider(List<JSONArray> jsonObjects, play_audio play_audio) {
            this.jsonArrays = jsonObjects;
            this.play_audio = play_audio;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_slider, parent, false);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            try {
                // Comparing the serialized form to "[]" detects an array with no elements.
                if ((jsonArrays.get(position).toString()).equals("[]")) {
                    viewHolder.recyclerView.setVisibility(View.GONE);
                    viewHolder.no_dataPlaceHolder.setVisibility(View.VISIBLE);
                } else {
                    ArrayList<MyModel_Task> myModel_tasks = new ArrayList<>();
                    try {
                        for (int j = 0; j < (jsonArrays.get(position)).length(); j++) {
                            JSONObject videoObject = jsonArrays.get(position).getJSONObject(j);
                            final MyModel_Task myModel_task = new MyModel_Task();
                            myModel_task.setTask_id(videoObject.optString("task_id"));
                            myModel_task.setTitle(videoObject.optString("title"));
                            myModel_task.setLesson_id(videoObject.optString("lesson_id"));
                            myModel_task.setTask_type(videoObject.optString("task_type"));
                            myModel_task.setTask_type_label(videoObject.optString("task_type_label"));
                            myModel_task.setFile_question(videoObject.optString("file_question"));
                            myModel_task.setFile_answer(videoObject.optString("file_answer"));
                            myModel_task.setFile_audio(videoObject.optString("file_audio"));
                            myModel_task.setPhone(videoObject.optString("phone"));
                            myModel_task.setIs_complete(videoObject.optString("is_complete"));

                            // optJSONArray gives null when the key is missing or not an array, and
                            // that null is stored as is.
                            JSONArray uploaded_files = videoObject.optJSONArray("uploaded_files");
                            myModel_task.setUploaded_files(uploaded_files);

                            myModel_tasks.add(myModel_task);
                        }
                        if (myModel_tasks.size() > 0) {
                            // The adapter receives the activity's shared play_audio, the same
                            // instance this slider was built with, so a task row can start audio
                            // in the activity's player.
                            MyAdapter_DWATasks myAdapterTaskDwa = new MyAdapter_DWATasks(DaysDetailsActivity.this, myModel_tasks, DaysDetailsActivity.this.play_audio);
                            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(DaysDetailsActivity.this, RecyclerView.VERTICAL, false));
                            viewHolder.recyclerView.setAdapter(myAdapterTaskDwa);
                            viewHolder.recyclerView.setVisibility(View.VISIBLE);
                            viewHolder.no_dataPlaceHolder.setVisibility(View.GONE);
                        } else {
                            viewHolder.recyclerView.setVisibility(View.GONE);
                            viewHolder.no_dataPlaceHolder.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "----->Error Message : " + e.getMessage() + "  Error   : " + e);
                        viewHolder.recyclerView.setVisibility(View.GONE);
                        viewHolder.no_dataPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Fixed at four to match the tabs, whatever the size of the list passed in.
            return 4;
        }

        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
            View itemView;
            RelativeLayout no_dataPlaceHolder;
            RecyclerView recyclerView;

            public SliderAdapterVH(View itemView) {
                super(itemView);
                this.itemView = itemView;
                recyclerView = itemView.findViewById(R.id.recyclerView);
                no_dataPlaceHolder = itemView.findViewById(R.id.nodataPlaceHolder);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
    }

    public class pass_data {
        public pass_data() {

        }

        /**
         * Called from the video list with the tapped video. It updates the header and reveals the
         * player area, stores the outgoing video's position, then starts the new one in the player
         * its type calls for.
         */
        public void pass_video_data(MyModel_DWA_Video myModel_dwaVideo) {
            tv_page_sub_title.setText("Now Playing : " + myModel_dwaVideo.getTitle());
            tv_page_sub_title.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInLeft)
                    .duration(1000)
                    .playOn(tv_page_sub_title);
            rl_players.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(1000)
                    .playOn(rl_players);


            // The outgoing position is saved before the URL fields below are overwritten.
            // Saving afterwards would file the old position under the new video's key. The Exo
            // position is saved only while it is actually playing, so a paused video keeps
            // whatever was saved for it earlier.
            if (player.isPlaying()) {
                Log.e("CurrentPosition-->", "click_item" + player.getCurrentPosition() + " ");
                saveVideoProgress(exoVideoUrlForSave, player.getCurrentPosition());
            }
            try {
                // Vimeo is paused on every switch, whichever player the new video uses; any
                // exception is logged and ignored.
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib-->", "pause() ");
            } catch (Exception e) {
                Log.e("vimeoPlayerLib-->", "pause()" + e + " ");
            }
            // The outgoing Vimeo position, in seconds, is saved under the old URL before that URL
            // is replaced.
            if (isVimeoVideoSession) {
                try {
                    saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both keys take the new URL; the session flags set by the play methods decide which
            // one is read and written later.
            exoVideoUrlForSave = myModel_dwaVideo.getVideo_url();
            vimeoVideoUrlForSave = myModel_dwaVideo.getVideo_url();

            // Types are matched case-insensitively: "h" or "html5" goes to ExoPlayer, "v" or
            // "vimeo" to the Vimeo view.
            if (myModel_dwaVideo.getVideo_type().equalsIgnoreCase("h")
                    || (myModel_dwaVideo.getVideo_type().equalsIgnoreCase("html5"))) {
                playHTML5VideoInExo(myModel_dwaVideo);
            } else if (myModel_dwaVideo.getVideo_type().equalsIgnoreCase("v")
                    || (myModel_dwaVideo.getVideo_type().equalsIgnoreCase("vimeo"))) {
                playVimeoVideo(myModel_dwaVideo);
            } else if ((myModel_dwaVideo.getVideo_type().equalsIgnoreCase("y"))) {
            } else if ((myModel_dwaVideo.getVideo_type().equalsIgnoreCase("youtube"))) {
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // Recoverable failures get the library's resolution dialog with request code 1; others
        // show a toast naming the result.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format("There was an error initializing the YoutubePlayer (%1$s)", error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the saved ExoPlayer position for a URL, or 0 when none is stored; values are
     * milliseconds held as a float.
     */
    public float checkVideoProgress(String videourl) {
        float pastPos = 0f;
        pastPos = preferences.getFloat(videourl, 0f);
        Log.e("checkVideoProgress-->",pastPos+" ");
        return pastPos;
    }

    /**
     * Stores a position under the URL with apply, which updates memory at once and writes to disk
     * in the background. Example: 90000 ms is stored as 90000.0f and later seeked to as 90000 ms,
     * 1 min 30 s; a float holds whole milliseconds exactly up to 16777216, about 4 h 40 min.
     */
    public void saveVideoProgress(String videourl, float seconds) {
        Log.e("savevideourl-->",videourl+" ");
        Log.e("saveVideoProgress-->",seconds+" ");
        Log.e("saving-->",seconds+" ");
        editor = preferences.edit();
        editor.putFloat(videourl, seconds);
        editor.apply();
    }

    /**
     * Reads the same store as checkVideoProgress, but the values are Vimeo seconds; 0 when nothing
     * is saved, so playback starts at the beginning.
     */
    public float checkVideoProgressV(String videourl) {
        float pastPos = 0f;
        pastPos = preferencesV.getFloat(videourl, 0f);
        Log.e("checkVideoProgressV-->",pastPos+" ");
        return pastPos;
    }

    /**
     * Writes a Vimeo position in seconds under the URL; an entry made by saveVideoProgress for the
     * same URL is overwritten, since both share one file.
     */
    public void saveVideoProgressVimeo(String videourl, float seconds) {
        Log.e("sVideoProgVimeoLib-->",seconds+" ");
        Log.e("savingVimeoLib-->",seconds+" ");
        editorV = preferencesV.edit();
        editorV.putFloat(videourl, seconds);
        editorV.apply();
    }
    @Override
    protected void onDestroy() {
        // Pauses the Vimeo view as the activity is destroyed; any exception is logged.
        super.onDestroy();
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->", "onDestroy()in onDestroy");
        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "onDestroy()" + e + " ");
        }
    }

    @Override
    protected void onPause() {
        // Pauses Vimeo, then saves whichever session is active: ExoPlayer only while it is
        // playing, Vimeo whenever its session flag is set.
        super.onPause();
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib-->", "pause()in onPause");
        } catch (Exception e) {
            Log.e("vimeoPlayerLib-->", "pause()" + e + " ");
        }
        if (isExoVideoSession) {
            if (player.isPlaying()) {
                Log.e("CurrentPosition-->", "onpause" + player.getCurrentPosition() + " ");
                saveVideoProgress(exoVideoUrlForSave, player.getCurrentPosition());
            }
            // Before API 24 the player is released here rather than in onStop, matching the
            // rebuild in onResume.
            if (Util.SDK_INT <= 23) {
                if (exoplayerView != null) {
                    exoplayerView.onPause();
                }
                releasePlayer();
            }
        }
        if (isVimeoVideoSession) {
            try {
                Log.e("CurrentPosition--fulls>", vimeoPlayerLib.getCurrentTimeSeconds() + " ");
                saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
            } catch (Exception e) {
                Log.e("Exception-->", e + " ");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribe state is re-applied each time the activity returns to the front.
        MyAppUtils.manage_subscribe(ll_subscribe_now, this);
        if (isExoVideoSession) {
            // Rebuilds the player when it was released in onPause on API 23 and below, or is
            // missing for any other reason; initializeExoPlayer then reloads exoVideoUrlForSave at
            // the position releasePlayer stored.
            if (Util.SDK_INT <= 23 || player == null) {
                initializeExoPlayer();
                if (exoplayerView != null) {
                    exoplayerView.onResume();
                }
            }
        }
        if (isVimeoVideoSession) {
            // Vimeo resumes from the seconds saved in onPause, with volume back to full, undoing
            // the mute the ready listener applies when the window is hidden.
            vimeoPlayerLib.seekTo(checkVideoProgressV(vimeoVideoUrlForSave));
            vimeoPlayerLib.setVolume(1f);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The ExoPlayer position is saved only when it is playing; a paused one keeps its
            // earlier entry.
            if (player.isPlaying()) {
                Log.e("CurrentPosition--back>", player.getCurrentPosition() + " ");
                saveVideoProgress(exoVideoUrlForSave, player.getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vimeoPlayerLib.pause();
            Log.e("vimeoPlayerLib--onBac>", "pausereset ");
        } catch (Exception e) {
            Log.e("Exception--onBac>", e + " ");
        }
        Log.e("CurrentPosition--onBac>", vimeoPlayerLib.getCurrentTimeSeconds() + " ");
        if (isVimeoVideoSession) {
            try {
                saveVideoProgressVimeo(vimeoVideoUrlForSave, vimeoPlayerLib.getCurrentTimeSeconds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (JcPlayerView.isPlaying()) {
                JcPlayerView.kill();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Calls the base back handling directly, so none of the saving and audio teardown in
     * onBackPressed runs.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Switches the screen to ExoPlayer and loads the chosen URL. exoVideoUrlForSave already holds
     * this URL when it runs, so the lookup finds this video's own saved position in milliseconds,
     * or 0.
     */
    private void playHTML5VideoInExo(MyModel_DWA_Video myModel_dwaVideo) {
        isExoVideoSession = true;
        isVimeoVideoSession = false;
        exoplayerView.setVisibility(View.VISIBLE);
        vimeoPlayerLib.setVisibility(View.GONE);
        List<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(0, MediaItem.fromUri(Uri.parse(myModel_dwaVideo.getVideo_url())));
        player.setMediaItem(mediaItems.get(0));
        try {
            long seek_pos = (long) checkVideoProgress(exoVideoUrlForSave);
            Log.e("seek_pos","exo--> "+seek_pos);
            player.seekTo((long) checkVideoProgress(exoVideoUrlForSave));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The seek is issued before prepare, so the player prepares at the stored position.
        player.prepare();
        player.setPlayWhenReady(true);
        player.play();
    }

    /**
     * Switches the screen to the Vimeo view and loads the video whose numeric id
     * VideoConfig.extractVimeoId pulls from the URL. A non-numeric id makes parseInt throw, which
     * is logged, and the listeners below are then not attached.
     */
    private void playVimeoVideo(MyModel_DWA_Video myModel_dwaVideo) {
        isExoVideoSession = false;
        isVimeoVideoSession = true;
        vimeoPlayerLib.setVisibility(View.VISIBLE);
        exoplayerView.setVisibility(View.GONE);
        try {
            String vimeo_video_id = VideoConfig.extractVimeoId(myModel_dwaVideo.getVideo_url());
            vimeoPlayerLib.initialize(true, Integer.parseInt(vimeo_video_id), "");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeo_video_id));
            vimeoPlayerLib.addErrorListener((message, method, name) -> {
                Log.e("message-->", message + " ");
                Log.e("method-->", method + " ");
                Log.e("name-->", name + " ");
            });
            // When the player is ready it seeks to the saved seconds; if the window is not on
            // screen it pauses, mutes and saves the position instead of playing.
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTracks) {
                    Log.e("title-->", title + " ");
                    Log.e("duration-->", duration + " ");
                    try {
                        vimeoPlayerLib.seekTo(checkVideoProgressV(vimeoVideoUrlForSave));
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("CVPro-->",checkVideoProgressV(vimeoVideoUrlForSave)+" ");
                    } catch (Exception e) {
                        // If the seek or play fails, the video is put back to its start.
                        vimeoPlayerLib.seekTo(0);
                        Log.e("Exception-->", e + " ");
                    }
                }
                @Override
                public void onInitFailed() {
                    Log.e("onInitFailed-->", " ");
                }
            });
            vimeoPlayerLib.setFullscreenVisibility(false);
        } catch (Exception e) {
            Log.e("Exception-->",e+" ");
        }
        // The fullscreen button appears with the Vimeo video, and each tap on the player shows it
        // again for 3000 ms.
        iv_fullscreen.setVisibility(View.VISIBLE);
        vimeoPlayerLib.setOnClickListener(v -> {
            iv_fullscreen.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> iv_fullscreen.setVisibility(View.GONE), 3000);
        });
        iv_fullscreen.setOnClickListener(v -> {
            // Opens the fullscreen player with type "v" and this video's URL.
            Intent intent = new Intent(getApplicationContext(), FullScreenQVVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("videoType", "v");
            intent.putExtra("videoUrl", myModel_dwaVideo.getVideo_url());
            startActivity(intent);
        });
    }

    public class play_audio {
        /**
         * Plays a task's audio as a one-item playlist titled with the task title and shows the
         * audio bar; does nothing if the view was not found.
         */
        public void play_audio_init(MyModel_Task myModel_task) {
            if (JcPlayerView != null) {
                ArrayList<JcAudio> jcAudios = new ArrayList<>();
                jcAudios.add(JcAudio.createFromURL("url audio", "" + myModel_task.getFile_audio()));
                JcPlayerView.initWithTitlePlaylist(jcAudios, myModel_task.getTitle());
                JcPlayerView.playAudio(jcAudios.get(0));
                JcPlayerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound in init_audio_player and hidden until play_audio_init shows it.
     */
    JcPlayerView JcPlayerView;

    private void init_audio_player() {
        JcPlayerView = findViewById(R.id.JcPlayerView);
        JcPlayerView.setVisibility(View.GONE);

        // This activity receives the player's events, which hide the bar on completion or error.
        JcPlayerView.setJcPlayerManagerListener(this);

    }

    @Override
    public void onPreparedAudio(JcStatus jcStatus) {
    }

    @Override
    public void onCompletedAudio() {
        // Hides the bar once the track ends, returning the layout to how it was before audio
        // started.
        JcPlayerView.setVisibility(View.GONE);
    }

    @Override
    public void onPaused(JcStatus jcStatus) {
    }

    @Override
    public void onContinueAudio(JcStatus jcStatus) {
        // When an audio which was paused continue to play.
    }

    @Override
    public void onPlaying(JcStatus jcStatus) {
    }

    @Override
    public void onTimeChanged(JcStatus jcStatus) {
    }

    @Override
    public void onStopped(JcStatus jcStatus) {
        //Called when the audio was stopped.
    }

    @Override
    public void onJcpError(Throwable throwable) {
        // A playback error also hides the bar.
        JcPlayerView.setVisibility(View.GONE);
    }
}
