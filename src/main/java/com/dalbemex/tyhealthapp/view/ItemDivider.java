/*
 * Gives every row of a RecyclerView an empty strip of dividerWidth pixels below it, then paints
 * each strip with a single Paint across the parent's width inside its left and right padding.
 */
package com.dalbemex.tyhealthapp.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line under each row of a vertical RecyclerView. Width (line thickness in pixels) and
 * colour are set with the chainable setters:
 * {@code new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY)}.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private int dividerWidth = 1;
    private final Paint paint = new Paint();

    public ItemDivider() {
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Thickness of the line in pixels. */
    public ItemDivider setDividerWith(int width) {
        this.dividerWidth = width;
        return this;
    }

    public ItemDivider setDividerColor(int color) {
        paint.setColor(color);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so every row, the last included, gets room for its line, and
        // onDraw paints into that room.
        outRect.set(0, 0, 0, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line follows the row's bottom margin and its translation, so it moves with
            // animated rows. For example, a bottom of 100, a margin of 4 and a width of 2 give a
            // line from 104 to 106.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerWidth, paint);
        }
    }
}
