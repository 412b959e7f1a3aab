/*
 * Runs one chat thread screen. It reads the thread code, peer id, name, photo, thread type and
 * item type from the launching intent, fetches the thread's messages as a JSON array and shows
 * them through a paginated adapter, then fetches them again every three seconds while the screen
 * is resumed. Every outgoing message goes through one shared set of fields: message, message_type
 * and the parts list of multipart files. Typed text, picked or captured images, trimmed videos and
 * hold-to-record audio each fill those fields and then call send_new_message. A successful send
 * returns a thread code that reloads the list, and a stored message count decides whether the list
 * view is rebuilt.
 */
package com.vallelix.learningapp.tro_chat.chat_room;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developers.imagezipper.ImageZipper;
import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gowtham.library.utils.CompressOption;
import com.gowtham.library.utils.TrimType;
import com.gowtham.library.utils.TrimVideo;
import com.gowtham.library.utils.TrimmerUtils;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.FileUtils;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.rygelouv.audiosensei.player.AudioSenseiListObserver;
import com.sandrios.sandriosCamera.internal.SandriosCamera;
import com.sandrios.sandriosCamera.internal.ui.model.Media;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tech.mingxi.mediapicker.MXMediaPicker;
import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

/**
 * View references, the pending outgoing message and the timers for polling and recording are all
 * instance fields. Callbacks from the network, picker, camera, trimmer and recorder all write into
 * these same fields.
 */
public class TroChatRoomActivity extends AppCompatActivity {
    CircleImageView civ_photo;
    /**
     * Request code for the single permission request that asks for storage, camera and microphone
     * together; onRequestPermissionsResult reacts only to this value.
     */
    private static final int STORAGE_PERMISSION_CODE = 2342;
    EditText et_message;
    ImageView iv_attachment;
    FloatingActionButton fab_send, fab_mic;
    ProgressDialog progressDialog;
    TextView pageTitle;
    /**
     * Text and type of the next outgoing message. The type codes set in this class are 1 for text,
     * 2 for image, 4 for audio and 5 for video. msg_tc starts empty and init replaces it with the
     * thread code from the intent.
     */
    String message = "", msg_tc = "",
            message_type = "1";
    /**
     * Copied from the intent extras in init; thread_type, item_type and id go with every send.
     */
    String id, name, photo, thread_type, item_type;
    Intent intent;
    private RecyclerView recycler_chat_room;
    //file picker
    MXMediaPicker picker;
    PickerConfig pickerConfig;
    /**
     * Request code for the media picker; onActivityResult matches it before it reads the selected
     * items.
     */
    private static final int REQ_CODE = 1;
    /**
     * Files attached to the next send. It stays null until a picker, camera, trimmer or recorder
     * path creates it, and every send response or failure replaces it with a new empty list.
     */
    List<MultipartBody.Part> parts;
    //video editor
    ActivityResultLauncher<Intent> startForResult;
    AudioRecorder mAudioRecorder;
    File mAudioFile;

    // Polling handler
    private Handler mHandler;
    //Audio recording
    private long startHTime = 0L;

    /**
     * Drives updateTimerThread while a recording runs; stopRecording removes the pending posts.
     */
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    /**
     * updatedTime is timeSwapBuff plus the elapsed time. This class only ever sets timeSwapBuff to
     * zero, so the timer shows the time since startRecording.
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    /**
     * Works out the elapsed recording time from startHTime and shows it as mm:ss, then posts
     * itself again with no delay, so it runs until stopRecording removes it. Example: 75,400 ms
     * elapsed gives secs 75, mins 1 and secs 15, shown as 01:15.
     */
    private final Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            // init looks up tv_timer before any recording can start, so this check only matters if
            // the runnable runs before init.
            if (tv_timer != null) {
                tv_timer.setText("" + String.format("%02d", mins) + ":"
                        + String.format("%02d", secs));
            }

