package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for a PullToRefreshLayout: it can be pulled down when scrolled to the top and pulled up
 * when scrolled to the end. It can also ask for the next page by itself when the user scrolls to
 * the last row (AutoLoadMore).
 */
public class PullableListView extends ListView implements Pullable {

    /** Asked for the next page when the user scrolls the list to its last row. */
    public interface AutoLoadMore {
        void onAutoLoad();
    }

    private AutoLoadMore autoLoadMore;
    private int lastFirstPosition;
    private int lastFirstTop;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoLoadMore(AutoLoadMore autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The list calls this after every scroll step and layout; only a real move of the rows
        // counts, so new data arriving while the list stands still asks for nothing.
        int first = getFirstVisiblePosition();
        int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        boolean moved = first != lastFirstPosition || top != lastFirstTop;
        lastFirstPosition = first;
        lastFirstTop = top;
        if (moved && autoLoadMore != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1 && !canScrollVertically(1)) {
            autoLoadMore.onAutoLoad();
        }
    }
}
