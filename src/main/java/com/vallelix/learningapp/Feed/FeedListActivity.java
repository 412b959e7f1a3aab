/*
 * Shows a refreshable list of feed posts for one course and handles course choice and storage
 * permission. onCreate loads the stored course id, then calls feed() if the device is online and
 * closes the screen if not. feed() requests the posts as a raw JSON string and hands the "data"
 * array to populateRecycler_feed(), which builds a new model list and adapter each time.
 * get_enrolled_course() fills a course spinner, and a selection flows through getSelectedCourse()
 * to mycourseID and back into feed(). Both requests update shared views (progress bar, swipe
 * spinner, placeholder) from their callbacks.
 */
package com.vallelix.learningapp.Feed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.JSONSchemas.IDTITLESchema;
import com.vallelix.learningapp.Models.ID_TITLE;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class FeedListActivity extends AppCompatActivity {

    RelativeLayout noContentPlaceHolder;
    Spinner spn_course;
    ArrayAdapter<ID_TITLE> courseArrayAdapter;
    SwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView_feed;
    /**
     * Holds the most recent "data" array from a successful feed response. A failed or non-"1"
     * response leaves the previous value in place.
     */
    JSONArray ja_feed = new JSONArray();
    private ArrayList<MyModel_feed> myModel_feeds = new ArrayList<>();
    private ArrayList<ID_TITLE> mCourses;

    /**
     * Course id sent with every feed request. It starts from the stored value and is replaced by
     * spinner selections. Zero is treated as "no course" by getSelectedCourse.
     */
    int mycourseID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse_pro = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse_pro);
        recyclerView_feed = findViewById(R.id.recyclerView_feed);
        spn_course = findViewById(R.id.spn_course);
        spn_course.setVisibility(View.GONE);
        noContentPlaceHolder = findViewById(R.id.noContentPlaceHolder);
        noContentPlaceHolder.setVisibility(View.GONE);

        mycourseID = MyAppUtils.getCourseId(getApplicationContext());

        handle_permission();
        MyAppUtils.manage_screenshot(getWindow());

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);
        // A pull re-fetches the current course. When offline, the swipe spinner has to be stopped
        // here, because no callback will clear it.
        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                feed();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }
        });

        // Enables pull-to-refresh only for flings with no horizontal speed. For example, velocityX
        // 0 and velocityY 3000 leaves it enabled, while velocityX 500 disables it. Returning false
        // lets RecyclerView still perform its own fling.
        recyclerView_feed.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });

        // The first load needs a connection; without one the activity finishes instead of showing
        // an empty list.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            feed();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            finish();
        }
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

    /**
     * The scalars converter makes the body arrive as a plain String, which is then parsed by hand
     * with org.json. The course id is sent as text, so 0 becomes "0".
     */
    private void feed() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<String> call = api.feed("" + mycourseID, MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("feed-->", "call-->" + call.request());

                    Log.e("feed-->", "response-->" + response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject data = new JSONObject(response.body());
                            // Only status "1" with a non-null "data" array updates the list. Any
                            // other status, a missing array or a parse error leaves the current
                            // rows on screen.
                            if (data.optString("status").equals("1")) {
                                ja_feed = data.optJSONArray("data");

                                if (ja_feed != null) {
                                    populateRecycler_feed(ja_feed);
                                }
                            }
                        } else
                            Log.e("onEmptyResponse", "Returned empty response");
                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }
                } catch (Exception e) {
                    Log.e("exception-->", "-->" + e);
                }
                // Runs after every response, success or not, so the progress bar and swipe spinner
                // never stay visible.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("feed-->", "call-->" + call.request());
                Log.e("feed-->", "t-->" + t);
                progressBar.setVisibility(View.GONE);

                // A network failure replaces the list with the placeholder, even if rows had been
                // loaded before.
                recyclerView_feed.setVisibility(View.GONE);
                noContentPlaceHolder.setVisibility(View.VISIBLE);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * optString turns missing keys into "", so each model field is non-null. If an element is not
     * a JSON object, getJSONObject throws, the views are left unchanged and only the swipe spinner
     * is stopped.
     */
    private void populateRecycler_feed(JSONArray jsonArray) {
        try {
            myModel_feeds = new ArrayList<>();

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject dataObj = jsonArray.getJSONObject(j);
                myModel_feeds.add(new MyModel_feed(
                        dataObj.optString("id"),
                        dataObj.optString("title"),
                        dataObj.optString("image"),
                        dataObj.optString("category"),
                        dataObj.optString("date"),
                        dataObj.optString("content"),
                        dataObj.optString("is_bookmarked")));
            }

            // An empty array counts as no content: a toast is shown and the placeholder replaces
            // the list. A span count of 1 makes the grid a single column.
            if (myModel_feeds.size() > 0) {
                MyAdapter_feed adapter = new MyAdapter_feed(this, myModel_feeds);
                recyclerView_feed.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                recyclerView_feed.setAdapter(adapter);
                recyclerView_feed.setVisibility(View.VISIBLE);
                noContentPlaceHolder.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "No data..", Toast.LENGTH_SHORT).show();
                recyclerView_feed.setVisibility(View.GONE);
                noContentPlaceHolder.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            Log.e("e-->", "populateRecycler_feed_bookmark-->" + e);
        }
        swipeLayout.setRefreshing(false);
    }

    /**
     * The Gson converter maps the JSON array of courses directly to a list of IDTITLESchema. Each
     * entry is copied into an ID_TITLE so the spinner shows them through ID_TITLE's toString.
     */
    private void get_enrolled_course() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        mCourses = new ArrayList<>();
        Call<List<IDTITLESchema>> call = api.get_enrolled_course(
                MyAppUtils.getAuthToken(getApplicationContext())
        );
        call.enqueue(new Callback<List<IDTITLESchema>>() {
            @Override
            public void onResponse(Call<List<IDTITLESchema>> call, Response<List<IDTITLESchema>> response) {
                Log.e("get_enrolled_course--> ", "call-->" + call.request());

                List<IDTITLESchema> courses = response.body();
                mCourses = new ArrayList<>();
                if (courses != null) {
                    for (IDTITLESchema course : courses) {
                        mCourses.add(
                                new ID_TITLE(course.getId(), course.getTitle())
                        );
                    }
                }

                // The spinner appears only when at least one course came back. Each selection is
                // looked up by position in mCourses, so the adapter and the list must stay the
                // same object.
                if (mCourses.size() >= 1) {
                    courseArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.drop_down_small_cell, mCourses);
                    courseArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_course.setAdapter(courseArrayAdapter);

                    spn_course.setVisibility(View.VISIBLE);
                    spn_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            getSelectedCourse(mCourses.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    try {
                        // Preselect the stored course, falling back to the first entry
                        int index = 0;
                        // If several entries share the stored id, the last one wins. If none
                        // matches, index stays 0.
                        for (int i = 0; i < mCourses.size(); i++) {
                            if (mCourses.get(i).getId() == mycourseID) {
                                index = i;
                            }
                        }
                        spn_course.setSelection(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    spn_course.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please enrol to any course..", Toast.LENGTH_SHORT).show();
                }
                // Uses INVISIBLE rather than GONE, so the progress bar keeps its layout space
                // here, unlike in feed().
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<IDTITLESchema>> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                spn_course.setVisibility(View.GONE);
                Log.e("call--> ", "-->" + call.request());
                Log.e("t--> ", "-->" + t);
            }
        });
    }

    /**
     * Stores the chosen id and reloads the feed for it. An id of 0 is recorded but triggers no
     * request.
     */
    public void getSelectedCourse(ID_TITLE id_title) {
        mycourseID = id_title.getId();
        Log.e("mycourseID selspn--> ", "-->" + mycourseID);
        if (mycourseID != 0) {
            Log.e("getMyCourses-->", "getId------>" + id_title.getId());
            Log.e("getMyCourses-->", "getTitle----->" + id_title.getTitle());
            feed();
        }
    }

    /**
     * Returns without asking when both read and write storage are already granted. Otherwise both
     * are requested together under request code 1212, which onRequestPermissionsResult matches.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1212);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1212) {
            // Shows the granted toast only when the first two results are both grants. Any other
            // outcome, including an empty result array, shows the refusal toast.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Permission Not Granted..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Storage permission is requested only below Android 10 (Q); on newer versions no request is
     * made.
     */
    public void handle_permission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!MyAppUtils.has_storage_permission(getApplicationContext()))
                requestStoragePermission();
        }
    }
}
