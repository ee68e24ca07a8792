/*
 * Passes each touch event on a view to a GestureDetector. Its listener turns single taps into
 * onClick and flings into one of four swipe callbacks, and each callback is empty until a subclass
 * overrides it. onTouch always returns false.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns flings and taps on a view into onSwipeLeft/Right/Up/Down and onClick, which callers
 * override. Touches are never consumed, so the view (e.g. a pager) still handles them.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * These limits are raw pixels, not dp: a fling has to travel more than 100px along its main
     * axis and move faster than 100 px/s on that axis.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        // Each listener has its own detector, which keeps gesture state across the events of the
        // view it is attached to.
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's return value is ignored; results come out only through the callbacks.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onClick() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true for every down, but that value only feeds the detector's own result,
            // which onTouch discards.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick();
            return true;
        }

        /**
         * The larger of the two distances picks the direction.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event may be null, and then no direction is computed.
            if (e1 == null || e2 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // A tie, where |dx| equals |dy|, goes to the vertical branch. For example, dx = -150,
            // dy = 40 and velocityX = -900 call onSwipeLeft.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
                return true;
            }
            // A fling that is too short or too slow along its main axis calls no callback and
            // returns false.
            return false;
        }
    }
}
