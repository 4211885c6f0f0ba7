/*
 * ListView with pull-down refresh and bottom load-more. The header and footer are each hidden by a
 * top padding equal to minus their measured height. onTouchEvent drags the header in by half the
 * finger distance and moves through three states: pull, release, and refreshing. onScroll and
 * onScrollStateChanged track whether the bottom is reached and trigger loading. The owner receives
 * onDownPullRefresh and onLoadingMore through OnRefreshListener. It must then call hideHeaderView
 * or hideFooterView, which reset the state and the loading flag. canLoadingMore and showNoMoreData
 * control the footer once data runs out.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

import java.text.SimpleDateFormat;

/**
 * 自定义的可刷新的ListView
 */

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "RefreshListView";
    private View headerView;
    /**
     * Y of the last ACTION_DOWN, used as the baseline for each drag distance.
     */
    private int downY;
    private final int DOWN_PULL_REFRESH = 0;
    private final int RELEASE_REFRESH = 1;
    private final int REFRESHING = 2;
    /**
     * Holds one of the three state constants above and drives the header label.
     */
    private int currentState = DOWN_PULL_REFRESH;
    private TextView tvState;
    private ImageView ivArrow;
    private ProgressBar mProgressBar;
    private TextView tvLastUpdateTime;
    private int headerViewHeight;
    private Animation upAnimation;
    private Animation downAnimation;
    private OnRefreshListener mOnRefershListener;
    private View footerView;
    private int footerViewHeight;
    /**
     * Written by onScroll and read by onScrollStateChanged to decide whether to load more.
     */
    private boolean isScrollToBottom;
    /**
     * The header is only pulled while item 0, the header itself, is the first visible row.
     */
    private int firstVisibleItemPosition;
    /**
     * Blocks a second onLoadingMore until hideFooterView clears it.
     */
    private boolean isLoadingMore = false;
    private boolean canLoadingMore = true;
    /**
     * Half the latest vertical drag. It is kept as a field because onScrollStateChanged uses its
     * sign to recognise an upward drag.
     */
    private int diff;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
        initFooterView();
        setOnScrollListener(this);
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        // Measuring with zero specs (UNSPECIFIED) yields the natural height before any layout. A
        // footer 60 px tall gets padding -60 and is fully hidden.
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        addFooterView(footerView);
    }

    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.listview_footer, null);
        // The state label whose text refreshHeaderView switches.
        tvState = (TextView) headerView.findViewById(R.id.tv_loadmore);
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        addHeaderView(headerView);
        initAnimation();
    }

    private String getLastUpdateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Both rotations turn around the view's centre through half a turn, and fillAfter holds
        // the end angle once they finish.
        upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);
        downAnimation = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A refresh starts only if the drag crossed the threshold before release. Padding
                // 0 keeps the header fully shown while refreshing.
                if (currentState == RELEASE_REFRESH) {
                    //松开刷新
                    Log.i(TAG, "刷新数据.");
                    headerView.setPadding(0, 0, 0, 0);
                    currentState = REFRESHING;
                    refreshHeaderView();
                    // Before notifying the owner, the footer is reset: hidden, load-more
                    // re-enabled and the end text cleared, so the refreshed list can page again.
                    // With no listener set, the state stays REFRESHING.
                    if (mOnRefershListener != null) {
                        hideFooterView();
                        canLoadingMore(true);
                        showNoMoreData(false);
                        mOnRefershListener.onDownPullRefresh();
                    }
                } else if (currentState == DOWN_PULL_REFRESH) {
                    //下拉刷新
                    headerView.setPadding(0, -headerViewHeight, 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                //获取最新的移动到的Y的位置减去当期按下的Y的位置就是差
                diff = (moveY - downY) / 2;
                int paddingTop = -headerViewHeight + diff;
                //列表在顶部且下拉距离使HeaderView开始露出时才处理下拉刷新
                if (firstVisibleItemPosition == 0 && -headerViewHeight < paddingTop) {
                    if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
                        //刚好完全显示
                        Log.i(TAG, "松开刷新");
                        currentState = RELEASE_REFRESH;
                        refreshHeaderView();
                    } else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
                        //下拉刷新
                        Log.i(TAG, "下拉刷新");
                        currentState = DOWN_PULL_REFRESH;
                        refreshHeaderView();
                    }
                    headerView.setPadding(0, paddingTop, 0, 0);
                }
                break;
        }
        // The event is still passed on, so normal list scrolling happens alongside the header
        // drag.
        return super.onTouchEvent(ev);
    }

    /**
     * 根据当前的刷新状态更新HeaderView的内容
     */
    private void refreshHeaderView() {
        switch (currentState) {
            case DOWN_PULL_REFRESH:
                tvState.setText("下拉加载");
                break;
            case RELEASE_REFRESH:
                tvState.setText("松开加载");
                break;
            case REFRESHING:
                tvState.setText("正在加载中...");
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当状态改变了是闲置，或者是惯性滑动的时候，同时显示的条目是最后一个条目
        if (canLoadingMore && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
            // A negative diff means the last drag moved the finger upward.
            if (diff < 0) {  //上拉的时候才允许出发上拉加载更多
                if (isScrollToBottom && !isLoadingMore) {
                    //表示加载更多数据
                    isLoadingMore = true;
                    Log.i(TAG, "加载更多数据");
                    footerView.setPadding(0, 0, 0, 0);
                    // Jumping to the last position brings the now-padded footer into view.
                    setSelection(getCount());//跳到最后一项
                    if (mOnRefershListener != null) {
                        mOnRefershListener.onLoadingMore();
                    }
                }
            }
        }
    }

    /**
     * 是否可以上拉加载更多
     */
    public void canLoadingMore(boolean canLoadingMore) {
        this.canLoadingMore = canLoadingMore;
    }

    /**
     * 显示或隐藏footerview是否加载完全部内容
     */
    public void showNoMoreData(boolean showNoMoreDate) {
        // Swaps the footer between an end-of-data text without the spinner and the loading text
        // with the spinner.
        if (showNoMoreDate) {
            footerView.findViewById(R.id.pb_loadmore).setVisibility(View.GONE);
            ((TextView) footerView.findViewById(R.id.tv_loadmore)).setText("全部加载完成");
        } else {
            footerView.findViewById(R.id.pb_loadmore).setVisibility(View.VISIBLE);
            ((TextView) footerView.findViewById(R.id.tv_loadmore)).setText("加载更多...");
        }
    }

    /**
     * 滑动的过程中不停的执行这个方法
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //listView滑动并不能引起listview设置好的适配器的条目增多，所以判断是否拉到最后一条可以通过最后一个可见条目的序号来判断
        firstVisibleItemPosition = firstVisibleItem;
        // totalItemCount includes the header and footer rows, so this is true once the footer row
        // is the last visible one.
        if (getLastVisiblePosition() == (totalItemCount - 1)) {
            //表示滑动到最后一条
            //当前处于listView最后一条
            isScrollToBottom = true;
        } else {
            isScrollToBottom = false;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefershListener = listener;
    }

    /**
     * 刷新完成后隐藏HeaderView的显示
     */
    public void hideHeaderView() {
        // The owner calls this when a refresh finishes. It hides the header and returns the state
        // machine to pull mode so the next drag works.
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        tvState.setText("下拉加载");
        currentState = DOWN_PULL_REFRESH;
    }

    /**
     * 隐藏加载更多
     */
    public void hideFooterView() {
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        // Clearing isLoadingMore lets the next scroll to the bottom trigger onLoadingMore again.
        isLoadingMore = false;
    }
}
