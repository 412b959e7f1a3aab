/*
 * Builds its screen in code rather than from a layout: a vertical list of switches and a text
 * field inside a ScrollView. Five switches and the text field write straight into the
 * StartMeetingOptions object held by ZoomMeetingUISettingHelper, so there is no save step. The
 * custom UI switch talks to the SDK's meeting settings helper instead. SDK initialisation is
 * requested only after the views are set up, and its outcome comes back through
 * onZoomSDKInitializeResult.
 */
package com.vallelix.learningapp.initsdk.Host;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.initsdk.InitAuthSDKCallback;
import com.vallelix.learningapp.initsdk.InitAuthSDKHelper;

import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.ZoomSDK;

/**
 * Meeting settings opened from APIUserStartJoinMeetingActivity: the start options kept by
 * ZoomMeetingUISettingHelper and the SDK's custom meeting UI switch. Each change applies at once.
 * The "jwtToken" extra is used to initialise the SDK when it is not yet.
 */
public class MeetingSettingActivity extends AppCompatActivity implements InitAuthSDKCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the stored object itself, not a copy. The switch lambdas and the text watcher
        // below capture and mutate it, which is how a choice outlives this screen.
        StartMeetingOptions options = ZoomMeetingUISettingHelper.getMeetingOptions();

        LinearLayout content = new LinearLayout(this);
        // With fixed ids Android can save and restore each view's state, such as switch positions
        // and typed text, across configuration changes.
        content.setId(R.id.settings_contain);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: on a density of 2.0 this gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        addSwitch(content, R.id.btn_no_drive_mode, "No driving mode", options.no_driving_mode, checked -> options.no_driving_mode = checked);
        addSwitch(content, R.id.btn_hidden_invite, "Hide invite button", options.no_invite, checked -> options.no_invite = checked);
        addSwitch(content, R.id.btn_hidden_title_bar, "Hide title bar", options.no_titlebar, checked -> options.no_titlebar = checked);
        addSwitch(content, R.id.btn_no_share, "No screen share", options.no_share, checked -> options.no_share = checked);
        addSwitch(content, R.id.btn_no_meeting_error_message, "No meeting error message", options.no_meeting_error_message, checked -> options.no_meeting_error_message = checked);
        // The SDK helper can be null, so it is checked both here and in the listener. When it is
        // null the switch starts off and toggling it changes nothing.
        addSwitch(content, R.id.btn_custom_ui, "Custom meeting UI",
                ZoomSDK.getInstance().getMeetingSettingsHelper() != null && ZoomSDK.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled(),
                checked -> {
                    if (ZoomSDK.getInstance().getMeetingSettingsHelper() != null) {
                        ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(checked);
                    }
                });

        EditText customMeetingId = new EditText(this);
        customMeetingId.setId(R.id.edit_custom_meeting_id);
        customMeetingId.setHint("Custom meeting ID");
        customMeetingId.setSingleLine(true);
        // custom_meeting_id may be null; setText(null) shows an empty field, and afterTextChanged
        // maps an empty field back to null.
        customMeetingId.setText(options.custom_meeting_id);
        customMeetingId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means no custom meeting ID.
                options.custom_meeting_id = TextUtils.isEmpty(s) ? null : s.toString();
            }
        });
        content.addView(customMeetingId);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);

        // Initialisation is requested only when the SDK is not yet initialised and the Intent
        // brought a token. Otherwise the screen runs without requesting it.
        String jwtToken = getIntent().getStringExtra("jwtToken");
        if (!ZoomSDK.getInstance().isInitialized() && !TextUtils.isEmpty(jwtToken)) {
            InitAuthSDKHelper.getInstance().initSDK(this, this, jwtToken);
        }
    }

    /**
     * Lets each switch write its value into a different options field through a lambda.
     */
    private interface OnChecked {
        void set(boolean checked);
    }

    private void addSwitch(LinearLayout parent, int id, String label, boolean checked, OnChecked onChecked) {
        SwitchCompat item = new SwitchCompat(this);
        item.setId(id);
        item.setText(label);
        item.setChecked(checked);
        // The listener is attached after setChecked, so setting the initial value does not write
        // anything back.
        item.setOnCheckedChangeListener((button, isChecked) -> onChecked.set(isChecked));
        parent.addView(item);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // A non-zero errorCode means initialisation failed. Both codes are only shown in a toast,
        // and the screen stays open.
        if (errorCode != 0) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty: an expired identity causes nothing on this screen.
     */
    @Override
    public void onZoomAuthIdentityExpired() {

    }
}
