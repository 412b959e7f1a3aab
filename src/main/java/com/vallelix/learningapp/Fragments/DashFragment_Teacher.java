/*
 * Builds the teacher's home screen inside a navigation drawer and fills it from one dashboard
 * request. init wires the drawer, toolbar icons and pull-to-refresh, then, when the device is
 * online and the user is logged in, my_course_data fetches the payload with Retrofit as a plain
 * string. The JSON data object is split across populate_stories, initViewElementsWithUserInfo,
 * populate_sections, populateRecycler_testimonial and populateRecycler_banner, and its
 * is_course_enrolled flag picks between ll_content and the no-courses placeholder.
 * initViewElementsWithUserInfo stores the user record and course settings through MyAppUtils, and
 * later steps such as handle_menu and the course-type switch read values back through MyAppUtils
 * getters. mContext is set in onAttach before onCreateView runs init, and every view lookup goes
 * through the view field.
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
import android.view.Gravity;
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
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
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
import com.vallelix.learningapp.Activities.NotiListActivity;
import com.vallelix.learningapp.Banner.SliderAdapterBanner;
import com.vallelix.learningapp.Banner.SliderItemBanner;
import com.vallelix.learningapp.Course.ChangeCourseActivity;
import com.vallelix.learningapp.CourseVideos.CourseVideosTabActivity;
import com.vallelix.learningapp.Material.MaterialListActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.Practices.ExamListActivity;
import com.vallelix.learningapp.Practices.PracticeListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Students.StudentsListActivity;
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

public class DashFragment_Teacher extends Fragment {

    /**
     * Root of the inflated fragment_dash_teacher layout. Every findViewById in this class,
     * including those inside network callbacks and click listeners, searches it, so it must be
     * assigned before init runs.
     */
    View view;

    //globals
    private Context mContext;

    /**
     * The two placeholders and ll_content form the screen states: ll_content for enrolled users,
     * placeholder_no_courses_enrolled when is_course_enrolled is 0, and noContentPlaceHolder when
     * a request fails before either of the others is visible.
     */
    RelativeLayout placeholder_no_courses_enrolled,noContentPlaceHolder;
    /**
     * Unread notification badge, refreshed by MyAppUtils.handle_noti_count both in init and on
     * every onResume.
     */
    TextView tv_count_noti;
    /**
     * Drawer menu; its header view at index 0 holds the user image and name that append_userdata
     * fills and that opens profile editing when tapped.
     */
    NavigationView nv;
    /**
     * Shown for the length of each dashboard request and hidden in both callbacks.
     */
    private ProgressBar progressBar;
    /**
     * Pull-to-refresh container; its own spinner is stopped at once and progressBar shows the load
     * instead.
     */
    SwipeRefreshLayout srl;
    LinearLayout ll_content;

    /**
     * Inflates without attaching to container, because the fragment host attaches the returned
     * view. init must come after the assignment to view, since it looks up all children through
     * that field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_dash_teacher, container, false);

        init();

        return view;
    }

    /**
     * Runs after each successful dashboard load, not at startup. When the permission is already
     * held it only logs; otherwise the launcher below shows the system prompt.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
                Log.e("=============-->","FCM SDK (and your app) can post notifications.");
            } else  {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * created, before it reaches STARTED, as registerForActivityResult requires. The callback only
     * logs the answer; no other state depends on it.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Log.e("=============-->","FCM SDK (and your app) can post notifications.");
                    // FCM SDK (and your app) can post notifications.
                } else {
                    Log.e("=============-->","Inform user that that your app will not show notifications");
                    // Inform user that that your app will not show notifications.
                }
            });

    /**
     * onAttach runs before onCreateView, so init and everything it calls can rely on mContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Runs each time the fragment returns to the foreground, after onCreateView has set nv and
     * view, so the badge and the stored name, image and role are reloaded on every return.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyAppUtils.handle_noti_count(tv_count_noti,mContext);
        append_userdata();
    }

    /**
     * Copies the name, image and role_label stored in SHARED_PREF into both the drawer header and
     * the dashboard header. Missing keys read as empty strings, so labels can show blank. It reads
     * stored values only and does not call the server.
     */
    public void append_userdata(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Helpers.SHARED_PREF,Context.MODE_PRIVATE);

        // Both images bypass Glide's memory cache, so a bitmap kept in memory from an earlier load
        // of the same address is not reused after the stored image changes.
        CircleImageView circleImageView = (CircleImageView) nv.getHeaderView(0).findViewById(R.id.civ_user_image);
        Glide.with(mContext)
                .asBitmap()
                .load(sharedPreferences.getString("image",""))
                .placeholder(getResources().getDrawable( R.drawable.image_placeholder) )
                .skipMemoryCache( true )
                .into(circleImageView);
        ((TextView)nv.getHeaderView(0).findViewById(R.id.tv_user_name)).setText(sharedPreferences.getString("name","") );
        // Reuses the local variable for the dashboard's own avatar, which is a separate view from
        // the drawer header image.
        circleImageView = view.findViewById(R.id.circleImageView);
        Glide.with(mContext)
                .asBitmap()
                .load(sharedPreferences.getString("image",""))
                .placeholder( getResources().getDrawable( R.drawable.image_placeholder) )
                .skipMemoryCache( true )
                .into(circleImageView);
        ((TextView)view.findViewById( R.id.userName )).setText( sharedPreferences.getString("name","")  );
        ((TextView)view.findViewById( R.id.role_label )).setText( sharedPreferences.getString("role_label","")  );

    }

    /**
     * Runs once per view creation. It hides the content, the toolbar and both placeholders so
     * nothing shows until the first response chooses a state, sets up the drawer and click
     * targets, then starts the first load under the same online and logged-in checks that the
     * refresh listener uses.
     */
    private void init() {

        srl = view.findViewById( R.id.srl );
        // The four colors cycle in the pull-to-refresh spinner.
        srl.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light);

        //hide dash contents no courses enrolled
        ll_content = view.findViewById( R.id.ll_content );
        ll_content.setVisibility( View.GONE );

        // toolbar_dash_one holds the notification and profile buttons; it only becomes visible
        // when a response reports is_course_enrolled as 1.
        view.findViewById( R.id.toolbar_dash_one ).setVisibility( View.GONE );

        placeholder_no_courses_enrolled = view.findViewById( R.id.placeholder_no_courses_enrolled );
        placeholder_no_courses_enrolled.setVisibility( View.GONE );

        noContentPlaceHolder = view.findViewById( R.id.noContentPlaceHolder );
        noContentPlaceHolder.setVisibility( View.GONE );

        progressBar = view.findViewById( R.id.progressBar );
        // A SpinKit MultiplePulse animation replaces the default indeterminate look of the
        // progress bar.
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);

        final DrawerLayout dl = view.findViewById( R.id.dl );
        // The toggle is tied to the drawer but not to any toolbar; syncState aligns its state with
        // the drawer, while the hamburger ImageView below does the visible opening and closing.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle( getActivity() ,dl,R.string.open,R.string.close);
        dl.addDrawerListener( actionBarDrawerToggle );
        actionBarDrawerToggle.syncState();

        nv = view.findViewById( R.id.nv );
        // Each selection first toggles the drawer; since items are tapped from an open drawer,
        // this closes it before the chosen action runs. Returning true marks the item as handled,
        // including ids no case matches.
        nv.setNavigationItemSelectedListener(menuItem -> {
            if(dl.isDrawerOpen( Gravity.START )){
                dl.closeDrawer( Gravity.START );
            }else{
                dl.openDrawer( Gravity.START );
            }
            switch (menuItem.getItemId()){

                case R.id.nav_item_contact:
                    startActivity( new Intent( getActivity(),AboutUsActivity.class ) );
                    break;

                case R.id.nav_item_share:
                    MyAppUtils.shareAppReferralLink( mContext );
                    break;

                case R.id.nav_item_report_a_problem:
                    MyAppUtils.send_report_error_alert(mContext);
                    break;

                case R.id.nav_item_privacy_policy:
                    // The privacy link is read from SHARED_PREF at tap time, so a value stored
                    // after init is still picked up; a missing key passes an empty string to
                    // gotoLink.
                    String privacy = mContext.getSharedPreferences( Helpers.SHARED_PREF,Context.MODE_PRIVATE ).getString("privacy_policy","");
                    MyAppUtils.gotoLink( privacy,mContext );
                    break;

                // Logout asks for confirmation first, using the logout_prompt layout as the dialog
                // body.
                case R.id.nav_item_logout:

                    LayoutInflater inflater = LayoutInflater.from( mContext );
                    View dialogLayout = inflater.inflate(R.layout.logout_prompt,null);

                    AlertDialog.Builder dialog = new AlertDialog.Builder( mContext);
                    dialog.setView(dialogLayout);
                    // Not cancelable, so back presses and outside taps do not dismiss it; only Yes
                    // or No closes the dialog.
                    dialog.setCancelable( false );
                    // Exceptions from logout are caught and printed, so a failure there does not
                    // crash the dashboard.
                    dialog.setPositiveButton("Yes", (dialogInterface, i) -> {
                        try {
                            MyAppUtils.logout( mContext);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    })
                            .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel());
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                    break;
            }
            return true;
        });

        // The hamburger toggles the drawer on the start side, opening it when closed and closing
        // it when open.
        ImageView hamburger = view.findViewById( R.id.menu_hamburger );
        hamburger.setOnClickListener(v -> {
            if(dl.isDrawerOpen( Gravity.START )){
                dl.closeDrawer( Gravity.START );
            }else{
                dl.openDrawer( Gravity.START );
            }
        });

        View iv_noti = view.findViewById(R.id.menu_noti);
        iv_noti.setOnClickListener(v -> {
            Intent intent = new Intent(mContext,NotiListActivity.class);
            startActivity(intent);
        });

        View iv_profile = view.findViewById(R.id.menu_profile);
        iv_profile.setOnClickListener(v -> {
            Intent intent = new Intent(mContext,AccountActivity.class);
            startActivity(intent);
        });

        // Tapping the drawer header opens profile editing; onResume then reloads the header from
        // stored values when the user comes back.
        View header_nv_teacher = nv.getHeaderView(0);
        header_nv_teacher.setOnClickListener(v->{
            Intent intent = new Intent(mContext,EditProfileActivity.class);
            startActivity(intent);
        });

        tv_count_noti = view.findViewById( R.id.tv_count_noti );
        // Sets the badge once now; onResume refreshes it again later.
        MyAppUtils.handle_noti_count(tv_count_noti,mContext);

        // Stops the swipe spinner at once and relies on progressBar for feedback. Offline shows
        // the network message without a request; online but logged out calls logout instead of
        // fetching.
        srl.setOnRefreshListener(() -> {
            srl.setRefreshing( false );

            if(MyAppUtils.isConnect( mContext )) {
                //true
                if (MyAppUtils.getIsLoggedIn(mContext)) {
                    //true
                    my_course_data();

                } else {
                    //false
                    MyAppUtils.logout( mContext );
                }
            }else{
                //false
                Toast.makeText( mContext,""+ MyAppUtils.network_message() , Toast.LENGTH_SHORT).show();
            }
        });

        // The same checks as the refresh listener, run once here for the first load.
        if(MyAppUtils.isConnect( mContext )) {
            //true
            if (MyAppUtils.getIsLoggedIn(mContext)) {
                //true
                my_course_data();

            } else {
                //false
                MyAppUtils.logout( mContext );
            }
        }else{
            //false
            Toast.makeText( mContext,""+ MyAppUtils.network_message() , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the dashboard payload as a raw string, using ScalarsConverterFactory, with the
     * stored auth token, and hands the parsed data to the populate methods. A new Retrofit
     * instance is built on each call. enqueue is asynchronous, and on Android Retrofit delivers
     * onResponse and onFailure on the main thread, which is why views are changed directly in
     * them.
     */
    private void my_course_data() {

        // Clearing noContentPlaceHolder makes a retry start from the loading state rather than the
        // failure state.
        progressBar.setVisibility( View.VISIBLE );
        noContentPlaceHolder.setVisibility( View.GONE );

        String BASE_URL = "https://school-portal.example/api/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl( BASE_URL )
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create( Api.class );
        // The token comes from MyAppUtils.getAuthToken and is passed to the Api method as its only
        // argument.
        Call<String> call = api.my_course_data(MyAppUtils.getAuthToken( mContext ) );
        call.enqueue( new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e( "my_course_data-->","call-->"+ call.request() );
                    // the body carries user credentials, so only the status code is logged
                    Log.e( "my_course_data-->","response-->"+ response.code() );
                    //specifies whether method called is success or not
                    if(response.isSuccessful()){
                        //response is successful
                        if(response.body()!=null){
                            // Parsed with org.json; a malformed body throws and lands in the catch
                            // below, leaving every view as it was except the progress bar, which
                            // is hidden.
                            JSONObject jsonObject = new JSONObject( response.body() );
                            //response body returned
                            if (jsonObject.optString("status").equals("1")){
                                // Reached only when status reads as the text 1; any other status
                                // leaves all views unchanged. getJSONObject throws if data is
                                // absent, which also ends in the catch.
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Stories are filled before the user record is checked, so they
                                // appear even if the checks in initViewElementsWithUserInfo end in
                                // logout.
                                populate_stories(data.optJSONArray("stories"));
                                // requireNonNull turns a missing userdata object into a
                                // NullPointerException, caught below, so sections, testimonials,
                                // banners and the enrolment switch are all skipped for that
                                // response.
                                JSONObject userSchema = Objects.requireNonNull(data.optJSONObject("userdata"));
                                String interactive_image = data.optString("interactive_image");
                                initViewElementsWithUserInfo(userSchema,interactive_image);
                                // These three run after initViewElementsWithUserInfo even when it
                                // returned early after a logout.
                                populate_sections(data.optJSONArray("sections"));
                                populateRecycler_testimonial(data.optJSONArray("testimonial"));
                                populateRecycler_banner(data.optJSONArray("banner"));


                                // getString throws if is_course_enrolled is missing. A value other
                                // than 0 or 1 changes neither ll_content nor the placeholder, so
                                // both stay as init or the last response left them.
                                if(data.getString("is_course_enrolled").equals( "0")){

                                    // Not enrolled: the placeholder replaces the content and the
                                    // toolbar buttons are hidden.
                                    placeholder_no_courses_enrolled.setVisibility(View.VISIBLE);
                                    ll_content.setVisibility( View.GONE );

                                    //hide noti and profile button
                                    view.findViewById( R.id.toolbar_dash_one ).setVisibility( View.GONE );


                                    // The enroll button is hidden and the placeholder text is
                                    // changed to point the user to the administrator.
                                    placeholder_no_courses_enrolled.findViewById( R.id.btn_enroll_course ).setVisibility( View.GONE );
                                    TextView tv_text = placeholder_no_courses_enrolled.findViewById( R.id.tv_text );
                                    tv_text.setText( "No courses assigned.\nPlease contact the administrator." );

                                    Toasty.info( mContext,"No courses assigned" ).show();

                                }else if(data.getString("is_course_enrolled").equals( "1")){
                                    // Enrolled: the content replaces the placeholder and the
                                    // notification and profile buttons become visible.
                                    placeholder_no_courses_enrolled.setVisibility( View.GONE );
                                    ll_content.setVisibility( View.VISIBLE );

                                    //show noti and profile button
                                    view.findViewById( R.id.toolbar_dash_one ).setVisibility( View.VISIBLE );
                                }
                            }
                        }else{
                            //response body not returned
                            Log.e("onEmptyResponse","Returned empty response");
                        }
                    }else{
                        //response not success
                        Log.e("respIsSuccessful-->","No data fetched..");
                    }
                }catch (Exception exception){
                    // Any parse or view exception is only logged; execution falls through to hide
                    // the progress bar, so a bad response does not leave the spinner running.
                    Log.e("exception-->","-->"+exception);
                }
                //hide progressbar
                progressBar.setVisibility( View.GONE );
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure a message is shown. If no content is on screen yet, the
                // no-content placeholder is shown so the screen is not left blank.
                Log.e( "my_course_data-->","call-->"+ call.request() );
                Log.e( "my_course_data-->","t-->"+ t );

                Toast.makeText( mContext,""+ MyAppUtils.network_message() , Toast.LENGTH_SHORT).show();
                // Example: on the first load ll_content and the no-courses placeholder are both
                // GONE from init, so a failure shows noContentPlaceHolder; on a refresh after a
                // good load ll_content is VISIBLE, so the old content stays and only the toast
                // appears.
                if(ll_content.getVisibility() != View.VISIBLE && placeholder_no_courses_enrolled.getVisibility() != View.VISIBLE){
                    noContentPlaceHolder.setVisibility( View.VISIBLE );
                }

                //hide progressbar
                progressBar.setVisibility( View.GONE );
            }
        } );
    }

    /**
     * Checks the user record, fills the dashboard header, stores the record and course settings
     * through MyAppUtils, then runs follow-up tasks and shows the layout for the course type. When
     * either check at the top fails, it logs out and returns before anything is stored or shown.
     * append_userdata runs only after set_userdata in the try block, so the drawer header is
     * refreshed at that point.
     */
    private void initViewElementsWithUserInfo(JSONObject userSchema,String interactive_image) {

            // A user_id that reads as the text null is treated as a signed-out account; with
            // org.json, optString also gives the text null for a JSON null value.
            if (userSchema.optString("user_id").equalsIgnoreCase("null")){
                MyAppUtils.logout(mContext);
                return;
            }

        Log.e("device_id_userSchema","-->"+userSchema.optString("device_id"));

        // When MyAppUtils.is_device_check_needed returns true for the phone value, the device_id
        // from the server must equal this device's id from getDeviceID; otherwise the server's
        // device_id_message is shown and the user is logged out. Example: a device_id saved for
        // another handset differs from getDeviceID here, so the session ends.
        if(MyAppUtils.is_device_check_needed(userSchema.optString("phone")) && !userSchema.optString("device_id").equals(MyAppUtils.getDeviceID(mContext))) {
            Toasty.info( mContext, userSchema.optString("device_id_message") ).show();
            MyAppUtils.logout(mContext);
            return;
        }

        // The header, storage and course-setting steps are wrapped together, so a failure in any
        // of them is logged and the follow-up steps below still run.
        try {

                CircleImageView circleImageView = view.findViewById(R.id.circleImageView);
                // With both the disk and memory caches off, this avatar is loaded from its source
                // on each dashboard load.
                Glide.with(mContext)
                        .asBitmap()
                        .load(userSchema.optString("image"))
                        .diskCacheStrategy( DiskCacheStrategy.NONE)
                        .skipMemoryCache( true )
                        .into(circleImageView);

                // Greeting text comes from MyAppUtils.getWish and slides in first; the name and
                // role follow with longer animation durations.
                TextView tv_hi = view.findViewById(R.id.tv_hi);
                tv_hi.setText( MyAppUtils.getWish());

                TextView name = view.findViewById(R.id.userName);
                name.setText(userSchema.optString("name"));

                TextView role_label = view.findViewById( R.id.role_label );
                role_label.setText(userSchema.optString("role_label"));

                // The course name is set first on its own so it shows even when there is no
                // package.
                TextView tv_user_course_name = view.findViewById(R.id.tv_user_course_name);
                //set enrolled course name
                tv_user_course_name.setText("" +userSchema.optString( "course_name" ));
                //set enrolled package name if any
                if(userSchema.optString( "package_name" )!=null && !userSchema.optString( "package_name" ).equalsIgnoreCase("")){
                    // Example: course_name Physics with package_name Gold shows Physics, then Gold
                    // on the next line; an absent package_name reads as an empty string and leaves
                    // only the course name.
                    tv_user_course_name.setText("" + userSchema.optString( "course_name" ));
                    tv_user_course_name.append( "\n"+ userSchema.optString( "package_name" ));
                }

                //start animations
                YoYo.with(Techniques.SlideInRight)
                        .duration(900)
                        .playOn(tv_hi);

                //start animations
                YoYo.with(Techniques.SlideInRight)
                        .duration(1100)
                        .playOn(name);

                //start animations
                YoYo.with(Techniques.SlideInRight)
                        .duration(1300)
                        .playOn(role_label);

                //setting all user data
                MyAppUtils.set_userdata(mContext,userSchema);

                //append user info
                append_userdata();

                //set course ids
                MyAppUtils.setCourseId(userSchema.optInt("course_id",0),mContext);
                //set course type
                MyAppUtils.setCourseType(userSchema.optString("course_type",""),mContext);

            }catch (Exception e){
                // Only logged; when the exception comes before set_userdata or setCourseType, the
                // record or course type is not stored for this load, but the steps below still
                // run.
                Log.e("e-->","-->"+e);
            }

        //ask permission to send noti
        askNotificationPermission();

        //collect referral code app share earnign
        MyAppUtils.handle_referral(mContext,userSchema.optString("dynamic_link"));

        //handle force update
        MyAppUtils.handle_force_update(mContext,userSchema.optString("android_version"));

        //update noti token on server
        MyAppUtils.update_notification_token(mContext);

        // Runs on each successful load, so tile visibility and click listeners are set again from
        // the current MyAppUtils flags every time.
        handle_menu();

        // The five zoom_ values from userdata are stored as text; a missing key stores an empty
        // string, because optString falls back to one.
        MyAppUtils.set_zoom_id(""+userSchema.optString( "zoom_id" ),mContext);
        MyAppUtils.set_zoom_password(""+userSchema.optString( "zoom_password" ),mContext);
        MyAppUtils.set_zoom_api_key(""+userSchema.optString( "zoom_api_key" ),mContext);
        MyAppUtils.set_zoom_secret_key(""+userSchema.optString( "zoom_secret_key" ),mContext);
        MyAppUtils.set_zoom_web_domain(""+userSchema.optString( "zoom_web_domain" ),mContext);

        //handle course type
        if(MyAppUtils.getCourseType( mContext ).equals("1")){
            // getCourseType reads back what setCourseType stored above. Type 1 shows
            // ll_course_one, type 2 shows ll_course_two with the interactive image, and any other
            // value, including the empty default, leaves both layouts as they were.
            view.findViewById( R.id.ll_course_one ).setVisibility( View.VISIBLE );
            view.findViewById( R.id.ll_course_two ).setVisibility( View.GONE );
        }else if(MyAppUtils.getCourseType( mContext ).equals("2")){
            view.findViewById( R.id.ll_course_one ).setVisibility( View.GONE );
            view.findViewById( R.id.ll_course_two ).setVisibility( View.VISIBLE );

            // Only course type 2 loads the interactive image from the data object; fitCenter
            // scales it to fit inside the view without cropping.
            ImageView iv_interactive_image = view.findViewById( R.id.iv_interactive_image );
            Glide.with(mContext)
                    .asBitmap()
                    .fitCenter()
                    .load(interactive_image)
                    .into(iv_interactive_image);

            view.findViewById( R.id.iv_interactive_image ).setVisibility( View.VISIBLE );
            // Tapping the image opens the student list only when online; otherwise the network
            // message is shown.
            view.findViewById( R.id.iv_interactive_image ).setOnClickListener(view1 -> {

                if(MyAppUtils.isConnect( mContext )) {
                    Intent intent = new Intent(mContext, StudentsListActivity.class);
                    mContext.startActivity(intent);
                }else{
                    //false
                    Toasty.info( mContext,MyAppUtils.network_message() ).show();
                }
            });
        }

        //hide progressbar
        progressBar.setVisibility( View.GONE );

    }

    /**
     * Wires the course-change button and five dashboard tiles. Each tile checks a MyAppUtils show
     * flag: 0 hides it, 1 shows it and sets a click listener, and any other value leaves its
     * layout visibility with no listener. Each tile opens its screen only when online, passing
     * section_id 0, the stored course id as text and from set to dash.
     */
    private void handle_menu() {

        ExtendedFloatingActionButton efab_change = view.findViewById( R.id.efab_change );
        // Inside these lambdas the parameter named view is the clicked view, which hides the view
        // field; the bodies here do not use it.
        efab_change.setOnClickListener(view -> {

            if(MyAppUtils.isConnect( mContext )) {
                //true
                startActivity(new Intent(mContext,ChangeCourseActivity.class));

            }else{
                //false
                Toasty.info( mContext, MyAppUtils.network_message() ).show();
            }
        });

        // Live classes tile; get_show_live decides its visibility as described for this method.
        if(MyAppUtils.get_show_live(mContext).equals("0")){
            view.findViewById(R.id.llt1).setVisibility(View.GONE);
        }else if(MyAppUtils.get_show_live(mContext).equals("1")){
            view.findViewById(R.id.llt1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt1).setOnClickListener(view -> {

                if(MyAppUtils.isConnect( mContext )) {
                    Intent intent = new Intent(mContext, LiveclassActivity.class);
                    intent.putExtra("section_id", "0");
                    // The course id is turned into text by string concatenation, so every tile
                    // passes course_id as a string extra.
                    intent.putExtra("course_id", MyAppUtils.getCourseId(mContext) + "");
                    intent.putExtra("from", "dash");
                    startActivity(intent);
                }else{
                    //false
                    Toast.makeText(mContext,""+MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Practice tile, driven by get_show_practice in the same way.
        if(MyAppUtils.get_show_practice(mContext).equals("0")){
            view.findViewById(R.id.llt3).setVisibility(View.GONE);
        }else if(MyAppUtils.get_show_practice(mContext).equals("1")){
            view.findViewById(R.id.llt3).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt3).setOnClickListener(view -> {
                if(MyAppUtils.isConnect( mContext )) {
                    Intent intent = new Intent(mContext, PracticeListActivity.class);
                    intent.putExtra("section_id","0");
                    intent.putExtra("course_id",""+MyAppUtils.getCourseId(mContext));
                    intent.putExtra("from","dash");
                    startActivity(intent);
                }else{
                    //false
                    Toast.makeText(mContext,""+MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Exam tile, driven by get_show_exam in the same way.
        if(MyAppUtils.get_show_exam(mContext).equals("0")){
            view.findViewById(R.id.llt4).setVisibility(View.GONE);
        }else if(MyAppUtils.get_show_exam(mContext).equals("1")){
            view.findViewById(R.id.llt4).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt4).setOnClickListener(view -> {
                if(MyAppUtils.isConnect( mContext )) {
                    Intent intent = new Intent(mContext, ExamListActivity.class);
                    intent.putExtra("section_id","0");
                    intent.putExtra("course_id",""+MyAppUtils.getCourseId(mContext));
                    intent.putExtra("from","dash");
                    startActivity(intent);
                }else{
                    //false
                    Toast.makeText(mContext,""+MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Material tile, driven by get_show_material in the same way.
        if(MyAppUtils.get_show_material(mContext).equals("0")){
            view.findViewById(R.id.llt5).setVisibility(View.GONE);
        }else if(MyAppUtils.get_show_material(mContext).equals("1")){
            view.findViewById(R.id.llt5).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt5).setOnClickListener(view -> {
                if(MyAppUtils.isConnect( mContext )) {
                    Intent intent = new Intent(mContext, MaterialListActivity.class);
                    intent.putExtra("section_id","0");
                    intent.putExtra("course_id",""+MyAppUtils.getCourseId(mContext));
                    intent.putExtra("from","dash");
                    startActivity(intent);

                }else{
                    //false
                    Toast.makeText(mContext,""+MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Course videos tile, driven by get_show_course_videos in the same way.
        if(MyAppUtils.get_show_course_videos(mContext).equals("0")){
            view.findViewById(R.id.llt7).setVisibility(View.GONE);
        }else if(MyAppUtils.get_show_course_videos(mContext).equals("1")){
            view.findViewById(R.id.llt7).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llt7).setOnClickListener(view -> {
                if(MyAppUtils.isConnect( mContext )) {
                    Intent intent = new Intent(mContext, CourseVideosTabActivity.class);
                    intent.putExtra("section_id","0");
                    intent.putExtra("course_id",""+MyAppUtils.getCourseId(mContext));
                    intent.putExtra("from","dash");
                    startActivity(intent);
                }else{
                    //false
                    Toast.makeText(mContext,""+MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * The array is passed to getStoryModel unchanged, so a null or odd array is handled there; any
     * exception is logged and leaves the story list as it was.
     */
    private void populate_stories(JSONArray jsonArray) {

        try {
            RecyclerView rv_story = view.findViewById(R.id.rv_story);
            // One row with HORIZONTAL orientation lays the stories out as a single
            // sideways-scrolling strip.
            rv_story.setLayoutManager( new GridLayoutManager( getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
            rv_story.setAdapter( new StoryAdapter(mContext, MyAppUtils.getStoryModel(jsonArray), getActivity()));
        }catch (Exception e){
            Log.e("e-->","populate_stories-->"+e);
        }
    }

    /**
     * A new adapter replaces the old one on each load rather than updating it, so sections always
     * match the latest response.
     */
    private void populate_sections(JSONArray jsonArray) {

        try {

            RecyclerView rv = view.findViewById(R.id.rv_sections);
            ArrayList<SubjectsModel> subjectsModels = MyAppUtils.getSubjectsModel( jsonArray );
            // Three columns scrolling vertically; for example, seven sections take three rows, the
            // last holding one item.
            rv.setLayoutManager(new GridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false));
            SubjectsRVAdapter subjectsRVAdapter = new SubjectsRVAdapter( mContext, subjectsModels);
            rv.setAdapter( subjectsRVAdapter);

        }catch (Exception e){
            Log.e("e-->","populate_subjects-->"+e);
        }
    }


    /**
     * Testimonials show only when getTestimonialModel returns at least one model; an empty list
     * hides the RecyclerView so no blank strip remains.
     */
    private void populateRecycler_testimonial(JSONArray jsonArray) {
        try {

            RecyclerView rv = view.findViewById(R.id.recyclerView_testimonial);
            ArrayList<MyModel_testimonial> myModels = MyAppUtils.getTestimonialModel( jsonArray );

            if(myModels.size()>0) {

                MyAdapter_testimonial myAdapter_testimonial = new MyAdapter_testimonial( mContext, myModels);
                // A fresh adapter and horizontal layout manager are set on each non-empty load.
                rv.setAdapter(myAdapter_testimonial);
                rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rv.setVisibility(View.VISIBLE);
            }else{
                rv.setVisibility(View.GONE);
            }

        }catch (Exception e){
            Log.e("e-->","populateRecycler_testimonial-->"+e);
        }
    }

    /**
     * Builds one SliderItemBanner per array entry, holding its image and link, then shows the
     * banner card only if at least one item exists. A null array throws on length() and, like any
     * parse error, hides both the slider and the card.
     */
    private void populateRecycler_banner(JSONArray jsonArray) {

        // Looked up outside the try so the catch can still hide it.
        SliderView sliderView  =view.findViewById(R.id.SliderView_banner);

        try {

            ArrayList<SliderItemBanner> sliderItemBannerArrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                SliderItemBanner sliderItem = new SliderItemBanner();
                // getJSONObject throws if an entry is not an object, which sends the whole banner
                // to the hidden state even if earlier entries were fine.
                JSONObject bannerObject = jsonArray.getJSONObject(i);
                sliderItem.setImage(bannerObject.optString("image"));
                sliderItem.setLink(bannerObject.optString("link"));
                sliderItemBannerArrayList.add(sliderItem);
            }

            //true
            if(sliderItemBannerArrayList.size()>=1) {

                SliderAdapterBanner sliderAdapterExample = new SliderAdapterBanner(mContext,sliderView);
                // The card takes the device width, with height equal to that width divided by 1.8,
                // cut to an int; for example 1080 pixels wide gives 1080 / 1.8 = 600 pixels high.
                view.findViewById(R.id.mcv_banner).setLayoutParams(new LinearLayout.LayoutParams(MyAppUtils.getDeviceWidth(mContext), (int) (MyAppUtils.getDeviceWidth(mContext) / 1.8)));

                sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                // With auto cycle on and a three-second scroll time, the slider moves to the next
                // banner every three seconds; cycling starts before the adapter is attached below.
                sliderView.setAutoCycleDirection(0);
                sliderView.setScrollTimeInSec(3);
                sliderView.setAutoCycle(true);
                sliderView.startAutoCycle();
                sliderView.setIndicatorRadius(5);
                sliderView.setIndicatorMargin(8);
                sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
                sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.green));
                sliderView.setIndicatorUnselectedColor( getResources().getColor(R.color.textColorGrey) );
                sliderView.setIndicatorAnimationDuration(500);
                // Items go into the adapter before setSliderAdapter attaches it, so the slider
                // first shows a full list.
                sliderAdapterExample.renewItems(sliderItemBannerArrayList);

                sliderView.setSliderAdapter(sliderAdapterExample);

                sliderView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.VISIBLE);

            }else{
                // With no entries both the slider and its card are hidden, leaving no empty space
                // on the dashboard.
                sliderView.setVisibility(View.GONE);
                view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            }

        }catch (Exception e){
            // Same hidden state as the empty case, so a parse failure looks like a response with
            // no banners.
            sliderView.setVisibility(View.GONE);
            view.findViewById(R.id.mcv_banner).setVisibility(View.GONE);
            Log.e("e-->","populateRecycler_banner-->"+e);
        }


    }

}
