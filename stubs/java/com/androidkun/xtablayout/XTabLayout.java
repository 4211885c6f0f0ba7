/*
 * Stands in for XTabLayout (com.androidkun.xtablayout), which no registry serves. Working
 * replacement, written from this app's callers: the design library's TabLayout (tabs, indicator,
 * text colours, ViewPager link) plus a set number of tabs shown across the width at once.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabLayout whose tabs each take an equal share of the width, so that
 * {@link #setxTabDisplayNum(int)} of them fit across it; more tabs scroll.
 */
public class XTabLayout extends TabLayout {
    private int displayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets how many tabs share the visible width. */
    public void setxTabDisplayNum(int displayNum) {
        this.displayNum = displayNum;
        setTabMode(MODE_SCROLLABLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (displayNum > 0 && width > 0) {
            int tabWidth = width / displayNum;
            for (int i = 0; i < getTabCount(); i++) {
                Tab tab = getTabAt(i);
                View tabView = tab == null ? null : tab.view;
                if (tabView == null) {
                    continue;
                }
                ViewGroup.LayoutParams lp = tabView.getLayoutParams();
                if (lp != null && lp.width != tabWidth) {
                    lp.width = tabWidth;
                    tabView.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
