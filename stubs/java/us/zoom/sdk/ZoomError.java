// Stand-in for the Zoom meeting SDK's error codes (the SDK is not served here).
// The meeting stand-in returns these codes from join/start as well.
package us.zoom.sdk;

public class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;
    /** An argument is missing or malformed: no JWT, no or non-numeric meeting number, no ZAK. */
    public static final int ZOOM_ERROR_INVALID_ARGUMENTS = 1;
    /** The call does not fit the state: SDK not initialised, or already in a meeting. */
    public static final int ZOOM_ERROR_ILLEGAL_STATUS = 2;
}
