package com.vallelix.learningapp.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls the video id out of the Vimeo and YouTube links the server sends. A value that matches no
 * known link form (for example an id on its own) comes back unchanged, trimmed.
 */
public class VideoConfig {

    // vimeo.com/123, vimeo.com/channels/x/123, vimeo.com/groups/x/videos/123, player.vimeo.com/video/123
    private static final Pattern VIMEO = Pattern.compile(
            "vimeo\\.com/(?:.*?/)?(?:video/|videos/)?(\\d+)");

    // youtu.be/ID, youtube.com/watch?v=ID, /embed/ID, /v/ID, /shorts/ID, /live/ID
    private static final Pattern YOUTUBE = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/|live/))([A-Za-z0-9_-]{11})");

    public static String extractVimeoId(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = VIMEO.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return url.trim();
    }

    public static String extractYoutubeId(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = YOUTUBE.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return url.trim();
    }
}
