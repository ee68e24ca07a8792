// Replacement for autoimageslider's slider (com.smarteist.autoimageslider, not served): a pager
// that turns to the next page every 2 s while auto cycling, with a row of dots below that shows
// the page and turns to a page when its dot is tapped.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout {
    private static final long CYCLE_MILLIS = 2000;

    private final ViewPager pager;
    private final Indicator indicator;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, CYCLE_MILLIS);
        }
    };
    private boolean autoCycle = true;
    private IndicatorAnimations indicatorAnimation = IndicatorAnimations.NONE;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (24 * density), Gravity.BOTTOM);
        params.bottomMargin = (int) (16 * density);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public void setSliderAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        indicator.invalidate();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    /** Touches go to the pager, which the page sits on. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        pager.setOnTouchListener(listener);
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        removeCallbacks(cycle);
        if (autoCycle && isAttachedToWindow()) postDelayed(cycle, CYCLE_MILLIS);
    }

    public void setIndicatorSelectedColor(int color) {
        indicator.selected.setColor(color);
        indicator.invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        indicator.unselected.setColor(color);
        indicator.invalidate();
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        indicator.clickListener = listener;
    }

    public void setCurrentPagePosition(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoCycle(autoCycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private final class Indicator extends View {
        final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float radius = 3 * getResources().getDisplayMetrics().density;
        DrawController.ClickListener clickListener;

        Indicator(Context context) {
            super(context);
            selected.setColor(Color.WHITE);
            unselected.setColor(Color.GRAY);
        }

        private int count() {
            return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        }

        /** The x of the dot at the given index: dots 4 radii apart, centred. */
        private float dotX(int index) {
            return getWidth() / 2f + (index - (count() - 1) / 2f) * 4 * radius;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < count(); i++) {
                boolean current = i == pager.getCurrentItem();
                float r = current && indicatorAnimation == IndicatorAnimations.WORM ? radius * 1.5f : radius;
                canvas.drawCircle(dotX(i), getHeight() / 2f, r, current ? selected : unselected);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (clickListener == null || count() == 0) return false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int index = Math.round((event.getX() - getWidth() / 2f) / (4 * radius) + (count() - 1) / 2f);
                if (index >= 0 && index < count()) clickListener.onIndicatorClicked(index);
            }
            return true;
        }
    }
}
