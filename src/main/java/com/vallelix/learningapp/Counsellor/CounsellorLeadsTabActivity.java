/*
 * Shows the counsellor's leads split into two tabs, not converted and converted, each labelled
 * with its count, plus a header counting pending leads. fetch_data requests both lists and, on
 * status "1", stores them in ja_one and ja_two, rebuilds the tabs, then builds a fresh
 * ViewPagerAdapter over them. It runs from onCreate, onResume, a swipe gesture and the refresh
 * helper handed to the adapter. So the screen reloads whenever it returns to the foreground,
 * including after AddLeadsActivity closes. On first launch both onCreate and onResume run it, so
 * two requests are sent.
 */
package com.vallelix.learningapp.Counsellor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.tabs.TabLayout;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CounsellorLeadsTabActivity extends AppCompatActivity {
    LinearLayout ll_content;
    SwipeRefreshLayout swipe_refresh;
    private ViewPager viewPager;
    private ProgressBar progressBar;

     /**
      * Pending (not_converted) and converted lead arrays from the last successful fetch. Both are
      * null until then, and both must be set before the tab methods run.
      */
     JSONArray ja_one, ja_two;

    RelativeLayout placeholder_nodata;

    private TabLayout tabLayout;
    TextView tv_page_title,tv_page_sub_title;
    LinearLayout ll_subscribe_now;
    Button btn_add_lead;
    /**
     * Handed to the pager adapter so code outside this class can trigger a reload of this
     * activity.
     */
    refresh refresh = new refresh();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_counsellor_leads);

        initial_setup();

        fetch_data();

    }

    private void initial_setup(){
        MyAppUtils.manage_screenshot(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());


        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);


        tv_page_title=findViewById(R.id.tv_page_title);
        tv_page_sub_title=findViewById(R.id.tv_page_sub_title);

        ll_content = findViewById(R.id.ll_content);
        // Content and placeholder both start hidden, and fetch_data decides which one to show.
        ll_content.setVisibility(View.GONE);

        placeholder_nodata = findViewById(R.id.nodataPlaceHolder);
        placeholder_nodata.setVisibility(View.GONE);

        btn_add_lead = findViewById(R.id.btn_add_lead);
        btn_add_lead.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), AddLeadsActivity.class);
            i.putExtra("from","add");
            startActivity(i);
        });

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light);
        // When offline, the spinner is stopped here, because no callback will run to stop it.
        swipe_refresh.setOnRefreshListener(() -> {
            if(MyAppUtils.isConnect(this)){
                fetch_data();
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                swipe_refresh.setRefreshing(false);
            }
        });
        ll_subscribe_now=findViewById(R.id.ll_subscribe_now);
        MyAppUtils.manage_subscribe(ll_subscribe_now, this);

    }

    private void initViewPagerComponents() {
        // Tab labels carry the counts. For example, 3 pending and 1 converted give "Pending Leads
        // (3)" and "Converted Leads (1)".
        String leads[]={"Pending Leads ("+ja_one.length()+")","Converted Leads ("+ja_two.length()+")"};
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // Cleared first because this runs on every successful fetch, and without it the tabs would
        // pile up.
        tabLayout.removeAllTabs();

        for(String l:leads){
            tabLayout.addTab(tabLayout.newTab().setText(l));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setupViewPagerData() {

        ll_content.setVisibility(View.VISIBLE);
        placeholder_nodata.setVisibility(View.GONE);
        viewPager = findViewById(R.id.view_pager);

        Log.e("ja_one-->","-->"+ja_one.toString());
        Log.e("ja_two-->","-->"+ja_two.toString());


        // The tab count here is the two tabs just added. A new adapter is built on each fetch, so
        // the pages show the latest arrays.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount(),1,swipe_refresh,ja_one,ja_two,refresh);

        viewPager.setAdapter(adapter);

        // Old listeners are removed before new ones are added, so repeated fetches do not stack
        // duplicate handlers.
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tv_page_title.setText("Leads");
        // The subtitle counts pending leads only: 1 gives "1 Lead", while 0 or more than 1 give "N
        // Leads".
        if(ja_one.length()==1){
            tv_page_sub_title.setText(ja_one.length()+" Lead");
        } else {
            tv_page_sub_title.setText(ja_one.length()+" Leads");
        }

        tv_page_sub_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetch_data();
    }

    private void fetch_data() {
        // Shows the swipe spinner for every fetch, and both callbacks clear it.
        swipe_refresh.setRefreshing(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        com.vallelix.learningapp.Network.Api jsonPlaceHolderApi = retrofit.create(com.vallelix.learningapp.Network.Api.class);

        jsonPlaceHolderApi.counselor_leads(MyAppUtils.getAuthToken(getApplicationContext())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                Log.e("call-->", "-->" + call.request());
                Log.e("response-->", "-->" + response.body());

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jobj = new JSONObject(response.body());
                            String status = jobj.getString("status");
                            // message is required here (getString), so a response without it
                            // throws before status is acted on. The catch only logs, leaving the
                            // previous content on screen.
                            String message = jobj.getString("message");

                            if (status.equals("0")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                placeholder_nodata.setVisibility(View.VISIBLE);
                                ll_content.setVisibility(View.GONE);
                            } else if (status.equals("1")) {

                                JSONObject jobjData = jobj.getJSONObject("data");

                                // If either key is missing, the exception skips the tab rebuild,
                                // so the pages from the previous fetch stay shown.
                                ja_one = new JSONArray();
                                ja_one = jobjData.getJSONArray("not_converted");

                                ja_two = new JSONArray();
                                ja_two = jobjData.getJSONArray("converted");

                                // Order matters: setupViewPagerData reads the tabLayout reference
                                // and its tab count, which initViewPagerComponents sets up.
                                initViewPagerComponents();
                                setupViewPagerData();
                            }

                        } catch (Exception ee) {
                            Log.e("ee-->", "-->" + ee);
                        }
                    }
                } else {
                    // A non-2xx response shows the placeholder. A 2xx response with a null body
                    // changes nothing except stopping the spinner.
                    ll_content.setVisibility(View.GONE);
                    placeholder_nodata.setVisibility(View.VISIBLE);
                }

                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "-->" + call.request());
                Log.e("t-->", "-->" + t);

                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }

                progressBar.setVisibility(View.INVISIBLE);

                ll_content.setVisibility(View.GONE);
                placeholder_nodata.setVisibility(View.VISIBLE);



            }
        });
    }


    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner, non-static class, so each instance is tied to this activity and refresh() reloads
     * its data.
     */
    public class refresh {
        public void refresh() {
            fetch_data();
        }
    }



}
