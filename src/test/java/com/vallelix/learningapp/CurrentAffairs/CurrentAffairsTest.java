/*
 * Drives the current affairs list screen under Robolectric against the test server, and reuses the
 * materials test helpers for rows, titles, clicks and PDF viewing. The first test checks the
 * header, the row titles in order, the month-year label and the premium marker. It then checks the
 * intent each kind of row starts, ending with a PDF that is streamed, downloaded and deleted
 * through viewPdf. The second test empties the server's current_affairs list under the store's
 * lock so the screen finishes with a toast, and puts the list back in a finally block. It then
 * sets an unknown token and checks that the screen stays open with no rows.
 */
package com.vallelix.learningapp.CurrentAffairs;

import static com.vallelix.learningapp.Material.MaterialsTest.adapterSize;
import static com.vallelix.learningapp.Material.MaterialsTest.click;
import static com.vallelix.learningapp.Material.MaterialsTest.rows;
import static com.vallelix.learningapp.Material.MaterialsTest.titles;
import static com.vallelix.learningapp.Material.MaterialsTest.viewPdf;
import static com.vallelix.learningapp.TestSupport.server;
import static com.vallelix.learningapp.TestSupport.start;
import static com.vallelix.learningapp.TestSupport.texts;
import static com.vallelix.learningapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.MyDownloads.DatabaseClient;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsTest {

    /**
     * Builds the launch intent on the Robolectric application, so each call starts a fresh list
     * screen through TestSupport.start.
     */
    private static Activity currentAffairs() {
        return start(new Intent(RuntimeEnvironment.getApplication(), CurrentAffairsListActivity.class));
    }

    @Test
    public void theListShowsMonthAndYearAndOpensEachKindAndAPdfStreamsDownloadsAndIsDeleted() throws Exception {
        TestSupport.signIn("9000000002");
        Activity list = currentAffairs();
        // The rows arrive asynchronously, so the assertions below hold only once the adapter
        // reports at least one item.
        waitUntil("the current affairs", () -> adapterSize(list) > 0);
        assertEquals("Current Affairs", texts(list).get(0));
        assertEquals(List.of("Weekly digest", "Budget at a glance", "Monthly review"), titles(list));
        assertEquals("January - 2024", ((TextView) rows(list).get(0).findViewById(R.id.month_year)).getText().toString());
        // The third row, "Monthly review", shows the premium icon, and tapping it below leads to
        // the plans screen instead of a viewer.
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.iv_premium).getVisibility());

        // An image row opens the full-screen image viewer and passes the file's address under the
        // "url" extra.
        Intent image = click(list, "Budget at a glance");
        assertEquals(FullScreenImgActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://learnapp.example/files/sample.png", image.getStringExtra("url"));
        assertEquals(PlansListActivity.class.getName(), click(list, "Monthly review").getComponent().getClassName());

        Intent pdf = click(list, "Weekly digest");
        assertEquals(FullScreenCurrentAffairs.class.getName(), pdf.getComponent().getClassName());
        // viewPdf gets the row id "101" and a name made of the id followed by the title. It also
        // gets a function that turns a stored model string back into the intent for the
        // full-screen screen, which is how the downloaded copy is reopened.
        viewPdf(pdf, "101", "101Weekly digest", model -> new Intent(RuntimeEnvironment.getApplication(), FullScreenCurrentAffairs.class)
                .putExtra("currentAffairsModel", DatabaseClient.getCurrentAffairsModelFromString(model).get(0)));
    }

    @Test
    public void anEmptyListClosesTheScreenAndAnUnknownTokenLeavesItOpen() {
        TestSupport.signIn("9000000002");
        // The copy is deep because the loop below removes items from the live array, and a plain
        // reference would be emptied along with it.
        JsonArray kept = server().store.list("current_affairs").deepCopy();
        Activity empty;
        try {
            // Holding the store's lock keeps the server from reading the list while it is half
            // emptied.
            synchronized (server().store) {
                while (server().store.list("current_affairs").size() > 0) {
                    server().store.list("current_affairs").remove(0);
                }
            }
            empty = currentAffairs();
            waitUntil("the empty answer", empty::isFinishing);
        } finally {
            synchronized (server().store) {
                server().store.list("current_affairs").addAll(kept);
            }
        }
        assertEquals("No data..", ShadowToast.getTextOfLatestToast());

        MyAppUtils.setAuthToken("no-such-token", RuntimeEnvironment.getApplication());
        Activity refused = currentAffairs();
        // The refusal changes nothing visible, so the wait is for the count of logs under the
        // "response-->" tag to reach two.
        waitUntil("the refusal", () -> ShadowLog.getLogsForTag("response-->").size() == 2);
        assertFalse(refused.isFinishing());
        assertEquals(0, adapterSize(refused));
        assertTrue(texts(refused).contains("Current Affairs"));
    }
}
