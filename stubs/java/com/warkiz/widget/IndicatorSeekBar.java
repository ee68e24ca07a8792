// Replacement for IndicatorSeekBar (com.warkiz.widget, not served): a seek bar over the layout's
// app:isb_min to app:isb_max (0 to 100 when not given) that also takes a float progress.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            String app = "http://schemas.android.com/apk/res-auto";
            setMin(Math.round(attrs.getAttributeFloatValue(app, "isb_min", 0)));
            setMax(Math.round(attrs.getAttributeFloatValue(app, "isb_max", 100)));
        }
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }
}
