package com.vallelix.learningapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelix.learningapp.Utils.MyAppUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the app's tests share: the server stand-in, waiting for its answers, signing in, following screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The server stand-in, started once for the whole run. */
    public static StubServer server() {
        return StubServer.startOnce();
    }

    /** Runs the main looper until the condition holds: the app's calls are answered on other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Stores the seeded user as OTPActivity does after a right OTP: token, user data, logged in. */
    public static void signIn(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        com.google.gson.JsonObject user = server().store.find("users", "phone", phone);
        assertNotNull("no seeded user " + phone, user);
        try {
            JSONObject data = new JSONObject(user.toString());
            for (String key : server().store.settings().keySet()) {
                data.put(key, server().store.settings().get(key).getAsString());
            }
            MyAppUtils.setUserID(user.get("id").getAsInt(), context);
            MyAppUtils.setAuthToken(user.get("token").getAsString(), context);
            MyAppUtils.set_userdata(context, data);
            MyAppUtils.setLoggedIn(1, context);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, created and resumed as the system would. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
        return start(next);
    }

    /** Creates and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the activity shows, in the order of its view tree. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
