/*
 * Static helpers shared by the lesson tests. newStudent() copies the seeded student under the
 * store's lock with a fresh id, phone and token, then signs that copy in, so each test starts with
 * no saved data. waitFor() advances the main looper's clock by 50 ms on each poll of
 * TestSupport.waitUntil, so timed work moves forward while the test waits. row() scrolls until a
 * position has a bound holder. started() reads, and consumes, the activity started last on the
 * application.
 */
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

    /** Signs in a new student of course 1, so each test's notes, favourites, progress and downloads start empty. */
    public static JsonObject newStudent() {
        Store store = TestSupport.server().store;
        JsonObject user;
        synchronized (store) {
            // deepCopy keeps the seeded user's record unchanged when the copy's fields are
            // overwritten.
            user = store.find("users", "phone", "9000000002").deepCopy();
            String id = store.nextId("users");
            user.addProperty("id", id);
            // The id must parse as an int and is padded to four digits: id "12" becomes "0012",
            // giving phone "9500000012". Ids above 9999 give longer phone numbers.
            user.addProperty("phone", "950000" + String.format("%04d", Integer.parseInt(id)));
            user.addProperty("token", "token-lessons-" + id);
            store.list("users").add(user);
        }
        // signIn looks the copy up by its new phone, which works because the copy was added to the
        // users list just above.
        TestSupport.signIn(user.get("phone").getAsString());
        MyAppUtils.setCourseId(1, RuntimeEnvironment.getApplication()); // as the dashboard does with the user's data
        return user;
    }

    /**
     * Starts the server first, then returns the raw body of a GET to the lessons API path. The
     * response is closed when the try block exits.
     */
    public static String api(String pathAndQuery) throws Exception {
        TestSupport.server();
        Request request = new Request.Builder().url("https://lessons.example/api/" + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        TestSupport.waitUntil(what, () -> {
            // Advances 50 ms of looper time before each check, on top of waitUntil's own idling.
            pass(50);
            return condition.getAsBoolean();
        });
    }

    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            // Scrolls only once the adapter has that position, and otherwise keeps polling until
            // the item arrives and its holder is bound.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent started() {
        // Reads from the application's shadow, so a start from any context counts, and each call
        // consumes the intent it returns.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    public static String startedName() {
        return started().getComponent().getClassName();
    }

    /** The Vimeo stand-in keeps the loaded id to itself. */
    public static int loadedId(VimeoPlayerView player) throws Exception {
        // Reads the private int field videoId by name.
        Field field = VimeoPlayerView.class.getDeclaredField("videoId");
        field.setAccessible(true);
        return field.getInt(player);
    }

    /**
     * Searches depth-first, checking the root itself before its children. Returns the first view
     * of the type, or null when there is none.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
