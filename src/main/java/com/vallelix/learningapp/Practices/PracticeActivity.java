/*
 * Loads a section's practice quiz in a WebView whose address is built from the stored user id, the
 * stored course id and the "section_id" Intent extra. onCreate must call init and initProgressBar
 * before setupQuizWebView, because that method uses webView and progressBar. A spinner is shown
 * before the load and hidden when the page finishes. Every back request goes through a
 * confirmation dialog that can't be dismissed, and only "Yes" finishes the activity.
 */
package com.vallelix.learningapp.Practices;

import android.app.AlertDialog;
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
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class PracticeActivity extends AppCompatActivity {

    WebView webView;
    private ProgressBar progressBar;

    /**
     * Stays 0 until onCreate reads the stored id, which happens before the URL is built.
     */
    int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColorWhite(getWindow(), getApplicationContext());
        // The on-screen back button goes through onBackPressed so it shows the same confirmation
        // dialog as the system back key.
        findViewById(R.id.backButton).setOnClickListener(backView -> onBackPressed());
        init();
        userId = MyAppUtils.getUserID(getApplicationContext());
        Log.e("userId-->", userId + "");
        initProgressBar();
        setupQuizWebView();
    }

    private void init() {
        webView = findViewById(R.id.webView);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse doubleBonce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBonce);
    }

    @SuppressWarnings("deprecation")
    private void setupQuizWebView() {
        // Made visible before the load starts; onPageFinished is the only place that hides it.
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web database files are kept in a "databases" folder under the app's private files
        // directory.
        webView.getSettings().setDatabasePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/databases");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //Enable Local Storage
        webView.getSettings().setDomStorageEnabled(true);

        // For example, user 5, course 3 and section extra "7" give
        // ".../quiz_practice_web_view/5/3/7"; a missing section extra makes the last segment
        // "null".
        String url = "https://learning-portal.example/home/quiz_practice_web_view/" + userId + "/" + MyAppUtils.getCourseId(getApplicationContext()) + "/" + getIntent().getStringExtra("section_id");

        webView.loadUrl(url);
        Log.e("url-->", url);

        // Having a WebViewClient keeps link navigation inside this WebView, and its onPageFinished
        // hides the spinner.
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
        View alertLayout = LayoutInflater.from(PracticeActivity.this).inflate(R.layout.back_prompt_quiz, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(PracticeActivity.this);

        alert.setView(alertLayout);
        // Not cancelable, so the user must answer Yes or No. Yes calls finish directly, because
        // this override replaces the default back behavior.
        alert.setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("No", (dialog, which) -> dialog.cancel());
        alert.create().show();
    }
}
