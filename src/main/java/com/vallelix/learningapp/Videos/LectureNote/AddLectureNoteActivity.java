/*
 * Screen where the user types a note for a video position and sends it to the server. The video id
 * and index come from the launching Intent's "video_id" and "video_index" extras; the index is
 * displayed and both are sent with the note text and the stored auth token. Submit proceeds only
 * when MyAppUtils.isConnect reports a connection and the text is non-empty. add_lecture_note then
 * shows both progress indicators and posts through a Retrofit Api built for that call. The screen
 * closes on a status of "1" and also on a network failure, while taps outside text fields hide the
 * keyboard through keyboard_handler.
 */
package com.vallelix.learningapp.Videos.LectureNote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AddLectureNoteActivity extends AppCompatActivity {
    TextView txt_head;
    ImageView img_bak;
    private ProgressBar progressBar;
    ProgressDialog progressDialog;
    EditText et_lecture_note;
    Button btn_submit;
    TextView tv_video_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lecture_note);
        // Keeps the keyboard closed when the screen opens until the user taps the note field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        // Must run after setContentView, because it walks the inflated view tree starting from
        // nsv_data.
        keyboard_handler(findViewById(R.id.nsv_data));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        txt_head = findViewById(R.id.txt_head);
        img_bak = findViewById(R.id.img_bak);
        img_bak.setOnClickListener(v -> onBackPressed());

        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");

        tv_video_index = findViewById(R.id.tv_video_index);
        // A missing extra yields null, which string concatenation shows as the word null.
        tv_video_index.setText("Add your note at : \n\n" + getIntent().getStringExtra("video_index"));

        et_lecture_note = findViewById(R.id.et_lecture_note);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                // Only the length is checked, so a note of spaces alone is accepted and sent.
                if (et_lecture_note.getText().length() > 0) {
                    add_lecture_note();
                } else {
                    Toast.makeText(this, "Please enter your note", Toast.LENGTH_SHORT).show();
                    et_lecture_note.requestFocus();
                }
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
        Log.e("--------------->", "video_id-->" + getIntent().getStringExtra("video_id"));
        Log.e("--------------->", "video_index-->" + getIntent().getStringExtra("video_index"));
    }

    public void handleBackButton(View v) {
        super.onBackPressed();
    }

    /**
     * Recursively visits the tree: every view that is not an EditText gets a touch listener that
     * hides the keyboard, and the children of every ViewGroup are visited in turn. The listener
     * returns false so the touch is not consumed and scrolling and clicks still reach the view,
     * while EditText views get no listener so tapping them can still open the keyboard.
     */
    public void keyboard_handler(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(AddLectureNoteActivity.this);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                keyboard_handler(innerView);
            }
        }
    }

    /**
     * When no view has focus, requireNonNull throws, and the catch only logs it, so the call then
     * has no effect instead of crashing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("ecx", "hideSoftKeyboard-->" + e);
        }
    }


    /**
     * Builds a fresh OkHttp client with 60-second connect and read timeouts and a Retrofit
     * instance with the scalars converter on every submit, so the reply arrives as a raw String
     * that is parsed below with JSONObject.
     */
    private void add_lecture_note() {
        progressBar.setVisibility(View.VISIBLE);
        progressDialog.show();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();

        Api mApi = retrofit.create(Api.class);
        // Each argument is prefixed with an empty string, so an absent extra is sent as the text
        // null rather than as a null argument.
        Call<String> call2 = mApi.add_lecture_note("" + getIntent().getStringExtra("video_id"),
                "" + getIntent().getStringExtra("video_index"),
                "" + et_lecture_note.getText().toString(), MyAppUtils.getAuthToken(getApplicationContext()));
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                // A null body skips parsing and a body that is not JSON throws into the catch; in
                // both cases no toast appears and the screen stays open, but the indicators are
                // still hidden below.
                try {
                    if (response.body() != null) {
                        JSONObject object = new JSONObject(response.body());
                        // The status is compared as the text "1", ignoring case; optString returns
                        // an empty string for a missing key, which is handled as a failure and
                        // only shows the message.
                        if (object.optString("status").equalsIgnoreCase("1")) {
                            Toasty.success(getApplicationContext(), object.optString("message") + "").show();
                            finish();
                        } else {
                            Toasty.info(getApplicationContext(), object.optString("message") + "").show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the try so the progress bar and dialog are cleared whatever the
                // parsing outcome.
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("t-->", "-->" + t);
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On a failed call, such as a timeout or no connection, the screen closes without
                // any message and the typed note is discarded.
                finish();
            }
        });
    }
}
