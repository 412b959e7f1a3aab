/*
 * Shows the current affairs list fetched from the server, with pull-to-refresh. current_affairs
 * sends the stored auth token, parses the JSON reply into CurrentAffairsModel entries and shows
 * them through a new CurrentAffairsAdapter. No connection at start, a network failure, or an empty
 * list under status "1" closes the screen with a toast. The refresh spinner is stopped at the end
 * of every response and failure.
 */
package com.vallelix.learningapp.CurrentAffairs;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CurrentAffairsListActivity extends AppCompatActivity {

    private RecyclerView recycler;
    SwipeRefreshLayout swipeLayout;

    private CurrentAffairsAdapter currentAffairsAdapter_;
    /**
     * Holds the last fetched array; each response overwrites it.
     */
    JSONArray ja_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affairs_list);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        // back click
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_page_title)).setText("Current Affairs");


        recycler = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light);

        // Without a connection the refresh is cancelled at once so the spinner does not keep
        // turning.
        swipeLayout.setOnRefreshListener(() -> {
            if(MyAppUtils.isConnect(getApplicationContext())){
                current_affairs();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }
        });

        // Pull-to-refresh stays enabled only for flings with no horizontal velocity; returning
        // false leaves the fling itself to the RecyclerView.
        recycler.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (velocityX == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
                return false;
            }
        });

        // The first load has no list to fall back on, so no connection closes the screen instead
        // of only showing a toast.
        if(MyAppUtils.isConnect(getApplicationContext())){
            current_affairs();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            finish();
        }


    }



    /**
     * Fetches the current affairs list and shows it.
     **/
    private void current_affairs() {
        // ScalarsConverterFactory returns the body as a raw String, which is parsed with org.json
        // below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<String> stringCall = api.current_affairs(MyAppUtils.getAuthToken(getApplicationContext()));

        // enqueue runs the call off the main thread and delivers the callbacks on it, so the views
        // can be updated directly.
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                try {
                    // A null body, as with an error status code, skips parsing and only stops the
                    // spinner.
                    if (response.body() != null) {
                        JSONObject job = new JSONObject(response.body());
                        ArrayList<CurrentAffairsModel> currentAffairsList = new ArrayList<>();

                        // Only status "1" is handled; any other status leaves the current list as
                        // it is.
                        if(job.optString("status").equals("1")){
                            JSONObject jo_data_main = job.optJSONObject("data");
                            // A missing data object throws here and lands in the catch below,
                            // which logs it; the spinner is still stopped afterwards.
                            Objects.requireNonNull(jo_data_main);
                            ja_data = jo_data_main.optJSONArray("current_affairs");

                            if (ja_data != null){
                                for (int i = 0; i<ja_data.length(); i++){
                                    CurrentAffairsModel currentAffairsModel = new CurrentAffairsModel();
                                    JSONObject jo_current_affairs = ja_data.getJSONObject(i);

                                    // optString gives an empty string for missing keys, so a model
                                    // field is never left null.
                                    currentAffairsModel.setId(jo_current_affairs.optString("id"));
                                    currentAffairsModel.setTitle(jo_current_affairs.optString("title"));
                                    currentAffairsModel.setMonth(jo_current_affairs.optString("month"));
                                    currentAffairsModel.setYear(jo_current_affairs.optString("year"));
                                    currentAffairsModel.setFile(jo_current_affairs.optString("file"));
                                    currentAffairsModel.setFile_type(jo_current_affairs.optString("file_type"));
                                    currentAffairsModel.setFree(jo_current_affairs.optString("free"));

                                    currentAffairsList.add(currentAffairsModel);
                                }
                            }

                            // Each successful load builds a new adapter; an empty result closes
                            // the screen.
                            if (currentAffairsList.size() > 0){
                                currentAffairsAdapter_ = new CurrentAffairsAdapter(CurrentAffairsListActivity.this, currentAffairsList);
                                recycler.setAdapter(currentAffairsAdapter_);
                                recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            } else {
                                Toast.makeText(CurrentAffairsListActivity.this, "No data..", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Toast.makeText(CurrentAffairsListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                // finish does not end this callback, so the spinner is still stopped on the next
                // line.
                finish();
                swipeLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button acts like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
