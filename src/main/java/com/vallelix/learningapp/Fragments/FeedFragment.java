/*
 * Shows a single-column news feed for one course, pulled from the app's API, and lets the user
 * refresh it by swiping. onAttach stores the host context before onCreateView, which uses it to
 * set up the notification badge, read the stored course id and start the first feed() call. feed()
 * fetches the raw response text, checks its status and hands the "data" array to
 * populateRecycler_feed, which builds the adapter. get_enrolled_course fills a course spinner, and
 * a spinner selection goes through getSelectedCourse, which changes course_id and calls feed()
 * again. Below API 29 the fragment also asks for storage read and write permission while its view
 * is created.
 */
package com.vallelix.learningapp.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Activities.NotiListActivity;
import com.vallelix.learningapp.Feed.MyAdapter_feed;
import com.vallelix.learningapp.Feed.MyModel_feed;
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

public class FeedFragment extends Fragment {

    SwipeRefreshLayout srl;
    RelativeLayout homePageLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView_feed;
    private Context mContext;
    /**
     * Holds the last "data" array a feed() response produced; feed() replaces it only when the
     * status is "1".
     */
    JSONArray ja_feed = new JSONArray();

    TextView tv_count_noti;
    ImageView iv_noti, menu_analysis;

    Spinner spn_course;
    /**
     * Course sent with every feed() request; onCreateView loads it from MyAppUtils, and
     * getSelectedCourse replaces it when the spinner changes.
     */
    int course_id = 0;
    /**
     * Backs the course spinner; the selection listener looks items up by position in this list, so
     * it must stay the same list the adapter was built from.
     */
    private ArrayList<ID_TITLE> mCourses;

    ArrayAdapter<ID_TITLE> courseArrayAdapter;

