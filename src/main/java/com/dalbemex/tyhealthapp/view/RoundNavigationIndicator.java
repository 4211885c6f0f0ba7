/*
 * Draws one dot per page of the followed ViewPager's adapter, centred in a row, and listens to
 * that pager so a selected page repaints its dot white; with no pager or no adapter nothing is
 * drawn.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a carousel, one a page, the current page's dot filled white and the
 * others grey.
 */
public class RoundNavigationIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public RoundNavigationIndicator(Context context) {
        this(context, null);
    }

    public RoundNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the pager from now on, with the given page as the current one.
     */
    public void setViewPager(ViewPager pager, int position) {
        // Unhooks from an earlier pager so it no longer moves the dot.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        current = position;
        // The pager is only moved when its adapter has that page; current is kept either way.
        if (pager.getAdapter() != null && position < pager.getAdapter().getCount()) {
            pager.setCurrentItem(position);
        }
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        // The radius is a quarter of the height and centres are 3 radii apart; width 200, height
        // 20, 3 dots: radius 5, gap 15, start (200 - 30) / 2 = 85, centres at 85, 100 and 115.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.parseColor("#88999999"));
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }

    /**
     * The dot jumps on selection only; it does not follow a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
