/*
 * Collects a live class's title, from and to dates and from and to times, then posts them to the
 * lessons API as a new live class, closing the screen on HTTP 200. init wires every view: the date
 * and time pickers write formatted text into the form fields, and the submit button checks the
 * network, the title and both times before calling add_live_class. When the launching intent
 * carries a student_id, onCreate switches live_type from "1" to "2", so the same request creates a
 * one-to-one class. get_batch_by_course fills a multi-select batch dialog from the API and stores
 * the chosen ids in selected_batch; the batch row stays hidden until that call finds at least one
 * batch.
 */
package com.vallelix.learningapp.initsdk;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.textfield.TextInputEditText;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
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

public class AddLiveClassActivity extends AppCompatActivity {
    private TextInputEditText tv_title;
    Button btn_submit;
    EditText et_zoom_id,et_zoom_pwd;
    /**
     * Holds the date last picked in either date picker, seeded with today in init, so both pickers
     * open on it and both overwrite it. mHour and mMinute keep the time captured in init, because
     * the time pickers never update them.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    Button btn_f_date,btn_t_date,btn_f_time,btn_t_time;
    EditText et_f_date,et_t_date,et_f_time,et_t_time;
    ProgressDialog progressDialog;
    /**
     * Uptime in milliseconds of the last accepted submit. It is compared against
     * SystemClock.elapsedRealtime, so changing the wall clock does not affect the one-second
     * guard.
     */
    long mLastClickTime = 0;
    LinearLayout ll_batch;
    MultiSelectDialog msd_batch;
    /**
     * Selected batch ids in the string form of an Integer list, such as "[3, 7]". "[]" means no
     * batch is chosen.
     */
    String selected_batch = "[]";
    private ProgressBar progressBar;
    /**
     * Class type sent to the API: "1" by default, and "2" when a student_id extra makes this a
     * one-to-one class.
     */
    String live_type="1";
    /**
     * Student id sent with the request. It stays "0" unless the launching intent has a student_id
     * extra.
     */
    String student_id="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live_class);
        MyAppUtils.manage_screenshot(getWindow());
        init();

        // Only the presence of student_id switches the mode; student_name is read just for the
        // heading text.
        if (getIntent().hasExtra("student_id")) {
            student_id = getIntent().getStringExtra("student_id");
            live_type = "2";
            ((TextView) findViewById(R.id.tv_student)).setText(
                    "Create a one-to-one live class with : " + "\n" +
                            getIntent().getStringExtra("student_name")
            );
        }

