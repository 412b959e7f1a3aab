// Stand-in for the Zoom meeting SDK's fragment host com.zipow.videobox.SimpleActivity
// (the SDK is not served here). Shows the fragment whose class name it is started with.
package com.zipow.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SimpleActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    public static final String EXTRA_ANIM_TYPE = "animType";
    public static final String EXTRA_FULL_SCREEN = "fullScreen";

    /**
     * Starts a SimpleActivity hosting fragmentClass with args, for a result to from under
     * requestCode. intentFlags are added to the Intent (0 for none).
     */
    public static void show(Fragment from, String fragmentClass, Bundle args, int requestCode, int animType,
                            boolean fullScreen, int intentFlags) {
        Intent intent = new Intent(from.requireContext(), SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        intent.putExtra(EXTRA_ANIM_TYPE, animType);
        intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
        intent.addFlags(intentFlags);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (fragmentClass == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
