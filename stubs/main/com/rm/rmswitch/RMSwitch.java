// Stand-in for the RMSwitch widget library, which no registry here serves (see README): a view
// that holds a checked state and shows it, "ON" in green or "OFF" in grey. A click does not
// flip it: its owner does, through setChecked.
package com.rm.rmswitch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class RMSwitch extends TextView {

    private boolean checked;

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setPadding(24, 8, 24, 8);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setText(checked ? "ON" : "OFF");
        setBackgroundColor(checked ? 0xFF43A047 : 0xFF757575);
    }

    public boolean isChecked() {
        return checked;
    }
}
