/*
 * Lets the user send feedback: they pick one of three fixed categories in a spinner, type a query,
 * and tap submit. If the device is online, the category title, the text and the auth token are
 * sent. The reply is taken as a raw string and parsed as JSON. Status "0" shows the server's
 * message and keeps the form open, while status "1" shows it and closes the screen. A progress bar
 * is visible while the request runs.
 */
package com.vallelix.learningapp.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Models.ID_TITLE;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class FeedbackActivity extends AppCompatActivity {
    EditText et_query;
Button submitButton;
    private ProgressBar progressBar;

    /**
     * Holds the selected category's title, not its id. It starts empty and is set by the spinner
     * listener, which Android also calls for the first item once the spinner is laid out.
     */
    private String selectedCategory="";
    private ArrayList<ID_TITLE> mCatgeory = new ArrayList<>();
    ArrayAdapter<ID_TITLE> categoryArrayAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        init();
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
        et_query = findViewById(R.id.et_query);

        mCatgeory = new ArrayList<>();
        // The ids 1 to 3 are never sent; only the titles reach the server, through
        // selectedCategory.
        mCatgeory.add(new ID_TITLE(1, "Academics"));
        mCatgeory.add(new ID_TITLE(2, "Technical"));
        mCatgeory.add(new ID_TITLE(3, "Others"));
        Spinner categorySpinner = findViewById(R.id.spn_category);
        // ArrayAdapter labels each row with the item's toString, so ID_TITLE's toString decides
        // the text shown.
        categoryArrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, mCatgeory);
        categoryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryArrayAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes mCatgeory directly, because the adapter wraps that same
                // list.
                selectedCategory = mCatgeory.get(i).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(v -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                submit_query();
            } else {
                Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void submit_query() {
        progressBar.setVisibility(View.VISIBLE);

        // The scalars converter returns the body as a plain String, which is then parsed by hand
        // as JSON.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://lms-backend.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.submit_query(selectedCategory,et_query.getText()+"",MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("submit_query--> ", "-->" + call.request());
                Log.e("submit_query--> ", "-->" + response.body());

                int code = response.code();
                // Only HTTP 200 is parsed; any other code shows a retry toast.
                if (code  == 200) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.optString("status");
                            // optString gives "" when status is missing, so neither branch runs
                            // and only the progress bar is hidden.
                            if (status.equals("0")) {
                                Toast.makeText(FeedbackActivity.this, ""+jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }else if (status.equals("1")) {

                                Toast.makeText(getApplicationContext(), ""+jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                // The toast uses the application context, so it stays on screen
                                // after finish closes this screen.
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the progress bar is still hidden
                        // below.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Failed..Try again..", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Try again..", Toast.LENGTH_SHORT).show();
                Log.e("submit_query--> ", "-->" + call.request());
                Log.e("submit_query--> ", "-->" + t);

                // The bar is hidden on both paths, so a failed request does not leave it spinning.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
