/*
 * Builds the app's home screen from one network payload. onCreateView inflates the layout with the
 * content container hidden, wires the navigation drawer, the header buttons and pull-to-refresh,
 * and calls home_page_data when a connection exists. A successful response with status "1" is
 * split into sections: stories, banner, userdata, categories, group links, top courses,
 * testimonials and demo quizzes. Each section goes to its own populate method, which shows the
 * section or hides it when the list is empty, and the content container is revealed only
 * afterwards. Userdata also drives the session checks that may log the user out, is saved to
 * shared preferences, and binds the contact and shortcut tiles. onResume refreshes the
 * notification badge and the drawer header from those preferences.
 */
package com.vallelix.learningapp.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.vallelix.learningapp.Category.Category;
import com.vallelix.learningapp.Category.CategoryAdapter_Home;
import com.vallelix.learningapp.Course.Course;
import com.vallelix.learningapp.Course.CoursesAdapter_CourseFragment_hori;
import com.vallelix.learningapp.Feed.FeedListActivity;
import com.vallelix.learningapp.Material.MaterialListActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.Practices.ExamModel;
import com.vallelix.learningapp.Practices.PracticeListActivity;
import com.vallelix.learningapp.Practices.QuizzesAdapter;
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
 * Fields hold widgets that are looked up once in onCreateView and reused later by the asynchronous
 * response callback and the populate methods.
 */
