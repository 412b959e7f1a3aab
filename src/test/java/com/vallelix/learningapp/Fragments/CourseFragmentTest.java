/*
 * Robolectric tests of MainActivity's home tab, opened with the extras sign=sign, together with
 * the screens its cards, stories, banners and drawer items start. The helper home waits until the
 * content layout becomes visible, which only happens once the home data has loaded. Most checks
 * click a view with HomeFixtures.click and inspect the intent it started. Server-side effects,
 * such as renamed users, problem reports and referral links, are read back from the stub server's
 * store.
 */
package com.vallelix.learningapp.Fragments;

import static com.vallelix.learningapp.HomeFixtures.cell;
import static com.vallelix.learningapp.HomeFixtures.className;
import static com.vallelix.learningapp.HomeFixtures.click;
import static com.vallelix.learningapp.HomeFixtures.next;
import static com.vallelix.learningapp.HomeFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.SliderView;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Category.Category;
import com.vallelix.learningapp.HomeFixtures;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.storyview.StoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    /**
     * ll_content stays hidden until the home response is handled, so waiting for it to become
     * visible is how tests know the home page is ready.
     */
    private static MainActivity home() {
        MainActivity main = HomeFixtures.main("sign", "sign");
        TestSupport.waitUntil("home page", () -> main.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theHomeTabShowsTheHomePageAndItsCardsLeadOn() {
        HomeFixtures.allowChooser();
        JsonObject user = HomeFixtures.signInNew("2", "3");
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        // The user was created with course "3", and loading the home page is expected to save 3 as
        // the local course id.
        assertEquals(3, MyAppUtils.getCourseId(main));
        assertEquals(user.get("name").getAsString(), text(root, R.id.userName));
        assertEquals("Banking Exam Prep", text(root, R.id.tv_user_course_name));
        assertTrue(TestSupport.texts(main).containsAll(List.of("Results", "Languages", "Exams", "Farah Khan", "Aptitude warm-up")));

        // Tapping the second story launches the player with two StoryModel items in the
        // "storyImages" extra.
        Intent story = click(main, cell(main.findViewById(R.id.rv_story), 1));
        assertEquals(2, story.<StoryModel>getParcelableArrayListExtra("storyImages").size());
        // Pausing the Choreographer stops frame callbacks from running by themselves, so the
        // player only advances as settle moves the looper clock. Here 5500 ms is 110 steps of 50
        // ms, which the test expects to be enough to move from the first story to the second.
        ShadowChoreographer.setPaused(true);
        Activity player = TestSupport.start(story);
        assertEquals(List.of("Results", "2024-06-03"), TestSupport.texts(player));
        HomeFixtures.settle(5500);
        assertEquals(List.of("Live quiz", "2024-06-05"), TestSupport.texts(player));
        // A tap on the last story must finish the player instead of advancing.
        player.findViewById(R.id.storyImage).performClick();
        assertTrue("the player closes after the last story", player.isFinishing());

        // The test expects child 0 of the slider to show the current page. Page 0's banner has a
        // link and opens it; after moving to page 1, the same child shows a banner without a link,
        // and no activity is started.
        SliderView slider = main.findViewById(R.id.SliderView_banner);
        assertEquals("https://learnapp.example/offers/summer", click(main, slider.getChildAt(0)).getDataString());
        slider.setCurrentPagePosition(1);
        slider.getChildAt(0).performClick();
        assertNull("a banner without a link opens nothing", shadowOf(main).getNextStartedActivity());

        RecyclerView categories = main.findViewById(R.id.recyclerView_category);
        // The first category's colour bar is compared as an ARGB int taken from its ColorDrawable
        // background.
        assertEquals(0xFFFB8C00, ((ColorDrawable) cell(categories, 0).findViewById(R.id.view_one).getBackground()).getColor());
        assertEquals("Exams", ((Category) click(main, cell(categories, 1)).getSerializableExtra("currentItem")).getName());
        View course = cell(main.findViewById(R.id.recyclerView_top_courses), 0);
        // The course id is looked up in the store by the row's title, so the test does not depend
        // on which course the server ranks first.
        String id = TestSupport.server().store.find("courses", "title", text(course, R.id.title)).get("id").getAsString();
        assertEquals(id, click(main, course).getStringExtra("course_id"));
        assertEquals("2", click(main, cell(main.findViewById(R.id.recyclerView_demo_quizzes), 1)).getStringExtra("quiz_id"));

        // ll_1 opens a chooser. The wrapped intent's URL carries the settings' query_number and an
        // empty text parameter.
        Intent whatsapp = click(main, R.id.ll_1).getParcelableExtra(Intent.EXTRA_INTENT);
        JsonObject settings = TestSupport.server().store.settings();
        assertEquals("https://api.whatsapp.com/send?phone=" + settings.get("query_number").getAsString() + "&text=", whatsapp.getDataString());
        assertEquals("tel:+911234500001", click(main, R.id.ll_2).getDataString());
        assertEquals("Feed.FeedListActivity", className(click(main, R.id.ll_3)));
        Intent practice = click(main, R.id.ll_5);
        assertEquals("Practices.PracticeListActivity", className(practice));
        assertEquals("course", practice.getStringExtra("from"));
        assertEquals("Activities.AboutUsActivity", className(click(main, R.id.efab_contact)));
        assertEquals("https://learnapp.example/groups/telegram", click(main, R.id.ncv_telegram_group).getDataString());
    }

    @Test
    public void pullToRefreshShowsTheServersNewDataAndABadTokenShowsNothing() throws Exception {
        JsonObject user = HomeFixtures.signInNew("2", "1");
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        // Changing the user object under the store's lock changes what the server returns on the
        // next load. The refresh must then show the new name and the title of course 2, and save 2
        // as the course id.
        synchronized (TestSupport.server().store) {
            user.addProperty("name", "Renamed Student");
            user.addProperty("course_id", "2");
        }
        HomeFixtures.refresh(main.findViewById(R.id.srl));
        TestSupport.waitUntil("reload", () -> text(root, R.id.userName).equals("Renamed Student"));
        assertEquals("English in 30 Days", text(root, R.id.tv_user_course_name));
        assertEquals(2, MyAppUtils.getCourseId(main));

        // With a token the server does not know, a new home screen is expected to stop loading
        // (progress bar GONE) but leave the content hidden.
        MyAppUtils.setAuthToken("no-such-token", main);
        MainActivity stranger = HomeFixtures.main("sign", "sign");
        TestSupport.waitUntil("answer", () -> stranger.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, stranger.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void theDrawerAndTheToolbarLeadOn() {
        JsonObject user = HomeFixtures.signInNew("2", "1");
        // The notification count is stored before the home screen opens, and the toolbar badge is
        // expected to read it back as "3".
        MyAppUtils.setCount_noti(3, org.robolectric.RuntimeEnvironment.getApplication());
        MainActivity main = home();
        // 1200 ms of looper time lets the delayed referral-link work run. The test then waits
        // until the server has written dynamic_link into the user object it shares with the store.
        HomeFixtures.settle(1200);
        TestSupport.waitUntil("referral link", () -> !HomeFixtures.field(user, "dynamic_link").isEmpty());
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.tv_count_noti));
        assertEquals("Activities.NotiListActivity", className(click(main, R.id.menu_noti)));
        assertEquals("Activities.AccountActivity", className(click(main, R.id.menu_profile)));
        NavigationView nv = main.findViewById(R.id.nv);
        assertEquals(user.get("name").getAsString(), text(nv.getHeaderView(0), R.id.tv_user_name));
        assertEquals("Activities.EditProfileActivity", className(click(main, nv.getHeaderView(0))));

        // performIdentifierAction runs the drawer item's handler as a tap would, and next reads
        // the activity it started.
        nv.getMenu().performIdentifierAction(R.id.nav_item_contact, 0);
        assertEquals("Activities.AboutUsActivity", className(next(main)));
        nv.getMenu().performIdentifierAction(R.id.nav_item_share, 0);
        String shared = next(main).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        String code = HomeFixtures.field(user, "dynamic_link");
        // The link code must be 10 letters or digits, and the share text must contain the full
        // link on a line of its own.
        assertTrue("the short link's code: " + code, code.matches("[A-Za-z0-9]{10}"));
        assertTrue(shared, shared.contains("\nhttps://academy-links.example/" + code + "\n"));
        nv.getMenu().performIdentifierAction(R.id.nav_item_privacy_policy, 0);
        assertEquals("https://learnapp.example/home/privacy_policy", next(main).getDataString());

        // The first report is sent with the message box empty and must only show a toast. The
        // second, with text, must be posted, and the newest entry in problem_reports must hold
        // this user's id and the message.
        nv.getMenu().performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please provide the issue in detail..", ShadowToast.getTextOfLatestToast());
        nv.getMenu().performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.et_new_msg)).setText("Video stops at 2 minutes");
        press(report, AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitUntil("report", () -> ShadowToast.getTextOfLatestToast().startsWith("We have received"));
        JsonObject last = TestSupport.server().store.list("problem_reports").get(TestSupport.server().store.list("problem_reports").size() - 1).getAsJsonObject();
        assertEquals(user.get("id"), last.get("user_id"));
        assertEquals("Video stops at 2 minutes", last.get("message").getAsString());

        // Confirming logout must start SignInActivity and leave the saved auth token as an empty
        // string.
        nv.getMenu().performIdentifierAction(R.id.nav_item_logout, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Activities.SignInActivity", className(next(main)));
        assertEquals("", MyAppUtils.getAuthToken(main));
    }

    /**
     * Clicks a dialog button, then advances the looper 50 ms so the handler's posted work, such as
     * toasts and activity starts, runs before the caller checks it.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        HomeFixtures.settle(50);
    }
}
