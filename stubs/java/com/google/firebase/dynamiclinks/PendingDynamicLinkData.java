// Stand-in for Firebase Dynamic Links' received link (com.google.firebase.dynamiclinks.PendingDynamicLinkData):
// Firebase's servers can't be reached here, so FirebaseDynamicLinks resolves links in this process.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
