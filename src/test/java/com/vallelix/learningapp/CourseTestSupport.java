package com.vallelix.learningapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** What the tests of courses, plans and payments share: fresh users, the server's records, list rows, waiting. */
public final class CourseTestSupport {

    private CourseTestSupport() {
    }

    /** A new user of the role, with no enrolment, added to the server and signed in. */
    public static JsonObject signInFresh(String role) {
        Store store = TestSupport.server().store;
        JsonObject user = new JsonObject();
        synchronized (store) {
            String id = store.nextId("users");
            user.addProperty("id", id);
            user.addProperty("phone", String.format("97%08d", Integer.parseInt(id)));
            user.addProperty("role_id", role);
            user.addProperty("token", Store.newToken());
            store.list("users").add(user);
        }
        TestSupport.signIn(user.get("phone").getAsString());
        return user;
    }

    /** The server's records of the list that belong to the user. */
    public static List<JsonObject> records(String list, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (TestSupport.server().store) {
            for (JsonElement element : TestSupport.server().store.list(list)) {
                if (element.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) {
                    found.add(element.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /** The row of the list, laid out at a phone's width. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the view shows, in the order of its tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * For tests that open the checkout: ShadowChoreographer paused (see waitFor); and no Google Play
     * services here, so Razorpay's advertising-id lookup fails at once instead of holding the
     * AsyncTask queue (which the CCAvenue page needs) for good.
     */
    public static TestRule checkout() {
        return new ExternalResource() {
            @Override
            protected void before() {
                ShadowChoreographer.setPaused(true);
                shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            }

            @Override
            protected void after() {
                ShadowChoreographer.setPaused(false);
            }
        };
    }

    /**
     * TestSupport.waitUntil, a frame at a time, for tests that pause ShadowChoreographer: Razorpay's
     * loader (shown from its second opening in a run) animates without end, which keeps an unpaused
     * looper from ever being idle.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
