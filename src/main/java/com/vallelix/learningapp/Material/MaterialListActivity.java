/*
 * Shows the course materials for one course section, fetched from the server using the course_id
 * and section_id intent extras and the stored auth token. onCreate wires up the views and loads
 * the list once if the device is connected; otherwise it shows a network toast and closes. A
 * swipe-down repeats the load through get_materials. get_materials sends an asynchronous Retrofit
 * call whose callback parses the JSON body into MaterialModel objects and either installs a new
 * MaterialAdapter or shows the empty placeholder.
 */
package com.vallelix.learningapp.Material;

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

import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MaterialListActivity extends AppCompatActivity {

  /**
   * Replaced by a fresh adapter on each load that returns at least one item; the existing adapter
   * is never updated in place.
   */
  private MaterialAdapter materialAdapter_;
  SwipeRefreshLayout swipeLayout;
  private RecyclerView recycler;
  LinearLayout noDataPlaceHolder;
  /**
   * Holds the "data" array from the last response whose status was "1"; stays null if that
   * response had no such array.
   */
  JSONArray ja_data;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_material_list);
    MyAppUtils.manage_screenshot(getWindow());
    MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
    findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
    ((TextView) findViewById(R.id.tv_page_title)).setText("Materials");
    noDataPlaceHolder = findViewById(R.id.nodataPlaceHolder);
    Log.e("course_id-->", "-->" + getIntent().getStringExtra("course_id"));
    Log.e("section_id-->", "-->" + getIntent().getStringExtra("section_id"));
    recycler = findViewById(R.id.recycler);
    swipeLayout = findViewById(R.id.srl);
    swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light);
    // Pull-to-refresh reloads only when connected; offline, the spinner is cleared here because no
    // network callback will run to clear it.
    swipeLayout.setOnRefreshListener(
      () -> {
        if (MyAppUtils.isConnect(getApplicationContext())) {
          get_materials();
        } else {
          Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
          swipeLayout.setRefreshing(false);
        }
      });
    recycler.setOnFlingListener(
      new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
          // Pull-to-refresh stays enabled only for flings without horizontal velocity
          swipeLayout.setEnabled(velocityX == 0);
          return false;
        }
      });
    // Initial load; unlike the refresh path, being offline at start closes the screen instead of
    // leaving it empty.
    if (MyAppUtils.isConnect(getApplicationContext())) {
      get_materials();
    } else {
      Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  private void get_materials() {
    // A new client is built on every load; the scalars converter hands back the raw body as a
    // String, which is parsed by hand in the callback.
    Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api-host.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
    Api api = retrofit.create(Api.class);
    // Both ids come from the launching intent and are passed on exactly as found, including null
    // if an extra is absent.
    Call<String> call = api.get_materials(getIntent().getStringExtra("course_id"), getIntent().getStringExtra("section_id"), MyAppUtils.getAuthToken(getApplicationContext()));
    // enqueue runs the request off the main thread and Retrofit delivers the callbacks on the main
    // thread, so views can be changed directly inside them.
    call.enqueue(
      new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> responseStr) {
          Log.e("call-->", "-->" + call.request());
          Log.e("response-->", "-->" + responseStr.body());
          try {
            // Retrofit gives a null body for an unsuccessful HTTP response, so that case skips
            // parsing and only stops the spinner.
            if (responseStr.body() != null) {
              JSONObject response = new JSONObject(responseStr.body());
              ArrayList<MaterialModel> materialModels = new ArrayList<>();
              JSONObject jsonObject;
              // Only status "1" counts as success; optString yields "" for a missing status, so
              // any other or missing status leaves the list and placeholder as they were.
              if (response.optString("status").equals("1")) {
                ja_data = response.optJSONArray("data");
                if (ja_data != null) {
                  for (int i = 0; i < ja_data.length(); i++) {
                    MaterialModel materialModel = new MaterialModel();
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // parse into the catch block, so no partial list is shown.
                    jsonObject = ja_data.getJSONObject(i);
                    // optString returns "" for missing keys, so these fields are set to empty text
                    // rather than null.
                    materialModel.setId(jsonObject.optString("id"));
                    materialModel.setTitle(jsonObject.optString("title"));
                    materialModel.setFile(jsonObject.optString("file"));
                    materialModel.setFile_type(jsonObject.optString("file_type"));
                    materialModel.setFree(jsonObject.optString("free"));
                    materialModel.setFavourite(jsonObject.optString("favourite"));
                    materialModel.setChapter_name(jsonObject.optString("chapter_name"));
                    materialModels.add(materialModel);
                  }
                }
                // Example: a data array of 3 objects gives 3 models and shows the list; status "1"
                // with an empty or missing array shows the placeholder and a toast.
                if (materialModels.size() > 0) {
                  materialAdapter_ = new MaterialAdapter(MaterialListActivity.this, materialModels);
                  recycler.setAdapter(materialAdapter_);
                  recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                  recycler.setVisibility(View.VISIBLE);
                  noDataPlaceHolder.setVisibility(View.GONE);
                } else {
                  Toast.makeText(MaterialListActivity.this, "No Materials..", Toast.LENGTH_SHORT).show();
                  noDataPlaceHolder.setVisibility(View.VISIBLE);
                  recycler.setVisibility(View.GONE);
                }
              }
            }
          } catch (Exception e) {
            // Reached on malformed JSON; the views keep whatever the previous load showed.
            e.printStackTrace();
            Toast.makeText(MaterialListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
          }
          // Runs after a list, an empty result and a parse error alike, so the spinner stops once
          // any response arrives.
          swipeLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
          Log.e("call-->", "-->" + call.request());
          Toast.makeText(MaterialListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
          Log.e("onFailure--> ", t.toString());
          // A transport failure closes the screen even when it happens during a pull-to-refresh.
          finish();
          swipeLayout.setRefreshing(false);
        }
      });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home/up item behaves the same as the back button.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
