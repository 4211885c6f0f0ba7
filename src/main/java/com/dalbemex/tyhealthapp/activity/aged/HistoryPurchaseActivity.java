/*
 * Shows a paged purchase history: underCreate fetches page 1, pull-to-refresh resets to page 1,
 * pull-up asks for the next page, and every reply, success or failure, ends in loadComplete. That
 * method closes the pull gesture and switches between the empty view and the tips bar by the
 * adapter's item count.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.response.FindBuyHistoryResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HistoryPurchaseAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

/**
 * Top_Title 历史套餐
 */
public class HistoryPurchaseActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener {
    private LinearLayout lyTitleBar;
    PullToRefreshLayout refresh_view;
    NoDataView noDataView;
    private ListView lvSpecial;
    private RelativeLayout layoutTips;
    private HistoryPurchaseAdapter mAdapter;
    /**
     * Page being requested, counted from 1; it is 10 items per page (pageSize).
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Starts false, so the first request from underCreate is reported as a load-more:
     * loadmoreFinish is called and false is passed to the adapter.
     */
    private boolean isRefresh;

    @Override
    public int setLayout() {
        return R.layout.activity_history_purchase;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009dd9));
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);
        // The pullable child is cast to SwipeMenuListView but kept through the plain ListView
        // type.
        lvSpecial = (SwipeMenuListView) refresh_view.getPullableView();
        layoutTips = (RelativeLayout) findViewById(R.id.layoutTips);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle("历史套餐");
        mAdapter = new HistoryPurchaseAdapter(this);
        lvSpecial.setAdapter(mAdapter);
        // Every request uses req_code_first, so onSuccess handles first loads, refreshes and next
        // pages in one branch, told apart only by isRefresh.
        HttpRequest.findBuyHistory(pageIndex, pageSize, R.id.req_code_first, this, this);
    }

    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

        // The empty check follows the adapter's count after the update, not the size of the latest
        // page.
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText("暂无购买记录");
            noDataView.setVisibility(View.VISIBLE);
            layoutTips.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            layoutTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.findBuyHistory(pageIndex, pageSize, R.id.req_code_first, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Moved forward before the reply arrives; onFailure steps it back.
        pageIndex ++;
        HttpRequest.findBuyHistory(pageIndex, pageSize, R.id.req_code_first, this, this);
    }

    @Override
    public void onSuccess(int requestCode, String json) {
        switch (requestCode) {
            case R.id.req_code_first:
                FindBuyHistoryResponse response = JSONObject.parseObject(json, FindBuyHistoryResponse.class);
                // isRefresh tells the adapter whether this reply came from a refresh or a
                // load-more.
                mAdapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String json) {
        // Undoes the advance from onLoadMore so the same page is asked for again: if page 3 fails,
        // pageIndex goes back to 2 and the next pull-up asks for 3 again. A failed refresh or
        // first page stays at 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex --;
        }
        loadComplete();
    }
}
