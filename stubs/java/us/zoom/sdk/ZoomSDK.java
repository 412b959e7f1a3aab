// Stand-in for the Zoom meeting SDK entry point (the SDK is not served here).
// Keeps the SDK's state in this process; no network, no rendering.
package us.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

public class ZoomSDK {
    private static ZoomSDK instance;

    private boolean initialized;
    private final MeetingService meetingService = new MeetingService(this);
    private final ZoomUIService zoomUIService = new ZoomUIService();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Initialises with the JWT in params and reports the result to listener before returning.
     * A missing JWT fails with ZOOM_ERROR_INVALID_ARGUMENTS.
     */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        int result;
        if (context == null || params == null || TextUtils.isEmpty(params.jwtToken)) {
            result = ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        } else {
            initialized = true;
            result = ZoomError.ZOOM_ERROR_SUCCESS;
        }
        if (listener != null) {
            listener.onZoomSDKInitializeResult(result, 0);
        }
    }

    /** Null until the SDK is initialised. */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public ZoomUIService getZoomUIService() {
        return zoomUIService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }
}
