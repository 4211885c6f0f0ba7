/*
 * Lays out the content child shifted by pullDownY minus pullUpY, with the header just above it and
 * the footer just below, so a pull reveals one or the other. dispatchTouchEvent sees each touch
 * before the child does. It turns finger moves into these offsets at half speed and steps a
 * six-value state through changeState, which rewrites the indicator texts. On release the state
 * decides whether the listener is called, and hide then animates the offsets to their resting
 * place. Later, refreshFinish or loadmoreFinish moves the state to DONE and, after a short delay,
 * back to INIT with the indicator closed.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

/**
 * Container for one scrolling view (its only child in the layout, see getPullableView) that adds
 * pull-down-to-refresh and pull-up-to-load-more. When the child is at its top (or bottom, see
 * Pullable) a drag pulls the content and shows a header (or footer) telling what a release will
 * do. Releasing past the header's height calls OnPullListener.onRefresh (or onLoadMore) and keeps
 * the header showing until the screen calls refreshFinish (or loadmoreFinish) with SUCCEED or FAIL.
 */
public class PullToRefreshLayout extends ViewGroup {

    /** Result codes for refreshFinish and loadmoreFinish. */
    public static final int SUCCEED = 0;
    /**
     * finish shows the success text only for SUCCEED; FAIL, or any other code, shows the fail
     * text.
     */
    public static final int FAIL = 1;

    /** Told when the user asks for a refresh or for more rows. */
    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * During a drag the state switches between INIT and a release state by pull distance.
     * REFRESHING and LOADING last until the matching finish call, and DONE covers only the brief
     * result display.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** The content follows the finger at this fraction of its movement. */
    private static final float RESISTANCE = 0.5f;
    /** How long a result ("刷新成功") stays before the header closes, in milliseconds. */
    private static final long RESULT_SHOW_MILLIS = 500;

    private int state = INIT;
    private OnPullListener listener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;

    /** How far the content is pulled down (header shown) or up (footer shown), in pixels. */
    private float pullDownY;
    /**
     * A drag never makes both offsets positive: a down pull starts only while pullUpY is 0, and an
     * up pull is tried only when pullDownY is 0.
     */
    private float pullUpY;
    /**
     * Finger y at the previous event; each move adds only the difference since then.
     */
    private float lastY;
    /** True once the child has been sent a cancel for the current gesture. */
    private boolean childCancelled;
    /**
     * Set when a finger goes down or up. The next move then only resets lastY, so the jump in
     * getY() is not taken as a pull.
     */
    private boolean skipNextMove;

    private View pullableView;
    private final LinearLayout headerView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final LinearLayout footerView;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    private ValueAnimator hideAnimator;

