/*
 * Lists the students of an instructor, with pull-to-refresh and a search box. The instructor id is
 * the stored user id unless an "instructor_id" extra is passed. fetch_data requests the list as a
 * raw string. On status "1" it keeps the "data" array in ja_data, converts it to StudentModel
 * objects, and feeds them to a paginated adapter in pages of counter items through getNewItems.
 * Typing in the search box filters ja_data by name or phone and replaces the adapter with the
 * matches. Being offline at launch, or a failed request, closes the screen.
 */
package com.vallelix.learningapp.Students;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class StudentsListActivity extends AppCompatActivity {

    private RecyclerView recycler;
    /**
     * Page size used by getNewItems: 10 items per page.
     */
    int counter = 10;
    private AdapterStudents adapter_Students;
    /**
     * Full parsed list from the last response; getNewItems slices pages from it, so it must be set
     * before pagination starts.
     */
    ArrayList<StudentModel> modelRecyclerArrayList1;
    SwipeRefreshLayout swipeLayout;
    EditText search_bar;
    /**
     * Raw "data" array from the last successful response; it stays null until then, and
     * afterTextChanged skips filtering while it is null.
     */
    JSONArray ja_data;
    String instructor_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        MyAppUtils.manage_screenshot(getWindow());
        findViewById(R.id.backButton).setOnClickListener((view) -> {
            onBackPressed();
        });
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_color_main));


        // Concatenating with "" turns the stored user id into a string; an "instructor_id" extra
        // replaces it.
        instructor_id = ""+MyAppUtils.getUserID(getApplicationContext());
        if (getIntent().hasExtra("instructor_id")) {
            instructor_id = getIntent().getStringExtra("instructor_id");
        }



        recycler = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,android.R.color.holo_blue_light,android.R.color.holo_red_light, android.R.color.holo_green_light);
        swipeLayout.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                fetch_data();
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                // Offline refresh stops the spinner here, because fetch_data, which normally stops
                // it, is not called.
                swipeLayout.setRefreshing(false);

            }
        });


        recycler.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Swipe refresh stays enabled only for flings with no horizontal velocity;
                // returning false leaves the fling to the RecyclerView.
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });


        if (MyAppUtils.isConnect(getApplicationContext())) {
            fetch_data();
        } else {
            Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            // With no connection at launch there is nothing to show, so the screen closes.
            finish();

        }



        search_bar = findViewById(R.id.search_bar);
        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {



            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ja_data != null){
                    filter_data(editable.toString());
                }
            }
        });


    }




    /**
     * Case-insensitive substring match on student_name or student_phone over ja_data; "ab" matches
     * a name "Abby". An empty string matches every entry, since contains("") is true, so clearing
     * the box shows all students again. Matches get a new adapter and linear layout.
     */
    public void filter_data(String search_text) {
        ArrayList<StudentModel> STUDENTModelArrayList = new ArrayList<>();
        try {
            if (ja_data != null) {
                // Collect only the entries whose name or phone matches the search text
                JSONArray filtered = new JSONArray();
                for (int i = 0; i < ja_data.length(); i++) {
                    JSONObject jsonObjectEquip = ja_data.getJSONObject(i);


                    // getString throws JSONException if either key is missing, which aborts the
                    // whole filter and leaves the list as it was.
                    if ((jsonObjectEquip.getString("student_name").toLowerCase().contains(search_text.toLowerCase()) || jsonObjectEquip.getString("student_phone").toLowerCase().contains(search_text.toLowerCase())  )) {


                        filtered.put(jsonObjectEquip);


                    }




                }
                STUDENTModelArrayList =   MyAppUtils.getStudentModel(filtered);
            }
            if (STUDENTModelArrayList.size()>0) {
                adapter_Students = new AdapterStudents(StudentsListActivity.this, STUDENTModelArrayList);
                recycler.setAdapter(adapter_Students);
                recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recycler.setVisibility(View.VISIBLE);
            } else {

                // With no matches the list is hidden rather than shown empty.
                recycler.setVisibility(View.GONE);
            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }



    /**
     * Starts the spinner, then requests the list with 30-second read and connect timeouts. The
     * scalars converter delivers the body as a String, which is parsed by hand. Both callbacks
     * stop the spinner.
     */
    private void fetch_data() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();


        swipeLayout.setRefreshing(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://school.example/api/")
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api MyInterface = retrofit.create(Api.class);
        // Arguments in order: instructor id, course id as a string, and the stored auth token.
        Call<String> call = MyInterface.instructor_students(instructor_id,""+MyAppUtils.getCourseId(getApplicationContext()), MyAppUtils.getAuthToken(getApplicationContext()));


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());
                try {

                    // A null body, as with an unsuccessful HTTP response, skips parsing. A status
                    // other than "1" leaves ja_data and the shown list unchanged.
                    if (response.body() != null) {
                        String api_out = response.body();
                        JSONObject jsonObject = new JSONObject(api_out);

                        modelRecyclerArrayList1 = new ArrayList<>();
                        if (jsonObject.optString("status").equals("1")) {

                            ja_data = jsonObject.optJSONArray("data");

                            modelRecyclerArrayList1 = MyAppUtils.getStudentModel(ja_data);


                            if (modelRecyclerArrayList1.size()>0) {
                                adapter_Students = new AdapterStudents(StudentsListActivity.this, modelRecyclerArrayList1);

                                recycler.setAdapter(adapter_Students);
                                recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


                                // A second adapter over the same list is registered with the
                                // RecyclerView through setRecyclerView. Its pagination listener
                                // below requests further pages. A one-column grid lays out rows
                                // like a vertical list.
                                adapter_Students = new AdapterStudents(StudentsListActivity.this, modelRecyclerArrayList1);
                                adapter_Students.setRecyclerView(recycler);
                                recycler.setLayoutManager(new GridLayoutManager(StudentsListActivity.this, 1));

                                adapter_Students.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
                                    @Override
                                    public void onCurrentPage(int page) {

                                        Log.e("onCurrentPage", "--page--->" + page);
                                    }

                                    @Override
                                    public void onNextPage(int page) {
                                        Log.e("onNextPage", "--page--->" + page);
                                        // Each further page slices the next counter items from
                                        // modelRecyclerArrayList1.
                                        getNewItems(page);
                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.e("onFinish", "--onFinish--->");
                                    }
                                });

                                // Loads the first page at once, starting from the adapter's start
                                // page.
                                getNewItems(adapter_Students.getStartPage());
                            }else{
                                // An empty data array only shows a notice; the previous adapter
                                // remains.
                                Toasty.info(getApplicationContext(), "No students").show();
                            }

                        }
                    }

                } catch (Exception e) {
                    // Any parse or runtime error is logged, and the spinner is still stopped
                    // below.
                    e.printStackTrace();
                }
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("onFailure--> ", "-->" + t);
                // A network failure, including a timeout, closes the screen after the toast.
                Toast.makeText(StudentsListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                StudentsListActivity.this.finish();
                swipeLayout.setRefreshing(false);


            }
        });

    }



    /**
     * Runs after 400 ms on a Handler tied to the calling thread's looper, here the main thread.
     * Page p covers indices p*10-10 to p*10-1.
     */
    private void getNewItems(final int page) {
        Log.e("getNewItems", "---->" + page);
        new Handler().postDelayed(() -> {
            List<StudentModel> users = new ArrayList<>();

            // With page 2 and 14 students, start is 10 and end is 20, so only indices 10 to 13 are
            // added.
            int start = page * counter - counter;
            int end = page * counter;

            for (int i = start; i < end; i++) {
                // Indices past the end are skipped, so a page beyond the data submits an empty
                // list.
                if (i < modelRecyclerArrayList1.size()) {
                    users.add(modelRecyclerArrayList1.get(i));
                }
            }
            Log.e("users", "---->" + users.size());
            adapter_Students.submitItems(users);
        }, 400);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home (up) action behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
