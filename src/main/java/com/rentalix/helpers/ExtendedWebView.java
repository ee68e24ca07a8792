/*
 * Extends WebView with a vertical scroll check computed from its own scroll offset, range and
 * extent.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Range is content height minus visible height, and zero means nothing scrolls. A negative
     * direction checks upward; otherwise, with range 500, an offset of 499 already counts as the
     * bottom.
     */
    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

}
