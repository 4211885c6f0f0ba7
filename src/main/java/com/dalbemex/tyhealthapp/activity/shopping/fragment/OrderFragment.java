/*
 * Lists the user's orders of one status, passed in as the type argument, page by page in a
 * pull-to-refresh expandable list whose groups are expanded after every load and cannot be
 * toggled. A refresh reloads page 1 and a pull-up asks for the next page; each reply goes to the
 * adapter, and the empty view is toggled. Adapter button callbacks delete, cancel, track, confirm
 * receipt of or pay an order. Payment fetches a signed order string, runs the Alipay SDK on a
 * worker thread and hands the result back through mHandler; on success, it asks the server for the
 * final status before opening the result screen. All network replies share onSuccess and
 * onFailure, told apart by request code, and EventBus messages trigger refreshes.
 */
package com.dalbemex.tyhealthapp.activity.shopping.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.shop.OrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.OrderListResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultContent;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.shopping.CancelOrderActivity;
import com.dalbemex.tyhealthapp.activity.shopping.NewOrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.shopping.TraceActivity;
import com.dalbemex.tyhealthapp.adapter.MyOrderAdp;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableExpandableListView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表
 */
public class OrderFragment extends BaseFragment implements MyOrderAdp.PayDelListener, PullToRefreshLayout.OnPullListener, ResponseListener {

    PullableExpandableListView listView;
    MyOrderAdp adp;

    private PullToRefreshLayout refresh_view;

    /**
     * Holds the last page returned by the server, which is passed to the adapter on each reply.
     */
    List<OrderBean> orderBeans;
    /**
     * pageIndex is 1-based: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and onFailure undoes that increment after a failed load-more. Each page asks for pageSize =
     * 10 orders.
     */
    int pageIndex, pageSize = 10;
    /**
     * True for a page-1 reload and false for a load-more; it decides which pull indicator
     * loadComplete finishes and is passed to the adapter with each page.
     */
    boolean isRefresh;

    private String mType; //订单类型 ORDER_CREATED待付款
    private NoDataView noDataView;

    /**
     * Registered through setOpenEventBus in underCreate. Code updateWaitForPay refreshes only
     * ORDER_CREATED lists, updateWaitForShipment only ORDER_PRE_SHIPPING lists, and updateOrderList
     * every list.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateWaitForPay:
                if (mType.equals("ORDER_CREATED")){
                    onRefresh(refresh_view);
                }
                break;
            case EventBusCode.updateWaitForShipment:
                if (mType.equals("ORDER_PRE_SHIPPING")){
                    onRefresh(refresh_view);
                }
                break;
            case EventBusCode.updateOrderList:
                onRefresh(refresh_view);
                break;
        }
    }

    /**
     * This is the only place the type argument is set, and findView reads it, so the fragment must
     * be created through this method.
     */
    public static OrderFragment newInstance(String type) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void findView() {
        mType = getArguments().getString("type");
        refresh_view = rootView.findViewById(R.id.refresh_view);
        noDataView = rootView.findViewById(R.id.noDataView);
    }

