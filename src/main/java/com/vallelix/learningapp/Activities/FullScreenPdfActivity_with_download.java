/*
 * Shows one study material full screen, either from a local file or from a web page. init reads
 * the intent extras, sets up the views and PRDownloader, and then checks for a file named material
 * id plus trimmed title in the app's root directory. If that file exists, it is shown on the
 * device: a PDF in the PDF view, or a Word file as plain text in the web view. Otherwise the "url"
 * extra is loaded in the web view, with two progress bars. download_mat saves material_url to that
 * same file path and closes the activity once the download completes.
 */
package com.vallelix.learningapp.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Status;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.syterel.office.word.WordDocument;
import com.syterel.xml.stream.XMLStreamException;

import java.io.File;
import java.io.IOException;

public class FullScreenPdfActivity_with_download extends AppCompatActivity {

    /**
     * Both start empty, so the string joins and equals checks below do not hit null when the title
     * extra is missing or the root path lookup throws; for example, material_id "12" and title "
     * Notes.pdf " give down_file_name "12Notes.pdf".
     */
    String dirPath = "", down_file_name = "", material_url, material_id, material_title;

    FloatingActionButton fab_down;
    WebView pdfFullscreenWebview;
    PDFView pdfFullscreenFromFiles;
    ProgressBar pdfFullscreenProgressBar;

