/*
 * Robolectric tests for the chapter Vimeo player, the lesson player and the downloads list. The
 * lesson player plays HTML5 lessons in ExoPlayer and others in Vimeo, with an index, favourites,
 * track selection, saved progress, lecture notes and downloads. chapter and lesson open screens as
 * the course lists' adapters do. Lessons' static helpers tap rows, read launched intents, wait and
 * let time pass. stored scans the stub server's store for one user's record. downloads and
 * downloadedPath query the app's Room database on a worker thread. Each test makes a new student
 * with Lessons.newStudent, so server records and database rows are keyed by an id no other test
 * uses.
 */
package com.vallelix.learningapp.irahVideoPlayer;

import static com.vallelix.learningapp.Videos.Lessons.loadedId;
import static com.vallelix.learningapp.Videos.Lessons.pass;
import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.started;
import static com.vallelix.learningapp.Videos.Lessons.startedName;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.ChapterListActivity;
import com.vallelix.learningapp.Activities.FeedbackActivity;
import com.vallelix.learningapp.Activities.FullScreenLessonPlayerActivity;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.Activities.NoDataActivity;
import com.vallelix.learningapp.Activities.TrackSelectionDialog;
import com.vallelix.learningapp.Material.FullScreenPdfActivityStudyMaterial;
import com.vallelix.learningapp.Material.MaterialModel;
import com.vallelix.learningapp.MyDownloads.DAOInterface;
import com.vallelix.learningapp.MyDownloads.DatabaseClient;
import com.vallelix.learningapp.MyDownloads.MyDownloadListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.LectureNote.AddLectureNoteActivity;
import com.vallelix.learningapp.Videos.Lessons;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Executors;