        Log.e("AddLiveClassActivity", "-----live_type-->" +live_type);
        Log.e("AddLiveClassActivity", "-----student_id-->" +student_id);

    }

    private void init() {

        MyAppUtils.keyboard_handler(this ,findViewById(R.id.activity_root_view));
        progressBar = findViewById(R.id.progressBar);

        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

        // One dialog is shared by both network calls. It is cancelable, so the user can dismiss it
        // while a request is still running, which is why each callback checks isShowing before
        // cancelling.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow() , getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener(view -> {
            onBackPressed();
        });
        ((TextView) findViewById(R.id.tv_page_title)).setText("Add Live class");

        tv_title = findViewById(R.id.tv_title);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            // Checks run in the order network, title, From Time, To Time, and only the first
            // failure is reported. Dates are not checked because init prefills both with today's
            // date.
            if (MyAppUtils.isConnect(getApplicationContext())) {
                if (!Objects.requireNonNull(tv_title.getText()).toString().equals("")) {
                    if (et_f_time.length() > 0) {
                        if (et_t_time.length() > 0) {
                            // ignore repeated taps within one second
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            // The timestamp is stored only after every check passes, so taps that
                            // fail validation never start the one-second window.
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
        // Written as day-month-year without zero padding. Calendar months are zero-based, so month
        // index 2 is written as 3.
        et_f_date.setText(mDay + "-" + (mMonth+1)  + "-" +  mYear);
        et_t_date = findViewById(R.id.et_t_date);
        et_t_date.setText(mDay + "-" + (mMonth+1)  + "-" +  mYear);

        btn_f_date = findViewById(R.id.btn_f_date);
        btn_f_date.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(AddLiveClassActivity.this,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        et_f_date.setText(dayOfMonth + "-" + (monthOfYear + 1)  + "-" +  year);
                        // Writing the picked date back into the shared fields makes the next
                        // opening of either date picker start on this date.
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        btn_t_date = findViewById(R.id.btn_t_date);

        btn_t_date.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(AddLiveClassActivity.this,
                    (view12, year, monthOfYear, dayOfMonth) -> {
                        et_t_date.setText(dayOfMonth + "-" + (monthOfYear + 1)  + "-" +  year);
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        final Calendar c1 = Calendar.getInstance();
        mHour = c1.get(Calendar.HOUR_OF_DAY);
        mMinute = c1.get(Calendar.MINUTE);

        et_f_time = findViewById(R.id.et_f_time);

        btn_f_time = findViewById(R.id.btn_f_time);
        btn_f_time.setOnClickListener(view -> {
            // The picker runs in 12-hour mode (the last argument is false) and opens on the time
            // captured in init. The chosen time is reformatted as h:mm followed by AM or PM.
            TimePickerDialog tpd = new TimePickerDialog(AddLiveClassActivity.this, (view1, hourOfDay, minute) -> {
                final Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);
                String _AM_PM = "";
                if (datetime.get(Calendar.AM_PM) == Calendar.AM) _AM_PM = "AM";
                else if (datetime.get(Calendar.AM_PM) == Calendar.PM) _AM_PM = "PM";
                String time_text;
                // Calendar.HOUR is 0 for both midnight and noon, so it is shown as 12, and minutes
                // below 10 get a leading zero. For example, 0:05 becomes "12:05 AM" and 13:30
                // becomes "1:30 PM".
                String _hour = datetime.get(Calendar.HOUR) == 0 ?"12":datetime.get(Calendar.HOUR)+"";
                String _minute = datetime.get(Calendar.MINUTE) < 10 ?"0"+datetime.get(Calendar.MINUTE):datetime.get(Calendar.MINUTE)+"";

                time_text = _hour + ":" + _minute+ " " + _AM_PM  ;
                et_f_time.setText(time_text);
                Log.e("et_f_time--->" ,time_text);
            }, mHour, mMinute, false);
            tpd.show();
        });

        et_t_time = findViewById(R.id.et_t_time);

        btn_t_time = findViewById(R.id.btn_t_time);
        btn_t_time.setOnClickListener(view -> {
            // Uses the same formatting as the From Time picker but writes into et_t_time.
            TimePickerDialog tpd = new TimePickerDialog(AddLiveClassActivity.this, (view12, hourOfDay, minute) -> {
                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);
                String _AM_PM = "";
                if (datetime.get(Calendar.AM_PM) == Calendar.AM) _AM_PM = "AM";
                else if (datetime.get(Calendar.AM_PM) == Calendar.PM) _AM_PM = "PM";
                String time_text;
                String _hour = datetime.get(Calendar.HOUR) == 0 ?"12":datetime.get(Calendar.HOUR)+"";
                String _minute = datetime.get(Calendar.MINUTE) < 10 ?"0"+datetime.get(Calendar.MINUTE):datetime.get(Calendar.MINUTE)+"";

                time_text = _hour + ":" + _minute+ " " + _AM_PM  ;
                et_t_time.setText(time_text);
                Log.e("et_t_time--->" ,time_text);
            }, mHour, mMinute, false);
            tpd.show();
        });

        et_zoom_id = findViewById(R.id.et_zoom_id);
        et_zoom_pwd = findViewById(R.id.et_zoom_pwd);

        ll_batch = findViewById(R.id.ll_batch);
        // Stays hidden until get_batch_by_course finds at least one batch.
        ll_batch.setVisibility(View.GONE);
        ll_batch.setOnClickListener(view -> {
            // Clears any earlier choice before reopening. onCancel only logs, so cancelling the
            // dialog leaves no batch selected.
            selected_batch = "[]";
             // msd_batch exists only after get_batch_by_course has built it, so a tap before that
             // does nothing.
             if (msd_batch!=null){
                 msd_batch.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });
    }

    //---------------Add Live Class--------------------
    private void add_live_class() {
        // Both the blocking dialog and the spinner are shown here, and each callback hides them
        // whether the call succeeded or failed.
        progressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
        //Creating the Retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // Dates and times are sent exactly as displayed, for example "5-3-<year>" and "1:30 PM".
        // Concatenating the title with "" turns the Editable into its text.
        Call<String> call = api.add_live_class(
                live_type,
                student_id,
                tv_title.getText()+"",
                et_f_date.getText().toString(),
                et_t_date.getText().toString(),
                et_f_time.getText().toString(),
                et_t_time.getText().toString(),
                MyAppUtils.getAuthToken(getApplicationContext())
        );

        //calling the api
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "call-->" + call.request());
                Log.e("response-->", "-->" + response);

                // Only HTTP 200 counts as success. Any other status, including other 2xx codes,
                // shows the retry toast and keeps the form open.
                if (response.code() == 200) {
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                    tv_title.setText("");
                    // finish ends the screen, and the progress views below are still reset on the
                    // way out.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Network error..Please try again..", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.INVISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "call-->" + call.request());
                Log.e("response onFailure-->", "-->" + t);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Network error..Please try again..", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }
    //---------------Add Live Class[END]--------------------

    //---------------Get Batch According to Course--------------------
    private void get_batch_by_course() {
        // Only the dialog is shown here, not progressBar, although both are hidden when the call
        // ends.
        progressDialog.show();
        //Creating the Retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The course id from MyAppUtils selects which batches come back. Concatenating it with ""
        // makes it a String whatever its type.
        Call<String> call = api.get_batch_by_course("" + MyAppUtils.getCourseId(getApplicationContext()) ,MyAppUtils.getAuthToken(getApplicationContext()));

        //calling the api
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                // A non-2xx response or an empty body leaves ll_batch as it was and only closes
                // the progress views.
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        try {
                            ArrayList<MultiSelectModel> categories = new ArrayList<>();
                            // The body must be a JSON array of objects. A missing "title" makes
                            // getString throw, which lands in the catch that hides the batch row,
                            // while a missing "id" becomes 0 through optInt.
                            JSONArray array = new JSONArray(response.body());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                MultiSelectModel course_category = new MultiSelectModel(
                                        jsonObject.optInt("id"),
                                        jsonObject.getString("title")
                                );
                                categories.add(course_category);
                            }
                            if (categories.size()>0) {
                                ll_batch.setVisibility(View.VISIBLE);
                                // The dialog allows anywhere from none to all of the batches; for
                                // example, three batches give limits of 0 to 3.
                                msd_batch = new MultiSelectDialog()
                                        .title("Select Batch") //setting title for dialog
                                        .titleSize(22)
                                        .positiveText("Done")
                                        .negativeText("Cancel")
                                        .setMinSelectionLimit(0)
                                        .setMaxSelectionLimit(categories.size())
                                        .multiSelectList(categories) // the multi select model list with ids and name
                                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                                            @Override
                                            public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                                //will return list of selected IDS
                                                Log.e("specialisation_ids", "-->" + selectedIds.toString());
                                                //will return list of selected names
                                                Log.e("specialisation_names", "-->" + selectedNames.toString());

                                                Log.e("dataString", "-->" + dataString);
                                                // The list's toString gives the stored form, so ids
                                                // 3 and 7 become "[3, 7]".
                                                selected_batch = selectedIds + "";
                                            }

                                            @Override
                                            public void onCancel() {
                                                Log.e("onCancel", "Dialog cancelled");
                                            }
                                        });

                                ll_batch.setVisibility(View.VISIBLE);
                            }else{
                                // An empty array hides the row, so its click handler cannot reach
                                // any dialog an earlier call built.
                                ll_batch.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            Log.e("e-->", "populateMultiSpinner-->" + e);
                            ll_batch.setVisibility(View.GONE);
                        }
                    }
                }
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
                // A failed call hides the batch row entirely.
                ll_batch.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }
    //---------------Get Batch According to Course[END]--------------------
}
