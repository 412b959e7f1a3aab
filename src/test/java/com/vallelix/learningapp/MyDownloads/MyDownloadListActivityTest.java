package com.vallelix.learningapp.MyDownloads;

import static com.vallelix.learningapp.Videos.Lessons.pass;
import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.startedFromApp;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.Material.FullScreenPdfActivityStudyMaterial;
import com.vallelix.learningapp.Material.MaterialModel;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.Lessons;
import com.vallelix.learningapp.Videos.VideosModel;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityNew;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityNewTest;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Room refuses the main thread, so the records are read as the app reads them, on another thread. */
    private static <T> T query(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<DownloadedVideoModel> videos(JsonObject user) {
        return query(() -> DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO()
                .getDownloadedVideos("1", user.get("id").getAsString()));
    }

    private static MaterialModel material(String id, String free) {
        MaterialModel model = new MaterialModel();
        model.setId(id);
        model.setTitle("Tense table " + id);
        model.setFile("https://learnapp.example/files/tenses.pdf");
        model.setFile_type("pdf");
        model.setFree(free);
        model.setFavourite("0");
        model.setChapter_name("Everyday tenses");
        return model;
    }

    @Test
    public void aDownloadedLessonIsRecordedListedPlayedFromItsFileAndDeleted() throws Exception {
        JsonObject user = Lessons.newStudent();
        HARIVideoActivityNew lesson = (HARIVideoActivityNew) TestSupport.start(HARIVideoActivityNewTest.tapInVideoList(user, 0));
        lesson.findViewById(R.id.mcv_down).performClick();
        waitFor("the download", lesson::isFinishing);
        File file = new File(MyAppUtils.getRootDirPath(context), "1Saying hello");
        assertEquals(new File("stubs/server/files/sample.mp4").length(), file.length());
        waitFor("the record", () -> videos(user).size() == 1);
        assertEquals("1", videos(user).get(0).getVideo_id());

        MyDownloadListActivity downloads = (MyDownloadListActivity) TestSupport.start(new Intent(context, MyDownloadListActivity.class));
        View row = row(downloads.findViewById(R.id.recyclerview_videos), 0);
        assertEquals("Saying hello", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent open = startedFromApp();
        assertEquals("1", ((VideosModel) open.getSerializableExtra("videosModel")).getId());

        HARIVideoActivityNew offline = (HARIVideoActivityNew) TestSupport.start(open);
        assertEquals(file.getPath(), ((StyledPlayerView) offline.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.GONE, offline.findViewById(R.id.vimeoPlayerLib).getVisibility());
        offline.findViewById(R.id.mcv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(10);
        assertFalse(file.exists());
        assertTrue(offline.isFinishing());
        waitFor("the record removed", () -> videos(user).isEmpty());
    }

    @Test
    public void theToggleShowsDownloadedMaterialsAndATapOpensThemOrThePlans() {
        JsonObject user = Lessons.newStudent();
        String userId = user.get("id").getAsString();
        DatabaseClient.saveToDownloadedMaterial(context, userId, "1", "7", DatabaseClient.ConvertMaterialModelToString(Collections.singletonList(material("7", "on"))));
        DatabaseClient.saveToDownloadedMaterial(context, userId, "1", "8", DatabaseClient.ConvertMaterialModelToString(Collections.singletonList(material("8", "off"))));
        waitFor("the records", () -> query(() -> DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO()
                .getDownloadedMaterials("1", userId)).size() == 2);

        MyDownloadListActivity downloads = (MyDownloadListActivity) TestSupport.start(new Intent(context, MyDownloadListActivity.class));
        RecyclerView materials = downloads.findViewById(R.id.recyclerview_material);
        assertEquals(View.GONE, downloads.findViewById(R.id.recyclerview_videos).getVisibility());
        assertEquals(View.GONE, materials.getVisibility());
        ((ViewGroup) downloads.findViewById(R.id.toggle_switch)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, materials.getVisibility());

        row(materials, 0).performClick();
        Intent pdf = startedFromApp();
        assertEquals(FullScreenPdfActivityStudyMaterial.class.getName(), pdf.getComponent().getClassName());
        assertEquals("7", ((MaterialModel) pdf.getSerializableExtra("materialsModel")).getId());
        pass(100);
        row(materials, 1).performClick();
        assertEquals(PlansListActivity.class.getName(), startedFromApp().getComponent().getClassName());
    }
}
