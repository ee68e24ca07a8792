// Replacement for Fresco's zoomable sample view (never published): a DraweeView that zooms with
// a pinch (1x to 4x), pans with a drag and resets with a double tap.
package com.facebook.samples.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private static final float MAX_SCALE = 4f;

    private final Matrix transform = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                transform.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                limit();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                transform.postTranslate(-distanceX, -distanceY);
                limit();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                transform.reset();
                invalidate();
                return true;
            }
        });
    }

    /** Keeps the scale within 1x..4x and the zoomed image over the whole view. */
    private void limit() {
        float[] values = new float[9];
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        if (scale < 1f || scale > MAX_SCALE) {
            float fix = Math.max(1f, Math.min(MAX_SCALE, scale)) / scale;
            transform.postScale(fix, fix, getWidth() / 2f, getHeight() / 2f);
        }
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        transform.mapRect(bounds);
        transform.postTranslate(Math.min(0, -bounds.left) + Math.max(0, getWidth() - bounds.right),
                Math.min(0, -bounds.top) + Math.max(0, getHeight() - bounds.bottom));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
