/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout held by this scroll
 * view, and keeps mSelectedTabIndex in step with the pager. Taps go through setCurrentItem and
 * pager swipes arrive in onPageSelected. Both paths end in selectTab, which marks the tab selected
 * (its ColorStateList switches the text colour) and scrolls it toward the middle. dispatchDraw
 * then paints the underline beneath the tab at mSelectedTabIndex, on top of the children.
 * setViewPager must come first, since notifyDataSetChanged and setCurrentItem read mViewPager.
 */
package com.dalbemex.tyhealthapp.view.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle (with the icon
 * of an {@link IconPagerAdapter} on the left). The tab of the current page is coloured and
 * underlined; a tap on a tab shows its page. Few tabs share the width; many scroll sideways.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final int COLOR_SELECTED = Color.parseColor("#009dd9");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final LinearLayout mTabLayout;
    private final Paint mUnderlinePaint = new Paint();
    private final int mUnderlineHeight;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The child index equals the page index because tabs are added in page order and
            // nothing else is placed in mTabLayout.
            setCurrentItem(mTabLayout.indexOfChild(view));
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to this view's width when the tabs are narrower, so
        // the weighted tabs share it. Wider rows scroll instead.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // 2 dp in pixels, for example 6 px at density 3.
        mUnderlineHeight = dp(2);
        mUnderlinePaint.setColor(COLOR_SELECTED);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 gives 24, and 4 dp gives 6.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager removes and re-adds the listener, so it stays registered once.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        mSelectedTabIndex = view.getCurrentItem();
        // Builds the tabs for the new pager's adapter and selects the pager's current page.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /** Rebuilds the tabs from the adapter (titles and icons may have changed). */
    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        // mViewPager must already be bound; called earlier, this fails on the null pager.
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        // The first matching state wins: selected tabs get COLOR_SELECTED, and the empty state set
        // matches every other tab.
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(textColors);
            tab.setPadding(dp(16), 0, dp(16), 0);
            // A null title becomes empty text, so every page still gets a tab.
            tab.setText(title == null ? "" : title);
            if (iconAdapter != null) {
                // The adapter's icon for this page sits left of the title at its intrinsic size.
                tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
                tab.setCompoundDrawablePadding(dp(4));
            }
            tab.setOnClickListener(mTabClickListener);
            // Width wraps the text, and weight 1 splits any spare width evenly among the tabs.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the selection after pages shrink: index 4 with 3 pages becomes 2. With no pages
        // it becomes -1, for which getChildAt returns null, so no tab is selected and no underline
        // is drawn.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        selectTab(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    /** Marks the tab of the page as selected and scrolls it into the middle of the view. */
    private void selectTab(int index) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == index);
        }
        final View tab = mTabLayout.getChildAt(index);
        if (tab != null) {
            // Defers the scroll to a later main-thread pass, so the tab's position is read then
            // rather than now, when freshly added tabs may not yet be laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. In a 360 px view, a tab at left 400 and 120 px wide scrolls
                    // to 400 - 120 = 280, putting the tab's centre 460 in the middle of 280..640.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelectedTabIndex);
        if (tab != null) {
            // Adds the row's offset to the tab's offset within the row. The canvas is in scrolled
            // coordinates, so the underline scrolls with its tab.
            int left = mTabLayout.getLeft() + tab.getLeft();
            int bottom = mTabLayout.getTop() + tab.getBottom();
            canvas.drawRect(left, bottom - mUnderlineHeight, left + tab.getWidth(), bottom, mUnderlinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Both the index and the tab state are updated before the optional listener is told.
        mSelectedTabIndex = position;
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
