package com.vallelix.learningapp.irahVideoPlayer;

import static com.vallelix.learningapp.Videos.Lessons.pass;
import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.startedFromApp;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.ChapterListActivity;
import com.vallelix.learningapp.Activities.FullScreenLessonPlayerActivity;
import com.vallelix.learningapp.Activities.TrackSelectionDialog;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.LectureNote.AddLectureNoteActivity;
import com.vallelix.learningapp.Videos.Lessons;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HARIVideoActivityNewTest {

    /** The intent VideoListingAdapter sends for the section's video at the position (module 0, "Greetings and introductions"). */
    public static Intent tapInVideoList(JsonObject user, int position) throws Exception {
        ChapterListActivity chapters = (ChapterListActivity) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class)
                .putExtra("section_id", "1").putExtra("section_name", "Speaking"));
        JSONObject answer = new JSONObject(Lessons.api("get_lesson_files_by_section?course_id=1&section_id=1&auth_token=" + user.get("token").getAsString()));
        chapters.populate_data(answer.getJSONArray("data"));
        RecyclerView videos = row(chapters.findViewById(R.id.rv_module_videos), 0).findViewById(R.id.rv_videos);
        row(videos, position).performClick();
        Intent lesson = startedFromApp();
        assertEquals(HARIVideoActivityNew.class.getName(), lesson.getComponent().getClassName());
        return lesson;
    }

    private static JsonObject entry(String list, JsonObject user, String field, String value) {
        for (JsonElement element : TestSupport.server().store.list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.get("user_id").getAsString().equals(user.get("id").getAsString()) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    @Test
    public void anHtml5LessonPlaysInExoPlayerWithItsIndexFavouriteProgressAndTracks() throws Exception {
        JsonObject user = Lessons.newStudent();
        ActivityController<HARIVideoActivityNew> controller = Robolectric.buildActivity(HARIVideoActivityNew.class, tapInVideoList(user, 1)).setup();
        HARIVideoActivityNew activity = controller.get();
        assertEquals("https://learnapp.example/files/sample.mp4", activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_exo).getVisibility());
        assertEquals(View.GONE, activity.vimeoPlayerLib.getVisibility());
        assertEquals("Introducing yourself", activity.title.getText().toString());
        assertEquals("Greetings and introductions", activity.chapter_name.getText().toString());
        assertEquals(4f, activity.rb_rating.getRating(), 0f);

        row(activity.findViewById(R.id.rv_video_index), 0).performClick();
        assertEquals(1000, activity.player.getCurrentPosition());

        activity.iv_favourite.performClick();
        waitFor("the favourite", () -> "1".equals(activity.videosModel.getFavourite()));
        assertNotNull(entry("favourites", user, "item_id", "2"));

        View tracks = activity.findViewById(R.id.select_tracks_button);
        waitFor("the tracks", tracks::isEnabled);
        tracks.performClick();
        pass(100);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TrackSelectionDialog);

        controller.pause();
        assertTrue(MyAppUtils.getVideoProgressExo(activity, "https://learnapp.example/files/sample.mp4") >= 1000f);
        waitFor("the progress on the server", () -> entry("file_progress", user, "lesson_file_id", "2") != null);
    }

    @Test
    public void lectureNotesAreAddedAtThePausedPointListedSoughtAndDeleted() throws Exception {
        JsonObject user = Lessons.newStudent();
        ActivityController<HARIVideoActivityNew> controller = Robolectric.buildActivity(HARIVideoActivityNew.class, tapInVideoList(user, 1)).setup();
        HARIVideoActivityNew activity = controller.get();
        RecyclerView notes = activity.findViewById(R.id.rv_lecture_note);
        waitFor("the lesson playing", activity.player::isPlaying);
        activity.findViewById(R.id.ll_add_note).performClick();
        assertTrue(ShadowToast.showedToast("Pause video where you want to add the note"));
        activity.player.pause();
        activity.findViewById(R.id.ll_add_note).performClick();
        Intent add = startedFromApp();
        assertEquals("2", add.getStringExtra("video_id"));
        String index = add.getStringExtra("video_index");
        assertTrue(index.startsWith("00:00:0"));

        AddLectureNoteActivity note = (AddLectureNoteActivity) TestSupport.start(add);
        note.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your note", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_lecture_note)).setText("Stress the first word");
        note.findViewById(R.id.btn_submit).performClick();
        waitFor("the note saved", note::isFinishing);
        assertEquals("Note added at " + index, ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        View row = row(notes, 0);
        assertEquals(index, ((TextView) row.findViewById(R.id.note_index)).getText().toString());
        assertEquals("Stress the first word", ((TextView) row.findViewById(R.id.note_text)).getText().toString());
        activity.player.seekTo(0);
        row.performClick();
        assertEquals((long) (MyAppUtils.getTimeInMilli(index) * 1000), activity.player.getCurrentPosition());

        pass(1000);
        row.findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the list emptied", () -> notes.getVisibility() == View.GONE);
        assertEquals(null, entry("lecture_notes", user, "video_id", "2"));
    }

    @Test
    public void aVimeoLessonPlaysInTheVimeoPlayerAndOpensFullScreen() throws Exception {
        JsonObject user = Lessons.newStudent();
        HARIVideoActivityNew activity = (HARIVideoActivityNew) TestSupport.start(tapInVideoList(user, 0));
        waitFor("the Vimeo video playing", () -> activity.vimeoPlayerLib.getPlayerState() == PlayerState.PLAYING);
        assertEquals(76979871, Lessons.loadedId(activity.vimeoPlayerLib));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_exo).getVisibility());
        assertEquals(View.VISIBLE, activity.mcv_down.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.fullScreenLessonVimeo.performClick();
        Intent full = startedFromApp();
        assertEquals(FullScreenLessonPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("v", full.getStringExtra("videoType"));
        assertEquals("https://vimeo.com/76979871", full.getStringExtra("videoUrl"));
        assertEquals("1", full.getStringExtra("lessonID"));
        assertEquals(1, full.getIntExtra("courseId", 0));
        assertFalse(full.getBooleanExtra("isdownVideo", true));
    }
}
