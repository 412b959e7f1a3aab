/*
 * Keeps one process-wide floating window, a TextView added through WindowManager. Each show
 * request either makes a hidden window visible again, adds a new window, or sends the user to
 * grant the overlay permission. The window is added with the application context, so it outlives
 * the activity that asked for it, and only hiddenMeetingWindow(true) takes it away. While the
 * permission is pending, both an AppOpsManager watcher and the activity result lead to
 * onActivityResult. That method checks the permission and meeting status again before showing the
 * window.
 */
package com.vallelix.learningapp.initsdk.Host;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * Small floating window over other apps that stands for the running meeting while its screen is
 * left (custom meeting UI). Tapping it returns to the meeting. Drawing over other apps needs the
 * overlay permission: without it the system settings page is opened once, and the window shows as
 * soon as the permission is granted.
 */
public class MeetingWindowHelper {
    /**
     * Request code for the permission page. The hosting activity must pass results with this code
     * on to onActivityResult.
     */
    public static final int REQUEST_SYSTEM_ALERT_WINDOW = 1020;

    private static MeetingWindowHelper mMeetingWindowHelper;

    private WindowManager mWindowManager;
    private TextView mWindowView;

    private AppOpsManager mAppOpsManager;
    private AppOpsManager.OnOpChangedListener mOverlayListener;
    /**
     * Weak, so a pending request does not keep the activity that asked alive after it is
     * destroyed.
     */
    private WeakReference<Activity> mPendingActivity;

    private MeetingWindowHelper() {
    }

    public synchronized static MeetingWindowHelper getInstance() {
        if (mMeetingWindowHelper == null) {
            mMeetingWindowHelper = new MeetingWindowHelper();
        }
        return mMeetingWindowHelper;
    }

    public void showMeetingWindow(Activity activity) {
        // An existing window is reused: its text is refreshed, because the meeting number may have
        // changed, and it is made visible again.
        if (mWindowView != null) {
            mWindowView.setText(windowText());
            mWindowView.setVisibility(View.VISIBLE);
            return;
        }
        if (canDrawOverlays(activity)) {
            addWindow(activity.getApplicationContext());
        } else if (mOverlayListener == null) {
            requestOverlayPermission(activity);
        }
    }

    /**
     * remove takes the window off the screen; otherwise it is only hidden until shown again.
     */
    public void hiddenMeetingWindow(boolean remove) {
        if (mWindowView == null) {
            return;
        }
        if (remove) {
            // mWindowView is cleared so the next show adds a fresh window instead of reusing a
            // removed one.
            mWindowManager.removeView(mWindowView);
            mWindowView = null;
        } else {
            mWindowView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops waiting for the overlay permission.
     */
    public void removeOverlayListener() {
        // With nothing pending, only the fields below are reset.
        if (mAppOpsManager != null && mOverlayListener != null) {
            mAppOpsManager.stopWatchingMode(mOverlayListener);
        }
        // Clearing these lets the next showMeetingWindow ask for the permission again.
        mOverlayListener = null;
        mPendingActivity = null;
    }

    /**
     * Back from the overlay permission page: shows the window if the permission was granted and
     * the meeting is still running.
     */
    public void onActivityResult(int requestCode, Activity activity) {
        // Other request codes are ignored. The result code is not used; the permission itself is
        // checked instead.
        if (requestCode != REQUEST_SYSTEM_ALERT_WINDOW || !canDrawOverlays(activity)) {
            return;
        }
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // Shown only while the meeting is in progress, so a meeting that ended while the user was
        // in settings gets no window.
        if (meetingService != null && meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
            // If both the watcher and the activity result reach this point, the second call finds
            // mWindowView set and only refreshes it.
            showMeetingWindow(activity);
        }
    }

    private void requestOverlayPermission(Activity activity) {
        mAppOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        mPendingActivity = new WeakReference<>(activity);
        // App-ops callbacks arrive on a binder thread, so the show is posted to the UI thread. The
        // callback can fire for other packages and modes, hence the package and permission checks.
        mOverlayListener = (op, packageName) -> {
            Activity pending = mPendingActivity == null ? null : mPendingActivity.get();
            if (pending != null && pending.getPackageName().equals(packageName) && canDrawOverlays(pending)) {
                pending.runOnUiThread(() -> onActivityResult(REQUEST_SYSTEM_ALERT_WINDOW, pending));
            }
        };
        if (mAppOpsManager != null) {
            mAppOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, activity.getPackageName(), mOverlayListener);
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_SYSTEM_ALERT_WINDOW);
    }

    private void addWindow(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE sends key input to whatever is beneath, while taps on the window
        // still reach its click listener.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // No x or y offset is set, so the window sits flush in the top end corner.
        params.gravity = Gravity.TOP | Gravity.END;

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setPadding(padding, padding, padding, padding);
        // Alpha 200 of 255: mostly opaque black behind white text.
        view.setBackgroundColor(Color.argb(200, 0, 0, 0));
        view.setTextColor(Color.WHITE);
        view.setText(windowText());
        view.setOnClickListener(v -> {
            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            if (meetingService != null) {
                meetingService.returnToMeeting(v.getContext());
            }
        });

        mWindowManager.addView(view, params);
        mWindowView = view;
    }

    private static String windowText() {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // 0 covers both a missing meeting service and no current number, and gives the plain label
        // "Meeting".
        long number = meetingService == null ? 0 : meetingService.getCurrentRtcMeetingNumber();
        return number == 0 ? "Meeting" : "Meeting " + number;
    }

    private static boolean canDrawOverlays(Context context) {
        // Before Android M no runtime grant existed for this, so the check is skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
