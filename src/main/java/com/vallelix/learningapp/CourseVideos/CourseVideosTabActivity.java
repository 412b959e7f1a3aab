/*
 * Shows course videos grouped into tabs. It requests the current course's videos by task, builds
 * one tab per entry of the returned data array, and hands the whole array to a pager adapter
 * together with the shared refresh indicator. A fetch starts from onCreate, from every onResume
 * and from pull-to-refresh, each time only after a connectivity check. The response decides
 * between the tab content and the no-data placeholder, and because ll_content starts hidden, no
 * tabs show until a reply with at least one entry arrives.
 */
package com.vallelix.learningapp.CourseVideos;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CourseVideosTabActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    SwipeRefreshLayout swipe_refresh;
    RelativeLayout placeholder_nodata;
    LinearLayout ll_content;
    TextView tv_page_title;
    private FragmentActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_videos_tab);

        MyAppUtils.manage_screenshot(getWindow());

        initial_setup();
        activity = CourseVideosTabActivity.this;


        // Without a connection on first launch, the screen closes instead of showing an empty
        // layout.
        if (MyAppUtils.isConnect(getApplicationContext())){
            fetch_data();
        }else {
            Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyAppUtils.isConnect(getApplicationContext())){
            fetch_data();
        }else {
            swipe_refresh.setRefreshing(false);
            Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
        }
    }

    /**
     * Must run before any fetch_data call, because fetch_data and its callbacks use swipe_refresh,
     * the tab views and both content containers found here.
     */
    private void initial_setup() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());

        tv_page_title = findViewById(R.id.tv_page_title);

        tv_page_title.setText("Course Videos");

        // Initialize TabLayout and ViewPager2
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        ll_content = findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);

        placeholder_nodata = findViewById(R.id.nodataPlaceHolder);

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_green_light
                , android.R.color.holo_orange_light);
        // Pull-to-refresh starts the same request; when offline, the indicator is turned off at
        // once because no callback will clear it.
        swipe_refresh.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(CourseVideosTabActivity.this)){
                fetch_data();
            }else{
                swipe_refresh.setRefreshing(false);
                Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
            }
        });

    }


    /**
     * Builds a new Retrofit client on every call with the scalars converter, so the body arrives
     * as a raw JSON string and is parsed by hand below. The course id is turned into text by
     * concatenation and sent with the stored auth token.
     */
    private void fetch_data() {

        // Shown before the request goes out; both callbacks turn it off again.
        swipe_refresh.setRefreshing(true);

        Api api = new Retrofit.Builder()
                .baseUrl("https://learning-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);

        api.get_course_videos_by_task(""+MyAppUtils.getCourseId(getApplicationContext())
                        , MyAppUtils.getAuthToken(getApplicationContext()))
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                        Log.e("call-->", "-->" + call.request());
                        Log.e("onResponse-->", "-->" + response.body());

                        // Retrofit delivers these callbacks on the Android main thread, which is
                        // why views are changed directly here.
                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                try {
                                    // getString throws when status or message is missing. Any such
                                    // parse error drops to the catch below, which leaves both
                                    // containers as they were, and only the spinner is then
                                    // cleared.
                                    JSONObject json = new JSONObject(response.body());

                                    String status = json.getString("status");
                                    String message = json.getString("message");

                                    // Status is compared as text: "0" shows the server message and
                                    // the placeholder, "1" builds the tabs, and any other value
                                    // changes neither container.
                                    if (status.equals("0")) {

                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        placeholder_nodata.setVisibility(View.VISIBLE);
                                        ll_content.setVisibility(View.GONE);
                                    }

                                    else if (status.equals("1")) {
                                        JSONArray jsonArray = json.getJSONArray("data");

                                        // An empty data array under status "1" leaves both
                                        // containers in their previous state.
                                        if (jsonArray.length() > 0) {

                                            List<String> tabList = new ArrayList<>();

                                            for (int i=0; i<jsonArray.length(); i++){
                                                // optString returns an empty string when an entry
                                                // has no name, so that tab gets a blank title
                                                // instead of failing.
                                                String tab = jsonArray.getJSONObject(i).optString("name");

                                                tabList.add(tab);
                                            }

                                            // Add tabs programmatically
                                            for (String tabTitle : tabList) {
                                                tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
                                            }

                                            // Setup ViewPager2 with adapter
                                            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), tabList.size(), swipe_refresh, jsonArray);
                                            viewPager.setAdapter(adapter);

                                            // Link TabLayout with ViewPager2
                                            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabList.get(position))).attach();

                                            // Set tab scrolling behavior
                                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                            tabLayout.setHorizontalScrollBarEnabled(true);

                                            ll_content.setVisibility(View.VISIBLE);
                                            placeholder_nodata.setVisibility(View.GONE);
                                        }



                                    }

                                } catch (Exception e) {
                                    Log.e("ee-->","-->"+e);
                                }
                            }
                        }
                        else {
                            // An HTTP error status shows the placeholder; a successful reply with
                            // a null body falls through without changing either container.
                            ll_content.setVisibility(View.GONE);
                            placeholder_nodata.setVisibility(View.VISIBLE);
                        }
                        // Reached after every branch above, including parse errors, so the
                        // indicator is cleared after any reply.
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        Log.e("call-->","-->"+call.request());
                        Log.e("onFailure-->","-->"+t);
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                        ll_content.setVisibility(View.GONE);
                        placeholder_nodata.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Goes straight to the superclass back handling; the View argument is not used.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
