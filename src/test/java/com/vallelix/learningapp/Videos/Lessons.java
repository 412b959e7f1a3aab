package com.vallelix.learningapp.Videos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;

/** What the lesson tests share: a fresh student, the server's answers, time passing, rows and started screens. */
public final class Lessons {

    private Lessons() {
    }

    /** Signs in a new student of course 1, so notes, favourites, progress and downloads start empty for each test. */
    public static JsonObject newStudent() {
        Store store = TestSupport.server().store;
        JsonObject user;
        synchronized (store) {
            user = store.find("users", "phone", "9000000002").deepCopy();
            String id = store.nextId("users");
            user.addProperty("id", id);
            user.addProperty("phone", "95000" + String.format("%05d", Integer.parseInt(id)));
            user.addProperty("token", "token-lessons-" + id);
            store.list("users").add(user);
        }
        TestSupport.signIn(user.get("phone").getAsString());
        // as the dashboard does once the user's data is loaded
        MyAppUtils.setCourseId(user.get("course_id").getAsInt(), RuntimeEnvironment.getApplication());
        return user;
    }

    /** The server stand-in's answer to an API call, as the app's Retrofit call would get it. */
    public static String api(String pathAndQuery) throws IOException {
        TestSupport.server();
        Request request = new Request.Builder().url("https://lessons.example/api/" + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Lets time pass on the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        TestSupport.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Lets the given time pass (the tap guards of the lists want a second between taps). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row at the position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the app last started from a non-activity context (the adapters use the application's). */
    public static Intent startedFromApp() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    /** The Vimeo id the player stand-in holds (it keeps it to itself). */
    public static int loadedId(VimeoPlayerView player) throws Exception {
        Field field = VimeoPlayerView.class.getDeclaredField("videoId");
        field.setAccessible(true);
        return field.getInt(player);
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
