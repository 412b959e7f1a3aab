/*
 * Shows a splash screen with a zooming logo and the app version, then after a fixed delay routes
 * the user onward. If the launching intent carries an "external_link" extra, that link opens in a
 * Custom Tab; otherwise the user goes to the main screen when logged in, the welcome screen on
 * first launch, or sign-in. The activity finishes after the delay on every path.
 */
package com.vallelix.learningapp.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class LauncherActivity extends AppCompatActivity {

    private Helpers session;
    /**
     * Used as both the logo animation's duration and the routing delay, so navigation starts as
     * the zoom ends.
     */
    public static int SPLASH_DISPLAY_LENGTH = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        //============================ Session manager ============================
        session = new Helpers(this);

        MyAppUtils.manage_screenshot(getWindow());
        //============================ Full screen ============================
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //============================ Start Animation ============================
        YoYo.with(Techniques.ZoomIn)
                .duration(SPLASH_DISPLAY_LENGTH)
                .playOn(findViewById(R.id.splash_logo));
        //============================ App version ============================
        try {
            ((TextView) findViewById(R.id.tv_app_version)).setText("Version " + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName);
        } catch (Exception e) {
            // If the package info lookup fails, the version text keeps its layout default and the
            // splash continues.
            e.printStackTrace();
        }

        // Runs once after the delay, on the thread that created the Handler.
        new Handler().postDelayed(()->{
            if(getIntent().hasExtra("external_link")) {
                Log.e("here-->", "has");
                gotoLink();
            } else {
                Log.e("here-->", "to_main");
                if (MyAppUtils.getIsLoggedIn(getApplicationContext())) {
                    Intent main_page = new Intent(LauncherActivity.this, MainActivity.class);
                    // MainActivity receives a "sign" extra only on this logged-in path.
                    main_page.putExtra("sign", "sign");
                    startActivity(main_page);
                    finish();
                } else if (session.isFirstTimeLaunch()) {
                    startActivity(new Intent(LauncherActivity.this, WelcomeActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(LauncherActivity.this, SignInActivity.class));
                    finish();
                }
            }
            // Reached after gotoLink too, so the splash closes even when an empty link opens
            // nothing.
            finish();
        }, SPLASH_DISPLAY_LENGTH);
    }

    private void gotoLink() {
        // An empty link skips the Custom Tab entirely.
        if (!getIntent().getStringExtra("external_link").equals("")) {
            Uri file_url = Uri.parse(getIntent().getStringExtra("external_link"));
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle (true);
            builder.enableUrlBarHiding();
            builder.setToolbarColor(getApplicationContext().getResources().getColor(R.color.white));
            builder.setUrlBarHidingEnabled(true);
            builder.setShareState(2);
            // When Chrome is installed the tab is pinned to Chrome's package; otherwise the system
            // picks a handler.
            if(MyAppUtils.isChromeInstalled(getApplicationContext())) {
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setData(file_url);
                // A new-task flag is required because the tab is launched from the application
                // context, not from an activity.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(getApplicationContext(), customTabsIntent.intent.getData());
            } else {
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                customTabsIntent.launchUrl(getApplicationContext(), file_url);
            }

        }
    }
}
