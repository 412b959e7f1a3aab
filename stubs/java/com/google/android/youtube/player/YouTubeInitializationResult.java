// Stand-in for the YouTube Android Player API's initialization result. No YouTube service is here,
// so no error can be resolved by the user; the error dialog only says what went wrong.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube player unavailable (" + name() + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
