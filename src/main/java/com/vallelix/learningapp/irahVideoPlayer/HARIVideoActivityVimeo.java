/*
 * Plays a chapter's videos in an embedded Vimeo player and remembers where each one stopped.
 * onCreate wires the views and then get_chapter_data fetches the chapter, builds MyModel_HariVideo
 * items and hands them, with the pass_data callback, to MyAdapter_HariVideo. The adapter calls
 * pass_video_data when a free row is tapped or the first row binds. That call saves the previous
 * video's position, switches current_video_url and calls playVimeoVideo, which seeks to the stored
 * position once the player is ready. Positions are kept in shared preferences as float seconds
 * keyed by video URL. They are written on switch, pause and back, and read on ready and resume.
 */
package com.vallelix.learningapp.irahVideoPlayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.button.MaterialButton;
import com.vallelix.learningapp.Activities.FeedbackActivity;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.Activities.NoDataActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Utils.VideoConfig;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HARIVideoActivityVimeo extends AppCompatActivity {
    Button orientation_button;
    VimeoPlayerView vimeoPlayerLib;
    /**
     * Callback handed to the adapter. As an inner class it reads and changes this activity's
     * player, title view and current_video_url.
     */
    pass_data pass_data = new pass_data();
    /**
     * URL of the selected video. It is the preferences key for saved progress and the videoUrl
     * extra for the full-screen screen, and it keeps its initial value until pass_video_data first
     * runs.
     */
    String current_video_url = "";
    TextView tv_video_name;
    /**
     * Store read by checkVideoProgressVimeo and written through editor by saveVideoProgressVimeo.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private ProgressBar progressBar;
    //material buttons
    MaterialButton mBtn_1, mBtn_2, mBtn_3;
    //recyclerView
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hari_video_activity_vimeo);

        // init must run before get_chapter_data because the response callback uses progressBar and
        // recyclerView. initializePlayer must set vimeoPlayerLib before the adapter can start
        // playback during its first bind.
        init();
        initializePlayer();
        get_chapter_data();
    }

    public void init() {
        MyAppUtils.manage_screenshot(this.getWindow());
        MyAppUtils.setStatusBarColorBlack(this.getWindow(), getApplicationContext());
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, 0);
        editor = preferences.edit();
        progressBar = findViewById(R.id.progressBar);
        //progress bar
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
        //recyclerView
        recyclerView = findViewById(R.id.recyclerView);
        //tv
        tv_video_name = findViewById(R.id.tv_video_name);
        mBtn_1 = findViewById(R.id.mBtn_1);
        mBtn_1.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), NoDataActivity.class)));
        //shares the app referral link
        mBtn_2 = findViewById(R.id.mBtn_2);
        mBtn_2.setOnClickListener(view -> MyAppUtils.shareAppReferralLink(HARIVideoActivityVimeo.this));

        mBtn_3 = findViewById(R.id.mBtn_3);
        mBtn_3.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), FeedbackActivity.class)));
        //full screen btn
        orientation_button = findViewById(R.id.orientation_button);
        // Pauses inline playback before opening the full-screen screen so the inline player stops
        // while it runs. The try also covers a player that has not been set up yet.
        findViewById(R.id.orientation_button).setOnClickListener(view -> {
            Log.e("orientation", "--->clicked");

            try {
                if (vimeoPlayerLib.getPlayerState().equals(PlayerState.PLAYING)) {
                    vimeoPlayerLib.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(getApplicationContext(), FullScreenVideoPlayerActivity.class);
            intent.putExtra("videoUrl", current_video_url);
            // The URL goes with type "v" and isdownVideo false; FullScreenVideoPlayerActivity
            // decides what these extras select.
            intent.putExtra("videoType", "v");
            intent.putExtra("isdownVideo", false);

            startActivity(intent);

        });
    }

    /**
     * Only looks up the player view; the player itself is initialized per video in playVimeoVideo.
     * The preferences and editor lookups repeat those in init and give the same store.
     */
    public void initializePlayer() {
        preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, 0);
        editor = preferences.edit();
        //init vimeo player
        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);
    }

    /**
     * Fetches the chapter named by the chapter_id intent extra, using the stored auth token. The
     * scalars converter returns the body as a raw string, which is parsed here with JSONObject. An
     * HTTP error, status "0", an empty or missing video_list, or a network failure each show a
     * toast and finish the activity. Status "1" with videos fills the list. Any other status, a
     * null body or unparsable JSON only hides the spinner.
     */
    private void get_chapter_data() {

        progressBar.setVisibility(View.VISIBLE);
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://courses.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        final Call<String> call = api.get_chapter_data(getIntent().getStringExtra("chapter_id"), MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsnobject = new JSONObject(response.body());
                            String currentString = jsnobject.getString("status");
                            String currentString1 = jsnobject.getString("message");

                            // For status "0" the server's own message is shown before closing.
                            if (currentString.equals("0")) {
                                Toast.makeText(getApplicationContext(), currentString1, Toast.LENGTH_LONG).show();
                                finish();
                            } else if (currentString.equals("1")) {
                                JSONObject jsonObject_data = jsnobject.getJSONObject("data");
                                ArrayList<MyModel_HariVideo> dataModelArrayList = new ArrayList<>();

                                try {
                                    // optJSONArray returns null when video_list is absent, so
                                    // length() throws and the inner catch treats that as no data.
                                    // The array is looked up again on each pass.
                                    for (int m = 0; m < jsonObject_data.optJSONArray("video_list").length(); m++) {
                                        JSONObject jsonObject_questions = jsonObject_data.optJSONArray("video_list").getJSONObject(m);
                                        MyModel_HariVideo surahVideoModel = new MyModel_HariVideo();
                                        //id
                                        surahVideoModel.setVideo_id(jsonObject_questions.optString("id"));
                                        surahVideoModel.setTitle(jsonObject_questions.optString("title"));
                                        surahVideoModel.setVideo_url(jsonObject_questions.optString("video_url"));
                                        surahVideoModel.setVideo_type(jsonObject_questions.optString("video_type"));
                                        surahVideoModel.setDuration(jsonObject_questions.optString("duration"));
                                        // The adapter reads free as "on" (playable) or "off"
                                        // (premium). Any other value gives a row that plays
                                        // nothing when tapped.
                                        surahVideoModel.setFree(jsonObject_questions.optString("free"));

                                        surahVideoModel.setImage(jsonObject_questions.optString("thumbnail"));
                                        dataModelArrayList.add(surahVideoModel);
                                    }

                                    // Setting the adapter lets the first bound row start playback
                                    // at once through pass_data if that row is free.
                                    if (dataModelArrayList.size() > 0) {
                                        MyAdapter_HariVideo myAdapter_surahVideo = new MyAdapter_HariVideo(HARIVideoActivityVimeo.this, dataModelArrayList, pass_data);
                                        recyclerView.setAdapter(myAdapter_surahVideo);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                        recyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                                        finish();
                                    }

                                } catch (Exception e) {
                                    Log.e("Exception", "----->" + e);
                                    Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("ee-->", "-->" + e);
                        }
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                    finish();
                }

                // Every onResponse path reaches this line, including those that already called
                // finish.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("t-->", "-->" + t);

                // A network failure hides the spinner, shows "No data" and closes the screen.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    public class pass_data {
        /**
         * Entry point the adapter uses to switch videos. It logs the item, stores the old video's
         * progress, makes the new one current, fades in its title and loads it through
         * playVimeoVideo.
         */
        public void pass_video_data(MyModel_HariVideo video_data) {
            Log.e("getVideo_id-->", "------------------------------->" + video_data.getVideo_id());
            Log.e("getTitle-->", "------------------------------->" + video_data.getTitle());
            Log.e("getVideo_url-->", "------------------------------->" + video_data.getVideo_url());
            Log.e("getVideo_type-->", "------------------------------->" + video_data.getVideo_type());
            Log.e("getFree-->", "------------------------------->" + video_data.getFree());
            Log.e("getDuration-->", "------------------------------->" + video_data.getDuration());
            Log.e("getImage-->", "------------------------------->" + video_data.getImage());

            try {
                // Save the old video's position before current_video_url is replaced below. Saving
                // after the switch would store it under the new video's key. It is saved if the
                // old video was playing or paused.
                if (vimeoPlayerLib.getPlayerState().equals(PlayerState.PLAYING)
                        || vimeoPlayerLib.getPlayerState().equals(PlayerState.PAUSED)) {
                    vimeoPlayerLib.pause();
                    saveVideoProgressVimeo(current_video_url, vimeoPlayerLib.getCurrentTimeSeconds());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            current_video_url = video_data.getVideo_url();
            tv_video_name.setText(video_data.getTitle());
            tv_video_name.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).playOn(tv_video_name);
            playVimeoVideo(video_data);
        }
    }

    /**
     * Turns the URL into a numeric Vimeo id through VideoConfig.extractVimeoId, then initializes
     * the player and loads the video with that id. A non-numeric id throws NumberFormatException,
     * caught below, which leaves the player visible with nothing loaded. Each call adds another
     * error listener and ready listener to the same view, and listeners added by earlier calls are
     * not removed here.
     */
    private void playVimeoVideo(MyModel_HariVideo video_data) {
            String fetchedVals = "";

            vimeoPlayerLib.setVisibility(View.VISIBLE);
            try {
                fetchedVals = VideoConfig.extractVimeoId(video_data.getVideo_url());
                vimeoPlayerLib.initialize(true, Integer.parseInt(fetchedVals), "");
                vimeoPlayerLib.loadVideo(Integer.parseInt(fetchedVals));

                vimeoPlayerLib.addErrorListener((message, method, name) -> {
                    Log.e("message-->", "" + message);
                    Log.e("method-->", "" + method);
                    Log.e("name-->", "" + name);
                });

                vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                    @Override
                    public void onReady(String s, float v, TextTrack[] textTracks) {
                        Log.e("title-->", "" + s);
                        Log.e("duration-->", "" + v);
                        try {
                            // current_video_url is read when ready fires, not when loading began.
                            // So after a quick second switch, the seek uses the newer URL's
                            // position.
                            vimeoPlayerLib.seekTo(checkVideoProgressVimeo(current_video_url));
                            if (getWindow().getDecorView().getRootView().isShown()) {
                                vimeoPlayerLib.play();
                                Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                            } else {
                                Log.e("isShown-->", "isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                                vimeoPlayerLib.pause();

                                vimeoPlayerLib.setVolume(0);
                                vimeoPlayerLib.invalidate();

                                try {
                                    saveVideoProgressVimeo(current_video_url, vimeoPlayerLib.getCurrentTimeSeconds());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("CVPro-->", "" + checkVideoProgressVimeo(current_video_url));
                        } catch (Exception e) {
                            vimeoPlayerLib.seekTo(0);
                            Log.e("Exception-->", "" + e);
                        }
                    }

                    @Override
                    public void onInitFailed() {
                        Log.e("onInitFailed-->", "");
                    }
                });
                vimeoPlayerLib.setFullscreenVisibility(true);
            } catch (Exception e) {
                Log.e("Exception-->", "" + e);
            }
    }

    //Video progress
    public float checkVideoProgressVimeo(String video_url) {
        //if the key is not found then:
        float defaultValue = 0;
        // Returns the seconds stored for this URL, or 0 when nothing was saved, so a first viewing
        // starts from the beginning. For example, after saving 42.5 for a URL, this returns 42.5
        // for it.
        float videoProgress = preferences.getFloat(video_url, defaultValue);
        Log.e("VideoProgressVimeo-->", "" + videoProgress);
        return videoProgress;
    }

    /**
     * Overwrites any earlier value under the URL key. apply writes to disk in the background, but
     * a read right after still sees the new value in memory.
     */
    public void saveVideoProgressVimeo(String videoUrl, float currentProgress) {
        Log.e("savingVimeoLib-->", "" + currentProgress);
        editor = preferences.edit();
        editor.putFloat(videoUrl, currentProgress);
        editor.apply();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and save sit in separate try blocks, so the save still runs if pause throws. The
        // time is read after pausing, so the saved value is where playback stopped.
        try {
            vimeoPlayerLib.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            saveVideoProgressVimeo(current_video_url, vimeoPlayerLib.getCurrentTimeSeconds());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Returns to the saved position, unmuted, after coming back. Before any video is
            // chosen, this looks up the "" key.
            vimeoPlayerLib.seekTo(checkVideoProgressVimeo(current_video_url));
            // Undoes the mute that onReady applies when a video becomes ready while the window is
            // hidden.
            vimeoPlayerLib.setVolume(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and the activity starts finishing, then the position is
        // saved; onPause saves it again as the screen leaves.
        super.onBackPressed();

        try {
            vimeoPlayerLib.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            saveVideoProgressVimeo(current_video_url, vimeoPlayerLib.getCurrentTimeSeconds());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
