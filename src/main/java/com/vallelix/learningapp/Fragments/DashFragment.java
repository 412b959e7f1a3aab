/*
 * Shows the learner's dashboard. On view creation it wires a navigation drawer, toolbar buttons
 * and pull-to-refresh, then, when online and logged in, fetches the course dashboard through
 * Retrofit. A response with status "1" fans out to helpers that fill stories, the user header,
 * sections, testimonials and the banner slider, then switches between the enrolled content and the
 * "no courses" placeholder. append_userdata rereads name, image and instructor details from
 * SharedPreferences on every resume and after each load. mContext is set in onAttach and used
 * everywhere, including inside network callbacks, so these methods assume the fragment is
 * attached.
 */
package com.vallelix.learningapp.Fragments;

import static android.content.Context.MODE_PRIVATE;
import static com.vallelix.learningapp.Utils.MyAppUtils.*;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.vallelix.learningapp.Activities.AboutUsActivity;
import com.vallelix.learningapp.Activities.AccountActivity;
import com.vallelix.learningapp.Activities.EditProfileActivity;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Activities.NotiListActivity;
import com.vallelix.learningapp.Banner.SliderAdapterBanner;
import com.vallelix.learningapp.Banner.SliderItemBanner;
import com.vallelix.learningapp.Course.ChangeCourseActivity;
import com.vallelix.learningapp.CourseVideos.CourseVideosTabActivity;
import com.vallelix.learningapp.DayList.DayListActivity;
import com.vallelix.learningapp.Material.MaterialListActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.Practices.ExamListActivity;
import com.vallelix.learningapp.Practices.PracticeListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Subject.SubjectsModel;
import com.vallelix.learningapp.Subject.SubjectsRVAdapter;
import com.vallelix.learningapp.Testimonial.MyAdapter_testimonial;
import com.vallelix.learningapp.Testimonial.MyModel_testimonial;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.LiveclassActivity;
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

public class DashFragment extends Fragment {

