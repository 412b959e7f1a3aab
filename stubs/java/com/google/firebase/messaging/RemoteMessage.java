// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage):
// Firebase's servers can't be reached here, so messages are made locally with the constructors below.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The nested Notification holds only title, body, image URL and link, while Firebase's also gives
 * icon, sound, tag, color and click action; there is no RemoteMessage.Builder here.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /** data may be null (no data payload); notification is null for data-only messages. */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + ", notification=" + notification + "}";
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;
        private final Uri link;

        public Notification(String title, String body, Uri imageUrl, Uri link) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public Uri getLink() {
            return link;
        }

        @Override
        public String toString() {
            return "Notification{title=" + title + ", body=" + body + ", imageUrl=" + imageUrl + ", link=" + link + "}";
        }
    }
}