    public FeedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.feed_fragment, container, false);
        srl = v.findViewById(R.id.srl);
        srl.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light);

        recyclerView_feed = v.findViewById(R.id.recyclerView_feed);
        homePageLayout = v.findViewById(R.id.homePageLayout);

        // Runs before any network call; on API 29 and above it does nothing.
        handle_permission();

        iv_noti = v.findViewById(R.id.menu_noti);

        iv_noti.setOnClickListener(view -> {

            Intent i = new Intent(getActivity(), NotiListActivity.class);
            startActivity(i);

        });

        tv_count_noti = v.findViewById(R.id.tv_count_noti);

        // mContext is already set here because onAttach runs before onCreateView.
        MyAppUtils.handle_noti_count(tv_count_noti, mContext);

        course_id = MyAppUtils.getCourseId(mContext);

        initProgressBar(v);

        // Swipe handler: reloads only when online and logged in, and logs the user out when
        // connected but not logged in.
        srl.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(mContext)) {
                if (MyAppUtils.getIsLoggedIn(mContext)) {
                    feed();
                } else {
                    MyAppUtils.logout(mContext);
                }

            } else {
                Toast.makeText(mContext, MyAppUtils.network_message() + "", Toast.LENGTH_SHORT).show();
                // feed() is not called on this path, so the spinner must be stopped here or it
                // keeps spinning.
                srl.setRefreshing(false);
            }
        });

        spn_course = v.findViewById(R.id.spn_course);

        // The first load checks only connectivity, not the logged-in flag that the swipe handler
        // checks.
        if (MyAppUtils.isConnect(mContext)) {
            feed();
        } else {
            Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Keeps the context for the Toasts, adapters and MyAppUtils calls made later, including from
     * network callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the bar's default indeterminate drawable with the SpinKit MultiplePulse animation.
     */
    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
    }

    /**
     * Starts the refresh spinner and progress bar, sends the request asynchronously, and clears
     * both indicators in onResponse and onFailure. The list changes only on a parsed status "1"
     * with an array under "data".
     */
    private void feed() {
        srl.setRefreshing(true);
        progressBar.setVisibility(View.VISIBLE);

        // The scalars converter hands the body over as a plain String, which is parsed below with
        // org.json rather than mapped to a model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api APIInterface = retrofit.create(Api.class);

        // course_id goes out as decimal text; for example 7 becomes "7".
        Call<String> call = APIInterface.feed(course_id + "", MyAppUtils.getAuthToken(mContext));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("feed-->", "call-->" + call.request());
                    Log.e("feed-->", "response-->" + response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString yields an empty string when "status" is absent, so a
                            // missing status skips the update without throwing.
                            if (jsonObject.optString("status").equals("1")) {
                                ja_feed = jsonObject.optJSONArray("data");
                                // optJSONArray returns null when "data" is missing or is not an
                                // array, and in that case the current list stays on screen.
                                if (ja_feed != null) {
                                    populateRecycler_feed(ja_feed);
                                }
                            }

                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }

                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }

                } catch (Exception e) {
                    Log.e("exception-->", "-->" + e);
                }

                // Runs on every response path, whether it succeeded, was empty or failed to parse.
                progressBar.setVisibility(View.GONE);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("feed-->", "call-->" + call.request());
                Log.e("feed-->", "t-->" + t);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                // A network failure hides the list completely, unlike an unsuccessful HTTP
                // response, which leaves the old list showing.
                recyclerView_feed.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns each array element into a MyModel_feed and installs a new adapter each time. Missing
     * keys become empty strings through optString. An element that is not an object throws
     * JSONException, and then no new adapter is set.
     */
    private void populateRecycler_feed(JSONArray ja_feed) {
        try {
            ArrayList<MyModel_feed> models = new ArrayList<>();
            for (int i = 0; i < ja_feed.length(); i++) {
                JSONObject ob = ja_feed.getJSONObject(i);

                models.add(new MyModel_feed(
                        ob.optString("id"),
                        ob.optString("title"),
                        ob.optString("image"),
                        ob.optString("category"),
                        ob.optString("date"),
                        ob.optString("content"),
                        ob.optString("is_bookmarked")
                ));
            }

            if (models.size() > 0) {

                MyAdapter_feed adapter = new MyAdapter_feed(mContext, models);
                // A grid with a span count of 1 lays the feed out as a single vertical column.
                recyclerView_feed.setLayoutManager(new GridLayoutManager(mContext, 1));
                recyclerView_feed.setAdapter(adapter);
                recyclerView_feed.setVisibility(View.VISIBLE);

            } else {
                // An empty "data" array hides the list rather than showing an empty adapter.
                recyclerView_feed.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            Log.e("e-->", "populateRecycler_feed-->" + e);
        }
    }

    /**
     * Loads the user's enrolled courses through the Gson converter and binds them to spn_course.
     * The spinner is shown only when at least one course comes back.
     */
    private void get_enrolled_course() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiInterface = retrofit.create(Api.class);

        mCourses = new ArrayList<>();

        Call<List<IDTITLESchema>> call = apiInterface.get_enrolled_course(MyAppUtils.getAuthToken(mContext));

        call.enqueue(new Callback<List<IDTITLESchema>>() {
            @Override
            public void onResponse(Call<List<IDTITLESchema>> call, Response<List<IDTITLESchema>> response) {

                Log.e("get_enrolled_course--> ", "call-->" + call.request());

                List<IDTITLESchema> schemas = response.body();

                // The list is rebuilt inside the callback so a repeated call cannot append to an
                // older result.
                mCourses = new ArrayList<>();

                // A null body, for example from a non-2xx response, leaves the list empty, and the
                // else branch below then hides the spinner.
                if (schemas != null) {
                    for (IDTITLESchema schema : schemas) {
                        mCourses.add(new ID_TITLE(
                                schema.getId(),
                                schema.getTitle()
                        ));
                    }
                }

                if (mCourses.size() >= 1) {
                    courseArrayAdapter = new ArrayAdapter<>(mContext,
                            R.layout.drop_down_small_cell, mCourses);
                    courseArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_course.setAdapter(courseArrayAdapter);
                    spn_course.setVisibility(View.VISIBLE);

                    spn_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes mCourses, because the adapter was built directly
                            // from that list.
                            getSelectedCourse(mCourses.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Preselect the spinner entry matching the stored course id
                    int selected_spinner_value = 0;
                    try {
                        // If several entries match, the last one wins, and index 0 stays selected
                        // when none match. For example, with ids 4, 7 and 9 and course_id 7, index
                        // 1 is selected.
                        for (int i = 0; i < mCourses.size(); i++) {
                            if (mCourses.get(i).getId()==course_id) {
                                selected_spinner_value = i;
                            }
                        }
                        spn_course.setSelection(selected_spinner_value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    spn_course.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Please enrol to any course..", Toast.LENGTH_SHORT).show();
                }

                // Uses INVISIBLE, unlike feed(), which uses GONE, so here the bar keeps its layout
                // space.
                progressBar.setVisibility(View.INVISIBLE);

            }

            // On failure the spinner is hidden, and the feed keeps whatever course_id it already
            // had.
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
     * Stores the chosen id even when it is 0, but reloads the feed only for a nonzero id.
     */
    public void getSelectedCourse(ID_TITLE getMyCourses) {

        course_id = getMyCourses.getId();

        Log.e("mycourseID selspn--> ", "-->" + course_id);

        if (course_id != 0) {
            Log.e("getMyCourses-->", "getId------>" + getMyCourses.getId());
            Log.e("getMyCourses-->", "getTitle----->" + getMyCourses.getTitle());

            feed();
        }

    }

    /**
     * Returns early when both storage permissions are already granted; otherwise requests them
     * together under code 1212.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return;
        }
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1212);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1212 matches the code used in requestStoragePermission; other codes are ignored here.
        if (requestCode == 1212) {
            // Results follow the order of the request array, so index 0 is read and index 1 is
            // write, and both must be granted to show the success message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Permission Not Granted..", Toast.LENGTH_SHORT).show();
            }
        }

    }



    public void handle_permission() {
        // Asks only below API 29 and only when MyAppUtils reports the storage permission as
        // missing.
        if (Build.VERSION.SDK_INT < 29 &&
                !MyAppUtils.has_storage_permission(mContext)) {
            requestStoragePermission();
        }
    }

}
