/*
 * Shows one current-affairs PDF full screen, from a saved copy when one exists and otherwise
 * fetched over HTTP into memory on a background thread. init reads the CurrentAffairsModel from
 * the intent and builds the local file name from id plus trimmed title. It then configures
 * PRDownloader and picks either fetchPDFFromDownloads plus a delete action, or retrievePDFFromURL.
 * download_mat saves the file through PRDownloader and stores the model in DatabaseClient; the
 * delete action removes the file and that record, then closes the screen. dirPath and
 * down_file_name are shared by every path and must match for a saved copy to be found.
 */
package com.vallelix.learningapp.CurrentAffairs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Status;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.ybq.android.spinkit.style.Wave;
import com.vallelix.learningapp.MyDownloads.DatabaseClient;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FullScreenCurrentAffairs extends AppCompatActivity {

    PDFView pdfView;
    ProgressBar progressBar;
    CurrentAffairsModel currentAffairsModel;
    /**
     * dirPath and down_file_name start empty, so a failed getRootDirPath or a null title leaves
     * them "" rather than null; pdf_id, pdf_title and pdf_url are filled in init.
     */
    String dirPath = "", down_file_name = "", pdf_id, pdf_title, pdf_url;
    ProgressDialog progressDialog;
    ImageView iv_download, iv_delete;
    /**
     * Holds the id returned by PRDownloader.download so the start listener can query that
     * download's status.
     */
    int downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_current_affairs);
        init();
    }

    private void init() {

        MyAppUtils.manage_screenshot(getWindow());

        findViewById(R.id.backButton).setOnClickListener((View.OnClickListener) v -> {
            onBackPressed();
        });

        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        progressBar = findViewById(R.id.progressBar);
        Wave wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);

        pdfView = findViewById(R.id.pdfView);
        pdfView.computeScroll();
        pdfView.enableSwipe(true);

        // The caller must pass a CurrentAffairsModel under "currentAffairsModel"; its title is
        // read on the next lines with no null check on the model.
        currentAffairsModel = (CurrentAffairsModel) getIntent().getSerializableExtra("currentAffairsModel");

        TextView tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_title.setText(currentAffairsModel.getTitle());

        pdf_id = currentAffairsModel.getId();
        pdf_title = currentAffairsModel.getTitle();
        if (pdf_title != null) {
            // Example: id "12" and title " Weekly " give "12Weekly", the name download_mat writes
            // under and the existence check below looks for; a null title leaves the name "".
            down_file_name = pdf_id + pdf_title.trim();
        }
        Log.e("down_file_name()-->", "" + down_file_name);
        pdf_url = currentAffairsModel.getFile();
        Log.e("down_pdf_url-->", "" + pdf_url);

        try {
            dirPath = MyAppUtils.getRootDirPath(getApplicationContext());
            Log.e("dirPath-->", "-->" + dirPath);
            //Configuring PRDownloader
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(30000)
                    .setConnectTimeout(30000)
                    .build();
            // PRDownloader must be initialized before download_mat runs; any exception here,
            // including from getRootDirPath, is only logged and can leave dirPath "".
            PRDownloader.initialize(getApplicationContext(), config);
        } catch (Exception e) {
            Log.e("Exception dirPath-->", "" + e);
        }

        iv_download = findViewById(R.id.iv_download);
        iv_download.setVisibility(View.GONE);
        iv_download.setOnClickListener((View.OnClickListener) v -> {
            // An empty file name (null title) makes the tap do nothing.
            if (!down_file_name.equals("")) download_mat();
        });

        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.GONE);

        // Whether this saved copy exists decides the branch: show it locally with a delete option,
        // or stream it from pdf_url.
        File file = new File(dirPath + "/" + down_file_name);

        if (file.exists()) {
            fetchPDFFromDownloads();
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.VISIBLE);

            iv_delete.setOnClickListener((View.OnClickListener) v -> {
                AlertDialog dialog = new AlertDialog.Builder(FullScreenCurrentAffairs.this).create();
                dialog.setTitle("ALERT !!");
                dialog.setMessage("Are you sure to delete the material :\n\n" + currentAffairsModel.getTitle().trim() + "  ?");
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog1, which) -> dialog1.dismiss());
                // Yes deletes the file by its canonical path, then removes the DownloadedMaterial
                // record and closes the screen; any exception is only logged and the screen stays
                // open.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog1, which) -> {
                    try {
                        file.getCanonicalFile().delete();
                        // If the file is still present and pdf_url is not empty, a second attempt
                        // uses Context.deleteFile with the bare file name, which acts on the app's
                        // private files directory.
                        if (file.exists() && (!pdf_url.equalsIgnoreCase(""))) {
                            getApplicationContext().deleteFile(file.getName());
                        }
                        Toasty.success(getApplicationContext(), "Deleted Successfully").show();
                        iv_delete.setVisibility(View.GONE);
                        DatabaseClient.deleteDownloadedMaterial(getApplicationContext(), currentAffairsModel.getId());
                        finish();
                    } catch (Exception e) {
                        Log.e("Exce-->", e.toString());
                    }
                });
                dialog.show();
            });
        } else {
            retrievePDFFromURL();
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
        }
    }


    private void fetchPDFFromDownloads() {
        //exixting pdf
        try {
            File down_fi = new File(dirPath + "/" + down_file_name);
            Log.e("down_fi pdfexst-->", "-->down_fi.getCanonicalPath()" + down_fi.getCanonicalPath());
            Log.e("down_fi pdfexst-->", "-->down_fi.length()" + down_fi.length());
            // The extension comes from pdf_url, not from the saved file: everything from the last
            // "." on, so ".../notes.pdf" gives ".pdf". Only ".pdf" or ".PDF" loads the view; any
            // other ending leaves it blank.
            String down_fi_s = pdf_url.substring(pdf_url.lastIndexOf("."));
            if (down_fi_s.equals(".pdf") || down_fi_s.equals(".PDF")) {
                pdfView.setVisibility(View.VISIBLE);
                pdfView.canScrollHorizontally(1);
                pdfView.canScrollVertically(1);
                pdfView.enableSwipe(true);
                pdfView.fromFile(down_fi).load();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void retrievePDFFromURL() {
        progressBar.setVisibility(View.VISIBLE);
        // A one-element array lets the background lambda hand the stream to the main-thread
        // lambda, since captured locals must be effectively final.
        InputStream[] input = {null};

        // Each call makes its own single-thread executor; shutdown right after execute lets the
        // queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(currentAffairsModel.getFile());
                urlConnection = (HttpURLConnection) url.openConnection();

                // Only HTTP 200 reads the body; any other code or an IOException leaves input[0]
                // null, which the posted block reports as "Unable to load the file".
                if (urlConnection.getResponseCode() == 200) {
                    // response is success.
                    try (InputStream in = new BufferedInputStream(urlConnection.getInputStream())) {
                        // The whole body is copied into memory in 8 KB chunks so the resulting
                        // ByteArrayInputStream stays readable after the connection is disconnected
                        // in finally.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        input[0] = new ByteArrayInputStream(out.toByteArray());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Views may only be touched on the main thread, so the result is posted to the main
            // looper.
            handler.post(() -> {
                if (input[0] == null) {
                    progressBar.setVisibility(View.GONE);
                    Toasty.error(getApplicationContext(), "Unable to load the file").show();
                    return;
                }
                // COMPLETED
                pdfView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                pdfView.enableSwipe(true);
                pdfView.setSwipeVertical(false);
                pdfView.enableAnnotationRendering(true);
                pdfView.fromStream(input[0]).load();

                // Progress for this item is reported only after a successful load, never on the
                // error path.
                MyAppUtils.lesson_file_progress(getApplicationContext(), currentAffairsModel.getId(), "material", "0");
            });
        });
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void download_mat() {
        // PRDownloader writes pdf_url to dirPath/down_file_name, the same path init checks, so the
        // next opening of this item takes the local branch.
        downloadId = PRDownloader.download(pdf_url, dirPath, down_file_name)
                .build()
                .setOnStartOrResumeListener(() -> {
                    // For a download already marked COMPLETED, the toast appears and a pause is
                    // requested; the dialog is still shown here and is cancelled by the pause
                    // listener when that fires.
                    if (PRDownloader.getStatus(downloadId) == Status.COMPLETED) {
                        Toast.makeText(FullScreenCurrentAffairs.this, "Already downloaded..", Toast.LENGTH_SHORT).show();
                        // already completed
                        PRDownloader.pause(downloadId);
                    }
                    progressDialog.show();
                })
                .setOnPauseListener(() -> {
                    Toast.makeText(FullScreenCurrentAffairs.this, "Download paused.", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                })
                .setOnCancelListener(() -> {
                    // A cancelled download shows the same "Download paused." text as a paused one.
                    Toast.makeText(FullScreenCurrentAffairs.this, "Download paused.", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                })
                .setOnProgressListener(progress -> {
                    // currentBytes and totalBytes are formatted by getProgressDisplayLine into the
                    // dialog message on each progress update.
                    progressDialog.setMessage("Downloading " + MyAppUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e("onDownloadComplete-->", "DownloadComplete------------------------------");
                        Toast.makeText(getApplicationContext(), "Download Completed..", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing())
                            progressDialog.cancel();

                        // The model goes in a one-item list, the form passed to
                        // ConvertCurrentAffairsModelToString, and is stored as a string keyed by
                        // user id, course id and item id.
                        ArrayList<CurrentAffairsModel> dataModels = new ArrayList<CurrentAffairsModel>();
                        dataModels.add(currentAffairsModel);

                        // saving model as string in sql
                        DatabaseClient.saveToDownloadedMaterial(
                                com.vallelix.learningapp.CurrentAffairs.FullScreenCurrentAffairs.this,
                                "" + MyAppUtils.getUserID(getApplicationContext()),
                                "" + MyAppUtils.getCourseId(getApplicationContext()),
                                currentAffairsModel.getId(),
                                DatabaseClient.ConvertCurrentAffairsModelToString(dataModels));

                        finish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("down_onError-->", "-->" + error.getServerErrorMessage());
                        // cancelAll stops every PRDownloader download, not only this one; the
                        // screen stays open after an error.
                        PRDownloader.cancelAll();
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }

                });
        Log.e("downloadId start-->", "" + downloadId);
    }
}
