/*
 * Shows the user's viewing history as a paged list with pull-to-refresh, load-more and an edit
 * mode for deleting entries. underCreate requests page 1, and onSuccess either loads the returned
 * page into the adapter or, after a delete, reloads page 1. isRefresh and viewIndex are shared by
 * the pull callbacks, onSuccess and onFailure, so each request must set them before it is sent.
 * Tapping the title's right button toggles edit mode, in which taps mark rows instead of opening
 * playback; leaving edit mode sends the deletes.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.AdgeCourseEntity;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.response.FindHistoryRecordResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AdgeHistoryRecordAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

public class HistoryRecordActivity
        extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {
    PullToRefreshLayout refresh_view;
    SwipeMenuListView listView;
    NoDataView noDataView;
    /**
     * 是否刷新,默认加载
     */
    private boolean isRefresh;
    /**
     * 当前页码,默认从1开始
     */
    private int viewIndex = 1;
    /**
     * 每页大小
     */
    private int viewSize = 10;
    /**
     * 业务类型
     */
    private int bizType = 90;
    private LinearLayout lyTitleBar;
    private TextView titleRight;
    /**
     * True while the list is in selection mode; it decides whether a row tap marks the row or
     * opens VideoPlayActivity.
     */
    private boolean isEdit = false;
    AdgeHistoryRecordAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_history_record;
    }


    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.edit));

        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);

        // The list is the pullable child owned by the refresh layout, so the pull gestures and the
        // adapter act on the same view.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new AdgeHistoryRecordAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap flips the row's selected flag, and notifyDataSetChanged
                // redraws it; the flag is read later by deleteHistoryRecord.
                if (isEdit) {
                    AdgeCourseEntity entity = mAdapter.getItem(position);
                    if (entity.isSelected()) {
                        entity.setSelected(false);
                    } else {
                        entity.setSelected(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode, only the row's album id is copied into a new AlbumEntity,
                    // and that entity is handed to VideoPlayActivity under the "entity" key.
                    AlbumEntity entity = new AlbumEntity();
                    entity.setIssueId(mAdapter.getItem(position).getAlbumId());
                    Intent intent = new Intent(HistoryRecordActivity.this, VideoPlayActivity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("历史记录");
        // The first request asks for page 1 with isRefresh still false, so loadComplete ends it
        // through loadmoreFinish; the wait dialog opened here is closed there.
        HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, HistoryRecordActivity.this,
                HistoryRecordActivity.this);
        showWaitDialog();
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first://历史记录查询
                FindHistoryRecordResponse response = JSON.parseObject(result, FindHistoryRecordResponse.class);
                // isRefresh tells the adapter whether to replace its rows (refresh or reload after
                // delete) or append this page (load more).
                mAdapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
            // Sent once for each selected row, so several deletes each show a toast and each
            // restart the list from page 1 as a refresh.
            case R.id.req_code_second://删除历史记录
                ToastUtils.getInstance().showToast(getString(R.string.delete_success));
                isRefresh = true;
                viewIndex = 1;
                HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, HistoryRecordActivity.this,
                        HistoryRecordActivity.this);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed load-more rolls the page back. For example, if viewIndex moved from 2 to 3 and
        // the request fails, it returns to 2, so the next pull asks for page 3 again. Refreshes
        // and page 1 are left unchanged.
        if (code == R.id.req_code_first && !isRefresh && viewIndex > 1) {
            viewIndex--;
        }
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh resets to page 1 and marks the result to replace the current rows.
        isRefresh = true;
        viewIndex = 1;
        HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, HistoryRecordActivity.this,
                HistoryRecordActivity.this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Load-more advances the page before the request; onFailure undoes this if the request
        // fails.
        viewIndex++;
        HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, HistoryRecordActivity.this,
                HistoryRecordActivity.this);
    }

    /**
     * Called after every outcome. It closes the wait dialog, ends whichever pull gesture matches
     * isRefresh, and shows the empty view when the adapter holds no rows.
     */
    private void loadComplete() {
        cancelWaitDialog();
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText(getString(R.string.not_available_collect_datas));
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRight:
                // Entering edit mode passes true to the adapter and relabels the button; the
                // second tap passes false, restores the label and then deletes whatever is marked.
                if (!isEdit) {
                    mAdapter.refreshSelectState(true, false);
                    titleRight.setText(getString(R.string.complete));
                    isEdit = true;
                } else {
                    mAdapter.refreshSelectState(false, false);
                    titleRight.setText(getString(R.string.edit));
                    isEdit = false;
                    deleteHistoryRecord();
                }
                break;
        }
    }

    /**
     * 删除历史记录
     */
    public void deleteHistoryRecord() {
        // Scans every adapter row and sends one delete request per selected row, keyed by its
        // movie id and bizType; with nothing selected, no request is sent.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).isSelected()) {
                HttpRequest
                        .deleteHistoryRecord(mAdapter.getItem(i).getMovieId(), bizType, R.id.req_code_second, this,
                                this);
            }
        }
    }

}
