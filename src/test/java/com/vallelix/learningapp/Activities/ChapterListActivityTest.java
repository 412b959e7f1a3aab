package com.vallelix.learningapp.Activities;

import static com.vallelix.learningapp.Videos.Lessons.pass;
import static com.vallelix.learningapp.Videos.Lessons.row;
import static com.vallelix.learningapp.Videos.Lessons.startedFromApp;
import static com.vallelix.learningapp.Videos.Lessons.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** As SubjectsRVAdapter opens a section of the dashboard. */
    private ChapterListActivity open(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class)
                .putExtra("section_id", sectionId).putExtra("section_name", "Speaking");
        return (ChapterListActivity) TestSupport.start(intent);
    }

    @Test
    public void aSectionListsItsChaptersAndEachOpensAsItsFlagsSay() {
        Lessons.newStudent();
        ChapterListActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.recyclerViewForChapters);
        waitFor("chapters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("Speaking", ((TextView) activity.findViewById(R.id.tv_section_name)).getText().toString());

        View free = row(list, 0);
        View locked = row(list, 1);
        View hidden = row(list, 2);
        View inactive = row(list, 3);
        assertEquals("1", ((TextView) free.findViewById(R.id.slno)).getText().toString());
        assertEquals("Greetings and introductions", ((TextView) free.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.iv_premium).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium).getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals("4", ((TextView) inactive.findViewById(R.id.slno)).getText().toString());
        assertEquals(0.5f, inactive.getAlpha(), 0f);

        inactive.performClick();
        assertEquals("Opens after you finish Everyday tenses", ShadowToast.getTextOfLatestToast());

        pass(1100);
        locked.performClick();
        Intent plans = startedFromApp();
        assertEquals(PlansListActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("1", plans.getStringExtra("section_id"));

        pass(1100);
        free.performClick();
        Intent videos = startedFromApp();
        assertEquals(HARIVideoActivityVimeo.class.getName(), videos.getComponent().getClassName());
        assertEquals("1", videos.getStringExtra("chapter_id"));
        assertEquals("Greetings and introductions", videos.getStringExtra("chapter_name"));
    }

    @Test
    public void aSecondTapWithinASecondOpensNothing() {
        Lessons.newStudent();
        ChapterListActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.recyclerViewForChapters);
        pass(1100);
        row(list, 0).performClick();
        startedFromApp();
        row(list, 0).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theTilesFollowTheShowFlagsAndOpenTheirListsForThisSection() throws Exception {
        JSONObject user = new JSONObject(Lessons.newStudent().toString()).put("show_exam", "0");
        MyAppUtils.set_userdata(RuntimeEnvironment.getApplication(), user);
        ChapterListActivity activity = open("1");
        assertEquals(View.GONE, activity.findViewById(R.id.llt2).getVisibility());

        activity.findViewById(R.id.llt1).performClick();
        Intent practice = startedFromApp();
        assertEquals(PracticeListActivity.class.getName(), practice.getComponent().getClassName());
        activity.findViewById(R.id.llt3).performClick();
        Intent material = startedFromApp();
        assertEquals(MaterialListActivity.class.getName(), material.getComponent().getClassName());
        for (Intent tile : new Intent[]{practice, material}) {
            assertEquals("1", tile.getStringExtra("section_id"));
            assertEquals("1", tile.getStringExtra("course_id"));
            assertEquals("lesson", tile.getStringExtra("from"));
        }
    }

    @Test
    public void aSectionWithoutChaptersOrAnUnknownTokenShowsNoList() {
        Lessons.newStudent();
        ChapterListActivity empty = open("9");
        RecyclerView list = empty.findViewById(R.id.recyclerViewForChapters);
        waitFor("the answer", () -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) empty.findViewById(R.id.srl)).isRefreshing());
        assertEquals(View.GONE, list.getVisibility());

        MyAppUtils.setAuthToken("no-such-token", RuntimeEnvironment.getApplication());
        ChapterListActivity refused = open("1");
        waitFor("the answer", () -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) refused.findViewById(R.id.srl)).isRefreshing());
        assertEquals(null, ((RecyclerView) refused.findViewById(R.id.recyclerViewForChapters)).getAdapter());
    }
}
