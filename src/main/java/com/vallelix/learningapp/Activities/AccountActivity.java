/*
 * Shows the user's profile picture and name from shared preferences and links to profile editing,
 * a privacy-policy URL, NoDataActivity, the contact page and a logout confirmation. Profile data
 * is reloaded in onResume, so values saved while EditProfileActivity was open appear on return.
 * init must run before append_userdata, because it binds the two views that append_userdata writes
 * to.
 */
package com.vallelix.learningapp.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountActivity extends AppCompatActivity {
    /**
     * Bound in init; null before then, so any use before init throws.
     */
    CircleImageView displayImageView;
    TextView tv_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        init();
        // Android calls onResume right after onCreate, so on first launch the profile loads twice.
        append_userdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        append_userdata();
    }

    public void append_userdata() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // A missing "image" key loads an empty string; the placeholder is drawn while loading.
        // skipMemoryCache(true) skips Glide's in-memory bitmap on each call, though it does not
        // turn off the disk cache.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(sharedPreferences.getString("image", ""))
                .placeholder(getResources().getDrawable(R.drawable.image_placeholder))
                .skipMemoryCache(true)
                .into(displayImageView);

        tv_user_name.setText(sharedPreferences.getString("name", ""));
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        tv_user_name = findViewById(R.id.tv_user_name);
        displayImageView = findViewById(R.id.displayImageView);

        findViewById(R.id.ll_1).setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), EditProfileActivity.class)));
        findViewById(R.id.ll_2).setOnClickListener(view -> {
            // Read at click time, so the latest stored URL is used; a missing key passes an empty
            // string to gotoLink.
            String url = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("privacy_policy", "");
            MyAppUtils.gotoLink(url, getApplicationContext());
        });
        findViewById(R.id.ll_3).setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), NoDataActivity.class)));
        findViewById(R.id.ll_4).setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), AboutUsActivity.class)));

        findViewById(R.id.ll_logout).setOnClickListener(view -> {
            // A null root is enough here, since the dialog, not a parent view, hosts the inflated
            // layout.
            View promptView = LayoutInflater.from(this).inflate(R.layout.logout_prompt, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptView);
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick Yes
            // or No.
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("Yes", (dialog, id) -> {
                        // Any exception from logout is printed and swallowed, so the activity
                        // stays open.
                        try {
                            MyAppUtils.logout(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel());
            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
