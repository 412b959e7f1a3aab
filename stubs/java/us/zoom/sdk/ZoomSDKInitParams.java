// Stand-in for the Zoom meeting SDK's init parameters (the SDK is not served here).
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String jwtToken;
}