    ProgressDialog progressDialog;
    /**
     * Holds the id returned by PRDownloader.download, which the start listener uses to query that
     * download's status.
     */
    int downloadId;
    /**
     * A determinate bar driven by WebChromeClient progress, separate from
     * pdfFullscreenProgressBar, which shows the indeterminate pulse animation.
     */
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_pdf_with_download);

        init();
    }

    public void init() {
        // Created here but shown only by download_mat's start listener and updated by its progress
        // listener.
        progressDialog = new ProgressDialog(this);
        mProgressBar = findViewById(R.id.pb);
        MyAppUtils.manage_screenshot(getWindow());

        pdfFullscreenProgressBar = findViewById(R.id.pdfFullscreenProgressBar);

        pdfFullscreenWebview = findViewById(R.id.pdfFullscreenWebview);
        pdfFullscreenWebview.getSettings().setSupportZoom(true);
        pdfFullscreenWebview.getSettings().setBuiltInZoomControls(true);
        pdfFullscreenWebview.getSettings().setDisplayZoomControls(false);

        pdfFullscreenFromFiles = findViewById(R.id.pdfFullscreenFromFiles);
        // Stays hidden unless a local PDF is found below.
        pdfFullscreenFromFiles.setVisibility(View.GONE);

        MultiplePulse mDoubleBounce = new MultiplePulse();
        pdfFullscreenProgressBar.setIndeterminateDrawable(mDoubleBounce);

        pdfFullscreenWebview.getSettings().setJavaScriptEnabled(true);

        Log.e("Fullscreen full url->", "-->" + getIntent().getStringExtra("url"));

        material_id = getIntent().getStringExtra("material_id");

        material_title = getIntent().getStringExtra("material_title");
        if (material_title != null) {
            down_file_name = material_id + material_title.trim();
        }
        Log.e("down_file_name()-->", "" + down_file_name);
        material_url = getIntent().getStringExtra("material_url");
        Log.e("down_material_url-->", "" + material_url);
        try {
            // Root path lookup and downloader setup share one try, so if the lookup throws,
            // dirPath stays empty and PRDownloader is not initialized.
            dirPath = MyAppUtils.getRootDirPath(getApplicationContext());
            Log.e("dirPath-->", "-->" + dirPath);

            // Download records are kept in the database, with 30-second read and connect timeouts
            // (30000 ms).
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(30000)
                    .setConnectTimeout(30000)
                    .build();

            PRDownloader.initialize(getApplicationContext(), config);
        } catch (Exception e) {
            Log.e("Exception dirPath-->", "" + e);
        }

        fab_down = findViewById(R.id.fab_down);
        fab_down.setVisibility(View.GONE);
        // hasExtra is checked first because getStringExtra returns null for a missing key, and
        // equals on it would then throw.
        if (getIntent().hasExtra("from")) {
            Log.e("from-->", "--> " + getIntent().getStringExtra("from"));
            if (getIntent().getStringExtra("from").equals("common")) {
                fab_down.setVisibility(View.VISIBLE);
            }
        }
        fab_down.setOnClickListener(v -> {
            // No download link is opened when down_file_name was never set, that is, when no title
            // extra was passed.
            if (!down_file_name.equals("")) {
                MyAppUtils.gotoLinkDownload(material_url, FullScreenPdfActivity_with_download.this);
            }
        });

        // Whether this path is an existing regular file decides between showing local content and
        // loading the URL.
        File pdf_fi = new File(dirPath + "/" + down_file_name);
        if (pdf_fi.isFile()) {
            String fi_pat = dirPath + "/" + down_file_name;
            try {
                File down_fi = new File(fi_pat);

                Log.e("down_fi pdfexst-->", "-->down_fi.getCanonicalPath()----->" + down_fi.getCanonicalPath());
                Log.e("down_fi pdfexst-->", "-->down_fi.length()----->" + down_fi.length());

                // Content comes from disk here, so the download button and the web loading views
                // are hidden.
                fab_down.setVisibility(View.GONE);
                pdfFullscreenProgressBar.setVisibility(View.GONE);
                pdfFullscreenWebview.setVisibility(View.GONE);

                // The type matches case-insensitively, with or without a leading dot; any other
                // type leaves every content view hidden.
                String material_file_type = getIntent().getStringExtra("material_file_type");
                if (material_file_type.equalsIgnoreCase(".pdf") || material_file_type.equalsIgnoreCase("pdf")) {
                    pdfFullscreenFromFiles.setVisibility(View.VISIBLE);
                    pdfFullscreenFromFiles.canScrollHorizontally(1);
                    pdfFullscreenFromFiles.canScrollVertically(1);
                    pdfFullscreenFromFiles.enableSwipe(true);
                    pdfFullscreenFromFiles.fromFile(down_fi).load();
                } else if (material_file_type.equalsIgnoreCase(".doc") || material_file_type.equalsIgnoreCase(".docx") || material_file_type.equalsIgnoreCase("doc") || material_file_type.equalsIgnoreCase("docx")) {
                    try {
                        // Parses the Word file from its path; a parse failure raises
                        // XMLStreamException, which the user sees as a short toast.
                        WordDocument document = new WordDocument(down_fi.getPath());

                        pdfFullscreenWebview.getSettings().setJavaScriptEnabled(true);

                        // The Word text is loaded as plain text data into the web view, so no network
                        // load is involved.
                        pdfFullscreenWebview.loadDataWithBaseURL(null, String.valueOf(document.toText()), "text/plain", "UTF-8", null);
                        pdfFullscreenWebview.setVisibility(View.VISIBLE);
                    } catch (XMLStreamException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable to open this document.", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // No local copy, so the page at the "url" extra is rendered online.
            renderWebPage(getIntent().getStringExtra("url"));
        }
    }

    protected void renderWebPage(final String urlToRender) {
        // Both bars and the web view are shown before loading; each bar is hidden by a different
        // callback below.
        mProgressBar.setVisibility(View.VISIBLE);
        pdfFullscreenProgressBar.setVisibility(View.VISIBLE);
        pdfFullscreenWebview.setVisibility(View.VISIBLE);
        pdfFullscreenWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Hides the pulse spinner once loading ends; mProgressBar is hidden separately
                // when progress reaches 100.
                pdfFullscreenProgressBar.setVisibility(View.GONE);
                pdfFullscreenFromFiles.setVisibility(View.GONE);
                pdfFullscreenWebview.setVisibility(View.VISIBLE);

            }

        });
        pdfFullscreenWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress from 0 to 100, which fits the bar's range directly.
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        pdfFullscreenWebview.getSettings().setJavaScriptEnabled(true);
        pdfFullscreenWebview.loadUrl(urlToRender);
    }

    private void download_mat() {
        // Writes to dirPath/down_file_name, the same path init checks, so the file shows locally
        // on the next opening.
        downloadId = PRDownloader.download(material_url, dirPath, down_file_name)
                .build()
                .setOnStartOrResumeListener(() -> {
                    // If this download is already recorded as completed, the user is told so and
                    // it is paused; the dialog is still shown on the next line either way.
                    if (PRDownloader.getStatus(downloadId) == Status.COMPLETED) {
                        Toast.makeText(FullScreenPdfActivity_with_download.this, "Already downloaded..", Toast.LENGTH_SHORT).show();
                        PRDownloader.pause(downloadId);
                    }
                    progressDialog.show();
                }).setOnPauseListener(() -> {
            Toast.makeText(FullScreenPdfActivity_with_download.this, "Download paused.", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }).setOnCancelListener(() -> {
            // The cancel path shows the same message as the pause path and also closes the dialog.
            Toast.makeText(FullScreenPdfActivity_with_download.this, "Download paused.", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }).setOnProgressListener(progress -> {

            // The dialog message is built from the current and total byte counts by MyAppUtils.
            String total = MyAppUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes);
            progressDialog.setMessage("Downloading " + total);
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

                Log.e("onDownloadComplete-->", "DownloadComplete------------------------------");
                Toast.makeText(getApplicationContext(), "Download Completed..", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The activity closes after a successful download instead of showing the file.
                FullScreenPdfActivity_with_download.this.finish();
            }

            @Override
            public void onError(com.downloader.Error error) {
                Log.e("down_onError-->", "-->" + error.getServerErrorMessage());
                // cancelAll stops every PRDownloader download, not only this one, before the
                // dialog is closed.
                PRDownloader.cancelAll();
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });

        Log.e("downloadId start-->", "-->" + downloadId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View parameter, so it can serve as a layout onClick handler that runs the normal
     * back behaviour.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    private class PdfWebviewClient extends WebViewClient {

        /**
         * Set when this client object is constructed, so it measures time from creation rather
         * than from page start.
         */
        long startTime = System.currentTimeMillis();

        @Override
        public void onPageFinished(WebView view, String url) {
            long finishTime = System.currentTimeMillis();
            // Whole seconds come from integer division: 2999 ms gives 2, which is below 3 and
            // reloads the URL, while 3000 ms gives 3 and does not.
            long delta = finishTime - startTime;
            // Reload the page when it finished within 3 seconds of creation
            if ((delta / 1000) < 3) {
                FullScreenPdfActivity_with_download.this.pdfFullscreenWebview.loadUrl(getIntent().getStringExtra("url"));
            }

            // Runs whether or not a reload was started, so the web view is shown after each page
            // finish.
            pdfFullscreenProgressBar.setVisibility(View.GONE);
            pdfFullscreenFromFiles.setVisibility(View.GONE);
            pdfFullscreenWebview.setVisibility(View.VISIBLE);

        }

    }
}
