/*
 * Lets the signed-in user view and edit their profile. On creation it loads the user record with
 * the stored auth token and fills the name, phone and avatar views. When an image is picked, it
 * becomes a multipart part in the shared parts list, compressed first if it is a JPEG or PNG, and
 * is uploaded at once; a successful upload reloads the record. Submit first checks that a name is
 * given and the phone has at least eight characters, then sends both. A successful update either
 * logs the user out, if the server flags a changed phone, or opens the main screen.
 */
package com.vallelix.learningapp.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.developers.imagezipper.ImageZipper;
import com.google.android.material.textfield.TextInputEditText;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.JSONSchemas.UserSchema;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.FileUtils;
import com.vallelix.learningapp.Utils.MyAppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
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

public class EditProfileActivity extends AppCompatActivity {
    TextInputEditText name, phone;
    Button chooseDisplayImage;
    CircleImageView displayImageView;
    Button submitButton;
    MXMediaPicker picker;
    /**
     * Built in onActivityResult and read by upload_user_image_new, so it must be filled before an
     * upload starts. It is replaced with a new list on each picker result.
     */
    List<MultipartBody.Part> parts;
    private static final int REQ_CODE=1;//file picker request code
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the combined storage and
     * camera request.
     */
    private static final int STORAGE_PERMISSION_CODE = 2342;
    /**
     * Shared by every network call here: each call resets the message and shows it, and each
     * callback cancels it only if it is still showing.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        MyAppUtils.manage_screenshot(getWindow());

        // init must run before userdata, because userdata shows progressDialog and its callback
        // writes into the views that init looks up.
        init();

        // The picker must be configured before the image button can be used, since that button's
        // handler calls picker.chooseImage.
        init_file_picker();

        userdata();
    }

    public void init_file_picker() {
        MXMediaPicker.init(getApplicationContext());
        // init is given the application context, then the shared instance is fetched, and the
        // config below is applied to that instance.
        picker = MXMediaPicker.getInstance();
        PickerConfig config = new PickerConfig();
        config.setFileType(2);
        config.setAllowCamera(true);
        config.setFolderMode(0);
        // With single selection and a max count of 1, each pick is expected to yield one item, and
        // onActivityResult starts one upload per item.
        config.setMultiSelect(false);
        config.setMultiSelectMaxCount(1);

        picker.setPickerConfig(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored; the picker reads resultCode and data itself
        // to build the list.
        if (requestCode == REQ_CODE){
            List<ResultItem> selectedItems = MXMediaPicker.getInstance().getSelectedItems(resultCode, data);
            if (selectedItems != null) {
                // A fresh list for every result, so parts from an earlier pick are never sent
                // again.
                parts = new ArrayList<>();
                for (ResultItem item : selectedItems) {
                    try {
                        Log.e("uri-->", "-->" + item.getUri());
                        Log.e("path-->", "-->" + item.getPath());
                        // The item's file path, not its uri, is parsed into a Uri, and
                        // prepareFilePart resolves it back to a path through FileUtils.
                        parts.add(prepareFilePart("user_image[]", Uri.parse(item.getPath())));

                        try {
                            File file = new File(item.getPath());
                            // The preview loads from the original file, and its errors are caught
                            // on their own so a failed preview does not stop the upload below.
                            Glide.with(getApplicationContext()).load(file).circleCrop().into(displayImageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //upload
                        upload_user_image_new();

                    } catch (Exception e) {
                        // Any exception while building the part skips this item's upload and shows
                        // a generic toast.
                        e.printStackTrace();
                        Toast.makeText(EditProfileActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e("parts.size()-->", "-->" + parts.size());
            }else {
                Log.e("selectedItems-->", "-->" + "null");
            }
        }
    }

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) throws UnsupportedEncodingException {

        String path=FileUtils.getPath(getApplicationContext(), fileUri);
        File file=new File(path);
        RequestBody requestFile = null;

        // The checks use contains rather than endsWith, and the pdf branch comes first, so a path
        // such as /x/a.pdf.png is sent as a PDF.
        if(path.contains(".pdf")|| path.contains(".Material"))
        {
            // create RequestBody instance from file
            requestFile =
                    RequestBody.create(
                            MediaType.parse("application/pdf"),
                            file);
        }
        else if(path.contains(".JPEG")|| path.contains(".jpeg")|| path.contains(".JPG")|| path.contains(".jpg")|| path.contains(".PNG")|| path.contains(".png"))
        {
            try {
                file=new ImageZipper(this).setQuality(50).compressToFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                // If compression fails, the original uncompressed file is sent instead.
                file=new File(path);
            }
            requestFile =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file);

        }
        else
        {
            file=null;
        }


        Log.e("requestFileName-->", "-->" + file.getName() + " @");
        Log.e("requestFileUri-->", "-->" + Uri.fromFile(file) + " @");

        // MultipartBody.Part is used to send also the actual filename
        return MultipartBody.Part.createFormData(partName, URLEncoder.encode(file.getName(),"utf-8"), requestFile);

    }

    /**
     * Asks for storage read and camera together, and only when at least one is still missing. The
     * answer arrives in onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            return;

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                STORAGE_PERMISSION_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //If permission is granted
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(this, "Permission Not Granted..", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Uses the same two checks as the early return in requestStoragePermission; both must be
     * granted before the picker opens.
     */
    private boolean has_permission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Binds the views, prepares the dialog and the click handlers, and requests permissions up
     * front so the first image tap can open the picker directly.
     */
    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        TextView tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_title.setText("Profile");

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request runs; only the network
        // callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");


        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        chooseDisplayImage = findViewById(R.id.chooseDisplayImage);
        displayImageView = findViewById(R.id.displayImageView);
        submitButton = findViewById(R.id.submitButton);

