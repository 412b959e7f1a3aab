/*
 * Checks both full-screen file viewers, FullScreenSliderViewActivityLessons and
 * FullScreenSliderViewActivity, on the same list of files. Each viewer is started with a JSON
 * array under ja_file_urls. Images show in an ImageView, PDFs load in a WebView through an
 * embedding viewer address, and the previous and next buttons turn invisible at the ends of the
 * list. The download button's last DownloadManager request shows which file and MIME type were
 * queued.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.vallelix.learningapp.DaysWiseActivities.FullScreenSliderViewActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class FullScreenSliderViewersTest {

    private static final String FILES = "https://learnapp.example/files/days/";
    /**
     * The PDF's address is appended to this prefix as it stands, so the expected URL is this
     * string followed by the file address.
     */
    private static final String VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /** The intent the day's task cards send for a material or answer key (MyAdapter_DWATasks.gotoFileMultiple). */
    private static Activity viewer(Class<?> type, String files) {
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ja_file_urls", files)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Each click queues one more request, so the last one belongs to this click. The result is the
     * MIME type, a space and the URI.
     */
    private static String downloaded(Activity viewer) {
        viewer.findViewById(R.id.downloadMaterialBtn).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        // A click that queued no request would leave getRequestCount at zero, and index -1 would
        // fail here.
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        return shadowOf(request).getMimeType() + " " + shadowOf(request).getUri();
    }

    /** The image, or else the viewer's address of the PDF, and the visibility of previous and next. */
    private static void assertShows(Activity viewer, String pdf, int prev, int next) {
        // When pdf is null the image must be visible; otherwise it must not be.
        assertEquals(pdf == null, viewer.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
        WebView web = viewer.findViewById(R.id.webView);
        // When the web view is hidden the loaded URL is ignored and must be expected as null, so
        // an earlier PDF left loaded there cannot match.
        assertEquals(pdf, web.getVisibility() == View.VISIBLE ? shadowOf(web).getLastLoadedUrl() : null);
        assertEquals(prev, viewer.findViewById(R.id.btn_prev).getVisibility());
        assertEquals(next, viewer.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void bothViewersStepThroughImagesAndPdfsAndDownloadTheShownFile() {
        String files = "[{\"file_type\":\"image\",\"file\":\"" + FILES + "dialogue.png\"},"
                + "{\"file_type\":\"pdf\",\"file\":\"" + FILES + "dialogue.pdf\"},"
                + "{\"file_type\":\"image\",\"file\":\"" + FILES + "upload-greetings.png\"}]";
        // The same steps run on both viewer classes, so the two must behave alike.
        for (Class<?> type : new Class<?>[]{FullScreenSliderViewActivityLessons.class, FullScreenSliderViewActivity.class}) {
            Activity viewer = viewer(type, files);
            // On the first file, previous is INVISIBLE, not GONE, while next is visible.
            assertShows(viewer, null, View.INVISIBLE, View.VISIBLE);
            assertEquals("image/* " + FILES + "dialogue.png", downloaded(viewer));

            viewer.findViewById(R.id.btn_next).performClick();
            // The second file is a PDF, so it loads in the web view through the viewer prefix, and
            // both buttons show.
            assertShows(viewer, VIEWER + FILES + "dialogue.pdf", View.VISIBLE, View.VISIBLE);
            assertEquals("application/pdf " + FILES + "dialogue.pdf", downloaded(viewer));

            viewer.findViewById(R.id.btn_next).performClick();
            // On the third and last file, next turns invisible. Two taps on previous then lead
            // back to the first file.
            assertShows(viewer, null, View.VISIBLE, View.INVISIBLE);
            viewer.findViewById(R.id.btn_prev).performClick();
            viewer.findViewById(R.id.btn_prev).performClick();
            assertShows(viewer, null, View.INVISIBLE, View.VISIBLE);
            // After stepping back, the download follows the file now shown, not the PDF shown
            // before.
            assertEquals("image/* " + FILES + "dialogue.png", downloaded(viewer));
        }
    }

    @Test
    public void aSingleFileHasNowhereToStep() {
        Activity viewer = viewer(FullScreenSliderViewActivityLessons.class, "[{\"file_type\":\"pdf\",\"file\":\"" + FILES + "answers.pdf\"}]");
        // With a single PDF there is nowhere to step, so both buttons are invisible.
        assertShows(viewer, VIEWER + FILES + "answers.pdf", View.INVISIBLE, View.INVISIBLE);
    }
}
