/*
 * Starts FullScreenUploadsViewActivity with a JSON list of two uploads, an image and then a PDF,
 * and steps through them with the previous and next buttons. An image shows in the ImageView. A
 * PDF hides the image and loads in the WebView through the Google Drive viewer. At the first file
 * the previous button is invisible, and at the last file the next button is.
 */
package com.vallelix.learningapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenUploadsViewActivityTest {

    @Test
    public void previousAndNextStepThroughTheUploadedFiles() {
        // Kept in a variable because the expected viewer URL below is built from it.
        String pdf = "https://learnapp.example/files/days/dialogue.pdf";
        // the intent a task's "Uploaded files" card sends (MyAdapter_DWATasks)
        Activity viewer = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FullScreenUploadsViewActivity.class)
                .putExtra("uploaded_files", "[{\"file_type\":\"image\",\"file\":\"https://learnapp.example/files/days/upload-greetings.png\"},"
                        + "{\"file_type\":\"pdf\",\"file\":\"" + pdf + "\"}]").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        View image = viewer.findViewById(R.id.iv_image);
        WebView web = viewer.findViewById(R.id.webView);
        View prev = viewer.findViewById(R.id.btn_prev);
        View next = viewer.findViewById(R.id.btn_next);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        assertEquals(View.GONE, image.getVisibility());
        // The file URL is appended as it is, with no encoding, after the viewer's url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + pdf, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());

        prev.performClick();
        assertEquals(View.VISIBLE, image.getVisibility());
        // Going back to the image hides the WebView again.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
