// Stand-in for the Zoom meeting SDK's resource class us.zoom.videomeetings.R (the SDK is not served here).
// The SDK's strings are not linked into the app by this build, so each id is looked up by name in the
// running app's resources (src/main/res/values/zoom_sdk_strings.xml holds them); 0 when not found.
package us.zoom.videomeetings;

import android.content.Context;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int zm_qr_scan_code_289199 = lookup("zm_qr_scan_code_289199", "string");
    }

    private static int lookup(String name, String type) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? 0 : app.getResources().getIdentifier(name, type, app.getPackageName());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
