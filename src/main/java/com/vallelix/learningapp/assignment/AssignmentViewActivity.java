/*
 * Shows one assignment passed in through the intent and renders its file, either as a zoomable
 * image or as a PDF downloaded over HTTP. For users whose role id is "2", it also lets them pick
 * up to five gallery files or take a photo, and uploads them as answers. onCreate sets up the
 * shared picker before building the views. The submit button checks storage and camera permission
 * before it opens the source dialog. Picker and camera results both arrive in onActivityResult,
 * which rebuilds the shared parts list through prepareFilePart and hands it to
 * upload_assignment_multiple for one multipart Retrofit request, covered by a progress dialog.
 */
package com.vallelix.learningapp.assignment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.ybq.android.spinkit.style.Wave;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.Activities.FullScreenPdfActivity;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.FileUtils;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.assignment.myuploads.MyUploadNewActivity;
import com.sandrios.sandriosCamera.internal.SandriosCamera;
import com.sandrios.sandriosCamera.internal.ui.model.Media;
import com.zolad.zoominimageview.ZoomInImageViewAttacher;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.mingxi.mediapicker.MXMediaPicker;
import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class AssignmentViewActivity extends AppCompatActivity {
    AssignmentModel assignmentModel;
    Button submit_answer,view_solution;
    Button my_uploads;
    ImageView imageView;
    PDFView pdfView;
    /**
     * url holds the assignment's file location and selects how it is displayed. assignment_id
     * stays "0" until init copies the model's id, and it is sent as the id field of every upload.
     */
    String url = "",assignment_id="0";
    /**
     * Request code for the gallery picker; onActivityResult matches it to tell picker results from
     * camera results.
     */
    private static final int REQ_CODE = 1;
    MXMediaPicker picker;
    PickerConfig pickerConfig;
    /**
     * Multipart file parts for the next upload. Each picker or camera result replaces this with a
     * new list, so an upload never carries files from an earlier choice.
     */
    List<MultipartBody.Part> parts;
    /**
     * Request code for the combined storage and camera permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 2342;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_view);
        // The picker is configured before init, so its config is already in place when the gallery
        // option is first tapped.
        init_file_picker();
        init();
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());

        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_page_title)).setText("Assignments");
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        progressBar =  findViewById(R.id.progressBar);
        // A Wave drawable replaces the default indeterminate animation; the bar stays hidden until
        // a PDF download starts.
        Wave wa = new Wave();
        progressBar.setIndeterminateDrawable(wa);
        progressBar.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        // A cancelable dialog can be closed with back during an upload, which is why both upload
        // callbacks check isShowing before cancelling it.
        progressDialog.setCancelable(true);

        pdfView =  findViewById(R.id.pdfView);
        pdfView.computeScroll();
        pdfView.canScrollHorizontally(1);
        pdfView.setVisibility(View.GONE);

        imageView =  findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);

        // The model arrives serialized under the "dma" extra, and init reads the title,
        // description, id, file and solution from it, so opening this screen requires that extra.
        assignmentModel = (com.vallelix.learningapp.assignment.AssignmentModel) getIntent().getSerializableExtra("dma");
        ((TextView)findViewById(R.id.title)).setText(assignmentModel.getTitle());
        ((TextView)findViewById(R.id.description)).setText(assignmentModel.getDescription());

        assignment_id = assignmentModel.getId();
        Log.e("assignment_id intent-->", "" + assignment_id);

        url = assignmentModel.getFile();
        Log.e("url intent-->", "" + url);

        submit_answer =  findViewById(R.id.submit_answer);
        my_uploads =  findViewById(R.id.my_uploads);

        // Only role id "2" gets the submit and my-uploads buttons; for every other role both stay
        // hidden.
        if(MyAppUtils.getRoleID(getApplicationContext()).equals("2")){
            my_uploads.setVisibility(View.VISIBLE);
            my_uploads.setOnClickListener(view->{
                Intent intent = new Intent(getApplicationContext(), MyUploadNewActivity.class);
                intent.putExtra("assignment_id",assignment_id);
                startActivity(intent);
            });
            submit_answer.setVisibility(View.VISIBLE);
            // If either permission is missing, a tap only asks for it again. The user must tap
            // once more after granting, because the source dialog opens only when has_permission
            // is true.
            submit_answer.setOnClickListener(view->{
                if(!has_permission()){
                    requestStoragePermission();
                }else{
                    alert_message_type(this);
                }
            });
        }else{
            submit_answer.setVisibility(View.GONE);
            my_uploads.setVisibility(View.GONE);
        }

        view_solution =  findViewById(R.id.view_solution);
        view_solution.setVisibility(View.GONE);

        // The solution button appears only for a non-null, non-empty solution. A solution that is
        // neither an image nor a PDF shows the button, but clicking it opens nothing.
        if(assignmentModel.getSolution()!=null && !assignmentModel.getSolution().equals("")){
            view_solution.setVisibility(View.VISIBLE);

            view_solution.setOnClickListener(view->{
                if(MyAppUtils.isImage(assignmentModel.getSolution())){
                    Intent i = new Intent(getApplicationContext(), FullScreenImgActivity.class);
                    i.putExtra("url", assignmentModel.getSolution());
                    startActivity(i);
                }else if(MyAppUtils.isPDF(assignmentModel.getSolution())){
                    Intent i = new Intent(getApplicationContext(), FullScreenPdfActivity.class);
                    i.putExtra("url",assignmentModel.getSolution() );
                    startActivity(i);
                }
            });
        }

        // The main file is shown by type: an image goes into the ImageView through Glide with
        // pinch zoom attached, and a PDF is downloaded in the background. Any other type leaves
        // both views hidden.
        if(MyAppUtils.isImage(url)) {
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .into(imageView);
            ZoomInImageViewAttacher zoomInImageViewAttacher = new ZoomInImageViewAttacher();
            zoomInImageViewAttacher.attachImageView(imageView);

            pdfView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else if(MyAppUtils.isPDF(url)) {
            loadPDFFromURL(url);

            pdfView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        // Permissions are requested on every open; requestStoragePermission returns early when
        // both are already granted.
        requestStoragePermission();
        parts = new ArrayList<>();
    }

    /**
     * Shows a centered dialog that offers gallery or camera. Each choice dismisses it, and the
     * chosen source reports back through onActivityResult.
     */
    public void alert_message_type(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.alert_gallery_camera_type,null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setInverseBackgroundForced(true);

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams window_params = window.getAttributes();
        window_params.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND keeps the assignment behind the dialog undimmed.
        window_params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(window_params);

        view.findViewById(R.id.ll_photo).setOnClickListener(v -> {
            // The picker opens in multi-select mode under REQ_CODE, so its result reaches the
            // first branch of onActivityResult.
            picker.chooseImage(this, REQ_CODE);
            alertDialog.dismiss();
        });

        view.findViewById(R.id.ll_camera).setOnClickListener(v -> {
            alertDialog.dismiss();
            // Any exception from launching the camera is only logged. Because the dialog is
            // already gone, the user simply sees nothing happen.
            try {
                launchCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        alertDialog.show();
    }

    /**
     * Opens the camera without its own picker or cropping; the captured media returns to
     * onActivityResult under SandriosCamera.RESULT_CODE.
     */
    private void launchCamera() {
        // 101: photo capture only
        SandriosCamera
                .with()
                .setShowPicker(false)
                .enableImageCropping(false)
                .setMediaAction(101)
                .launchCamera(this);
    }

    /**
     * Opens the URL on a single-thread executor and passes the buffered stream back to the main
     * thread through a Handler. Network work cannot run on the main thread, and views cannot be
     * touched from the worker thread.
     */
    private void loadPDFFromURL(String pdfURL) {
        progressBar.setVisibility(View.VISIBLE);
        // A one-element array lets the worker lambda store a value that the main-thread lambda
        // later reads, since captured locals must be effectively final.
        final InputStream[] inputStream = {null};
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(pdfURL);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Only HTTP 200 yields a stream. Any other code, or an IOException, leaves it
                // null, and the main-thread step turns that into a toast and a hidden PDF view.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream[0] = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            handler.post(() -> {
                progressBar.setVisibility(View.GONE);
                if (inputStream[0] == null) {
                    pdfView.setVisibility(View.GONE);
                    Toast.makeText(AssignmentViewActivity.this, "Unable to load file. Try again..", Toast.LENGTH_SHORT).show();
                    return;
                }
                pdfView.setVisibility(View.VISIBLE);
                pdfView.fromStream(inputStream[0]).load();
                pdfView.computeScroll();
                pdfView.canScrollHorizontally(1);
            });
        });
        // shutdown lets the single queued task finish and then stops the thread, so each call
        // creates and releases its own executor.
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Initializes the shared picker singleton and gives it a config allowing multi-select of at
     * most five items, with the picker's own camera off, since camera capture goes through
     * SandriosCamera instead.
     */
    public void init_file_picker(){
        MXMediaPicker.init(getApplicationContext());
        picker = MXMediaPicker.getInstance();
        PickerConfig config = new PickerConfig();
        config.setFileType(2);
        config.setAllowCamera(false);
        config.setFolderMode(0);
        config.setMultiSelect(true);
        config.setMultiSelectMaxCount(5);
        picker.setPickerConfig(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            // A null selection list is only logged, and the previous parts list is kept without an
            // upload.
            List<ResultItem> selectedItems = MXMediaPicker.getInstance().getSelectedItems(resultCode, data);
            if(selectedItems!=null) {
                parts = new ArrayList<>();
                for (ResultItem item : selectedItems) {
                    try {
                        Log.e("uri-->", "-->" + item.getUri());
                        Log.e("path-->", "-->" + item.getPath());
                        // Each item's path is parsed as a Uri and converted. An item that throws
                        // is logged and skipped, so three picks with one failure upload two parts.
                        parts.add(prepareFilePart("file[]", Uri.parse(item.getPath())));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // An upload starts only when at least one part was built; if every item failed,
                // nothing is sent.
                if(parts.size()>0){
                    upload_assignment_multiple();
                }
                Log.e("parts.size()-->", "-->" +  parts.size());
            }else{
                Log.e("selectedItems-->", "-->" +  null);
            }
        }

        // The camera branch needs RESULT_OK, non-null data and a Media extra; a cancelled capture
        // falls through without changing parts.
        if (resultCode == RESULT_OK && requestCode == SandriosCamera.RESULT_CODE && data != null) {
            if(data.getSerializableExtra(SandriosCamera.MEDIA) instanceof Media){
                Media media = (Media) data.getSerializableExtra(SandriosCamera.MEDIA);
                Log.e("File", "-->" +  media.getPath());
                Log.e("Type", "-->" +  media.getType());
                Toast.makeText(getApplicationContext(), "Media captured.", Toast.LENGTH_SHORT).show();
                parts = new ArrayList<>();
                try {
                    Log.e("uri-->", "-->" + Uri.parse(media.getPath()));
                    Log.e("path-->", "-->" + media.getPath());
                    // The photo is sent as a single part under the same "file[]" name the picker
                    // uses, so the server receives one field shape from both sources.
                    parts.add(prepareFilePart("file[]", Uri.parse(media.getPath())));
                    if(parts.size()>0){
                        upload_assignment_multiple();
                    }
                    Log.e("parts.size()-->", "-->" +  parts.size());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the Uri to a file path through FileUtils and picks the body type from an extension
     * found anywhere in that path. It returns a form-data part whose filename is URL-encoded as
     * UTF-8, so "my answer.pdf" is sent as "my+answer.pdf".
     */
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) throws UnsupportedEncodingException {
        String filePath = FileUtils.getPath(getApplicationContext(), fileUri);
        File file = new File(filePath);
        RequestBody requestFile = null;
        // Extensions are matched with contains, not endsWith. PDF in either case is sent as
        // application/pdf. JPEG, JPG and PNG in either case are first compressed with Compressor,
        // and the compressed copy is what gets uploaded.
        if(filePath.contains(".pdf") || filePath.contains(".PDF")) {
            requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
        }else if(filePath.contains(".JPEG") || filePath.contains(".jpeg") || filePath.contains(".JPG") || filePath.contains(".jpg") || filePath.contains(".PNG") || filePath.contains(".png")){
            file = Compressor.getDefault(this).compressToFile(file);
            requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        }else{
            file = null;
        }
        Log.e("requestFileName-->", "-->" +  file.getName());
        Log.e("requestFileUri-->", "-->" +  Uri.fromFile(file));
        return MultipartBody.Part.createFormData(partName, URLEncoder.encode(file.getName(), "utf-8"), requestFile);
    }

    /**
     * Asks for storage read and camera together, and returns without a dialog when both are
     * already granted.
     */
    private void requestStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            return;

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // The toast only reports the outcome; nothing is opened automatically, so the user
            // taps submit again to continue.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Not Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Makes the same two checks as requestStoragePermission and returns true only when both
     * permissions are granted.
     */
    private boolean has_permission() {

       return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

    }

    /**
     * Builds a fresh OkHttp client with 60-second read and connect timeouts and a Gson-backed
     * Retrofit instance. It then sends the auth token, the assignment id and every part in parts
     * as one multipart call, on each invocation.
     */
    private void upload_assignment_multiple() {
        progressDialog.setMessage("Uploading.. Please wait");
        progressDialog.show();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://school-portal.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        Api apiService = retrofit.create(Api.class);
        // The token and id are wrapped as text/plain bodies so they travel as fields alongside the
        // files in the same multipart request.
        apiService.upload_assignment_multiple(
                RequestBody.create(MediaType.parse("text/plain"), MyAppUtils.getAuthToken(getApplicationContext())),
                RequestBody.create(MediaType.parse("text/plain"), assignment_id+""),
                parts
        ).enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                Log.e("call-->", "-->" + call.request());

                StatusSchema schema = response.body();
                // The success toast appears only when the body parses and its status equals
                // "success". Any other status, or a null body from an HTTP error, closes the
                // dialog without a message.
                if (schema != null) {
                    if (schema.getStatus().equals("success")) {
                        Toast.makeText(AssignmentViewActivity.this, "Uploaded Successfully..", Toast.LENGTH_LONG).show();
                    }
                }

                // The message is reset to the default text before the dialog is cancelled.
                if (progressDialog.isShowing()) {
                    progressDialog.setMessage("Please wait");
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                // This runs on network errors and on failures to convert the response; the user
                // gets a retry hint and the dialog is closed.
                Toast.makeText(AssignmentViewActivity.this, "Try again..", Toast.LENGTH_SHORT).show();
                Log.e("call-->", "-->" + call.request());

                if (progressDialog.isShowing()) {
                    progressDialog.setMessage("Please wait");
                    progressDialog.cancel();
                }
            }
        });
    }
}
