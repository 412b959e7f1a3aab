// Stand-in for ToggleSwitch (com.llollox:androidtoggleswitch), which is not served.
// A row of labelled choices, one checked at a time. The labels come from android:entries in the
// layout (a string array); a tap checks a choice and tells the listener its position.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Colors are the fixed constants below, and no attribute but android:entries is read, whereas the
 * library styles its toggles from layout attributes; no choice is checked until setCheckedPosition
 * or a tap, and tapping the checked choice does not call the listener.
 */
public class ToggleSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    private static final int CHECKED_COLOR = 0xFF3F51B5;
    private static final int UNCHECKED_COLOR = 0xFFE0E0E0;

    private int checkedPosition = -1;
    private OnChangeListener onChangeListener;

    public ToggleSwitch(Context context) {
        this(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        CharSequence[] labels = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            labels = a.getTextArray(0);
            a.recycle();
        }
        if (labels != null) {
            for (CharSequence label : labels) {
                addChoice(context, label);
            }
        }
    }

    private void addChoice(Context context, CharSequence label) {
        final int position = getChildCount();
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        TextView choice = new TextView(context);
        choice.setText(label);
        choice.setGravity(Gravity.CENTER);
        choice.setPadding(pad, pad, pad, pad);
        choice.setBackground(new GradientDrawable());
        choice.setOnClickListener(v -> {
            if (position != checkedPosition) {
                setCheckedPosition(position);
                if (onChangeListener != null) {
                    onChangeListener.onToggleSwitchChanged(position);
                }
            }
        });
        addView(choice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        paint();
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        paint();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView choice = (TextView) getChildAt(i);
            boolean checked = i == checkedPosition;
            ((GradientDrawable) choice.getBackground()).setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
            choice.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
        }
    }
}
