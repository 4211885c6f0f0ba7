/*
 * Shows a paged list of the user's follows or fans, chosen by the int extra "data" (0 or 1), in a
 * pull-to-refresh ListView. Pull-down and pull-up each request one page of pageSize rows with the
 * same request code. The reply comes back through onSuccess or onFailure, and both call
 * loadComplete to close the spinner, re-enable paging and retitle the screen with the row count.
 * Tapping a row opens that person's detail page, and the adapter's follow button calls back into
 * onFollowClick.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.FollowFansListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FollowOrFansAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

/** 关注和粉丝 */
public class FollowOrFansActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener,
        ResponseListener, FollowOrFansAdapter.FollowClickListener {
    PullToRefreshLayout refreshView;
    ListView lvBbs;
    FollowOrFansAdapter adapter;

    /**
     * 1-based page number of the last page requested; refresh resets it to 1 and each load-more
     * adds 1.
     */
    int pageIndex;
    int pageSize = 20;

    /**
     * Starts false, so a pull-up before the first reply sends nothing; loadComplete sets it true
     * after every reply.
     */
    boolean canLoadMore;
    /**
     * Records which kind of request is in flight, so the reply handlers know which spinner to
     * close and whether to roll back pageIndex.
     */
    boolean isRefresh;
    // 0: follow list, 1: fans list
    int queryType;

    @Override
    public int setLayout() {
        return R.layout.activity_follow_or_fans;
    }

    @Override
    public void findView() {
        refreshView = (PullToRefreshLayout) findViewById(R.id.refreshView);
        // The ListView is the layout's own pullable child rather than a separate view, so the pull
        // gestures and the list stay linked.
        lvBbs = (ListView) refreshView.getPullableView();
        adapter = new FollowOrFansAdapter(this, this);
        lvBbs.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        refreshView.setOnPullListener(this);
        lvBbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FollowOrFansActivity.this, SquarePersonDetailActivity.class);
                // The row's party id and avatar URL are passed under the keys the detail screen
                // reads.
                intent.putExtra("PARTY_ID", adapter.getItem(position).getPartyId());
                intent.putExtra("HEAD_IMG", adapter.getItem(position).getProfileImgUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Decides which list is loaded; with a value other than 0 or 1 the switches below send no
        // request.
        queryType = getIntent().getIntExtra("data", 0);
        refreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        switch (queryType) {
            case 0:
                HttpRequest.getMyFollowList(pageIndex, pageSize, R.id.req_code_get_friend_list, this, this);
                break;
            case 1:
                HttpRequest.getMyFansList(pageIndex, pageSize, R.id.req_code_get_friend_list, this, this);
                break;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing the flag first means repeated pull-ups while a page is loading do not send
        // duplicate requests.
        if (canLoadMore) {
            canLoadMore = false;
            isRefresh = false;
            pageIndex++;
            switch (queryType) {
                case 0:
                    HttpRequest.getMyFollowList(pageIndex, pageSize, R.id.req_code_get_friend_list, this, this);
                    break;
                case 1:
                    HttpRequest.getMyFansList(pageIndex, pageSize, R.id.req_code_get_friend_list, this, this);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_friend_list:
                FollowFansListResponse response = JSON.parseObject(result, FollowFansListResponse.class);
                // isRefresh tells adapter.refresh whether this page answers a refresh or a
                // load-more.
                adapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code == R.id.req_code_get_friend_list) {
            // A failed load-more steps pageIndex back, so the next pull-up asks for the same page
            // again, e.g. page 3 fails, pageIndex returns to 2, and the retry requests 3.
            if (!isRefresh) {
                pageIndex--;
            }
            loadComplete();
        }
    }

    private void loadComplete() {
        // Set on success and on failure alike, so paging is never left locked after a reply.
        canLoadMore = true;

        if (isRefresh) {
            refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

        switch (queryType) {
            case 0:
                // The count is the adapter's current row total, e.g. 20 rows prints as (20).
                setAppTitle(String.format("关注 (%s)", adapter.getCount()));
                break;
            case 1:
                setAppTitle(String.format("粉丝 (%s)", adapter.getCount()));
        }
    }

    @Override
    public void onFollowClick(int position) {
        // Sends the opposite of the row's current state: an item already followed is unfollowed
        // (false) and any other item is followed (true).
        if (adapter.getItem(position).isFollowed()) {
            HttpRequest.createOrDeleteFollow(adapter.getItem(position).getPartyId(), false, R.id.req_code_update_info, this, this);
        } else {
            HttpRequest.createOrDeleteFollow(adapter.getItem(position).getPartyId(), true, R.id.req_code_update_info, this, this);
        }
    }
}
