/*
 * Collects a new lead (name, country dialling code, phone, follow-up date, note and source) and
 * posts it to the server. On creation the views are wired up and the list of lead sources is
 * fetched. Submitting cannot succeed until that fetch fills the spinner and a pick sets a nonzero
 * source id. Submission checks connectivity, source, name and phone length in that order, then
 * sends every field as a string along with the stored auth token. A save answered with status "1"
 * closes the screen, and so does any failure to load a usable source list.
 */
package com.vallelix.learningapp.Counsellor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.hbb20.CountryCodePicker;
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

public class AddLeadsActivity extends AppCompatActivity {
    ImageView img_bak;
    TextView txt_head;
    private ProgressBar progressBar;

    /**
     * Hold the date currently shown in et_f_date. mMonth is zero-based, as Calendar and
     * DatePickerDialog use it, so it is displayed as mMonth + 1.
     */
    private int mYear, mMonth, mDay;
    CountryCodePicker ccp1;
    EditText et_f_date;
    Button btn_f_date, btn_submit;

    /**
     * Filled from the server response. The spinner adapter is built over this same list, so
     * spinner position i maps directly to index i here.
     */
    private ArrayList<ID_TITLE> mLeadSource;
    /**
     * Id of the chosen source. 0 means none has been chosen yet, and the submit handler refuses to
     * send while it is 0.
     */
    private int sel_lead_source=0;


