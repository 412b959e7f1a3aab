/*
 * Shows the files listed in the "ja_file_urls" intent extra one at a time: images go into a
 * zoomable ImageView through Glide and PDFs into a WebView through an online viewer, with previous
 * and next buttons stepping an index. init binds the views and the download button, then get__data
 * parses the extra, sets the button states and calls set_current_data, which both buttons call
 * again after moving currentPosition. The current item's type and URL are kept in fields so
 * downloadMaterial can enqueue that file with DownloadManager, after a storage permission request
 * on older Android versions.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.zolad.zoominimageview.ZoomInImageViewAttacher;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenSliderViewActivity extends AppCompatActivity {

    Button btn_prev, btn_next;
    ImageButton downloadBtn;
    JSONArray jsonArray = new JSONArray();
    JSONObject currentItem = new JSONObject();
    ImageView iv_image;
    ProgressBar pDialog;
    TextView tv_progress;
    /**
     * Counts onPageStarted callbacks across all PDFs shown; it is never reset, so once any page
     * has started loading, onPageFinished skips its reload branch for every later PDF.
     */
    int startedPages = 0;
    /**
     * Number of entries in the parsed array; it stays 0 when the extra cannot be parsed.
     */
    int itemCount;
    int currentPosition;
    WebView webView;
    /**
     * Set by set_current_data and read by downloadMaterial to pick the MIME type and the saved
     * file name.
     */
    String currentFileType;
    String currentFileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_slider_view);

        init();
    }

    /**
     * Reads the item at currentPosition, records its file_type and file for downloads, and shows
     * the matching view; types other than image and pdf leave both views as they were. The
     * progress widgets are hidden first so a previous PDF's progress does not stay on screen.
     */
    private void set_current_data() {
        Log.e("here-->", "set_current_data----------------------------c");
        pDialog.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);

        if (currentPosition <= itemCount) {
            try {
                currentItem = jsonArray.getJSONObject(currentPosition);
                Log.e("jo_item", "--->" + currentItem);
                currentFileType = currentItem.getString("file_type");
                currentFileUrl= currentItem.getString("file");


                if (currentItem.getString("file_type").equals("image")) {
                    iv_image.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    // asBitmap loads a still bitmap, so an animated image shows only its first
                    // frame.
                    Glide
                            .with(FullScreenSliderViewActivity.this)
                            .asBitmap()
                            .load(currentItem.getString("file"))
                            .into(iv_image);
                } else if (currentItem.getString("file_type").equals("pdf")) {
                    iv_image.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    pdfOpenWebView(currentItem.optString("file"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once from init after the views are bound, because it sets button visibility and
     * registers listeners on those buttons.
     */
    private void get__data() {
        Log.e("here-->", "get__data----------------------------b");
        try {
            // The extra must be a JSON array of objects with file_type and file keys; a missing or
            // malformed extra is caught and leaves itemCount at 0.
            jsonArray = new JSONArray(getIntent().getStringExtra("ja_file_urls"));
            itemCount = jsonArray.length() ;
            currentPosition = 0;
            Log.e("dma_size", "--->" + itemCount);
            Log.e("jsonArray", "--->" + jsonArray);
        } catch (Exception e) {
                e.printStackTrace();
        }
        // With nothing to show there is nothing to download, so the button is hidden.
        if (itemCount <= 0) {
            downloadBtn.setVisibility(View.GONE);
        }

        currentPosition = 0;

        // The first item has no predecessor. Next is hidden when the list has zero items (position
        // 0 equals count 0) or exactly one item.
        btn_prev.setVisibility(View.INVISIBLE);
        if (currentPosition == itemCount) {
            btn_next.setVisibility(View.INVISIBLE);
        }
        if (1 == itemCount) {
            btn_next.setVisibility(View.INVISIBLE);
        }
        set_current_data();

        btn_prev.setOnClickListener(view -> {
            Log.e("cp", "--->" + currentPosition);
            // Stepping back from index 2 to 1 keeps prev visible, and reaching 0 hides it; next is
            // re-shown because any earlier item has a successor.
            if (currentPosition > 0) {
                currentPosition--;
                if (currentPosition == 0) {
                    btn_prev.setVisibility(View.INVISIBLE);
                } else {
                    btn_prev.setVisibility(View.VISIBLE);
                }
                set_current_data();
                btn_next.setVisibility(View.VISIBLE);
            }
        });

        btn_next.setOnClickListener(view -> {
            Log.e("cp", "--->" + currentPosition);
            // With itemCount 3, moving from index 1 to 2 gives 2 + 1 == 3, so next is hidden on
            // the last item; prev is shown because any index of 1 or more has a predecessor.
            if (currentPosition < itemCount) {
                currentPosition++;
                set_current_data();
                if ((currentPosition + 1) == itemCount) {
                    btn_next.setVisibility(View.INVISIBLE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                }
                btn_prev.setVisibility(View.VISIBLE);
            }
        });

    }

    private void init() {
        Log.e("here-->", "init----------------------------a");
        MyAppUtils.manage_screenshot(getWindow());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        iv_image = findViewById(R.id.iv_image);

        // Adds pinch zoom to the image view, which starts hidden until set_current_data shows an
        // image.
        ZoomInImageViewAttacher imageViewAttacher = new ZoomInImageViewAttacher();
        imageViewAttacher.attachImageView(iv_image);
        iv_image.setVisibility(View.GONE);

        pDialog = findViewById(R.id.progressbar);
        tv_progress = findViewById(R.id.tv_progress);
        webView = findViewById(R.id.webView);
        webView.setVisibility(View.GONE);
        // Read once here and captured by the click listener below.
        int currentVersion = Build.VERSION.SDK_INT;
        downloadBtn = findViewById(R.id.downloadMaterialBtn);
        downloadBtn.setOnClickListener((view)->{
            // On API 32 and above the download starts directly, without asking for
            // WRITE_EXTERNAL_STORAGE.
            if (currentVersion >31) {
                downloadMaterial();
            }
            // Up to API 31 the storage permission is needed
            else {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadMaterial();
                }
                else {
                    // Permission is not granted
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1); // '1' is the request code
                }
            }
        });
        get__data();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code 1 sent by the download button. A grant starts the pending
        // download, while a denial or an empty result shows a toast and closes the activity.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadMaterial();
            } else {
                // Permission was denied
                Toast.makeText(this, "Permission denied. Cannot download image.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Works on the current item's URL. The file name is the last path segment, so a URL ending in
     * /docs/a.pdf saves as a.pdf. DownloadManager performs the transfer itself after enqueue, and
     * only a malformed URL is caught here.
     */
    private void downloadMaterial() {
        URL url = null;

        try {
            // Building a URL first means a malformed address throws MalformedURLException before
            // any request is created.
            url = new URL(currentFileUrl);

            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url + ""));
            String [] split = currentFileUrl.split("/");
            String fileName = split[split.length -1];
            if (currentFileType .equals("image")){
                request.setMimeType("image/*");
            }
            else if (currentFileType.equals("pdf")){
                request.setMimeType("application/pdf");
            }

            // Check if the directory exists, if not, create it
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Acme");
            // Creates the Downloads subfolder if it is absent; a false result from mkdirs is not
            // treated as an error, and the request is still enqueued.
            if (!directory.exists()) {
                boolean res = directory.mkdirs();

                if (res) {
                    Log.d("File Download", "Directory created successfully");
                }

            }

            request.setTitle(MyAppUtils.getApplicationName(getApplicationContext()) + " " + fileName);
            request.allowScanningByMediaScanner();
            request.setAllowedOverMetered(true);

            // The notification shows during the download and stays after it completes.
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Save under the public Downloads directory, in a folder named after the app
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS , MyAppUtils.getApplicationName(getApplicationContext()) + "/" + fileName);

            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(this, "File Downloading..", Toast.LENGTH_SHORT).show();
        } catch (MalformedURLException mBaseUrl) {
            mBaseUrl.printStackTrace();
        }

    }

    /**
     * Cache and history are cleared before each load, and the WebView is reconfigured for every
     * PDF shown. The file URL is encoded before it is appended to the viewer URL.
     */
    private void pdfOpenWebView(String passed_url) {
        // Called for each PDF item. JavaScript is enabled because the embedded viewer page needs
        // it, and wide viewport with overview mode fits the page to the screen width.
        Log.e("here-->", "pdfOpenWebView----------------------------d");
        tv_progress.setText("0%\nPlease wait..");
        tv_progress.setVisibility(View.VISIBLE);
        webView.invalidate();
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // A new client is set for every PDF and replaces the previous one; its callbacks use
        // passed_url from this call.
        webView.setWebViewClient(new WebViewClient() {
            // Hides the WebView while a page loads, shows the progress widgets and counts the
            // start in startedPages.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("here-->", "onPageStarted----------------------------a");
                super.onPageStarted(view, url, favicon);
                pDialog.setVisibility(View.VISIBLE);
                tv_progress.setText("0%\nPlease wait..");
                tv_progress.setVisibility(View.VISIBLE);
                startedPages++;
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("here-->", "onReceivedError----------------------------a");
                Log.e("errorCode", "--->" + errorCode);
                Log.e("description", "--->" + description);
                Log.e("failingUrl", "--->" + failingUrl);
            }

            // If no start has been counted, the viewer URL is loaded again. Otherwise the progress
            // widgets are hidden and the WebView is revealed, undoing the hide done in
            // onPageStarted.
            public void onPageFinished(WebView view, String url) {
                Log.e("here-->", "onPageFinished----------------------------a");
                super.onPageFinished(view, url);
                // Reload through the viewer if no page load has started yet
                if (startedPages < 1) {
                    tv_progress.setText("0%\nPlease wait..");
                    tv_progress.setVisibility(View.VISIBLE);
                    Log.e("here-->", "onPageFinished----------------------------t");
                    webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(passed_url, ":/"));
                } else {
                    pDialog.setVisibility(View.GONE);
                    tv_progress.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100 and is mirrored in both the bar and the text; at 100 the
            // widgets are hidden here as well as in onPageFinished.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (pDialog != null) {
                    pDialog.setProgress(progress);
                    tv_progress.setText(progress + "%\nPlease wait..");
                    if (progress == 100) {
                        pDialog.setVisibility(View.GONE);
                        tv_progress.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Uri.encode with ":/" allowed keeps those characters and percent-encodes the rest, so a
        // space becomes %20 and a ? or & in the file URL cannot break the viewer's query string.
        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(passed_url, ":/"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here makes the back key close the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // this will come when back key is pressed.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the superclass back handling directly, so the WebView cleanup in this class's
     * onBackPressed does not run on this path.
     */
    public void handleBackButton(View v) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cache and history clearing runs after the superclass back handling; any failure is only
        // printed.
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the WebView cleanup so it also happens when the activity ends without onBackPressed,
     * for example through finish after a denied permission.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
