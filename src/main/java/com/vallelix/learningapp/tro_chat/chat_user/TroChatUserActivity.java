/*
 * Lists the users the current account can start a chat with and filters them by name. onCreate
 * reads the optional from extra, sets up pull-to-refresh and the search box, then calls
 * chat_list_users. That method requests the list with the extra and the auth token and parses the
 * String reply as a JSON array. Each parse keeps the raw array in jsonArray_data and builds
 * ModelRecycler rows for a fresh RetrofitAdapter; filter later rebuilds an adapter from that
 * stored array whenever the search text changes. The search box stays hidden until a non-empty
 * list arrives, and an unsuccessful reply or a network failure closes the screen.
 */
package com.vallelix.learningapp.tro_chat.chat_user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TroChatUserActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    EditText et_search;
    SwipeRefreshLayout swipeLayout;
    /**
     * Last array parsed by chat_list_users, and the only data filter reads. et_search becomes
     * visible only after a non-empty parse has set this field, so user typing happens once it
     * holds data.
     */
    JSONArray jsonArray_data;
    /**
     * Sent unchanged as the first argument of chat_list_users. It stays empty when the launching
     * intent has no from extra.
     */
    String from = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tro_chat_activity_new_users);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        if (getIntent().hasExtra("from"))
            from = getIntent().getStringExtra("from");

        recyclerView = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // Refresh calls the server only when MyAppUtils.isConnect reports a connection. Otherwise
        // it shows the network message and stops the spinner at once, because no callback will run
        // to stop it.
        swipeLayout.setOnRefreshListener(() -> {

            if (MyAppUtils.isConnect(getApplicationContext())) {
                swipeLayout.setRefreshing(true);
                chat_list_users();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
            }


        });

        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Disables pull-to-refresh during a fling with any horizontal velocity and enables
                // it again for purely vertical ones. For example, velocityX 0 and velocityY 3000
                // keeps refresh enabled. Returning false lets the RecyclerView perform the fling
                // itself.
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });

        //search filter
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions. Clearing the box rebuilds the full
                // list, because every name contains the empty string.
                filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        //bcoz we r calling api here
        swipeLayout.setRefreshing(true);

        //hiding search view
        et_search.setVisibility(View.GONE);

        // The spinner is turned on just before this first load, because every callback path of
        // chat_list_users turns it off.
        chat_list_users();
    }


    private void chat_list_users() {

        Retrofit retrofit_list = new Retrofit.Builder().
                baseUrl("https://chat-service.example/api/").
                addConverterFactory(ScalarsConverterFactory.create()).
                build();
        Api api_list = retrofit_list.create(Api.class);
        // Because of the scalars converter the body is a raw String, and it is parsed by hand
        // below.
        Call<String> call_list = api_list.chat_list_users(from, MyAppUtils.getAuthToken(getApplicationContext()));
        call_list.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call_list, Response<String> response_list) {

                JSONArray jsonArray_list;

                Log.e("call", "--->" + call_list.request());
                Log.e("response", "--->" + response_list.body());


                if (response_list.isSuccessful()) {

                    if (response_list.body() != null) {
                        ArrayList<ModelRecycler> dataModelArrayList_list = new ArrayList<>();
                        try {
                            jsonArray_list = new JSONArray(response_list.body());
                            // Stored before the loop, so filter works on the same array the list
                            // was built from. If a later element fails to parse, this array is
                            // kept but no new adapter is set.
                            jsonArray_data = jsonArray_list;
                            for (int i = 0; i < jsonArray_list.length(); i++) {
                                ModelRecycler dataModel = new ModelRecycler();

                                JSONObject jsonObject = jsonArray_list.getJSONObject(i);
                                // getString throws JSONException when a key is missing. That
                                // aborts the whole loop and leaves the previous adapter in place.
                                dataModel.setId(jsonObject.getString("id"));
                                dataModel.setPhoto(jsonObject.getString("photo"));
                                dataModel.setName(jsonObject.getString("name"));
                                dataModel.setThread_type(jsonObject.getString("thread_type"));
                                dataModel.setItem_type(jsonObject.getString("item_type"));
                                dataModel.setItem_name(jsonObject.getString("item_name"));

                                dataModelArrayList_list.add(dataModel);
                            }

                            // An empty array clears the list and hides the search box.
                            if (dataModelArrayList_list.size() > 0) {

                                RetrofitAdapter adapter = new RetrofitAdapter(TroChatUserActivity.this, dataModelArrayList_list); //Set Adapter To RecyclerView
                                recyclerView.setAdapter(adapter);
                                // Every successful non-empty load sets a new adapter and layout
                                // manager, which replaces the old list instead of updating it.
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                                // Both views fade in over 1200 ms. The search box is made visible
                                // right after, so filtering becomes possible only once rows exist.
                                YoYo.with(Techniques.FadeIn).duration(1200).playOn(recyclerView);
                                YoYo.with(Techniques.FadeIn).duration(1200).playOn(et_search);
                                et_search.setVisibility(View.VISIBLE);

                            } else {
                                recyclerView.setAdapter(null);
                                et_search.setVisibility(View.GONE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {

                        Toast.makeText(TroChatUserActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");

                    }
                } else {
                    Toast.makeText(TroChatUserActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respIsSuccessful-->", "No data fetched..");
                    // An unsuccessful HTTP status closes the screen, while a null body with a
                    // successful status keeps it open.
                    finish();
                }

                // Stops the spinner after every onResponse outcome, including a caught JSON parse
                // error.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);


            }

            @Override
            public void onFailure(Call<String> call_list, Throwable t) {

                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                Log.e("call", "--->" + call_list.request());
                Log.e("t", "--->" + t.toString());

                Toast.makeText(TroChatUserActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                // A network or conversion failure also ends the activity after the toast.
                finish();
            }
        });

    }

    /**
     * Matches a case-insensitive substring of name. For example, text "an" keeps a user named
     * "Ana" because "ana" contains "an". Kept rows stay in server order, and a JSONException stops
     * filtering without changing the list.
     */
    private void filter(String text) {

        ArrayList<ModelRecycler> dataModelArrayList_filter = new ArrayList<>();
        JSONObject jsonObject_filter;

        try {

            for (int i = 0; i < jsonArray_data.length(); i++) {
                ModelRecycler dataModel = new ModelRecycler();
                jsonObject_filter = jsonArray_data.getJSONObject(i);

                if (jsonObject_filter.getString("name").toLowerCase().contains(text.toLowerCase())) {
                    dataModel.setId(jsonObject_filter.getString("id"));
                    dataModel.setPhoto(jsonObject_filter.getString("photo"));
                    dataModel.setName(jsonObject_filter.getString("name"));
                    dataModel.setThread_type(jsonObject_filter.getString("thread_type"));
                    dataModel.setItem_type(jsonObject_filter.getString("item_type"));
                    dataModel.setItem_name(jsonObject_filter.getString("item_name"));
                    dataModelArrayList_filter.add(dataModel);
                }
            }

            // A new adapter is set even when nothing matches, which leaves an empty list while the
            // search box stays visible.
            RetrofitAdapter adapter = new RetrofitAdapter(TroChatUserActivity.this, dataModelArrayList_filter);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow is handled like the back button, and the event is consumed by
        // returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Takes a View so it can serve as a click handler, and runs the superclass back handling
     * directly.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
