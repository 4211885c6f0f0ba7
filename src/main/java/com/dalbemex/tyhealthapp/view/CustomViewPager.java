package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the discover tab: its pages change only through the tab labels above it (which
 * recolour themselves), not by swiping, as with NoScrollViewPager.
 */
public class CustomViewPager extends NoScrollViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
