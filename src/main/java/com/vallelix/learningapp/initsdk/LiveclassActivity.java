/*
 * Shows a course's live classes, loaded from the lessons API with Retrofit along a path chosen by
 * the stored role ID. Role "2" goes through zoom, which turns a typed list of schema objects into
 * Liveclass items for a RecyclerView, or shows a placeholder when none come back. Role "3" goes
 * through zoom_teacher, which parses a raw JSON string into two arrays shown as slider pages kept
 * in step with two tabs. Each path runs again in onResume, on a connected pull-to-refresh, and
 * whenever an adapter calls the shared refresh_list object. course_id is set in onCreate before
 * any request reads it.
 */
package com.vallelix.learningapp.initsdk;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LiveclassActivity extends AppCompatActivity {

    /**
     * Rebuilt from scratch on every zoom response, so stale rows never survive a refresh.
     */
    ArrayList<Liveclass> mLiveclass;
    RecyclerView recyclerViewForLiveclasses;
    /**
     * Sent as the course parameter of both requests; it starts as "0" and is replaced in onCreate.
     */
    String course_id = "0";
    SwipeRefreshLayout swipeLayout;
    LinearLayout noDataPlaceHolder;
    SliderView liveClassSlider;
    LiveClassSlider sliderAdapter;

    LinearLayout ll_zoom_teacher;
    private TabLayout tabLayout;
    /**
     * Hold the last parsed zoom_teacher payload: the "data" object and its "for_students" and
     * "for_teachers" arrays, in that order.
     */
    JSONObject jsonObject_data;
    JSONArray ja_one, ja_two;

    /**
     * One instance is passed to both LiveclassAdapter and LiveClassSlider so they can ask this
     * activity to reload.
     */
    refresh_list refresh = new refresh_list();

    /**
     * Repeats the role dispatch used elsewhere so an adapter can reload without knowing the role;
     * unlike the pull listener it does not check connectivity first.
     */
    public class refresh_list {
        public void refresh() {
            if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
                zoom_teacher();

            } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
                zoom();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveclass);

        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener(v -> {
            onBackPressed();
        });
        TextView pageTitle = findViewById(R.id.tv_page_title);
        noDataPlaceHolder = findViewById(R.id.nodataPlaceHolder);



        // Auto-cycling and the indicator are turned off because page changes are driven by the
        // tabs set up in zoom_teacher.
        liveClassSlider = findViewById(R.id.live_class_slider);
        liveClassSlider.setAutoCycle(false);
        liveClassSlider.setIndicatorEnabled(false);
        liveClassSlider.setIndicatorRadius(0);

        //camera permission

        if (ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asks for the camera at start-up if not yet granted; 50 is only the request code for
            // the result callback.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA}, 50);

        }



        recyclerViewForLiveclasses = findViewById(R.id.recyclerViewForLiveclasses);
        // The list and the teacher area stay hidden until a response decides which one to show.
        recyclerViewForLiveclasses.setVisibility(View.GONE);

        ll_zoom_teacher = findViewById(R.id.ll_zoom_teacher);
        ll_zoom_teacher.setVisibility(View.GONE);
        // The stored course ID is turned into a String by concatenation; a "course_id" intent
        // extra, if present, overrides it.
        course_id = MyAppUtils.getCourseId(getApplicationContext()) + "";

        if (getIntent().hasExtra("course_id")) {
            course_id = getIntent().getStringExtra("course_id");

        }
        // SwipeRefreshLayout
        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);
        // pull refresh listener
        swipeLayout.setOnRefreshListener(() -> {


            // Without a connection no request is made, so the spinner the pull just started must
            // be stopped here by hand.
            if (MyAppUtils.isConnect(getApplicationContext())) {


                if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
                    zoom_teacher();

                } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
                    zoom();
                }


            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);

            }
        });

        // nested scroll
        recyclerViewForLiveclasses.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Pull-to-refresh is enabled only while the fling has no horizontal velocity;
                // returning false lets the RecyclerView still handle the fling itself.
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });

        // Only role "3" gets the add button, which opens AddLiveClassActivity when online.
        if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
            findViewById(R.id.fab_add).setVisibility(View.VISIBLE);

            findViewById(R.id.fab_add).setOnClickListener(v -> {
                if (MyAppUtils.isConnect(getApplicationContext())) {

                    startActivity(new Intent(getApplicationContext(), AddLiveClassActivity.class));


                } else {
                    Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();

                }
            });


        } else {
            findViewById(R.id.fab_add).setVisibility(View.GONE);
        }





        // Role "3" loads here as well as in onResume; role "2" only sets its title, and its first
        // load comes from onResume, which follows onCreate. Any other role gets no title change
        // and no load.
        if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
            pageTitle.setText("Live Meeting");
            zoom_teacher();

        } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
            pageTitle.setText("Live classes");
        }

    }

    /**
     * Fetches the course's live classes as typed objects and either fills the list or shows the
     * placeholder; it starts the spinner itself, so every exit of the callback must stop it.
     */
    private void zoom() {
        swipeLayout.setRefreshing(true);


        // The Gson converter maps the JSON array directly into LiveclassSchema objects, unlike the
        // scalar converter in zoom_teacher.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        Api api = retrofit.create(Api.class);


        // request
        Call<List<LiveclassSchema>> call = api.zoom(course_id, MyAppUtils.getAuthToken(getApplicationContext()));

        call.enqueue(new Callback<List<LiveclassSchema>>() {
            @Override
            public void onResponse(Call<List<LiveclassSchema>> call, Response<List<LiveclassSchema>> response) {

                Log.e("call-->", "call-->" + call.request());

                mLiveclass = new ArrayList<>();

                // Any status other than 200, or a null body, leaves mLiveclass empty, which falls
                // into the "No live classes" branch below.
                if (response.code() == 200) {

                    List<LiveclassSchema> liveclassSchemas = response.body();
                    if (liveclassSchemas != null) {
                        for (LiveclassSchema liveclass : liveclassSchemas) {
                            // Copies all fourteen schema fields into a Liveclass in the
                            // constructor's parameter order; changing either class means keeping
                            // this order in step.
                            mLiveclass.add(new Liveclass(
                                            liveclass.getId(),
                                            liveclass.getCourse_id(),
                                            liveclass.getZoom_id(),
                                            liveclass.getPassword(),
                                            liveclass.getTitle(),
                                            liveclass.getFree(),
                                            liveclass.getLive_type(),
                                            liveclass.getDate(),
                                            liveclass.getTime(),
                                            liveclass.getStatus(),
                                            liveclass.getCreated_by(),
                                            liveclass.getAllow_join(),
                                            liveclass.getShow_join(),
                                            liveclass.getShow_host()
                                    )
                            );
                        }
                    }


                }


                if (mLiveclass.size() >= 1) {

                    // A new adapter is built on each successful load rather than updating the old
                    // one, and it gets the shared refresh object.
                    LiveclassAdapter liveclassAdapter = new LiveclassAdapter(LiveclassActivity.this.getApplicationContext(), mLiveclass,refresh);
                    recyclerViewForLiveclasses.setAdapter(liveclassAdapter);
                    recyclerViewForLiveclasses.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recyclerViewForLiveclasses.setVisibility(View.VISIBLE);

                    SharedPreferences SP = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, 0);

                    SharedPreferences.Editor Ed = SP.edit();
                    // Records "new_live_no" in the shared preferences whenever at least one class
                    // was shown.
                    Ed.putString("new_live", "new_live_no");
                    Log.e("liveclassact", "-new_live-->" + "new_live_no");
                    Ed.apply();
                    noDataPlaceHolder.setVisibility(View.GONE);
                    recyclerViewForLiveclasses.setVisibility(View.VISIBLE);


                } else {
                    Toast.makeText(LiveclassActivity.this, "No live classes now..", Toast.LENGTH_SHORT).show();
                    recyclerViewForLiveclasses.setVisibility(View.GONE);
                    noDataPlaceHolder.setVisibility(View.VISIBLE);
                    recyclerViewForLiveclasses.setVisibility(View.GONE);

                }

                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<LiveclassSchema>> call, Throwable t) {
                Log.e("call-->", "call-->" + call.request());
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                recyclerViewForLiveclasses.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No data fetched", Toast.LENGTH_SHORT).show();
                // A network failure closes the activity instead of leaving an empty screen.
                finish();

            }
        });
    }


    /**
     * Builds exactly two tabs whose indexes 0 and 1 match the slider pages made from ja_one and
     * ja_two; removing existing tabs first keeps repeated refreshes from piling up tabs.
     */
    private void initViewPagerComponents() {
        tabLayout = findViewById(R.id.tab_layout);

        tabLayout.removeAllTabs();

        // These texts are matched by the switch in onTabSelected, so both must change together,
        // including the double space.
        String[] att_title = {"For Students", "For  Teachers"};
        int attritite_length;
        attritite_length = 2;
        tabLayout.setVisibility(View.VISIBLE);

        tabLayout.removeAllTabs();

        String title;
        for (int x = 0; x < attritite_length; x++) {
            title = att_title[x];
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        ll_zoom_teacher.setVisibility(View.VISIBLE);

    }

    /**
     * Fetches the two-part payload as a plain String and parses it with org.json; this path does
     * not start the spinner, but stops it after every response and on failure.
     */
    private void zoom_teacher() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        Call<String> call = api.zoom_teacher("" + course_id, MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "--> " + call.request());
                Log.e("PlanList-->", "--> " + response.body());

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // A missing "status" or "message" key throws and lands in the catch
                            // below, which only logs, so the screen stays as it was.
                            String status = json.getString("status");
                            String message = json.getString("message");

                            // Status "0" shows the server's message and closes the activity;
                            // status values other than "0" and "1" change nothing.
                            if (status.equals("0")) {
                                Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();

                                Toast.makeText(LiveclassActivity.this, "No data available.. ", Toast.LENGTH_SHORT).show();

                                finish();


                            } else if (status.equals("1")) {

                                jsonObject_data = new JSONObject();
                                jsonObject_data = json.getJSONObject("data");

                                ja_one = new JSONArray();
                                ja_one = jsonObject_data.getJSONArray("for_students");

                                ja_two = new JSONArray();
                                ja_two = jsonObject_data.getJSONArray("for_teachers");

                                initViewPagerComponents();


                                // Index 0 is the students array and index 1 the teachers array,
                                // matching the tab order from initViewPagerComponents.
                                List<JSONArray> zoom_data_array = new ArrayList<>();
                                zoom_data_array.add(ja_one);
                                zoom_data_array.add(ja_two);


                                sliderAdapter = new LiveClassSlider(LiveclassActivity.this,  zoom_data_array,refresh);
                                liveClassSlider.setSliderAdapter(sliderAdapter);
                                // Paging the slider selects the matching tab; selecting an already
                                // selected tab fires only the empty onTabReselected, so the two
                                // listeners do not bounce each other.
                                liveClassSlider.setCurrentPageListener(position -> {
                                    // Tab Layout
                                    tabLayout.selectTab(tabLayout.getTabAt(position));
                                });
                                // Listeners are cleared before adding because this branch runs on
                                // every refresh and the tab layout would otherwise keep every
                                // earlier listener.
                                tabLayout.clearOnTabSelectedListeners();
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        // Moves the slider to the page for the chosen tab; a tab
                                        // text matching neither case leaves the slider where it
                                        // is.
                                        switch (tab.getText().toString()) {
                                            case "For Students":
                                                liveClassSlider.setCurrentPagePosition(0);
                                                break;
                                            case "For  Teachers":
                                                liveClassSlider.setCurrentPagePosition(1);
                                                break;


                                        }
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                    }
                                });

                            }


                        } catch (Exception e) {
                            Log.e("ee-->", "-->" + e);
                        }

                    } else {
                        Toast.makeText(LiveclassActivity.this, "No plans available.. ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveclassActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "--> " + call.request());

                Toast.makeText(LiveclassActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", "-->" + t);
                swipeLayout.setRefreshing(false);
                // On failure the teacher area is hidden, but the activity stays open, unlike the
                // failure path in zoom.
                ll_zoom_teacher.setVisibility(View.GONE);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloads on every return to the screen, so the list reflects classes added in
        // AddLiveClassActivity.
        if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
            zoom_teacher();

        } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
            zoom();
        }

    }
}
