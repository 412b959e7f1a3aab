// Stand-in for the Zoom meeting SDK's route service com.zipow.videobox.service.SimpleActivityService
// (the SDK is not served here). Opens the fragment a route names in a SimpleActivity.
package com.zipow.videobox.service;

import com.zipow.videobox.SimpleActivity;

import java.util.HashMap;
import java.util.Map;

import us.zoom.proguard.by1;

public class SimpleActivityService {
    /** Route path -> class name of the fragment that SimpleActivity hosts for it. */
    private static final Map<String, String> routes = new HashMap<>();

    static {
        routes.put("/ui_common/fragment/scanQRCode", "com.google.zxing.client.android.ScanQRCodeFragment");
    }

    /** Opens the route's fragment for a result to the options' fragment; unknown routes open nothing. */
    public void show(by1 options) {
        if (options == null || options.getFragment() == null) {
            return;
        }
        String fragmentClass = routes.get(options.getPath());
        if (fragmentClass == null) {
            return;
        }
        SimpleActivity.show(options.getFragment(), fragmentClass, options.getArgs(), options.getRequestCode(),
                options.getAnimType(), false, 0);
    }
}
