/*
 * Lists the user's orders page by page in a pull-to-refresh expandable list, and pays an order
 * through the Alipay SDK. onRefresh and onLoadMore request pages using pageIndex, pageSize and
 * statusId, and onSuccess passes each page to the adapter with isRefresh. Paying chains three
 * steps: onPay asks the server for pay parameters, a background thread runs PayTask.payV2 and
 * posts its result map to mHandler, and after a delay the handler asks the server for the payment
 * status before opening PayResultActivity. payMoney is shared state, set by the pay-parameter
 * reply and read by both later steps.
 */
package com.dalbemex.tyhealthapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.model.shop.OrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.OrderListResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultContent;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyOrderAdp;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableExpandableListView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderActivity extends BaseActivity implements ResponseListener ,PullToRefreshLayout.OnPullListener,MyOrderAdp.PayDelListener {
    List<OrderBean> orderBeans;
    MyOrderAdp adp;

    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @ViewInject(id = R.id.noDataView)
    NoDataView noDataView;

    PullableExpandableListView listView;

   /**
    * pageIndex is reset to 1 by onRefresh and raised by onLoadMore. isRefresh records which kind
    * of page request is in flight, so loadComplete ends the matching spinner and onFailure knows
    * whether to roll the index back.
    */
   int pageIndex;
   int pageSize;
   String statusId;
   boolean isRefresh;
    /**
     * These are the message codes mHandler handles: SDK_PAY_FLAG carries the SDK result map, and
     * PAY_SUCCESS triggers the server status query.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int PAY_SUCCESS =2;
    PayMoney payMoney;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2 in the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //查询支付状态
                        showWaitDialog();
                        ToastUtils.getInstance().showToast("正在处理订单",3000);
                        // The server status query runs 2000 ms after the SDK reports success, not
                        // at once.
                        mHandler.sendEmptyMessageDelayed(PAY_SUCCESS,2000);
                    } else {
                        // Any status other than "9000" goes straight to the result screen with the
                        // raw SDK status, skipping the server query.
                        Intent payResultIntent = new Intent(OrderActivity.this, PayResultActivity.class);
                        payResultIntent.putExtra("result", resultStatus);
                        payResultIntent.putExtra("ORDER_ID",payMoney.getOrderId());
                        startActivity(payResultIntent);
                        finish();
                    }
                    break;
                case PAY_SUCCESS:
                    // payMoney was set by the pay-parameter reply before the pay thread started,
                    // so this queries the order that was just paid.
                    HttpRequest.QueryPayStatus(payMoney.getOrderId(),R.id.req_code_pay_status,
                            OrderActivity.this,OrderActivity.this);
                    break;
            }
        }
    };
    @Override
    public int setLayout() {
        return R.layout.activity_order;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

        // The adapter gets this activity as its PayDelListener, so its row buttons call onDel,
        // onPay and the other callbacks below.
        adp = new MyOrderAdp(this,this);
        // The list view is the pullable child that the refresh layout wraps, not a separate view
        // from the layout.
        listView = (PullableExpandableListView)refresh_view.getPullableView();
        listView.setAdapter(adp);
        refresh_view.setOnPullListener(this);
        listView.setGroupIndicator(null);
        // Returning true consumes group clicks, so taps never collapse a group; expandAllGroup
        // keeps every group open.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //设置组点击不展开子部件
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // Every page request sends these two values; an empty statusId is passed as is.
        pageSize =10;
        statusId ="";
        setAppTitle(getString(R.string.my_order));

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        showWaitDialog();
        // The first load uses the same path as a pull-down refresh, starting at page 1.
        onRefresh(refresh_view);

    }

    @Override
    public void onSuccess(int code, String result) {

        switch (code){
            case R.id.req_code_my_orders:
                OrderListResponse response = JSON.parseObject(result,OrderListResponse.class);
                // orderBeans holds only the page just received; isRefresh lets the adapter tell a
                // first page from a further one.
                orderBeans =  response.getContent().getDataList();
                adp.refresh(orderBeans,isRefresh);
                // Groups are expanded again after each page, so newly added groups open too.
                expandAllGroup();
                loadComplete();
                cancelWaitDialog();
                break;
            case R.id.req_code_pay_money:
                cancelWaitDialog();
                PayMoneyResponse payMoneyResponse = JSON.parseObject(result,PayMoneyResponse.class);
                payMoney = payMoneyResponse.getContent();
                // If the reply has no content, the user gets a toast and no payment starts.
                if (payMoney==null){
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                    break;
                }
                if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                    // payV2 blocks until the payment UI finishes, so it runs on its own thread and
                    // hands its result back through mHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(OrderActivity.this);
                            Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
            case R.id.req_code_pay_status:
                Intent intent = new Intent(this, PayResultActivity.class);
                PayResultResponse payResultResponse = JSON.parseObject(result,PayResultResponse.class);
                PayResultContent payResultContent = payResultResponse.getContent();
                // The server's answer decides the result passed on: "9000" when paid, otherwise
                // "8000", under the key "result".
                if (payResultContent.isPaySuccess()) {
                    intent.putExtra("result","9000");
                } else {
                    intent.putExtra("result","8000");
                }
                intent.putExtra("ORDER_ID",payMoney.getOrderId());
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed load-more undoes the increment. For example, pageIndex 3 fails and drops to 2,
        // so the next onLoadMore asks for page 3 again.
        if (code == R.id.req_code_my_orders && !isRefresh) {
            pageIndex--;
        }
        loadComplete();
        cancelWaitDialog();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh =true;
        pageIndex =1;
        HttpRequest.getMyOrders(pageIndex,pageSize,statusId,R.id.req_code_my_orders,this,this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh =false;
        pageIndex++;
        HttpRequest.getMyOrders(pageIndex,pageSize,statusId,R.id.req_code_my_orders,this,this);

    }
    /**
     * Ends whichever spinner matches the last request, always with SUCCEED, then shows the no-data
     * view only when the adapter has no groups.
     */
    private void loadComplete(){
        if (isRefresh){
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        }else{
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (adp.getGroupCount()==0){
            noDataView.setVisibility(View.VISIBLE);
        }else {
            noDataView.setVisibility(View.GONE);
        }
    }
    private void expandAllGroup(){
        for (int i =0;i<adp.getGroupCount();i++){
            listView.expandGroup(i);
        }
    }

    @Override
    public void onDel(int groupPosition,int childPosition) {
        // Delete only shows a toast with the order id; no request is sent.
        ToastUtils.getInstance().showToast("删除:"+adp.getGroup(groupPosition).getOrderId());
    }

    @Override
    public void onLogistic(int groupPosition,int childPosition) {

    }

    @Override
    public void onPay(int groupPosition,int childPosition) {
        showWaitDialog();
        // The chosen group's order id is sent with the "ALIPAY" channel; the wait dialog is
        // cancelled when the reply arrives in onSuccess or onFailure.
        HttpRequest.payMoney(adp.getGroup(groupPosition).getOrderId(),"ALIPAY",R.id.req_code_pay_money,this,this);
    }

    @Override
    public void onCancel(int groupPosition,int childPosition) {

    }

    @Override
    public void onReceive(int groupPosition,int childPosition) {

    }

    @Override
    public void onPayAgain(int groupPosition,int childPosition) {

    }
}
