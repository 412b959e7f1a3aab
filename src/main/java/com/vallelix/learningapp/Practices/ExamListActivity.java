/*
 * Lists the exams for the "course_id" and "section_id" Intent extras. At startup and on each
 * swipe-to-refresh it checks connectivity, fetches the list through Retrofit as a raw string,
 * parses the JSON itself, and either binds the items to an ExamAdapter or shows the empty
 * placeholder. Being offline at startup closes the screen after a toast, while being offline on
 * refresh only stops the spinner. A network failure in the request also closes the screen.
 */
package com.vallelix.learningapp.Practices;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class ExamListActivity extends AppCompatActivity {

    private RecyclerView recycler;
    /**
     * Replaced by a new adapter on every load that returns items.
     */
    private ExamAdapter examAdapter_;
    LinearLayout noDataPlaceHolder;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exam_list);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(backView -> onBackPressed());

        TextView tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_title.setText("Exam");

        Log.e("course_id-->", "-->" + getIntent().getStringExtra("course_id"));
        Log.e("section_id-->", "-->" + getIntent().getStringExtra("section_id"));

        noDataPlaceHolder = findViewById(R.id.nodataPlaceHolder);
        recycler = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        // Scheme colors for animation
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light
        );
        // When offline no request runs, so no callback will stop the refresh spinner; it has to be
        // stopped here.
        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                get_exams();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }
        });

        // Pull-to-refresh is turned off during a fling with a horizontal component and back on for
        // a purely vertical one; returning false lets the RecyclerView still handle the fling
        // itself.
        recycler.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });

        // Initial load; without a connection the screen closes right after the toast, with no
        // placeholder shown.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            get_exams();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Holds the "data" array from the most recent response whose status is "1".
     */
    JSONArray ja_data;

    private void get_exams() {
        // The scalars converter returns the body as a plain String, which is parsed with org.json
        // below. A new Retrofit and Api instance is built on each call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        // Course and section come from the Intent extras; the auth token comes from stored app
        // data.
        Call<String> call = api.get_exams(getIntent().getStringExtra("course_id"), getIntent().getStringExtra("section_id"), MyAppUtils.getAuthToken(getApplicationContext()));

        // The request runs asynchronously, and Retrofit delivers these callbacks on the Android
        // main thread, so views are updated directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                try {
                    // A null body, which Retrofit gives for non-2xx responses, leaves the current
                    // list and placeholder as they were.
                    if (response.body() != null) {
                        JSONObject jobj = new JSONObject(response.body());

                        ArrayList<ExamModel> arrayList = new ArrayList<>();

                        // Only status "1" changes the views; any other or missing status leaves
                        // them untouched. For example, {"status":"1","data":[]} yields an empty
                        // list, so the toast and the placeholder are shown.
                        if (jobj.optString("status").equals("1")) {
                            ja_data = jobj.optJSONArray("data");
                            // A missing or non-array "data" leaves arrayList empty, which leads to
                            // the placeholder branch.
                            if (ja_data != null) {
                                arrayList = MyAppUtils.getExamModel(ja_data);
                            }

                            if (arrayList.size() > 0) {
                                examAdapter_ = new ExamAdapter(ExamListActivity.this, arrayList);
                                recycler.setAdapter(examAdapter_);
                                recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                noDataPlaceHolder.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(ExamListActivity.this, "No data..", Toast.LENGTH_SHORT).show();
                                noDataPlaceHolder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached on every onResponse path, including parse errors and non-"1" statuses.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());

                // Any transport failure, including one during pull-to-refresh, closes the screen
                // after this toast.
                Toast.makeText(ExamListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                finish();

                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button takes the same path as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
