// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks.FirebaseDynamicLinks):
// Firebase's servers can't be reached here, so short links are made and resolved in this process.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    /** Short link made here -> the deep link it stands for. */
    private final Map<String, Uri> shortLinks = new HashMap<>();

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The link the intent was opened with: for a short link made here its deep link, for a long
     * dynamic link its "link" parameter, otherwise the intent's data itself. Null data when the
     * intent carries no link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link;
        synchronized (shortLinks) {
            link = shortLinks.get(data.toString());
        }
        if (link == null && data.isHierarchical() && data.getQueryParameter("link") != null) {
            link = Uri.parse(data.getQueryParameter("link"));
        }
        return Tasks.forResult(new PendingDynamicLinkData(link == null ? data : link));
    }

    void remember(Uri shortLink, Uri deepLink) {
        synchronized (shortLinks) {
            shortLinks.put(shortLink.toString(), deepLink);
        }
    }
}
