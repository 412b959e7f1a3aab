package com.vallelix.learningapp.Activities;

import static com.vallelix.learningapp.Videos.Lessons.pass;
import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.started;
import static com.vallelix.learningapp.Videos.Lessons.startedName;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.Material.MaterialListActivity;
import com.vallelix.learningapp.Practices.PracticeListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.Lessons;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityVimeo;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {

    /** As SubjectsRVAdapter opens a dashboard section. */
    private static ChapterListActivity open(String sectionId) {
        return (ChapterListActivity) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class)
                .putExtra("section_id", sectionId).putExtra("section_name", "Speaking"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSectionListsItsNumberedChaptersAndEachOpensAsItsFlagsSay() {
        Lessons.newStudent();
        ChapterListActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.recyclerViewForChapters);
        View free = row(list, 0);
        View locked = row(list, 1);
        View inactive = row(list, 3);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("1 Greetings and introductions", text(free, R.id.slno) + " " + text(free, R.id.title));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium).getVisibility());
        assertEquals(View.GONE, row(list, 2).getVisibility());
        assertEquals("4", text(inactive, R.id.slno));
        RecyclerView modules = activity.findViewById(R.id.rv_module_videos);
        assertEquals("Greetings and introductions 4 videos", text(row(modules, 0), R.id.title) + " " + text(row(modules, 0), R.id.video_count));
        assertEquals(4, ((RecyclerView) row(modules, 0).findViewById(R.id.rv_videos)).getAdapter().getItemCount());

        inactive.performClick();
        assertEquals("Opens after you finish Everyday tenses", ShadowToast.getTextOfLatestToast());
        pass(1000);
        locked.performClick();
        assertEquals(PlansListActivity.class.getName(), startedName());
        pass(1000);
        free.performClick();
        Intent videos = started();
        assertEquals(HARIVideoActivityVimeo.class.getName(), videos.getComponent().getClassName());
        assertEquals("1", videos.getStringExtra("chapter_id"));
    }

    @Test
    public void theTilesFollowTheShowFlagsAndOpenTheirListsForThisSection() throws Exception {
        MyAppUtils.set_userdata(RuntimeEnvironment.getApplication(), new JSONObject(Lessons.newStudent().toString()).put("show_exam", "0"));
        ChapterListActivity activity = open("1");
        assertEquals(View.GONE, activity.findViewById(R.id.llt2).getVisibility());
        activity.findViewById(R.id.llt1).performClick();
        Intent practice = started();
        activity.findViewById(R.id.llt3).performClick();
        Intent material = started();
        assertEquals(PracticeListActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(MaterialListActivity.class.getName(), material.getComponent().getClassName());
        for (Intent tile : new Intent[]{practice, material}) {
            assertEquals("1 1 lesson", tile.getStringExtra("section_id") + " " + tile.getStringExtra("course_id") + " " + tile.getStringExtra("from"));
        }
    }

    @Test
    public void aSectionWithoutChaptersShowsNoList() {
        Lessons.newStudent();
        ChapterListActivity activity = open("9");
        waitFor("the answer", () -> !((SwipeRefreshLayout) activity.findViewById(R.id.srl)).isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewForChapters).getVisibility());
    }
}
