/*
 * Shows the images a user uploaded for one assignment as a swipeable slider. onCreate reads the
 * assignment id from the launching intent and, when online, starts get_my_assignment, which
 * pull-to-refresh also reruns. The Retrofit callback hands the raw response text to
 * populate_slider, which flattens the files list of each element into slider items and binds them,
 * and then the callback stops the refresh spinner. An empty list, an HTTP error or a network
 * failure closes the screen after a toast.
 */
package com.vallelix.learningapp.assignment.myuploads;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyUploadNewActivity extends AppCompatActivity{
    /**
     * Shared by onCreate and the Retrofit callbacks, which turn its spinner off once a request
     * ends, whichever way it ends.
     */
    SwipeRefreshLayout swipeLayout;
    Intent intent;
    /**
     * Sent to the server as is, and stays "0" when the launching intent has no assignment_id
     * extra.
     */
    String assignment_id="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myuploads);
        MyAppUtils.manage_screenshot(getWindow());
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        ((TextView)findViewById(R.id.tv_page_title)).setText("My Uploads");
        intent= getIntent();
        if(intent.hasExtra("assignment_id")){
            assignment_id=intent.getStringExtra("assignment_id");
        }
        swipeLayout = findViewById(R.id.srl);
        // A pull starts the spinner by itself, so when offline the listener must turn it off again
        // or it keeps spinning.
        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                get_my_assignment();
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }
        });


        // setRefreshing(true) does not fire the refresh listener, so the first load turns the
        // spinner on by hand and calls get_my_assignment directly. When offline, the spinner never
        // starts and the screen stays empty until a pull.
        if (MyAppUtils.isConnect(getApplicationContext())) {
            swipeLayout.setRefreshing(true);
            get_my_assignment();
        } else {
            Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Expects a JSON array whose elements each hold a files value that is a JSON array of image
     * URLs, either as an array or as a string of one. For example,
     * [{"files":["a.jpg","b.jpg"]},{"files":["c.jpg"]}] yields three slides in that order.
     */
    private void populate_slider (String response) {
        try {
            JSONArray jsonArray= new JSONArray(response);
            if(jsonArray.length()>0) {
                ArrayList<SliderItemMyUploads> sliderItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A files value that does not parse as a JSON array throws here and ends the
                    // method in the catch, so slides bound for earlier elements stay on screen.
                    JSONArray lm = new JSONArray(jsonObject.optString("files"));

                    for (int k = 0; k < lm.length(); k++) {
                        SliderItemMyUploads sliderItem = new SliderItemMyUploads();
                        sliderItem.setDescription("");
                        // String.valueOf turns a non-string entry, such as a number, into its text
                        // instead of rejecting it.
                        sliderItem.setImageUrl(String.valueOf(lm.get(k)));
                        sliderItems.add(sliderItem);
                    }
                    // Every element rebinds the same SliderView to a new adapter holding the files
                    // gathered so far, so the files of all elements are left on screen.
                    SliderView sliderView = findViewById(R.id.imageSlider);
                    SliderAdapterExampleMyUploads adapter = new SliderAdapterExampleMyUploads(MyUploadNewActivity.this);

                    sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderView.setAutoCycleDirection(0);
                    sliderView.setScrollTimeInSec(3);
                    // Auto cycling is turned off, so slides move only when the user swipes.
                    sliderView.setAutoCycle(false);
                    sliderView.setIndicatorRadius(4);
                    sliderView.setIndicatorMargin(8);
                    sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
                    sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.orange));
                    sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.textColorGrey));
                    sliderView.setIndicatorAnimationDuration(500);
                    adapter.renewItems(sliderItems);
                    sliderView.setSliderAdapter(adapter);
                }

            }else{
                // The callback still calls setRefreshing after this finish, on the closing
                // activity.
                Toast.makeText(this, "No uploads found...", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }catch (Exception e){
            // Parse errors are logged and shown as a toast. The caller still stops the spinner after this returns.
            Log.e("Exception-->", "-->" + e);
            Toast.makeText(this, "No data fetched..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new Retrofit client on every call. The scalars converter delivers the body as a raw
     * String, which populate_slider parses itself.
     */
    private void get_my_assignment() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final Call<String> call = retrofit.create(Api.class).get_my_assignment(MyAppUtils.getAuthToken(getApplicationContext()), ""+MyAppUtils.getCourseId(getApplicationContext()), assignment_id);
        // Retrofit on Android delivers both callbacks on the main thread, so they can update views
        // and show toasts directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "--->" + call.request());
                // A 2xx reply with a body goes to the slider. A 2xx reply with a null body only
                // shows a toast and keeps the screen open, while any other status closes it.
                if(response.isSuccessful()) {
                    if (response.body() != null) {
                        populate_slider(response.body());
                    } else {
                        Toast.makeText(MyUploadNewActivity.this, "No data.. ", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MyUploadNewActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    MyUploadNewActivity.this.finish();
                }
                swipeLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when no HTTP reply arrives, for example on a network error, so the
                // screen closes.
                swipeLayout.setRefreshing(false);
                Toast.makeText(MyUploadNewActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("call-->", "--->" + call.request());
                Log.e("onFailure--> ", t.toString());
                MyUploadNewActivity.this.finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
