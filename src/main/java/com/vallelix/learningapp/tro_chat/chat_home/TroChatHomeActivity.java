/*
 * Lists the current user's chat threads and reloads them on start, on return to the screen and on
 * pull-to-refresh. Each load sends the stored origin value and the auth token to the chat-list
 * endpoint. It then parses the returned JSON array into ModelRecycler rows and installs a fresh
 * row adapter. The origin is read from the launching intent in init, so init must run before any
 * fetch; the origin is also copied onto every row. A floating button opens the user picker when
 * online, and a failed request closes the screen.
 */
package com.vallelix.learningapp.tro_chat.chat_home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.tro_chat.chat_user.TroChatUserActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TroChatHomeActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Origin value taken from the "from" extra; it stays empty when the extra is absent, and it is
     * sent with every fetch.
     */
    String from = "";

    FloatingActionButton fab_new;
    TextView pageTitle;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tro_chat_activity_home);
        // init looks up swipeLayout and recyclerView, which the next two lines use, so it must
        // come first.
        init();
        // Shows the spinner for the first load; the response or failure callback turns it off.
        swipeLayout.setRefreshing(true);
        get_my_chat_list();
    }

    public void init() {
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }

        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        // The new-chat button opens the user picker with "chapter" as its origin only when
        // connected; offline it shows the network message instead.
        fab_new = findViewById(R.id.fab_new);
        fab_new.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), TroChatUserActivity.class);
                intent.putExtra("from", "chapter");
                startActivity(intent);
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);

        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                get_my_chat_list();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                // When offline no request is sent, so no callback would stop the spinner; it is
                // stopped here instead.
                swipeLayout.setRefreshing(false);
            }
        });

        // Any fling with horizontal speed disables pull-to-refresh, and a purely vertical one
        // re-enables it; the setting holds until the next fling. Returning false leaves normal
        // fling handling to the RecyclerView.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });

        pageTitle = findViewById(R.id.pageTitle);
        pageTitle.setText("Chat");
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first start two list requests go out.
        super.onResume();
        if (MyAppUtils.isConnect(getApplicationContext())) {
            get_my_chat_list();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new Retrofit client with the scalars converter is built on each call, so the body arrives
     * as raw JSON text. Retrofit runs the callbacks on the main thread on Android, so they can
     * touch views directly.
     */
    private void get_my_chat_list() {

        Retrofit retrofit5 = new Retrofit.Builder()
                .baseUrl("https://learning-app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();


        Api api5 = retrofit5.create(Api.class);
        api5.get_my_chat_list(from, MyAppUtils.getAuthToken(getApplicationContext())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("call", "--->" + call.request());
                Log.e("response", "--->" + response.body());

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        String responseString = response.body();

                        JSONArray ja;
                        ArrayList<ModelRecycler> data = new ArrayList<>();
                        try {

                            // Expects a top-level JSON array with one object per thread. If any
                            // object lacks one of the six fields, JSONException abandons the whole
                            // parse and the adapter already on screen stays.
                            ja = new JSONArray(responseString);

                            for (int i = 0; i < ja.length(); i++) {
                                ModelRecycler recyclerModel = new ModelRecycler();
                                JSONObject jo = ja.getJSONObject(i);
                                recyclerModel.setMtc(jo.getString("message_thread_code"));
                                recyclerModel.setReply_id(jo.getString("reply_id"));
                                recyclerModel.setName(jo.getString("name"));
                                recyclerModel.setPhoto(jo.getString("photo"));
                                recyclerModel.setThread_type(jo.getString("thread_type"));
                                recyclerModel.setItem_type(jo.getString("item_type"));
                                // Each row also carries this screen's origin, which the row
                                // adapter forwards to the chat room.
                                recyclerModel.setFrom(from);
                                data.add(recyclerModel);
                            }

                            // A new adapter and layout manager replace the old ones on every
                            // successful parse; an empty array yields an empty list.
                            RetrofitAdapter adapter = new RetrofitAdapter(getApplicationContext(), data);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.e("onEmptyResponse", "Returned empty response");

                    }
                } else {
                    Log.e("respIsSuccessful-->", "No data fetched..");

                }

                // Runs after every onResponse branch, so the spinner stops whether or not rows
                // were parsed.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call", "--->" + call.request());
                Log.e("t", "--->" + t.toString());
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                Toast.makeText(TroChatHomeActivity.this, "Network error..", Toast.LENGTH_SHORT).show();
                // A transport failure closes this screen rather than leaving it empty.
                finish();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Takes a View so it can serve as a click handler; it calls the superclass back handling
     * directly.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
