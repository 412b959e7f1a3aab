// Stand-in for Firebase Dynamic Links' link builder (com.google.firebase.dynamiclinks.DynamicLink):
// Firebase's servers can't be reached here, so the short link is built locally from its parts.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Firebase Dynamic Links asks its servers for the short link, finishes the task asynchronously,
 * and the link resolves from any device. This stub finishes the task at once. Its short link maps
 * back to the deep link only through the in-memory map of FirebaseDynamicLinks in the same
 * process. Its Builder also offers only the deep link, domain prefix and Android fallback URL
 * setters, with no iOS or social parameters and no buildDynamicLink.
 */
public class DynamicLink {
    private DynamicLink() {
    }

    public static class Builder {
        private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        private final FirebaseDynamicLinks links;
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        /**
         * The short link is the domain prefix, "/" and a 10-character code taken from a hash of
         * the long link (prefix, deep link and fallback), so equal links give equal short links.
         * Fails without a deep link or a prefix.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || TextUtils.isEmpty(domainUriPrefix)) {
                return Tasks.forException(new IllegalArgumentException("A link and a domain URI prefix are needed"));
            }
            String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix.substring(0, domainUriPrefix.length() - 1) : domainUriPrefix;
            Uri.Builder longLink = Uri.parse(prefix + "/").buildUpon().appendQueryParameter("link", link.toString());
            if (androidParameters != null && androidParameters.fallbackUrl != null) {
                longLink.appendQueryParameter("afl", androidParameters.fallbackUrl.toString());
            }
            Uri shortLink;
            try {
                shortLink = Uri.parse(prefix + "/" + shortCode(longLink.build().toString()));
            } catch (NoSuchAlgorithmException e) {
                return Tasks.forException(e);
            }
            links.remember(shortLink, link);
            return Tasks.forResult(new ShortDynamicLink(shortLink));
        }

        private static String shortCode(String longLink) throws NoSuchAlgorithmException {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(longLink.getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                code.append(CODE_CHARS.charAt((hash[i] & 0xff) % CODE_CHARS.length()));
            }
            return code.toString();
        }
    }

    public static class AndroidParameters {
        private final Uri fallbackUrl;

        private AndroidParameters(Uri fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
        }

        public static class Builder {
            private Uri fallbackUrl;

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(fallbackUrl);
            }
        }
    }
}