public class CourseFragment extends Fragment {
    /**
     * Assigned in onAttach, which the lifecycle runs before onCreateView, so every listener, Glide
     * call and preference read below can rely on it.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; the populate methods find their widgets through it, so it must
     * be assigned before any network response arrives.
     */
    View view;
    SwipeRefreshLayout srl;
    NavigationView nv;
    TextView tv_count_noti;
    private ProgressBar progressBar;
    LinearLayout ncv_whatsapp_group, ncv_telegram_group, ll_content;
    private RecyclerView recyclerView_top_courses;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_course, container, false);

        ll_content = view.findViewById(R.id.ll_content);
        // Stays hidden until a response with status "1" has been processed, so offline starts,
        // failed calls and error payloads never show a half-filled page.
        ll_content.setVisibility(View.GONE);

        srl = view.findViewById(R.id.srl);
        srl.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        // Declared final so the drawer item listener and the hamburger lambda below can capture
        // it.
        final DrawerLayout dl = view.findViewById(R.id.dl);
        // syncState keeps the toggle's indicator in step with whether the drawer is currently
        // open.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), dl, R.string.open, R.string.close);
        dl.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        nv = view.findViewById(R.id.nv);
        // Toggles the drawer first and then dispatches on the item id; returning true marks the
        // tapped item as handled for every id, matched or not.
        nv.setNavigationItemSelectedListener(item -> {
            if (dl.isDrawerOpen(GravityCompat.START)) {
                dl.closeDrawer(GravityCompat.START);
            } else {
                dl.openDrawer(GravityCompat.START);
            }
            int itemId = item.getItemId();
            if (itemId == R.id.nav_item_contact) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            } else if (itemId == R.id.nav_item_share) {
                MyAppUtils.shareAppReferralLink(mContext);
            } else if (itemId == R.id.nav_item_report_a_problem) {
                MyAppUtils.send_report_error_alert(mContext);
            } else if (itemId == R.id.nav_item_privacy_policy) {
                // The privacy policy address is read from shared preferences under the key
                // privacy_policy, defaults to an empty string, and is passed to gotoLink
                // unchanged.
                SharedPreferences prefs = mContext.getSharedPreferences(Helpers.SHARED_PREF, mContext.MODE_PRIVATE);
                String privacy_policy = prefs.getString("privacy_policy", "");
                MyAppUtils.gotoLink(privacy_policy, mContext);
            } else if (itemId == R.id.nav_item_logout) {
                // This local view shadows the fragment's view field; it only holds the logout
                // prompt's layout.
                View view = LayoutInflater.from(mContext).inflate(R.layout.logout_prompt, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setView(view);
                // Not cancelable, so the back key or an outside tap cannot dismiss it; only Yes or
                // No closes the prompt.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Yes", (dialog, id) -> {
                            // Any exception from logout is printed rather than rethrown, so the
                            // dialog's click handler does not crash the app.
                            try {
                                MyAppUtils.logout(mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("No", (dialog, id) -> dialog.cancel());
                alertDialogBuilder.create().show();
            }
            return true;
        });

        // Mirrors the open/close logic of the drawer listener, so the hamburger always flips the
        // drawer to its opposite state.
        view.findViewById(R.id.menu_hamburger).setOnClickListener(v -> {
            if (dl.isDrawerOpen(GravityCompat.START)) {
                dl.closeDrawer(GravityCompat.START);
            } else {
                dl.openDrawer(GravityCompat.START);
            }
        });

        view.findViewById(R.id.menu_noti).setOnClickListener(v -> {
            Intent in = new Intent(mContext, NotiListActivity.class);
            startActivity(in);
        });

        view.findViewById(R.id.menu_profile).setOnClickListener(v -> {
            Intent in = new Intent(mContext, AccountActivity.class);
            startActivity(in);
        });

        // Index 0 is the header that append_userdata also fills; tapping it opens profile editing.
        View headerView = nv.getHeaderView(0);
        headerView.setOnClickListener(v -> {
            Intent i = new Intent(mContext, EditProfileActivity.class);
            startActivity(i);
        });

        tv_count_noti = view.findViewById(R.id.tv_count_noti);
        // The badge is filled here at creation and again in every onResume.
        MyAppUtils.handle_noti_count(tv_count_noti, mContext);

        // Must run before home_page_data, because that method and its callback toggle
        // progressBar's visibility.
        initProgressBar(view);

        ncv_whatsapp_group = view.findViewById(R.id.ncv_whatsapp_group);
        // Both group cards start hidden and are shown only when the response carries a non-empty
        // link for them.
        ncv_whatsapp_group.setVisibility(View.GONE);
        ncv_telegram_group = view.findViewById(R.id.ncv_telegram_group);
        ncv_telegram_group.setVisibility(View.GONE);

        view.findViewById(R.id.efab_contact).setOnClickListener(v -> {
            Intent in = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(in);
        });

        // The swipe spinner is stopped at once and the fragment's own progressBar signals loading
        // instead; a refresh reloads the whole payload, not just one section.
        srl.setOnRefreshListener(() -> {
            srl.setRefreshing(false);
            if (MyAppUtils.isConnect(mContext)) {
                srl.setRefreshing(false);
                home_page_data();
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        // Kept in a field because populateRecycler_top_courses uses it directly instead of looking
        // it up through view.
        recyclerView_top_courses = view.findViewById(R.id.recyclerView_top_courses);

        // When offline the first load is skipped, so the content stays hidden until a
        // pull-to-refresh succeeds.
        if (MyAppUtils.isConnect(mContext)) {
            home_page_data();
        } else {
            Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyAppUtils.handle_noti_count(tv_count_noti, mContext);
        append_userdata();
    }

    /**
     * Reads image and name from shared preferences with empty-string defaults, so a missing image
     * shows the placeholder and a missing name shows blank text. skipMemoryCache makes Glide
     * reload the image instead of reusing a memory-cached bitmap, though the disk cache is left on
     * here, unlike the main avatar.
     */
    public void append_userdata() {
        SharedPreferences prefs = mContext.getSharedPreferences(Helpers.SHARED_PREF, mContext.MODE_PRIVATE);
        CircleImageView user_image = nv.getHeaderView(0).findViewById(R.id.civ_user_image);
        Glide.with(mContext)
                .asBitmap()
                .load(prefs.getString("image", ""))
                .placeholder(getResources().getDrawable(R.drawable.image_placeholder))
                .skipMemoryCache(true)
                .into(user_image);
        TextView tv_user_name = nv.getHeaderView(0).findViewById(R.id.tv_user_name);
        tv_user_name.setText(prefs.getString("name", ""));
    }

    /**
     * Order matters here: the two session checks return early after logout, before any view is
     * bound. The profile is stored before the drawer header reads it back. The tile listeners
     * capture this userdata object. On an early return the spinner stays visible until the
     * caller's callback hides it.
     */
    private void initViewElementsWithUserInfo(JSONObject userdata) {
        progressBar.setVisibility(View.VISIBLE);

        // optString returns the text "null" when user_id holds JSON null, which triggers logout; a
        // missing key gives an empty string and passes this check.
        if (userdata.optString("user_id").equalsIgnoreCase("null")) {
            MyAppUtils.logout(mContext);
            return;
        }

        Log.e("device_id_userSchema", "-->" + userdata.optString("device_id"));

        // The device check applies only when is_device_check_needed accepts the phone. Then any
        // device_id that differs from the local id, including a missing one read as "", shows the
        // server's message and logs out.
        if (MyAppUtils.is_device_check_needed(userdata.optString("phone")) && !userdata.optString("device_id").equals(MyAppUtils.getDeviceID(mContext))) {
            Toasty.info(mContext, userdata.optString("device_id_message")).show();
            MyAppUtils.logout(mContext);
            return;
        }

        // Failures while binding views are only logged, so the permission request, referral, force
        // update and token update below still run.
        try {
            CircleImageView imgUser = view.findViewById(R.id.circleImageView);
            // Both caches are bypassed, so the avatar is fetched fresh on every load.
            Glide.with(mContext)
                    .asBitmap()
                    .load(userdata.optString("image"))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imgUser);

            TextView tv_hi = view.findViewById(R.id.tv_hi);
            tv_hi.setText(MyAppUtils.getWish());

            TextView userName = view.findViewById(R.id.userName);
            userName.setText(userdata.optString("name"));

            TextView tv_user_course_name = view.findViewById(R.id.tv_user_course_name);
            // Concatenating with "" just passes the optString result, which is never null, to
            // setText as a String.
            tv_user_course_name.setText("" + userdata.optString("course_name"));

            //set user course and id in sharepref
            MyAppUtils.set_userdata(mContext, userdata);
            append_userdata();
            // course_id falls back to 0 when the key is missing or not a number.
            MyAppUtils.setCourseId(userdata.optInt("course_id", 0), mContext);
        } catch (Exception e) {
            Log.e("e-->", "-->" + e);
        }

        // Asked on each successful load; askNotificationPermission itself skips older Android
        // versions and already granted cases.
        askNotificationPermission();

        //handle referral and force update
        MyAppUtils.handle_referral(mContext, userdata.optString("dynamic_link"));
        MyAppUtils.handle_force_update(mContext, userdata.optString("android_version"));

        MyAppUtils.update_notification_token(mContext);
        progressBar.setVisibility(View.GONE);

        // Listeners are set again on each successful load, replacing the earlier ones, and each
        // captures the current userdata.
        view.findViewById(R.id.ll_1).setOnClickListener(v -> {
            MyAppUtils.open_whatsapp_chat(mContext, userdata.optString("query_number"));
        });

        view.findViewById(R.id.ll_2).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A "+" is prefixed to the stored number, so a value such as 15550100 dials
            // tel:+15550100; the number is expected without its own plus sign.
            intent.setData(Uri.parse("tel:+" + userdata.optString("inst_contact_phone")));
            startActivity(intent);
        });

        view.findViewById(R.id.ll_3).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FeedListActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is added here and on the dialer intent even though they start
            // from the fragment.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        view.findViewById(R.id.ll_5).setOnClickListener(v -> {
            if (MyAppUtils.isConnect(mContext)) {
                Intent in = new Intent(mContext, PracticeListActivity.class);
                // Section and course ids are sent as the string "0", together with from set to
                // "course"; the material tile below sends the same extras.
                in.putExtra("section_id", "0");
                in.putExtra("course_id", "0");
                in.putExtra("from", "course");
                mContext.startActivity(in);
            } else Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        });

        view.findViewById(R.id.ll_6).setOnClickListener(v -> {
            if (MyAppUtils.isConnect(mContext)) {
                Intent in = new Intent(mContext, MaterialListActivity.class);
                in.putExtra("section_id", "0");
                in.putExtra("course_id", "0");
                in.putExtra("from", "course");
                mContext.startActivity(in);
            } else Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Swaps the bar's indeterminate drawable for the MultiplePulse animation; the bar's visibility
     * is driven by home_page_data and initViewElementsWithUserInfo.
     */
    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        MultiplePulse multiplePulseDrawable = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulseDrawable);
    }

    /**
     * A new Retrofit instance is built on every call. The scalars converter hands back the raw
     * body as a String, which is parsed with org.json. Retrofit on Android delivers the callback
     * on the main thread, so the callback can update views directly.
     */
    private void home_page_data() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api retrofitAPI = retrofit.create(Api.class);
        Call<String> call = retrofitAPI.home_page_data(MyAppUtils.getAuthToken(mContext));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    Log.e("home_page_data-->", "call-->" + call.request());
                    Log.e("home_page_data-->", "response-->" + response.body());
                    // A non-2xx reply, a null body or a status other than "1" only logs and leaves
                    // the content hidden. Any exception from parsing or populating is caught
                    // below, and the spinner is hidden at the end on every path.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.optString("status").equals("1")) {
                                JSONObject data = obj.getJSONObject("data");

                                // Stories and the banner are filled before userdata is checked. A
                                // missing userdata makes requireNonNull throw, which skips every
                                // later section and leaves ll_content hidden. A logout inside
                                // initViewElementsWithUserInfo does not stop the sections after
                                // it.
                                populate_stories(data.optJSONArray("stories"));
                                populateRecycler_banner(data.optJSONArray("banner"));
                                JSONObject userSchema = data.optJSONObject("userdata");
                                Objects.requireNonNull(userSchema);
                                initViewElementsWithUserInfo(userSchema);
                                populateRecycler_Categories(data.optJSONArray("categories"));

                                // getString throws when the key is absent, which jumps to the
                                // catch and leaves the remaining sections and the content hidden;
                                // an empty string just hides the card.
                                if (!data.getString("whatsapp_group").equals("")) {
                                    ncv_whatsapp_group.setVisibility(View.VISIBLE);
                                    ncv_whatsapp_group.setOnClickListener(v -> {
                                        if (MyAppUtils.isConnect(mContext)) {
                                            // The whatsapp_group link goes through gotoLink, while
                                            // the telegram_group link below is opened with a plain
                                            // ACTION_VIEW intent.
                                            MyAppUtils.gotoLink(data.optString("whatsapp_group"), mContext);
                                        } else Toasty.info(mContext, MyAppUtils.network_message()).show();
                                    });
                                } else if (data.getString("whatsapp_group").equals("")) {
                                    ncv_whatsapp_group.setVisibility(View.GONE);
                                }

                                if (!data.getString("telegram_group").equals("")) {
                                    ncv_telegram_group.setVisibility(View.VISIBLE);
                                    ncv_telegram_group.setOnClickListener(v -> {
                                        if (MyAppUtils.isConnect(mContext)) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("telegram_group")));
                                            mContext.startActivity(i);
                                        } else Toasty.info(mContext, MyAppUtils.network_message()).show();
                                    });
                                } else if (data.getString("telegram_group").equals("")) {
                                    ncv_telegram_group.setVisibility(View.GONE);
                                }

                                populateRecycler_top_courses(data.optJSONArray("top_course"));
                                populateRecycler_testimonial(data.optJSONArray("testimonial"));
                                populateRecycler_Quizzes(data.optJSONArray("demo_quizzes"));
                                // Revealed only after every section has been shown or hidden, so
                                // the page appears in its final layout.
                                ll_content.setVisibility(View.VISIBLE);

                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }
                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }
                } catch (Exception e) {
                    Log.e("exception-->", "-->" + e);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("home_page_data-->", "call-->" + call.request());
                Log.e("home_page_data-->", "t-->" + t);
                progressBar.setVisibility(View.GONE);
                ll_content.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The category list and its label are shown only when getCategoryModel returns at least one
     * item; then they use a two-column grid. An empty list hides both, and any exception is logged
     * with the section left as it was.
     */
    private void populateRecycler_Categories(JSONArray categoryDataByCategory) {
        try {
            TextView label_category = view.findViewById(R.id.label_category);
            RecyclerView recyclerView_category = view.findViewById(R.id.recyclerView_category);
            ArrayList<Category> categoryModel = MyAppUtils.getCategoryModel(categoryDataByCategory);
            if (categoryModel.size() > 0) {
                recyclerView_category.setAdapter(new CategoryAdapter_Home(mContext, categoryModel));
                recyclerView_category.setLayoutManager(new GridLayoutManager(mContext, 2));
                recyclerView_category.setVisibility(View.VISIBLE);
                label_category.setVisibility(View.VISIBLE);
            } else {
                recyclerView_category.setVisibility(View.GONE);
                label_category.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("e-->", "populateRecycler_Categories-->" + e);
        }
    }

    /**
     * A horizontal grid with one row acts as a single horizontal strip. There is no empty check
     * here, so an empty story list leaves an empty strip visible. The activity is passed to the
     * adapter alongside the context.
     */
    private void populate_stories(JSONArray story_data) {
        try {
            RecyclerView rv_story = view.findViewById(R.id.rv_story);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
            rv_story.setLayoutManager(gridLayoutManager);
            StoryAdapter storyAdapter = new StoryAdapter(mContext, MyAppUtils.getStoryModel(story_data), getActivity());
            rv_story.setAdapter(storyAdapter);
        } catch (Exception e) {
            Log.e("e-->", "populate_stories-->" + e);
        }
    }

    /**
     * Top courses use a two-column grid and fade in over 500 ms when at least one course exists;
     * otherwise the list and its label are hidden.
     */
    private void populateRecycler_top_courses(JSONArray top_courses_data) {
        try {
            ArrayList<Course> top_courses_list = MyAppUtils.getCourseModel(top_courses_data);
            if (top_courses_list.size() > 0) {
                CoursesAdapter_CourseFragment_hori courseListAdapter = new CoursesAdapter_CourseFragment_hori(mContext, top_courses_list);
                recyclerView_top_courses.setLayoutManager(new GridLayoutManager(mContext, 2));
                recyclerView_top_courses.setAdapter(courseListAdapter);
                recyclerView_top_courses.setVisibility(View.VISIBLE);
                view.findViewById(R.id.label_top_course).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(500).playOn(recyclerView_top_courses);
            } else {
                recyclerView_top_courses.setVisibility(View.GONE);
                view.findViewById(R.id.label_top_course).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("e-->", "populateRecycler_popular_courses-->" + e);
        }
    }

    /**
     * Banner items are built here from each entry's image and link. A null array throws on
     * length() and lands in the catch, so a null array, an empty array or any bad entry all hide
     * the banner card.
     */
    private void populateRecycler_banner(JSONArray sliderArray) {
        SliderView sliderView_banner = view.findViewById(R.id.SliderView_banner);
        try {
            ArrayList<SliderItemBanner> sliderItemModelArray = new ArrayList<>();
            for (int i = 0; i < sliderArray.length(); i++) {
                SliderItemBanner sliderItemModel = new SliderItemBanner();
                JSONObject sliderItem = sliderArray.getJSONObject(i);
                sliderItemModel.setImage(sliderItem.optString("image"));
                sliderItemModel.setLink(sliderItem.optString("link"));
                sliderItemModelArray.add(sliderItemModel);
            }
            if (sliderItemModelArray.size() >= 1) {
                SliderAdapterBanner sliderAdapterBanner = new SliderAdapterBanner(mContext, sliderView_banner);
                // The card spans the device width with height width / 1.8, truncated to int; for
                // example a width of 1080 gives 600 and 720 gives 400.
                view.findViewById(R.id.mcv_banner).setLayoutParams(new LinearLayout.LayoutParams(MyAppUtils.getDeviceWidth(mContext), (int) (MyAppUtils.getDeviceWidth(mContext) / 1.8)));
                sliderView_banner.setSliderTransformAnimation(SliderAnimations.CUBEINROTATIONTRANSFORMATION);
                sliderView_banner.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
                // Each slide stays for 3 seconds, cycling to the right with a cube rotation
                // transition.
                sliderView_banner.setScrollTimeInSec(3);
                sliderView_banner.setAutoCycle(true);
                sliderView_banner.startAutoCycle();
                sliderView_banner.setIndicatorRadius(5);
                sliderView_banner.setIndicatorMargin(8);
                sliderView_banner.setIndicatorAnimation(IndicatorAnimationType.SWAP);
                sliderView_banner.setIndicatorSelectedColor(getResources().getColor(R.color.green));
                sliderView_banner.setIndicatorUnselectedColor(getResources().getColor(R.color.textColorGrey));
                sliderView_banner.setIndicatorAnimationDuration(500);
                // The items are given to the adapter before it is attached to the slider.
                sliderAdapterBanner.renewItems(sliderItemModelArray);
                sliderView_banner.setSliderAdapter(sliderAdapterBanner);
                sliderView_banner.setVisibility(View.VISIBLE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.VISIBLE);
            } else {
                sliderView_banner.setVisibility(View.GONE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            sliderView_banner.setVisibility(View.GONE);
            view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            Log.e("e-->", "populateRecycler_banner-->" + e);
        }
    }

    /**
     * Testimonials scroll in a horizontal list and are shown only when getTestimonialModel returns
     * items; an exception is logged and leaves the section unchanged.
     */
    private void populateRecycler_testimonial(JSONArray testimonialData) {
        try {
            RecyclerView recyclerView_testimonial = view.findViewById(R.id.recyclerView_testimonial);
            ArrayList<MyModel_testimonial> testimonial_list = MyAppUtils.getTestimonialModel(testimonialData);
            if (testimonial_list.size() > 0) {
                recyclerView_testimonial.setAdapter(new MyAdapter_testimonial(mContext, testimonial_list));
                recyclerView_testimonial.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView_testimonial.setVisibility(View.VISIBLE);
                view.findViewById(R.id.label_testimonial).setVisibility(View.VISIBLE);
            } else {
                recyclerView_testimonial.setVisibility(View.GONE);
                view.findViewById(R.id.label_testimonial).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("e-->", "populateRecycler_testimonial-->" + e);
        }
    }

    /**
     * Demo quizzes follow the same pattern: a horizontal list with its label when getExamModel
     * returns items, both hidden when it is empty.
     */
    private void populateRecycler_Quizzes(JSONArray quizData) {
        try {
            TextView label_demo_quizzes = view.findViewById(R.id.label_demo_quizzes);
            RecyclerView recyclerView_demo_quizzes = view.findViewById(R.id.recyclerView_demo_quizzes);
            ArrayList<ExamModel> quiz_data = MyAppUtils.getExamModel(quizData);
            if (quiz_data.size() > 0) {
                recyclerView_demo_quizzes.setAdapter(new QuizzesAdapter(mContext, quiz_data));
                recyclerView_demo_quizzes.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView_demo_quizzes.setVisibility(View.VISIBLE);
                label_demo_quizzes.setVisibility(View.VISIBLE);
            } else {
                recyclerView_demo_quizzes.setVisibility(View.GONE);
                label_demo_quizzes.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("e-->", "populateRecycler_Quizzes-->" + e);
        }
    }

    /**
     * Registered in a field initializer, which runs during construction, before the fragment is
     * created, as registerForActivityResult requires. The result is only logged and changes no
     * behaviour.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            Log.e("=============-->", "FCM SDK (and your app) can post notifications.");
        } else {
            Log.e("=============-->", "Inform user that that your app will not show notifications");
        }
    });

    /**
     * The runtime notification permission exists only from API 33 (TIRAMISU), so older versions
     * skip this. On newer versions the system prompt is launched only when the permission is not
     * yet granted.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Log.e("=============-->", "FCM SDK (and your app) can post notifications.");
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
