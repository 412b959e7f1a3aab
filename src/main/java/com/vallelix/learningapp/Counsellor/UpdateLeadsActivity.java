/*
 * Shows one student lead so its status, follow-up date and note can be changed and saved. onCreate
 * runs init first, which binds the views, reads the StudentLeadModel extra and pre-fills the date
 * and note. It then calls lead_source_and_status, which reads studentLeadModel to preselect the
 * lead's current status, so that order matters. That request fills the searchable spinner, and the
 * spinner's listener keeps sel_lead_status in step with the choice. Submit checks connectivity and
 * that a status is chosen, then update_lead_status posts the values and closes the screen on a
 * status "1" reply. Both requests share the progress bar and the stored auth token.
 */
package com.vallelix.learningapp.Counsellor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Models.ID_TITLE;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UpdateLeadsActivity extends AppCompatActivity {
    TextView txt_head;
    ImageView img_bak;
    SearchableSpinner spn_lead_status;
    EditText et_f_date, et_note;
    Button btn_f_date, btn_submit;
    /**
     * Zero means no status has been chosen, and submit refuses it; a status whose id is really 0
     * would also count as unchosen. Only the spinner's selection listener sets it.
     */
    private int sel_lead_status = 0;
    /**
     * Seeds the date picker; mMonth is zero-based as in Calendar. The picker callback updates all
     * three, so the dialog reopens on the last picked date.
     */
    private int mYear, mMonth, mDay;
    private ArrayList<ID_TITLE> mLeadStatus;
    private ProgressBar progressBar;
    ArrayAdapter<ID_TITLE> lead_statusArrayAdapter;
    StudentLeadModel studentLeadModel;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_leads);
        // Keeps the keyboard closed when the screen opens, even though the layout has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

        lead_source_and_status();
    }

    @SuppressLint("SetTextI18n")
    public void init() {
        // Walks the whole view tree under nsv_data so that touching anything other than a text
        // field hides the keyboard.
        keyboard_handler(findViewById(R.id.nsv_data));

        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        MyAppUtils.setStatusBarColor(window, getApplicationContext());
        txt_head = findViewById(R.id.txt_head);
        img_bak = findViewById(R.id.img_bak);
        img_bak.setOnClickListener(view -> onBackPressed());
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

        spn_lead_status = findViewById(R.id.spn_lead_status);
        spn_lead_status.setTitle("Lead Status");
        spn_lead_status.setPositiveButton("OK");
        et_note = findViewById(R.id.et_note);

        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        et_f_date = findViewById(R.id.et_f_date);
        // Builds day-month-year with no zero padding and the month shifted by one: month index 2
        // and day 5 show as "5-3-…". handle_data, run at the end of init, overwrites this default.
        et_f_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        btn_f_date = findViewById(R.id.btn_f_date);
        btn_f_date.setOnClickListener(view ->
                new DatePickerDialog(UpdateLeadsActivity.this, (datePicker, year, month, day) -> {
                    et_f_date.setText(day + "-" + (month + 1) + "-" + year);
                    this.mDay = day;
                    this.mMonth = month;
                    this.mYear = year;
                }, mYear, mMonth, mDay).show());

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                // A status must be picked before anything is sent; without a connection nothing is
                // checked or sent.
                if (sel_lead_status != 0) {
                    update_lead_status();
                } else {
                    spn_lead_status.requestFocus();
                    Toast.makeText(UpdateLeadsActivity.this, "Choose a Status", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UpdateLeadsActivity.this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        Intent i = getIntent();

        // The lead must come in the launching Intent; if the extra is absent the cast gives null
        // and handle_data throws NullPointerException.
        studentLeadModel = (StudentLeadModel) i.getSerializableExtra("studentLeadModel");

        handle_data();
    }

    @SuppressLint("SetTextI18n")
    private void handle_data() {
        // Shows the stored follow-up text as it is, but mYear, mMonth and mDay keep today's date,
        // so the picker still opens on today until the user picks a date.
        et_f_date.setText(studentLeadModel.getFollowup_date());
        et_note.setText(studentLeadModel.getLead_note());
    }


    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    private void lead_source_and_status() {
        progressBar.setVisibility(View.VISIBLE);
        // The scalars converter hands back the body as a raw String, which is then parsed by hand
        // with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create()).
                        build();
        Api api = retrofit.create(Api.class);
        mLeadStatus = new ArrayList<>();

        Call<String> call = api.lead_source_and_status(MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jbj = new JSONObject(response.body());
                            String status = jbj.getString("status");
                            String msg = jbj.optString("message");

                            // Status "0" shows the server message and closes the screen. Status
                            // "1" builds the list. Any other status leaves the screen open with an
                            // empty spinner.
                            if (status.equals("0")) {
                                Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (status.equals("1")) {
                                mLeadStatus = new ArrayList<>();

                                JSONObject jbjData = jbj.getJSONObject("data");
                                JSONArray ar_status = jbjData.getJSONArray("status");
                                // Stays 0 when no id matches, so the first status is shown. For
                                // example, a lead status id "3" found at j = 2 preselects index 2.
                                // The ids are compared as strings, and if ids repeat the last
                                // match wins.
                                int selectedIndex = 0;
                                for (int j = 0; j < ar_status.length(); j++) {
                                    JSONObject data_status = ar_status.getJSONObject(j);

                                    // A null lead status id throws here; the catch below then
                                    // closes the screen.
                                    if (studentLeadModel.getLead_status_id().equals(data_status.getString("id"))) {
                                        selectedIndex = j;
                                    }
                                    // getInt throws JSONException for a non-numeric id, which also
                                    // ends in the catch below.
                                    mLeadStatus.add(new ID_TITLE(
                                            data_status.getInt("id"),
                                            data_status.getString("status")
                                    ));
                                }

                                // An empty status array shows the message and closes the screen,
                                // because no status could ever be chosen.
                                if (mLeadStatus.size() >= 1) {
                                    lead_statusArrayAdapter = new ArrayAdapter<>(UpdateLeadsActivity.this.
                                            getApplicationContext(), android.R.layout.simple_spinner_item,
                                            mLeadStatus);
                                    lead_statusArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spn_lead_status.setAdapter(lead_statusArrayAdapter);
                                    // Selection is set before the listener is attached.
                                    // sel_lead_status therefore stays 0 until the listener reports
                                    // an item.
                                    spn_lead_status.setSelection(selectedIndex);
                                    spn_lead_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                                   int position, long id) {
                                            // The adapter was built from mLeadStatus in the same
                                            // order, so a spinner position is an index into that
                                            // list.
                                            sel_lead_status = mLeadStatus.get(position).getId();
                                            Log.e("sel_lead_status--> ", "--->" + sel_lead_status);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {

                                        }
                                    });
                                } else {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            // Any missing key or parse error closes the screen, since the form
                            // cannot work without statuses.
                            Log.e("ee-->", "" + e);
                            Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }

                // Runs on every response. An unsuccessful HTTP code or a null body hides the bar
                // and leaves the screen open with no message.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + t);
                Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
                // A transport failure closes the screen; nothing can be edited without the status
                // list.
                finish();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void keyboard_handler(View view) {
        // The listener returns false, so the touch still reaches the view after the keyboard is
        // hidden. setOnTouchListener replaces any earlier touch listener on that view.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(UpdateLeadsActivity.this);
                return false;
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion covers every descendant, however deep, because each child that is a
            // ViewGroup repeats this loop.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                keyboard_handler(innerView);
            }
        }
    }

    /**
     * With no focused view, requireNonNull throws. The catch logs it, so the call simply does
     * nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("ecx", "hideSoftKeyboard-->" + e);
        }
    }

    private void update_lead_status() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create()).
                        build();
        Api api = retrofit.create(Api.class);

        // Sends the lead id, the chosen status id and the lead's existing source id unchanged. It
        // also sends the date exactly as the field shows it (the stored follow-up text or the
        // d-m-yyyy picker form), the note, and the auth token.
        Call<String> call = api.update_lead_status(studentLeadModel.getId(),
                sel_lead_status + "",
                studentLeadModel.getLead_source_id() + "",
                et_f_date.getText() + "",
                et_note.getText() + "",
                MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("update_lead_status", "call-->" + call.request());
                Log.e("update_lead_status", "response.body-->" + response.body());
                // Retrofit gives a null body for non-2xx replies. Such a reply only hides the
                // progress bar, with no message.
                if (response.body() != null) {
                    try {
                        JSONObject jbj = new JSONObject(response.body());

                        String status = jbj.getString("status");
                        // Only "1" closes the screen; any other status keeps it open so the user
                        // can retry.
                        if (status.equals("1")) {
                            finish();
                        }

                        // The server message is shown for every parsed reply. On success it
                        // appears after finish, which the application context allows.
                        Toasty.info(getApplicationContext(), "" + jbj.optString("message")).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparseable body keeps the screen open, because the save cannot be
                        // confirmed.
                        Toast.makeText(getApplicationContext(), "Could not confirm the lead was saved", Toast.LENGTH_SHORT).show();
                    }
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("update_lead_status", "call-->" + call.request());
                Log.e("update_lead_status", "t-->" + t);
                // Unlike the status fetch, a failed save does not close the screen, so the user
                // can submit again.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
