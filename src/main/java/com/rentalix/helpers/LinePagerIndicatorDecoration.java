/*
 * Draws a row of short rounded dashes, one per adapter item and centred horizontally, with the
 * dash of the first visible position in the active colour. getItemOffsets adds indicatorHeight
 * below every item, and onDrawOver draws in that band at the bottom of the RecyclerView after the
 * children are drawn. The layout is recomputed from the adapter's item count on every draw pass.
 * The colours are fixed when the object is built, and the single Paint is shared and recoloured
 * for each dash.
 */
package com.rentalix.helpers;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line per item below a horizontal RecyclerView, the line of the first visible
 * item highlighted. The colours follow the theme name ("Light" or any other for dark).
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * System display density, read once when the class loads, so every size below is a dp value
     * turned into pixels; at density 2 the 16dp dash is 32px long.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int colorActive;
    private final int colorInactive;
    private final int indicatorHeight = (int) (DP * 16);
    private final float indicatorStrokeWidth = DP * 2;
    private final float indicatorItemLength = DP * 16;
    private final float indicatorItemPadding = DP * 4;
    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration(String themeName) {
        if ("Light".equals(themeName)) {
            colorActive = Color.parseColor("#333333");
            colorInactive = Color.parseColor("#BBBBBB");
        } else {
            colorActive = Color.WHITE;
            colorInactive = Color.parseColor("#666666");
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(indicatorStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        // Dash lengths plus only the gaps between them: for 3 items at density 1 this is 3*16 +
        // 2*4 = 56px.
        float totalLength = indicatorItemLength * itemCount + indicatorItemPadding * Math.max(0, itemCount - 1);
        // Centres the row; when the row is wider than the view, startX is negative and the first
        // dashes begin left of the view's edge.
        float startX = (parent.getWidth() - totalLength) / 2f;
        // Vertical middle of the reserved band: with a height of 400px and a 16px band, y = 392.
        float y = parent.getHeight() - indicatorHeight / 2f;

        // Stays NO_POSITION under any other layout manager, and then no dash is highlighted.
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }

        // Distance from one dash start to the next: 20px at density 1, so dash i spans startX+20i
        // to startX+20i+16.
        float itemWidth = indicatorItemLength + indicatorItemPadding;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? colorActive : colorInactive);
            float x = startX + i * itemWidth;
            canvas.drawLine(x, y, x + indicatorItemLength, y, paint);
        }
    }

    /**
     * Leaves room for the lines below every item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set, and it uses the same height as the drawing band; changing one
        // without the other puts the dashes over the items.
        outRect.bottom = indicatorHeight;
    }
}