    @Override
    public void setListener() {
        adp = new MyOrderAdp(getActivity(), this);
        // The list is the pullable view owned by refresh_view, so the adapter is attached to that
        // exact instance.
        listView = (PullableExpandableListView) refresh_view.getPullableView();
        listView.setAdapter(adp);
        refresh_view.setOnPullListener(this);
        //去掉自带箭头
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Group taps are consumed, so the expanded state set by expandAllGroup is kept.
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;//消息事件，让其不能展开
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child tap opens the detail screen with the list type and the whole group
                // OrderBean, not just its id.
                Intent intent = new Intent(getActivity(), NewOrderDetailActivity.class);
                intent.putExtra("ORDER_TYPE", mType);
                intent.putExtra("ORDER_DETAIL", adp.getGroup(groupPosition));
                OrderFragment.this.startActivity(intent);
                return false;
            }
        });

    }

    @Override
    public void underCreate() {
        // This wait dialog is closed by the first list reply or by onFailure.
        showWaitDialog();
        // Turns on EventBus delivery to onEventMainThread, which triggers the refreshes described
        // there.
        setOpenEventBus(true);
        onRefresh(refresh_view);
    }

    @Override
    public void onDel(int groupPosition, int childPosition) {
        showWaitDialog();
        // The delete reply arrives under req_code_third and reloads page 1.
        HttpRequest.deleteOrder(adp.getGroup(groupPosition).getOrderId(), this, R.id.req_code_third, this);
    }

    @Override
    public void onPay(int groupPosition, int childPosition) {
        showWaitDialog();
        // The ALIPAY channel is requested each time; the reply under req_code_pay_money carries
        // the signed order string.
        HttpRequest.payMoney(adp.getGroup(groupPosition).getOrderId(), "ALIPAY", R.id.req_code_pay_money, this, this);
    }

    @Override
    public void onCancel(int groupPosition, int childPosition) {
        Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
        intent.putExtra("orderId", adp.getGroup(groupPosition).getOrderId());
        startActivity(intent);
    }

    @Override
    public void onLogistic(int groupPosition, int childPosition) {
        Intent intent = new Intent(getActivity(), TraceActivity.class);
        intent.putExtra("orderId", adp.getGroup(groupPosition).getOrderId());
        // An empty address is sent, and TraceActivity fills it from its own order-detail request.
        intent.putExtra("shipReceiverAddress", "");
        startActivity(intent);
    }

    @Override
    public void onReceive(final int groupPosition, int childPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.please_make_sure_receive_product));
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaitDialog();
                // The reply arrives under req_code_fource and reloads page 1.
                HttpRequest.completeOrder(adp.getGroup(groupPosition).getOrderId(), OrderFragment.this, R.id.req_code_fource, this);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog can only be closed with one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onPayAgain(int groupPosition, int childPosition) {
        // Pay-again opens OrderDetailActivity in single-order mode for this id instead of paying
        // directly as onPay does.
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("PAY_TYPE", "PAY_TYPE_SINGLE");
        intent.putExtra("ORDER_ID", adp.getGroup(groupPosition).getOrderId());
        OrderFragment.this.startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so that the reply is treated as page 1. This also runs after delete,
        // cancel and confirm-receipt replies and on EventBus messages.
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.myOrderListByStatus(pageIndex, pageSize, mType, R.id.req_code_my_orders, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Increments before the request: from page 2 it asks for page 3, and if that fails,
        // onFailure moves pageIndex back to 2.
        pageIndex++;
        HttpRequest.myOrderListByStatus(pageIndex, pageSize, mType, R.id.req_code_my_orders, this, this);
    }

    /**
     * Ends whichever pull gesture isRefresh marks as active, then shows the no-data view when the
     * adapter has zero groups; it runs after every list reply and every failure.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (adp.getGroupCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 展开所有节点
     */
    private void expandAllGroup() {
        // Runs after each page arrives, so that newly added groups also appear expanded.
        for (int i = 0; i < adp.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Set by the pay-money reply; mHandler and the pay-status reply read its order id, and a later
     * onPay replaces it.
     */
    PayMoney payMoney;
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the SDK result map from the pay thread, and
     * PAY_SUCCESS starts the server status check.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int PAY_SUCCESS = 2;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment, and handleMessage runs there rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that payV2 returned on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /*
                  对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showWaitDialog();
                        ToastUtils.getInstance().showToast("正在处理订单", 3000);
                        // The server status query is sent 2000 ms later, as a PAY_SUCCESS message.
                        mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                /*
                  判断resultStatus 为非"9000"则代表可能支付失败
                  "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                 */
                    } else {
                        // Any other status, including 8000, goes straight to PayResultActivity
                        // with the SDK's own status and no server check.
                        Intent intent = new Intent(getActivity(), PayResultActivity.class);
                        intent.putExtra("result", resultStatus);
                        intent.putExtra("payType", "ALIPAY");
                        intent.putExtra("ORDER_ID", payMoney.getOrderId()); //订单
                        startActivity(intent);
                    }
                    break;
                }
                case PAY_SUCCESS: {
                    // The reply arrives under req_code_pay_status.
                    HttpRequest.QueryPayStatus(payMoney.getOrderId(), R.id.req_code_pay_status, OrderFragment.this, this);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_my_orders: //获取当前类型的订单
                // Page-1 and load-more replies share this code; isRefresh is passed along so the
                // adapter receives the page together with which kind of load it was.
                OrderListResponse response = JSON.parseObject(result, OrderListResponse.class);
                orderBeans = response.getContent().getDataList();
                adp.refresh(orderBeans, isRefresh);
                LogUtils.d("OrderFragment", result);
                expandAllGroup();
                loadComplete();
                cancelWaitDialog();
                break;
            case R.id.req_code_third: //删除订单
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("删除订单成功");
                onRefresh(refresh_view);
                break;
            case R.id.req_code_pay_money:
                cancelWaitDialog();
                //调用支付宝
                PayMoneyResponse payMoneyResponse = JSON.parseObject(result, PayMoneyResponse.class);
                payMoney = payMoneyResponse.getContent();
                // A reply without content is reported to the user; a content with an empty signed
                // string starts nothing and shows no message.
                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                } else {
                    if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                // payV2 blocks until the Alipay flow ends, which is why this runs
                                // on its own thread.
                                Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result map is handed to mHandler as an SDK_PAY_FLAG message.
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }

                }
                break;

            case R.id.req_code_pay_status: //检验支付结果
                Intent intent = new Intent(getActivity(), PayResultActivity.class);
                PayResultResponse payResultResponse = JSON.parseObject(result, PayResultResponse.class);
                PayResultContent payResultContent = payResultResponse.getContent();
                // The server's answer is mapped onto the SDK status strings, 9000 when paid and
                // 8000 otherwise, so PayResultActivity gets one format from both paths.
                if (payResultContent.isPaySuccess()) {
                    intent.putExtra("result", "9000");
                } else {
                    intent.putExtra("result", "8000");
                }

                intent.putExtra("ORDER_ID", payMoney.getOrderId()); //订单
                intent.putExtra("payType", "ALIPAY");
                startActivity(intent);
                // Open order lists of the awaiting-payment and awaiting-shipment types both reload
                // through onEventMainThread.
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateWaitForPay));
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateWaitForShipment));
                break;
            case R.id.req_code_second: //取消订单
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("取消订单成功");
                onRefresh(refresh_view);
                break;
            case R.id.req_code_fource: //订单收货完成
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("确认收货成功");
                onRefresh(refresh_view);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failed load-more rolls the page back: pageIndex 3 returns to 2, so the next pull
        // asks for page 3 again.
        if (code == R.id.req_code_my_orders && !isRefresh) {
            pageIndex--;
        }
        // Runs for every request code, so the pull indicator is finished and the empty view is
        // checked again.
        loadComplete();
        cancelWaitDialog();
    }

}
