/*
 * Robolectric tests for the exam, practice and quiz screens against StubServer. Before every test,
 * the seeded user is signed in and course 1 is stored. list() builds a tile's intent with String
 * extras. loaded() waits until every adapter item has a bound child view, so titles() reads the
 * complete list as one comma-joined string. Quiz and practice pages are WebViews, so the tests
 * check the last URL loaded and fetch that URL directly to check the page content.
 */
package com.vallelix.learningapp.Practices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    @Before
    public void signIn() {
        // Starts the server once for the run before the user is read from its store.
        TestSupport.server();
        TestSupport.signIn("9000000002");
        // Stores course 1 for screens that read the stored course rather than their extras.
        MyAppUtils.setCourseId(1, RuntimeEnvironment.getApplication());
    }

    private static Intent list(Class<?> screen, String section, String course, String from) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("section_id", section).putExtra("course_id", course).putExtra("from", from);
    }

    private static RecyclerView loaded(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Passes only once an adapter is set and the child count equals its item count. An adapter
        // with zero items passes at once.
        TestSupport.waitUntil("the list", () -> recycler.getAdapter() != null && recycler.getChildCount() == recycler.getAdapter().getItemCount());
        return recycler;
    }

    private static String titles(RecyclerView recycler) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // Joining with ", " lets a whole list be compared in one assertion.
        return String.join(", ", titles);
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void examsOfTheCourseOpenTheirQuizPageOrThePlans() throws Exception {
        Activity exams = TestSupport.start(list(ExamListActivity.class, "0", "1", "dash"));
        RecyclerView recycler = loaded(exams);
        // Rows come in the order the server lists them.
        assertEquals("Grammar test: tenses, Speaking test: greetings", titles(recycler));
        assertEquals(View.GONE, exams.findViewById(R.id.nodataPlaceHolder).getVisibility());

        // The second row is the locked one, and it opens the plans with the list's course id.
        View locked = recycler.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_premium).getVisibility());
        locked.performClick();
        Intent plans = shadowOf(exams).getNextStartedActivity();
        assertEquals(PlansListActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("1", plans.getStringExtra("course_id"));

        recycler.getChildAt(0).performClick();
        // startNext builds and resumes the activity that the click started.
        Activity quiz = TestSupport.startNext(exams);
        String url = shadowOf((WebView) quiz.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://learning-portal.example/home/quiz_mobile_web_view/3/1", url);
        String page = fetch(url);
        // The page is passed as the assertion message, so a failure shows what was served.
        assertTrue(page, page.contains("Grammar test: tenses") && page.contains("She ___ to school every day."));
    }

    @Test
    public void aChapterTileListsItsSectionAndAnEmptyCourseShowsThePlaceholder() {
        // Section "2" narrows the course to one exam.
        assertEquals("Speaking test: greetings", titles(loaded(TestSupport.start(list(ExamListActivity.class, "2", "1", "lesson")))));

        Activity empty = TestSupport.start(list(ExamListActivity.class, "0", "2", "dash"));
        LinearLayout placeholder = empty.findViewById(R.id.nodataPlaceHolder);
        // An empty course never produces rows, so the wait is on the placeholder becoming visible.
        TestSupport.waitUntil("the placeholder", () -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void anUnknownTokenLeavesTheListAsItWas() {
        MyAppUtils.setAuthToken("no-such-token", RuntimeEnvironment.getApplication());
        Activity exams = TestSupport.start(list(PracticeListActivity.class, "0", "1", "dash"));
        // A rejected token produces no rows or placeholder, so the wait is on the "response-->"
        // log tag.
        TestSupport.waitUntil("the answer", () -> ShadowLog.getLogsForTag("response-->").size() > 0);
        // The adapter is never set, and the screen stays open.
        assertNull(((RecyclerView) exams.findViewById(R.id.recycler)).getAdapter());
        assertEquals(View.GONE, exams.findViewById(R.id.nodataPlaceHolder).getVisibility());
        assertFalse(exams.isFinishing());
    }

    @Test
    public void backInAQuizAsksBeforeLeaving() {
        Activity quiz = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("quiz_id", "5"));
        quiz.findViewById(R.id.backButton).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The negative button dismisses the dialog and stays on the quiz. Idling runs the
        // dismissal before the check.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing() || quiz.isFinishing());

        // The system back action asks the same question, and the positive answer finishes the
        // quiz.
        quiz.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void practicesFromTheHomeTileAreTheDemoQuizzesAndFromTheDashboardTheCourses() {
        // Course "0" from "course" gives the "Quizzes" page with the demo quizzes. Course "1" from
        // "dash" gives the "Practices" page.
        Activity demo = TestSupport.start(list(PracticeListActivity.class, "0", "0", "course"));
        assertEquals("Quizzes", ((TextView) demo.findViewById(R.id.tv_page_title)).getText().toString());
        RecyclerView quizzes = loaded(demo);
        assertEquals("English basics quiz, Aptitude warm-up", titles(quizzes));
        quizzes.getChildAt(1).performClick();
        // Clicking the second demo quiz passes its quiz_id "2".
        assertEquals("2", shadowOf(demo).getNextStartedActivity().getStringExtra("quiz_id"));

        Activity practices = TestSupport.start(list(PracticeListActivity.class, "0", "1", "dash"));
        assertEquals("Practices", ((TextView) practices.findViewById(R.id.tv_page_title)).getText().toString());
        RecyclerView rows = loaded(practices);
        assertEquals("Practice: articles, Practice: interview answers", titles(rows));
        rows.getChildAt(0).performClick();
        Intent quiz = shadowOf(practices).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("5", quiz.getStringExtra("quiz_id"));
    }

    @Test
    public void aHomeDemoQuizCardOpensTheQuiz() {
        Activity host = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("section_id", "1"));
        // Builds a card by hand holding the title, date and thumbnail ids the ViewHolder looks up,
        // so the adapter can be bound without a RecyclerView.
        LinearLayout card = new LinearLayout(host);
        for (int id : new int[]{R.id.title, R.id.date}) {
            TextView text = new TextView(host);
            text.setId(id);
            card.addView(text);
        }
        ImageView thumbnail = new ImageView(host);
        thumbnail.setId(R.id.thumbnail);
        card.addView(thumbnail);
        // The ExamModel is built with id "1" and date "2024-06-02". The binding shows that date,
        // and a click opens ExamActivity with quiz_id "1".
        QuizzesAdapter adapter = new QuizzesAdapter(host, new ArrayList<>(Arrays.asList(new ExamModel("1", "English basics quiz", "on", "", "2024-06-02"))));
        QuizzesAdapter.ViewHolder holder = new QuizzesAdapter.ViewHolder(card);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("2024-06-02", holder.date.getText().toString());
        card.performClick();
        Intent quiz = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("quiz_id"));
    }

    @Test
    public void thePracticePageShowsTheSectionsPractices() throws Exception {
        Activity practice = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("section_id", "1"));
        String url = shadowOf((WebView) practice.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://learning-portal.example/home/quiz_practice_web_view/1/1/1", url);
        String page = fetch(url);
        // Only practices of the page's own section appear.
        assertTrue(page, page.contains("Practice: articles") && !page.contains("Practice: interview answers"));
    }
}
