// Stand-in for the video trimmer's screen (com.gowtham.library.utils): copies the chosen video to a
// file in the cache on a background thread and returns its path; it does not trim or compress.
package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's trimming screen, it shows no view and waits for no input: onCreate starts
 * the copy at once, a failed read returns RESULT_CANCELED, and the copy is named .mp4 whatever the
 * source container.
 */
public class TrimVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(TrimVideo.EXTRA_SOURCE_URI);
        new Thread(() -> {
            File copy = null;
            try {
                copy = copy(source);
            } catch (IOException | RuntimeException e) {
                Log.e("TrimVideo", "Cannot read " + source, e);
            }
            File result = copy;
            runOnUiThread(() -> {
                if (result == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(TrimVideo.EXTRA_TRIMMED_PATH, result.getAbsolutePath()));
                }
                finish();
            });
        }, "TrimVideo").start();
    }

    private File copy(String source) throws IOException {
        Uri uri = Uri.parse(source);
        File dir = new File(getCacheDir(), "trimmed");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = uri.getScheme() == null
                ? new FileInputStream(source) : getContentResolver().openInputStream(uri);
             OutputStream stream = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("No content at " + source);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
        }
        return out;
    }
}
