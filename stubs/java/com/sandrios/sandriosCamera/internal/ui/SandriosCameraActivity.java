// Stand-in for SandriosCamera's camera screen (com.sandrios.sandriosCamera): asks the system camera
// for a photo (action 101, the preview-size bitmap it hands back) or a video, and returns it as a Media file.
package com.sandrios.sandriosCamera.internal.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.sandrios.sandriosCamera.internal.SandriosCamera;
import com.sandrios.sandriosCamera.internal.ui.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Has no camera UI: capture is left to whichever app answers the system intent, and
 * RESULT_CANCELED returns when none exists, the user cancels or saving fails.
 */
public class SandriosCameraActivity extends Activity {

    public static final String EXTRA_ACTION = "com.sandrios.sandriosCamera.ACTION";
    public static final int ACTION_PHOTO = 101;
    private static final int CAPTURE_REQUEST = 1;

    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra(EXTRA_ACTION, ACTION_PHOTO);
        if (savedInstanceState != null) {
            return;
        }
        String capture = action == ACTION_PHOTO ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE;
        try {
            startActivityForResult(new Intent(capture), CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            Log.e("SandriosCamera", "No camera app", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE_REQUEST) {
            return;
        }
        File file = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                file = save(data);
            } catch (IOException e) {
                Log.e("SandriosCamera", "Cannot keep the capture", e);
            }
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(SandriosCamera.MEDIA, new Media(action, file.getAbsolutePath())));
        }
        finish();
    }

    private File save(Intent data) throws IOException {
        File dir = new File(getCacheDir(), "camera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        Uri uri = data.getData();
        if (uri != null) {
            File file = new File(dir, (action == ACTION_PHOTO ? "IMG_" + stamp + ".jpg" : "VID_" + stamp + ".mp4"));
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("No content at " + uri);
                }
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        }
        // With no EXTRA_OUTPUT given, this bitmap is the camera app's small thumbnail, re-encoded
        // as JPEG at quality 95 rather than a full-size photo.
        Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
        if (bitmap instanceof Bitmap) {
            File file = new File(dir, "IMG_" + stamp + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            return file;
        }
        return null;
    }
}
