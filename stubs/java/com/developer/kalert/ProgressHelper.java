// Stand-in for KAlertDialog's ProgressHelper (com.github.TutorialsAndroid:KAlertDialog), which is not served.
// Colours the spinner of a progress-type KAlertDialog.
package com.developer.kalert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {

    private final ProgressBar progressBar;

    ProgressHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setBarColor(int color) {
        if (progressBar != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }
}
