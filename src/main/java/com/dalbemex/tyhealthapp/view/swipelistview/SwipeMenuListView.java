/*
 * Wraps each row of a ListView in a MenuLayout and drives that layout's horizontal offset from
 * touches. setAdapter wraps the given adapter in MenuAdapter, which puts every row view into a
 * MenuLayout and builds its buttons from a SwipeMenu that the creator fills. Every gesture starts
 * in onDown, called from onInterceptTouchEvent, which records the down point and the row under it
 * and may close the open row. startSwipeIfSideways then chooses once between swipe and scroll.
 * During a swipe onTouchEvent sets the row's offset from the finger and, on release, animates it
 * open or shut and updates openView; button taps come back through onMenuItemClick.
 */
package com.dalbemex.tyhealthapp.view.swipelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.view.Pullable;

/**
 * ListView whose rows slide left under the finger to uncover a menu of buttons (e.g. "删除").
 * The SwipeMenuCreator fills one SwipeMenu per row view type; a tap on a button calls the
 * OnMenuItemClickListener with the row's adapter position, the menu and the button's index, and
 * the menu closes unless the listener returns true. One row is open at a time; touching anywhere
 * else closes it. An adapter that extends BaseSwipListAdapter can turn swiping off per row.
 * It can be the pullable child of a PullToRefreshLayout.
 */
public class SwipeMenuListView extends ListView implements Pullable {

    /** Return true to keep the menu open after the click, false to close it. */
    public interface OnMenuItemClickListener {
        /**
         * position is the one the row was last bound to in getView; index is the button's place in
         * the menu's item list, counting from 0.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * IDLE until the first move past the touch slop decides, then SWIPE (the row follows the
     * finger) or SCROLL (ListView handles it); onDown resets to IDLE for each gesture.
     */
    private static final int TOUCH_IDLE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Pixels a finger must move before a gesture counts as a swipe or a scroll.
     */
    private final int touchSlop;
    private int touchState = TOUCH_IDLE;
    private float downX;
    private float downY;
    /**
     * touchView's offset when the swipe began, so dragging an already open row continues from its
     * menu width instead of jumping to 0.
     */
    private int startOffset;
    /** The row under the finger, and the row whose menu is open (at most one). */
    private MenuLayout touchView;
    private MenuLayout openView;
    /** The current gesture only closed an open menu; the list ignores the rest of it. */
    private boolean swallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // The platform list style keeps the look of a plain ListView when no style is given.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any open row was a view of the old adapter, so it is forgotten.
        openView = null;
        // After this, getAdapter no longer returns the adapter passed in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false at the top, so pulling down is allowed only when the
        // list can't scroll further up; canPullUp mirrors this at the bottom.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception lets the list take gestures that start on clickable row children: on down
        // it records state, on move it takes the gesture once a sideways swipe begins.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Taking the down sends the rest of the gesture to onTouchEvent, which drops it,
                // so the row under the finger is neither pressed nor clicked.
                if (swallowGesture) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfSideways(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Otherwise ListView's own interception, for scrolling, decides.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A swallowed gesture is consumed to its end; the flag clears on up or cancel so the next
        // gesture is handled normally.
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Moves reach here without passing onInterceptTouchEvent when no row child took
                // the down, so the swipe decision is also made here.
                if (touchState == TOUCH_SWIPE || startSwipeIfSideways(ev)) {
                    // Moving left raises the offset: from closed (startOffset 0), a finger 80 px
                    // left of downX gives 80; setOffset clamps it to the menu width.
                    int offset = (int) (startOffset - (ev.getX() - downX));
                    touchView.setOffset(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPE) {
                    touchState = TOUCH_IDLE;
                    // Past half of the menu it opens, otherwise it closes again.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        // With a 200 px menu, a release at offset 120 animates to 200 and records
                        // the row as open; at 100 it closes.
                        touchView.animateTo(touchView.getMenuWidth());
                        openView = touchView;
                    } else {
                        touchView.animateTo(0);
                        // Swiping an open row back closes it, so it no longer counts as open.
                        if (openView == touchView) {
                            openView = null;
                        }
                    }
                    // Consumed so ListView does not treat the release as a click or fling after
                    // the cancel it already got.
                    return true;
                }
                break;
            default:
                break;
        }
        // Scroll moves and releases with no swipe go to ListView for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * Resets the gesture state and finds the MenuLayout under the finger.
     */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_IDLE;
        swallowGesture = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position; subtracting the first visible position makes
        // it a child index. Children that aren't MenuLayouts, such as headers, leave touchView
        // null.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchView = child instanceof MenuLayout ? (MenuLayout) child : null;
        if (openView != null) {
            // The touch is on the open menu only if it hits the open row within its uncovered
            // part: with width 1080 and offset 200, x from 880 up.
            boolean onOpenMenu = openView == touchView
                    && downX >= openView.getWidth() - openView.getOffset();
            if (!onOpenMenu) {
                // A touch outside the open menu only closes it.
                openView.animateTo(0);
                openView = null;
                swallowGesture = true;
            }
        }
    }

