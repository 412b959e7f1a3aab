/*
 * Shows a contact page whose body text is the "information" entry from the app's shared
 * preferences, slides that text and an icon into view, and wires three buttons to dial, email and
 * WhatsApp actions using contact values returned by MyAppUtils. The layout must be set before init
 * runs, because init finds every view by id.
 */
package com.vallelix.learningapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init();
    }

    /**
     * Runs once from onCreate; each findViewById assumes the id exists in activity_about_us,
     * otherwise the chained call throws a NullPointerException.
     */
    private void init(){
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tv_page_title)).setText("Contact Us");
        // A missing "information" key yields an empty string, so the body stays blank instead of
        // failing.
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_content)).setText(sharedPreferences.getString("information", ""));
        // Text slides in over 1000 ms and the icon over 1300 ms, so the icon settles 300 ms after
        // the text.
        YoYo.with(Techniques.SlideInDown).duration(1000).playOn(findViewById(R.id.tv_content));
        YoYo.with(Techniques.SlideInDown).duration(1300).playOn(findViewById(R.id.iv_icon));

        findViewById(R.id.efab_call).setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + MyAppUtils.append_plus_operator(MyAppUtils.get_call_us(getApplicationContext())) + MyAppUtils.get_call_us(getApplicationContext())));
            startActivity(intent);
        });

        findViewById(R.id.efab_mail).setOnClickListener(view -> {
            // ACTION_SENDTO with a mailto URI keeps the chooser to apps that handle email
            // addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MyAppUtils.get_mail_us(getApplicationContext())));
            startActivity(intent);
        });

        findViewById(R.id.efab_whatsapp).setOnClickListener(view -> {
            MyAppUtils.open_whatsapp_chat(getApplicationContext(), MyAppUtils.get_call_us(getApplicationContext()));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
