/*
 * Lists the plans for a course. The course id comes from stored app data unless the intent
 * supplies one, and the section id defaults to "0". package_by_course fetches the plans from the
 * server and hands them to PlansAdapter. The fetch runs once on creation and again on each
 * pull-to-refresh, and both of its callbacks stop the refresh spinner. If the first load finds no
 * connection, the screen shows a toast and closes.
 */
package com.vallelix.learningapp.plan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PlansListActivity extends AppCompatActivity {
RecyclerView rv_plans;
private ProgressDialog progressDialog;
/**
 * Sent as the first two arguments of package_by_course. section_id stays "0" when the intent has
 * no "section_id" extra.
 */
String course_id = "0", section_id = "0";
SwipeRefreshLayout swipeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_list);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener((view)->{
            onBackPressed();
        });
        progressDialog = new ProgressDialog(PlansListActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");
        ((TextView)(findViewById(R.id.tv_page_title))).setText("Plans");
        // The stored course id is the fallback, and a "course_id" extra overrides it.
        // Concatenating with "" turns whatever getCourseId returns into a string.
        course_id = ""+ MyAppUtils.getCourseId(getApplicationContext());
        if (getIntent().hasExtra("course_id")){
            course_id = getIntent().getStringExtra("course_id");
        }
        Log.e("course_id-->","-->"+ course_id);
        if (getIntent().hasExtra("section_id")){
            section_id = getIntent().getStringExtra("section_id");
        }
        Log.e("section_id-->","-->"+ section_id);
        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light);
        // An offline refresh must turn the spinner off here, because no callback will run to do
        // it.
        swipeLayout.setOnRefreshListener(() -> {
            try {
                if (MyAppUtils.isConnect(getApplicationContext())) {
                   package_by_course();
                }else {
                    Toasty.info(getApplicationContext(),MyAppUtils.network_message()).show();
                    swipeLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rv_plans = findViewById(R.id.rv_plans);
        // A fling with any horizontal velocity disables pull-to-refresh, and a purely vertical
        // fling re-enables it. Returning false lets the RecyclerView still handle the fling as
        // usual.
        rv_plans.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });
        // The spinner is shown before the first request so the empty screen reads as loading.
        swipeLayout.setRefreshing(true);
        if (MyAppUtils.isConnect(getApplicationContext())) {
            package_by_course();
        } else {
            Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
            // On the first load, no network closes the screen; a refresh in the same state keeps
            // it open.
            finish();
        }
    }
    private void package_by_course() {
        swipeLayout.setRefreshing(true);
        // A new Retrofit client is built for each request. The scalars converter delivers the raw
        // body as a String, which is parsed with JSONObject below.
        new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class)
                .package_by_course(course_id,section_id, MyAppUtils.getAuthToken(getApplicationContext()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            Log.e("package_by_course","-->call-->"+call.request());
                            Log.e("package_by_course","-->response-->"+response.body());
                            JSONObject jsonObject;
                            if (response.body() != null) {
                                jsonObject = new JSONObject(response.body());
                                // Only a status of "1" touches the list. Any other status, or a
                                // null body, leaves the current list and layout as they were.
                                if (jsonObject.optString("status").equals("1")) {
                                    try {
                                        ArrayList<PlansModelRecycler> dataModelArrayList = MyAppUtils.getPlansModel(jsonObject.optJSONArray("data"));
                                        if (dataModelArrayList.size() > 0) {
                                            PlansAdapter adapter = new PlansAdapter(PlansListActivity.this, dataModelArrayList);
                                            // A one-column grid lays the plan cards out like a
                                            // vertical list. The adapter is given the activity
                                            // rather than the application context because
                                            // PlansAdapter builds dialogs from it.
                                            rv_plans.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                                            rv_plans.setAdapter(adapter);
                                            rv_plans.setVisibility(View.VISIBLE);
                                            // Fades the list in over 500 ms.
                                            YoYo.with(Techniques.FadeIn).duration(500).playOn(rv_plans);
                                            findViewById(R.id.ll_plans_layout).setVisibility(View.VISIBLE);
                                        }else{
                                            findViewById(R.id.ll_plans_layout).setVisibility(View.GONE);
                                        }
                                    }catch (Exception e){
                                        // A failure while turning "data" into models hides the
                                        // plans layout, just as an empty list does.
                                        Log.e("e-->","package_by_course-->"+e);
                                        findViewById(R.id.ll_plans_layout).setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after every response, including parse failures caught above, so
                        // the spinner stops in each case.
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("package_by_course","-->call-->"+call.request());
                        Log.e("package_by_course","-->t-->"+t);
                        // A network failure hides the plans layout as well.
                        findViewById(R.id.ll_plans_layout).setVisibility(View.GONE);
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item behaves like the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Calls the framework back handling directly. Its View parameter matches the signature of a
     * click handler.
     */
    public void handleBackButton(View v) {
        super.onBackPressed();
    }
}