        requestStoragePermission();

        // Without both permissions, a tap asks for them again instead of opening the picker.
        chooseDisplayImage.setOnClickListener(v -> {
            if (!has_permission()) {
                requestStoragePermission();
            }else {
                picker.chooseImage(EditProfileActivity.this, REQ_CODE);
            }
        });

        submitButton.setOnClickListener(v -> {
            // The name is checked before the phone, and only the first failing field gets focus
            // and an error. length counts characters, so "12345678" passes and "1234567" is
            // rejected.
            if (name.length() > 0) {
                if (phone.length() > 7) {
                    update_userdata_new();
                } else {
                    phone.requestFocus();
                    phone.setError("Please enter a valid number");
                }
            } else {
                name.requestFocus();
                name.setError("Please enter a proper name");
            }
        });

    }

    private void initViewElementsWithUserInfo(UserSchema userSchema) {
        // skipMemoryCache makes Glide skip its in-memory bitmaps, so a reload does not reuse one
        // already held in memory for the same image URL.
        Glide.with(this)
                .asBitmap()
                .load(userSchema.getImage())
                .skipMemoryCache(true)
                .into(displayImageView);
        name.setText(userSchema.getName());
        phone.setText(userSchema.getPhone());
    }
    /**
     * Sends the auth token as a text/plain part together with the parts built in onActivityResult,
     * under its own upload message.
     */
    private void upload_user_image_new() {
        progressDialog.setMessage("Uploading..Please wait");
        progressDialog.show();

        // A separate client whose 60-second read and connect timeouts are longer than OkHttp's
        // defaults, leaving room for a slow image upload.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://lms-backend.example/api/").client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<StatusSchema> call = api.upload_user_image(RequestBody.create(MediaType.parse("text/plain"), MyAppUtils.getAuthToken(getApplicationContext())),parts);
        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                Log.e("upload_user_image_new", "-call->" + call.request());
                Log.e("upload_user_image_new", "-response->" + response.body());

                StatusSchema statusSchema = response.body();

                if (statusSchema != null) {
                    // Either "success" or "1" counts as success. Any other status, or an empty
                    // body, shows nothing and just closes the dialog.
                    if (statusSchema.getStatus().equals("success") || statusSchema.getStatus().equals("1")) {
                        Toasty.success(getApplicationContext(), "Uploaded Successfully").show();

                        //call userdata
                        userdata();
                    }
                }

                // Restores the default message before cancelling, since this dialog is reused by
                // the other calls.
                progressDialog.setMessage("Please wait...");
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                Log.e("upload_user_image_new", "-call->" + call.request());
                Log.e("upload_user_image_new", "-t->" + t);

                progressDialog.setMessage("Please wait...");
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });

    }

    /**
     * Fetches the current user with the stored token. Only status "1" is accepted: the record is
     * saved through MyAppUtils.set_userdata and then shown in the views. Any other status, or an
     * empty body, leaves the views unchanged with no message, while a network failure shows a
     * toast.
     */
    private void userdata() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        // Uses Retrofit's default client, so none of the longer upload timeouts apply here.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://lms-backend.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<UserSchema> call = api.userdata(MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                Log.e("userdata", "call-->" + call.request());
                Log.e("userdata", "response-->" + response.body());

                UserSchema userSchema = response.body();

                if (userSchema != null) {
                    if (userSchema.getStatus().equals("1")) {

                        //save data
                        MyAppUtils.set_userdata(getApplicationContext(), userSchema);
                        initViewElementsWithUserInfo(userSchema);

                    }
                }

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Log.e("userdata", "call-->" + call.request());
                Log.e("userdata", "t-->" + t);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Toast.makeText(EditProfileActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void update_userdata_new() {

        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://lms-backend.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // The +"" turns each field's Editable into a String holding its current text.
        Call<UserSchema> call = api.update_userdata(MyAppUtils.getAuthToken(getApplicationContext()),name.getText()+"",phone.getText()+"");
        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                Log.e("call", "-->" + call.request());

                UserSchema userSchema = response.body();

                if (userSchema != null) {

                    if (userSchema.getStatus().equals("success") || userSchema.getStatus().equals("1")) {
                        Toasty.info(getApplicationContext(), "Profile Updated Successfully").show();

                        // A changed phone logs the user out instead of opening the main screen.
                        // The dialog is closed here, since the return exits before the cancel below.
                        if (userSchema.getUser_phone_changed() != null && userSchema.getUser_phone_changed().equals("1")) {
                            //log out user
                            MyAppUtils.logout(getApplicationContext());
                            Toasty.info(getApplicationContext(), "Phone number changed.. Please Login Again").show();
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            return;
                        } else {
                            //navigate to main page
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the stack when it is brought back.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("sign", "sign");
                            startActivity(i);
                        }
                    } else {
                        // Any status other than "success" or "1" shows the reason given by the
                        // server.
                        Toast.makeText(EditProfileActivity.this, userSchema.getErrorReason(), Toast.LENGTH_SHORT).show();
                    }
                }

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Log.e("call", "-->" + call.request());

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Toast.makeText(EditProfileActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Takes a View so it can act as a click handler, and goes straight to the superclass back
     * handling.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
