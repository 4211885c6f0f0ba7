/*
 * Lays out the adapter's items side by side and shifts them by mScrollX, which gestures change.
 * onLayout turns mScrollX into attached child views. It first measures every item once to learn
 * their widths, then clamps the scroll and attaches only the items that overlap the visible area.
 * Items that go out of sight are detached into a per-view-type pool, and obtainView offers them
 * back to the adapter as convert views. A fling is driven by the Scroller: each layout reads its
 * current x and, while the Scroller still runs, posts another layout for the next animation frame.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways (drag and fling). Only
 * the items in sight are attached; items scrolled out are handed back to the adapter as convert
 * views. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Stays null until setAdapter; onLayout does nothing without it.
     */
    private ListAdapter mAdapter;
    /**
     * Runs flings only; onLayout copies its current x into mScrollX.
     */
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /** How far the row is scrolled, in pixels from its start. */
    private int mScrollX;
    /**
     * Total item width less the visible width, never below 0. For example, widths 100, 150 and 200
     * in a 300 pixel view give 150. It is recomputed on each layout and bounds both flings and
     * clamping.
     */
    private int mMaxScrollX;
    /** Widths of the items, measured once per data set. */
    private final List<Integer> mItemWidths = new ArrayList<>();
    /** The attached item views by adapter position. */
    private final SparseArray<View> mAttached = new SparseArray<>();
    /** Views scrolled out, by view type, for reuse. */
    private final SparseArray<LinkedList<View>> mRecycled = new SparseArray<>();
    /**
     * Set by setAdapter and the data observer. The next onLayout then measures every item again.
     */
    private boolean mDataChanged;

    /**
     * Both a change and an invalidation of the adapter's data lead to the same full re-measure on
     * the next layout.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Each run causes one more layout, which advances mScrollX to the Scroller's new x. onLayout
     * posts this again until the fling ends.
     */
    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // dispatchTouchEvent feeds this detector every event. Its callbacks only move mScrollX or
        // start the Scroller and ask for layout; they never move views themselves.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling. Returning true is needed, or the detector would
                // not report the later scroll, fling or tap of this gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    // A sideways drag belongs to this row, not to a scrolling parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which moves the row towards
                // its end. The value is not clamped here; onLayout clamps it.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a rightward swipe (positive velocity) scrolls
                // back towards the start. The fling is bounded to 0 through mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the attached child under the tap by its hit rectangle and maps it back to
                // its adapter position.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        int position = positionOf(child);
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its data changes no longer relayout this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Starts the new adapter from scratch: scroll at the start, no fling, and no attached or
        // pooled views, since the old adapter's views are not offered to the new one.
        mScrollX = 0;
        mScroller.forceFinished(true);
        mAttached.clear();
        mRecycled.clear();
        removeAllViewsInLayout();
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position starts the row. */
    @Override
    public void setSelection(int position) {
        // Sums the widths of the items before position, e.g. widths 100 and 150 give x = 250 for
        // position 2. Before the first layout no widths are known and x stays 0. onLayout later
        // clamps x to mMaxScrollX.
        int x = 0;
        for (int i = 0; i < position && i < mItemWidths.size(); i++) {
            x += mItemWidths.get(i);
        }
        mScroller.forceFinished(true);
        mScrollX = x;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event even when a child handled it, so dragging over a clickable
        // item still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev) || handled;
    }

    private int positionOf(View child) {
        // Views that are not attached give INVALID_POSITION.
        int index = mAttached.indexOfValue(child);
        return index < 0 ? INVALID_POSITION : mAttached.keyAt(index);
    }

    private int innerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * A fixed width is used exactly; otherwise the item takes the width it wants. A negative
     * availableHeight means no height bound, which onMeasure uses. Otherwise MATCH_PARENT fills
     * the height, a fixed height is capped by it, and any other height may be up to it.
     */
    private void measureItem(View child, int availableHeight) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (availableHeight < 0) {
            heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
        } else if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, availableHeight), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Reuses a pooled view of the same view type if there is one; otherwise the adapter gets null
     * and inflates a new view.
     */
    private View obtainView(int position) {
        LinkedList<View> recycled = mRecycled.get(mAdapter.getItemViewType(position));
        View convertView = recycled == null ? null : recycled.poll();
        return mAdapter.getView(position, convertView, this);
    }

    /**
     * Views of a negative view type are not pooled.
     */
    private void recycle(int position, View view) {
        int type = mAdapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        LinkedList<View> recycled = mRecycled.get(type);
        if (recycled == null) {
            recycled = new LinkedList<>();
            mRecycled.put(type, recycled);
        }
        recycled.add(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Wrap the height of the first item.
            int itemHeight = 0;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                View first = obtainView(0);
                measureItem(first, -1);
                itemHeight = first.getMeasuredHeight();
                recycle(0, first);
            }
            int wanted = itemHeight + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Runs on data change, a size change, or when the count differs from the known widths.
        // Every item is obtained, measured against the inner height and pooled again, so the cost
        // grows with the item count.
        if (mDataChanged || changed || mItemWidths.size() != count) {
            // Everything is measured and bound again from the adapter.
            for (int i = 0; i < mAttached.size(); i++) {
                recycle(mAttached.keyAt(i), mAttached.valueAt(i));
            }
            mAttached.clear();
            removeAllViewsInLayout();
            mItemWidths.clear();
            for (int i = 0; i < count; i++) {
                View item = obtainView(i);
                measureItem(item, innerHeight());
                mItemWidths.add(item.getMeasuredWidth());
                recycle(i, item);
            }
            mDataChanged = false;
        }

        int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int total = 0;
        for (int w : mItemWidths) {
            total += w;
        }
        mMaxScrollX = Math.max(0, total - visibleWidth);
        // During a fling the Scroller's position replaces the dragged one.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
        }
        // Out-of-range scrolls snap to the nearest edge and end any fling; e.g. -20 becomes 0.
        if (mScrollX < 0 || mScrollX > mMaxScrollX) {
            mScrollX = Math.max(0, Math.min(mScrollX, mMaxScrollX));
            mScroller.forceFinished(true);
        }

        // Items out of sight go back to the recycler; items in sight are attached and placed.
        int x = getPaddingLeft() - mScrollX;
        int childTop = getPaddingTop();
        for (int position = 0; position < count; position++) {
            int w = mItemWidths.get(position);
            // An item is visible if it overlaps the padded area. With no padding, a visible width
            // of 300, a scroll of 120 and widths 100, 150 and 200: item 0 spans -120 to -20
            // (hidden), item 1 spans -20 to 130 and item 2 spans 130 to 330 (both shown).
            boolean visible = x + w > getPaddingLeft() && x < getPaddingLeft() + visibleWidth;
            View child = mAttached.get(position);
            if (visible) {
                if (child == null) {
                    child = obtainView(position);
                    LayoutParams lp = child.getLayoutParams();
                    if (lp == null) {
                        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    }
                    // The layout variants of add and remove avoid asking for another layout from
                    // inside onLayout.
                    addViewInLayout(child, -1, lp, true);
                    measureItem(child, innerHeight());
                    mAttached.put(position, child);
                }
                child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            } else if (child != null) {
                removeViewInLayout(child);
                mAttached.remove(position);
                recycle(position, child);
            }
            // Advances by the width stored at measuring time, so positions stay consistent with
            // mMaxScrollX.
            x += w;
        }

        if (!mScroller.isFinished()) {
            postOnAnimation(mFlingStep);
        }
    }
}
