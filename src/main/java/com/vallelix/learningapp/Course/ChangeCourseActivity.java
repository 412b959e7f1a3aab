/*
 * Loads the courses tied to the signed-in user and lists them in a RecyclerView. onCreate sets up
 * the views, then enrolled_courses picks a student or instructor endpoint from the stored role and
 * enqueues the request. Its callback parses the raw JSON string, builds the course models and
 * installs a fresh adapter. The adapter receives the refresh_list instance, which lets it rerun
 * the same load, so after a change the list is rebuilt from the server rather than edited in
 * place.
 */
package com.vallelix.learningapp.Course;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChangeCourseActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Replaced by each load whose response status is "1"; other outcomes leave it unchanged.
     */
    private ArrayList<ChangeCourseModel> mCourses;
    /**
     * Handed to every adapter created below, so the adapter can trigger a reload through this
     * activity.
     */
    refresh_list refresh = new refresh_list();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_course);

        init();

        // Must follow init, because the request shows progressBar, which init looks up.
        enrolled_courses();
    }

    private void init() {

        // handling screenshot actions
        MyAppUtils.manage_screenshot(getWindow());

        // setting statusBarColor
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        // initialization
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        TextView tv_page_title = findViewById(R.id.tv_page_title);
        String data = "Enrolled Courses";
        tv_page_title.setText(data);

        progressBar = findViewById(R.id.progressBar);
        // Replaces the default spinner drawable with a pulsing animation; the bar is only made
        // visible while a request runs.
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);

    }

    private void enrolled_courses() {

        progressBar.setVisibility(View.VISIBLE);

        // The scalars converter delivers the body as a plain String, which the callback parses
        // with org.json; a new Retrofit instance is built on every load.
        Api api = new Retrofit
                .Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);

        // role "2" is a student, role "3" an instructor
        Call<String> call = null;
        if (MyAppUtils.getRoleID(getApplicationContext()).equals("2"))
            call = api.enrolled_courses(MyAppUtils.getAuthToken(getApplicationContext()));
        else if (MyAppUtils.getRoleID(getApplicationContext()).equals("3"))
            call = api.enrolled_courses_instructor(MyAppUtils.getAuthToken(getApplicationContext()));

        // Any role other than "2" or "3" leaves call null, so nothing is requested, the spinner is
        // hidden at once and the list stays untouched.
        if (call == null)
            progressBar.setVisibility(View.GONE);

        if (call != null) {
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                    try {
                        Log.e("enrolled_courses-->", "call-->" + call.request());
                        Log.e("enrolled_courses-->", "response-->" + response.body());
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String status = jsonObject.optString("status");
                                // Any other status leaves the screen as it was; only the spinner
                                // is hidden afterwards.
                                if (status.equals("1")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    RecyclerView recyclerView = findViewById(R.id.recyclerView);
                                    mCourses = MyAppUtils.getChangeCourseModel(jsonArray);
                                    // An empty data array hides the list and shows a toast instead
                                    // of an empty adapter.
                                    if (mCourses.size() > 0) {
                                        // A new adapter is set on every load, so a refresh
                                        // discards the old one and its items.
                                        recyclerView.setAdapter(new MyAdapter_change_course(ChangeCourseActivity.this, mCourses, refresh));
                                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                        recyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        Toast.makeText(ChangeCourseActivity.this, "No courses enrolled..", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else { // if the response body is null
                                Log.e("onEmptyResponse", "Returned empty response");
                            }
                        } else {
                            Log.e("respIsSuccessful-->", "No data fetched..");
                        }
                    } catch (Exception e) {
                        Log.e("exception-->", "-->" + e);
                    }

                    // Runs after the try/catch, so the spinner disappears for every response
                    // outcome, including parse failures.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    Log.e("enrolled_courses-->", "call-->" + call.request());
                    Log.e("enrolled_courses-->", "t-->" + t);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Thin wrapper passed to the adapter; calling refresh reruns the whole role-based request and
     * rebuilds the list.
     */
    public class refresh_list {

        public void refresh() {

            enrolled_courses();
        }
    }

}
