/*
 * Robolectric tests of the assignment screens: the list of new and past assignments, the view of
 * one assignment with its file and solution, answer uploads, and the my-uploads slider. Each test
 * signs in and stores course 1. Helpers build the list and view intents and a model with fixed
 * dates. Another helper counts upload records in the server store, so an upload is proven by that
 * count rising by one. In the upload test the gallery step must come before the camera step,
 * because the second count builds on the first.
 */
package com.vallelix.learningapp.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sandrios.sandriosCamera.internal.SandriosCamera;
import com.sandrios.sandriosCamera.internal.ui.model.Media;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.Activities.FullScreenPdfActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.assignment.myuploads.MyUploadNewActivity;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class AssignmentsTest {

    @Before
    public void signIn() {
        TestSupport.server();
        TestSupport.signIn("9000000002");
        MyAppUtils.setCourseId(1, RuntimeEnvironment.getApplication());
        // Grants storage and camera permissions up front, so the upload taps below go straight to
        // a picker instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Course and section are passed as string extras.
     */
    private static Intent list(String course) {
        return new Intent(RuntimeEnvironment.getApplication(), AssignmentListActivity.class).putExtra("course_id", course).putExtra("section_id", "0");
    }

    /**
     * Builds a model whose second date, 2099-12-31, lies far ahead. Its title and description come
     * from the id, so id "3" gives "Title 3".
     */
    private static AssignmentModel assignment(String id, String file, String solution) {
        return new AssignmentModel(id, "Title " + id, "Description " + id, "2024-03-01", "2099-12-31", file, "on", solution, "Grammar");
    }

    /**
     * Passes the model under the "dma" extra, which the view screen reads to show the assignment.
     */
    private static Activity view(AssignmentModel model) {
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), AssignmentViewActivity.class).putExtra("dma", model));
    }

    /**
     * Counts records in the "assignment_uploads" list whose assignment_id equals the given id. An
     * empty list gives 0.
     */
    private static int uploads(String assignment) {
        int n = 0;
        for (JsonElement upload : TestSupport.server().store.list("assignment_uploads")) {
            n += upload.getAsJsonObject().get("assignment_id").getAsString().equals(assignment) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void newAndPastAssignmentsOpenTheViewOrThePlans() {
        Activity screen = TestSupport.start(list("1"));
        RecyclerView fresh = screen.findViewById(R.id.rv_new);
        RecyclerView past = screen.findViewById(R.id.rv_past);
        // Rows are laid out only after the server answers, so the wait checks both counts
        // together: two new assignments and one past one for course 1.
        TestSupport.waitUntil("both lists", () -> fresh.getChildCount() == 2 && past.getChildCount() == 1);
        assertEquals("Letter writing", ((TextView) past.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Due Date : 2021-01-31", ((TextView) past.getChildAt(0).findViewById(R.id.due_date)).getText().toString());

        // Tapping the second new row starts the plans list rather than the view.
        fresh.getChildAt(1).performClick();
        assertEquals(PlansListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // startNext starts whatever activity the list launched for the first row, here the view.
        fresh.getChildAt(0).performClick();
        Activity view = TestSupport.startNext(screen);
        assertEquals("Essay: my city", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // This assignment's file is an image, so the image view is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void aCourseWithoutAssignmentsClosesTheList() {
        Activity screen = TestSupport.start(list("2"));
        // Course 2 has no assignments, so the list shows a toast and finishes.
        TestSupport.waitUntil("the answer", screen::isFinishing);
        assertEquals("No data fetched", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSolutionOpensInTheViewerOfItsKind() {
        Activity pdf = view(assignment("3", "https://learnapp.example/files/worksheet.pdf", "https://learnapp.example/files/solution.png"));
        // A PDF file hides the image view. The PDF view is shown once loading ends, which is
        // signalled by the progress bar going away.
        assertEquals(View.GONE, pdf.findViewById(R.id.imageView).getVisibility());
        TestSupport.waitUntil("the PDF", () -> pdf.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfView).getVisibility());
        pdf.findViewById(R.id.view_solution).performClick();
        // A PNG solution opens the full-screen image viewer, with its address in the "url" extra.
        Intent image = shadowOf(pdf).getNextStartedActivity();
        assertEquals(FullScreenImgActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://learnapp.example/files/solution.png", image.getStringExtra("url"));

        // Under this account the submit and my-uploads buttons are hidden, and a PDF solution
        // opens the full-screen PDF viewer instead.
        TestSupport.signIn("9000000003");
        Activity teacher = view(assignment("1", "https://learnapp.example/files/assignment.png", "https://learnapp.example/files/worksheet.pdf"));
        assertEquals(View.GONE, teacher.findViewById(R.id.submit_answer).getVisibility());
        assertEquals(View.GONE, teacher.findViewById(R.id.my_uploads).getVisibility());
        teacher.findViewById(R.id.view_solution).performClick();
        assertEquals(FullScreenPdfActivity.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tapping submit shows a chooser dialog, and the given view id picks its gallery or camera
     * row.
     */
    private static void chooseSource(Activity view, int source) {
        view.findViewById(R.id.submit_answer).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(source).performClick();
    }

    /**
     * Waits for the success toast, then checks that exactly one more upload record exists for the
     * assignment than before.
     */
    private static void uploaded(String assignment, int before) {
        TestSupport.waitUntil("the upload", () -> "Uploaded Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, uploads(assignment));
    }

    @Test
    public void aStudentUploadsFromTheGalleryOrTheCameraAndSeesTheUploads() throws Exception {
        // The picked file is a real PNG copied into the cache directory under a name containing a
        // space, so both uploads send actual image bytes.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer page.png");
        Files.copy(Paths.get("stubs/server/files/solution.png"), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // An empty solution hides the view-solution button.
        Activity view = view(assignment("1", "https://learnapp.example/files/assignment.png", ""));
        assertEquals(View.GONE, view.findViewById(R.id.view_solution).getVisibility());
        int before = uploads("1");

        chooseSource(view, R.id.ll_photo);
        ShadowActivity.IntentForResult gallery = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Answers the gallery request with RESULT_OK and the file's Uri, as a picker would.
        shadowOf(view).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        uploaded("1", before);

        // Clears the earlier success toast, so the next wait can only be met by the camera upload.
        ShadowToast.reset();
        chooseSource(view, R.id.ll_camera);
        ShadowActivity.IntentForResult camera = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(SandriosCamera.RESULT_CODE, camera.requestCode);
        // The camera returns its photo as a Media extra that points at the same file.
        shadowOf(view).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(SandriosCamera.MEDIA, new Media(101, picked.getPath())));
        // The gallery upload already added one record, so the count expected now is the starting
        // count plus two.
        uploaded("1", before + 1);

        view.findViewById(R.id.my_uploads).performClick();
        Intent mine = shadowOf(view).getNextStartedActivity();
        assertEquals(MyUploadNewActivity.class.getName(), mine.getComponent().getClassName());
        // The my-uploads screen receives the assignment id as a string extra.
        assertEquals("1", mine.getStringExtra("assignment_id"));
        Activity slider = TestSupport.start(mine);
        // The slider's image view appears only after the uploads are loaded.
        TestSupport.waitUntil("the uploaded image", () -> slider.findViewById(R.id.iv_auto_image_slider) != null);
    }

    @Test
    public void myUploadsCloseWhenThereAreNoneOrTheTokenIsUnknown() {
        // Assignment 2 has no uploads, so the screen shows a toast and closes.
        Activity none = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyUploadNewActivity.class).putExtra("assignment_id", "2"));
        TestSupport.waitUntil("the answer", none::isFinishing);
        assertEquals("No uploads found...", ShadowToast.getTextOfLatestToast());

        // With a token the server does not know, the same screen closes with a different toast.
        MyAppUtils.setAuthToken("no-such-token", RuntimeEnvironment.getApplication());
        Activity unknown = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyUploadNewActivity.class).putExtra("assignment_id", "1"));
        TestSupport.waitUntil("the answer", unknown::isFinishing);
        assertEquals("No data fetched..", ShadowToast.getTextOfLatestToast());
    }
}
