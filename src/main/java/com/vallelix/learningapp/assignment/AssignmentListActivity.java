/*
 * Fetches a section's assignments from the server and shows them in two lists, new and past. init
 * wires the back button and swipe-to-refresh, hides both containers, and fetches only if the
 * device is online. get_assignments sends the course_id and section_id from the launching intent
 * together with the auth token. On status "1" it passes the data object's new and past arrays to
 * populate_new and populate_past. Those two methods build the models and show each container only
 * when it has rows. The refresh spinner is turned on before each request and turned off in both
 * callbacks.
 */
package com.vallelix.learningapp.assignment;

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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AssignmentListActivity extends AppCompatActivity {

    RecyclerView rv_new, rv_past;
    /**
     * Each container wraps one list with its surroundings and is made visible only by a populate
     * call that finds at least one row.
     */
    LinearLayout ll_new, ll_past;
    /**
     * Each populate call replaces these lists with new ones, so a refresh swaps out the old rows
     * instead of adding to them.
     */
    ArrayList<AssignmentModel> mNew, mPast;

    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_list);

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }


    public void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        TextView tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_title.setText("Assignments");

        rv_new = findViewById(R.id.rv_new);
        ll_new = findViewById(R.id.ll_new);

        rv_past = findViewById(R.id.rv_past);
        ll_past = findViewById(R.id.ll_past);

        // Both containers start hidden, so an empty section never flashes on screen before data
        // arrives.
        ll_new.setVisibility(View.GONE);
        ll_past.setVisibility(View.GONE);

        //////////////////////////Swipe To Refresh Code////////////////////////
        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light);
        // A refresh fetches again only when connected. Otherwise it shows the network message
        // and stops the spinner.
        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                get_assignments();
            } else {
                Toast.makeText(AssignmentListActivity.this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }
        });
        /////////////////////////////Swipe To Refresh Code End/////////////////////


        if (MyAppUtils.isConnect(getApplicationContext()))
            get_assignments();
        else
            Toast.makeText(AssignmentListActivity.this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();

    }

    private void get_assignments() {
        // The spinner is turned on here for the first load as well as for pulls. Every path
        // through onResponse and onFailure turns it off again.
        swipeLayout.setRefreshing(true);
        // A new Retrofit client is built for each request. The scalars converter hands the body
        // over as a raw String, which is parsed by hand with org.json below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tutorhub.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The ids are read from the launching intent on each call, so a refresh asks again for the
        // same course and section.
        Call<String> call = api.get_assignments(getIntent().getStringExtra("course_id"),getIntent().getStringExtra("section_id"),
                MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "--->" + call.request());
                // Retrofit leaves body() null for a non-2xx response, so that case skips parsing
                // and only stops the spinner.
                if (response.body() != null) {
                    try {
                        JSONObject res = new JSONObject(response.body());
                        // Only the string "1" counts as success. For example,
                        // {"status":"0","message":"Expired"} skips the lists and toasts "Expired".
                        if (res.optString("status").equals("1")) {
                            JSONObject jb=res.getJSONObject("data");
                            // Both lists are filled before the emptiness check, so the containers
                            // are updated even when the screen then closes.
                            populate_new(jb.optJSONArray("new"));
                            populate_past(jb.optJSONArray("past"));

                            // When both arrays print as "[]", the screen toasts and finishes. If
                            // either key is missing, requireNonNull throws, and control lands in
                            // the catch below with its generic toast.
                            if (Objects.requireNonNull(jb.optJSONArray("new")).toString().equals("[]") && Objects.requireNonNull(jb.optJSONArray("past")).toString().equals("[]")) {
                                Toast.makeText(AssignmentListActivity.this, "No data fetched", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(AssignmentListActivity.this, ""+res.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A body that is not a JSON object, or that lacks the "data" object, also
                        // reaches this catch.
                        e.printStackTrace();
                        Toast.makeText(AssignmentListActivity.this, "Could not load assignments", Toast.LENGTH_SHORT).show();
                    }
                }
                swipeLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure is only logged, with no toast, and the spinner
                // still stops.
                Log.e("call-->", "--->" + call.request());
                Log.e("t-->", "--->" + t);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds one AssignmentModel per entry with optString, so a missing key becomes "". A new
     * adapter and layout manager are attached on each call, replacing whatever the list showed
     * before.
     */
    public void populate_new(JSONArray ja) {
        try {
            mNew = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                AssignmentModel m;
                m = new AssignmentModel(jo.optString("id"), jo.optString("title"), jo.optString("description"),jo.optString("added_date"),jo.optString("due_date"),jo.optString("file"), jo.optString("free"), jo.optString("solution"), jo.optString("section_name"));
                mNew.add(m);
            }
            // With zero rows the container is hidden; for example, a refresh that returns an empty
            // "new" array hides a list that had been shown.
            if (mNew.size() >= 1) {
                AssignmentAdapter video_adapter = new AssignmentAdapter(AssignmentListActivity.this, mNew);
                rv_new.setAdapter(video_adapter);
                rv_new.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                ll_new.setVisibility(View.VISIBLE);
            } else {
                ll_new.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as populate_new, but fills mPast, rv_past and ll_past from the "past"
     * array.
     */
    public void populate_past(JSONArray ja) {
        try {
            mPast = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                AssignmentModel m;
                m = new AssignmentModel(jo.optString("id"), jo.optString("title"), jo.optString("description"),jo.optString("added_date"),jo.optString("due_date"),jo.optString("file"), jo.optString("free"), jo.optString("solution"), jo.optString("section_name"));
                mPast.add(m);
            }
            if (mPast.size() >= 1) {
                AssignmentAdapter video_adapter = new AssignmentAdapter(AssignmentListActivity.this, mPast);
                rv_past.setAdapter(video_adapter);
                rv_past.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                ll_past.setVisibility(View.VISIBLE);
            } else {
                ll_past.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An entry that is not an object stops the loop before any adapter is set, so the past
            // list and its container keep their previous state.
            e.printStackTrace();
        }
    }
}
