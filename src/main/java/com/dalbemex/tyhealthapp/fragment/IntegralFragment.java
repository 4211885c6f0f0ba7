/*
 * Lists one kind of points or cash record, chosen by the "arg" string in the arguments, under a
 * title and a total, in a list that pages by pulling up. The type picks the endpoint: DEPOSIT and
 * WITHDRAWAL come from lovecashUserecord, every other type from queryCreditRecord, both 20 rows
 * per page. onSuccess shows the total, hands the page to the adapter and closes the gesture;
 * viewIndex and isRefresh carry paging state between the request methods and the callbacks. An
 * UpdateSignInfo event reloads from page 1.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.CreditRecordContent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.InviteRecordDetail;
import com.dalbemex.base.response.CreditRecordResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.IntegralAdapter;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

public class IntegralFragment extends BaseLazyFragment implements PullToRefreshLayout.OnPullListener, ResponseListener {

    /**
     * These views are bound by id through the ViewInject annotation; findView does no lookups of
     * its own.
     */
    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @ViewInject(id = R.id.noDataView)
    NoDataView lyNoData;
    @ViewInject(id = R.id.tvName)
    TextView tvName;
    @ViewInject(id = R.id.tvValue)
    TextView tvValue;

    /**
     * 1-based page asked for last; raised by load-more and lowered again when a load-more fails.
     */
    int viewIndex;
    int viewSize;
    IntegralAdapter adapter;
    /**
     * Record kind from the arguments; it picks the endpoint and the total's color and is passed to
     * the adapter.
     */
    String type;
    boolean isRefresh;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Only UpdateSignInfo messages act here, restarting the list at page 1.
        if (msg.getMsgCode() == EventBusCode.UpdateSignInfo) {
            //刷新
            onRefresh(refresh_view);
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_integral, container, false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        refresh_view.setOnPullListener(this);
        refresh_view.setPullDownEnable(false);

        ListView listView = (ListView) refresh_view.getPullableView();
        adapter = new IntegralAdapter(getContext());
        listView.setAdapter(adapter);

    }

    @Override
    public void underCreate() {

        setOpenEventBus(true);
        // The page size is set before the first request below, so that request already asks for 20
        // rows.
        viewSize = 20;
        Bundle mBundle = getArguments();
        // type must be non-null before onRefresh runs, since both request methods call equals on
        // it.
        type = mBundle.getString("arg");
        String title = mBundle.getString("title");
        tvName.setText(title);

        // The first load goes through onRefresh, so isRefresh is true and the refresh gesture is
        // the one closed.
        onRefresh(refresh_view);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        viewIndex = 1;
        isRefresh = true;
        // DEPOSIT and WITHDRAWAL use the cash-record call; any other type, such as income, uses
        // the credit-record call with an empty string argument.
        if (type.equals("DEPOSIT") || type.equals("WITHDRAWAL")) {
            HttpRequest.lovecashUserecord(type, viewIndex, viewSize, 1, this, this);
        } else {
            HttpRequest.queryCreditRecord(type, viewIndex, viewSize, "", 1, this, this);
        }


    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        viewIndex += 1;
        isRefresh = false;
        if (type.equals("DEPOSIT") || type.equals("WITHDRAWAL")) {
            HttpRequest.lovecashUserecord(type, viewIndex, viewSize, 1, this, this);
        } else {
            HttpRequest.queryCreditRecord(type, viewIndex, viewSize, "", 1, this, this);
        }
    }

    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

        // After any reply the empty view shows only when the adapter holds no rows.
        if (adapter.getCount() == 0) {
            lyNoData.setVisibility(View.VISIBLE);
        } else
            lyNoData.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int code, String result) {
        // The request code is not checked, so replies from either endpoint are parsed as
        // CreditRecordResponse.
        CreditRecordResponse recordResponse = JSON.parseObject(result, CreditRecordResponse.class);
        CreditRecordContent recordContent = recordResponse.getContent();
        //累计
        if (type.equals("love_have") || type.equals("all") || type.equals("income") || type.equals("DEPOSIT")) {
            // The total is rounded with scale 0 before display; both branches show the same text
            // and differ only in color: love_have, all, income and DEPOSIT use one color, every
            // other type another.
            tvValue.setText(String.format("合计：%s", MyUtils.getInstance().roundByScale(recordContent.getTotal(), 0)));
            tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.cff4e00));

        } else {
            tvValue.setText(String.format("合计：%s", MyUtils.getInstance().roundByScale(recordContent.getTotal(), 0)));
            tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.c454545));

        }
        List<InviteRecordDetail> inviteRecordContents = recordContent.getPageData().getDataList();
        adapter.refresh(inviteRecordContents, isRefresh, type);

        loadComplete();

    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failed load-more rolls back: failing on page 4 leaves viewIndex at 3, so the next
        // pull asks for 4 again.
        if (!isRefresh && viewIndex > 1) {
            viewIndex -= 1;
        }
        loadComplete();
    }
}
