/*
 * Drives MainActivity's bottom navigation, its start-up extras and its dynamic-link handling,
 * reading which fragment fills homePageFrameLayout by its class's simple name. Dashboard tabs
 * request course/my_course_data from the test server. The tests count those requests and wait for
 * a new one before ending, so a late answer is not handled during a later test. The extras given
 * to HomeFixtures.main choose the opening tab or make the activity finish.
 */
package com.vallelix.learningapp.Activities;

import static com.vallelix.learningapp.HomeFixtures.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallelix.learningapp.HomeFixtures;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tab's fragment, by its class's simple name. */
    private static String tab(MainActivity main) {
        // Idling first runs any work still posted to the main looper, such as a pending tab
        // switch, so the container holds the fragment of the last click.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.homePageFrameLayout).getClass().getSimpleName();
    }

    private static String myCourseTitle(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.navigation_my_course).getTitle().toString();
    }

    private static long dashboardLoads() {
        List<String> requests = TestSupport.server().requests;
        // Counted while holding the list's monitor, so the stream does not walk the list while
        // requests are being recorded into it.
        synchronized (requests) {
            return requests.stream().filter(p -> p.endsWith("course/my_course_data")).count();
        }
    }

    /** Lets the dashboard's answer arrive within this test, so it isn't handled in the next one. */
    private static void dashboardLoaded(long before) {
        TestSupport.waitUntil("the dashboard's data", () -> dashboardLoads() > before);
        // A new request only shows the call went out; the 300 ms sleep gives its answer time to
        // come back, and the idle then runs its callback in this test.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as LauncherActivity starts it, opened with the dynamic link; the link is resolved on the main looper. */
    private static void openWithLink(String link) {
        // The sign extra matches what LauncherActivity passes for a signed-in user; the link rides
        // in the intent's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sign", "sign").setData(Uri.parse(link));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBottomNavigationOpensEachTabAndBackLeadsHome() {
        HomeFixtures.signInNew("2", "1");
        MainActivity main = main("sign", "sign");
        assertEquals("CourseFragment", tab(main));
        // Parallel arrays: clicking items[i] must show tabs[i]. For role 2 the my-course item
        // opens DashFragment.
        int[] items = {R.id.navigation_feed, R.id.navigation_jobs, R.id.navigation_profile, R.id.navigation_my_course};
        String[] tabs = {"FeedFragment", "JobFragment", "AccountFragment", "DashFragment"};
        long before = dashboardLoads();
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(tabs[i], tab(main));
        }
        assertEquals("My Course", myCourseTitle(main));
        dashboardLoaded(before);
        // The first back from another tab returns to CourseFragment and reselects
        // navigation_course. The second back, from home, finishes the activity.
        main.onBackPressed();
        assertEquals("CourseFragment", tab(main));
        assertEquals(R.id.navigation_course, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signEnrolOpensTheDashboardOfTheRole() {
        // Each row holds a role id, the dashboard fragment sign_enrol opens for that role, and the
        // title the my-course item takes for it.
        String[][] roles = {{"3", "DashFragment_Teacher", "My Students"}, {"4", "DashFragment_Counsellor", "Dashboard"}};
        for (String[] role : roles) {
            HomeFixtures.signInNew(role[0], "1");
            long before = dashboardLoads();
            MainActivity main = main("sign_enrol", "sign_enrol");
            assertEquals(role[1], tab(main));
            assertEquals(role[2], myCourseTitle(main));
            dashboardLoaded(before);
        }
    }

    @Test
    public void theClosingExtrasFinishAndUpdateOpensTheStore() {
        HomeFixtures.signInNew("2", "1");
        // signback and cancel both close the activity at once. cancel alone starts nothing, while
        // adding update also starts the store's view intent.
        assertTrue(main("signback", "signback").isFinishing());
        MainActivity cancel = main("cancel", "cancel");
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());

        MainActivity update = main("cancel", "cancel", "update", "update");
        assertTrue(update.isFinishing());
        Intent store = HomeFixtures.next(update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.vallelix.learningapp", store.getDataString());
    }

    @Test
    public void aDynamicLinkWithoutAReferrerKeepsTheStoredOne() {
        HomeFixtures.signInNew("2", "1");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // The first link's invitedby value is stored as ref. The second link has no invitedby, and
        // ref keeps 7.
        openWithLink("https://academy-portal.example//?invitedby=7");
        assertEquals("7", prefs.getString("ref", ""));
        openWithLink("https://academy-portal.example/courses");
        assertEquals("7", prefs.getString("ref", ""));
    }
}
