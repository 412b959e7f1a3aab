/*
 * Robolectric tests of FirebaseMessageReceiver, the messaging service that turns incoming messages
 * into notifications. The first test delivers a data message as an intent. It then follows the
 * notification's tap through LauncherActivity to a view intent for the message's link. The second
 * test passes a notification payload with an image and waits for the picture to be fetched before
 * a notification is posted. Both tests read posted notifications through the shadow of the system
 * NotificationManager.
 */
package com.vallelix.learningapp.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.vallelix.learningapp.Activities.LauncherActivity;
import com.vallelix.learningapp.HomeFixtures;
import com.vallelix.learningapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageReceiverTest {

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    @Test
    public void aDataMessageIsPostedOnTheChannelAndItsTapOpensTheLink() {
        Intent delivery = new Intent().putExtra("title", "Live class at 6").putExtra("message", "Join on time")
                .putExtra("external_link", "https://learnapp.example/live");
        // Running startCommand on a service built with this intent delivers the extras as a data
        // message. The notification is posted with no wait, so it can be read right away.
        Robolectric.buildService(FirebaseMessageReceiver.class, delivery).create().startCommand(0, 1);
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("web_app_channel", notification.getChannelId());
        // The notification's channel has also been created on the manager.
        assertNotNull(manager().getNotificationChannel("web_app_channel"));
        assertEquals("Live class at 6", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Join on time", notification.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent is what the pending intent would start on a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, tap).setup().get();
        // LauncherActivity waits SPLASH_DISPLAY_LENGTH milliseconds before starting anything, so
        // the looper is advanced by exactly that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_DISPLAY_LENGTH));
        Intent view = HomeFixtures.next(launcher);
        // The link arrives as an ACTION_VIEW intent that carries it as its data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://learnapp.example/live", view.getDataString());
    }

    @Test
    public void aNotificationPayloadWithAnImageIsPostedOnceThePictureIsFetched() {
        FirebaseMessageReceiver receiver = Robolectric.buildService(FirebaseMessageReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Results are out", "See your score",
                Uri.parse("https://learnapp.example/files/banner.png"), Uri.parse("https://learnapp.example/results"))));
        // The picture is fetched asynchronously and nothing is posted until it arrives. The wait
        // therefore checks for exactly one notification.
        TestSupport.waitUntil("the picture", () -> notifications().size() == 1);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Results are out", notification.extras.getString(Notification.EXTRA_TITLE));
        // The fetched image is attached as the big-picture extra.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The payload's link goes into the tap intent as "external_link", the same key the data
        // message uses.
        assertEquals("https://learnapp.example/results", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("external_link"));
    }
}
