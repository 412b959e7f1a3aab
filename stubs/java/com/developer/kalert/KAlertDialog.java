// Stand-in for KAlertDialog (com.github.TutorialsAndroid:KAlertDialog), which is not served.
// A real Dialog with a mark for its kind (spinner for progress, tick for success, "!" for
// warning), a title, a message and, except while in progress, an OK button that closes it.
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Only the title, message and spinner colour can be set here. The library's dialog also takes
 * confirm and cancel texts and click listeners, none of which this stub offers.
 */
public class KAlertDialog extends Dialog {

    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleView;
    private final TextView contentView;
    private final ProgressHelper progressHelper;

    public KAlertDialog(Context context, int alertType) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = null;
        if (alertType == PROGRESS_TYPE) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            root.addView(progressBar);
        } else if (alertType == SUCCESS_TYPE || alertType == WARNING_TYPE) {
            TextView mark = new TextView(context);
            mark.setText(alertType == SUCCESS_TYPE ? "\u2713" : "!");
            mark.setTextColor(Color.WHITE);
            mark.setTextSize(28);
            mark.setTypeface(Typeface.DEFAULT_BOLD);
            mark.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(alertType == SUCCESS_TYPE ? 0xFF4CAF50 : 0xFFF8BB86);
            mark.setBackground(circle);
            int size = (int) (56 * density);
            root.addView(mark, new LinearLayout.LayoutParams(size, size));
        }
        progressHelper = new ProgressHelper(progressBar);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.GRAY);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 3, 0, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);

        if (alertType != PROGRESS_TYPE) {
            Button ok = new Button(context);
            ok.setText("OK");
            ok.setOnClickListener(v -> dismiss());
            root.addView(ok);
        }
        setContentView(root);
    }

    public KAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }
}
