/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * LauncherActivity. onMessageReceived takes the title, text and image from the data map when that
 * map has entries, and otherwise from the notification part. showManualNotification builds the
 * launch intent, adding an external_link when one is present, and prepares the notification. For
 * an https image it posts from Glide's callback once the bitmap has loaded, and in every other
 * case it posts at once. postNotification creates the channel on Android 8 and later and posts
 * under an id taken from the current time.
 */
package com.vallelix.learningapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vallelix.learningapp.Activities.LauncherActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.Objects;

public class FirebaseMessageReceiver extends FirebaseMessagingService {
    /**
     * Times in milliseconds, alternating off and on: wait 0, vibrate 250, pause 250, vibrate 250.
     * The builder and the channel both use it.
     */
    long[] vibrationPattern = {0, 250, 250, 250};

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FirebaseMessageReceiver", "onMessageReceived" + remoteMessage);
        // A non-empty data map takes priority even when a notification part is present, and a
        // missing title, message or image key passes null.
        if (remoteMessage.getData().size() > 0) {
            showManualNotification(remoteMessage, remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("image"));
        } else if (remoteMessage.getNotification() != null) {
            // String.valueOf turns a null image URL into the text "null", which fails the https
            // check later, so no picture is loaded.
            showManualNotification(remoteMessage, Objects.requireNonNull(remoteMessage.getNotification()).getTitle(), remoteMessage.getNotification().getBody(), String.valueOf(remoteMessage.getNotification().getImageUrl()));
        }
    }

    public void showManualNotification(RemoteMessage remoteMessage, String title, String message, String image_url) {
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // The data value is put first, and a link from the notification part, put below under
            // the same key, replaces it.
            if (remoteMessage.getData().containsKey("external_link")) {
                intent.putExtra("external_link", remoteMessage.getData().get("external_link"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For a data-only message getNotification is null, so requireNonNull throws and the
            // catch skips only this step.
            if (Objects.requireNonNull(remoteMessage.getNotification()).getLink() != null)
                intent.putExtra("external_link", remoteMessage.getNotification().getLink().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request code comes from MyAppUtils.getRandomNumber. FLAG_UPDATE_CURRENT refreshes
        // the extras of a matching pending intent, and FLAG_IMMUTABLE is added only above API 22.
        PendingIntent pendingIntent = (Build.VERSION.SDK_INT > 22) ?
                PendingIntent.getActivity(this, MyAppUtils.getRandomNumber(this), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, MyAppUtils.getRandomNumber(this), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);

        // This channel id must match the one postNotification creates, or Android 8 and later will
        // not show the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), "web_app_channel")
                .setSmallIcon(R.drawable.icon_noti)
                .setSound(uri)
                .setAutoCancel(true)
                .setVibrate(vibrationPattern)
                .setOnlyAlertOnce(true)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent);
        try {
            // Only https URLs are fetched. A failed fetch still posts from onLoadFailed without a
            // picture, so each message leads to one post.
            if (image_url != null && image_url.startsWith("https://")) {
                    // In this branch the notification is posted from onResourceReady, or from
                    // onLoadFailed without a picture when the download fails.
                    Glide.with(this).asBitmap().skipMemoryCache(false).load(image_url).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource));

                            postNotification(notificationBuilder, uri);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            postNotification(notificationBuilder, uri);
                        }
                    });

                } else {
                    postNotification(notificationBuilder, uri);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postNotification(NotificationCompat.Builder notificationBuilder, Uri uri) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its sound or vibration,
            // so these settings take effect only when the channel is first created.
            NotificationChannel channel = new NotificationChannel("web_app_channel", "web_app", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(uri, null);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            channel.setVibrationPattern(vibrationPattern);
            notificationManager.createNotificationChannel(channel);
        }
        // The id is the current time in milliseconds cut to an int, so notifications posted in
        // different milliseconds show as separate entries instead of replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
