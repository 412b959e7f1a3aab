/*
 * Shows a course's lessons as a horizontal free row and a vertical premium list, together with the
 * course progress and an upgrade panel. Roles other than student also get a student-progress line
 * and a salary-claim panel. fetch_data picks the lesson endpoint by role and, when the reply has
 * status "1", rebuilds both adapters and updates every progress view from the JSON. It runs from
 * onCreate, again from onResume, on each swipe-to-refresh and through refresh_list, which each
 * adapter receives so it can ask for a reload. claim_payment_instructor posts a claim and, on
 * success, reloads through the same path.
 */
package com.vallelix.learningapp.DayList;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DayListActivity extends AppCompatActivity {

    /**
     * Handed to each DayAdapter so an adapter can ask the activity to reload; the same instance
     * reloads the data after a successful salary claim.
     */
    refresh_list refresh = new refresh_list();
    /**
     * Stays "0" unless the launching Intent carries a student_id extra; it is sent with both
     * lesson requests and with the claim request.
     */
    String student_id = "0";
    /**
     * Holds the last successful reply's upgrade_available value; only "1" shows
     * ll_upgrade_to_next.
     */
    String upgrade_available = "";
    /**
     * Starts as the stored course id and is replaced by a course_id extra when the Intent has one.
     */
    String course_id = "0";

    LinearLayout ll_upgrade_to_next;

    CircleProgressBar cpb_course_progress_bar;
    TextView tv_course_progress_text, tv_course_progress_text_student, tv_course_name;

    private RecyclerView recycler_free, recycler_premium;
    /**
     * Cancelled at the end of each fetch callback when it is showing.
     */
    private ProgressDialog progressDialog;

    LinearLayout ll_salary_claim;

    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_list);
        MyAppUtils.manage_screenshot(getWindow());

        getWindow().setStatusBarColor(getResources().getColor(R.color.day_top_color));

        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());

        progressDialog = new ProgressDialog(DayListActivity.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);

        recycler_free = findViewById(R.id.recycler_free);
        recycler_premium = findViewById(R.id.recycler_premium);

        swipeLayout = findViewById(R.id.srl);

        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_light);

        // Pulling down reloads only while connected; otherwise the spinner is stopped here,
        // because fetch_data, which normally clears it, is not reached.
        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                fetch_data();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }
        });

        // Turns pull-to-refresh off while the premium list is flung with any sideways velocity and
        // back on for purely vertical flings; returning false leaves the fling itself to the
        // RecyclerView.
        recycler_premium.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });

        // Concatenating with "" turns the stored course id into the String form the requests take.
        course_id = MyAppUtils.getCourseId(getApplicationContext()) + "";

        if (getIntent().hasExtra("course_id")) {
            course_id = getIntent().getStringExtra("course_id");
        }

        if (getIntent().hasExtra("student_id")) {
            student_id = getIntent().getStringExtra("student_id");
        }

        cpb_course_progress_bar = findViewById(R.id.cpb_course_progress_bar);

        tv_course_name = findViewById(R.id.tv_course_name);
        tv_course_name.setText(MyAppUtils.getCourseName(getApplicationContext()));
        tv_course_name.setVisibility(View.VISIBLE);

        tv_course_progress_text = findViewById(R.id.tv_course_progress_text);
        // Hidden until a successful reply fills it with the completed and total day counts.
        tv_course_progress_text.setVisibility(View.GONE);

        tv_course_progress_text_student = findViewById(R.id.tv_course_progress_text_student);
        tv_course_progress_text_student.setVisibility(View.GONE);

        ll_upgrade_to_next = findViewById(R.id.ll_upgrade_to_next);

        ll_upgrade_to_next.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), PlansListActivity.class);
            intent.putExtra("extend", "1");
            startActivity(intent);
        });

        ll_salary_claim = findViewById(R.id.ll_salary_claim);
        // Hidden until a reply for a non-student role carries salary_claim_show "1".
        ll_salary_claim.setVisibility(View.GONE);

        // Without a connection the screen closes at once, since it has nothing to show.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            fetch_data();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onResume after onCreate too, so a first open starts two fetches; after
        // that, this reloads whenever the screen comes back to the front, for example from the
        // plans screen.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            fetch_data();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the refresh spinner and builds a fresh OkHttp client with 30-second read and connect
     * timeouts. The scalars converter makes the body arrive as a raw String that is parsed here.
     * The spinner is cleared right away when the role matches neither endpoint, and otherwise
     * inside the callback.
     */
    private void fetch_data() {
        swipeLayout.setRefreshing(true);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()).build();

        Api api = retrofit.create(Api.class);

        // Stays null for any role other than "2" or "3", so no request is sent.
        Call<String> call = null;

        // role "2" is a student, role "3" an instructor
        if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
            call = api.lessons_by_course(student_id, course_id, MyAppUtils.getAuthToken(getApplicationContext()));
        } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
            call = api.lessons_by_course_instructor(student_id, course_id, MyAppUtils.getAuthToken(getApplicationContext()));
        }

        if (call == null)
            swipeLayout.setRefreshing(false);

        if (call != null) {
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("call-->", "-->" + call.request());
                    Log.e("response-->", "-->" + response.body());

                    try {
                        if (response.body() != null) {
                            JSONObject object = new JSONObject(response.body());

                            if (object.optString("status").equals("1")) {
                                // Each list gets a new adapter and layout manager on every
                                // successful reply; an empty list hides its RecyclerView instead
                                // of showing an empty row. Free lessons scroll horizontally and
                                // their adapter is tagged "free".
                                ArrayList<DayModel> free_lessons = MyAppUtils.getDayModel(object.optJSONArray("free"));
                                if (free_lessons.size() > 0) {
                                    DayAdapter adapter = new DayAdapter(DayListActivity.this, free_lessons, refresh, student_id, "free");
                                    recycler_free.setAdapter(adapter);
                                    recycler_free.setLayoutManager(new LinearLayoutManager(DayListActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                    YoYo.with(Techniques.FadeInUp).duration(500).playOn(recycler_free);
                                    recycler_free.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_free.setVisibility(View.GONE);
                                }

                                // Premium lessons use a vertical LinearLayoutManager and the
                                // "premium" tag.
                                ArrayList<DayModel> premium_lessons = MyAppUtils.getDayModel(object.optJSONArray("premium"));
                                if (premium_lessons.size() > 0) {
                                    DayAdapter adapter = new DayAdapter(DayListActivity.this, premium_lessons, refresh, student_id, "premium");
                                    recycler_premium.setAdapter(adapter);
                                    recycler_premium.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    YoYo.with(Techniques.FadeInUp).duration(500).playOn(recycler_premium);
                                    recycler_premium.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_premium.setVisibility(View.GONE);
                                }

                                /****Course Progress****/
                                try {
                                    // days_percentage must parse as a whole number: "40" animates
                                    // the ring from 0 to 40. A missing or non-numeric value
                                    // throws, and the inner catch absorbs it so the text views
                                    // below still update while the bar keeps its last state.
                                    simulateProgress(cpb_course_progress_bar, Integer.parseInt(object.optString("days_percentage")));
                                    YoYo.with(Techniques.FadeInRight).duration(700).playOn(cpb_course_progress_bar);
                                    cpb_course_progress_bar.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Counts are shown as sent, e.g. "3 / 10 Days Completed";
                                // optString gives "" for an absent key, which yields " /  Days
                                // Completed".
                                tv_course_progress_text.setText(object.optString("days_completed") + " / " + object.optString("days_total") + " Days Completed");
                                YoYo.with(Techniques.FadeInRight).duration(1000).playOn(tv_course_progress_text);
                                YoYo.with(Techniques.FadeInRight).duration(800).playOn(tv_course_name);

                                tv_course_name.setVisibility(View.VISIBLE);
                                tv_course_progress_text.setVisibility(View.VISIBLE);

                                upgrade_available = object.optString("upgrade_available");

                                // The upgrade panel follows upgrade_available on every refresh;
                                // its starting visibility comes from the
                                // layout.
                                if (upgrade_available.equals("1")) {
                                    ll_upgrade_to_next.setVisibility(View.VISIBLE);
                                } else {
                                    ll_upgrade_to_next.setVisibility(View.GONE);
                                }

                                // Every role other than "2" sees the days the student marked, and
                                // possibly the salary-claim panel.
                                if (!MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
                                    tv_course_progress_text_student.setText("Progress Marked by Student : \n" + object.optString("days_completed_student") + " / " + object.optString("days_total_student") + " Days Completed");
                                    tv_course_progress_text_student.setVisibility(View.VISIBLE);

                                    if (object.optString("salary_claim_show").equals("1")) {
                                        ll_salary_claim.setVisibility(View.VISIBLE);

                                        ((TextView) ll_salary_claim.findViewById(R.id.tv_salary_claim_text)).setText(object.optString("salary_claim_status_text"));

                                        // The listener captures this reply's object, so a tap
                                        // checks the claim status from the latest load: "1" starts
                                        // a claim when online, and any other value shows the
                                        // status text as a warning.
                                        ll_salary_claim.setOnClickListener(view -> {
                                            if (object.optString("salary_claim_status").equals("1")) {
                                                if (MyAppUtils.isConnect(getApplicationContext())) {
                                                    claim_payment_instructor();
                                                } else {
                                                    Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
                                                }
                                            } else {
                                                Toasty.warning(getApplicationContext(), object.optString("salary_claim_status_text")).show();
                                            }
                                        });
                                    } else {
                                        ll_salary_claim.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    swipeLayout.setRefreshing(false);
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(DayListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("onFailure--> ", "-->" + t);
                    finish();
                    swipeLayout.setRefreshing(false);
                    tv_course_progress_text.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Animates the ring from 0 up to progress over 1800 ms, writing each intermediate int to the
     * bar; with progress 75 the bar passes through 0 to 75.
     */
    private void simulateProgress(CircleProgressBar circleProgressBar, int progress) {
        ValueAnimator valueAnim = ValueAnimator.ofInt(0, progress);
        valueAnim.addUpdateListener(animation -> circleProgressBar.setProgress((int) animation.getAnimatedValue()));
        valueAnim.setDuration(1800);
        valueAnim.start();
    }

    /**
     * Non-static inner class so that refresh() can call the enclosing activity's fetch_data; it
     * keeps no state of its own.
     */
    public class refresh_list {

        public refresh_list() {
            super();
        }

        public void refresh() {
            fetch_data();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handles the action-bar home button the same way as the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds its own Retrofit client with the Gson converter, because this endpoint's reply is
     * read as a StatusSchema object rather than a raw string. This client sets no custom timeouts.
     * Status "1" shows the server message and reloads the lesson data through refresh, so the
     * panel shows the new claim state; any other status only warns. The spinner stops in both
     * callbacks.
     */
    private void claim_payment_instructor() {
        swipeLayout.setRefreshing(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();

        Api api = retrofit.create(Api.class);

        Call<StatusSchema> call = api.claim_payment_instructor(student_id, course_id, MyAppUtils.getAuthToken(getApplicationContext()));

        if (call != null) {
            call.enqueue(new Callback<StatusSchema>() {
                @Override
                public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                    Log.e("call", "--> " + call.request());
                    Log.e("response", "--> " + response);

                    if (response.body() != null) {
                        if (response.body().getStatus().equals("1")) {
                            // Concatenating with "" turns the message into text even when it is
                            // null.
                            Toasty.success(getApplicationContext(), "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                            refresh.refresh();
                        } else {
                            Toasty.warning(getApplicationContext(), "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<StatusSchema> call, Throwable t) {
                    swipeLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
