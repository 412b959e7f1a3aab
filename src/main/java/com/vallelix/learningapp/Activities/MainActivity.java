/*
 * Hosts the home screen: a bottom navigation bar swaps a new fragment into one frame layout for
 * each tab, and extras in the launch intent decide which tab opens first or whether the activity
 * closes at once. The role ID from MyAppUtils picks both the dashboard fragment and the title of
 * the fourth tab. back_flag is shared by the extra handling, the tab listener and onBackPressed,
 * so that Back first returns to the course tab and closes the activity on the next press. On
 * creation, any Firebase dynamic link in the launch intent is read and its referral value is saved
 * to shared preferences.
 */
package com.vallelix.learningapp.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.vallelix.learningapp.Fragments.AccountFragment;
import com.vallelix.learningapp.Fragments.CourseFragment;
import com.vallelix.learningapp.Fragments.DashFragment;
import com.vallelix.learningapp.Fragments.DashFragment_Counsellor;
import com.vallelix.learningapp.Fragments.DashFragment_Teacher;
import com.vallelix.learningapp.Fragments.FeedFragment;
import com.vallelix.learningapp.Fragments.JobFragment;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class MainActivity extends AppCompatActivity {
    /* bottom navigation view */
    BottomNavigationView bottomNavigationView;
    /**
     * 1 means the next Back press finishes the activity; 0 means Back first switches to the course
     * tab. Each tab selection and each Back press rewrites it.
     */
    int back_flag = 0;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyAppUtils.manage_screenshot(getWindow());
        // Must run before the extras are read, because the branches below call setSelectedItemId
        // on the view that init looks up and wires to navListener.
        init(); //method to declare objects

        trackRefer();

        intent = getIntent();
        // Only the first extra key found in this order is handled, and each branch acts only when
        // the extra's value equals its own key, so a matching key with any other value does
        // nothing.
        if (intent.hasExtra("sign")) {
            Log.e("sign--> ", "" + intent.getStringExtra("sign"));
            if (intent.getStringExtra("sign").equals("sign")) {
                back_flag = 1;
                bottomNavigationView.setSelectedItemId(R.id.navigation_course);
            }
        } else if (intent.hasExtra("signback")) {
            Log.e("signback--> ", "" + intent.getStringExtra("signback"));
            if (intent.getStringExtra("signback").equals("signback")) {
                finish();
            }
        } else if (intent.hasExtra("no_course")) {
            Log.e("no_course--> ", "" + intent.getStringExtra("no_course"));
            if (intent.getStringExtra("no_course").equals("no_course")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
                bottomNavigationView.setSelectedItemId(R.id.navigation_course);
            }
        } else if (intent.hasExtra("cancel")) {
            Log.e("cancel--> ", "" + intent.getStringExtra("cancel"));
            // Under "cancel", an "update" extra wins whatever its value: it opens the Play Store
            // page for this package name and then closes the activity.
            if (intent.hasExtra("update")) {
                Log.e("update--> ", "" + intent.getStringExtra("update"));
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                finish();
            } else if (intent.getStringExtra("cancel").equals("cancel")) {
                finish();
            }
        } else if (intent.hasExtra("sign_enrol")) {
            back_flag = 0;
            Log.e("sign_enrol--> ", "" + intent.getStringExtra("sign_enrol"));
            if (intent.getStringExtra("sign_enrol").equals("sign_enrol")) {
                bottomNavigationView.setSelectedItemId(R.id.navigation_my_course);
            }
        }

        // Runs after any tab selection above, so the fourth tab gets its role-based title even
        // when that tab was never selected.
        handle_menu_name();
    }

    /**
     * Maps role IDs "2", "3" and "4" to titles; any other role keeps the title defined in the menu
     * resource.
     */
    private void handle_menu_name() {
        if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_my_course).setTitle("My Course");
        } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_my_course).setTitle("My Students");
        } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("4")) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_my_course).setTitle("Dashboard");
        }
    }

    private void init() {
        /* for status bar colour */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour takes effect only because the draws-system-bar-backgrounds flag is
        // added first.
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_color_main));

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);        //for bottom navigation bar
    }

    /**
     * Each tab builds a new fragment instance, so no fragment state survives a tab switch. It
     * always returns true, which marks the item selected even when the role matches none of the
     * my-course branches; in that case the previous fragment stays shown.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = item -> {
        // the selected fragment is chosen by the item's id
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_course) {
            back_flag = 1;
            getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
        } else if (itemId == R.id.navigation_feed) {
            back_flag = 0;
            getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new FeedFragment()).commit();
        } else if (itemId == R.id.navigation_jobs) {
            back_flag = 0;
            getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new JobFragment()).commit();
        } else if (itemId == R.id.navigation_my_course) {
            back_flag = 0;
            // The title is reset first and then overwritten only for roles 3 and 4, so role 2 and
            // any unlisted role show "My Course".
            bottomNavigationView.getMenu().findItem(R.id.navigation_my_course).setTitle("My Course");
            if (MyAppUtils.getRoleID(getApplicationContext()).equals("2")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment()).commit();
            } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("3")) {
                bottomNavigationView.getMenu().findItem(R.id.navigation_my_course).setTitle("My Students");
                getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment_Teacher()).commit();
            } else if (MyAppUtils.getRoleID(getApplicationContext()).equals("4")) {
                bottomNavigationView.getMenu().findItem(R.id.navigation_my_course).setTitle("Dashboard");
                getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new DashFragment_Counsellor()).commit();
            }

        } else if (itemId == R.id.navigation_profile) {
            back_flag = 0;
            getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new AccountFragment()).commit();
        }

        return true;
    };

    /**
     * For example, on the feed tab back_flag is 0, so the first Back shows courses and sets it to
     * 1, and a second Back finishes. Because the transactions are never added to the back stack,
     * Back does not step through earlier fragments.
     */
    @Override
    public void onBackPressed() {
        if (back_flag == 1) {
            finish();
        } else {
            back_flag = 1;
            getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrameLayout, new CourseFragment()).commit();
            bottomNavigationView.setSelectedItemId(R.id.navigation_course);
        }
    }

    /**
     * The link lookup is asynchronous, and both listeners are tied to this activity, so the Task
     * API drops them once it stops.
     */
    public void trackRefer() {

        Log.e("trackRefer-->", " Tracking Started");
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, data -> {
                    // Get deep link from result (may be null if no link is found)
                    Uri deepLink = null;
                    if (data != null) {

                        deepLink = data.getLink();

                        // store the referral value that follows the last "y=" in the link
                        try {
                            String intentDetails = "" + deepLink;
                            Log.e("have deepLink", "-->" + deepLink);
                            // Keeps the text after the last "y=": a link ending "...y=AB12" stores
                            // "AB12". With no "y=" (or a null link) nothing is stored and any
                            // existing value is kept.
                            int ID = intentDetails.lastIndexOf("y=") + 2;
                            // lastIndexOf gives -1 when the marker is absent, so ID becomes 1;
                            // this return leaves only the listener lambda.
                            if (ID < 2) return;

                            String link = intentDetails.substring(ID);
                            // Each new link overwrites the earlier "ref" value; apply writes to
                            // disk in the background.
                            SharedPreferences.Editor preferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE).edit();
                            preferences.putString("ref", link);
                            preferences.apply();
                        } catch (Exception e) {
                            Log.e("Exception", "-->" + e);
                        }
                    }
                })
                .addOnFailureListener(this, e -> Log.e("Firebase Error", "getDynamicLink:onFailure", e));

    }
}
