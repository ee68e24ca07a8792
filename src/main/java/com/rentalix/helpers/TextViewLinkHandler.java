/*
 * Turns taps on URL links inside a TextView into calls to the abstract onLinkClick, instead of the
 * link span's own click handling. It only acts on ACTION_UP events; every other event goes to
 * LinkMovementMethod unchanged.
 */
package com.rentalix.helpers;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class TextViewLinkHandler extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Touch coordinates are relative to the view, so padding is subtracted and scroll added to
        // reach layout coordinates. For example, x=50 with 12px left padding and no scroll maps to
        // 38.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

        if (link.length != 0) {
            onLinkClick(link[0].getURL());
            Selection.removeSelection(buffer);
        }

        // Every ACTION_UP is consumed here, link or not, and never reaches super, so the URLSpan's
        // own onClick does not run.
        return true;
    }

    public abstract void onLinkClick(String url);
}