            customHandler.postDelayed(this, 0);
        }
    };

    LottieAnimationView lottie_audio;
    TextView tv_timer;
    /**
     * Set to 1 while a recording is in progress. The touch listener consumes the release or cancel
     * event, and stops recording, only when this is 1.
     */
    int touch = 0;

    /**
     * Marks the first list load. The first parse resets the stored size to zero, so the list is
     * always built once on entry.
     */
    int page_launch = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tro_chat_activity_room);
        // Registers the shared audio player observer with this activity's lifecycle.
        AudioSenseiListObserver.getInstance().registerLifecycle(getLifecycle());

        init();
        requestStoragePermission();
        //file picker
        init_file_picker();

        mHandler = new Handler();
//Video editor
        startForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // On a successful trim, the output path is wrapped as a Uri, parsed again from its
            // path part, attached and sent at once. message_type was already set to 5 before the
            // editor opened.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                Log.e("---------------------", "getTrimmedVideoPath path:: " + TrimVideo.getTrimmedVideoPath(result.getData()));
                Uri uri = Uri.parse(TrimVideo.getTrimmedVideoPath(result.getData()));
                Log.e("---------------------", "Trimmed path:: " + uri);

                try {
                    // onActivityResult replaced parts with an empty list before opening the
                    // editor, so the trimmed video is the only file attached.
                    parts.add(prepareFilePart("file[]", Uri.parse(uri.getPath())));
                    progressDialog.setMessage("Uploading video.. Please wait..");
                    progressDialog.show();
                    send_new_message();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }

            } else {
                Log.e("---------------------", "videoTrimResultLauncher data is null");
            }
        });
        requestStoragePermission();
        // First load, using the thread code from the intent.
        get_messages(msg_tc);
    }


    /**
     * Reads the intent extras, binds the views and installs the listeners: one sends text, one
     * opens the attachment chooser, three handle recording and one swaps the send and mic buttons.
     */
    public void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        intent = getIntent();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        recycler_chat_room = findViewById(R.id.recycler_chat_room);

        //EditText
        et_message = findViewById(R.id.et_msg);
        pageTitle = findViewById(R.id.pageTitle);

        fab_send = findViewById(R.id.fab_send);
        fab_send.setVisibility(View.GONE);
        fab_mic = findViewById(R.id.fab_mic);
        civ_photo = findViewById(R.id.civ_photo);
        iv_attachment = findViewById(R.id.iv_attachment);
        msg_tc = intent.getStringExtra("msg_tc");
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        photo = intent.getStringExtra("photo");
        thread_type = intent.getStringExtra("thread_type");
        item_type = intent.getStringExtra("item_type");
        Log.e("msg_tc Intent-->", "-->" + msg_tc);
        Log.e("id Intent-->", "-->" + id);
        Log.e("name Intent-->", "-->" + name);
        Log.e("photo Intent-->", "-->" + photo);
        Log.e("thread_type Intent-->", "-->" + thread_type);
        Log.e("item_type Intent-->", "-->" + item_type);

        pageTitle.setText(name);
        // The photo extra must be present, because equals is called on it. A non-empty URL loads
        // the avatar and makes it visible; otherwise the view keeps the visibility set in the
        // layout.
        if (!photo.equals("")) {
            Glide.with(getApplicationContext()).asBitmap().optionalCenterCrop().load(photo).into(civ_photo);
            civ_photo.setVisibility(View.VISIBLE);
        }

        // Copies the text into the shared message field, sets the type to 1 and clears the box
        // before sending. Clearing the box also fires the text watcher, which brings the mic
        // button back.
        fab_send.setOnClickListener(view -> {
            if (!et_message.getText().toString().equals("")) {
                message = et_message.getText().toString();
                message_type = "1";
                et_message.setText("");
                send_new_message();
            } else {
                Toast.makeText(this, "Cannot send empty message", Toast.LENGTH_SHORT).show();
            }
        });
        // Opens the photo, camera or video chooser only when all three permissions are held;
        // otherwise it asks for them again.
        iv_attachment.setOnClickListener(view -> {
            if (has_permission()) {
                alert_message_type(this);
            } else {
                requestStoragePermission();
            }

        });
        lottie_audio = findViewById(R.id.lottie_audio);
        lottie_audio.setVisibility(View.GONE);
        lottie_audio.pauseAnimation();

        tv_timer = findViewById(R.id.tv_timer);
        tv_timer.setVisibility(View.GONE);
        fab_mic = findViewById(R.id.fab_mic);

        fab_mic.setOnClickListener(view -> {
            YoYo.with(Techniques.Bounce).playOn(fab_mic);
            Log.e("fab_mic", "-->click");
            Toast.makeText(getApplicationContext(), "Press & Hold to Record Audio", Toast.LENGTH_SHORT).show();
        });
        // A long press starts recording and sets touch to 1. Returning false reports the long
        // click as not consumed.
        fab_mic.setOnLongClickListener(view -> {
            Log.e("fab_mic", "-->Long click");
            startRecording();

            return false;
        });
        // This listener consumes events only while recording (touch is 1); lifting the finger or a
        // cancel then stops the recording and sends it. When not recording it returns false, so
        // the normal click and long click handling still gets the press.
        fab_mic.setOnTouchListener((view, motionEvent) -> {
            if (touch == 1) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("fab_mic", "-->ACTION_DOWN");
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.e("fab_mic", "-->ACTION_UP");
                        stopRecording();
                        return true;
                }
            }
            return false;
        });
        et_message.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the send button when there is text and the mic button when the box is
                // empty, so only one of the two is visible at a time.
                if (et_message.length() > 0) {
                    fab_mic.setVisibility(View.GONE);
                    fab_send.setVisibility(View.VISIBLE);
                } else {
                    fab_mic.setVisibility(View.VISIBLE);
                    fab_send.setVisibility(View.GONE);
                }
            }


        });
    }

    /**
     * Posts thread_type, item_type, message, id, the auth token, message_type and parts in one
     * call. The client's 60 second timeouts are longer than the library's 10 second default, which
     * gives uploads more time. parts is reset on every outcome, but message and message_type are
     * reset only after a successful response with a non-null body.
     */
    public void send_new_message() {
        //one minute read and connect timeouts
        OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();
        new Retrofit.Builder().baseUrl("https://api.example/api/").addConverterFactory(ScalarsConverterFactory.create()).client(httpClient).build().create(Api.class).send_new_message(thread_type, item_type, message, id, MyAppUtils.getAuthToken(getApplicationContext()), message_type, parts).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.e("send_new_message ", "call-->" + call.request());
                Log.e("send_new_message ", "response-->" + response.body());
                parts = new ArrayList<>();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The scalars converter hands back the raw body, so the quotes around a
                        // JSON string are stripped. Example: the body "T42", sent with its quotes,
                        // becomes T42.
                        String mtc = response.body().replace("\"", "");
                        Log.e("send message MTC-->", "--> " + mtc);
                        message = "";
                        parts = new ArrayList<>();
                        message_type = "1";
                        // Reloads using the code the server returned. msg_tc is not changed, so
                        // polling keeps using the code from the intent.
                        get_messages(mtc);
                    } else {
                        Toast.makeText(getApplicationContext(), "Message Not Send.. Empty response", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Message Not Send.. Server Error", Toast.LENGTH_SHORT).show();
                    Log.e("respIsSuccessful-->", "No data fetched..");

                }
                // dismiss() frees the window; later uploads show the same dialog again.
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                parts = new ArrayList<>();
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                Log.e("send_new_message ", "call-->" + call.request());
                Log.e("send_new_message--> ", "onFailure-->" + t);

            }
        });
    }

    /**
     * Takes a View so it can be bound as a click handler; it runs the default back behaviour.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Fetches the thread by its trimmed code, using the default client timeouts, and passes the
     * raw JSON text to writeRecycler. msgtc must not be null, because trim is called on it. An
     * empty body or error response only shows a toast, a failure is only logged, and the progress
     * dialog is dismissed if it is showing.
     */
    private void get_messages(String msgtc) {
        new Retrofit.Builder().baseUrl("https://api.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build().create(Api.class).get_messages(msgtc.trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.e("call-->", "call--->" + call.request());
                Log.e("get_messages-->", "response--->" + response.body());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String Response = response.body();
                        writeRecycler(Response);
                    } else {
                        Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respIsSuccessful-->", "No data fetched..");

                }
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
                Log.e("call-->", "call--->" + call.request());
                Log.e("onFailure-->", "t--->" + t);
            }
        });
    }



    /**
     * Parses each JSON object into a ModelRecycler. read_status, message_id, message_thread_code,
     * sender, date_time and message are required, while optString turns a missing value for the
     * other four into an empty string. The layout manager and adapter are rebuilt only when the
     * count differs from the size stored in shared preferences, and the new count is stored after
     * that. A JSON error skips both the rebuild and the store, although modelRecyclerArrayList1
     * already holds the items parsed before the error.
     */
    private void writeRecycler(String response) {
        // getNewItems reads this field, so pages are always sliced from the latest fetch.
        modelRecyclerArrayList1 = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelRecycler modelRecycler = new ModelRecycler();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                modelRecycler.setRead_status(jsonObject.getString("read_status"));
                modelRecycler.setMsgid(jsonObject.getString("message_id"));
                modelRecycler.setMsg_tc(jsonObject.getString("message_thread_code"));
                modelRecycler.setSenderID(jsonObject.getString("sender"));
                modelRecycler.setDate_time(jsonObject.getString("date_time"));
                modelRecycler.setMessage(jsonObject.getString("message"));
                modelRecycler.setMessage_type(jsonObject.optString("message_type"));
                modelRecycler.setSender_name(jsonObject.optString("sender_name"));
                modelRecycler.setThread_type(jsonObject.optString("thread_type"));
                modelRecycler.setMessage_file(jsonObject.optString("message_file"));
                modelRecyclerArrayList1.add(modelRecycler);
            }

            //Chat list item size on create
            if (page_launch == 0) {
                // Example: an earlier visit stored 12 and this fetch also returns 12. Without this
                // reset, the comparison below would skip building the list on entry.
                setChatListSize(0, getApplicationContext());
                page_launch++;
            }
