/*
 * Shows a course's details and its plans, and offers enrolment. onCreate resolves the course id
 * (the stored id, overridden by a "course_id" extra) and an optional section id. When online, it
 * starts two independent requests: course_data fills the header, the description and the overview
 * and syllabus buttons, while package_by_course fills the plans list under a blocking progress
 * dialog. Pull-to-refresh repeats both requests. enrol_user sends the enrolment, stores the course
 * as the current one and restarts MainActivity on success.
 */
package com.vallelix.learningapp.Course;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.button.MaterialButton;
import com.vallelix.learningapp.Activities.FullScreenPdfActivity;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansAdapter;
import com.vallelix.learningapp.plan.PlansModelRecycler;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import kr.co.prnd.readmore.ReadMoreTextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CourseDetailActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    /**
     * Lists the plans returned by package_by_course; its enclosing plans layout is hidden when
     * none come back.
     */
    RecyclerView rv_plans;
    /**
     * Hidden until course_data gets any response, then faded in; a failed request keeps it hidden.
     */
    RelativeLayout ll_content;
    /**
     * Sent to both course requests; "0" only lasts until onCreate overwrites it with the stored or
     * passed id.
     */
    String course_id = "0";
    /**
     * Stays "0" unless the launching intent carries "section_id"; package_by_course sends it along
     * with the course id.
     */
    String section_id = "0";
    SwipeRefreshLayout srl;
    MaterialButton btn_overview, btn_syllabus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        init();

        // The stored id is the default, so opening the page without extras shows the user's
        // current course; a "course_id" extra takes precedence.
        course_id = "" + MyAppUtils.getCourseId(getApplicationContext());
        if (getIntent().hasExtra("course_id"))
            course_id = getIntent().getStringExtra("course_id");
        Log.e("course_id-->", "-->" + course_id);

        if (getIntent().hasExtra("section_id"))
            section_id = getIntent().getStringExtra("section_id");
        Log.e("section_id-->", "-->" + section_id);

        // Without a connection the activity closes right after a toast, rather than showing an
        // empty page.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            course_data();
            package_by_course();
        } else {
            Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
            finish();
        }
    }

    /**
     * Must run before any request, since both callbacks use the views, the dialog and the refresh
     * layout looked up here.
     */
    public void init() {

        // handling screenshot actions
        MyAppUtils.manage_screenshot(getWindow());

        // setting statusBarColor
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        // initialization
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        // initializing progressBar
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
        // INVISIBLE keeps the bar's layout space while idle, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while plans load or an enrolment is sent;
        // the callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");

        ll_content = findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);

        btn_overview = findViewById(R.id.btn_overview);
        btn_syllabus = findViewById(R.id.btn_syllabus);

        // initialising swipeRefreshLayout
        srl = findViewById(R.id.srl);
        srl.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);
        // setRefreshing(false) stops the pull indicator at once; progress is then shown by
        // progressBar and the dialog instead.
        srl.setOnRefreshListener(() -> {

            // implementing refreshing functionality
            srl.setRefreshing(false);

            // loading some data
            if (MyAppUtils.isConnect(getApplicationContext())) {
                course_data();
                package_by_course();
            } else
                Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
        });

        // initializing recyclerView
        rv_plans = findViewById(R.id.rv_plans);
        // Any fling with horizontal speed disables pull-to-refresh, and only a later fling with
        // zero horizontal speed enables it again; returning false keeps the RecyclerView's normal
        // fling handling.
        rv_plans.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // disabling SwipeRefreshLayout while the RecyclerView is flung horizontally
                srl.setEnabled(velocityX == 0);
                return false;
            }
        });

    }

    /**
     * Fetches the course record as a raw JSON string and binds it to the header views. The button
     * listeners are reassigned on every call, so a refresh replaces them with ones that read the
     * newest data.
     */
    private void course_data() {

        progressBar.setVisibility(View.VISIBLE);

        Api api = new Retrofit
                .Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);

        Call<String> call = api.course_data(course_id, MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                try {
                    Log.e("course_data", "-->call-->" + call.request());
                    Log.e("course_data", "-->response-->" + response.body());
                    // A null body, as with an HTTP error, skips binding but still reveals
                    // ll_content below with whatever it held.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {

                            ImageView thumbnail = findViewById(R.id.thumbnail);
                            // If "data" is missing, the optString call below throws a
                            // NullPointerException that the outer catch logs; the content is then
                            // revealed without these values.
                            JSONObject data = jsonObject.optJSONObject("data");
                            assert data != null;
                            Glide.with(getApplicationContext()).asBitmap().load(data.optString("thumbnail")).into(thumbnail);

                            TextView tv_page_title = findViewById(R.id.tv_page_title);
                            assert data != null;
                            tv_page_title.setText(data.optString("title"));

                            TextView short_description = findViewById(R.id.short_description);
                            assert data != null;
                            short_description.setText(Html.fromHtml(data.optString("short_description")));

                            ReadMoreTextView description = findViewById(R.id.description);
                            // optString returns "" for a missing key, so an absent or empty
                            // description hides the expandable text view.
                            if (data.optString("description").equals("")) {
                                description.setVisibility(View.GONE);
                            }
                            else {
                                try {
                                    description.setText(Html.fromHtml(data.optString("description")));
                                    // Tapping toggles the ReadMoreTextView between its collapsed
                                    // and full text.
                                    description.setOnClickListener(v -> description.toggle());
                                    description.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // An empty or missing "video_url" gets a listener that only shows a
                            // toast, so the button never opens the player without a URL.
                            if (!data.optString("video_url").equals("")) {
                                btn_overview.setOnClickListener(v -> {
                                    if (MyAppUtils.isConnect(getApplicationContext())) {
                                        Intent intent = new Intent(getApplicationContext(), FullScreenVideoPlayerActivity.class);
                                        // The lambda reads data when tapped; connectivity is
                                        // checked at tap time, not when the listener is set.
                                        intent.putExtra("videoUrl", data.optString("video_url"));
                                        intent.putExtra("videoType", "v");
                                        intent.putExtra("isdownVideo", false);
                                        startActivity(intent);
                                    } else {
                                        Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
                                    }
                                });
                            }
                            else
                                btn_overview.setOnClickListener(v -> Toasty.info(getApplicationContext(), "Not available").show());

                            // Same rule as the overview button: a syllabus URL opens the PDF
                            // viewer, otherwise a tap only shows "Not available".
                            if (!data.optString("syllabus").equals("")) {
                                btn_syllabus.setOnClickListener(v -> {
                                    if (MyAppUtils.isConnect(getApplicationContext())) {
                                        Intent intent = new Intent(getApplicationContext(), FullScreenPdfActivity.class);
                                        intent.putExtra("url", data.optString("syllabus"));
                                        startActivity(intent);
                                    } else {
                                        Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
                                    }
                                });
                            }
                            else
                                btn_syllabus.setOnClickListener(v -> Toasty.info(getApplicationContext(), "Not available").show());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs for every response, including parse errors, so the page always leaves the
                // loading state once an answer arrives.
                progressBar.setVisibility(View.GONE);

                ll_content.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).playOn(ll_content);

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("course_data", "-->call-->" + call.request());
                Log.e("course_data", "-->t-->" + t);

                progressBar.setVisibility(View.GONE);

                // A network failure hides the whole content block; pulling to refresh retries both
                // requests.
                ll_content.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the plans for the course and section under the non-cancellable dialog, which every
     * callback path dismisses.
     */
    private void package_by_course() {
        progressDialog.show();
        progressBar.setVisibility(View.VISIBLE);

        Api api = new Retrofit
                .Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class);

        Call<String> call = api.package_by_course(course_id, section_id, MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                try {
                    Log.e("package_by_course", "-->call-->" + call.request());
                    Log.e("package_by_course", "-->response-->" + response.body());
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.optString("status");
                        if (status.equals("1")) {
                            try {
                                // optJSONArray gives null when "data" is missing or not an array;
                                // any exception while building or showing the plans is caught
                                // below and hides the plans section.
                                ArrayList<PlansModelRecycler> plansModelRecyclers = MyAppUtils.getPlansModel(jsonObject.optJSONArray("data"));
                                // Zero plans hides the section and informs the user, rather than
                                // showing an empty list.
                                if (plansModelRecyclers.size() > 0) {
                                    PlansAdapter plansAdapter = new PlansAdapter(CourseDetailActivity.this, plansModelRecyclers);
                                    // A grid with a span count of 1 stacks the plans in a single
                                    // column.
                                    rv_plans.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                                    rv_plans.setAdapter(plansAdapter);
                                    rv_plans.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.FadeIn).duration(500).playOn(rv_plans);

                                    findViewById(R.id.ll_plans_layout).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.ll_plans_layout).setVisibility(View.GONE);
                                    Toasty.info(getApplicationContext(), "No plans available now").show();
                                }
                            } catch (Exception e) {
                                Log.e("e-->", "package_by_course-->" + e);
                                findViewById(R.id.ll_plans_layout).setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached for every response, so the dialog never stays up after an answer
                // arrives; the isShowing check guards the dismiss.
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("package_by_course", "-->call-->" + call.request());
                Log.e("package_by_course", "-->t-->" + t);
                // A failure hides the plans section and releases the dialog, so the screen is
                // usable again.
                findViewById(R.id.ll_plans_layout).setVisibility(View.GONE);
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }


    /**
     * Builds a confirmation dialog from the alert_enrol layout; only the Enrol button proceeds,
     * and only when online.
     */
    private void showEnrolConfirmationAlert() {

        // creating and showing the CustomAlert Dialog
        AlertDialog.Builder mAlert = new AlertDialog.Builder(CourseDetailActivity.this);
        mAlert.setIcon(android.R.drawable.ic_dialog_alert);
        mAlert.setView(getLayoutInflater().inflate(R.layout.alert_enrol, null));
        mAlert.setPositiveButton("Enrol", (dialog, which) -> {
            if (MyAppUtils.isConnect(getApplicationContext()))
                enrol_user();
            else
                Toasty.info(getApplicationContext(), MyAppUtils.network_message()).show();
            dialog.dismiss();
        });
        mAlert.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        mAlert.create().show();

    }

    /**
     * Sends the enrolment with a Gson converter, so the body arrives as a parsed StatusSchema
     * instead of a raw string; the id comes from the "course_id" intent extra.
     */
    private void enrol_user() {

        try {
            progressBar.setVisibility(View.VISIBLE);
            progressDialog.show();

            Api api = new retrofit2.Retrofit
                    .Builder()
                    .baseUrl("https://lms.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);

            Call<StatusSchema> call = api.enrol_user(getIntent().getStringExtra("course_id"), MyAppUtils.getAuthToken(getApplicationContext()));
            call.enqueue(new Callback<StatusSchema>() {
                @Override
                public void onResponse(@NonNull Call<StatusSchema> call, @NonNull Response<StatusSchema> response) {

                    Log.e("enrol_user", "-->call-->" + call.request());

                    StatusSchema statusSchema = response.body();
                    if (statusSchema != null) {
                        // Status "1" means enrolled: the course becomes the stored current course
                        // and MainActivity is restarted. Any other status shows the server's
                        // message and leaves the user on this page.
                        if (statusSchema.getStatus().equals("1")) {
                            Toast.makeText(getApplicationContext(), statusSchema.getMessage(), Toast.LENGTH_LONG).show();
                            MyAppUtils.setCourseId(Integer.parseInt(getIntent().getStringExtra("course_id")), getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP removes activities above an existing MainActivity in the
                            // task; the "sign_enrol" extra is passed along to MainActivity, and
                            // finish closes this page.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("sign_enrol", "sign_enrol");
                            startActivity(intent);
                            finish();
                        } else
                            Toast.makeText(getApplicationContext(), statusSchema.getMessage(), Toast.LENGTH_LONG).show();

                    } else
                        Toast.makeText(getApplicationContext(), "Server error..Try Again", Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);
                    // Runs after every response branch, so the indicators clear whether the
                    // enrolment succeeded, was refused or came back without a body.
                    if (progressDialog.isShowing()) progressDialog.cancel();
                }

                @Override
                public void onFailure(@NonNull Call<StatusSchema> call, @NonNull Throwable t) {
                    Log.e("enrol_user", "-->call-->" + call.request());
                    progressBar.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) progressDialog.cancel();
                    // Only transport failures reach here; HTTP error codes arrive in onResponse
                    // with a null body and get the server error toast.
                    Toast.makeText(getApplicationContext(), "Network error..Try Again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            if (progressDialog.isShowing()) progressDialog.cancel();
            Log.e("exc", "--->" + e);
        }

    }

}
