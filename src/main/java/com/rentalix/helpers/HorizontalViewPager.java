/*
 * A ViewPager with a pagingEnabled flag checked in both touch handlers. While it is false the
 * pager neither intercepts nor handles touches, so swipes go to the page's own views, and
 * setCurrentItem can still move pages from code.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be switched off; setCurrentItem still works when it is off.
 */
public class HorizontalViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, the short-circuit skips the super call, so the pager never starts a
        // drag and children keep receiving the gesture.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while off tells the system the pager did not consume the event.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
