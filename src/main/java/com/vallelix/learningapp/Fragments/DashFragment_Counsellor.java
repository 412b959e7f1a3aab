/*
 * Builds a counsellor dashboard screen. It inflates the layout, wires the navigation drawer and
 * toolbar buttons, then fetches dashboard JSON through Retrofit when the device is connected and
 * the user is logged in. A response with status "1" fills the stories row, the user header, the
 * testimonials, the banner slider and a clickable dashboard image, and only then reveals the
 * content and toolbar. Every method relies on the fields `view` and `mContext`, and `nv` must be
 * bound in `init` (called from `onCreateView`) before `onResume` calls `append_userdata`. Cached
 * profile values in shared preferences are shown on every resume and are overwritten by fresh
 * server data after each successful fetch.
 */
package com.vallelix.learningapp.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.navigation.NavigationView;
import com.vallelix.learningapp.Activities.AboutUsActivity;
import com.vallelix.learningapp.Activities.AccountActivity;
import com.vallelix.learningapp.Activities.EditProfileActivity;
import com.vallelix.learningapp.Activities.NotiListActivity;
import com.vallelix.learningapp.Banner.SliderAdapterBanner;
import com.vallelix.learningapp.Banner.SliderItemBanner;
import com.vallelix.learningapp.Counsellor.CounsellorLeadsTabActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Testimonial.MyAdapter_testimonial;
import com.vallelix.learningapp.Testimonial.MyModel_testimonial;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.storyview.StoryAdapter;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Keeps the view references found once in init so the network callbacks and drawer listeners can
 * update them later without searching the layout again.
 */