    SearchableSpinner spn_lead_source;
    ArrayAdapter<ID_TITLE> lead_sourceArrayAdapter;
    EditText name, phone, et_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leads);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init must run first, because the source fetch uses progressBar and spn_lead_source,
        // which init looks up.
        init();
        lead_source_and_status();


    }

    /**
     * Dialling code sent with the phone number. It is read from the picker's initial country in
     * init and updated on every country change.
     */
    String ccp1_code= "";

    public void init(){
        // Attaches hide-keyboard touch handling to every non-text view under the scroll container,
        // so tapping outside a field dismisses the keyboard.
        keyboard_handler(findViewById(R.id.nsv_data));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());

        txt_head = findViewById(R.id.txt_head);
        img_bak = findViewById(R.id.img_bak);
        img_bak.setOnClickListener(view -> onBackPressed());


        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);


        spn_lead_source=findViewById(R.id.spn_lead_source);
        spn_lead_source.setTitle("Select Source");
        spn_lead_source.setPositiveButton("OK");


        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        et_note=findViewById(R.id.et_note);

        ccp1 = findViewById(R.id.ccp1);
        ccp1_code = ccp1.getSelectedCountryCode();
        ccp1.setOnCountryChangeListener(() -> {
            ccp1_code = ccp1.getSelectedCountryCode();
            Log.e("ccp1_code---> ","-->"+ccp1_code);
        });

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        et_f_date = findViewById(R.id.et_f_date);
        // The default follow-up date is today, written day-month-year without zero padding. For
        // example, day 5 of Calendar month 2 shows as "5-3-" followed by the year.
        et_f_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);

        btn_f_date = findViewById(R.id.btn_f_date);
        btn_f_date.setOnClickListener(v -> {
            // The dialog opens on the last date chosen, or on today. Its start values are the same
            // fields the listener overwrites.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, month, dayOfMonth) -> {
                        et_f_date.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        mDay = dayOfMonth;
                        mMonth = month;
                        mYear = year;
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(view -> {
            // Checks run in order and stop at the first failure, focusing the field at fault:
            // network, source chosen, non-empty name, then phone longer than 8 characters. So 9
            // digits pass and 8 fail.
            if(MyAppUtils.isConnect(getApplicationContext())){
                if(sel_lead_source != 0){
                    if(name.length()>0){
                        if(phone.length()>8){
                            add_lead();
                        } else {
                            phone.requestFocus();
                            Toast.makeText(this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        name.requestFocus();
                        Toast.makeText(this, "Enter a Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    spn_lead_source.requestFocus();
                    Toast.makeText(this, "Choose a Source", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Takes a View so it matches the click-handler signature. The activity does not override
     * onBackPressed, so this closes the screen just as the back arrow does.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Loads the lead sources. Status "0", or status "1" with an empty list, closes the screen. A
     * parse error is logged, shown as a message and also closes the screen.
     */
    private void lead_source_and_status() {
        // Stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The scalars converter hands the body back as a raw String, which is parsed with org.json
        // below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        com.vallelix.learningapp.Network.Api jsonPlaceHolderApi = retrofit.create(com.vallelix.learningapp.Network.Api.class);

        mLeadSource = new ArrayList<ID_TITLE>();

        jsonPlaceHolderApi.lead_source_and_status(
                MyAppUtils.getAuthToken(getApplicationContext())
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                // A non-2xx response or a null body skips all parsing and leaves the spinner
                // empty. Only the progress bar is hidden, and the screen stays open.
                if (response.isSuccessful() && response.body() != null) {
                    try {

                        JSONObject jobj = new JSONObject(response.body());

                        // getString throws if status is missing, which lands in the catch and
                        // closes the screen. message is optional and becomes an empty string when
                        // absent.
                        String status = jobj.getString("status");
                        String message = jobj.optString("message");

                        // Any status other than "0" or "1" falls through without closing the
                        // screen or filling the spinner.
                        if (status.equals("0")) {
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (status.equals("1")) {

                            mLeadSource = new ArrayList<>();

                            JSONObject jsonObject = jobj.getJSONObject("data");

                            JSONArray ja_leads_source = jsonObject.getJSONArray("source");

                            for (int i = 0; i < ja_leads_source.length(); i++) {
                                JSONObject jobj2 = ja_leads_source.getJSONObject(i);
                                // Each entry needs an integer id and a string source. A missing
                                // key throws, and the catch closes the screen.
                                mLeadSource.add(new ID_TITLE(jobj2.getInt("id"), jobj2.getString("source")));
                            }

                            if (mLeadSource.size() >= 1) {
                                // The adapter holds mLeadSource, so the position passed to the
                                // listener below indexes straight into it.
                                lead_sourceArrayAdapter = new ArrayAdapter<ID_TITLE>(getApplicationContext(), android.R.layout.simple_spinner_item, mLeadSource);
                                lead_sourceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spn_lead_source.setAdapter(lead_sourceArrayAdapter);

                                spn_lead_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ID_TITLE selected = mLeadSource.get(position);
                                        // Stores the server id, not the position. This is the
                                        // value sent as the source in add_lead.
                                        sel_lead_source = selected.getId();
                                        Log.e("sel_lead_source--> ","--->"+sel_lead_source);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } catch (Exception ee) {
                        Log.e("ee-->", "" + ee.toString());
                        Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + t);
                Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
                finish();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void keyboard_handler(View view) {
        if (!(view instanceof EditText)) {
            // Returns false so the touch is not consumed, and the view's normal handling such as
            // scrolling or clicks still runs.
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(AddLeadsActivity.this);
                return false;
            });
        }
        // Recurses into every child, so nested layouts are covered. ViewGroups also receive the
        // listener, since they are not EditText.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                keyboard_handler(innerView);
            }
        }
    }

    /**
     * Static, so any activity can pass itself in. If no view has focus, requireNonNull throws and
     * the catch only logs it, so the call does nothing in that case.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception ex) {
            Log.e("ecx", "hideSoftKeyboard-->" + ex);
        }
    }

    private void add_lead() {
        // Hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create()).build();

        com.vallelix.learningapp.Network.Api retrofitAPI = retrofit.create(com.vallelix.learningapp.Network.Api.class);

        // Every value is sent as a string: "" + getText() converts each Editable, and the source
        // id goes as its decimal text.
        retrofitAPI.add_lead("" + name.getText(), ccp1_code, "" + phone.getText(), ""+sel_lead_source,
                "" + et_f_date.getText(),"" + et_note.getText(),
                MyAppUtils.getAuthToken(getApplicationContext())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("add_lead","call-->"+call.request());
                Log.e("add_lead","response.body-->"+response.body());

                // Only a non-null body is read. An error response with no body just hides the
                // progress bar and shows no message.
                if(response.body() != null){
                    try {
                        JSONObject jsonObject =new JSONObject(response.body());

                        // Status "1" finishes the activity, but the method keeps running, so the
                        // server message is still shown. Any other status leaves the form open for
                        // another try.
                        if(jsonObject.getString("status").equals("1")){
                            finish();
                        }

                        Toasty.info(getApplicationContext(), "" + jsonObject.optString("message")).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the body is not JSON or lacks status. The lead may or may
                        // not have been stored on the server.
                        Toast.makeText(getApplicationContext(), "Could not confirm the lead was saved", Toast.LENGTH_SHORT).show();
                    }
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("add_lead","call-->"+call.request());
                Log.e("add_lead","t-->"+t);
                // The form stays open with its entries intact, so the user can submit again.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