//update view if there are new items
            if (getChatListSize(getApplicationContext()) != modelRecyclerArrayList1.size()) {

                // The check compares counts only, so a poll that returns the same total does not
                // rebuild the list. Example: stored 12 and fetched 13 rebuilds the list and stores
                // 13; the next poll returns 13 and skips the rebuild.
                LinearLayoutManager lm = new LinearLayoutManager(this);
                lm.setReverseLayout(false);
                lm.setStackFromEnd(false);
                lm.setOrientation(RecyclerView.VERTICAL);
                recycler_chat_room.setLayoutManager(lm);

                // Each rebuild creates a new adapter and gives it the full list and the refresh
                // object, whose refresh method reloads the thread using msg_tc.
                retrofitAdapter = new RetrofitAdapter(this, modelRecyclerArrayList1, refresh);
                retrofitAdapter.setRecyclerView(recycler_chat_room);
                retrofitAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
                    @Override
                    public void onCurrentPage(int page) {
                        Log.e("onCurrentPage", "--page--->" + page);
                    }

                    @Override
                    public void onNextPage(int page) {
                        Log.e("onNextPage", "--page--->" + page);
                        // Each request for a page slices the next window of counter items from the
                        // full list.
                        getNewItems(page);
                    }

                    @Override
                    public void onFinish() {
                        Log.e("onFinish", "--onFinish--->");
                    }
                });
                // Loads the adapter's start page right after the listener is attached.
                getNewItems(retrofitAdapter.getStartPage());
            }

            //Setting the new chat list size
            setChatListSize(modelRecyclerArrayList1.size(), getApplicationContext());

        } catch (JSONException e) {
            // A parse failure is only logged, and the view is left as it was.
            e.printStackTrace();
        }

    }


    //---------------------------Pagination--------------------------------------------------
    int counter = 10;
    /**
     * The full parsed thread, replaced on every fetch.
     */
    ArrayList<ModelRecycler> modelRecyclerArrayList1 = new ArrayList<>();
    RetrofitAdapter retrofitAdapter;
    /**
     * Passed to every new adapter so the adapter can ask this activity to reload.
     */
    refresh_list refresh = new refresh_list();

    /**
     * Gives the adapter a way to call get_messages with the thread code from the intent.
     */
    public class refresh_list {
        public void refresh() {
            get_messages(msg_tc);
        }
    }

    /**
     * After a 400 ms delay, collects page currentPage of counter items and submits them; page 1
     * covers indexes 0 to 9. Indexes past the end of the list are skipped, so the last page can be
     * short. Example: with counter 10 and 23 messages, page 3 covers indexes 20 to 29 and submits
     * 3 items. The scroll below runs at once, before the delayed submit.
     */
    private void getNewItems(final int currentPage) {
        Log.e("getNewItems", "---->" + currentPage);
        new Handler().postDelayed(() -> {
            List<ModelRecycler> users = new ArrayList<>();
            int max = currentPage * counter;
            int min = (currentPage * counter) - counter;

            for (int i = min; i < max; i++) {

                if (i < modelRecyclerArrayList1.size()) {
                    users.add(modelRecyclerArrayList1.get(i));
                }
            }
            Log.e("users", "---->" + users.size());
            retrofitAdapter.submitItems(users);
        }, 400);

        //Auto scroll
        if (modelRecyclerArrayList1.size() > 1) {
            // Scrolls to the last message of the full list; lists with fewer than two messages do
            // not scroll.
            try {
                recycler_chat_room.scrollToPosition(modelRecyclerArrayList1.size() - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //Save the chat list size
    public static void setChatListSize(int number, Context context) {
        // Stores the count under one ChatListSize key in the app's preference file, so every
        // thread shares it. page_launch resets it on entry. apply writes to disk in the
        // background, but the next read in memory sees the new value at once.
        Log.e("setChatListSize--->", "-->" + number);
        SharedPreferences pref = context.getSharedPreferences(Helpers.SHARED_PREF, 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ChatListSize", number);
        editor.apply();
    }

    //Get the chat list size
    public static int getChatListSize(Context context) {
        // Returns 0 when no size has been stored yet.
        SharedPreferences pref = context.getSharedPreferences(Helpers.SHARED_PREF, 0);
        Log.e("getChatListSize-->", "-->" + pref.getInt("ChatListSize", 0));
        return pref.getInt("ChatListSize", 0);
    }

    // Polls the message list every 3 seconds
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // Fetches the thread and then, in finally, always schedules itself 3000 ms later, so
            // an exception from get_messages does not end the polling. Only removeCallbacks ends
            // the chain.
            try {
                get_messages(msg_tc);

            } finally {
                mHandler.postDelayed(mStatusChecker, 3000);
            }
        }
    };


    @Override
    public void onDestroy() {
        // Removes any pending poll so the chain ends with the activity.
        super.onDestroy();
        if (mHandler != null) {
            stopRepeatingTask();
        }
    }

    @Override
    public void onResume() {
        // Starting here and stopping in onPause means polling runs only while the screen is in the
        // foreground. The first poll runs at once.
        super.onResume();
        if (mHandler != null) {
            startRepeatingTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            stopRepeatingTask();
        }
    }

    void startRepeatingTask() {
        // Runs the first poll directly on this thread, and that run queues the next one, so each
        // call starts its own chain of posts.
        mStatusChecker.run();
        Log.e("-------------------->", "startRepeatingTask");
    }

    void stopRepeatingTask() {
        // Removes every pending post of mStatusChecker, which breaks the chain. A fetch already in
        // flight still completes.
        mHandler.removeCallbacks(mStatusChecker);
        Log.e("-------------------->", "stopRepeatingTask");
    }

    //-----------------------------------File Picker -------------------------------------------------------
    /**
     * Shows alert dialog for choosing a photo, the camera or a video
     */
    public void alert_message_type(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.alert_message_type, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(view);

        final AlertDialog imagepicker = dialog.create();
        imagepicker.setInverseBackgroundForced(true);
        Window window = imagepicker.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // The photo and video options reuse the shared picker config and change only the file
        // type, 2 for photo and 1 for video, before launching with REQ_CODE. The choice then comes
        // back in onActivityResult.
        view.findViewById(R.id.ll_photo).setOnClickListener(view1 -> {
            pickerConfig.setAllowCamera(false);
            pickerConfig.setFileType(2);
            picker.setPickerConfig(pickerConfig);
            picker.chooseImage(this, REQ_CODE);
            imagepicker.dismiss();
        });

        view.findViewById(R.id.ll_camera).setOnClickListener(view1 -> {
            // Closes the dialog first, then opens the camera; a launch error is only logged.
            imagepicker.dismiss();
            try {
                launchCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        view.findViewById(R.id.ll_video).setOnClickListener(view1 -> {
            pickerConfig.setAllowCamera(false);
            pickerConfig.setFileType(1);
            picker.setPickerConfig(pickerConfig);
            picker.chooseImage(this, REQ_CODE);
            imagepicker.dismiss();
        });
        imagepicker.show();
    }

    /**
     * Opens the camera with its picker hidden and image cropping on. The result comes back to
     * onActivityResult under the camera's own result code.
     */
    private void launchCamera() {
        SandriosCamera
                .with()
                .setShowPicker(false)
                .setMediaAction(101)
                .enableImageCropping(true)
                .launchCamera(this);
    }

    /**
     * Sets up the picker singleton for a single selection of one item. The config object is kept
     * so the chooser can change the file type later, which means this must run before
     * alert_message_type uses picker and pickerConfig.
     */
    public void init_file_picker() {
        MXMediaPicker.init(getApplicationContext());
        picker = MXMediaPicker.getInstance();

        pickerConfig = new PickerConfig();
        pickerConfig.setFolderMode(0);
        pickerConfig.setMultiSelect(false);
        pickerConfig.setMultiSelectMaxCount(1);
        pickerConfig.setAllowCamera(false);
        pickerConfig.setFileType(2);
        picker.setPickerConfig(pickerConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            List<ResultItem> resultItems = MXMediaPicker.getInstance()
                    .getSelectedItems(resultCode, data);
            if (resultItems != null) {
                parts = new ArrayList<>();
                for (ResultItem resultItem : resultItems) {
                    try {
                        Log.e("uri-->", "-->" + resultItem.getUri());
                        Log.e("path-->", "-->" + resultItem.getPath());

                        // The file is attached before its type is checked; for a video the list is
                        // replaced right after, so only the trimmed output is uploaded.
                        parts.add(prepareFilePart("file[]", Uri.parse(resultItem.getPath())));
                        String Path = resultItem.getPath();

                        if (Path.contains(".JPEG") || Path.contains(".jpeg") || Path.contains(".JPG") || Path.contains(".jpg") || Path.contains(".PNG") || Path.contains(".png")) {
                            message_type = "2";
                            send_new_message();
                        } else {
                            if (Path.contains(".mp4") || Path.contains(".mkv") || Path.contains(".mov") || Path.contains(".avi") ||
                                    Path.contains(".MP4") || Path.contains(".MKV") || Path.contains(".MOV") || Path.contains(".AVI")) {
                                parts = new ArrayList<>();
                                message_type = "5";
                                // The trimmer gets the item's Uri string, not its path.
                                String uri = resultItem.getUri();
                                open_video_editor(uri);

                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                Log.e("parts.size()-->", "-->" + parts.size());
            } else {
                Log.e("selectedItems-->", "-->" + "null");

            }
        }
//IF camera media selected
        if (resultCode == RESULT_OK && requestCode == SandriosCamera.RESULT_CODE) {
            if (data != null) {
                // Only captured images are sent from here. A captured video is attached to parts
                // but not sent.
                if (data.getSerializableExtra(SandriosCamera.MEDIA) instanceof Media) {
                    Media media = ((Media) data.getSerializableExtra(SandriosCamera.MEDIA));
                    Log.e("File", "" + media.getPath());
                    Log.e("Type", "" + media.getType());

                    Toast.makeText(getApplicationContext(), "Media captured.", Toast.LENGTH_SHORT).show();
                    parts = new ArrayList<>();
                    try {
                        Log.e("uri-->", "-->" + Uri.parse(media.getPath()));
                        Log.e("path-->", "-->" + media.getPath());

                        parts.add(prepareFilePart("file[]", Uri.parse(media.getPath())));
                        String Path = media.getPath();
                        if (Path.contains(".JPEG") || Path.contains(".jpeg") || Path.contains(".JPG") || Path.contains(".jpg") || Path.contains(".PNG") || Path.contains(".png")) {
                            message_type = "2";
                            send_new_message();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }
        }
    }

    //-------------------------Video editor--------------------------------------------------------------
    private void open_video_editor(String path) {

        // Reads the source size. When the width is over 800, it halves both sides and lowers the
        // bit rate from 1M to 400k. Example: 1920x1080 becomes 960x540 at 400k, while 720x1280
        // keeps its size at 1M because only the width is checked. The trimmer then limits the clip
        // to between 5 and 30 seconds, compresses it at 30 fps and returns through startForResult.
        int[] video_wh = TrimmerUtils.getVideoWidthHeight(this, Uri.parse(path));
        int width = video_wh[0];
        int height = video_wh[1];
        String bit_rate_quality = "1M";
        if (video_wh[0] > 800) {
            width = width / 2;
            height = height / 2;
            bit_rate_quality = "400k";
        }
        int frame_rate = 30;
        Log.i("width-->", "======================================-->" + width);
        Log.i("height-->", "======================================-->" + height);
        Log.i("bitRate-->", "======================================-->" + bit_rate_quality);
        Log.i("frameRate-->", "======================================-->" + frame_rate);

        TrimVideo.activity(path)
                .setAccurateCut(true)
                .setHideSeekBar(true)
                .setCompressOption(new CompressOption(frame_rate, bit_rate_quality, width, height))
                .setTrimType(TrimType.MIN_MAX_DURATION)
                .setMinToMax(5, 30)
                .start(this, startForResult);
    }

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) throws UnsupportedEncodingException {
        String filpath;
        filpath = FileUtils.getPath(getApplicationContext(), fileUri);
        File file = new File(filpath);
        RequestBody requestFile = null;
        // create RequestBody instance from file

        //for pdf file
        if (filpath.contains(".pdf") || filpath.contains(".Material")) {
            requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
        } else {
            //for image file
            if (filpath.contains(".JPEG") || filpath.contains(".jpeg") || filpath.contains(".JPG") || filpath.contains(".jpg")
                    || filpath.contains(".PNG") || filpath.contains(".png")) {
                //compress the file
                File imgfile = file;
                try {
                    // If compression throws, imgfile still points to the original, so the original
                    // file is sent. The file is switched afterwards so the part carries the name
                    // of the file actually uploaded.
                    imgfile = new ImageZipper(this).setQuality(50).compressToFile(file);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                requestFile = RequestBody.create(MediaType.parse("image/*"), imgfile);
                file = imgfile;
            } else {
                //for video file
                if (filpath.contains(".mp4") || filpath.contains(".mkv") || filpath.contains(".mov") || filpath.contains(".avi")
                        || filpath.contains(".MP4") || filpath.contains(".MKV") || filpath.contains(".MOV") || filpath.contains(".AVI")) {

                    // Every listed video container is labelled video/mp4.
                    requestFile = RequestBody.create(MediaType.parse("video/mp4"), file);


                } else {
                    file = null;
                    Toast.makeText(this, "File not supported", Toast.LENGTH_SHORT).show();

                }
            }
        }

        // MultipartBody.Part is used to send also the actual file name
        Log.e("requestFileName-->", "-->" + file.getName());
        Log.e("requestFileUri-->", "-->" + Uri.fromFile(file));

        // URL encoding turns a space in the name into a plus sign, so a name such as my clip.mp4
        // is sent as my+clip.mp4.
        return MultipartBody.Part.createFormData(partName, URLEncoder.encode(file.getName(), "utf-8"), requestFile);
    }

    //-------------------------Storage Permission---------------------------------------------------------------------------
    private void requestStoragePermission() {
        // Asks for storage, camera and microphone together if any one of them is missing; the
        // answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If all permissions are granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // The toast appears only when all three are granted; a denial shows no message.
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // checking the permission

    private boolean has_permission() {
        // True only when all three permissions are granted.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int aud = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && cam == PackageManager.PERMISSION_GRANTED && aud == PackageManager.PERMISSION_GRANTED;
    }

    //---------------------Audio recording  --------------------------------------------

    public void sendRecording() {
        // Attaches the recorded m4a file as the only part, under the same file[] field as other
        // media, and sends it as type 4. Any error is only logged, and nothing is sent.
        parts = new ArrayList<>();
        try {
            Log.e("getPath-->", "-->" + mAudioFile.getPath());
            parts.add(MultipartBody.Part.createFormData("file[]", URLEncoder.encode(mAudioFile.getName(), "utf-8"), RequestBody.create(MediaType.parse("audio/*"), mAudioFile)));

            Log.e("parts.size()-->", "-->" + parts.size());
            Log.e("parts.get(0)-->", "-->" + parts.get(0).body().contentType());
            message_type = "4";
            send_new_message();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Switches the UI into recording mode and starts the timer from now. It then creates the
     * audios folder under the app root if needed and records AAC audio from the microphone into an
     * MPEG-4 file named with System.nanoTime, so each recording gets a new file. Any failure is
     * only logged, and the UI stays in recording mode until the finger is lifted.
     */
    public void startRecording() {
        try {
            // Set first so the touch listener catches the release of this same press.
            touch = 1;
            lottie_audio.setVisibility(View.VISIBLE);
            lottie_audio.playAnimation();
            iv_attachment.setVisibility(View.GONE);
            tv_timer.setVisibility(View.VISIBLE);
            startHTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);
            et_message.setHint("Recording...");
            mAudioRecorder = AudioRecorder.getInstance();
            File dir = new File(MyAppUtils.getRootDirPath(getApplicationContext()) + "/audios");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            mAudioFile = new File(dir, "AUDIO_" + System.nanoTime() + ".m4a");
            mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, mAudioFile);
            mAudioRecorder.startRecord();


        } catch (Exception e) {
            Log.e("Exception-->", "-->" + e);

        }
    }

    /**
     * Restores the idle UI and stops the timer. If a recorder has been obtained it stops the
     * recorder and uploads mAudioFile, and the recorder field stays set after the first recording.
     */
    public void stopRecording() {
        parts = new ArrayList<>();
        // Clears the carried-over time so the next recording's timer starts from zero.
        timeSwapBuff = 0L;
        customHandler.removeCallbacks(updateTimerThread);
        lottie_audio.setVisibility(View.GONE);
        lottie_audio.pauseAnimation();
        iv_attachment.setVisibility(View.VISIBLE);
        tv_timer.setVisibility(View.GONE);
        et_message.setHint("Type a message");
        touch = 0;
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
            Log.e("getPath-->", "-->" + mAudioFile.getPath());
            sendRecording();
        }

    }

}
