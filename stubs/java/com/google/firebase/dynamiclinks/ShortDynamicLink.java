// Stand-in for Firebase Dynamic Links' short link (com.google.firebase.dynamiclinks.ShortDynamicLink):
// Firebase's servers can't be reached here, so DynamicLink.Builder makes it locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}
