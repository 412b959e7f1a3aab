/*
 * Presents a form for creating a scheduled class entry: a title, from and to dates shown as
 * day-month-year, from and to times shown on a 12-hour clock, and a subject spinner. onCreate
 * builds the views through init() and then calls subjects(), which loads the current course's
 * subjects and either fills the spinner or closes the screen when none come back. The submit
 * button checks the title and both times, ignores repeat taps within a second, and hands the form
 * text to add_live_class(), which posts it and finishes on HTTP 200. get_batch_by_course() turns a
 * batch list into a multi-select dialog that writes the chosen ids into selected_batch. All three
 * network calls share one ProgressDialog and the progress bar.
 */
package com.vallelix.learningapp.assignment.AddAssignment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.textfield.TextInputEditText;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Subject.SubjectsModel;
import com.vallelix.learningapp.Utils.MyAppUtils;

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

public class AddAssignmentActivity extends AppCompatActivity {

    /**
     * Subjects parsed from the subjects response, in server order. The spinner adapter is backed
     * by this same list, so a spinner position indexes it directly in onItemSelected.
     */
    private final ArrayList<SubjectsModel> mSections = new ArrayList<>();
    EditText et_f_date;
    EditText et_t_date;
    EditText et_zoom_id;
    EditText et_zoom_pwd;
    EditText et_f_time;
    EditText et_t_time;
    Button btn_f_date, btn_f_time, btn_t_date, btn_t_time, btn_submit;
    ProgressDialog progressDialog;
    ArrayAdapter<SubjectsModel> subjectArrayAdapter;
    LinearLayout ll_batch;
    MultiSelectDialog msd_batch;
    /**
     * mYear, mMonth and mDay start as today and are shared by both date pickers. Picking either
     * date overwrites them, so the next picker of either kind opens on the last picked date.
     * mMonth is zero-based, as Calendar returns it. mHour and mMinute are read once in init and
     * only seed the time pickers.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private ProgressBar progressBar;
    private String selectedSubject;
    private TextInputEditText tv_title;
    /**
     * Elapsed-realtime of the last submit that passed validation. A second tap arriving within
     * 1000 ms of it is dropped.
     */
    long mLastClickTime = 0;

    /**
     * Text form of the chosen batch ids, such as "[3, 7]" from ArrayList.toString(). "[]" means
     * nothing is chosen.
     */
    String selected_batch ="[]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assignment);
        MyAppUtils.manage_screenshot(getWindow());
        init();

        MyAppUtils.keyboard_handler(this, findViewById(R.id.activity_root_view));