public class DashFragment_Counsellor extends Fragment {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so init and every
     * later callback can use it.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; async callbacks look up their views through it.
     */
    View view;
    private ProgressBar progressBar;
    NavigationView nv;
    TextView tv_count_noti;
    LinearLayout ll_content;
    /**
     * The no-courses placeholder is only hidden here and read in onFailure; noContentPlaceHolder
     * is the one shown when a fetch fails with nothing else on screen.
     */
    RelativeLayout placeholder_no_courses_enrolled,noContentPlaceHolder;
    SwipeRefreshLayout srl;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dash_counsellor, container, false);
        // Views must be bound before the view is returned, because onResume reads nv and
        // tv_count_noti.
        init();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for the whole attachment, since listeners and Retrofit callbacks run after
        // onCreateView has returned.
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, for example after EditProfileActivity closes, so
        // the badge and the cached name, image and role are shown again.
        MyAppUtils.handle_noti_count(tv_count_noti, mContext);
        append_userdata();
    }
    /**
     * Copies the cached "image", "name" and "role_label" preference values into both the drawer
     * header and the dashboard header; a missing key yields an empty string.
     * initViewElementsWithUserInfo calls it again right after saving fresh server data.
     */
    public void append_userdata() {
        // get user data from shared preference..
        SharedPreferences sharedPref = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        //SIDE_NAV
        CircleImageView iv_user_image = nv.getHeaderView(0).findViewById(R.id.civ_user_image);
        // skipMemoryCache makes Glide bypass its memory cache for this request, so an older
        // in-memory bitmap is not reused for the profile photo.
        Glide.with(mContext)
                .asBitmap().load(sharedPref.getString("image", ""))
                .placeholder(getResources().getDrawable(R.drawable.image_placeholder))
                .skipMemoryCache(true)
                .into(iv_user_image);
        TextView tv_user_name = nv.getHeaderView(0).findViewById(R.id.tv_user_name);
        tv_user_name.setText(sharedPref.getString("name", ""));
        //DASH1
        CircleImageView iv_user_image_dash = view.findViewById(R.id.circleImageView);
        // Same cached image as the drawer header, loaded separately because it goes into a second
        // view.
        Glide.with(mContext)
                .asBitmap().load(sharedPref.getString("image", ""))
                .placeholder(getResources().getDrawable(R.drawable.image_placeholder))
                .skipMemoryCache(true)
                .into(iv_user_image_dash);
        TextView tv_user_name_dash = view.findViewById(R.id.userName);
        tv_user_name_dash.setText(sharedPref.getString("name", ""));
        TextView tv_role_label_dash = view.findViewById(R.id.role_label);
        tv_role_label_dash.setText(sharedPref.getString("role_label", ""));
    }

    private void init() {
        srl = view.findViewById(R.id.srl);
        // The refresh spinner cycles through these four colours while it is shown.
        srl.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light
        );
        ll_content = view.findViewById(R.id.ll_content);
        // Content and toolbar stay hidden until onResponse sees status "1"; no other path makes
        // them visible.
        ll_content.setVisibility(View.GONE);
        view.findViewById(R.id.toolbar_dash_one).setVisibility(View.GONE);

        placeholder_no_courses_enrolled = view.findViewById(R.id.placeholder_no_courses_enrolled);
        placeholder_no_courses_enrolled.setVisibility(View.GONE);
        noContentPlaceHolder = view.findViewById(R.id.noContentPlaceHolder);
        noContentPlaceHolder.setVisibility(View.GONE);
        // Swaps in a MultiplePulse drawable as the indeterminate animation; this bar, not the
        // swipe spinner, signals loading.
        progressBar = view.findViewById(R.id.progressBar);
        MultiplePulse multiplePulseDrawable = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulseDrawable);


        //NAV DRAWER
        final DrawerLayout drawerLayout = view.findViewById(R.id.dl);
        // Binds the drawer to the host activity with open/close description strings; syncState
        // aligns the indicator with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        nv = view.findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each item tap toggles the drawer, so an open drawer closes before the chosen
                // action runs.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)){
                    drawerLayout.closeDrawer(GravityCompat.START);
                }else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                // Ids that match no branch do nothing, but the listener still returns true, which
                // marks the tapped item as selected.
                int itemId = item.getItemId();
                if (itemId == R.id.nav_item_contact) {
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                } else if (itemId == R.id.nav_item_share) {
                    MyAppUtils.shareAppReferralLink(mContext);
                } else if (itemId == R.id.nav_item_report_a_problem) {
                    MyAppUtils.send_report_error_alert(mContext);
                } else if (itemId == R.id.nav_item_privacy_policy) {
                    SharedPreferences sharedPref = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
                    // Hands the stored privacy-policy value to gotoLink; no value is fetched here.
                    MyAppUtils.gotoLink(sharedPref.getString("privacy_policy", ""), mContext);
                } else if (itemId == R.id.nav_item_logout) {
                    // This local view shadows the field and is only the dialog's content, not the
                    // fragment root.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.logout_prompt, null);
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                    alertBuilder.setView(view);
                    // Not cancelable, so only Yes or No closes the prompt; an exception thrown by
                    // logout on Yes is printed instead of crashing the app.
                    alertBuilder.setCancelable(false)
                            .setPositiveButton("Yes", (dialog, id) -> {
                                try {
                                    MyAppUtils.logout(mContext);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .setNegativeButton("No", (dialog, id) -> dialog.cancel());
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }
                return true;
            }
        });


        // A custom hamburger icon that repeats the open/close toggle used by the menu listener.
        final ImageView toggle_custom = view.findViewById(R.id.menu_hamburger);
        toggle_custom.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)){
                drawerLayout.closeDrawer(GravityCompat.START);
            }else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        view.findViewById(R.id.menu_noti).setOnClickListener(view -> startActivity(new Intent(mContext, NotiListActivity.class)));
        view.findViewById(R.id.menu_profile).setOnClickListener(view -> startActivity(new Intent(mContext, AccountActivity.class)));
        // open edit profile in side nav header
        nv.getHeaderView(0).setOnClickListener(view -> startActivity(new Intent(mContext, EditProfileActivity.class)));
        tv_count_noti = view.findViewById(R.id.tv_count_noti);
        // Sets the badge once at creation; onResume sets it again each time the fragment resumes.
        MyAppUtils.handle_noti_count(tv_count_noti, mContext);
        // refresh screen
        srl.setOnRefreshListener(() -> {
            srl.setRefreshing(false);
            if (MyAppUtils.isConnect(mContext)) {
                if (MyAppUtils.getIsLoggedIn(mContext)){
                    my_course_data();
                }
                else {
                    MyAppUtils.logout(mContext);
                }
            } else {
                Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
        // get course data
        if (MyAppUtils.isConnect(mContext)) {
            if (MyAppUtils.getIsLoggedIn(mContext)){
                my_course_data();
            }
            else {
                MyAppUtils.logout(mContext);
            }
        } else {
            Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the loader, hides the failure placeholder and builds a new Retrofit client with the
     * scalars converter, so the body arrives as a raw String that is parsed by hand with org.json.
     * The stored auth token is passed to the endpoint.
     */
    private void my_course_data() {
        progressBar.setVisibility(View.VISIBLE);
        noContentPlaceHolder.setVisibility(View.GONE);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.my_course_data(MyAppUtils.getAuthToken(mContext));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be touched directly.
        call.enqueue(new Callback<String>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("my_course_data-->","call-->"+call.request());
                    Log.e("my_course_data-->","response-->"+response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Expected shape is {"status":"1","data":{...}}. Any other status, an
                            // empty body or an HTTP error leaves the content hidden and shows no
                            // placeholder; only the loader is hidden.
                            JSONObject jsonobject = new JSONObject(response.body());
                            // optString returns an empty string when the key is absent, so equals
                            // cannot hit null.
                            String status = jsonobject.optString("status"); //gives an optional result when trying to parse the JSONObject
                            if (status.equals("1")) {
                                // getJSONObject throws if "data" is missing; the catch below logs
                                // it and the content stays hidden.
                                JSONObject data_object = jsonobject.getJSONObject("data");
                                populate_stories(data_object.optJSONArray("stories"));
                                // requireNonNull throws when "userdata" is absent. Stories are
                                // already filled by then, but testimonials, banners and the reveal
                                // are skipped, because the exception jumps to the catch.
                                initViewElementsWithUserInfo(Objects.requireNonNull(data_object.optJSONObject("userdata")),
                                        data_object.optString("counsellor_dash_image"));
                                populateRecycler_testimonial(data_object.optJSONArray("testimonial"));
                                populateRecycler_banner(data_object.optJSONArray("banner"));
                                // Revealed only after every section is populated, so a partial
                                // failure never shows a half-built dashboard.
                                ll_content.setVisibility(View.VISIBLE);
                                view.findViewById(R.id.toolbar_dash_one).setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }
                    } else {
                        Log.e("respIsSuccessful-->","No data fetched..");
                    }
                }catch (Exception e){
                    Log.e("exception-->","-->"+e);
                }
                // Placed after the try/catch so the loader hides whatever the parse outcome.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("my_course_data-->","call-->"+call.request());
                Log.e("my_course_data-->","t-->"+t);
                Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                // Shows the placeholder only when nothing is visible, so a failed refresh after a
                // good load keeps the old content on screen.
                if (ll_content.getVisibility() != View.VISIBLE && placeholder_no_courses_enrolled.getVisibility() != View.VISIBLE) {
                    noContentPlaceHolder.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A user_id holding JSON null reads back from optString as the text "null" and leads to
     * logout; any other value proceeds.
     */
    private void initViewElementsWithUserInfo(JSONObject userSchema, String counsellor_dash_image) {
        if (!userSchema.optString("user_id").equalsIgnoreCase("null")){
            Log.e("device_id_userSchema","-->"+userSchema.optString("device_id"));
            // When a device check applies to this phone number, the server's device_id must equal
            // the local one; on a mismatch the server message is shown, the user is logged out and
            // the method returns before anything is saved.
            if (MyAppUtils.is_device_check_needed(userSchema.optString("phone"))){
                if (!userSchema.optString("device_id").equals(MyAppUtils.getDeviceID(mContext))){
                    Toasty.info(mContext,userSchema.optString("device_id_message")).show();
                    MyAppUtils.logout(mContext);
                    return;
                }
            }

            // View updates and preference writes share one try, so a failure is only logged and
            // the permission, referral, token and image steps below still run.
            try{
                CircleImageView iv_user_image_dash = view.findViewById(R.id.circleImageView);
                // No disk cache and no memory cache, so this photo is fetched fresh on every load.
                Glide.with(mContext)
                        .asBitmap()
                        .load(userSchema.optString("image"))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(iv_user_image_dash);
                TextView tvHi = view.findViewById(R.id.tv_hi);
                tvHi.setText(MyAppUtils.getWish());
                TextView tvUserName = view.findViewById(R.id.userName);
                tvUserName.setText(userSchema.optString("name"));
                TextView tvRoleLabel = view.findViewById(R.id.role_label);
                tvRoleLabel.setText(userSchema.optString("role_label"));
                // animate
                YoYo.with(Techniques.SlideInRight).duration(900).playOn(tvHi);
                YoYo.with(Techniques.SlideInRight).duration(1100).playOn(tvUserName);
                YoYo.with(Techniques.SlideInRight).duration(1300).playOn(tvRoleLabel);
                // save to shared
                MyAppUtils.set_userdata(mContext,userSchema);
                append_userdata();// overall re append

                // Defaults apply when the key is absent: 0 for course_id and an empty string for
                // course_type.
                int course_id = userSchema.optInt("course_id",0);
                MyAppUtils.setCourseId(course_id,mContext);
                String course_type = userSchema.optString("course_type","");
                MyAppUtils.setCourseType(course_type,mContext);
            }catch (Exception e){
                Log.e("e-->","-->"+e);
            }
            // ask notification permission
            askNotificationPermission();
            MyAppUtils.handle_referral(mContext,userSchema.optString("dynamic_link"));
            MyAppUtils.handle_force_update(mContext,userSchema.optString("android_version"));

            // update notification token
            MyAppUtils.update_notification_token(mContext);

            MyAppUtils.set_zoom_id(""+userSchema.optString("zoom_id"),mContext);
            MyAppUtils.set_zoom_password(""+userSchema.optString("zoom_password"),mContext);

            // The dashboard image is shown only for a valid user; a tap opens the leads screen
            // only while connected and otherwise shows the network message.
            ImageView iv_counsellor_dash_image = view.findViewById(R.id.iv_counsellor_dash_image);
            Glide.with(mContext)
                    .asBitmap()
                    .load(counsellor_dash_image)
                    .fitCenter()
                    .into(iv_counsellor_dash_image);
            view.findViewById(R.id.iv_counsellor_dash_image).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_counsellor_dash_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyAppUtils.isConnect(mContext)) {
                        Intent intent = new Intent(mContext, CounsellorLeadsTabActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Toasty.info(mContext, MyAppUtils.network_message()).show();
                    }
                }
            });


            // Hides the loader here too; onResponse hides it again afterwards, which has no
            // further effect.
            progressBar.setVisibility(View.GONE);
        }else {
            // The "null" user_id case: logout is the only action, and the header keeps the cached
            // values.
            MyAppUtils.logout(mContext);
        }
    }
    /**
     * Lays the stories out in one horizontal row, a grid with span 1. Any exception, such as a
     * null array, is logged and the row is left without a new adapter.
     */
    private void populate_stories(JSONArray jsonArray){
        try{
            RecyclerView rv_story = view.findViewById(R.id.rv_story);
            rv_story.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false));
            StoryAdapter adapter = new StoryAdapter(mContext, MyAppUtils.getStoryModel(jsonArray), getActivity());
            rv_story.setAdapter(adapter);
        }catch (Exception e){
            Log.e("e-->","populate_stories-->"+e);
        }
    }
    /**
     * Attaches the adapter only when the list has items, otherwise hides the row; if building the
     * list throws, the exception is logged and visibility is left unchanged.
     */
    private void populateRecycler_testimonial(JSONArray jsonArray){
        try{
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView_testimonial);
            ArrayList<MyModel_testimonial> arrayList = MyAppUtils.getTestimonialModel(jsonArray);
            if (arrayList.size()>0){
            MyAdapter_testimonial adapter = new MyAdapter_testimonial(mContext,arrayList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            recyclerView.setVisibility(View.VISIBLE);
            }
            else{
                recyclerView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e("e-->","populateRecycler_testimonial-->"+e);
        }
    }
    /**
     * A null array throws at length(); the catch then hides both the slider and its card, just as
     * an empty list does.
     */
    private void populateRecycler_banner(JSONArray jsonArray) {
        // initialize slider view
        SliderView sliderView = view.findViewById(R.id.SliderView_banner);
        try {
            ArrayList<SliderItemBanner> arrayList = new ArrayList<>();
            // Each element supplies an "image" and a "link"; optString stores an empty string for
            // a missing key instead of failing.
            for (int i = 0; i < jsonArray.length(); i++) {
                SliderItemBanner sliderItemBanner = new SliderItemBanner();
                JSONObject obj = jsonArray.getJSONObject(i);
                sliderItemBanner.setImage(obj.optString("image"));
                sliderItemBanner.setLink(obj.optString("link"));
                arrayList.add(sliderItemBanner);
            }
            if (arrayList.size() >= 1) {
                SliderAdapterBanner adapter = new SliderAdapterBanner(mContext, sliderView);
                //set custom width and height for slider view
                view.findViewById(R.id.mcv_banner).setLayoutParams(new LinearLayout.LayoutParams(MyAppUtils.getDeviceWidth(mContext), (int) (MyAppUtils.getDeviceWidth(mContext) / 1.8)));
                sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                sliderView.setAutoCycleDirection(0);
                // Auto-cycling moves to the next banner every 3 seconds.
                sliderView.setScrollTimeInSec(3); //set scroll delay in seconds :
                sliderView.setAutoCycle(true);
                sliderView.startAutoCycle();
                sliderView.setIndicatorRadius(5);
                sliderView.setIndicatorMargin(8);
                sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
                sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.green));
                sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.textColorGrey));
                sliderView.setIndicatorAnimationDuration(500);
                // Items are loaded into the adapter before it is attached, so the slider has
                // content as soon as it is set.
                adapter.renewItems(arrayList);
                sliderView.setSliderAdapter(adapter);
                sliderView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.VISIBLE);
            } else {
                sliderView.setVisibility(View.GONE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            sliderView.setVisibility(View.GONE);
            view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            Log.e("e-->","populateRecycler_banner-->"+e);
        }
    }

    //notification check
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            Log.e("=============-->","FCM SDK (and your app) can post notifications.");
        } else {
            Log.e("=============-->","Inform user that that your app will not show notifications");
        }
    });
    private void askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on earlier
        // versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                Log.e("=============-->","FCM SDK (and your app) can post notifications.");
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
