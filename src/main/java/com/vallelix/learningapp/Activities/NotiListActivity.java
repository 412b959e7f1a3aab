package com.vallelix.learningapp.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Adapters.NotiAdapter;
import com.vallelix.learningapp.JSONSchemas.NotiSchema;
import com.vallelix.learningapp.Models.Noti;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the user's notifications fetched with the stored auth token, and closes itself when the
 * server returns an empty list.
 */
public class NotiListActivity extends AppCompatActivity {
    //for refreshing the page by swiping from top to bottom
    SwipeRefreshLayout srl;

    private ProgressBar progressBar; //declared progress bar obj
    /**
     * Replaced with a fresh list when each fetch starts and again on each response, so rows never
     * accumulate across refreshes.
     */
    private ArrayList<Noti> mNoti = new ArrayList<Noti>(); //noti list array to store the data from api
    private RecyclerView recyclerViewForNotifications = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_list);
        init();
    }


    /**
     * method used to fetch notification list from api
     */
    private void notifications() {
        //for progress on top while pull to refresh
        srl.setRefreshing(true);
        //loader controller
        progressBar.setVisibility(View.VISIBLE);
        //initialized new array
        mNoti = new ArrayList<Noti>();

        //created new retrofit obj
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //creation & declare api obj to call function from interface
        Api api = retrofit.create(Api.class);

        //get the notification list data from api
        Call<List<NotiSchema>> call = api.notifications(MyAppUtils.getAuthToken(getApplicationContext()));

        //call the api and store the received data in the mNoti array
        call.enqueue(new Callback<List<NotiSchema>>() {
            @Override
            public void onResponse(Call<List<NotiSchema>> call, Response<List<NotiSchema>> response) {
                Log.e("call-->", "------------>" + call.request());

                //list of notifications returned by the api
                List<NotiSchema> NotiList = response.body();

                //created mNoti array list obj to store data
                mNoti = new ArrayList<Noti>();
                // looping through all the notifications and adding them to the list
                if (NotiList != null) {
                    // A null body, which Retrofit gives for non-2xx replies, skips this block. The
                    // screen then stays open with its previous rows.
                    for (NotiSchema p : NotiList) {
                        mNoti.add(new Noti(p.getId(), p.getTitle(), p.getDescription()));
                    }
                    if (mNoti.size() >= 1) {
                        //pass the array of data to below method to display on screen
                        initSubjectRecyclerView();
                        // The stored unread count is cleared only after the list is actually
                        // shown.
                        MyAppUtils.setCount_noti(0, getApplicationContext());
                    } else {
                        Toast.makeText(NotiListActivity.this, "No notifications..", Toast.LENGTH_SHORT).show();
                        // An empty list closes the screen right after the toast.
                        finish();
                    }
                }
                //stop displaying progress
                progressBar.setVisibility(View.GONE);
                //done the loading process stop the refreshing by setting false
                if (srl.isRefreshing()) {
                    // The refresh spinner is on both for swipes and for the first load, so it is
                    // cleared here in either case.
                    srl.setRefreshing(false);
                }
            }

            //called when the request fails
            @Override
            public void onFailure(Call<List<NotiSchema>> call, Throwable t) {
                // Network failure leaves any rows already shown in place and only stops the
                // indicators.
                Log.e("call-->", "------------>" + call.request());
                //stop displaying progress
                progressBar.setVisibility(View.GONE);
                //done the loading process stop the refreshing by setting false
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
        });
    }

    // method to pass data to adapter and fetch data from adapter to display at screen

    private void initSubjectRecyclerView() {

        // A new adapter on every load replaces the previous rows instead of appending to them.
        NotiAdapter adapter = new NotiAdapter(getApplicationContext(), mNoti);

        if (adapter.getItemCount() == 0) {
            Toast.makeText(this, "No Notifications..", Toast.LENGTH_SHORT).show();
            finish();
        }
        RecyclerView recyclerView = recyclerViewForNotifications;
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setAdapter(adapter);

        // The header slides in over 500 ms and the list over 800 ms, so the list settles after the
        // header.
        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .playOn(findViewById(R.id.lav));
        YoYo.with(Techniques.SlideInUp)
                .duration(800)
                .playOn(recyclerView);
    }

    /**
     * initialize widgets
     */
    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tv_page_title)).setText("Notifications");
        //getting progress bar obj declared above
        progressBar = findViewById(R.id.progressBar);
        //adding indeterminate drew class obj to the progress bar's variable
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
        // INVISIBLE keeps the bar's layout space until a load starts.
        progressBar.setVisibility(View.INVISIBLE);

        //declaring recycler  will be used to diplay the data in list
        recyclerViewForNotifications = findViewById(R.id.recyclerViewForNotifications);


        // Must be assigned before notifications() runs at the end of init, because it sets the
        // refresh indicator immediately.
        srl = findViewById(R.id.srl);

        srl.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);

        srl.setOnRefreshListener(() -> {

            // Fetches only when connected; otherwise only the network message is shown.
            if (MyAppUtils.isConnect(getApplicationContext())) {
                notifications();
            } else {
                Toast.makeText(getApplicationContext(), "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                srl.setRefreshing(false);
            }
        });

        //for calling the method to fetch the data from api and show it on screen
        notifications();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
