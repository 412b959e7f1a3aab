/*
 * Robolectric tests that run MaterialListActivity and its viewers against StubServer, from the
 * tile intent to the screen each row opens. materials() starts the list with String extras and
 * waits until rows arrive or the empty placeholder shows. rows() forces a layout so that click()
 * and titles() can find rows by their title text. Viewers are checked by reading PDFView's private
 * source fields through reflection, and server-side effects through progress() on the shared
 * store, locked because the server answers on other threads. Local downloads are checked through
 * records(), which queries Room off the main thread. viewPdf() holds the whole stream, download,
 * reopen and delete round, with the reopen intent passed in as a function.
 */
package com.vallelix.learningapp.Material;

import static com.vallelix.learningapp.TestSupport.server;
import static com.vallelix.learningapp.TestSupport.start;
import static com.vallelix.learningapp.TestSupport.texts;
import static com.vallelix.learningapp.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.MyDownloads.DatabaseClient;
import com.vallelix.learningapp.MyDownloads.DownloadedMaterialModel;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    /** Materials opened as a tile does: course and section as Strings, and where from. */
    public static Activity materials(String courseId, String sectionId, String from) {
        // All three extras go in as Strings, the same types a tile puts in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialListActivity.class)
                .putExtra("section_id", sectionId).putExtra("course_id", courseId).putExtra("from", from);
        Activity list = start(intent);
        // Waits for either outcome because an empty answer never fills the adapter, so waiting on
        // rows alone would time out for an empty course.
        waitUntil("the materials answer", () -> adapterSize(list) > 0 || visible(list, R.id.nodataPlaceHolder));
        return list;
    }

    /**
     * Gives 0 while no adapter has been set, which is the state a failed answer leaves behind.
     */
    public static int adapterSize(Activity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Checks only this view's own visibility flag, not whether its parents are shown.
     */
    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The list's rows, laid out at a phone's size. */
    public static List<View> rows(Activity list) {
        // Idles first so that adapter updates posted to the main looper are applied before the
        // layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Robolectric runs no real layout, so the RecyclerView is measured and laid out at exactly
        // 1080×1920 to get child views at all. Rows that do not fit in that height are not bound
        // and are not returned.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    public static List<String> titles(Activity list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Clicks the row showing the title and returns the intent that click started. */
    public static Intent click(Activity list, String title) {
        // Matches the exact title text, and the first matching row wins.
        for (View row : rows(list)) {
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
                // getNextStartedActivity consumes the intent it returns, so each later click sees
                // only its own intent. It gives null if the click started nothing.
                return shadowOf(list).getNextStartedActivity();
            }
        }
        // The failure message lists the titles that were present, to show what the list held
        // instead.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** What the PDF view stand-in was given to show: a "sourceFile" or a "sourceStream". */
    public static Object kept(PDFView view, String what) {
        // Reads a private field by name. getDeclaredField finds only fields declared on PDFView
        // itself, and a wrong name becomes an AssertionError.
        try {
            Field field = PDFView.class.getDeclaredField(what);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] served(String name) throws Exception {
        // Reads the bytes the server serves from stubs/server/files, relative to the working
        // directory, so downloaded or streamed content can be compared byte for byte.
        return Files.readAllBytes(Paths.get("stubs/server/files", name));
    }

    /** The user's download records of the item, asked as MyDownloadListActivity asks (Room runs no query on the main thread). */
    public static List<DownloadedMaterialModel> records(Context context, String id) {
        // The course and user ids are turned into Strings with "" + before they go to the DAO. The
        // query runs on its own thread, and query.get() blocks until it finishes.
        FutureTask<List<DownloadedMaterialModel>> query = new FutureTask<>(() -> DatabaseClient.getInstance(context).getAppDatabase()
                .DownloadedDAO().getDownloadedMaterials("" + MyAppUtils.getCourseId(context), "" + MyAppUtils.getUserID(context)));
        new Thread(query).start();
        try {
            // Builds a new ArrayList so that removeIf works on a list this method owns.
            List<DownloadedMaterialModel> records = new ArrayList<>(query.get());
            records.removeIf(record -> !record.getMaterial_id().equals(id));
            return records;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JsonObject progress(String userId, String fileId, String type) {
        // Holds the store's lock for the whole scan because server threads write the same lists.
        // Returns the first record whose user, file id and type all match as strings, or null.
        synchronized (server().store) {
            for (JsonElement element : server().store.list("file_progress")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("user_id").getAsString().equals(userId) && record.get("lesson_file_id").getAsString().equals(fileId)
                        && record.get("lesson_file_type").getAsString().equals(type)) {
                    return record;
                }
            }
            return null;
        }
    }

    @Test
    public void dashboardTileListsTheCourseAndOpensEachKind() {
        TestSupport.signIn("9000000002");
        // DashFragment's tile: the stored course id, which is 0 (the user's own course) until one is switched to
        Activity list = materials("" + MyAppUtils.getCourseId(RuntimeEnvironment.getApplication()), "0", "dash");
        // The first visible text in view-tree order is the page title.
        assertEquals("Materials", texts(list).get(0));
        assertEquals(List.of("Greetings phrase book", "Greetings chart", "Small talk workbook"), titles(list));
        // the icons MaterialAdapter looks up by name, and the lock on the locked one only
        for (View row : rows(list)) {
            assertNotNull(((ImageView) row.findViewById(R.id.iv_material)).getDrawable());
        }
        // Only the third row shows the premium lock.
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), List.of(rows(list).get(0).findViewById(R.id.iv_premium).getVisibility(),
                rows(list).get(1).findViewById(R.id.iv_premium).getVisibility(), rows(list).get(2).findViewById(R.id.iv_premium).getVisibility()));

        // Each kind of row leads somewhere different: a PDF opens
        // FullScreenPdfActivityStudyMaterial with the serialized MaterialModel, an image opens
        // FullScreenImgActivity with its URL, and a locked row opens the plans.
        Intent pdf = click(list, "Greetings phrase book");
        assertEquals(FullScreenPdfActivityStudyMaterial.class.getName(), pdf.getComponent().getClassName());
        MaterialModel model = (MaterialModel) pdf.getSerializableExtra("materialsModel");
        assertEquals("https://learnapp.example/files/sample.pdf", model.getFile());
        assertEquals("Greetings and introductions", model.getChapter_name());

        Intent image = click(list, "Greetings chart");
        assertEquals(FullScreenImgActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://learnapp.example/files/sample.png", image.getStringExtra("url"));

        Intent locked = click(list, "Small talk workbook");
        assertEquals(PlansListActivity.class.getName(), locked.getComponent().getClassName());
        // The locked row passes on course "0" exactly as the list received it.
        assertEquals("0", locked.getStringExtra("course_id"));
    }

    @Test
    public void theListFollowsCourseAndSectionAndShowsThePlaceholderWhenEmpty() {
        TestSupport.signIn("9000000002");
        // a chapter's tile narrows to its section
        Activity chapter = materials("1", "2", "lesson");
        assertEquals(List.of("Small talk workbook"), titles(chapter));
        assertFalse(visible(chapter, R.id.nodataPlaceHolder));

        // the home tile sends course "0": the user's course
        assertEquals(3, titles(materials("0", "0", "course")).size());

        // Course "2" has no materials, so the placeholder is shown and the recycler is hidden.
        Activity empty = materials("2", "0", "dash");
        assertTrue(visible(empty, R.id.nodataPlaceHolder));
        assertFalse(visible(empty, R.id.recycler));
        assertTrue(texts(empty).contains("No materials yet"));
    }

    @Test
    public void anUnknownTokenLeavesTheListEmptyAndOpen() {
        MyAppUtils.setAuthToken("no-such-token", RuntimeEnvironment.getApplication());
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), MaterialListActivity.class)
                .putExtra("section_id", "0").putExtra("course_id", "1"));
        // Neither rows nor the placeholder appear for a rejected token, so the wait is on the
        // "response-->" log tag instead.
        waitUntil("the answer", () -> !ShadowLog.getLogsForTag("response-->").isEmpty());
        assertEquals(0, adapterSize(list));
        // A failed answer leaves the list empty, the activity open and the placeholder hidden.
        assertFalse(list.isFinishing());
        assertFalse(visible(list, R.id.nodataPlaceHolder));
    }

    @Test
    public void theViewerStreamsThePdfAndReportsProgressThenADownloadOpensOfflineAndIsDeleted() throws Exception {
        TestSupport.signIn("9000000002");
        Intent open = click(materials("1", "1", "lesson"), "Greetings phrase book");
        // reopened as MyDownloads' list opens it, with the model the download record keeps
        viewPdf(open, "1", "1Greetings phrase book", model -> new Intent(RuntimeEnvironment.getApplication(), FullScreenPdfActivityStudyMaterial.class)
                .putExtra("materialsModel", DatabaseClient.getMaterialModelFromString(model).get(0)));
    }

    @Test
    public void aMaterialWhoseFileTheServerLacksSaysItCannotLoadAndReportsNoProgress() {
        TestSupport.signIn("9000000002");
        // Gson's parseString reads leniently, so unquoted keys and single quotes are accepted
        // here.
        JsonObject lost = JsonParser.parseString("{id:'90',course_id:'1',section_id:'9',chapter_name:'Greetings and introductions',"
                + "title:'Lost phrase book',file:'https://learnapp.example/files/lost.pdf',file_type:'pdf',free:'on'}").getAsJsonObject();
        Intent open;
        try {
            // The extra material is added under the store's lock and removed in the finally block,
            // so later tests never see it even if the click fails.
            synchronized (server().store) {
                server().store.list("materials").add(lost);
            }
            open = click(materials("1", "9", "lesson"), "Lost phrase book");
        } finally {
            synchronized (server().store) {
                server().store.list("materials").remove(lost);
            }
        }
        // The viewer starts after the material is gone from the list, but its intent already holds
        // the model. lost.pdf is not among the served files.
        Activity viewer = start(open);
        waitUntil("the message", () -> "Unable to load material.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(visible(viewer, R.id.progressBar));
        assertNull(kept(viewer.findViewById(R.id.pdfView), "sourceStream"));
        // A failed load leaves no progress record for id "90".
        assertNull(progress("1", "90", "material"));
    }

    /**
     * A PDF viewer's whole round: it streams the file from the server and reports progress "0";
     * its download icon (which the viewers keep hidden) saves the file and a download record and
     * closes; reopened, it shows the local file, and delete removes the file and the record.
     */
    public static void viewPdf(Intent open, String id, String fileName, Function<String, Intent> reopen) throws Exception {
        // Progress is looked up for user id "1", so the caller must have signed in a user with
        // that id. The file served is always sample.pdf.
        Context app = RuntimeEnvironment.getApplication();
        synchronized (server().store) {
            // Drops the item's earlier progress record, if any, so the wait below only passes on a
            // new report. progress() takes the same monitor again, which Java allows because locks
            // are reentrant.
            server().store.list("file_progress").remove(progress("1", id, "material"));
        }
        Activity viewer = start(open);
        PDFView pdf = viewer.findViewById(R.id.pdfView);
        waitUntil("the stream", () -> kept(pdf, "sourceStream") != null);
        // readAllBytes consumes the stream the view was given.
        assertArrayEquals(served("sample.pdf"), ((InputStream) kept(pdf, "sourceStream")).readAllBytes());
        assertFalse(visible(viewer, R.id.progressBar));
        // The delete icon stays hidden while the file is streamed.
        assertFalse(visible(viewer, R.id.iv_delete));
        waitUntil("the progress report", () -> progress("1", id, "material") != null);
        assertEquals("0", progress("1", id, "material").get("progress").getAsString());

        // performClick fires even on the hidden download icon.
        viewer.findViewById(R.id.iv_download).performClick();
        // The viewer finishing is the sign that the download has completed.
        waitUntil("the download", viewer::isFinishing);
        File file = new File(MyAppUtils.getRootDirPath(app), fileName);
        assertArrayEquals(served("sample.pdf"), Files.readAllBytes(file.toPath()));
        // The record is written asynchronously, so the test polls until exactly one record exists.
        waitUntil("the record", () -> records(app, id).size() == 1);

        Activity offline = start(reopen.apply(records(app, id).get(0).getMaterial_model()));
        // Opened from its record, the viewer is given the local file and no stream.
        assertEquals(file, kept(offline.findViewById(R.id.pdfView), "sourceFile"));
        assertNull(kept(offline.findViewById(R.id.pdfView), "sourceStream"));
        assertTrue(visible(offline, R.id.iv_delete));
        offline.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(offline.isFinishing());
        // The record is removed asynchronously, so the test waits for the removal.
        waitUntil("the record's removal", () -> records(app, id).isEmpty());
    }
}
