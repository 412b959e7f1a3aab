/*
 * Shows the detail screen for one category along with its courses. onCreate runs init to wire the
 * views, the pull-to-refresh and the progress spinner. It then runs handle_category_data to fill
 * the title, thumbnail, description and overview button from the Category in the launching intent.
 * Last, it fetches the courses if a connection exists, and otherwise closes the screen.
 * course_by_category sends the category id and auth token through Retrofit, parses the string
 * reply as JSON and, on status "1", fills a two-column course grid. init must run first, because
 * handle_category_data uses btn_overview, which init assigns.
 */
package com.vallelix.learningapp.Category;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.button.MaterialButton;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.Course.Course;
import com.vallelix.learningapp.Course.CoursesAdapter_Category_Page;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import kr.co.prnd.readmore.ReadMoreTextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CategoryDetailActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    SwipeRefreshLayout srl;
    RelativeLayout ll_content;
    RecyclerView rv_course;

    /**
     * Set from the intent by handle_category_data. Both course_by_category and the overview button
     * listener read it, so it must be set before either runs.
     */
    Category category;
    MaterialButton btn_overview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        init();

        handle_category_data();

        if (MyAppUtils.isConnect(getApplicationContext())) {
            course_by_category();
        }
        else {
            Toast.makeText(getApplicationContext(),""+ MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
            // Without a connection the activity closes right away and no request is sent.
            finish();
        }
    }

    public void handle_category_data() {

        // The key "currentItem" matches the extra put by CategoryAdapter_Home.
        category= (Category) getIntent().getSerializableExtra("currentItem");

        ImageView thumbnail = findViewById(R.id.thumbnail);
        Glide.with(getApplicationContext()).asBitmap().load(category.getThumbnail()).into(thumbnail);
        ((TextView)findViewById(R.id.tv_page_title)).setText(category.getName());

        ReadMoreTextView description = findViewById(R.id.description);

        // A description that is null, empty or the literal text "null" counts as absent and is
        // hidden.
        if(category.getDescription()!=null && !category.getDescription().equals("null") && !category.getDescription().equals("")) {
            try {
                // If rendering throws, the view keeps whatever visibility it already had.
                description.setText(Html.fromHtml(category.getDescription()));

                // A tap switches the text between its collapsed and expanded states.
                description.setOnClickListener(v -> description.toggle());
                description.setVisibility(View.VISIBLE);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            description.setVisibility(View.GONE);
        }

        if(category.getVideo_url()!=null && !category.getVideo_url().equals("") ){

            btn_overview.setVisibility(View.VISIBLE);
            // Connectivity is checked again at tap time, not only when the screen opens.
            btn_overview.setOnClickListener(v -> {
                if (MyAppUtils.isConnect(getApplicationContext())) {
                    Intent i = new Intent(getApplicationContext(), FullScreenVideoPlayerActivity.class);
                    i.putExtra("videoUrl", category.getVideo_url());
                    i.putExtra("videoType", "v");
                    i.putExtra("isdownVideo",false);
                    startActivity(i);
                }
                else {
                    Toast.makeText(this, MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            btn_overview.setVisibility(View.GONE);
        }


    }

    public void init() {

        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        this.progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
        // Kept hidden until course_by_category starts a request.
        progressBar.setVisibility(View.INVISIBLE);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please wait..");

        btn_overview=findViewById(R.id.btn_overview);
        rv_course = findViewById(R.id.rv_course);

        ll_content = findViewById(R.id.ll_content);
        // Hidden until the first course response arrives; it is then faded in.
        ll_content.setVisibility(View.GONE);


        srl = findViewById(R.id.srl);
        srl.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);

        srl.setOnRefreshListener(() -> {
            // The swipe indicator is cleared at once, so only progressBar shows that loading is in
            // progress.
            srl.setRefreshing(false);
            if (MyAppUtils.isConnect(getApplicationContext())) {
                // Re-reading the intent also reapplies the category header before the courses are
                // fetched again.
                handle_category_data();
                course_by_category();
            }
            else {
                Toast.makeText(getApplicationContext(),""+ MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
            }
        });


    }


    private void course_by_category() {

        progressBar.setVisibility(View.VISIBLE);

        // A new Retrofit instance is built on every call. The scalars converter delivers the body
        // as a raw String, which is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.course_by_category(
                category.getId(),
                MyAppUtils.getAuthToken(getApplicationContext())
        );

        // Retrofit runs the request in the background and, on Android, delivers these callbacks on
        // the main thread, so they can touch views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    Log.e("course_by_category", "-->call-->" + call.request());
                    Log.e("course_by_category", "-->response-->" + response.body());

                    // Retrofit gives a null body for non-2xx replies, so parsing is skipped but
                    // the content area is still shown below.
                    if (response.body() != null) {

                        JSONObject jsonObject = new JSONObject(response.body());
                        // optString returns "" when the key is missing, so a reply without a
                        // status is treated like a non-"1" status.
                        String status = jsonObject.optString("status");

                            // On any other status, the grid and its label keep their previous
                            // visibility.
                            if (status.equals("1")) {

                                try {

                                    ArrayList<Course> courseModelArrayList = MyAppUtils.getCourseModel(jsonObject.optJSONArray("data"));

                                    // An empty "data" array hides both the grid and its label.
                                    if (courseModelArrayList.size() > 0){

                                        CoursesAdapter_Category_Page coursesAdapter =new CoursesAdapter_Category_Page(CategoryDetailActivity.this,courseModelArrayList);
                                        rv_course.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
                                        rv_course.setAdapter(coursesAdapter);

                                        rv_course.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.FadeIn).duration(500).playOn(rv_course);
                                        findViewById(R.id.label_our_course).setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        rv_course.setVisibility(View.GONE);
                                        findViewById(R.id.label_our_course).setVisibility(View.GONE);
                                    }

                                }
                                catch (Exception e){
                                    // Any error while building the list or adapter hides the grid
                                    // and label instead of leaving a partial list.
                                    Log.e("e-->","course_by_category-->"+e);
                                    rv_course.setVisibility(View.GONE);
                                    findViewById(R.id.label_our_course).setVisibility(View.GONE);
                                }

                            }
                    }

                } catch (Exception e) {
                    // Reached when the body is not valid JSON, and the step below still runs.
                    e.printStackTrace();
                }

                    // Runs after every response, so the spinner always stops and the content area
                    // appears even when no courses were shown.
                    progressBar.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).playOn(ll_content);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("course_by_category", "-->call-->" + call.request());
                Log.e("course_by_category", "-->t-->" + t);
                progressBar.setVisibility(View.GONE);
                // On a network failure the whole content area and the grid are hidden until a
                // later refresh succeeds.
                ll_content.setVisibility(View.GONE);
                rv_course.setVisibility(View.GONE);

            }
        });
    }


}
