/*
 * Plays one lesson video, chosen from the VideosModel passed in the launching intent, either
 * through ExoPlayer (for "h"/"html5" videos and for any already downloaded file) or through an
 * embedded Vimeo player. Around the video it shows the lesson's title, rating, index, lecture
 * notes, favourite toggle and download controls. Control runs from onCreate through init, which
 * binds views and configures PRDownloader, to initializePlayers, which builds a fresh ExoPlayer
 * and then calls pass_data.pass_video_data to fill the screen and pick the playback path.
 * Lifecycle callbacks save the current position per video through MyAppUtils and release the
 * ExoPlayer; any later onStart or onResume that finds the player null rebuilds it and reruns that
 * whole path. The video_seek and refresh inner objects are handed to list adapters so index
 * entries and notes can move the active player and reload the notes.
 */
package com.vallelix.learningapp.irahVideoPlayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Status;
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
import com.google.android.material.card.MaterialCardView;
import com.vallelix.learningapp.Activities.FullScreenLessonPlayerActivity;
import com.vallelix.learningapp.Activities.TrackSelectionDialog;
import com.vallelix.learningapp.MyDownloads.DatabaseClient;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Utils.VideoConfig;
import com.vallelix.learningapp.Videos.IndexList.VideoIndexAdapter;
import com.vallelix.learningapp.Videos.IndexList.VideoIndexModel;
import com.vallelix.learningapp.Videos.LectureNote.AddLectureNoteActivity;
import com.vallelix.learningapp.Videos.LectureNote.LectureNoteAdapter;
import com.vallelix.learningapp.Videos.LectureNote.LectureNoteModel;
import com.vallelix.learningapp.Videos.VideosModel;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The activity is its own click listener for the track selection button and the controller
 * visibility listener of the player view, whose visibility it mirrors onto the controls root.
 */
