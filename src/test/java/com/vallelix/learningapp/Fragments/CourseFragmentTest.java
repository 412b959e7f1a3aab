package com.vallelix.learningapp.Fragments;

import static com.vallelix.learningapp.HomeFixtures.cell;
import static com.vallelix.learningapp.HomeFixtures.className;
import static com.vallelix.learningapp.HomeFixtures.main;
import static com.vallelix.learningapp.HomeFixtures.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private static MainActivity home() {
        MainActivity main = main("sign", "sign");
        TestSupport.waitUntil("home page", () -> main.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(MainActivity main, View view) {
        view.performClick();
        return next(main);
    }

    @Test
    public void theHomeTabShowsTheHomePageAndItsCardsLeadOn() {
        HomeFixtures.allowChooser();
        JsonObject user = HomeFixtures.signInNew("2", "3");
        MainActivity main = home();
        assertEquals(3, MyAppUtils.getCourseId(main));
        assertEquals(user.get("name").getAsString(), text(main, R.id.userName));
        assertEquals("Banking Exam Prep", text(main, R.id.tv_user_course_name));
        List<String> texts = TestSupport.texts(main);
        for (String shown : new String[]{"Results", "Languages", "Exams", "Farah Khan", "Aptitude warm-up", "Join our WhatsApp group"}) {
            assertTrue(shown, texts.contains(shown));
        }

        Intent story = click(main, cell(main.findViewById(R.id.rv_story), 1));
        ArrayList<StoryModel> stories = story.getParcelableArrayListExtra("storyImages");
        assertEquals(2, stories.size());
        ShadowChoreographer.setPaused(true);
        Activity player = TestSupport.start(story);
        assertEquals(List.of("Results", "2024-06-03"), TestSupport.texts(player));
        player.findViewById(R.id.storyImage).performClick();
        assertEquals(List.of("Live quiz", "2024-06-05"), TestSupport.texts(player));
        HomeFixtures.settle(6000);
        assertTrue("the player closes after the last story", player.isFinishing());

        SliderView slider = main.findViewById(R.id.SliderView_banner);
        assertEquals("https://learnapp.example/offers/summer", click(main, slider.getChildAt(0)).getDataString());
        slider.setCurrentPagePosition(1);
        slider.getChildAt(0).performClick();
        assertNull("a banner without a link opens nothing", shadowOf(main).getNextStartedActivity());

        Intent category = click(main, cell(main.findViewById(R.id.recyclerView_category), 1));
        assertEquals("Exams", ((Category) category.getSerializableExtra("currentItem")).getName());
        View topCourse = cell(main.findViewById(R.id.recyclerView_top_courses), 0);
        String title = ((TextView) topCourse.findViewById(R.id.title)).getText().toString();
        Intent course = click(main, topCourse);
        assertEquals("com.vallelix.learningapp.Course.CourseDetailActivity", className(course));
        assertEquals(TestSupport.server().store.find("courses", "title", title).get("id").getAsString(), course.getStringExtra("course_id"));
        Intent quiz = click(main, cell(main.findViewById(R.id.recyclerView_demo_quizzes), 1));
        assertEquals("com.vallelix.learningapp.Practices.ExamActivity", className(quiz));
        assertEquals("2", quiz.getStringExtra("quiz_id"));

        Intent whatsapp = click(main, main.findViewById(R.id.ll_1)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=+911234500000&text=", whatsapp.getDataString());
        assertEquals("tel:++911234500001", click(main, main.findViewById(R.id.ll_2)).getDataString());
        assertEquals("com.vallelix.learningapp.Feed.FeedListActivity", className(click(main, main.findViewById(R.id.ll_3))));
        Intent practice = click(main, main.findViewById(R.id.ll_5));
        assertEquals("com.vallelix.learningapp.Practices.PracticeListActivity", className(practice));
        assertEquals("course", practice.getStringExtra("from"));
        assertEquals("0", practice.getStringExtra("course_id"));
        assertEquals("com.vallelix.learningapp.Material.MaterialListActivity", className(click(main, main.findViewById(R.id.ll_6))));
        assertEquals("com.vallelix.learningapp.Activities.AboutUsActivity", className(click(main, main.findViewById(R.id.efab_contact))));
        assertEquals("https://learnapp.example/groups/whatsapp", click(main, main.findViewById(R.id.ncv_whatsapp_group)).getDataString());
        assertEquals("https://learnapp.example/groups/telegram", click(main, main.findViewById(R.id.ncv_telegram_group)).getDataString());
    }

    @Test
    public void pullToRefreshShowsTheServersNewDataAndABadTokenShowsNothing() throws Exception {
        JsonObject user = HomeFixtures.signInNew("2", "1");
        MainActivity main = home();
        synchronized (TestSupport.server().store) {
            user.addProperty("name", "Renamed Student");
            user.addProperty("course_id", "2");
        }
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl))).onRefresh();
        TestSupport.waitUntil("reload", () -> text(main, R.id.userName).equals("Renamed Student"));
        assertEquals("English in 30 Days", text(main, R.id.tv_user_course_name));
        assertEquals(2, MyAppUtils.getCourseId(main));

        MyAppUtils.setAuthToken("no-such-token", main);
        MainActivity stranger = main("sign", "sign");
        TestSupport.waitUntil("answer", () -> stranger.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, stranger.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void theDrawerAndTheToolbarLeadOn() {
        HomeFixtures.allowChooser();
        JsonObject user = HomeFixtures.signInNew("2", "1");
        MyAppUtils.setCount_noti(3, org.robolectric.RuntimeEnvironment.getApplication());
        MainActivity main = home();
        HomeFixtures.settle(1200);
        TestSupport.waitUntil("referral link", () -> !HomeFixtures.field(user, "dynamic_link").isEmpty());
        assertEquals("3", text(main, R.id.tv_count_noti));
        assertEquals("com.vallelix.learningapp.Activities.NotiListActivity", className(click(main, main.findViewById(R.id.menu_noti))));
        assertEquals("com.vallelix.learningapp.Activities.AccountActivity", className(click(main, main.findViewById(R.id.menu_profile))));
        NavigationView nv = main.findViewById(R.id.nv);
        assertEquals(user.get("name").getAsString(), ((TextView) nv.getHeaderView(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("com.vallelix.learningapp.Activities.EditProfileActivity", className(click(main, nv.getHeaderView(0))));

        nv.getMenu().performIdentifierAction(R.id.nav_item_contact, 0);
        assertEquals("com.vallelix.learningapp.Activities.AboutUsActivity", className(next(main)));
        nv.getMenu().performIdentifierAction(R.id.nav_item_share, 0);
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        String code = HomeFixtures.field(user, "dynamic_link");
        assertTrue(code, code.matches("[A-Za-z0-9]{10}"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://academy-links.example/" + code + "\n"));
        nv.getMenu().performIdentifierAction(R.id.nav_item_privacy_policy, 0);
        assertEquals("https://learnapp.example/home/privacy_policy", next(main).getDataString());

        nv.getMenu().performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeFixtures.settle(50);
        assertEquals("Please provide the issue in detail..", ShadowToast.getTextOfLatestToast());
        nv.getMenu().performIdentifierAction(R.id.nav_item_report_a_problem, 0);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.et_new_msg)).setText("Video stops at 2 minutes");
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeFixtures.settle(50);
        TestSupport.waitUntil("report", () -> ShadowToast.getTextOfLatestToast().startsWith("We have received"));
        List<String> reports = new ArrayList<>();
        for (JsonElement r : TestSupport.server().store.list("problem_reports")) {
            if (r.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                reports.add(r.getAsJsonObject().get("message").getAsString());
            }
        }
        assertEquals(List.of("Video stops at 2 minutes"), reports);

        nv.getMenu().performIdentifierAction(R.id.nav_item_logout, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeFixtures.settle(50);
        assertEquals("com.vallelix.learningapp.Activities.SignInActivity", className(next(main)));
        assertEquals("", MyAppUtils.getAuthToken(main));
    }
}
