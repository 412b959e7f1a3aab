/*
 * Shows a list of lesson files, passed in as a JSON array string extra, one at a time full screen
 * with previous and next buttons, and lets the user download the file on screen. onCreate calls
 * init, which looks up the views and wires the download button, then get__data parses the array
 * and wires navigation, and set_current_data renders the item at index cp. Images go into a
 * zoomable ImageView through Glide, while PDFs load in a WebView through an online viewer page
 * whose progress drives a progress bar and text. The shown file's URL and type are kept in fields
 * so the download button acts on the item currently displayed.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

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

public class FullScreenSliderViewActivityLessons extends AppCompatActivity {

    Button btn_prev, btn_next;

    /**
     * cp is the zero-based index of the shown item in jsonArray and dma_size is the array length;
     * the previous and next handlers change cp and compare it against dma_size.
     */
    int cp, dma_size;

    WebView webView;

    ImageView iv_image;

    ProgressBar pDialog;

    TextView tv_progress;

    ImageButton downloadBtn;

    /**
     * Starts as an empty array, so a failed parse in get__data leaves a zero-length array instead
     * of null.
     */
    JSONArray jsonArray = new JSONArray();

    JSONObject jo_item = new JSONObject();

    /**
     * Written by set_current_data before the item is rendered and read by downloadMaterial, so a
     * download always targets the last item read.
     */
    String currentFileUrl;
    String currentFileType;

    /**
     * Counts onPageStarted calls across every PDF load in this activity and is never reset, so
     * once any page load has started, onPageFinished always takes its show-the-page branch.
     */
    int t = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_slider_view);

        init();
    }

    private void set_current_data() {
        Log.e("here-->", "set_current_data----------------------------c");
        pDialog.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
        // With an empty list dma_size is 0, so nothing is rendered and both content views stay
        // hidden as init left them.
        if (cp < dma_size) {
            try {
                jo_item = jsonArray.getJSONObject(cp);
                Log.e("jo_item", "--->" + jo_item);

                // Stored before the type branches, so a file_type other than "image" or "pdf"
                // still updates the download target while the previously shown view stays as it
                // was.
                currentFileType = jo_item.getString("file_type");
                currentFileUrl = jo_item.getString("file");

                if (jo_item.getString("file_type").equals("image")) {
                    iv_image.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    Glide.with(this).asBitmap().load(jo_item.getString("file")).into(iv_image);
                } else if (jo_item.getString("file_type").equals("pdf")) {
                    iv_image.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    pdfOpenWebView(jo_item.optString("file"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void get__data() {
        Log.e("here-->", "get__data----------------------------b");

        try {
            // A missing or malformed extra throws here, is only logged, and leaves dma_size at 0.
            jsonArray = new JSONArray(getIntent().getStringExtra("ja_file_urls"));
            dma_size = jsonArray.length();
            Log.e("dma_size", "--->" + dma_size);
            Log.e("jsonArray", "--->" + jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dma_size <= 0) {
            downloadBtn.setVisibility(View.GONE);
        }

        cp = 0;

        // Index 0 has nothing before it; the next button is hidden below when the list has zero or
        // one item.
        btn_prev.setVisibility(View.INVISIBLE);

        if (cp == dma_size) {
            btn_next.setVisibility(View.INVISIBLE);
        }
        if (1 == dma_size) {
            btn_next.setVisibility(View.INVISIBLE);
        }

        set_current_data();

        // Moving back always leaves an item after the new position, so next is reshown; previous
        // hides itself when the move lands on index 0, for example going from cp 1 to cp 0.
        btn_prev.setOnClickListener(v -> {
            Log.e("cp", "--->" + cp);
            if (cp > 0) {
                if ((0 == cp - 1)) {
                    btn_prev.setVisibility(View.INVISIBLE);
                } else {
                    btn_prev.setVisibility(View.VISIBLE);
                }
                cp--;
                set_current_data();
                btn_next.setVisibility(View.VISIBLE);
            }
        });

        // With 3 items, the first tap moves cp from 0 to 1 and keeps next visible because 2 is not
        // 3; the second moves to 2, where 2 + 1 equals 3 and next is hidden.
        btn_next.setOnClickListener(v -> {
            Log.e("cp", "--->" + cp);
            if (cp < dma_size) {
                cp++;
                set_current_data();
                if ((cp + 1) == dma_size) {
                    btn_next.setVisibility(View.INVISIBLE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                }
                btn_prev.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Views must be looked up before get__data runs, because get__data and set_current_data change
     * their visibility at once.
     */
    private void init() {
        Log.e("here-->", "init----------------------------a");
        MyAppUtils.manage_screenshot(getWindow());

        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);

        iv_image = findViewById(R.id.iv_image);
        new ZoomInImageViewAttacher().attachImageView(iv_image);
        iv_image.setVisibility(View.GONE);

        pDialog = findViewById(R.id.progressbar);
        tv_progress = findViewById(R.id.tv_progress);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.GONE);

        int SDK_INT = Build.VERSION.SDK_INT;

        downloadBtn = findViewById(R.id.downloadMaterialBtn);

        downloadBtn.setOnClickListener(v -> {
            // On API levels above 31 the download starts straight away; below that,
            // WRITE_EXTERNAL_STORAGE is checked and, if not granted, requested with request code
            // 1, which onRequestPermissionsResult handles.
            if (SDK_INT > 31) {
                downloadMaterial();
            } else {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadMaterial();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        get__data();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant starts the download for whatever item is shown when the result arrives; a denial
        // or an empty result shows a toast and closes the activity.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadMaterial();
            } else {
                Toast.makeText(this, "Permission denied. Cannot download image.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void downloadMaterial() {
        try {
            URL url = new URL(currentFileUrl);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url + ""));

            String[] lastSegments = currentFileUrl.split("/");
            String filenameAndExtension = lastSegments[lastSegments.length - 1];

            if (currentFileType.equals("image")) {
                request.setMimeType("image/*");
            } else if (currentFileType.equals("pdf")) {
                request.setMimeType("application/pdf");
            }

            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Lessons");
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    Log.d("File Download", "Directory created successfully");
                }
            }

            // For that example the notification title is the app name followed by " notes.pdf" and
            // the file lands in Downloads under a folder named after the app.
            request.setTitle(MyAppUtils.getApplicationName(getApplicationContext()) + " " + filenameAndExtension);
            request.allowScanningByMediaScanner();
            request.setAllowedOverMetered(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, MyAppUtils.getApplicationName(getApplicationContext()) + "/" + filenameAndExtension);

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue hands the transfer to the system download service and returns at once, so
            // the toast only reports that the download was queued.
            manager.enqueue(request);

            Toast.makeText(this, "File Downloading..", Toast.LENGTH_SHORT).show();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the PDF through the embedded Google Drive viewer, with fileUrl encoded and appended
     * after "url=".
     */
    private void pdfOpenWebView(String fileUrl) {
        Log.e("here-->", "pdfOpenWebView----------------------------d");
        // Shown before any WebView callback fires, so the user sees feedback while the viewer page
        // is requested.
        tv_progress.setText("0%\nPlease wait..");
        tv_progress.setVisibility(View.VISIBLE);
        webView.invalidate();
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("here-->", "onPageStarted----------------------------a");
                super.onPageStarted(view, url, favicon);
                pDialog.setVisibility(View.VISIBLE);
                tv_progress.setText("0%\nPlease wait..");
                tv_progress.setVisibility(View.VISIBLE);
                t = t + 1;
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("here-->", "onReceivedError----------------------------a");
                Log.e("errorCode", "--->" + errorCode);
                Log.e("description", "--->" + description);
                Log.e("failingUrl", "--->" + failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("here-->", "onPageFinished----------------------------a");
                super.onPageFinished(view, url);

                // Load the viewer again if no page load has started yet
                if (t < 1) {
                    tv_progress.setText("0%\nPlease wait..");
                    tv_progress.setVisibility(View.VISIBLE);
                    Log.e("here-->", "onPageFinished----------------------------t");
                    webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(fileUrl, ":/"));
                } else {
                    // Any finished load after a page start reveals the WebView and hides both
                    // progress indicators.
                    pDialog.setVisibility(View.GONE);
                    tv_progress.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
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

        // Uri.encode keeps ":" and "/" as they are but escapes characters such as "?" and "&", so
        // the file URL's own query stays inside the viewer's url parameter.
        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(fileUrl, ":/"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FullScreenSliderViewActivityLessons.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Clears the WebView cache and history after the superclass has handled the back
            // press; failures are only logged.
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Repeats the cache and history clearing on destroy, since the activity can end
            // without a back press.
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
