/*
 * A TextView whose setProgress replaces the text with the number; for example, 5 gives "5".
 */
package com.belnetor.chaoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows its progress (the seconds left of a wait) as a number.
 */
public class ProgressTextView2 extends TextView {

    public ProgressTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setText(String.valueOf(progress));
    }
}
