package com.vallelix.learningapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndNotificationsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static JsonObject queryOf(JsonObject user) {
        for (JsonElement query : TestSupport.server().store.list("queries")) {
            if (query.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                return query.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void feedbackRefusesAnEmptyQueryThenSendsTheCategoryAndQuery() {
        JsonObject user = Users.signedIn();
        Activity feedback = TestSupport.start(new Intent(app, FeedbackActivity.class));
        Spinner category = feedback.findViewById(R.id.spn_category);
        assertEquals("Academics", category.getSelectedItem().toString());

        feedback.findViewById(R.id.submitButton).performClick();
        TestSupport.waitUntil("the refusal", () -> "Please enter your query".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals(null, queryOf(user));

        category.setSelection(1);
        ((EditText) feedback.findViewById(R.id.et_query)).setText("The lesson 3 video does not play");
        feedback.findViewById(R.id.submitButton).performClick();
        TestSupport.waitUntil("the answer", feedback::isFinishing);
        assertEquals("Thank you. We will get back to you soon", ShadowToast.getTextOfLatestToast());
        assertEquals("Technical", queryOf(user).get("category").getAsString());
        assertEquals("The lesson 3 video does not play", queryOf(user).get("query").getAsString());
    }

    @Test
    public void notificationsAreListedAndTheBadgeIsCleared() {
        Users.signedIn();
        MyAppUtils.setCount_noti(3, app);
        Activity list = TestSupport.start(new Intent(app, NotiListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerViewForNotifications);
        TestSupport.waitUntil("the notifications", () -> rows.getAdapter() != null);
        int seeded = TestSupport.server().store.list("notifications").size();
        assertEquals(seeded, rows.getAdapter().getItemCount());
        assertEquals(0, MyAppUtils.getCount_noti(app));
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
        assertTrue(TestSupport.texts(list).contains("Welcome to the academy"));
        assertTrue(TestSupport.texts(list).contains("Your classes are listed under My Course."));
    }

    @Test
    public void anUnknownTokenLeavesTheListAndTheBadge() {
        TestSupport.server();
        MyAppUtils.setAuthToken("no-such-token", app);
        MyAppUtils.setCount_noti(2, app);
        Activity list = TestSupport.start(new Intent(app, NotiListActivity.class));
        TestSupport.waitUntil("the answer", () -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(null, ((RecyclerView) list.findViewById(R.id.recyclerViewForNotifications)).getAdapter());
        assertEquals(2, MyAppUtils.getCount_noti(app));
        assertFalse(list.isFinishing());
    }
}
