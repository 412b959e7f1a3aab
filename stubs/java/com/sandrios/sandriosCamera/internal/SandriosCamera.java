// Stand-in for SandriosCamera (com.sandrios.sandriosCamera): starts SandriosCameraActivity, which uses
// the system camera; the caller gets RESULT_CODE with a Media under MEDIA. No picker, no cropping.
package com.sandrios.sandriosCamera.internal;

import android.app.Activity;
import android.content.Intent;

import com.sandrios.sandriosCamera.internal.ui.SandriosCameraActivity;

/**
 * Picker and cropping flags are stored but never read; any media action but ACTION_PHOTO records
 * video, so no photo-or-video choice is offered.
 */
public class SandriosCamera {

    public static final int RESULT_CODE = 0x5C4;
    public static final String MEDIA = "com.sandrios.sandriosCamera.MEDIA";

    private boolean showPicker;
    private boolean imageCropping;
    private int mediaAction = SandriosCameraActivity.ACTION_PHOTO;

    private SandriosCamera() {
    }

    public static SandriosCamera with() {
        return new SandriosCamera();
    }

    public SandriosCamera setShowPicker(boolean showPicker) {
        this.showPicker = showPicker;
        return this;
    }

    public SandriosCamera enableImageCropping(boolean imageCropping) {
        this.imageCropping = imageCropping;
        return this;
    }

    public SandriosCamera setMediaAction(int mediaAction) {
        this.mediaAction = mediaAction;
        return this;
    }

    public void launchCamera(Activity activity) {
        Intent intent = new Intent(activity, SandriosCameraActivity.class)
                .putExtra(SandriosCameraActivity.EXTRA_ACTION, mediaAction);
        activity.startActivityForResult(intent, RESULT_CODE);
    }
}
