package com.soldaren.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab of the bottom bar: a label that is either checked, in the accent colour, or not.
 */
public class SelectorTabTextView extends TextView {
    private static final int COLOR_CHECKED = Color.parseColor("#1E6FD9");
    private static final int COLOR_NORMAL = Color.parseColor("#777777");

    private boolean checked;

    public SelectorTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
    }
}
