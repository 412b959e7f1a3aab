package com.vallelix.learningapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** What the home-area tests share: fresh users bound to this device, the main screen, cells of lists. */
public final class HomeFixtures {

    private static final AtomicInteger NEXT = new AtomicInteger(100);

    private HomeFixtures() {
    }

    /**
     * Adds a user of the role (2 student, 3 teacher, 4 counsellor) in the course to the server, with
     * every dashboard tile shown and this device's id unless fields say otherwise, and signs in as it.
     */
    public static JsonObject signInNew(String role, String courseId, String... fields) {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StubServer server = TestSupport.server();
        JsonObject user = new JsonObject();
        synchronized (server.store) {
            String id = server.store.nextId("users");
            user.addProperty("id", id);
            user.addProperty("name", "User " + id);
            user.addProperty("code", "+91");
            user.addProperty("phone", "95" + String.format("%08d", NEXT.incrementAndGet()));
            user.addProperty("role_id", role);
            user.addProperty("role_label", role.equals("2") ? "Student" : role.equals("3") ? "Teacher" : "Counsellor");
            user.addProperty("token", "token-home-" + id);
            user.addProperty("device_id", MyAppUtils.getDeviceID(context));
            user.addProperty("image", "");
            user.addProperty("course_id", courseId);
            for (String flag : new String[]{"show_live", "show_exam", "show_practice", "show_material", "show_course_videos"}) {
                user.addProperty(flag, "1");
            }
            for (int i = 0; i < fields.length; i += 2) {
                user.addProperty(fields[i], fields[i + 1]);
            }
            server.store.list("users").add(user);
        }
        TestSupport.signIn(user.get("phone").getAsString());
        return user;
    }

    /** The user's field as the server holds it now ("" when absent). */
    public static String field(JsonObject user, String name) {
        synchronized (TestSupport.server().store) {
            return user.has(name) ? user.get(name).getAsString() : "";
        }
    }

    /** MainActivity created and resumed with the extras the app's callers send. */
    public static MainActivity main(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lets the main looper's clock run on, for delayed posts, animations and layout. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activity the given one started last (and forgets it). */
    public static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return next;
    }

    public static String className(Intent intent) {
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The laid-out item view of the list at the position. */
    public static View cell(RecyclerView list, int position) {
        TestSupport.waitUntil("row " + position, () -> {
            settle(50);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets a chooser resolve, as the system's share sheet does (the WhatsApp and share intents check it). */
    public static void allowChooser() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }
}
