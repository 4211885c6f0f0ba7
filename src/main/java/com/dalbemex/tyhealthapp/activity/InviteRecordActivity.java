/*
 * Lists credit or invite history in a pull-to-refresh list loaded ten records per page. The TY
 * intent extra picks the title and the query type: CT_ALL becomes an empty type, and anything else
 * is passed through unchanged. Two requests share this listener and are told apart by result code.
 * Code 1 fetches the credit total shown in tvCredit, and code 2 fetches one page of records, which
 * goes to the adapter together with isRefresh. pageIndex and isRefresh are shared by the pull
 * callbacks and the reply handlers, so a page reply is handled according to the most recent pull.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.CreditBean;
import com.dalbemex.base.model.InviteRecord;
import com.dalbemex.base.model.InviteRecordDetail;
import com.dalbemex.base.response.CreditRecordResponse;
import com.dalbemex.base.response.CreditResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.InviteRecordAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableListView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 邀请记录
 */
public class InviteRecordActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener {

    @Override
    public int setLayout() {
        return R.layout.activity_invite_record;
    }

    private NoDataView noDataView;

    @Override
    public void findView() {
        noDataView = (NoDataView) findViewById(R.id.noDataView);

        layoutScore = (LinearLayout) findViewById(R.id.layoutScore);
    }

    @Override
    public void setListener() {
        refresh_view.setOnPullListener(this);
    }

    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    PullableListView listView;

    @ViewInject(id = R.id.tvCredit)
    TextView tvCredit;

    LinearLayout layoutScore;

    String queryType;

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        queryType = getIntent().getStringExtra("TY");

        if (queryType.equals("CT_ALL")) {
            setAppTitle("积分历史");
            // The empty type makes the code 1 reply show the historical total and always reveal
            // the score layout.
            queryType = "";
        } else {
            setAppTitle("推荐历史");
        }

        // pageSize must be set before the first onRefresh call below, which sends it with the
        // request.
        pageSize = 10;

        HttpRequest.queryCredits(queryType, 1, this, this);

        listView = ((PullableListView) refresh_view.getPullableView());

        adp = new InviteRecordAdp(this);
        listView.setAdapter(adp);

        // The first page goes through onRefresh, so the initial load sets isRefresh to true and
        // pageIndex to 1, just as a pull-down does.
        onRefresh(refresh_view);
        showWaitDialog();
    }

    int pageIndex, pageSize;

    InviteRecordAdp adp;

    boolean isRefresh;

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;

        pageIndex = 1;

        HttpRequest.queryCreditRecord("", pageIndex, pageSize, queryType, 2, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;

        // pageIndex advances before the reply arrives, and onFailure steps it back.
        pageIndex++;

        HttpRequest.queryCreditRecord("", pageIndex, pageSize, queryType, 2, this, this);
    }

    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

        // After every finished or failed page load, the empty view is shown only when the adapter
        // holds no rows.
        if (adp.getCount() < 1) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int resultCode, String result) {
        switch (resultCode) {
            case 1:
                CreditResponse r = JSON.parseObject(result, CreditResponse.class);
                CreditBean bean = r.getContent();

                // With an empty type, the total is the historical credit count. Otherwise it is
                // the count for that type, and a value of 0 leaves layoutScore at whatever
                // visibility the layout gave it.
                if (TextUtils.isEmpty(queryType)) {
                    tvCredit.setText(String.valueOf(bean.getHistoryCredits()));

                    layoutScore.setVisibility(View.VISIBLE);
                } else {
                    tvCredit.setText(String.valueOf(bean.getSpecifiedCredits()));

                    if (bean.getSpecifiedCredits() != 0) {
                        layoutScore.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                CreditRecordResponse response = JSON.parseObject(result, CreditRecordResponse.class);
                InviteRecord record = response.getContent().getPageData();
                List<InviteRecordDetail> details = record.getDataList();

                // isRefresh tells the adapter whether this page starts a fresh list or continues
                // the current one.
                adp.refresh(details, isRefresh);

                loadComplete();
                cancelWaitDialog();
                break;
        }
    }

    @Override
    public void onFailure(int resultCode, String result) {
        // Only page requests (code 2) need the pull animation finished. For example, a failed
        // load-more of page 3 sets pageIndex back to 2, so the next pull asks for page 3 again.
        if (resultCode == 2) {
            if (!isRefresh) {
                pageIndex--;
            }
            loadComplete();
        }
        cancelWaitDialog();
    }
}
