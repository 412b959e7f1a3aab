/*
 * Helpers shared by the home-area Robolectric tests. signInNew puts a fully enabled user into the
 * stub server's store and signs in as that user. main builds MainActivity, and settle advances the
 * main looper in 50 ms steps. click, next and className turn a tap into the started intent and its
 * short class name, while cell waits for a RecyclerView row to be laid out. Reads and writes of
 * store objects hold the store's lock, since the server thread uses the same JsonObjects.
 */
package com.vallelix.learningapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.Store;

/** What the home-area tests share: fresh users bound to this device, the main screen, rows of lists. */
public final class HomeFixtures {

    /**
     * Package prefix that className strips, so tests compare names such as
     * "Jobs.JobDetailActivity".
     */
    public static final String APP = "com.vallelix.learningapp.";

    private HomeFixtures() {
    }

    /** Adds a user of the role (2, 3, 4) and course with every tile shown, on this device unless fields say otherwise, and signs in. */
    public static JsonObject signInNew(String role, String courseId, String... fields) {
        // The notification permission is granted before sign-in, so the app's code paths that
        // check it run as if the user had allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Store store = TestSupport.server().store;
        JsonObject user = new JsonObject();
        synchronized (store) {
            // The id is taken and the user added under the same lock, so the server never sees a
            // half-built user. The phone is "93000" followed by 10000 plus the id; for id "7" that
            // gives "9300010007".
            String id = store.nextId("users");
            String[] values = {"id", id, "name", "User " + id, "code", "+91", "phone", "93000" + (10000 + Integer.parseInt(id)),
                    "role_id", role, "role_label", "Role " + role, "token", "token-home-" + id, "image", "", "course_id", courseId,
                    "device_id", MyAppUtils.getDeviceID(RuntimeEnvironment.getApplication()), "show_live", "1", "show_exam", "1",
                    "show_practice", "1", "show_material", "1", "show_course_videos", "1"};
            // Defaults are written first and the caller's pairs second, and JsonObject.addProperty
            // replaces an existing key. So "show_exam", "0" overrides the default "1", and
            // "device_id", "another-device" replaces this device's id.
            for (String[] pairs : new String[][]{values, fields}) {
                for (int i = 0; i < pairs.length; i += 2) {
                    user.addProperty(pairs[i], pairs[i + 1]);
                }
            }
            // The same object is kept in the store and returned to the caller, so values the
            // server writes into it later can be read back with field.
            store.list("users").add(user);
        }
        TestSupport.signIn(user.get("phone").getAsString());
        return user;
    }

    /** The user's field as the server holds it now ("" when absent). */
    public static String field(JsonObject user, String name) {
        // Reads under the store's lock because the server thread may be writing the same object at
        // that moment.
        synchronized (TestSupport.server().store) {
            return user.has(name) ? user.get(name).getAsString() : "";
        }
    }

    /** MainActivity created and resumed with the extras the app's callers send. */
    public static MainActivity main(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // extras are read as key/value pairs; an odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper's clock on. */
    public static void settle(long millis) {
        // Time advances in whole 50 ms steps, rounded up: settle(50) runs one step, settle(120)
        // runs three (150 ms) and settle(0) runs none.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activity the given one started last. */
    public static Intent next(Activity from) {
        // Robolectric hands out each recorded start once. A null here fails the test with the
        // starting activity's name, instead of failing later on a null intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return next;
    }

    public static Intent click(Activity activity, View view) {
        view.performClick();
        // The 50 ms settle lets the click's posted work run before the started intent is read.
        settle(50);
        return next(activity);
    }

    public static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    public static String className(Intent intent) {
        // replace removes every occurrence of the prefix, so
        // "com.vallelix.learningapp.Feed.FeedListActivity" becomes "Feed.FeedListActivity".
        return intent.getComponent().getClassName().replace(APP, "");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's laid-out row. */
    public static View cell(RecyclerView list, int position) {
        // Each poll first advances the looper 50 ms so pending layout and adapter updates can run,
        // then checks whether the row has a view holder yet.
        TestSupport.waitUntil("row " + position, () -> {
            settle(50);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull-to-refresh. */
    public static void refresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener is read from SwipeRefreshLayout's private field mListener and called
        // directly, which runs the app's refresh without simulating a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Lets a chooser resolve, as the share sheet does (the WhatsApp intents check it). */
    public static void allowChooser() {
        // The resolve info is registered for an ACTION_CHOOSER intent and names an activity in the
        // "android" package.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }
}
