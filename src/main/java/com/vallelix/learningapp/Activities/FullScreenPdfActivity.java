/*
 * Shows the page at the url extra in a zoomable WebView with a pulsing spinner. The WebView stays
 * hidden while the page loads, and PdfWebviewClient swaps the spinner for the WebView when loading
 * finishes.
 */
package com.vallelix.learningapp.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class FullScreenPdfActivity extends AppCompatActivity {
  WebView pdfFullscreenWebview;
  ProgressBar pdfFullscreenProgressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_full_screen_pdf);
    MyAppUtils.manage_screenshot(getWindow());
    MyAppUtils.setStatusBarColorWhite(getWindow(), getApplicationContext());
    // The back control reuses the system back handling.
    findViewById(R.id.backButton).setOnClickListener(view ->{
      onBackPressed();
    });

    pdfFullscreenWebview = findViewById(R.id.pdfFullscreenWebview);
    pdfFullscreenProgressBar = findViewById(R.id.pdfFullscreenProgressBar);
    MultiplePulse multiplePulse = new MultiplePulse();
    pdfFullscreenProgressBar.setIndeterminateDrawable(multiplePulse);


    pdfFullscreenWebview.getSettings().setJavaScriptEnabled(true);
    // supportZoom only reads the setting; setSupportZoom and setBuiltInZoomControls are what
    // enable pinch zoom.
    pdfFullscreenWebview.getSettings().supportZoom();
    pdfFullscreenWebview.getSettings().setSupportZoom(true);
    pdfFullscreenWebview.getSettings().setBuiltInZoomControls(true);
    pdfFullscreenWebview.setWebViewClient(new PdfWebviewClient());
    pdfFullscreenWebview.setVisibility(View.GONE);
    pdfFullscreenProgressBar.setVisibility(View.VISIBLE);
    // The url extra must be set before this activity starts; it is loaded directly with no check.
    pdfFullscreenWebview.loadUrl(getIntent().getStringExtra("url"));
  }

  private class PdfWebviewClient extends WebViewClient {

    public PdfWebviewClient() {

    }

    long startTime = System.currentTimeMillis();

    /**
     * Reveals the page and hides the spinner when a load finishes.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
      pdfFullscreenWebview.setVisibility(View.VISIBLE);
      pdfFullscreenProgressBar.setVisibility(View.GONE);
    }
  }
}