/** The chapter player, the lesson player with its notes and downloads, and the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class LessonPlayersTest {

    /**
     * The application context is shared by the intents, shared preferences and database calls
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** As ChaptersRVAdapter opens a free chapter. */
    private HARIVideoActivityVimeo chapter(String chapterId) {
        return (HARIVideoActivityVimeo) TestSupport.start(new Intent(context, HARIVideoActivityVimeo.class).putExtra("chapter_id", chapterId));
    }

    /** Opens section 1 as SubjectsRVAdapter does and taps a video of its first module (0: Vimeo, 1: HTML5): the intent sent. */
    private Intent lesson(int position) {
        // Opens section "1" as the chapter list, takes module row 0, then taps the given position
        // in that module's nested video list.
        ChapterListActivity chapters = (ChapterListActivity) TestSupport.start(new Intent(context, ChapterListActivity.class)
                .putExtra("section_id", "1").putExtra("section_name", "Grammar"));
        row(row(chapters.findViewById(R.id.rv_module_videos), 0).findViewById(R.id.rv_videos), position).performClick();
        return started();
    }

    private static JsonObject stored(String list, JsonObject user, String field, String value) {
        // Returns the first record of the list whose user_id and field both match, or null.
        // user_id is matched with JsonElement.equals, so a string id matches only a string id.
        for (JsonElement element : TestSupport.server().store.list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.get("user_id").equals(user.get("id")) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** Room refuses the main thread, so the app's records (videos, or materials) are counted on another one. */
    private int downloads(JsonObject user, boolean videos) {
        try {
            // submit then get blocks the test until the query has finished on the worker thread.
            return Executors.newSingleThreadExecutor().submit(() -> {
                DAOInterface dao = DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO();
                String id = user.get("id").getAsString();
                // Counts only records for course "1" and this user.
                return (videos ? dao.getDownloadedVideos("1", id) : dao.getDownloadedMaterials("1", id)).size();
            }).get();
        } catch (Exception e) {
            // A failed or interrupted query fails the test with its cause.
            throw new AssertionError(e);
        }
    }

    /** The file path in the user's first downloaded-video record, read off the main thread as above. */
    private String downloadedPath(JsonObject user) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO()
                    .getDownloadedVideos("1", user.get("id").getAsString()).get(0).getVideo_path()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aChaptersVideosPlayInTheVimeoPlayerFromTheirSavedSecond() throws Exception {
        Lessons.newStudent();
        // Saves 42 seconds of progress under the video's URL, the key the player reads to resume.
        context.getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putFloat("https://vimeo.com/76979871", 42f).commit();
        HARIVideoActivityVimeo activity = chapter("1");
        waitFor("the first video playing", () -> activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        assertEquals(76979871, loadedId(activity.vimeoPlayerLib));
        assertEquals("Saying hello", activity.tv_video_name.getText().toString());
        assertTrue(activity.vimeoPlayerLib.getCurrentTimeSeconds() >= 42f);

        // Lets a second of playback pass, so the progress saved on switching is at least 42 + 1 =
        // 43 seconds.
        pass(1000);
        row(activity.recyclerView, 3).performClick();
        waitFor("the tapped video playing", () -> "Small talk".contentEquals(activity.tv_video_name.getText())
                && activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        assertEquals(1084537, loadedId(activity.vimeoPlayerLib));
        assertTrue(activity.checkVideoProgressVimeo("https://vimeo.com/76979871") >= 43f);
        pass(1000);
        // Row 2 is a locked video, so tapping it opens the plans list instead of playing.
        row(activity.recyclerView, 2).performClick();
        assertEquals(PlansListActivity.class.getName(), startedName());

        activity.findViewById(R.id.orientation_button).performClick();
        // Going full screen pauses the inline player and passes the current video's URL with type
        // "v".
        assertNotEquals(PlayerState.PLAYING, activity.vimeoPlayerLib.getPlayerState());
        Intent full = started();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://vimeo.com/1084537 v", full.getStringExtra("videoUrl") + " " + full.getStringExtra("videoType"));
        // The three bottom buttons lead to the no-data screen, a share chooser and the feedback
        // screen.
        activity.findViewById(R.id.mBtn_1).performClick();
        assertEquals(NoDataActivity.class.getName(), startedName());
        activity.findViewById(R.id.mBtn_2).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        activity.findViewById(R.id.mBtn_3).performClick();
        assertEquals(FeedbackActivity.class.getName(), startedName());
    }

    @Test
    public void anUnknownChapterClosesTheScreenWithTheServersMessage() {
        Lessons.newStudent();
        // Chapter 99 is unknown to the server, whose message is toasted before the screen closes.
        HARIVideoActivityVimeo activity = chapter("99");
        waitFor("the screen closing", activity::isFinishing);
        assertEquals("Chapter not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHtml5LessonPlaysInExoPlayerWithItsIndexFavouriteTracksAndProgress() throws Exception {
        JsonObject user = Lessons.newStudent();
        // setup runs create, start and resume, so the player is built and preparing.
        ActivityController<HARIVideoActivityNew> controller = Robolectric.buildActivity(HARIVideoActivityNew.class, lesson(1)).setup();
        HARIVideoActivityNew activity = controller.get();
        assertEquals("https://learnapp.example/files/sample.mp4", activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.GONE, activity.vimeoPlayerLib.getVisibility());
        assertEquals("Introducing yourself Greetings and introductions", activity.title.getText() + " " + activity.chapter_name.getText());

        // Index row 0 seeks the player to 1000 ms.
        row(activity.findViewById(R.id.rv_video_index), 0).performClick();
        assertEquals(1000, activity.player.getCurrentPosition());
        activity.iv_favourite.performClick();
        // The favourite is confirmed twice: the model flag becomes "1" and the server stores a
        // record for item 2.
        waitFor("the favourite", () -> "1".equals(activity.videosModel.getFavourite()));
        assertNotNull(stored("favourites", user, "item_id", "2"));

        View tracks = activity.findViewById(R.id.select_tracks_button);
        // The tracks button becomes enabled only once the player knows its tracks.
        waitFor("the tracks", tracks::isEnabled);
        tracks.performClick();
        // Gives the dialog fragment time to attach before the fragment list is read.
        pass(100);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TrackSelectionDialog);

        // Pausing saves the position locally and sends it to the server.
        controller.pause();
        assertTrue(MyAppUtils.getVideoProgressExo(activity, "https://learnapp.example/files/sample.mp4") >= 1000f);
        waitFor("the progress on the server", () -> stored("file_progress", user, "lesson_file_id", "2") != null);
    }

    @Test
    public void anHtml5LessonKeepsThePlayerBuiltOnCreateThroughStartAndResume() throws Exception {
        Lessons.newStudent();
        ActivityController<HARIVideoActivityNew> controller = Robolectric.buildActivity(HARIVideoActivityNew.class, lesson(1)).create();
        SimpleExoPlayer created = controller.get().player;
        // The player made in create must survive start and resume; building a new one there would
        // break this identity check.
        controller.start().resume();
        assertSame(created, controller.get().player);
    }

    @Test
    public void aVimeoLessonPlaysInTheVimeoPlayerAndOpensFullScreen() throws Exception {
        Lessons.newStudent();
        HARIVideoActivityNew activity = (HARIVideoActivityNew) TestSupport.start(lesson(0));
        waitFor("the Vimeo video playing", () -> activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        assertEquals(76979871, loadedId(activity.vimeoPlayerLib));
        // A Vimeo lesson hides the ExoPlayer frame.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_exo).getVisibility());

        activity.fullScreenLessonVimeo.performClick();
        Intent full = started();
        assertEquals(FullScreenLessonPlayerActivity.class.getName(), full.getComponent().getClassName());
        // The extras are joined into one string. isdownVideo is read with a default of true, so
        // "false" shows it was actually sent.
        assertEquals("v https://vimeo.com/76979871 1 1 false", full.getStringExtra("videoType") + " " + full.getStringExtra("videoUrl") + " "
                + full.getStringExtra("lessonID") + " " + full.getIntExtra("courseId", 0) + " " + full.getBooleanExtra("isdownVideo", true));
    }

    @Test
    public void lectureNotesAreAddedAtThePausedPointListedSoughtAndDeleted() throws Exception {
        JsonObject user = Lessons.newStudent();
        ActivityController<HARIVideoActivityNew> controller = Robolectric.buildActivity(HARIVideoActivityNew.class, lesson(1)).setup();
        HARIVideoActivityNew activity = controller.get();
        waitFor("the lesson playing", activity.player::isPlaying);
        // While the video plays, adding a note only asks for a pause.
        activity.ll_add_note.performClick();
        assertTrue(ShadowToast.showedToast("Pause video where you want to add the note"));
        activity.player.pause();
        activity.ll_add_note.performClick();
        Intent add = started();
        // video_index is the paused position as a time string, later used to place the note.
        String index = add.getStringExtra("video_index");
        assertEquals("2", add.getStringExtra("video_id"));

        AddLectureNoteActivity note = (AddLectureNoteActivity) TestSupport.start(add);
        // An empty note is refused with a toast.
        note.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your note", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_lecture_note)).setText("Stress the first word");
        note.findViewById(R.id.btn_submit).performClick();
        waitFor("the note saved", note::isFinishing);
        assertTrue(ShadowToast.showedToast("Note added at " + index));

        // Pause and resume make the player reload its notes list.
        controller.pause().resume();
        RecyclerView notes = activity.findViewById(R.id.rv_lecture_note);
        View row = row(notes, 0);
        assertEquals("Stress the first word", ((TextView) row.findViewById(R.id.note_text)).getText().toString());
        // Seeks to 0 first, so the position after the tap comes only from the note.
        activity.player.seekTo(0);
        row.performClick();
        // getTimeInMilli's value times 1000 is the position in ms the player must seek to for the
        // note's time string.
        assertEquals((long) (MyAppUtils.getTimeInMilli(index) * 1000), activity.player.getCurrentPosition());

        pass(1000);
        row.findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The notes list hides itself once its last note is deleted.
        waitFor("the list emptied", () -> notes.getVisibility() == View.GONE);
        assertNull(stored("lecture_notes", user, "video_id", "2"));
    }

    @Test
    public void aDownloadIsRecordedListedWithTheMaterialsPlayedFromItsFileAndDeleted() throws Exception {
        JsonObject user = Lessons.newStudent();
        HARIVideoActivityNew lesson = (HARIVideoActivityNew) TestSupport.start(lesson(0));
        // The download button saves the video and then closes the lesson screen.
        lesson.mcv_down.performClick();
        waitFor("the download", lesson::isFinishing);
        File file = new File(MyAppUtils.getRootDirPath(context), "1Saying hello");
        // The saved file must be byte-for-byte as long as the stub server's sample file.
        assertEquals(new File("stubs/server/files/sample.mp4").length(), file.length());
        waitFor("the record", () -> downloads(user, true) == 1);
        assertEquals(file.getPath(), downloadedPath(user));
        // Stores two material records directly, one free and one not, in the same form the
        // material viewer uses.
        for (String id : new String[]{"7", "8"}) { // as the material viewer records its downloads
            MaterialModel material = new MaterialModel();
            material.setId(id);
            material.setFree(id.equals("7") ? "on" : "off");
            DatabaseClient.saveToDownloadedMaterial(context, user.get("id").getAsString(), "1", id,
                    DatabaseClient.ConvertMaterialModelToString(Collections.singletonList(material)));
        }
        waitFor("the materials' records", () -> downloads(user, false) == 2);

        MyDownloadListActivity downloads = (MyDownloadListActivity) TestSupport.start(new Intent(context, MyDownloadListActivity.class));
        RecyclerView materials = downloads.findViewById(R.id.recyclerview_material);
        // The materials list stays hidden until the toggle's second child is pressed.
        assertEquals(View.GONE, materials.getVisibility());
        ((ViewGroup) downloads.findViewById(R.id.toggle_switch)).getChildAt(1).performClick();
        // The free material opens the PDF viewer with its model; the paid one, tapped next, opens
        // the plans list.
        row(materials, 0).performClick();
        Intent pdf = started();
        assertEquals(FullScreenPdfActivityStudyMaterial.class.getName(), pdf.getComponent().getClassName());
        assertEquals("7", ((MaterialModel) pdf.getSerializableExtra("materialsModel")).getId());
        row(materials, 1).performClick();
        assertEquals(PlansListActivity.class.getName(), startedName());

        ((ViewGroup) downloads.findViewById(R.id.toggle_switch)).getChildAt(0).performClick();
        row(downloads.findViewById(R.id.recyclerview_videos), 0).performClick();
        // The recorded video opens in the lesson player, which plays the local file's path.
        HARIVideoActivityNew offline = (HARIVideoActivityNew) TestSupport.start(started());
        assertEquals(file.getPath(), offline.player.getCurrentMediaItem().playbackProperties.uri.toString());
        offline.mcv_delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete's queued work run before checking the file and screen.
        pass(10);
        assertFalse(file.exists());
        assertTrue(offline.isFinishing());
        // The database record is removed after the file.
        waitFor("the record removed", () -> downloads(user, true) == 0);
    }
}