    /**
     * Context captured in onAttach; used for preferences, Glide, intents and toasts, including
     * inside the asynchronous Retrofit callbacks.
     */
    private Context mContext;
    private ProgressBar progressBar;
    /**
     * Together with ll_content these describe three screen states: enrolled content, the enrolment
     * prompt, and noContentPlaceHolder, which is shown only when a request fails before either of
     * the other two became visible.
     */
    RelativeLayout placeholder_no_courses_enrolled,noContentPlaceHolder;
    SwipeRefreshLayout srl;
    LinearLayout ll_content;
    NavigationView nv;
    /**
     * Notification badge; handle_noti_count updates it in init and again in every onResume.
     */
    TextView tv_count_noti;
    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it must be
     * assigned before init or append_userdata run.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root is stored in the field before init is called because init and every helper it
        // triggers look up child views through this field.
        view = inflater.inflate(R.layout.fragment_dash, container, false);
        init();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is already set when init uses it.
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, for example after
        // NotiListActivity or EditProfileActivity, so the badge and profile header reflect any
        // changes made there.
        handle_noti_count(tv_count_noti, mContext);
        append_userdata();
    }

    public void append_userdata() {
        // Fills both the drawer header (header view 0) and the dashboard card from the same stored
        // keys, then decides whether instructor contact buttons are offered.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        CircleImageView civ_user_image = nv.getHeaderView(0).findViewById(R.id.civ_user_image);
        // The memory cache is skipped so a reload fetches the image again instead of reusing a
        // bitmap held in memory, letting a changed profile picture show up.
        Glide.with(mContext).asBitmap()
                .load(sharedPreferences.getString("image",""))
                .placeholder(getResources().getDrawable(R.drawable.image_placeholder))
                .skipMemoryCache(true)
                .into(civ_user_image);
        TextView tv_user_name = nv.getHeaderView(0).findViewById(R.id.tv_user_name);
        tv_user_name.setText(sharedPreferences.getString("name",""));
        CircleImageView circleImage = view.findViewById(R.id.circleImageView);
        Glide.with(mContext).asBitmap()
                .load(sharedPreferences.getString("image",""))
                .placeholder(getResources().getDrawable(R.drawable.image_placeholder))
                .skipMemoryCache(true)
                .into(circleImage);
        TextView userName = view.findViewById(R.id.userName);
        userName.setText(sharedPreferences.getString("name",""));
        TextView role_label = view.findViewById(R.id.role_label);
        role_label.setText(sharedPreferences.getString("role_label",""));
        TextView tv_instructor_name = view.findViewById(R.id.tv_instructor_name);
        // Both instructor name and phone must be non-empty to show the contact buttons; for
        // example, a stored name with an empty phone shows no_instructor_message and hides both
        // buttons.
        if(sharedPreferences.getString("instructor_name","").equals("") || sharedPreferences.getString("instructor_phone","").equals("")) {
            tv_instructor_name.setText(sharedPreferences.getString("no_instructor_message",""));
            view.findViewById(R.id.fab_call).setVisibility(View.GONE);
            view.findViewById(R.id.fab_wa).setVisibility(View.GONE);
        }else{
            tv_instructor_name.setText("Instructor : \n"+sharedPreferences.getString("instructor_name",""));
            view.findViewById(R.id.fab_call).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fab_call).setOnClickListener(view -> {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call;
                // the number is append_plus_operator's result followed by the stored phone.
                // NEW_TASK is added because the start goes through mContext rather than through
                // the fragment.
                Intent call_intent = new Intent(Intent.ACTION_DIAL);
                call_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                call_intent.setData(Uri.parse
                        ("tel:"+append_plus_operator(sharedPreferences.getString("instructor_phone",""))+sharedPreferences.getString("instructor_phone","")));
                mContext.startActivity(call_intent);
            });
            view.findViewById(R.id.fab_wa).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fab_wa).setOnClickListener(view -> {
                // Uses the same combined number as the dial button.
                open_whatsapp_chat(mContext,append_plus_operator(sharedPreferences.getString("instructor_phone",""))+sharedPreferences.getString("instructor_phone",""));
            });
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created; the result is only logged and changes no behaviour.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Log.e("=============-->", "FCM SDK (and your app) can post notifications.");
                } else {
                    Log.e("=============-->", "Inform user that that your app will not show notifications");
                }
            });

    /**
     * Wires all static UI, then starts the first load. Content, toolbar and both placeholders
     * start hidden so nothing is shown until the response decides which state applies.
     */
    private void init() {
        srl = view.findViewById(R.id.srl);
        srl.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light);
        ll_content = view.findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);
        view.findViewById(R.id.toolbar_dash_one).setVisibility(View.GONE);
        placeholder_no_courses_enrolled = view.findViewById(R.id.placeholder_no_courses_enrolled);
        placeholder_no_courses_enrolled.setVisibility(View.GONE);
        noContentPlaceHolder = view.findViewById(R.id.noContentPlaceHolder);
        noContentPlaceHolder.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
        DrawerLayout dl = view.findViewById(R.id.dl);
        // The toggle only keeps the drawer state in sync; opening and closing are driven by the
        // hamburger button and the item listener below.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), dl, R.string.open, R.string.close);
        dl.addDrawerListener(toggle);
        toggle.syncState();

        nv = view.findViewById(R.id.nv);
        // Every item selection first toggles the drawer, then dispatches on the item id; returning
        // true marks the item as handled.
        nv.setNavigationItemSelectedListener(item -> {
            if (dl.isDrawerOpen(GravityCompat.START)) {
                dl.closeDrawer(GravityCompat.START);
            } else {
                dl.openDrawer(GravityCompat.START);
            }
            int id = item.getItemId();
            if (id == R.id.nav_item_contact) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            } else if (id == R.id.nav_item_share) {
                shareAppReferralLink(mContext);
            } else if (id == R.id.nav_item_report_a_problem) {
                send_report_error_alert(mContext);
            } else if (id == R.id.nav_item_privacy_policy) {
                // The privacy policy address comes from preferences, with an empty string when it
                // was never stored.
                gotoLink(mContext.getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE).getString("privacy_policy",""),mContext);
            } else if (id == R.id.nav_item_logout) {
                // The logout prompt is non-cancelable, so only Yes or No dismisses it; Yes calls
                // logout, and any exception it throws is printed rather than propagated.
                LayoutInflater layoutInflaterAndroid=LayoutInflater.from(mContext);
                @SuppressLint("InflateParams")
                View view = layoutInflaterAndroid.inflate(R.layout.logout_prompt, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(view);
                builder.setCancelable(false)
                        .setPositiveButton("Yes", (dialogBox, id1) -> {
                            try {
                                logout(mContext);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        })
                        .setNegativeButton("No", (dialogBox, id12) -> dialogBox.cancel());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            return true;
        });
        (view.findViewById(R.id.menu_hamburger)).setOnClickListener(v -> {
            if (dl.isDrawerOpen(GravityCompat.START)) {
                dl.closeDrawer(GravityCompat.START);
            } else {
                dl.openDrawer(GravityCompat.START);
            }
        });
        (view.findViewById(R.id.menu_noti)).setOnClickListener(v -> {
            startActivity(new Intent(mContext, NotiListActivity.class));
        });
        (view.findViewById(R.id.menu_profile)).setOnClickListener(v -> {
            startActivity(new Intent(mContext, AccountActivity.class));
        });
        nv.getHeaderView(0).setOnClickListener(v -> {
            startActivity(new Intent(mContext, EditProfileActivity.class));
        });
        // Assigned before the first handle_noti_count call; onResume relies on this field being
        // set by then.
        tv_count_noti = view.findViewById(R.id.tv_count_noti);
        handle_noti_count(tv_count_noti, mContext);
        // The swipe spinner is stopped at once because my_course_data shows its own progress bar.
        // The same checks as the initial load apply: offline shows a toast, logged out calls
        // logout, otherwise the dashboard is fetched again.
        srl.setOnRefreshListener(() -> {
            srl.setRefreshing(false);
            if (isConnect(mContext)) {
                if (getIsLoggedIn(mContext)) {
                    my_course_data();
                } else {
                    logout(mContext);
                }
            } else {
                Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
            }
        });
        // Initial load with the same decision order as a refresh: connectivity first, then login
        // state.
        if (isConnect(mContext)) {
            if (getIsLoggedIn(mContext)) {
                my_course_data();
            } else {
                logout(mContext);
            }
        } else {
            Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new Retrofit client is built on each call. The scalars converter delivers the body as a
     * raw String, which is then parsed with org.json. The request is authorised by the token from
     * getAuthToken.
     */
    private void my_course_data() {
        this.progressBar.setVisibility(View.VISIBLE);
        noContentPlaceHolder.setVisibility(View.GONE);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://lms-backend.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        Api client = retrofit.create(Api.class);
        Call<String> call = client.my_course_data(getAuthToken(mContext));
        // Retrofit on Android delivers these callbacks on the main thread, so views can be changed
        // directly inside them.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call,@NonNull Response<String> response) {
                try {
                    Log.e("my_course_data-->", "call-->" + call.request());
                    Log.e("my_course_data-->", "response code-->" + response.code());
                    if (response.isSuccessful()) {
                        String myResponse = response.body();
                        if (myResponse != null) {
                            JSONObject jsonObject = new JSONObject(myResponse);
                            // Only status "1" is handled; any other status leaves every view as it
                            // was and just hides the progress bar.
                            if (jsonObject.optString("status").equals("1")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                populate_stories(dataObj.optJSONArray("stories"));
                                // requireNonNull throws if userdata is missing; the outer catch
                                // then skips sections, testimonials, banner and the enrolment
                                // switch, leaving content hidden on a first load.
                                initViewElementsWithUserInfo(
                                        Objects.requireNonNull(dataObj.optJSONObject("userdata")),
                                        dataObj.optString("interactive_image"));
                                populate_sections(dataObj.optJSONArray("sections"));
                                populateRecycler_testimonial(dataObj.optJSONArray("testimonial"));
                                populateRecycler_banner(dataObj.optJSONArray("banner"));

                                // getString throws if is_course_enrolled is absent, which is
                                // caught below. Values other than "0" or "1" change no visibility,
                                // so on a first load the content stays hidden.
                                if (dataObj.getString("is_course_enrolled").equals("0")) {
                                    placeholder_no_courses_enrolled.setVisibility(View.VISIBLE);
                                    ll_content.setVisibility(View.GONE);
                                    view.findViewById(R.id.toolbar_dash_one).setVisibility(View.GONE);
                                    // Sends the user back to MainActivity with CLEAR_TOP and a
                                    // "sign" extra to start enrolment.
                                    placeholder_no_courses_enrolled.findViewById(R.id.btn_enroll_course).setOnClickListener(v -> {
                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("sign", "sign");
                                        startActivity(intent);
                                    });
                                }else if (dataObj.getString("is_course_enrolled").equals("1")) {
                                    placeholder_no_courses_enrolled.setVisibility(View.GONE);
                                    ll_content.setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.toolbar_dash_one).setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }
                    }else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }

                } catch (Exception error) {
                    Log.e("exception-->", "-->" + error);
                }
                // Placed after the catch so the progress bar is hidden after success, a non-2xx
                // response, an empty body or a parse error alike.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<String> call,@NonNull Throwable t) {
                Log.e("my_course_data-->", "call-->" + call.request());
                Log.e("my_course_data-->", "t-->" + t);
                Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                // After an earlier successful load one of the two states is visible, so a failed
                // refresh keeps the old content instead of switching to the placeholder.
                if (ll_content.getVisibility() != View.VISIBLE && placeholder_no_courses_enrolled.getVisibility() != View.VISIBLE) {
                    noContentPlaceHolder.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles the userdata object. It logs out when user_id reads as the text "null" (ignoring
     * case). It may also log out on a device mismatch; otherwise it fills the header, stores user
     * data, and configures menus, course layout and the zoom_* settings.
     */
    private void initViewElementsWithUserInfo(JSONObject userSchema, String interactive_image) {
        if (userSchema.optString("user_id").equalsIgnoreCase("null")) {
            logout(mContext);
            return;
        } else {
            Log.e("device_id_userSchema","-->"+userSchema.optString("device_id"));
            // Accounts bound to a device are logged out when used from another one
            if(is_device_check_needed(userSchema.optString("phone"))) {
                if(!userSchema.optString("device_id").equals(getDeviceID(mContext))){
                    Toasty.info(mContext, userSchema.optString("device_id_message")).show();
                    MyAppUtils.logout(mContext);
                    return;
                }
            }
            // A failure in this block skips storing the user data and the course id and type, but
            // the steps after the catch still run.
            try {
                CircleImageView civ_profile = view.findViewById(R.id.circleImageView);
                Glide.with(mContext).asBitmap()
                        .load(userSchema.optString("image"))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(civ_profile);
                TextView tv_hi = view.findViewById(R.id.tv_hi);
                tv_hi.setText(getWish());
                TextView userName = view.findViewById(R.id.userName);
                userName.setText(userSchema.optString("name"));
                TextView roleLabel = view.findViewById(R.id.role_label);
                roleLabel.setText(userSchema.optString("role_label"));
                TextView tv_user_course_name = view.findViewById(R.id.tv_user_course_name);
                tv_user_course_name.setText("" + userSchema.optString("course_name"));
                // When package_name is non-empty the course line becomes two lines; for example,
                // course "A" with package "B" shows "A\nB".
                if(userSchema.optString("package_name") != null && !userSchema.optString("package_name").equalsIgnoreCase("") ){
                    tv_user_course_name.setText(userSchema.optString("course_name")+"\n"+userSchema.optString("package_name"));
                }
                // Staggered durations of 900, 1100 and 1300 ms make the greeting, name and role
                // slide in one after another.
                YoYo.with(Techniques.SlideInRight).duration(900).playOn(tv_hi);
                YoYo.with(Techniques.SlideInRight).duration(1100).playOn(userName);
                YoYo.with(Techniques.SlideInRight).duration(1300).playOn(roleLabel);
                // Order matters: set_userdata stores the fields first, so append_userdata can then
                // reread them from preferences to fill the drawer header and instructor buttons.
                set_userdata(mContext, userSchema);
                append_userdata();
                // Missing fields store course id 0 and course type "". Both are stored before
                // getCourseType is read below and before handle_menu's click handlers read
                // getCourseId.
                setCourseId(userSchema.optInt("course_id", 0), mContext);
                setCourseType(userSchema.optString("course_type", ""), mContext);
            } catch (Exception e) {
                Log.e("e-->", "-->" + e);
            }
            // Called on every successful load; when the permission is still not granted on API 33
            // and above, the request is launched again.
            askNotificationPermission();
            handle_referral(mContext, userSchema.optString("dynamic_link"));
            handle_force_update(mContext, userSchema.optString("android_version"));
            update_notification_token(mContext);
            handle_menu();
            // Course type "1" shows the first layout; "2" shows the second one with the
            // interactive image that opens DayListActivity; any other value leaves both layouts as
            // the XML defines them.
            if (getCourseType(mContext).equals("1")) {
                view.findViewById(R.id.ll_course_one).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_course_two).setVisibility(View.GONE);
            } else if (getCourseType(mContext).equals("2")) {
                view.findViewById(R.id.ll_course_one).setVisibility(View.GONE);
                view.findViewById(R.id.ll_course_two).setVisibility(View.VISIBLE);
                ImageView iv_interactive_image = view.findViewById(R.id.iv_interactive_image);
                Glide.with(mContext).asBitmap()
                        .fitCenter()
                        .load(interactive_image)
                        .into(iv_interactive_image);
                view.findViewById(R.id.iv_interactive_image).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_interactive_image).setOnClickListener(v -> {
                    if (isConnect(mContext)) {
                        Intent intent = new Intent(mContext, DayListActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Toasty.info(mContext, network_message()).show();
                    }
                });
            }
            // The "" + prefix makes each stored value a String, whatever optString returns.
            set_zoom_id(""+userSchema.optString("zoom_id"),mContext);
            set_zoom_password(""+userSchema.optString("zoom_password"),mContext);
            set_zoom_api_key(""+userSchema.optString("zoom_api_key"),mContext);
            set_zoom_secret_key(""+userSchema.optString("zoom_secret_key"),mContext);
            set_zoom_web_domain(""+userSchema.optString("zoom_web_domain"),mContext);
        }
        // Reached only when neither logout branch returned early; in those cases the caller's
        // onResponse still hides the progress bar.
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Each feature tile follows the same rule: flag "0" hides it, "1" shows it and sets a click
     * handler, and any other value leaves it untouched. Runs on every successful load, and each
     * run replaces the previous listeners.
     */
    private void handle_menu() {
        ExtendedFloatingActionButton efab_change = view.findViewById(R.id.efab_change);
        // Connectivity is checked at tap time, not when the listener is set, so going offline
        // later is still caught.
        efab_change.setOnClickListener(v -> {
            if (isConnect(mContext)) {
                Intent intent = new Intent(mContext, ChangeCourseActivity.class);
                startActivity(intent);
            } else {
                Toasty.info(mContext, network_message()).show();
            }
        });
        if (get_show_live(mContext).equals("0")) {
            view.findViewById(R.id.llt1).setVisibility(View.GONE);
        }else if (get_show_live(mContext).equals("1")) {
            view.findViewById(R.id.llt1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt1).setOnClickListener(view -> {
                if (isConnect(mContext)) {
                    Intent liveclassActivity = new Intent(mContext, LiveclassActivity.class);
                    // Every tile passes section_id "0", the stored course id as a String, and from
                    // "dash", so the target screen treats the launch as course-wide and coming
                    // from the dashboard.
                    liveclassActivity.putExtra("section_id", "0");
                    liveclassActivity.putExtra("course_id", ""+getCourseId(mContext));
                    liveclassActivity.putExtra("from", "dash");
                    startActivity(liveclassActivity);
                } else {
                    Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (get_show_practice(mContext).equals("0")) {
            view.findViewById(R.id.llt3).setVisibility(View.GONE);
        }else if (get_show_practice(mContext).equals("1")) {
            view.findViewById(R.id.llt3).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt3).setOnClickListener(view -> {
                if (isConnect(mContext)) {
                    Intent practiceListActivity = new Intent(mContext, PracticeListActivity.class);
                    practiceListActivity.putExtra("section_id", "0");
                    practiceListActivity.putExtra("course_id", ""+getCourseId(mContext));
                    practiceListActivity.putExtra("from", "dash");
                    startActivity(practiceListActivity);
                } else {
                    Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (get_show_exam(mContext).equals("0")) {
            view.findViewById(R.id.llt4).setVisibility(View.GONE);
        }else if (get_show_exam(mContext).equals("1")) {
            view.findViewById(R.id.llt4).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt4).setOnClickListener(view -> {
                if (isConnect(mContext)) {
                    Intent examListActivity = new Intent(mContext, ExamListActivity.class);
                    examListActivity.putExtra("section_id", "0");
                    examListActivity.putExtra("course_id", ""+getCourseId(mContext));
                    examListActivity.putExtra("from", "dash");
                    startActivity(examListActivity);
                } else {
                    Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (get_show_material(mContext).equals("0")) {
            view.findViewById(R.id.llt5).setVisibility(View.GONE);
        }else if (get_show_material(mContext).equals("1")) {
            view.findViewById(R.id.llt5).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt5).setOnClickListener(view -> {
                if (isConnect(mContext)) {
                    Intent materialListActivity = new Intent(mContext, MaterialListActivity.class);
                    materialListActivity.putExtra("section_id", "0");
                    materialListActivity.putExtra("course_id", ""+getCourseId(mContext));
                    materialListActivity.putExtra("from", "dash");
                    startActivity(materialListActivity);
                } else {
                    Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (get_show_course_videos(mContext).equals("0")) {
            view.findViewById(R.id.llt7).setVisibility(View.GONE);
        }else if (get_show_course_videos(mContext).equals("1")) {
            view.findViewById(R.id.llt7).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt7).setOnClickListener(view -> {
                if (isConnect(mContext)) {
                    Intent courseVideosTabActivity = new Intent(mContext, CourseVideosTabActivity.class);
                    courseVideosTabActivity.putExtra("section_id", "0");
                    courseVideosTabActivity.putExtra("course_id", ""+getCourseId(mContext));
                    courseVideosTabActivity.putExtra("from", "dash");
                    startActivity(courseVideosTabActivity);
                } else {
                    Toast.makeText(mContext, "" + network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A null array throws on length(); the exception is logged and rv_story keeps its previous
     * visibility. A single-span horizontal grid lays the stories out in one scrolling row.
     */
    private void populate_stories(JSONArray stories_data) {
        try {
            RecyclerView rv_story = view.findViewById(R.id.rv_story);
            if(stories_data.length()>0) {
                rv_story.setVisibility(View.VISIBLE);
                rv_story.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false));
                rv_story.setAdapter(new StoryAdapter(mContext, MyAppUtils.getStoryModel(stories_data), getActivity()));
            }else{
                rv_story.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("e-->", "populate_stories-->" + e);
        }
    }

    private void populate_sections(JSONArray sections_data) {
        try {
            RecyclerView rv_sections = view.findViewById(R.id.rv_sections);
            ArrayList<SubjectsModel> subjectsModel = MyAppUtils.getSubjectsModel(sections_data);
            // A three-column grid; the adapter is set even when the list is empty, so the grid
            // then simply shows nothing.
            rv_sections.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
            rv_sections.setAdapter(new SubjectsRVAdapter(mContext, subjectsModel));
        } catch (Exception e) {
            Log.e("e-->", "populate_subjects-->" + e);
        }
    }

    private void populateRecycler_testimonial(JSONArray testimonial_data) {
        try {
            RecyclerView recyclerView_testimonial = view.findViewById(R.id.recyclerView_testimonial);
            ArrayList<MyModel_testimonial> myModelArrayList_testimonial = MyAppUtils.getTestimonialModel(testimonial_data);
            // An empty list hides the carousel instead of leaving a blank horizontal strip.
            if (myModelArrayList_testimonial.size() > 0) {
                MyAdapter_testimonial adapter_testimonial = new MyAdapter_testimonial(mContext, myModelArrayList_testimonial);
                recyclerView_testimonial.setAdapter(adapter_testimonial);
                recyclerView_testimonial.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView_testimonial.setVisibility(View.VISIBLE);
            } else {
                recyclerView_testimonial.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("e-->", "populateRecycler_testimonial-->" + e);
        }
    }

    private void populateRecycler_banner(JSONArray banner) {
        // Looked up outside the try so the catch can still hide the slider when parsing fails, for
        // example when banner is null.
        SliderView sliderView = view.findViewById(R.id.SliderView_banner);
        try {
            ArrayList<SliderItemBanner> mSliderItems_banner = new ArrayList<>();
            for (int i = 0; i < banner.length(); i++) {
                SliderItemBanner sliderItem = new SliderItemBanner();
                JSONObject data = banner.getJSONObject(i);
                sliderItem.setImage(data.optString("image"));
                sliderItem.setLink(data.optString("link"));
                mSliderItems_banner.add(sliderItem);
            }
            if (mSliderItems_banner.size() >= 1) {
                SliderAdapterBanner adapter_banner = new SliderAdapterBanner(mContext, sliderView);
                // The card height is the device width divided by 1.8, cast to int; for example, a
                // width of 1080 px gives a height of 600 px.
                view.findViewById(R.id.mcv_banner).setLayoutParams(new LinearLayout.LayoutParams(
                        getDeviceWidth(mContext),
                        (int) (getDeviceWidth(mContext) / 1.8)));
                sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                // Auto-cycles every 3 seconds with a worm-style indicator; renewItems fills the
                // adapter before it is attached to the slider.
                sliderView.setAutoCycleDirection(0);
                sliderView.setScrollTimeInSec(3);
                sliderView.setAutoCycle(true);
                sliderView.startAutoCycle();
                sliderView.setIndicatorRadius(5);
                sliderView.setIndicatorMargin(8);
                sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
                sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.green));
                sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.textColorGrey));
                sliderView.setIndicatorAnimationDuration(500);
                adapter_banner.renewItems(mSliderItems_banner);
                sliderView.setSliderAdapter(adapter_banner);
                sliderView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.VISIBLE);
            } else {
                sliderView.setVisibility(View.GONE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            sliderView.setVisibility(View.GONE);
            view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            Log.e("e-->", "populateRecycler_banner-->" + e);
        }
    }

    /**
     * When the permission is already granted this only logs. Otherwise it launches the
     * field-registered request, whose callback also only logs the outcome.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                Log.e("=============-->", "FCM SDK (and your app) can post notifications.");
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
