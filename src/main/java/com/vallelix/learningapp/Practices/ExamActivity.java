/*
 * Shows one quiz in a WebView whose address is built from the "quiz_id" Intent extra and the
 * stored user id. onCreate must call init, initProgressBar and getTheLessonId before
 * setupQuizWebView, because that method reads webView, progressBar and quiz_id. A spinner is shown
 * before the load and hidden when the page finishes. Every back request, from the system or the
 * on-screen button, goes through a confirmation dialog that can't be dismissed, and only "Yes"
 * finishes the activity.
 */
package com.vallelix.learningapp.Practices;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.github.ybq.android.spinkit.style.Wave;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class ExamActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Read from the launching Intent; if the extra is absent this stays null and the URL gets the
     * literal segment "null".
     */
    private String quiz_id;
    private ProgressBar progressBarForVideoPlayer, progressBar;

    /**
     * Stays 0 until onCreate reads the stored id, which happens before the URL is built.
     */
    int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColorWhite(getWindow(), getApplicationContext());
        // The on-screen back button goes through onBackPressed so it gets the same confirmation
        // dialog as the system back key.
        findViewById(R.id.backButton).setOnClickListener(backView -> onBackPressed());
        init();
        userId = MyAppUtils.getUserID(getApplicationContext());
        Log.e("userId-->", userId + "");
        initProgressBar();
        getTheLessonId();
        setupQuizWebView();
    }

    private void init() {
        webView = findViewById(R.id.webView);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBonce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBonce);

        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
        Wave wanderingCubes = new Wave();
        progressBarForVideoPlayer.setIndeterminateDrawable(wanderingCubes);
    }

    private void getTheLessonId() {
        Intent intent = getIntent();
        quiz_id = intent.getStringExtra("quiz_id");
    }

    @SuppressWarnings("deprecation")
    private void setupQuizWebView() {
        // Made visible before loadUrl so the spinner covers the whole load; onPageFinished below
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //Enable Local Storage
        webView.getSettings().setDomStorageEnabled(true);

        // For example, quiz_id "12" and userId 5 give ".../quiz_mobile_web_view/12/5".
        String url = "https://learning-portal.example/home/quiz_mobile_web_view/" + quiz_id + "/" + userId;

        webView.loadUrl(url);
        Log.e("url-->", url);

        // Having a WebViewClient keeps link navigation inside this WebView, and onPageFinished is
        // the only place the spinner is hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Inflated with a null root because the dialog supplies its own container for the custom
        // view.
        View alertLayout = LayoutInflater.from(ExamActivity.this).inflate(R.layout.back_prompt_quiz, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(ExamActivity.this);

        alert.setView(alertLayout);
        // Not cancelable, so tapping outside or pressing back again can't dismiss it; the user
        // must choose Yes or No.
        alert.setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    try {
                        // finish is called directly instead of super.onBackPressed, since this
                        // override replaces the default back handling.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("No", (dialog, which) -> dialog.cancel());
        alert.create().show();
    }
}
