/*
 * Shows the user's remaining balance above a paged list of spending records. underCreate asks for
 * the balance with request code 1. When that succeeds, the total is written and onRefresh asks for
 * page 1 of the records with code 2. Pull-down resets to page 1 and pull-up moves to the next
 * page. isRefresh carries the kind of request through to onSuccess or onFailure, where it is
 * passed to the adapter and chooses which pull indicator loadComplete closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.LoveCashUseRecord;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.response.LoveCashRecordResponse;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.CostRecordAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

public class ConsumptionActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener {


    PullToRefreshLayout refresh_view;
    CostRecordAdapter costRecordAdapter;
    TextView tvTotal;
    /**
     * Set by onRefresh or onLoadMore just before each records request. The response handlers read
     * it to tell a first page from a further one.
     */
    boolean isRefresh;
    /**
     * 1-based number of the last records page requested.
     */
    int pageIndex;
    int pageSize;

    @Override
    public int setLayout() {
        return R.layout.activity_consumption;
    }

    @Override
    public void findView() {
        refresh_view = findViewById(R.id.refresh_view);
        tvTotal = findViewById(R.id.tvTotal);
    }

    @Override
    public void setListener() {
        refresh_view.setOnPullListener(this);
        ListView listView = (ListView) refresh_view.getPullableView();
        costRecordAdapter = new CostRecordAdapter(this);
        listView.setAdapter(costRecordAdapter);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.expense_calendar));
        pageSize = 10;
        // The records reply (code 2) or any failure closes this dialog. A successful balance reply
        // leaves it open until the records arrive.
        showWaitDialog();
        HttpRequest.queryPaymentBalance(1, this, this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.lovecashUserecord("", pageIndex, pageSize, 2, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Example: after page 1 has loaded, this requests page 2. If that fails, onFailure steps
        // back to 1, so the next pull-up tries page 2 again.
        pageIndex++;
        HttpRequest.lovecashUserecord("", pageIndex, pageSize, 2, this, this);
    }

    private void loadComplete() {
        if (isRefresh){
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        }else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1:
                VirBalanceResponse response = JSON.parseObject(result, VirBalanceResponse.class);
                VirtureBalance balance = response.getContent();
                // The remaining_sum format string gets the balance's lovingCash value.
                tvTotal.setText(String.format(getString(R.string.remaining_sum),balance.getLovingCash()));
                // The records list is first requested only here, after the balance has arrived.
                onRefresh(refresh_view);
                break;
            case 2:
                cancelWaitDialog();
                LoveCashRecordResponse recordResponse = JSON.parseObject(result, LoveCashRecordResponse.class);
                LoveCashUseRecord record = recordResponse.getContent();
                // isRefresh tells the adapter whether this list is page 1 or a following page.
                costRecordAdapter.refresh(record.getDataList(), isRefresh);
                loadComplete();
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // A failed balance request (code 1) only closes the dialog, so the records are never
        // requested. A failed records request undoes a load-more page step and stops the pull
        // indicator.
        if (code == 2) {
            if (!isRefresh) {
                pageIndex--;
            }
            loadComplete();
        }
    }
}
