/*
 * Stores and reads a single first-launch flag in a private SharedPreferences file, through a
 * preferences handle and editor that the constructor opens once.
 */
package com.vallelix.learningapp.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Helpers extends Application {

    public static String SHARED_PREF = "shared_preference";
    // Shared Preferences reference
    SharedPreferences pref;
    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preference file is private to this app.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "snow-intro-slider";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public Helpers(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so until setFirstTimeLaunch has been called the app counts as
        // launching for the first time.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
