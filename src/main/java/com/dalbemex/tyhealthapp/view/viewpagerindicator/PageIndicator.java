package com.dalbemex.tyhealthapp.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself a ViewPager.OnPageChangeListener, so it can track scrolling and page
 * selection directly. Callers who also need these events should register through
 * setOnPageChangeListener and receive them forwarded, rather than attaching their own listener to
 * the pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view        对应的ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view        对应的ViewPager
     * @param initialPosition 页面初始位置（用于指定页面初始位置)
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item 页面的初始位
     */
    void setCurrentItem(int item);

    /**
     * 设置ViewPager的 OnPageChangeListener监听器
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener 传入监听器
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知指示器已经被更新了
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();

}
