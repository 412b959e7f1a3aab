/*
 * Robolectric tests of MainActivity's feed and jobs tabs and of the standalone feed screen, all
 * run against the stub server's store. Each test creates a fresh user with HomeFixtures.signInNew,
 * opens a screen and reads rows from its RecyclerView with HomeFixtures.cell. It then checks what
 * the rows show, what taps start, and what the server's store holds afterwards. Edits to the store
 * are made while holding its lock, because the server reads and writes those same JsonObjects from
 * its own thread.
 */
package com.vallelix.learningapp.Feed;

import static com.vallelix.learningapp.HomeFixtures.cell;
import static com.vallelix.learningapp.HomeFixtures.click;
import static com.vallelix.learningapp.HomeFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.HomeFixtures;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedAndJobsTest {

    /**
     * Returns the resource id the bookmark ImageView's drawable was created from, read through
     * Robolectric's shadow, so tests can compare it with R.drawable.wishlist_empty or
     * wishlist_fill instead of comparing bitmaps.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_bookmark)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the bottom-navigation item, then advances the main looper 50 ms so the fragment switch
     * runs. Only after that is the list view, which belongs to the newly shown fragment, looked
     * up.
     */
    private static RecyclerView tab(MainActivity main, int tab, int list) {
        main.findViewById(tab).performClick();
        HomeFixtures.settle(50);
        return main.findViewById(list);
    }

    @Test
    public void theFeedTabListsTheCoursesPostsThatCanBeBookmarkedSharedAndSaved() {
        // The feed's share button goes through a chooser. Registering the chooser and installing a
        // package named com.whatsapp lets that share path run under Robolectric.
        HomeFixtures.allowChooser();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        JsonObject user = HomeFixtures.signInNew("2", "1");
        // The saved course id is set to the user's course, 1, so the feed lists course 1's posts;
        // two are expected.
        MyAppUtils.setCourseId(1, RuntimeEnvironment.getApplication());
        MainActivity main = HomeFixtures.main();
        RecyclerView list = tab(main, R.id.navigation_feed, R.id.recyclerView_feed);
        View post = cell(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("English", text(post, R.id.category));
        assertEquals("2024-06-07", text(post, R.id.date));
        assertEquals(R.drawable.wishlist_empty, icon(post));

        // Bookmarking goes through the server asynchronously, so the test waits for the
        // "Bookmarked" toast before checking that the icon flipped to the filled drawable.
        post.findViewById(R.id.mcv_bookmark).performClick();
        TestSupport.waitUntil("bookmark", () -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.wishlist_fill, icon(post));
        // Forcing a rebind checks that binding reads the stored bookmark state rather than relying
        // on the icon that was set on click.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("a rebound row keeps the bookmark", R.drawable.wishlist_fill, icon(cell(list, 0)));
        // The first row is post id "2", and the server must have appended the user's id to that
        // post's bookmarked_by array.
        assertTrue(TestSupport.server().store.find("feed", "id", "2").getAsJsonArray("bookmarked_by").contains(user.get("id")));

        TestSupport.waitUntil("the post's image", () -> ((ImageView) post.findViewById(R.id.image)).getDrawable() != null);
        // click returns the chooser intent; the actual send intent, with its package and text, is
        // carried inside it as EXTRA_INTENT.
        Intent share = click(main, post.findViewById(R.id.mcv_whatsapp)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("*Word of the day*\n\nEloquent: fluent and persuasive in speaking."));
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://media/"));
        post.findViewById(R.id.mcv_download).performClick();
        assertEquals("Image Downloaded Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFeedScreenShowsTheSamePostsWithCategoryDateAndBookmarks() {
        JsonObject user = HomeFixtures.signInNew("2", "3");
        // Course 3's post "3" gets this user's id in bookmarked_by before the screen opens, so its
        // row must come up filled without any tap. Row 1 (Aptitude) is expected to be that post,
        // and row 0 (News) stays empty.
        MyAppUtils.setCourseId(3, RuntimeEnvironment.getApplication());
        synchronized (TestSupport.server().store) {
            TestSupport.server().store.find("feed", "id", "3").getAsJsonArray("bookmarked_by").add(user.get("id"));
        }
        Activity feed = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FeedListActivity.class));
        RecyclerView list = feed.findViewById(R.id.recyclerView_feed);
        View news = cell(list, 0);
        assertEquals("News", text(news, R.id.category));
        assertEquals("2024-06-06", text(news, R.id.date));
        assertEquals(R.drawable.wishlist_empty, icon(news));
        View aptitude = cell(list, 1);
        assertEquals("Aptitude", text(aptitude, R.id.category));
        assertEquals(R.drawable.wishlist_fill, icon(aptitude));
    }

    @Test
    public void theJobsTabListsAnnouncementsThatOpenShareAndRefresh() throws Exception {
        HomeFixtures.signInNew("2", "1");
        MainActivity main = HomeFixtures.main();
        RecyclerView list = tab(main, R.id.navigation_jobs, R.id.rv1);
        // Row 1 is a job whose last date is empty, and the view for that date is expected to be
        // GONE rather than blank.
        View teacher = cell(list, 1);
        assertEquals("an empty last date is hidden", View.GONE, teacher.findViewById(R.id.last_date).getVisibility());
        // Unlike the feed's share, the job share is a direct ACTION_SEND intent, not one wrapped
        // in a chooser.
        Intent share = click(main, teacher.findViewById(R.id.iv_share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("English teacher\n\nTeachers for state secondary schools.\n\nCategory : Teaching"));

        // The intent started by tapping row 0 is then launched on its own. All its texts are
        // joined with "|" so that each expected value can be searched for as a substring,
        // including labels that put a newline before their value.
        Intent open = click(main, cell(list, 0));
        assertEquals("Jobs.JobDetailActivity", HomeFixtures.className(open));
        String shown = String.join("|", TestSupport.texts(TestSupport.start(open)));
        for (String value : new String[]{"Clerk recruitment", "Category : \nBanking", "Banking Personnel Board", "20 to 28 years",
                "4500", "2024-07-15", "Any degree", "https://learnapp.example/jobs/clerk", "Posted Date : \n2024-06-01"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }

        // store.list returns the array the server serves from, so appending to it changes the next
        // response. The copy is deep so the new job, id "99", shares no objects with job 0.
        JsonArray jobs = TestSupport.server().store.list("jobs");
        JsonObject added = jobs.get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", "99");
        synchronized (TestSupport.server().store) {
            jobs.add(added);
        }
        // The finally block removes the added job even if the wait times out, so later tests
        // reading the same store see the original two jobs.
        try {
            HomeFixtures.refresh(main.findViewById(R.id.srl));
            // The wait ends when the count is 3: the two original jobs plus the one just added.
            TestSupport.waitUntil("the new announcement", () -> list.getAdapter().getItemCount() == 3);
        } finally {
            synchronized (TestSupport.server().store) {
                jobs.remove(added);
            }
        }
    }
}
