/*
 * Shows a paged list of service orders, filtered by the status string passed in as an argument,
 * inside a pull-to-refresh RecyclerView. underCreate sets up the list and makes the first request.
 * Pull-to-refresh resets to page 1, load-more moves to the next page, and both go through
 * requestData. The reply lands in onSuccess or onFailure, where mIsLoadMore decides how the
 * adapter is updated and which indicator to finish. Update events from the event bus reload from
 * page 1, and tapping a row opens the detail screen for that order.
 */
package com.dalbemex.tyhealthapp.fragment.myService;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.ServiceOrderListBean;
import com.dalbemex.base.model.newmyservice.ServiceOrderRequestBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.adapter.MyServiceOrderAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;

public class MyServiceOrderFragment extends BaseFragment implements ResponseListener {

    private RecyclerView rvOrderList;
    private MyServiceOrderAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request: refresh and update events reset it to 1,
     * load-more raises it, and a failed load-more lowers it back.
     */
    private int viewIndex = 1;
    private int viewSize = 10;
    /**
     * True while the pending request is for a further page; onSuccess and onFailure read it to
     * choose the adapter update and the indicator to close.
     */
    private boolean mIsLoadMore = false;
    private NoDataView noDataView;
    /**
     * Status filter read from the "type" argument and sent with every request.
     */
    private String orderStatusId;
    private boolean isRefreshing;

    @SuppressLint("ValidFragment")
    public MyServiceOrderFragment() {
    }

    public static MyServiceOrderFragment newInstance(String type) {
        MyServiceOrderFragment myServiceOrderFragment = new MyServiceOrderFragment();
        Bundle bundle = new Bundle();
        // underCreate reads this key back as the order status filter.
        bundle.putString("type", type);
        myServiceOrderFragment.setArguments(bundle);
        return myServiceOrderFragment;
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_my_service_order, container, false);
    }

    @Override
    public void findView() {
        rvOrderList = (RecyclerView) rootView.findViewById(R.id.rvOrderList);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
    }

    @Override
    public void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 with the load-more flag cleared makes the reply be handled
                // as a fresh list rather than an extra page.
                viewIndex = 1;
                mIsLoadMore = false;
                requestData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page moves forward before the request, so after page 1 is shown a pull-up
                // asks for page 2.
                viewIndex++;
                mIsLoadMore = true;
                requestData();
            }
        });

    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        // Read before the first requestData call, which sends this value.
        orderStatusId = getArguments().getString("type");
        mAdapter = new MyServiceOrderAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvOrderList.setLayoutManager(layoutManager);
        rvOrderList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(0), Resolution.getInstance().getRateHeight(10)));
        rvOrderList.setAdapter(mAdapter);
        showWaitDialog();
        isRefreshing = true;
        // First load runs with viewIndex 1 and mIsLoadMore false.
        requestData();

        mAdapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ServiceDetails_Activity.class);
                // The clicked row's order id is passed to the detail screen as the "orderId"
                // extra.
                intent.putExtra("orderId",mAdapter.getItem(position).getOrder().getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The body is the status filter plus the current page number, serialized to JSON with
        // fastjson.
        ServiceOrderRequestBean requestBean = new ServiceOrderRequestBean(orderStatusId, viewIndex);
        // The req_code_second id tags the reply so onSuccess can match it.
        HttpRequest.searchServiceOrders(JSON.toJSONString(requestBean), R.id.req_code_second, this, this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Both update codes fall through to the same full reload from page 1, with the wait
            // dialog shown as on first load.
            case EventBusCode.UpdataMyServiceOrderList:
            case EventBusCode.UpdataMyServiceOrderDetails:
                viewIndex = 1;
                mIsLoadMore = false;
                isRefreshing = true;
                showWaitDialog();
                requestData();
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_second:
                cancelWaitDialog();
                isRefreshing = false;
                ServiceOrderListBean bean = JSON.parseObject(result, ServiceOrderListBean.class);
                // If parsing yields null or no content, the list and empty view stay as they were,
                // but the indicator is still finished below.
                if (bean != null && bean.getContent() != null) {
                    mAdapter.refresh(bean.getContent().getDataList(), mIsLoadMore);
                    // The empty view follows the adapter's total count after the update, not the
                    // size of this page alone.
                    if (mAdapter.getItemCount() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                }
                // Closes whichever indicator started this request.
                if (mIsLoadMore) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every request code is handled the same way here.
        cancelWaitDialog();
        isRefreshing = false;
        if (mIsLoadMore) {
            // Undoes the page step from onLoadmore so the next pull retries it: if page 3 fails,
            // viewIndex returns to 2 and the next load-more asks for 3 again.
            viewIndex--;
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }
}