public class HARIVideoActivityNew extends AppCompatActivity
        implements View.OnClickListener, StyledPlayerControlView.VisibilityListener {
    TextView instructor;
    Button orientation_button;
    MaterialCardView mcv_delete;
    TextView summary;
    TextView chapter_name;
    ImageView iv_favourite;
    /**
     * preferencesExo and preferencesV are both opened from the same Helpers.SHARED_PREF file in
     * init, so their editors write to one store.
     */
    SharedPreferences.Editor editorExo;
    SharedPreferences preferencesExo;

    SharedPreferences preferencesV;
    SharedPreferences.Editor editorV;
    /**
     * mcv_down starts a download and turns green once the file is on disk; mcv_pause replaces it
     * while a download runs and pauses that download when tapped.
     */
    MaterialCardView mcv_down;
    MaterialCardView mcv_pause;
    /**
     * Filled by the progress listener in download_video with a line built from bytes received and
     * total bytes.
     */
    TextView tv_down_progress;

    LinearLayout ll_add_note;


    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate when the
     * activity is recreated.
     */
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";


    protected StyledPlayerView exoplayerView;
    protected LinearLayout debugRootView;
    protected TextView debugTextView;
    protected SimpleExoPlayer player;

    /**
     * Streaming URL of the current lesson; besides feeding ExoPlayer, it is the key under which
     * the ExoPlayer position is saved and read back through MyAppUtils.
     */
    String current_video_url = "";

    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Track groups last checked for unsupported video or audio; compared by reference in
     * onTracksChanged and reset to null whenever a player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Start state captured by updateStartPosition before each release and written to the instance
     * state bundle; clearStartPosition resets these fields to their unset values.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;

    /**
     * pass_data fills the screen for a model, video_seek is given to the index and note adapters
     * to seek the active player, and refresh lets the note adapter reload the notes.
     */
    pass_data pass_data = new pass_data();
    video_seek video_seek = new video_seek();
    refresh refresh = new refresh();

    // Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hari_video_activity_new);
        // init has to run first because it binds the views and sets dirPath, both of which
        // pass_video_data relies on when initializePlayers calls it.
        init();
        // On recreation the saved track selector parameters and start state are restored; on a
        // fresh start default parameters are built from this context and the start state is
        // cleared.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(/* context= */ this);
            trackSelectorParameters = builder.build();
            clearStartPosition();
        }

        // videosModel has to be read before initializePlayers, since that call ends in
        // pass_video_data, which dereferences the model throughout.
        videosModel = (VideosModel) getIntent().getSerializableExtra("videosModel");
        initializePlayers();

        // Fetches the notes once here; onResume requests them again each time the activity returns
        // to the front, for example after AddLectureNoteActivity closes.
        lecture_note();
    }

    /**
     * Android calls this only when the activity handles orientation changes itself instead of
     * being recreated. It swaps the full-screen button to the exit icon in landscape and back in
     * portrait, leaving any other orientation value untouched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation_button.setBackground(getResources().getDrawable(R.drawable.hari_video_baseline_fullscreen_exit_white_24dp));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation_button.setBackground(getResources().getDrawable(R.drawable.hari_video_baseline_fullscreen_white_24dp));
        }
    }

    /**
     * Shows the add-note bar and wires it to open AddLectureNoteActivity with the current position
     * as an HH:MM:SS string and the video id. It needs a network connection and refuses while the
     * active player is playing.
     */
    private void handle_add_note() {
        ll_add_note.setVisibility(View.VISIBLE);

        ll_add_note.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                // isVideoSessionV is set to true only by playVimeoOnLib, so a downloaded Vimeo
                // lesson, which plays in ExoPlayer, takes the ExoPlayer branch below.
                if (isVideoSessionV) {
                    Log.e("-->", "--->" + MyAppUtils.convertMilliToHHMMSS((long) (vimeoPlayerLib.getCurrentTimeSeconds() * 1000f)));
                    if (vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING) {
                        Toasty.info(getApplicationContext() , "Pause video where you want to add the note").show();

                    } else {
                        Intent intent = new Intent(getApplicationContext() , AddLectureNoteActivity.class);
                        // The float seconds are cast to long before the multiplication, so only
                        // whole seconds survive: 12.7 s becomes 12 and then 12000 ms before
                        // formatting, while the log line above keeps the fraction as 12700 ms.
                        intent.putExtra("video_index" , MyAppUtils.convertMilliToHHMMSS((long) vimeoPlayerLib.getCurrentTimeSeconds()*1000));
                        intent.putExtra("video_id" , video_id);
                        startActivity(intent);
                    }
                } else {
                    Log.e("-->", "--->" + MyAppUtils.convertMilliToHHMMSS(player.getCurrentPosition()));
                    if (player.isPlaying()) {
                        Toasty.info(getApplicationContext() , "Pause video where you want to add the note").show();
                    } else {
                        Intent intent = new Intent(getApplicationContext() , AddLectureNoteActivity.class);
                        // ExoPlayer already reports milliseconds, so its position is formatted
                        // directly.
                        intent.putExtra("video_index" , "" +MyAppUtils.convertMilliToHHMMSS(player.getCurrentPosition()));
                        intent.putExtra("video_id" , video_id);
                        startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Id of the lesson shown; it prefixes the download file name, so each lesson maps to its own
     * file in dirPath.
     */
    String less_ID = "0";
    VideosModel videosModel;

    /**
     * Sets the heart icon from the model's favourite flag, "0" for empty and "1" for filled; null
     * or any other value leaves the layout's own drawable. A tap hands the icon, id and model to
     * MyAppUtils.toggle_favourites_video when connected, and shows the network message otherwise.
     */
    private void handle_favourites() {
        iv_favourite = findViewById(R.id.iv_favourite);
        if (videosModel.getFavourite()!=null && videosModel.getFavourite().equalsIgnoreCase("0")) {
            iv_favourite.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.wishlist_empty));
        } else if (videosModel.getFavourite()!=null && videosModel.getFavourite().equalsIgnoreCase("1")) {
            iv_favourite.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.wishlist_fill));
        }
        iv_favourite.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                MyAppUtils.toggle_favourites_video(getApplicationContext(), iv_favourite , videosModel.getId() ,
                        "video",videosModel);
            }
            else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns a VideosModel into screen state and a loaded player; it is called from
     * initializePlayers, so it runs again each time a released player is rebuilt.
     */
    public class pass_data {


        /**
         * Requires player to be the newly built ExoPlayer and dirPath to be set by init, since
         * both decide and carry out the choice between the local file and the stream.
         */
        public void pass_video_data(VideosModel videosModel) {
            less_ID = videosModel.getId();
            video_id = videosModel.getId();
            current_video_url = videosModel.getVideo_url();
            recyclerView = findViewById(R.id.recyclerView);

            title = findViewById(R.id.title);
            title.setText(videosModel.getTitle());
            title.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).playOn(title);

            summary = findViewById(R.id.summary);

            // The summary is shown only when non-null and non-empty; otherwise it is set to GONE
            // so it takes no space.
            if (videosModel.getSummary() != null && !videosModel.getSummary().equals("")) {
                summary.setText(videosModel.getSummary());
                summary.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).playOn(summary);
            } else {
                summary.setVisibility(View.GONE);
            }
            // Float.parseFloat throws on a null or non-numeric rating, which skips setVisibility
            // and leaves the bar in its layout state; a value such as "4.5" sets the rating to
            // 4.5.
            try {
                rb_rating = findViewById(R.id.rb_rating);
                rb_rating.setRating(Float.parseFloat(videosModel.getRating()));

                rb_rating.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Chapter and instructor below follow the same rule as the summary: shown only with
            // non-empty text, GONE otherwise.
            chapter_name = findViewById(R.id.chapter_name);
            if (videosModel.getChapter_name() != null && !videosModel.getChapter_name().equals("")) {
                chapter_name.setVisibility(View.VISIBLE);
                chapter_name.setText("" + videosModel.getChapter_name());
            } else {
                chapter_name.setVisibility(View.GONE);
            }
            instructor = findViewById(R.id.instructor);
            if (videosModel.getInstructor() != null && !videosModel.getInstructor().equals("")) {
                instructor.setVisibility(View.VISIBLE);
                instructor.setText("" + videosModel.getInstructor());
            } else {
                instructor.setVisibility(View.GONE);
            }

            // Built from the model field with the video_seek helper, so index entries seek
            // whichever player is active.
            populate_video_index_list();

            Log.e("Download_url() pass1-->", "-->" + videosModel.getDownload_url());
            try {
                // A null download URL becomes "", so the null check below always passes and only
                // the empty or "nill" values hide the download cards.
                down_url = videosModel.getDownload_url() == null ? "" : videosModel.getDownload_url();
                Log.e("down_url--pass2 >", "" + down_url);
                if (down_url != null) {
                    if (!down_url.equals("")) {
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        // The file name is the id followed by the trimmed title with no separator:
                        // id "42" and title " Intro " give "42Intro". The same name is used by
                        // download_video and by every existence check.
                        down_file_name = less_ID + videosModel.getTitle().trim();
                        Log.e("down_file_name()-->", "" + down_file_name);
                        if (down_url.equals("nill")) {
                            mcv_down.setVisibility(View.GONE);
                            mcv_pause.setVisibility(View.GONE);
                        }
                    } else {
                        mcv_down.setVisibility(View.GONE);
                        mcv_pause.setVisibility(View.GONE);
                    }
                    // Any download still running under the stored downloadId is paused when the
                    // screen is refilled; downloadId keeps its value until download_video assigns
                    // a new one.
                    if (PRDownloader.getStatus(downloadId) == Status.RUNNING) {
                        PRDownloader.pause(downloadId);
                    }
                }
            } catch (Exception e) {
                Log.e("down_url--Exception>", "" + e);
            }

            Log.e("getVideo_type" , "--> " + videosModel.getVideo_type());
            Log.e("current_video_url" , "--> " + current_video_url);
            // Type matching ignores case; "h" and "html5" always play in ExoPlayer, "v" and
            // "vimeo" use ExoPlayer only for a downloaded file, and any other type loads nothing
            // into either player.
            if ((videosModel.getVideo_type().equalsIgnoreCase("h") ||
                    videosModel.getVideo_type().equalsIgnoreCase("html5")) ) {
                Log.e("entered in h-->", "@");
                try {
                    // A local copy counts only if the file exists and a download URL was given, so
                    // a leftover file for a lesson whose URL is now empty is ignored and the
                    // stream is used.
                    File myFile = new File(dirPath + "/" + down_file_name);
                    if (myFile.exists() && !down_url.equalsIgnoreCase("")) {
                        isdownVideo=true;
                        Log.e("entered in h-->", "myFile.exists");

                        File down_file = new File(dirPath + "/" + down_file_name);
                        path_f_name = down_file.getPath();
                        Log.e("path_f_name in htm-->", path_f_name);
                        Log.e("down opening in htm-->", down_file.getPath());

                        List<MediaItem> mediaItems = new ArrayList<>();
                        mediaItems.add(0, MediaItem.fromUri(Uri.parse(down_file.getPath())));
                        // Only the first MediaItem is set; the list exists just to hold it.
                        player.setMediaItem(mediaItems.get(0));


                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));

                        mcv_delete.setVisibility(View.VISIBLE);
                        // Delete asks for confirmation; on Yes it deletes the canonical file,
                        // calls Context.deleteFile by name if the file is still present, removes
                        // the download record through DatabaseClient and then finishes the
                        // activity.
                        mcv_delete.setOnClickListener(view -> {
                            final AlertDialog alertDialog = new AlertDialog.Builder(HARIVideoActivityNew.this).create();
                            alertDialog.setTitle("ALERT !!");
                            alertDialog.setMessage("Are you sure to delete the video :\n\n"+
                                    videosModel.getTitle().trim() + "  ?" +
                                    "\n\n (This video will not be available to watch offline until you download it again.)");
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
                                try {
                                    myFile.getCanonicalFile().delete();
                                    if (myFile.exists() && !down_url.equalsIgnoreCase("")) {
                                        getApplicationContext().deleteFile(myFile.getName());
                                    }
                                    Toasty.success(getApplicationContext(), "Deleted Successfully..").show();
                                    mcv_delete.setVisibility(View.GONE);
                                    mcv_down.setCardBackgroundColor(getResources().getColor(R.color.white));
                                    DatabaseClient.deleteDownloadedVideo(getApplicationContext(),video_id);
                                    finish();
                                } catch (Exception e) {
                                    Log.e("Exce-->", e.toString());
                                }
                            });
                            alertDialog.show();

                        });
                    }
                    else {
                        // No local copy: the lesson URL is streamed and isdownVideo is cleared.
                        isdownVideo=false;
                        Log.e("entered in h-->", "myFile not exists");
                        List<MediaItem> mediaItems = new ArrayList<>();
                        mediaItems.add(0, MediaItem.fromUri(Uri.parse(current_video_url)));
                        player.setMediaItem(mediaItems.get(0));
                    }



                    // The saved position is looked up by current_video_url and used as
                    // milliseconds before prepare; if the lookup throws, no seek happens and
                    // playback starts at the beginning.
                    try {
                        Log.e("seek_pos", "exoooo----------------------------------------------------------------> "+
                                (long) MyAppUtils.getVideoProgressExo(getApplicationContext(), current_video_url));
                        player.seekTo((long) MyAppUtils.getVideoProgressExo(getApplicationContext(), current_video_url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // prepare starts loading the item, and setPlayWhenReady with play makes it
                    // begin as soon as enough is buffered.
                    player.prepare();
                    player.setPlayWhenReady(true);
                    player.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These views are switched after the try, so the ExoPlayer frame shows even if
                // loading failed, and the Vimeo view and its full-screen button are hidden.
                exoplayerView.setVisibility(View.VISIBLE);
                fullScreenLessonVimeo.setVisibility(View.GONE);
                vimeoPlayerLib.setVisibility(View.GONE);
                findViewById(R.id.fl_exo).setVisibility(View.VISIBLE);
            }
            else if (videosModel.getVideo_type().equalsIgnoreCase("v") || videosModel.getVideo_type().equalsIgnoreCase("vimeo")) {
                Log.e("entered in v-->", "@");
                try {
                    File myFile = new File(dirPath + "/" + down_file_name);
                    // Same local-file rule as above; a downloaded Vimeo lesson is played by
                    // ExoPlayer from the file while the Vimeo player stays hidden and
                    // isVideoSessionV is left as it was.
                    if (myFile.exists() && !down_url.equalsIgnoreCase("")) {
                        isdownVideo=true;
                        Log.e("entered in v-->", "myFile.exists");

                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));

                        mcv_delete.setVisibility(View.VISIBLE);
                        mcv_delete.setOnClickListener(view -> {
                            final AlertDialog alertDialog = new AlertDialog.Builder(HARIVideoActivityNew.this).create();
                            alertDialog.setTitle("ALERT !!");
                            alertDialog.setMessage("Are you sure to delete the video :\n\n"+videosModel.getTitle().trim() + "  ?");
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
                                try {
                                    myFile.getCanonicalFile().delete();
                                    if (myFile.exists() && !down_url.equalsIgnoreCase("")) {
                                        getApplicationContext().deleteFile(myFile.getName());
                                    }
                                    Toasty.success(getApplicationContext(), "Deleted Successfully").show();
                                    mcv_delete.setVisibility(View.GONE);
                                    mcv_down.setCardBackgroundColor(getResources().getColor(R.color.white));
                                    DatabaseClient.deleteDownloadedVideo(getApplicationContext(),video_id);
                                    finish();
                                } catch (Exception e) {
                                    Log.e("Exce-->", e.toString());
                                }
                            });
                            alertDialog.show();
                        });

                        // Re-read from the model; it is the key for the saved position read below
                        // and written in onPause.
                        current_video_url = videosModel.getVideo_url();
                        fullScreenLessonVimeo.setVisibility(View.GONE);
                        vimeoPlayerLib.setVisibility(View.GONE);
                        exoplayerView.setVisibility(View.VISIBLE);

                        File down_file = new File(dirPath + "/" + down_file_name);
                        path_f_name = down_file.getPath();
                        Log.e("path_f_name in htm-->", path_f_name);
                        Log.e("down opening in htm-->", down_file.getPath());

                        List<MediaItem> mediaItems = new ArrayList<>();
                        mediaItems.add(0, MediaItem.fromUri(Uri.parse(down_file.getPath())));
                        player.setMediaItem(mediaItems.get(0));


                        try {
                            Log.e("seek_pos", "exo--> "+
                                    (long) MyAppUtils.getVideoProgressExo(getApplicationContext(), current_video_url));
                            player.seekTo((long) MyAppUtils.getVideoProgressExo(getApplicationContext(), current_video_url));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        player.prepare();
                        player.setPlayWhenReady(true);
                        player.play();

                        findViewById(R.id.fl_exo).setVisibility(View.VISIBLE);
                    }
                    else {
                        // Without a local file the delete card is hidden, the download card is
                        // reset to white, and the Vimeo player takes over through playVimeoOnLib.
                        isdownVideo=false;
                        Log.e("entered in v-->", "myFile not");
                        mcv_delete.setVisibility(View.GONE);
                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.white));
                        playVimeoOnLib(videosModel);
                    }
                } catch (Exception e) {
                    Log.e("Exc filecheck pass-->", "" + e);
                }
            }
            // Favourites and the add-note bar are wired for every video type, including types that
            // load no player.
            handle_favourites();
            handle_add_note();
        }
    }

    /**
     * Seeks whichever player is active to a position given in seconds. Vimeo takes seconds
     * directly, while ExoPlayer takes milliseconds, so 90.5 becomes 90500. Each null check skips
     * the seek when that player is absent, such as an ExoPlayer already released.
     */
    public class video_seek {
        public void video_seek_to(float position) {
            if (isVideoSessionV) {
                if (isdownVideo) {
                    if (player != null) {
                        player.seekTo((long) (position * 1000));
                    }
                }
                else {
                    if (vimeoPlayerLib!=null){
                        vimeoPlayerLib.seekTo(position);
                    }
                }
            } else {
                if (player != null) {
                    player.seekTo((long) (position * 1000));
                }
            }
        }
    }
    /**
     * Fetches the lecture notes for videosModel's id with the stored auth token, asynchronously;
     * videosModel must be set before the call. The scalars converter hands back the raw body as a
     * String, which is parsed here. Only status "1" with a non-empty data array shows the list,
     * and the progress bar is hidden after every response and on failure.
     */
    private void lecture_note() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create());
        final Api api= builder.build().create(Api.class);
        Call<String> call = api.lecture_note(videosModel.getId() , MyAppUtils.getAuthToken(getApplicationContext()) );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());
                try {
                    if (response.body() != null) {
                        // A body that is not valid JSON throws into the catch and leaves the notes
                        // list as it was.
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.optString("status").equals("1")) {
                            RecyclerView rv_lecture_note = findViewById(R.id.rv_lecture_note);
                            ArrayList<LectureNoteModel> lectureNoteModels = MyAppUtils.setLectureNoteData(jsonObject.optJSONArray("data"));
                            if (lectureNoteModels.size()>=1){
                                // The adapter receives video_seek and refresh so a note can seek
                                // the player and the adapter can trigger this request again.
                                rv_lecture_note.setAdapter(new LectureNoteAdapter(HARIVideoActivityNew.this,lectureNoteModels , video_seek ,refresh));
                                rv_lecture_note.setLayoutManager(new LinearLayoutManager(getApplicationContext() , RecyclerView.VERTICAL , false));
                                rv_lecture_note.setVisibility(View.VISIBLE);
                            }
                            else {
                                rv_lecture_note.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("onFailure-->", "-->" + t);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Lets the note adapter re-run lecture_note, which is private to this activity.
     */
    public class refresh {
        public void refresh_lecture_note() {
            lecture_note();
        }
    }


    /**
     * Releases the player and clears the start position for the new intent; the rebuild that
     * follows in onStart or onResume uses the videosModel field.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        clearStartPosition();
        setIntent(intent);
    }

    /**
     * On API levels above 23 the player is created here when missing, matching onStop releasing it
     * on those levels; onResume covers the same case on every level.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            if (player == null) {
                initializePlayers();
            }
            if (exoplayerView != null) {
                exoplayerView.onResume();
            }
        }
    }

    /**
     * Reloads the notes whenever a model is present, rebuilds a released player (which reruns
     * pass_video_data), and restores the Vimeo volume that onReady mutes when the window was not
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videosModel!=null) {
            lecture_note();
        }
        if (player == null) {
            initializePlayers();
            if (exoplayerView != null) {
                exoplayerView.onResume();
            }
        }
        if (vimeoPlayerLib != null) {
            vimeoPlayerLib.setVolume(1f);
        }
    }

    /**
     * Saves the ExoPlayer position under the lesson id and current_video_url, then releases the
     * player on every API level. The Vimeo player is paused and its seconds saved under
     * videoUrlForSaveV. Exceptions in either save are caught, so the ExoPlayer release still
     * happens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player!=null) {
            if (exoplayerView != null) {

                try {
                    MyAppUtils.setVideoProgressExo(getApplicationContext(),
                            videosModel.getId(), current_video_url, player.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                exoplayerView.onPause();
            }
            releasePlayer();
        }

        try {
            if (vimeoPlayerLib!=null) {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib--onBac>", "pausereset");
                float time = vimeoPlayerLib.getCurrentTimeSeconds();
                MyAppUtils.setVideoProgressVimeo(getApplicationContext(),
                        videosModel.getId(), videoUrlForSaveV,time);
            }

        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e);
        }
    }
    /**
     * Only the Vimeo position is saved here; the ExoPlayer has already been released by onPause,
     * which always runs before destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (vimeoPlayerLib!=null) {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib--onBac>", "pausereset");
                float time = vimeoPlayerLib.getCurrentTimeSeconds();
                MyAppUtils.setVideoProgressVimeo(getApplicationContext(),
                        videosModel.getId(), videoUrlForSaveV,time);
            }

        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e);
        }
    }
    /**
     * On API levels above 23, saves the ExoPlayer position and calls releasePlayer, which does
     * nothing when onPause has already cleared player; a failure in the save is caught by the try.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (exoplayerView != null) {

                try {
                    MyAppUtils.setVideoProgressExo(getApplicationContext(),
                            videosModel.getId(), current_video_url, player.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                exoplayerView.onPause();
            }
            releasePlayer();
        }
        try {
            if (vimeoPlayerLib!=null) {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib--onBac>", "pausereset");
                float time = vimeoPlayerLib.getCurrentTimeSeconds();
                MyAppUtils.setVideoProgressVimeo(getApplicationContext(),
                        videosModel.getId(), videoUrlForSaveV,time);
            }

        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e);
        }
    }

    /**
     * super.onBackPressed only schedules the finish, so the player is still present when both
     * positions are saved below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            MyAppUtils.setVideoProgressExo(getApplicationContext(),
                    videosModel.getId(), current_video_url, player.getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (vimeoPlayerLib!=null) {
                vimeoPlayerLib.pause();
                Log.e("vimeoPlayerLib--onBac>", "pausereset");
                float time = vimeoPlayerLib.getCurrentTimeSeconds();
                MyAppUtils.setVideoProgressVimeo(getApplicationContext(),
                        videosModel.getId(), videoUrlForSaveV,time);
            }

        } catch (Exception e) {
            Log.e("Exception--onBac>", "" + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayers();
        } else {
            showToast("No permission");
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // Opens the track dialog only from the tracks button, only when none is already showing,
        // and only when the selector has something to show; the dismiss listener clears the flag.
        if (view == selectTracksButton
                && !isShowingTrackSelectionDialog
                && TrackSelectionDialog.willHaveContent(trackSelector)) {
            isShowingTrackSelectionDialog = true;
            TrackSelectionDialog trackSelectionDialog =
                    TrackSelectionDialog.createForTrackSelector(
                            trackSelector,
                            /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
        }
    }

    // StyledPlayerControlView.VisibilityListener implementation

    @Override
    public void onVisibilityChange(int visibility) {
        // The debug controls root follows the player controller's visibility.
        debugRootView.setVisibility(visibility);
    }

    // Internal methods


    private boolean isShowingTrackSelectionDialog;
    private Button selectTracksButton;
    /**
     * Shown while lecture notes load; both lecture_note callbacks hide it.
     */
    private ProgressBar progressBar;
    /**
     * Binds views and listeners, applies the screenshot and status bar settings, and configures
     * PRDownloader. It must run before initializePlayers because exoplayerView, vimeoPlayerLib,
     * the download cards and dirPath are all set here.
     */
    public void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColorBlack(getWindow() , getApplicationContext());
        preferencesExo = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editorExo = preferencesExo.edit();

        vimeoPlayerLib = findViewById(R.id.vimeoPlayerLib);

        // Same preferences file as preferencesExo above.
        preferencesV = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        editorV = preferencesV.edit();
        debugRootView = findViewById(R.id.controls_root);
        debugTextView = findViewById(R.id.debug_text_view);
        exoplayerView = findViewById(R.id.player_view);
        // The activity receives controller visibility changes, and focus lets the player view take
        // key events.
        exoplayerView.setControllerVisibilityListener(this);
        exoplayerView.requestFocus();

        selectTracksButton = findViewById(R.id.select_tracks_button);
        selectTracksButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse;
        multiplePulse = new MultiplePulse();
        // The progress bar spins a MultiplePulse drawable in place of the default indeterminate
        // one.
        progressBar.setIndeterminateDrawable(multiplePulse);

        orientation_button = findViewById(R.id.orientation_button);
        orientation_button.setOnClickListener(v -> {
            Log.e("orientation" , "--->clicked");
            MyAppUtils.change_orientation(getApplicationContext(), this, orientation_button);
        });

        tv_down_progress = findViewById(R.id.tv_down_progress);
        // dirPath and the downloader are set up together; if either call throws, the download and
        // pause cards are hidden.
        try {
            dirPath = MyAppUtils.getRootDirPath(getApplicationContext());
            Log.e("dirPath-->", "-->" + dirPath);
            // The downloader database is enabled, and connect and read timeouts are 30,000 ms (30
            // s) each.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();
            PRDownloader.initialize(getApplicationContext(), config);

        } catch (Exception e) {
            findViewById(R.id.mcv_down).setVisibility(View.GONE);
            findViewById(R.id.mcv_pause).setVisibility(View.GONE);


            Log.e("Exception dirPath-->", "" + e.toString());

        }
        mcv_down = findViewById(R.id.mcv_down);
        mcv_down.setVisibility(View.GONE);
        // A tap on the download card first checks for the finished file and only reports it;
        // otherwise it swaps to the pause card and starts download_video.
        mcv_down.setOnClickListener(v -> {
            try {
                File myFile = new File(dirPath + "/" + down_file_name);
                if (myFile.exists() && !down_url.equalsIgnoreCase("")){
                    Toast.makeText(this, "Already Downloaded..", Toast.LENGTH_SHORT).show();
                }
                else {
                    mcv_pause.setVisibility(View.VISIBLE);
                    mcv_down.setVisibility(View.GONE);

                    download_video();

                }
            } catch (Exception e) {
                Log.e("Exc filecheck-->", ""+e);
            }

        });
        mcv_pause = findViewById(R.id.mcv_pause);
        mcv_pause.setVisibility(View.GONE);
        // Pause acts only on a running download; the pause listener in download_video swaps the
        // cards in the same way.
        mcv_pause.setOnClickListener(v -> {
            if (PRDownloader.getStatus(downloadId) == Status.RUNNING) {
                PRDownloader.pause(downloadId);
                mcv_down.setVisibility(View.VISIBLE);
                mcv_pause.setVisibility(View.GONE);
                Log.e("downloadId paused-->", "" + downloadId);

            }
        });

        mcv_delete = findViewById(R.id.mcv_delete);
        mcv_delete.setVisibility(View.GONE);

        // Hidden until handle_add_note shows it for a loaded video.
        ll_add_note = findViewById(R.id.ll_add_note);ll_add_note.setVisibility(View.GONE);

    }

    /**
     * Called when playback ends so the controls root becomes visible.
     */
    private void showControls() {
        debugRootView.setVisibility(View.VISIBLE);
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Walks the cause chain of a source error and returns true if any cause is a
     * BehindLiveWindowException; any other error type returns false at once.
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

    /**
     * Maps playback errors to a message string: decoder initialization failures get a specific
     * message naming the mime type or codec, and everything else gets the generic one. The integer
     * in the returned pair is always 0.
     */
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
                    // A null codecInfo means no decoder was chosen: the decoder query failed, a
                    // secure decoder was required, or none exists for the mime type; otherwise the
                    // named codec failed to start.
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

    // User controls

    private void updateTrackSelectorParameters() {
        // Keeps the last parameters when no selector exists, so the bundle still receives a value.
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * The tracks button is enabled only with a live player and a selector that has tracks to show.
     */
    private void updateButtonVisibility() {
        selectTracksButton.setEnabled(player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            // When playback ends the controls root is shown.
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }

        }

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibility();
            // Reference comparison: the same array reported again is skipped, so the
            // unsupported-track toasts appear once per new set of track groups.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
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

    /**
     * Builds a new track selector with the saved parameters and a new ExoPlayer with audio focus
     * handling, event logging and trimmed controls, then fills the screen through pass_video_data.
     * onStart and onResume call it only when player is null.
     */
    public void initializePlayers() {
        trackSelector = new DefaultTrackSelector(/* context= */ this);
        trackSelector.setParameters(trackSelectorParameters);
        // Reset so the first track change of the new player is always checked.
        lastSeenTrackGroupArray = null;
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(/* context= */ this).setTrackSelector(trackSelector);
        player = playerBuilder.build();
        player.addListener(new PlayerEventListener());
        // With handleAudioFocus set to true, ExoPlayer requests and manages audio focus by itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        player.addAnalyticsListener(new EventLogger(trackSelector));

        player.setPlayWhenReady(true);
        exoplayerView.setPlayer(player);
        exoplayerView.setKeepScreenOn( true);
        exoplayerView.setShowShuffleButton(false);
        exoplayerView.setShowVrButton(false);
        exoplayerView.setShowNextButton(false);
        exoplayerView.setShowPreviousButton(false);

        // The Vimeo full-screen button is hidden here and shown again only by playVimeoOnLib.
        fullScreenLessonVimeo = findViewById(R.id.fullScreenLessonVimeo);
        fullScreenLessonVimeo.setVisibility(View.GONE);
        // Must come last: pass_video_data uses the new player and the view setup above.
        pass_data.pass_video_data(videosModel);
    }

    /**
     * Captures the start state before release, then drops the reference so the null checks in
     * onStart, onResume and video_seek see that the player is gone.
     */
    protected void releasePlayer() {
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
            // Clamped to zero so a negative content position is never stored.
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * C.INDEX_UNSET and C.TIME_UNSET are ExoPlayer's markers for no window and no position, and
     * autoplay defaults to on.
     */
    protected void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    TextView title;
    RecyclerView recyclerView;
    AppCompatRatingBar rb_rating;
    ImageButton fullScreenLessonVimeo;
    VimeoPlayerView vimeoPlayerLib;
    /**
     * Set to true by playVimeoOnLib and read by video_seek and the add-note bar to choose the
     * Vimeo player.
     */
    boolean isVideoSessionV = false;
    /**
     * Key for the saved Vimeo position, used both when reading it in onReady and when writing it
     * in the lifecycle callbacks and the full-screen button.
     */
    String videoUrlForSaveV = "";
    /**
     * Hides the ExoPlayer frame, shows the Vimeo view, and loads the lesson by the id that
     * VideoConfig.extractVimeoId returns. Integer.parseInt throws on a null or non-numeric id; the
     * catch logs it, and the listeners and full-screen button are then left unset. The orientation
     * is locked to portrait afterwards in every case.
     */
    private void playVimeoOnLib(VideosModel videosModel) {
        findViewById(R.id.fl_exo).setVisibility(View.GONE);
        vimeoPlayerLib.setVisibility(View.VISIBLE);
        fullScreenLessonVimeo.setVisibility(View.VISIBLE);

        isVideoSessionV = true;
        videoUrlForSaveV = videosModel.getVideo_url();

        String videoUrl = videosModel.getVideo_url();
        String vimeoVideoId = VideoConfig.extractVimeoId(videoUrl);
        Log.e("videoUrl-->", "" + videoUrl);
        Log.e("vimeoVideoId-->", "" + vimeoVideoId);

        try {
            vimeoPlayerLib.initialize(true,Integer.parseInt(vimeoVideoId),"");
            vimeoPlayerLib.loadVideo(Integer.parseInt(vimeoVideoId));
            vimeoPlayerLib.addErrorListener((message, method, name) -> {
                Log.e("message-->", "" + message);
                Log.e("method-->", "" + method);
                Log.e("name-->", "" + name);
            });
            vimeoPlayerLib.addReadyListener(new VimeoPlayerReadyListener() {
                @Override
                public void onReady(String title, float duration, TextTrack[] textTracks) {
                    Log.e("title-->", "" + title);
                    Log.e("duration-->", "" + duration);
                    try {
                        float savedProgress = MyAppUtils.getVideoProgressVimeo(getApplicationContext() , videoUrlForSaveV);
                        vimeoPlayerLib.seekTo(savedProgress);
                        if(getWindow().getDecorView().getRootView().isShown()){
                            vimeoPlayerLib.play();
                            Log.e("isShown-->", "isShownYESYESYESYESYESYESYESYESYESYESYESYESYES");
                        }else{
                            Log.e("isShown-->","isShownNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOTNOT");
                            vimeoPlayerLib.pause();
                            vimeoPlayerLib.setVolume(0f);
                            vimeoPlayerLib.invalidate();
                        }
                        Log.e("CVPro-->", "-->" + MyAppUtils.getVideoProgressVimeo(getApplicationContext() , videoUrlForSaveV));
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
            vimeoPlayerLib.setFullscreenVisibility(false);
            // The full-screen button saves the current seconds, then opens
            // FullScreenLessonPlayerActivity with that progress, the lesson id, URL and course;
            // isdownVideo is passed as false because this path runs only for streamed Vimeo
            // lessons.
            fullScreenLessonVimeo.setOnClickListener(v -> {
                Intent playerIntent = new Intent(HARIVideoActivityNew.this, FullScreenLessonPlayerActivity.class);
                if (isVideoSessionV) {
                    float time = vimeoPlayerLib.getCurrentTimeSeconds();
                    playerIntent.putExtra("progress", time);
                    Log.e("taime-->", "" + time);
                    Log.e("CurrentPosition--fulls>", "" + time);
                    MyAppUtils.setVideoProgressVimeo(getApplicationContext(),
                            videosModel.getId(), videoUrlForSaveV,time);

                }
                playerIntent.putExtra("videoType", "v");
                playerIntent.putExtra("videoUrl", "" + videosModel.getVideo_url());
                playerIntent.putExtra("lessonID", "" + videosModel.getId());
                playerIntent.putExtra("courseId", MyAppUtils.getCourseId(getApplicationContext()));
                playerIntent.putExtra("isdownVideo", false);
                startActivity(playerIntent);
            });

        } catch (Exception e) {
            Log.e("Exception-->", "" + e);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Download state: dirPath comes from init, the URL and file name from pass_video_data and the
     * id from download_video; together they locate the local file at dirPath/down_file_name.
     */
    String dirPath = "";
    String down_url = "";
    String down_file_name = "";
    int downloadId;
    String path_f_name = "";
    String video_id = "";
    /**
     * True while the current lesson plays from a local file.
     */
    boolean isdownVideo = false;

    /**
     * Starts a PRDownloader download of down_url into dirPath/down_file_name and keeps the
     * returned id for pausing and status checks. The listeners keep the cards in step: pause,
     * cancel and error show the download card again, and completion records the file and closes
     * the activity.
     */
    private void download_video() {
       downloadId = PRDownloader.download(down_url, dirPath, down_file_name)
                .build()
                .setOnStartOrResumeListener(() -> {

                    // A start or resume on an id already COMPLETED is reported, paused and marked
                    // as downloaded; the start notice is shown in both cases.
                    if (PRDownloader.getStatus(downloadId) == Status.COMPLETED) {
                        Toast.makeText(this, "Already downloaded..", Toast.LENGTH_SHORT).show();
                        PRDownloader.pause(downloadId);
                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));
                        mcv_delete.setVisibility(View.VISIBLE);

                    }
                    Toasty.info(getApplicationContext(), "Download Started..").show();
                })
                .setOnPauseListener(() -> {
                    mcv_down.setVisibility(View.VISIBLE);
                    mcv_pause.setVisibility(View.GONE);
                    Toasty.info(this, "Download paused..").show();
                })
                .setOnCancelListener(() -> {
                    mcv_down.setVisibility(View.VISIBLE);
                    mcv_pause.setVisibility(View.GONE);
                    Toasty.info(this, "Download paused..").show();


                })
                .setOnProgressListener(progress -> {
                    // The progress text is built from current and total bytes on each update.
                    tv_down_progress.setText("" + MyAppUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        Log.e("onDownloadComplete-->", "DownloadComplete------------------------------");
                        Toasty.success(getApplicationContext(), "Download Completed..", Toast.LENGTH_LONG).show();
                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));
                        mcv_delete.setVisibility(View.VISIBLE);

                        //save to db
                        ArrayList<VideosModel> videosModels = new ArrayList<>();
                        videosModels.add(videosModel);
                        // The record stores the user, course and video ids, the full file path and
                        // the model serialized as a one-item list.
                        DatabaseClient.saveToDownloadedVideo(HARIVideoActivityNew.this,
                                ""+MyAppUtils.getUserID(getApplicationContext()),
                                ""+MyAppUtils.getCourseId(getApplicationContext()),
                                video_id,dirPath + "/"+down_file_name,
                                DatabaseClient.ConvertVideosModelToString(videosModels));

                        // After closing, the next time this lesson opens pass_video_data finds the
                        // file and plays it locally.
                        finish();

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("down_onError-->", "" + error.getServerErrorMessage());
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        // An error cancels every PRDownloader download, not only this one.
                        PRDownloader.cancelAll();
                    }
                });
        Log.e("downloadId start-->", "-->" + downloadId);
    }
    /**
     * Shows the model's index entries as a horizontal list wired to video_seek, hiding it when
     * empty; a null list throws inside the try and leaves the view as laid out.
     */
    public void populate_video_index_list() {
        try {
            RecyclerView rv_video_index = findViewById(R.id.rv_video_index);
            ArrayList<VideoIndexModel> videoIndexModels = videosModel.getVideoIndexModels();
            if (videoIndexModels.size() >= 1){
                rv_video_index.setAdapter(new VideoIndexAdapter(getApplicationContext() , videoIndexModels ,video_seek));
                rv_video_index.setLayoutManager(new LinearLayoutManager(getApplicationContext() , RecyclerView.HORIZONTAL , false));
                rv_video_index.setVisibility(View.VISIBLE);
            }
            else {
                rv_video_index.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