    /** Decides from the first movement whether this gesture swipes a row or scrolls the list. */
    private boolean startSwipeIfSideways(MotionEvent ev) {
        // Once decided, the state stands for the rest of the gesture; the result says whether it
        // is a swipe.
        if (touchState != TOUCH_IDLE) {
            return touchState == TOUCH_SWIPE;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Vertical wins ties: with slop 16, dx 20 and dy 20 make a scroll.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            touchState = TOUCH_SCROLL;
            return false;
        }
        // A sideways move starts a swipe only over a row that can swipe; otherwise the state stays
        // IDLE and later moves are checked again.
        if (Math.abs(dx) > touchSlop && touchView != null && touchView.canSwipe()) {
            touchState = TOUCH_SWIPE;
            startOffset = touchView.getOffset();
            // downX restarts where the swipe began, so the row does not jump by the slop distance.
            downX = ev.getX();
            if (getParent() != null) {
                // Keeps ancestor views from intercepting the rest of this gesture while the row is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The list stops its own press and scroll handling for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The copy made by obtain is released once ListView has seen it.
            cancel.recycle();
            return true;
        }
        return false;
    }

    private void onMenuItemClick(MenuLayout layout, int index) {
        // Without a listener the menu always closes after a click.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        if (!keepOpen) {
            layout.animateTo(0);
            if (openView == layout) {
                openView = null;
            }
        }
    }

    /**
     * Wraps the screen's adapter: each row is the screen's view inside a MenuLayout, with the
     * menu for its view type.
     */
    private class MenuAdapter implements ListAdapter {
        /**
         * Every call but getView forwards unchanged, so counts, ids and view types match the
         * screen's adapter and recycling stays per type.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            // A recycled row keeps its MenuLayout; its old content view goes back to the screen's
            // adapter for reuse.
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                layout.setContent(adapter.getView(position, layout.content, parent));
                if (layout == openView) {
                    // The recycled row now shows another item, so it is no longer the open one and
                    // is shown closed.
                    openView = null;
                }
                layout.setOffset(0);
            } else {
                layout = new MenuLayout(getContext(), SwipeMenuListView.this);
                layout.setContent(adapter.getView(position, null, parent));
            }
            // The menu is made again when the creator has changed since the row was built.
            if (layout.menu == null || layout.creator != menuCreator) {
                // ListView recycles rows per view type, so a kept menu already matches this type;
                // only a missing menu or a changed creator forces a rebuild.
                SwipeMenu menu = new SwipeMenu();
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    // With no creator the menu stays empty, so its width is 0 and the row can't
                    // swipe.
                    menuCreator.create(menu);
                }
                layout.setMenu(menu, menuCreator);
            }
            // Set on every bind so a click reports the row's current position, not the one it was
            // built for.
            layout.position = position;
            // Swiping is on for any adapter that isn't a BaseSwipListAdapter; one that is decides
            // per position.
            layout.swipeEnabled = !(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position);
            return layout;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its data changes refresh the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * One row: the screen's view, with the menu buttons laid out just past its right edge. Both
     * move left by offset pixels (0 = closed, menu width = open).
     */
    private static class MenuLayout extends ViewGroup {
        /**
         * Receives button clicks through onMenuItemClick.
         */
        private final SwipeMenuListView list;
        /**
         * The buttons in a horizontal row, laid out to the right of the content.
         */
        private final LinearLayout menuView;
        private View content;
        private SwipeMenu menu;
        /**
         * The creator the menu was built with; getView compares it to tell when the menu must be
         * rebuilt.
         */
        private SwipeMenuCreator creator;
        private int position;
        private boolean swipeEnabled = true;
        /**
         * Pixels the row is slid left, kept within 0 to the menu width by applyOffset.
         */
        private int offset;
        /**
         * The running open or close animation, if any; cancelled before any new offset is set.
         */
        private ValueAnimator animator;

        MenuLayout(Context context, SwipeMenuListView list) {
            super(context);
            this.list = list;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void setContent(View view) {
            // The adapter reused the same view, so there is nothing to re-add.
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            // A view can have only one parent, and addView throws for a view that still has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Index 0 keeps the content before menuView among the children.
            addView(view, 0);
        }

        void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
            this.menu = menu;
            this.creator = creator;
            menuView.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                if (item.getBackground() != null) {
                    // Each button gets its own copy of the drawable where one can be made, since a
                    // Drawable holds a single set of bounds and state.
                    button.setBackground(item.getBackground().getConstantState() != null
                            ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
                }
                // A final copy lets each click listener report its own button's index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.onMenuItemClick(MenuLayout.this, index);
                    }
                });
                // Width is the item's width in pixels; the height fills the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LayoutParams.MATCH_PARENT));
            }
        }

        boolean canSwipe() {
            // False with no items or only zero-width items, so an empty menu never swipes.
            return swipeEnabled && getMenuWidth() > 0;
        }

        int getMenuWidth() {
            // Sum of the item widths, e.g. 150 and 200 px give 350; this is also the fully open
            // offset.
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int newOffset) {
            // A finger drag overrides any running animation.
            if (animator != null) {
                animator.cancel();
            }
            applyOffset(newOffset);
        }

        private void applyOffset(int newOffset) {
            // With a 350 px menu, -20 becomes 0 and 400 becomes 350; requestLayout moves the
            // children in onLayout.
            offset = Math.max(0, Math.min(getMenuWidth(), newOffset));
            requestLayout();
        }

        void animateTo(int target) {
            if (animator != null) {
                animator.cancel();
            }
            // Runs 150 ms from the current offset, each frame going through applyOffset so the
            // clamp still holds.
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the list; height comes from the content alone.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                // A positive fixed layout height is used exactly; wrap_content, match_parent or
                // missing params measure the content unbounded.
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                height = content.getMeasuredHeight();
            }
            // Full menu width and the content's height make the buttons as tall as the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                // Content shifts left by offset: width 1080, offset 200 and a 200 px menu put
                // content at -200..880 and the menu at 880..1080; at offset 0 the menu lies
                // outside the row.
                content.layout(-offset, 0, width - offset, height);
            }
            menuView.layout(width - offset, 0, width - offset + getMenuWidth(), height);
        }
    }
}
