/*
 * Opens one study-material PDF described by a MaterialModel extra, either from a copy downloaded
 * earlier or by streaming it from its URL. init builds the local file name from the id plus the
 * trimmed title under MyAppUtils.getRootDirPath. If that file exists, it is loaded and a delete
 * button is offered; otherwise retrievePDFFromURL fetches the stream on a background thread and
 * posts it back to the main thread for the viewer. download_mat saves to that same path with
 * PRDownloader and records the item through DatabaseClient. The fields dirPath and down_file_name
 * must be set in init before any of these paths run.
 */
package com.vallelix.learningapp.Material;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FullScreenPdfActivityStudyMaterial extends AppCompatActivity {

    PDFView pdfView;
    ProgressBar progressBar;
    ImageView iv_download;
    ImageView iv_delete;
    ImageView iv_favourite;
    /**
     * Both paths start empty. If the title is null, down_file_name stays "" and the download click
     * does nothing.
     */
    String dirPath = "";
    String down_file_name = "";
    ProgressDialog progressDialog;
    String pdf_url;
    String pdf_id;
    String pdf_title;
    MaterialModel materialsModel;
    /**
     * Holds the id returned by PRDownloader.download, which the start listener uses to query and
     * pause this download.
     */
    int downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_pdf_study_material);
        init();
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        progressBar = findViewById(R.id.progressBar);
        Wave wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);

        pdfView = findViewById(R.id.pdfView);
        pdfView.computeScroll();
        pdfView.enableSwipe(true);
        // The key matches the one MaterialAdapter writes when it opens a PDF item.
        materialsModel = (MaterialModel) getIntent().getSerializableExtra("materialsModel");
        TextView tv_header_name = findViewById(R.id.tv_page_title);
        tv_header_name.setText(materialsModel.getTitle());
        iv_favourite = findViewById(R.id.iv_favourite);
        iv_favourite.setVisibility(View.GONE);
        // A favourite value of "1" selects the filled icon; any other value shows the empty one.
        if (materialsModel.getFavourite().equalsIgnoreCase("1")) {
            iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.wishlist_fill));
        } else {
            iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.wishlist_empty));
        }
        iv_favourite.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                MyAppUtils.toggle_favourites_material(this, iv_favourite, materialsModel.getId(), "material", materialsModel);
            } else {
                Toast.makeText(getApplicationContext(), MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        pdf_id = materialsModel.getId();
        pdf_title = materialsModel.getTitle();

        if (pdf_title != null) {
            // For example, id "12" with title " Notes " gives "12Notes". The same name is used for
            // the existence check, the local load, the download target and the deletion, so all of
            // them refer to one file.
            down_file_name = pdf_id + pdf_title.trim();
        }
        Log.e("down_file_name()-->", "" + down_file_name);

        pdf_url = materialsModel.getFile();
        Log.e("down_pdf_url-->", "" + pdf_url);

        try {
            // This runs inside the try, so if it throws, dirPath stays "" and the existence check
            // below looks at "/" plus the file name.
            dirPath = MyAppUtils.getRootDirPath(getApplicationContext());
            Log.e("dirPath-->", "-->" + dirPath);
            // The download database is enabled and both timeouts are 30 seconds. The downloader is
            // initialized each time this screen is created.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();
            PRDownloader.initialize(getApplicationContext(), config);

        } catch (Exception e) {
            Log.e("Exception dirPath-->", "" + e);
        }

        iv_download = findViewById(R.id.iv_download);
        iv_download.setVisibility(View.GONE);
        iv_download.setOnClickListener(view -> {
            if (!down_file_name.equals("")) {
                download_mat();
            }
        });

        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.GONE);

        // Whether this file exists decides between the local branch with delete and the network
        // branch.
        File file = new File(dirPath + "/" + down_file_name);
        if (file.exists()) {
            //Start of the Code to read the file if it presents into the folder
            fetchPDFFromDownloads();
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(view -> {
                AlertDialog alertDialog = new AlertDialog.Builder(FullScreenPdfActivityStudyMaterial.this).create();
                alertDialog.setTitle("ALERT !!");
                alertDialog.setMessage("Are you sure to delete the material :\n\n" + materialsModel.getTitle().trim() + "  ?");
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                        (dialog, which) -> {
                            dialog.dismiss();
                            return;
                        });

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                        (dialog, which) -> {
                            try {
                                // The canonical file is deleted first. If the file still exists
                                // and the URL is not empty, deleteFile is tried by name against
                                // the app's private files directory.
                                File f1 = file.getCanonicalFile();
                                f1.delete();
                                if (file.exists()) {
                                    if (!pdf_url.equalsIgnoreCase("")) {
                                        getApplicationContext().deleteFile(file.getName());
                                    }
                                }
                                Toasty.success(getApplicationContext(), "Deleted Successfully").show();
                                iv_delete.setVisibility(View.GONE);
                                // Removes the download record saved by saveToDownloadedMaterial
                                // for this id, then finishes the screen.
                                DatabaseClient.deleteDownloadedMaterial(getApplicationContext(), materialsModel.getId());
                                finish();
                            } catch (Exception ex) {
                                Log.e("Exce-->", ex.toString());
                            }


                        });

                alertDialog.show();
            });
        } else {
            retrievePDFFromURL();
            iv_download.setVisibility(View.VISIBLE);
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
        }
    }

    private void fetchPDFFromDownloads() {
        try {
            File down_fi = new File(dirPath + "/" + down_file_name);
            Log.e("down_fi pdfexst-->", "-->down_fi.getCanonicalPath()" + down_fi.getCanonicalPath());
            Log.e("down_fi pdfexst-->", "-->down_fi.length()" + down_fi.length());

            // The extension is taken from the last "." in the URL, so ".../notes.pdf" gives
            // ".pdf". Only ".pdf" or ".PDF" loads the file; ".Pdf" does not.
            String ext_pdf = pdf_url.substring(pdf_url.lastIndexOf("."));
            if (ext_pdf.equals(".pdf") || ext_pdf.equals(".PDF")) {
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
        // A one-element array lets the background lambda assign the stream to a local that must
        // stay effectively final.
        InputStream[] inputStream = {null};
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The handler is bound to the main looper because the views may only be touched on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                URL url = new URL(materialsModel.getFile());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only HTTP 200 yields a stream. Any other code or an IOException leaves it null,
                // and the viewer below is then not loaded.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream[0] = new BufferedInputStream(urlConnection.getInputStream());

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The post runs whether or not the fetch succeeded. A null stream hides the spinner
            // and shows a toast.
            handler.post(() -> {
                if (inputStream[0] == null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to load material.", Toast.LENGTH_SHORT).show();
                    return;
                }
                pdfView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                pdfView.enableSwipe(true);
                pdfView.setSwipeVertical(false);
                pdfView.enableAnnotationRendering(true);
                pdfView.fromStream(inputStream[0]).load();
                // Reports progress "0" for this material to MyAppUtils.lesson_file_progress once
                // the stream has been handed to the viewer.
                MyAppUtils.lesson_file_progress(getApplicationContext(), materialsModel.getId(), "material", "0");
            });
        });
        // shutdown lets the single queued task finish and then releases the executor's thread.
        executor.shutdown();

    }

    // call this method to handle back button press from the mobile's bottom navigation bar
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void download_mat() {
        // Downloads to dirPath/down_file_name, the path init checks, so the next visit takes the
        // local branch.
        downloadId = PRDownloader.download(pdf_url, dirPath, down_file_name)
                .build()
                .setOnStartOrResumeListener(() -> {
                    // If this id is already COMPLETED when it starts or resumes, the user is told
                    // and the download is paused; the progress dialog is still shown.
                    if (PRDownloader.getStatus(downloadId) == Status.COMPLETED) {
                        Toast.makeText(FullScreenPdfActivityStudyMaterial.this, "Already downloaded..", Toast.LENGTH_SHORT).show();
                        PRDownloader.pause(downloadId);
                    }
                    progressDialog.show();
                })
                .setOnPauseListener(() -> {
                    Toast.makeText(FullScreenPdfActivityStudyMaterial.this, "Download paused.", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                })
                .setOnCancelListener(() -> {
                    // A cancel shows the same message as a pause and closes the progress dialog.
                    Toast.makeText(FullScreenPdfActivityStudyMaterial.this, "Download paused.", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                })
                .setOnProgressListener(progress -> {
                    // The dialog text is refreshed from the current and total byte counts on each
                    // progress callback.
                    progressDialog.setMessage("Downloading " + MyAppUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e("onDownloadComplete-->", "DownloadComplete------------------------------");
                        Toast.makeText(getApplicationContext(), "Download Completed..", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // The model is wrapped in a one-element list because
                        // ConvertMaterialModelToString takes a list.
                        ArrayList<MaterialModel> productList = new ArrayList<>();
                        productList.add(materialsModel);

                        DatabaseClient.saveToDownloadedMaterial(FullScreenPdfActivityStudyMaterial.this,
                                "" + MyAppUtils.getUserID(getApplicationContext()),
                                "" + MyAppUtils.getCourseId(getApplicationContext())
                                , materialsModel.getId()
                                , DatabaseClient.ConvertMaterialModelToString(productList));

                        // Finishing closes the viewer. Reopening the item then finds the file and
                        // loads it locally.
                        finish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("down_onError-->", "-->" + error.getServerErrorMessage());
                        // cancelAll cancels every PRDownloader download, not just this one.
                        PRDownloader.cancelAll();
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                });
        Log.e("downloadId start-->", "" + downloadId);
    }

}