    /**
     * Posted by finish once the result text shows. finish and onDetachedFromWindow remove it, so
     * an old close cannot cut short a later result or run after the view is gone.
     */
    private final Runnable closeAfterResult = new Runnable() {
        @Override
        public void run() {
            changeState(INIT);
            hide();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerView = createIndicator(context, headerProgress, headerText);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerView = createIndicator(context, footerProgress, footerText);
        // Sets the INIT texts and hides both spinners before any state change happens.
        updateIndicators();
    }

    /**
     * Each indicator is a centred row of a 20 dp spinner and grey 14 sp text, 60 dp tall. That
     * layout height is what onMeasure gives it and what headerHeight and footerHeight use before
     * measuring.
     */
    private LinearLayout createIndicator(Context context, ProgressBar progress, TextView text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(60 * density)));
        int size = Math.round(20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = Math.round(8 * density);
        layout.addView(progress, progressParams);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(text);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from the layout becomes the pullable view; header and footer are added
        // after the inflated children.
        if (getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        addView(headerView);
        addView(footerView);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    /** The scrolling child given in the layout (a list, grid or scroll view). */
    public View getPullableView() {
        return pullableView;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** Opens the header and starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        // Because the state is now REFRESHING, hide opens the header by animating pullDownY up to
        // the header height.
        changeState(REFRESHING);
        if (listener != null) {
            listener.onRefresh(this);
        }
        hide();
    }

    /** Ends a refresh: shows the result briefly, then closes the header. */
    public void refreshFinish(int refreshResult) {
        finish(refreshResult, pullDownY, R.string.ptr_refresh_succeed, R.string.ptr_refresh_fail, headerText, headerProgress);
    }

    /** Ends a load of more rows: shows the result briefly, then closes the footer. */
    public void loadmoreFinish(int loadResult) {
        finish(loadResult, pullUpY, R.string.ptr_load_succeed, R.string.ptr_load_fail, footerText, footerProgress);
    }

    private void finish(int result, float pulled, int succeedText, int failText, TextView text, ProgressBar progress) {
        // Drops a pending close from an earlier result, so only the latest result's timer runs.
        removeCallbacks(closeAfterResult);
        if (pulled <= 0) {
            // Nothing shows (e.g. a refresh started from code): just go back to rest.
            changeState(INIT);
            hide();
            return;
        }
        // While DONE, drags still move the content but leave the text alone, because the move
        // handling changes state only from INIT or a release state.
        changeState(DONE);
        progress.setVisibility(View.GONE);
        text.setText(result == SUCCEED ? succeedText : failText);
        // After 500 ms the runnable sets INIT and calls hide; with no refresh or load running,
        // hide slides both offsets to 0.
        postDelayed(closeAfterResult, RESULT_SHOW_MILLIS);
    }

    private void changeState(int newState) {
        state = newState;
        updateIndicators();
    }

    /**
     * Only INIT resets both indicators and hides both spinners. The other cases touch only their
     * own side, and DONE changes nothing, which keeps the text that finish set.
     */
    private void updateIndicators() {
        switch (state) {
            case INIT:
                headerText.setText(R.string.ptr_pull_to_refresh);
                footerText.setText(R.string.ptr_pullup_to_load);
                headerProgress.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                headerText.setText(R.string.ptr_release_to_refresh);
                break;
            case REFRESHING:
                headerText.setText(R.string.ptr_refreshing);
                headerProgress.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_LOAD:
                footerText.setText(R.string.ptr_release_to_load);
                break;
            case LOADING:
                footerText.setText(R.string.ptr_loading);
                footerProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A Pullable child decides for itself. Any other view can be pulled down once it cannot scroll
     * further up, and no child means no pull.
     */
    private boolean canPullDown() {
        if (pullableView == null) {
            return false;
        }
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        return !pullableView.canScrollVertically(-1);
    }

    /**
     * Mirrors canPullDown for the bottom edge: pulling up is allowed once the child cannot scroll
     * further down.
     */
    private boolean canPullUp() {
        if (pullableView == null) {
            return false;
        }
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        }
        return !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the per-gesture flags and stops any running slide, so a new touch catches
                // the content where it is and drags it from there.
                lastY = ev.getY();
                childCancelled = false;
                skipNextMove = false;
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Another finger changes getY(); the next move starts from there.
                skipNextMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (skipNextMove) {
                    skipNextMove = false;
                    lastY = ev.getY();
                    break;
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Continues while the header is open. Otherwise it starts on a downward move only
                // when no footer shows, pull-down is enabled, no load is running and the child is
                // at its top.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullDownEnable
                        && state != LOADING && canPullDown())) {
                    // Moves half the finger distance, kept between 0 and the view's height: a 100
                    // px drag moves the content 50 px, and dragging back never goes below 0.
                    pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy * RESISTANCE));
                    requestLayout();
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // With a 60 dp header at density 3 (180 px), a pull of 180 px or more
                        // offers release to refresh, and less goes back to INIT. REFRESHING and
                        // DONE keep their text.
                        changeState(pullDownY >= headerHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY > 0 || (dy < 0 && pullUpEnable && state != REFRESHING
                        && canPullUp())) {
                    // dy is negative for an upward drag, so subtracting it grows pullUpY: a dy of
                    // -40 adds 20 px.
                    pullUpY = Math.max(0, Math.min(getMeasuredHeight(), pullUpY - dy * RESISTANCE));
                    requestLayout();
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(pullUpY >= footerHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                }
                // While any offset shows and the finger moved, this view keeps the event, and the
                // child gets one cancel for the gesture so it drops its own scroll or pressed
                // state.
                if ((pullDownY > 0 || pullUpY > 0) && dy != 0) {
                    cancelChild(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release with something pulled, or after the child was cancelled, a release
                // state starts the refresh or load. Any other state just slides back through hide.
                if (pullDownY > 0 || pullUpY > 0 || childCancelled) {
                    if (state == RELEASE_TO_REFRESH) {
                        changeState(REFRESHING);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else if (state == RELEASE_TO_LOAD) {
                        changeState(LOADING);
                        if (listener != null) {
                            listener.onLoadMore(this);
                        }
                    }
                    hide();
                    // The child saw a cancel instead of this release, so a pull never clicks a row.
                    if (childCancelled) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // All other events reach the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChild(MotionEvent ev) {
        if (!childCancelled) {
            childCancelled = true;
            // The copy leaves the original event unchanged and is recycled after use. Sending it
            // to super skips this method's pull handling.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    /**
     * Before the first measure the header's measured height is 0, so its 60 dp layout height is
     * used instead.
     */
    private int headerHeight() {
        return headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight()
                : headerView.getLayoutParams().height;
    }

    private int footerHeight() {
        return footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight()
                : footerView.getLayoutParams().height;
    }

    /**
     * Slides the content to where the state wants it: the header or footer stays fully open while
     * refreshing or loading, otherwise the content goes back to its place.
     */
    private void hide() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        final float startDown = pullDownY;
        final float startUp = pullUpY;
        // The header stays open by its height while REFRESHING, the footer by its height while
        // LOADING; otherwise both offsets go to 0.
        final float endDown = state == REFRESHING ? headerHeight() : 0;
        final float endUp = state == LOADING ? footerHeight() : 0;
        // If both offsets already sit at their targets, no animation is started.
        if (startDown == endDown && startUp == endUp) {
            return;
        }
        hideAnimator = ValueAnimator.ofFloat(0f, 1f);
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Linear over 200 ms: going from 150 to 0, the offset is 90 px at f = 0.4. Each
                // step requests a new layout.
                pullDownY = startDown + (endDown - startDown) * f;
                pullUpY = startUp + (endUp - startUp) * f;
                requestLayout();
            }
        });
        hideAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Header and footer get the full width and exactly their layout height; other children are
        // measured against this view's own specs.
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                child.measure(indicatorWidthSpec, MeasureSpec.makeMeasureSpec(
                        child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Without an exact height, the view takes the content's measured height, capped by an
        // AT_MOST limit and uncapped when UNSPECIFIED.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && pullableView != null) {
            height = Math.min(height, pullableView.getMeasuredHeight());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = pullableView.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // One offset moves everything: with a 180 px header and a 90 px down pull, the content top
        // is at 90 and the header spans -90 to 90.
        int offset = Math.round(pullDownY - pullUpY);
        int width = r - l;
        headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        int contentBottom = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
                if (child == pullableView) {
                    contentBottom = offset + child.getMeasuredHeight();
                }
            }
        }
        // The footer sits just below the content. With pullUpY 120, content 800 tall and the view
        // 800 tall, it spans 680 to 860, and its top 120 px show.
        footerView.layout(0, contentBottom, width, contentBottom + footerView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending close and any slide, so neither one touches the view after it leaves the
        // window.
        removeCallbacks(closeAfterResult);
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
