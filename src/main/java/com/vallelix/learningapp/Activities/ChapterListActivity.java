/*
 * Shows one section's chapters and its module videos, and offers entry tiles to practice, exam and
 * material screens. It loads both lists with two independent Retrofit calls, first from init and
 * again on each swipe-to-refresh, and each response rebuilds its own RecyclerView. The two calls
 * share the progress bar and the swipe spinner. Whichever callback finishes first hides the
 * progress bar. The chapter call reads the section id from a field and the course id from
 * MyAppUtils, while the video call reads both from the launching intent's extras.
 */
package com.vallelix.learningapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Adapters.ChaptersRVAdapter;
import com.vallelix.learningapp.Material.MaterialListActivity;
import com.vallelix.learningapp.Models.ChaptersModel;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.Practices.ExamListActivity;
import com.vallelix.learningapp.Practices.PracticeListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.ModuleVideoAdapter;
import com.vallelix.learningapp.Videos.ModuleVideoModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reads the "section_id" and "section_name" extras from its intent and forwards the section id to
 * the three entry screens.
 */
public class ChapterListActivity extends AppCompatActivity {

    /**
     * Shown only by get_lesson_files_by_section but hidden by every callback of both requests, so
     * it can disappear while one request is still pending.
     */
    private ProgressBar progressBar;
    /**
     * Stays null when the intent lacks "section_id". The null is then sent in the chapter request
     * and put into the practice, exam and material intents.
     */
    String section_id;
    SwipeRefreshLayout srl;
    Intent intent;
    /**
     * Handed to ChaptersRVAdapter so that chapter rows can ask this screen to reload its chapter
     * list.
     */
    pass_data obj_pass_data = new pass_data();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        init();
    }

    /**
     * Order matters here. progressBar and srl are assigned before the first load because
     * get_lesson_files_by_section and get_lessons_by_section call methods on them at once.
     */
    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        ((View) findViewById(R.id.backButton)).setOnClickListener(view -> {
            onBackPressed();
        });

        progressBar = findViewById(R.id.progressBar);
        // Replaces the bar's default indeterminate drawable with the SpinKit pulse animation.
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

        intent = getIntent();
        // Without this extra the title keeps its layout text and section_id stays null.
        if (intent.hasExtra("section_id")) {
            section_id = intent.getStringExtra("section_id");
            ((TextView) findViewById(R.id.tv_section_name)).setText(intent.getStringExtra("section_name"));
        }

        srl = findViewById(R.id.srl);
        srl.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light);
        // Swiping restarts both requests. When offline, no callback will ever run to clear the
        // spinner, so it is stopped here by hand.
        srl.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                get_lessons_by_section();
                get_lesson_files_by_section();
            } else {
                Toast.makeText(getApplicationContext(), "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                srl.setRefreshing(false);
            }
        });

        // Offline at start, the screen shows a toast and calls finish(). finish() does not return
        // early, so handle_menu below still runs before the activity closes.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            get_lessons_by_section();
            get_lesson_files_by_section();
        } else {
            Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            finish();
        }

        // Wires the tiles after the loads are started. The tiles do not depend on either response.
        handle_menu();

    }

    /**
     * Each of the three tiles follows the same rule. A stored flag of "0" hides the tile, and "1"
     * shows it and attaches a click handler. Any other value leaves the tile at its layout
     * visibility with no handler.
     */
    private void handle_menu() {

        if (MyAppUtils.get_show_practice(getApplicationContext()).equals("0")) {
            findViewById(R.id.llt1).setVisibility(View.GONE);
        } else if (MyAppUtils.get_show_practice(getApplicationContext()).equals("1")) {
            findViewById(R.id.llt1).setVisibility(View.VISIBLE);

            findViewById(R.id.llt1).setOnClickListener(view -> {
                // Connectivity is checked again at tap time, because it may have changed since the
                // screen opened.
                if (MyAppUtils.isConnect(getApplicationContext())) {
                    // The course id is made a String by concatenation, so an int id such as 7 is
                    // sent as "7".
                    Intent i = new Intent(getApplicationContext(), PracticeListActivity.class);
                    i.putExtra("section_id", section_id);
                    i.putExtra("course_id", MyAppUtils.getCourseId(getApplicationContext()) + "");
                    i.putExtra("from", "lesson");
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });

        }

        if (MyAppUtils.get_show_exam(getApplicationContext()).equals("0")) {
            findViewById(R.id.llt2).setVisibility(View.GONE);
        } else if (MyAppUtils.get_show_exam(getApplicationContext()).equals("1")) {
            findViewById(R.id.llt2).setVisibility(View.VISIBLE);

            findViewById(R.id.llt2).setOnClickListener(view -> {
                if (MyAppUtils.isConnect(getApplicationContext())) {
                    // Same extras as the practice tile: section id, course id as text, and from =
                    // "lesson".
                    Intent i = new Intent(getApplicationContext(), ExamListActivity.class);
                    i.putExtra("section_id", section_id);
                    i.putExtra("course_id", MyAppUtils.getCourseId(getApplicationContext()) + "");
                    i.putExtra("from", "lesson");
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });

        }

        if (MyAppUtils.get_show_material(getApplicationContext()).equals("0")) {
            findViewById(R.id.llt3).setVisibility(View.GONE);
        } else if (MyAppUtils.get_show_material(getApplicationContext()).equals("1")) {
            findViewById(R.id.llt3).setVisibility(View.VISIBLE);

            findViewById(R.id.llt3).setOnClickListener(view -> {
                if (MyAppUtils.isConnect(getApplicationContext())) {
                    // Same extras as the other two tiles, so all three destinations receive
                    // identical launch data.
                    Intent i = new Intent(getApplicationContext(), MaterialListActivity.class);
                    i.putExtra("section_id", section_id);
                    i.putExtra("course_id", MyAppUtils.getCourseId(getApplicationContext()) + "");
                    i.putExtra("from", "lesson");
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Does nothing beyond the superclass. Coming back to this screen does not reload either list.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public and taking a View, which is the signature Android needs for a layout onClick
     * attribute. It calls the superclass back handling directly.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Builds a fresh Retrofit instance on every call. With the scalars converter the body arrives
     * as a raw String, which is then parsed with org.json.
     */
    private void get_lesson_files_by_section() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        // Course and section ids come from the intent extras here, not from the section_id field
        // or MyAppUtils.getCourseId.
        Call<String> call = api.get_lesson_files_by_section(getIntent().getStringExtra("course_id"), getIntent().getStringExtra("section_id"), MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>()


        {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "--->" + call.request());
                Log.e("response-->", "--->" + response.body());

                // Retrofit gives a null body for non-2xx replies, so those skip parsing. The
                // progress bar is still hidden afterwards.
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // optString returns "" for a missing key. A reply without "status"
                        // therefore takes the toast branch, and a missing "message" shows an empty
                        // toast.
                        if (jsonObject.optString("status").equals("1")) {
                            populate_data(jsonObject.optJSONArray("data"));
                        } else {
                            Toast.makeText(ChapterListActivity.this, "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "--->" + call.request());
                Log.e("t-->", "--->" + t);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Maps each element of the array to a ModuleVideoModel and then replaces the adapter. A single
     * element without a "videos" array makes getJSONArray throw, which skips the adapter step for
     * the whole list. For example, with two modules where the second lacks "videos", the previous
     * list stays on screen.
     */
    public void populate_data(JSONArray jsonArray) {
        try {
            ArrayList<ModuleVideoModel> moduleList = new ArrayList<>();
            // requireNonNull is evaluated on every pass. A null array throws before any row is
            // built.
            for (int i = 0; i < Objects.requireNonNull(jsonArray).length(); i++) {
                ModuleVideoModel moduleVideoModel = new ModuleVideoModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                moduleVideoModel.setModule_id(jsonObject.optString("id"));
                moduleVideoModel.setModule_title(jsonObject.optString("title"));
                moduleVideoModel.setVideo_count(jsonObject.optString("video_count"));

                JSONArray module_videos = jsonObject.getJSONArray("videos");
                // An empty "videos" array gets a new empty list, so MyAppUtils.setVideoModel is
                // only called with at least one entry.
                if (module_videos.length() > 0) {
                    moduleVideoModel.setModule_videos(MyAppUtils.setVideoModel(module_videos));
                } else {
                    moduleVideoModel.setModule_videos(new ArrayList<>());
                }
                moduleList.add(moduleVideoModel);
            }

            // A new adapter and layout manager are set on every load, which discards the rows and
            // scroll position of the previous load.
            RecyclerView rv_module_videos = findViewById(R.id.rv_module_videos);
            ModuleVideoAdapter moduleVideoAdapter = new ModuleVideoAdapter(getApplicationContext(), moduleList);
            rv_module_videos.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            rv_module_videos.setAdapter(moduleVideoAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the swipe spinner on even for the initial load. Both callbacks turn it off again.
     */
    private void get_lessons_by_section() {
        srl.setRefreshing(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        // Uses the section_id field and the stored course id, so a null field is sent as is.
        Call<String> call = api.get_lessons_by_section(section_id, MyAppUtils.getCourseId(getApplicationContext()) + "", MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("lessons_by_section-->", "call-->" + call.request());
                    Log.e("lessons_by_section-->", "response-->" + response.body());

                    // Only 2xx replies are parsed. Anything else is just logged, and the current
                    // list stays as it was.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A status other than "1" is ignored silently here, with no toast,
                            // unlike the video request.
                            if (jsonObject.optString("status").equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                ArrayList<ChaptersModel> chaptersModels = new ArrayList<>();
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ChaptersModel section_model = new ChaptersModel();
                                        JSONObject singleobject = jsonArray.getJSONObject(i);
                                        section_model.setId(singleobject.optString("id"));
                                        section_model.setTitle(singleobject.optString("title"));
                                        section_model.setFree(singleobject.optString("free"));
                                        // Every chapter is stamped with this screen's section id,
                                        // not with a value from the response.
                                        section_model.setSection_id(section_id);
                                        section_model.setIs_active(singleobject.optString("is_active"));
                                        section_model.setShow(singleobject.optString("show"));
                                        section_model.setIs_active_message(singleobject.optString("is_active_message"));
                                        chaptersModels.add(section_model);
                                    }
                                    RecyclerView chaptersRecyclerView = findViewById(R.id.recyclerViewForChapters);
                                    // An empty "data" array hides the list rather than leaving the
                                    // previous adapter visible.
                                    if (chaptersModels.size() > 0) {
                                        ChaptersRVAdapter sectionsRVAdapter = new ChaptersRVAdapter(getApplicationContext(), chaptersModels, obj_pass_data);
                                        // A span count of 1 makes the grid lay out as a single
                                        // vertical column.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                                        chaptersRecyclerView.setAdapter(sectionsRVAdapter);
                                        chaptersRecyclerView.setLayoutManager(gridLayoutManager);
                                        chaptersRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        chaptersRecyclerView.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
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
                // Hides the shared progress bar even if the video request started in the same
                // refresh is still pending.
                progressBar.setVisibility(View.GONE);
                // The spinner is stopped only if it is running, and the same check is repeated in
                // onFailure.
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("lessons_by_section-->", "call-->" + call.request());
                Log.e("lessons_by_section-->", "t-->" + t);
                progressBar.setVisibility(View.GONE);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * A non-static inner class, so it can call this activity's private loader.
     */
    public class pass_data {

        /**
         * The chaptersModel argument is not used. Each call reloads only the chapter list, not the
         * module videos.
         */
        public void refresh(ChaptersModel chaptersModel) {
            get_lessons_by_section();
        }

    }


}
