package com.google.zxing.client.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zipow.videobox.SimpleActivity;
import com.zipow.videobox.service.SimpleActivityService;

import us.zoom.proguard.by1;
import us.zoom.uicommon.fragment.c;
import us.zoom.videomeetings.R;

public class ScanQRCodeFragment extends c {
    private static final String TAG = "CameraPreviewFragment";

    public static final String ARG_TITLE_TEXT = "ARG_TITLE_TEXT";
    public static final String ARG_RESULT_URL= "ARG_RESULT_URL";
    public static final int REQUEST_CAMERA_FOR_SCAN_QR = 2007;

    /**
     * Opens the QR code scanner in a SimpleActivity.
     *
     * @param from        fragment that receives the result
     * @param requestCode request code for the result
     */
    public static void show(Fragment from, int requestCode) {
        Bundle args = new Bundle();
        // getResources() requires the fragment to be attached and throws IllegalStateException
        // otherwise.
        args.putString(ARG_TITLE_TEXT, from.getResources().getString(R.string.zm_qr_scan_code_289199));
        SimpleActivity.show(from, ScanQRCodeFragment.class.getName(), args, requestCode, 3, false, 0);
    }


    /**
     * Opens the QR code scanner through the SimpleActivityService route.
     *
     * @param from        fragment that receives the result
     * @param requestCode request code for the result
     */
    public static void shows(Fragment from, int requestCode) {
        // Returns silently when the fragment is detached, so the getResources() call below cannot
        // throw.
        if (from.getContext() == null)
            return;

        Bundle args = new Bundle();
        args.putString(ARG_TITLE_TEXT, from.getResources().getString(R.string.zm_qr_scan_code_289199));
        // The service lookup can return null; then no screen opens and nothing is delivered for
        // requestCode.
        SimpleActivityService simpleActivityService = us.zoom.bridge.core.c.a(SimpleActivityService.class);
        if (simpleActivityService != null) {
            by1 options = new by1(from.getContext(), from, "/ui_common/fragment/scanQRCode", args, 3, requestCode);
            simpleActivityService.show(options);
        }
    }

}
