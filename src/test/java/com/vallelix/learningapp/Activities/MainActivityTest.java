package com.vallelix.learningapp.Activities;

import static com.vallelix.learningapp.HomeFixtures.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallelix.learningapp.Fragments.CourseFragment;
import com.vallelix.learningapp.Fragments.DashFragment;
import com.vallelix.learningapp.Fragments.DashFragment_Counsellor;
import com.vallelix.learningapp.Fragments.DashFragment_Teacher;
import com.vallelix.learningapp.Fragments.FeedFragment;
import com.vallelix.learningapp.Fragments.JobFragment;
import com.vallelix.learningapp.HomeFixtures;
import com.vallelix.learningapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment tab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.homePageFrameLayout);
    }

    private static BottomNavigationView bar(MainActivity main) {
        return main.findViewById(R.id.bottomNavigationView);
    }

    @Test
    public void theBottomNavigationOpensEachTabAndBackLeadsHome() {
        HomeFixtures.signInNew("2", "1");
        MainActivity main = main("sign", "sign");
        assertTrue(tab(main) instanceof CourseFragment);

        main.findViewById(R.id.navigation_feed).performClick();
        assertTrue(tab(main) instanceof FeedFragment);
        main.findViewById(R.id.navigation_jobs).performClick();
        assertTrue(tab(main) instanceof JobFragment);
        main.findViewById(R.id.navigation_my_course).performClick();
        assertTrue(tab(main) instanceof DashFragment);
        assertEquals("My Course", bar(main).getMenu().findItem(R.id.navigation_my_course).getTitle().toString());

        main.onBackPressed();
        assertTrue(tab(main) instanceof CourseFragment);
        assertEquals(R.id.navigation_course, bar(main).getSelectedItemId());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signEnrolOpensTheDashboardOfTheRole() {
        HomeFixtures.signInNew("3", "1");
        MainActivity teacher = main("sign_enrol", "sign_enrol");
        assertTrue(tab(teacher) instanceof DashFragment_Teacher);
        assertEquals("My Students", bar(teacher).getMenu().findItem(R.id.navigation_my_course).getTitle().toString());

        HomeFixtures.signInNew("4", "");
        MainActivity counsellor = main("sign_enrol", "sign_enrol");
        assertTrue(tab(counsellor) instanceof DashFragment_Counsellor);
        assertEquals("Dashboard", bar(counsellor).getMenu().findItem(R.id.navigation_my_course).getTitle().toString());
        counsellor.onBackPressed();
        assertTrue(tab(counsellor) instanceof CourseFragment);
    }

    @Test
    public void theClosingExtrasFinishAndUpdateOpensTheStore() {
        HomeFixtures.signInNew("2", "1");
        MainActivity signback = main("signback", "signback");
        assertTrue(signback.isFinishing());
        assertNull(tab(signback));

        MainActivity cancel = main("cancel", "cancel");
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());

        MainActivity update = main("cancel", "cancel", "update", "update");
        assertTrue(update.isFinishing());
        Intent store = HomeFixtures.next(update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.vallelix.learningapp", store.getDataString());

        MainActivity noCourse = main("no_course", "no_course");
        assertTrue(tab(noCourse) instanceof CourseFragment);
        assertTrue(!noCourse.isFinishing());
    }
}
