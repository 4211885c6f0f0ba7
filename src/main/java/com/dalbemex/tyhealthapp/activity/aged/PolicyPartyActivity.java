/*
 * Lists news items fetched page by page with pull-to-refresh and load-more, and opens the tapped
 * item's original URL in WebActivity with its title. pageIndex and isRefresh are shared by the
 * pull callbacks, onSuccess and onFailure, so each request sets them before it is sent. Every
 * response ends the matching pull gesture and toggles the empty view.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.QueryPlatNewsListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.adapter.PolicyPartyAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

public class PolicyPartyActivity extends BaseActivity implements ResponseListener, PullToRefreshLayout.OnPullListener {

    PullToRefreshLayout refresh_view;
    SwipeMenuListView listView;
    NoDataView noDataView;

    LinearLayout lyTitleBar;
    /**
     * 当前页码,默认从1开始
     */
    private int pageIndex = 1;
    /**
     * 每页大小
     */
    private int pageSize = 10;
    /**
     * 是否刷新,默认加载
     */
    private boolean isRefresh;

    PolicyPartyAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_policy_party;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(PolicyPartyActivity.this, R.color.c009694));
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);
        listView = ((SwipeMenuListView) refresh_view.getPullableView());
        mAdapter = new PolicyPartyAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // WebActivity receives the item's title and original URL under the "title" and
                // "url" extras.
                Intent intent=new Intent(PolicyPartyActivity.this,WebActivity.class);
                intent.putExtra("title",mAdapter.getItem(position).getNewsTitle());
                intent.putExtra("url",mAdapter.getItem(position).getNewsOrigUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("党政园地");
        // The list type is passed as the string "1", built by concatenation; the same value is
        // used by refresh and load-more.
        HttpRequest.queryPlatNewsList(pageIndex, pageSize, (1 + ""), R.id.req_code_first, this, this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                QueryPlatNewsListResponse response = JSON.parseObject(result, QueryPlatNewsListResponse.class);
                // isRefresh makes the adapter replace its rows after a refresh and append them
                // after a load-more; the first page arrives with isRefresh false.
                mAdapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Undoes the page step of a failed load-more. For example, page 4 failing leaves pageIndex
        // at 3, so the next pull asks for 4 again. Page 1 and refresh failures keep the index.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts at page 1 and marks the next result to replace the list.
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.queryPlatNewsList(pageIndex, pageSize, (1 + ""), R.id.req_code_first, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // The page is advanced before the request is sent; onFailure rolls it back on error.
        pageIndex++;
        HttpRequest.queryPlatNewsList(pageIndex, pageSize, (1 + ""), R.id.req_code_first, this, this);
    }

    private void loadComplete() {
        // Ends whichever gesture started the request. The initial load counts as load-more because
        // isRefresh starts false.
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // After either outcome, the empty view appears only when the adapter holds no rows.
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText(getString(R.string.not_available_datas));
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

}
