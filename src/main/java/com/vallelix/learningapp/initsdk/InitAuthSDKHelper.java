package com.vallelix.learningapp.initsdk;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Initialises the Zoom SDK with a meeting JWT and passes the SDK's answers on to the callback of
 * the last initSDK call.
 */
public class InitAuthSDKHelper implements ZoomSDKInitializeListener {
    private static InitAuthSDKHelper mInitAuthSDKHelper;

    private InitAuthSDKCallback mInitAuthSDKCallback;

    private InitAuthSDKHelper() {
    }

    public synchronized static InitAuthSDKHelper getInstance() {
        if (mInitAuthSDKHelper == null) {
            mInitAuthSDKHelper = new InitAuthSDKHelper();
        }
        return mInitAuthSDKHelper;
    }

    /**
     * The result can arrive before this returns. A null or empty jwtToken is refused by the SDK,
     * and the callback gets its error code.
     */
    public void initSDK(Context context, InitAuthSDKCallback callback, String jwtToken) {
        mInitAuthSDKCallback = callback;

        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.jwtToken = jwtToken;
        ZoomSDK.getInstance().initialize(context.getApplicationContext(), this, initParams);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (mInitAuthSDKCallback != null) {
            mInitAuthSDKCallback.onZoomSDKInitializeResult(errorCode, internalErrorCode);
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        if (mInitAuthSDKCallback != null) {
            mInitAuthSDKCallback.onZoomAuthIdentityExpired();
        }
    }
}
