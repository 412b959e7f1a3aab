// Stand-in for the Zoom meeting SDK's obfuscated screen-route options us.zoom.proguard.by1
// (the SDK is not served here). Says which route to open, from where, with what, for which result.
package us.zoom.proguard;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class by1 {
    private final Context context;
    private final Fragment fragment;
    private final String path;
    private final Bundle args;
    private final int animType;
    private final int requestCode;

    public by1(Context context, Fragment fragment, String path, Bundle args, int animType, int requestCode) {
        this.context = context;
        this.fragment = fragment;
        this.path = path;
        this.args = args;
        this.animType = animType;
        this.requestCode = requestCode;
    }

    public Context getContext() {
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getPath() {
        return path;
    }

    public Bundle getArgs() {
        return args;
    }

    public int getAnimType() {
        return animType;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
