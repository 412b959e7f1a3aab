/*
 * Shows a fixed no-data screen with screenshot handling and the status bar colour applied through
 * MyAppUtils. Its back button and the system Back both go through onBackPressed, which only defers
 * to the default behaviour.
 */
package com.vallelix.learningapp.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class NoDataActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
        init();
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