        // subjects() must run after init(), because it and its callbacks use progressBar and
        // progressDialog, which init() creates.
        subjects();
    }


    private void init() {

        progressBar = findViewById(R.id.progressBar);
        MultiplePulse pulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(pulse);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The dialog is cancelable, so the user can dismiss it with back while a request is still
        // pending. For that reason the callbacks check isShowing() before cancelling it.
        progressDialog.setCancelable(true);

        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener((View view) -> {
            onBackPressed();
        });
        ((TextView) findViewById(R.id.tv_page_title)).setText("Add Assignment");
        tv_title = findViewById(R.id.tv_title);

        btn_submit = findViewById(R.id.btn_submit);
        // Checks run in this order: network, title, from time, to time. The first failure shows
        // its own message and stops. Dates are not checked because they start filled with today's
        // date. The debounce check comes last, so a tap rejected by validation does not reset
        // mLastClickTime.
        btn_submit.setOnClickListener((View view) -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                // requireNonNull throws if the field returns null text. An empty string fails this
                // check and puts the error on the field instead.
                if (!Objects.requireNonNull(tv_title.getText()).toString().equals("")) {
                    if (et_f_time.length() > 0) {
                        if (et_t_time.length() > 0) {
                            // Example: an accepted tap at 5000 ms followed by a tap at 5600 ms
                            // gives 600 < 1000, so the second tap returns without sending. A tap
                            // at 6100 ms goes through and becomes the new reference time.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            add_live_class();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please add a To Time", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please add a From Time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tv_title.requestFocus();
                    tv_title.setError("Please fill this field..");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
            }
        });


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        et_f_date = findViewById(R.id.et_f_date);
        // The date is written as day-month-year with no zero padding. The month index is
        // zero-based, so adding 1 turns index 2 into 3.
        et_f_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);

        et_t_date = findViewById(R.id.et_t_date);
        et_t_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);

        btn_f_date = findViewById(R.id.btn_f_date);
        // The dialog opens on the shared mYear/mMonth/mDay, not on the text currently in
        // et_f_date.
        btn_f_date.setOnClickListener(v -> {

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        et_f_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // Writing the shared fields here also moves the starting date of the
                        // to-date picker.
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        btn_t_date = findViewById(R.id.btn_t_date);
        btn_t_date.setOnClickListener(v -> {

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        et_t_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // These are the same shared fields as the from-date picker, so a to-date
                        // choice also becomes the from picker's starting point.
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        final Calendar c2 = Calendar.getInstance();
        mHour = c2.get(Calendar.HOUR_OF_DAY);
        mMinute = c2.get(Calendar.MINUTE);
        et_f_time = findViewById(R.id.et_f_time);
        btn_f_time = findViewById(R.id.btn_f_time);
        // The final false argument asks TimePickerDialog for a 12-hour clock. The listener still
        // receives sHour in the range 0–23.
        btn_f_time.setOnClickListener((View v) -> {

            // Time picker dialog
            TimePickerDialog tpd = new TimePickerDialog(this,
                    (view, sHour, sMinute) -> {

                        String ampm = "";
                        String sHourr = "", sMinutes = "";
                        // A fresh Calendar carries today's date. Only its hour and minute are set,
                        // which is enough to read HOUR and AM_PM.
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, sHour);
                        datetime.set(Calendar.MINUTE, sMinute);
                        if (datetime.get(Calendar.AM_PM) == Calendar.AM) {
                            ampm = "AM";
                        } else if (datetime.get(Calendar.AM_PM) == Calendar.PM) {
                            ampm = "PM";
                        }

                        // Calendar.HOUR is 0 for both midnight and noon, so it is shown as 12.
                        // sHour 0 gives "12 … AM", sHour 12 gives "12 … PM", and sHour 13 gives 1
                        // with PM.
                        if (datetime.get(Calendar.HOUR) == 0) {
                            sHourr = "12";
                        } else {
                            sHourr = datetime.get(Calendar.HOUR) + "";
                        }
                        // Single-digit minutes are padded, so sHour 13 and sMinute 7 produce "1:07
                        // PM".
                        if (datetime.get(Calendar.MINUTE) < 10) {
                            sMinutes = "0" + datetime.get(Calendar.MINUTE);
                        } else {
                            sMinutes = datetime.get(Calendar.MINUTE) + "";
                        }
                        et_f_time.setText(sHourr + ":" + sMinutes + " " + ampm);
                        Log.e("et_f_time--->", sHourr + ":" + sMinutes + " " + ampm);

                    }, mHour, mMinute, false);
            tpd.show();
        });

        et_t_time = findViewById(R.id.et_t_time);
        btn_t_time = findViewById(R.id.btn_t_time);
        // This picker formats the time the same way as the from-time picker. It is seeded from the
        // same mHour and mMinute, which no pick updates.
        btn_t_time.setOnClickListener((View v) -> {

            // Time picker dialog
            TimePickerDialog tpd = new TimePickerDialog(this,
                    (view, sHour, sMinute) -> {

                        String ampm = "";
                        String sHourr = "", sMinutes = "";
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, sHour);
                        datetime.set(Calendar.MINUTE, sMinute);
                        if (datetime.get(Calendar.AM_PM) == Calendar.AM) {
                            ampm = "AM";
                        } else if (datetime.get(Calendar.AM_PM) == Calendar.PM) {
                            ampm = "PM";
                        }

                        if (datetime.get(Calendar.HOUR) == 0) {
                            sHourr = "12";
                        } else {
                            sHourr = datetime.get(Calendar.HOUR) + "";
                        }
                        if (datetime.get(Calendar.MINUTE) < 10) {
                            sMinutes = "0" + datetime.get(Calendar.MINUTE);
                        } else {
                            sMinutes = datetime.get(Calendar.MINUTE) + "";
                        }
                        et_t_time.setText(sHourr + ":" + sMinutes + " " + ampm);
                        Log.e("et_t_time--->", sHourr + ":" + sMinutes + " " + ampm);

                    }, mHour, mMinute, false);
            tpd.show();
        });
        et_zoom_id = findViewById(R.id.et_zoom_id);
        et_zoom_pwd = findViewById(R.id.et_zoom_pwd);

        ll_batch = findViewById(R.id.ll_batch);
        // The batch row stays hidden until get_batch_by_course() finds at least one batch.
        ll_batch.setVisibility(View.GONE);

        ll_batch.setOnClickListener((View v) -> {
            // The choice is cleared before the dialog shows, so cancelling it leaves "[]" rather
            // than an earlier choice; onSelected writes any new ids. msd_batch is null until a
            // batch list has loaded, so a tap before that does nothing.
            selected_batch = "[]";
            if (msd_batch != null) {
                msd_batch.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });
    }

    /**
     * Sends the form as plain strings and handles the outcome in an asynchronous callback on the
     * main thread. The scalars converter makes the response body a raw string. The first two
     * arguments are empty strings. The title, both dates and both times are sent exactly as
     * displayed, for example "1:07 PM".
     */
    private void add_live_class() {
        progressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
        Api api;
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        api = retrofit.create(Api.class);
        // Concatenating with "" turns the Editable into a String; a null value would become the
        // text "null".
        Call<String> call = api.add_live_class("",
                "",
                tv_title.getText() + "",
                et_f_date.getText().toString(), et_t_date.getText().toString(), et_f_time.getText().toString(), et_t_time.getText().toString(), MyAppUtils.getAuthToken(getApplicationContext()));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "call-->" + call.request());
                Log.e("response-->", "-->" + response);
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // shows the error toast and keeps the form filled for a retry. On success the
                // title is cleared before finish() closes the screen.
                if (response.code() == 200) {
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                    tv_title.setText("");
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Network error..Please try again..", Toast.LENGTH_LONG).show();
                }
                // The progress UI is hidden on both branches, after the toast.
                progressBar.setVisibility(View.INVISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "call-->" + call.request());
                Log.e("response onFailure-->", "-->" + t);
                // This is reached on transport errors such as no connection or a timeout, not on
                // HTTP error codes. The form stays filled for a retry.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Network error..Please try again..", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }

    /**
     * Loads subjects for the course id stored in MyAppUtils. The body must be a JSON object whose
     * status reads as "1" (optString also turns a numeric 1 into "1") and which holds a data
     * array. Any other status leaves the spinner empty without a message.
     */
    private void subjects() {
        progressBar.setVisibility(View.VISIBLE);
        progressDialog.show();
        Api api;
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        api = retrofit.create(Api.class);
        Call<String> call = api.subjects(MyAppUtils.getCourseId(getApplicationContext()) + "", MyAppUtils.getAuthToken(getApplicationContext()));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("subjects-->", "call-->" + call.request());
                    Log.e("subjects-->", "response-->" + response.body());

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject object = new JSONObject(response.body());
                            // optString returns "" when status is missing, so a response without
                            // it falls through silently.
                            if (object.optString("status").equals("1")) {
                                JSONArray jsonarray = object.getJSONArray("data");
                                try {
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                        // Each missing field becomes an empty string through
                                        // optString, so a sparse entry still adds a row.
                                        mSections.add(new SubjectsModel(jsonobject.optString("id"),
                                                jsonobject.optString("title"),
                                                jsonobject.optString("icon"),
                                                jsonobject.optString("thumbnail"),
                                                jsonobject.optString("free")
                                        ));
                                    }

                                    // Fill the subject spinner, or close when there are no subjects
                                    if (mSections.size() >= 1) {
                                        final Spinner subjectSpinner = findViewById(R.id.spn_subject);

                                        // ArrayAdapter shows each item's toString() as its label
                                        // and reads positions from mSections.
                                        subjectArrayAdapter = new ArrayAdapter<>(getApplicationContext(),
                                                android.R.layout.simple_spinner_item, mSections);
                                        subjectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        subjectSpinner.setAdapter(subjectArrayAdapter);
                                        // Spinner also reports its initial selection once laid
                                        // out, so the first subject's id lands in selectedSubject
                                        // without any user input.
                                        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                SubjectsModel come_back = mSections.get(position);
                                                getSelectedSubject(come_back);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No subjects fetched..", Toast.LENGTH_SHORT).show();
                                        // An empty data array closes the screen after the toast,
                                        // since no subject could be chosen.
                                        finish();
                                    }


                                } catch (JSONException e) {
                                    // A malformed entry stops the loop. Rows parsed before it stay
                                    // in mSections, but the spinner is never set up, because the
                                    // adapter code sits inside the same try.
                                    Log.e("e-->", "subjects-->" + e);
                                }
                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }
                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }

                } catch (Exception ex) {
                    // Catches a failure to parse the body as a JSONObject, and anything else
                    // thrown above, so the progress UI below is still hidden.
                    Log.e("exception-->", ex.toString());
                }
                // GONE is used here and INVISIBLE in add_live_class. Both hide the bar, but GONE
                // also frees its layout space.
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("subjects-->", "call-->" + call.request());
                Log.e("subjects-->", "t-->" + t);
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }

    /**
     * Keeps only the id of the chosen model. It is called from the spinner listener.
     */
    public void getSelectedSubject(SubjectsModel comeBack) {
        selectedSubject = comeBack.getId();
        Log.e("selectedSubject--> ", "@" + selectedSubject);
    }


    /**
     * Unlike subjects(), this expects the body to be a bare JSON array of batches, each with an id
     * and a title. It shows the dialog but not the progress bar, yet hides both when done.
     */
    private void get_batch_by_course() {
        progressDialog.show();
        Api api;
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        api = retrofit.create(Api.class);
        Call<String> call = api.get_batch_by_course(MyAppUtils.getCourseId(getApplicationContext()) + "", MyAppUtils.getAuthToken(getApplicationContext()));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                if (response.isSuccessful() && response.body() != null) {
                    try {
                        ArrayList<MultiSelectModel> specialization_list = new ArrayList<>();
                        JSONArray jsonarray = new JSONArray(response.body());
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // optInt gives 0 for a missing or non-numeric id. getString throws on
                            // a missing title, which sends the whole list into the catch and hides
                            // the batch row.
                            specialization_list.add(new MultiSelectModel(jsonobject.optInt("id"), jsonobject.getString("title")));
                        }

                        if (specialization_list.size() > 0) {
                            ll_batch.setVisibility(View.VISIBLE);
                            msd_batch = new MultiSelectDialog()
                                    .title("Select Batch") //setting title for dialog
                                    .titleSize(22)
                                    .positiveText("Done")
                                    .negativeText("Cancel")
                                    .setMinSelectionLimit(0)
                                    .setMaxSelectionLimit(specialization_list.size())
                                    .multiSelectList(specialization_list) // the multi select model list with ids and name
                                    .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                                        @Override
                                        public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                            Log.e("specialisation_ids", "-->" + selectedIds.toString());
                                            Log.e("specialisation_names", "-->" + selectedNames.toString());
                                            Log.e("dataString", "-->" + dataString);
                                            // Concatenation uses ArrayList.toString(), so ids 3
                                            // and 7 become "[3, 7]".
                                            selected_batch = selectedIds + "";
                                        }

                                        @Override
                                        public void onCancel() {
                                            Log.e("onCancel", "Dialog cancelled");
                                        }
                                    });
                            ll_batch.setVisibility(View.VISIBLE);
                        } else {
                            // An empty array hides the row. msd_batch keeps any dialog built by an
                            // earlier load.
                            ll_batch.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        Log.e("e-->", "populateMultiSpinner-->" + e);
                        ll_batch.setVisibility(View.GONE);
                    }
                }
                // This also runs for non-success codes and null bodies, which leave ll_batch as it
                // was.
                progressBar.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("t-->", "-->" + t);
                progressBar.setVisibility(View.GONE);
                // A transport failure hides the batch row even if an earlier load had shown it.
                ll_batch.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });

    }
}
