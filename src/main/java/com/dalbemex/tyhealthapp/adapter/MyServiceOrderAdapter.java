/*
 * Lists the user's service orders in a RecyclerView and lets each row re-book the service or pay
 * for it. refresh swaps in or appends the order list, and onBindViewHolder fills each row from the
 * order, its first item and its first service task, choosing status text, colours and a bottom
 * button by status and order type. The bottom button either opens a time picker that posts a new
 * simple order through createOrder, or opens a payment popup. The adapter is its own
 * ResponseListener, so both requests come back to onSuccess or onFailure, told apart by request
 * id. The fields PAY_WAY, orderId, time, pvTime and payWindow hold the latest user action so that
 * onSuccess can read them.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.ServiceOrderListBean;
import com.dalbemex.base.model.newmyservice.createServiceOrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MCCustomToast;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.window.PopWindowHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceOrderAdapter extends RecyclerView.Adapter<MyServiceOrderAdapter.ViewHolder> implements ResponseListener {
    private Context mContext;
    private List<ServiceOrderListBean.ContentBean.DataListBean> dataList;
    private OnItemClickLinsener onItemClickLinsener;

    /**
     * Payment method chosen last in the pay popup; each click handler sets it before sending the
     * request, so onSuccess knows whether to start Alipay or WeChat.
     */
    String PAY_WAY = "ALIPAY";
    private final String PAY_WAY_ALI = "ALIPAY";
    private final String PAY_WAY_WX = "WECHAT";
    private final String PAY_WAY_LOVE = "LOVING_CASH";
    private PopupWindow payWindow;
    /**
     * Order id of the popup opened last; showPayWindow sets it and onSuccess hands it to PayTools
     * once the pay request returns.
     */
    private String orderId;
    private TimePickerView pvTime;
    /**
     * Appointment time picked in the time picker, in epoch milliseconds; reset to 0 when the pick
     * is rejected, and sent by createOrder as a decimal string.
     */
    private long time;

    /**
     * The context is cast to MyServiceOrderMainActivity for wait dialogs, the popup anchor and
     * PayTools, so it must be that activity.
     */
    public MyServiceOrderAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }

    /**
     * A null list is ignored with no redraw. Otherwise a first page replaces the held list with
     * the caller's own list object, and a load-more page is appended into whatever list is held
     * now.
     */
    public void refresh(List<ServiceOrderListBean.ContentBean.DataListBean> dataList, boolean mIsLoadMore) {
        if (dataList != null) {
            if (!mIsLoadMore) {
                this.dataList = dataList;
            } else {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 根据position获取当前服务订单信息
     */
    public ServiceOrderListBean.ContentBean.DataListBean getItem(int position) {
        // Plain List.get, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
        return dataList.get(position);
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, since RecyclerView
        // attaches the row itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_service_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ServiceOrderListBean.ContentBean.DataListBean.OrderBean orderBean = dataList.get(position).getOrder();
        // Every order must carry at least one item; only the first is shown here and used for
        // re-booking.
        final ServiceOrderListBean.ContentBean.DataListBean.ItemsBean itemsBean = dataList.get(position).getItems().get(0);

        // The worker's cert name is shown only when a worker and its name are present; INVISIBLE
        // keeps the row layout from shifting.
        if (dataList.get(position).getWorkerVO() != null && dataList.get(position).getWorkerVO().getCertName() != null) {
            holder.tvOrderName.setVisibility(View.VISIBLE);
            holder.tvOrderName.setText(dataList.get(position).getWorkerVO().getCertName());
        } else {
            holder.tvOrderName.setVisibility(View.INVISIBLE);
        }
        //设置工作名称
        holder.tv_service_jobs.setText(orderBean.getOrderName());
        Log.i("MyServiceOrderAdapter", DateUtil.ToYMDHm_bySymbolDivide(dataList.get(position).getServiceTasks().get(0).getAppointmentDate()));
        // Each order must also have at least one service task, whose appointment date gives the
        // time label.
        holder.tvOrderTime.setText("预约时间：" + DateUtil.ToYMDHm_bySymbolDivide(dataList.get(position).getServiceTasks().get(0).getAppointmentDate()));
        // Colour, amount visibility and the extra-amount label are reset on every bind because
        // rows are reused, and the status cases below only change some of them.
        holder.tvOrderStatus.setTextColor(Color.parseColor("#ffff4e00"));//默认橙色显示全部订单状态
        holder.tvOrderStatus.setText(orderBean.getStatusDesc());
        holder.llAmount.setVisibility(View.VISIBLE);
        holder.tvOrderPrice.setText(orderBean.getFinalAmount() + "");
        holder.tv_service_add_amount.setVisibility(View.INVISIBLE);
        // The service title image is the default picture; the confirmed and task-start cases
        // replace it with the worker's photo, and there the worker must not be null.
        BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://files.example/") + itemsBean.getServiceTitleImgKey(), holder.ivHead, 0);

        //每次都初始化为隐藏，防止由于悬浮布局的出现及复用导致出错
        holder.layoutBottom.setVisibility(View.GONE);

        //订单状态

        if (orderBean.getOrderTypeDesc() != null) {
            // Statuses not listed here keep the defaults set above, including the server's status
            // description.
            switch (orderBean.getStatus()) {
                case "ORDER_CREATED"://待分配
                // Created and assigned orders share this branch. For a Trade order with 0 matched
                // tasks the text reads as still bidding; with, say, 3 matches the formatted
                // resource string is filled with 3 and rendered as HTML.
                case "ORDER_ASSIGNED":
                    holder.llAmount.setVisibility(View.VISIBLE);
                    holder.tvOrderName.setVisibility(View.INVISIBLE);
                    switch (orderBean.getOrderType()) {
                        case "Trade"://竞价
                            if (dataList.get(position).getServiceOrderMatchTaskCount() == 0) {
                                holder.tvOrderStatus.setText("正在竞价中");
                            } else {
                                holder.tvOrderStatus.setText(Html.fromHtml(String.format(mContext.getString(R.string.service_order_details_waiting_list_3), dataList.get(position).getServiceOrderMatchTaskCount())));
                            }
                            break;
                        case "Worker"://抢单
                            holder.tvOrderStatus.setText("正在抢单中");
                            break;
                        case "Group"://接单
                            holder.tvOrderStatus.setText("正在接单中");
                            break;
                    }
                    break;
                case "ORDER_CONFIRMED"://待服务
                    holder.tvOrderStatus.setVisibility(View.VISIBLE);
                    holder.tvOrderStatus.setText("待服务");
                    BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://files.example/") + dataList.get(position).getWorkerVO().getPhotoKey(),
                            holder.ivHead, 4);
                    break;
                // A rejected order hides the amount and shows the bottom bar with a re-book
                // button; the tv_bottom click below sends this status to the time picker.
                case "ORDER_REJECTED"://已拒绝
                    holder.tvOrderStatus.setVisibility(View.VISIBLE);
                    holder.tvOrderStatus.setText("已拒绝");
                    holder.llAmount.setVisibility(View.INVISIBLE);
                    holder.layoutBottom.setVisibility(View.VISIBLE);
                    holder.tvOrderName.setVisibility(View.INVISIBLE);
                    holder.tv_delete.setVisibility(View.GONE);
                    holder.tv_bottom.setText("重新预约");
                    holder.tv_bottom.setBackgroundColor(Color.parseColor("#fff39800"));
                    break;
                case "ORDER_TASK_START"//已派工
                    :
                    if (orderBean.getPayStatus().contains("ORDER_PAY_NONE")) {//待支付
                        holder.layoutBottom.setVisibility(View.VISIBLE);
                        holder.tv_delete.setVisibility(View.GONE);
                        holder.tv_bottom.setText("立即付款");
                        holder.tvOrderStatus.setText("待付款");
                        holder.tv_bottom.setBackgroundColor(Color.parseColor("#ffff4e00"));
                    } else {//已支付
                        holder.tvOrderStatus.setText("已付款");
                    }
                    // The same appointment date is relabelled as the service start time for orders
                    // already dispatched.
                    holder.tvOrderTime.setText("服务开始时间：" + DateUtil.ToYMDHm_bySymbolDivide(dataList.get(position).getServiceTasks().get(0).getAppointmentDate()));

                    BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://files.example/") + dataList.get(position).getWorkerVO().getPhotoKey(),
                            holder.ivHead, 4);
                    break;
                // Finished orders turn grey and offer a renew button that goes down the same
                // re-book path as rejected and cancelled ones.
                case "ORDER_TASK_END"://已完成
                    holder.tvOrderStatus.setText("已完成");
                    holder.tvOrderName.setVisibility(View.INVISIBLE);
                    holder.tvOrderStatus.setTextColor(Color.parseColor("#666666"));
                    holder.layoutBottom.setVisibility(View.VISIBLE);
                    holder.tv_delete.setVisibility(View.GONE);
                    holder.tv_bottom.setText("再次续约");
                    holder.tv_bottom.setBackgroundColor(Color.parseColor("#fff39800"));
                    holder.tvOrderTime.setText("服务开始时间：" + DateUtil.ToYMDHm_bySymbolDivide(dataList.get(position).getServiceTasks().get(0).getAppointmentDate()));
                    break;
                case "ORDER_CANCELLED"://已取消
                    holder.tvOrderStatus.setText("已取消");
                    holder.tvOrderStatus.setTextColor(Color.parseColor("#666666"));
                    holder.llAmount.setVisibility(View.INVISIBLE);
                    holder.tvOrderName.setVisibility(View.INVISIBLE);
                    holder.layoutBottom.setVisibility(View.VISIBLE);
                    holder.tv_delete.setVisibility(View.GONE);
                    holder.tv_bottom.setText("重新预约");
                    holder.tv_bottom.setBackgroundColor(Color.parseColor("#fff39800"));
                    break;
                // No setText in this case, so the label keeps the server's status description set
                // before the switch.
                case "已失效":
                    holder.tvOrderStatus.setTextColor(Color.parseColor("#666666"));
                    holder.llAmount.setVisibility(View.INVISIBLE);
                    holder.layoutBottom.setVisibility(View.VISIBLE);
                    holder.tv_delete.setVisibility(View.GONE);
                    holder.tv_bottom.setText("重新预约");
                    holder.tv_bottom.setBackgroundColor(Color.parseColor("#fff39800"));
                    break;
            }


            //条目点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickLinsener.onItemClick(position);
                }
            });
            //删除按钮点击
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            holder.tv_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read from the order captured at bind time, so the action
                    // follows the same status the row shows.
                    switch (orderBean.getStatus()) {
                        case "ORDER_REJECTED"://重新预约
                        case "ORDER_CANCELLED":
                        case "ORDER_TASK_END":
                            // 每次按当前条目重建，避免沿用之前条目的订单信息
                            initSelectTime(dataList.get(position));
                            // show runs on the picker that initSelectTime has just built for this
                            // row's order.
                            pvTime.show();
                            break;
                        case "ORDER_TASK_START"://付款
                            // Payment opens only for rows whose bottom bar is visible, which in
                            // this status means unpaid orders.
                            showPayWindow(dataList.get(position));
                            break;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding a reused row does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        TextView tvOrderName;
        TextView tv_service_jobs;
        TextView tvOrderPrice;
        TextView tv_service_add_amount;
        TextView tvOrderTime;
        TextView tvOrderStatus;
        TextView tv_bottom;
        TextView tv_delete;
        RelativeLayout layoutBottom;
        LinearLayout llAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvOrderName = (TextView) itemView.findViewById(R.id.tv_service_name);
            tv_service_jobs = (TextView) itemView.findViewById(R.id.tv_service_jobs);
            tvOrderPrice = (TextView) itemView.findViewById(R.id.tv_service_amount);
            tv_service_add_amount = (TextView) itemView.findViewById(R.id.tv_service_add_amount);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_service_time);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_service_status);
            tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            layoutBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            llAmount = (LinearLayout) itemView.findViewById(R.id.ll_amount);

        }
    }

    /**
     * Builds a month, day, hour and minute picker bound to one order. A confirmed date earlier
     * than now shows a toast and clears time without sending anything. A valid date stores time,
     * shows the wait dialog and sends createOrder for the captured order.
     */
    private void initSelectTime(final ServiceOrderListBean.ContentBean.DataListBean dataListBean) {
        Calendar selectedDate = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this.mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date.getTime() < System.currentTimeMillis()) {
                    ToastUtils.getInstance().showToast("请选择合适的服务时间");
                    time = 0;
                } else {
                    time = date.getTime();

                    ((MyServiceOrderMainActivity) mContext).showWaitDialog();
                    createOrder(dataListBean);
                }
            }
        })
                .setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                .setRangDate(DateUtil.longToCalender(System.currentTimeMillis() + 2 * 60 * 60 * 1000), DateUtil.longToCalender(System.currentTimeMillis() + 1295100000L))
                .setDate(selectedDate)
                .build();
    }

    /**
     * 请求创建简易订单
     */
    private void createOrder(ServiceOrderListBean.ContentBean.DataListBean dataListBean) {
        // Copies the old order's address, first item and worker into a new request bean; any null
        // field is skipped and stays unset on the bean. The address itself must not be null.
        ServiceOrderListBean.ContentBean.DataListBean.AddressBean address = dataListBean.getAddress();

        createServiceOrderBean bean = new createServiceOrderBean();
        if (address.getProvinceId() != null) {
            bean.setProvinceId(dataListBean.getAddress().getProvinceId());
        }
        if (address.getCityId() != null) {
            bean.setCityId(address.getCityId());
        }
        if (address.getAreaId() != null) {
            bean.setAreaId(address.getAreaId());
        }
        if (address.getAddress1() != null) {
            bean.setAddress1(address.getAddress1());
        }
        if (dataListBean.getItems().get(0).getServiceId() != null) {
            bean.setServiceId(dataListBean.getItems().get(0).getServiceId());
        }
        if (dataListBean.getItems().get(0).getComments() != null) {
            bean.setComments(dataListBean.getItems().get(0).getComments());
        }
        // time is always set here, because the picker calls createOrder only after storing a
        // future date.
        bean.setAppointmentDate(String.valueOf(time));
        // A price of 0 leaves the price unset.
        if (dataListBean.getItems().get(0).getPrice() != 0) {
            bean.setPrice(String.valueOf(dataListBean.getItems().get(0).getPrice()));
        }
        if (address.getContactsName() != null) {
            bean.setContactsName(address.getContactsName());
        }
        if (address.getContactsPhone() != null) {
            bean.setContactsPhone(address.getContactsPhone());
        }

        // Quantity depends on the price check, not on the quantity, so a free item sends neither
        // price nor quantity.
        if (dataListBean.getItems().get(0).getPrice() != 0) {
            bean.setQuantity("" + dataListBean.getItems().get(0).getQuantity());
        }
        // A worker id is attached only when it is non-empty, so the new order goes back to the
        // same worker when there was one.
        if (dataListBean.getWorkerVO() != null && dataListBean.getWorkerVO().getPartyId() != null && !TextUtils.isEmpty(dataListBean.getWorkerVO().getPartyId())) {
            bean.setServicePersonalId(dataListBean.getWorkerVO().getPartyId());
        }
        // The bean is sent as fastjson text, and the reply reaches onSuccess or onFailure with
        // code create_new_order.
        HttpRequest.createSimpleServiceOrder(JSON.toJSONString(bean), R.id.create_new_order, this, this);
    }

    /**
     * PayTools is set up with this activity for service payments before the popup can start any
     * payment.
     */
    private void showPayWindow(final ServiceOrderListBean.ContentBean.DataListBean dataListBean) {
        PayTools.getInstance().init((MyServiceOrderMainActivity) mContext, PayTools.TYPE_SERVICE);
        orderId = dataListBean.getOrder().getOrderId();
        // 每次按当前订单重建，避免沿用之前订单的金额和订单号
        initPayPopupWindow(dataListBean);
        // The popup is anchored at the bottom of the activity's content root, and the screen is
        // dimmed to 0.7 alpha until dismiss restores it.
        payWindow.showAtLocation(((ViewGroup) ((MyServiceOrderMainActivity) mContext).findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha((MyServiceOrderMainActivity) mContext, 0.7f);
    }

    @SuppressLint("SetTextI18n")
    public void initPayPopupWindow(final ServiceOrderListBean.ContentBean.DataListBean dataListBean) {

        payWindow = PopWindowHelper.instance().initPopWindow(mContext, R.layout.window_pay_way,
                R.style.popwin_anim_style, -1, -2, 0);

        View view = payWindow.getContentView();
        RelativeLayout payPriceLayout = (RelativeLayout) view.findViewById(R.id.payPriceLayout);
        LinearLayout lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        LinearLayout lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);
        LinearLayout lyLovePay = (LinearLayout) view.findViewById(R.id.lyLovePay);
        TextView payPrice = (TextView) view.findViewById(R.id.payPrice);


        // Amount shown with two decimals, for example 12.5 becomes "12.50元".
        payPrice.setText(String.format("%.2f", dataListBean.getOrder().getFinalAmount()) + "元");

        payPriceLayout.setVisibility(View.VISIBLE);

        // Alipay and WeChat both close the popup, record PAY_WAY, show the wait dialog and ask the
        // server to start payment for this row's order; onSuccess then picks the SDK by PAY_WAY.
        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_ALI;
                ((MyServiceOrderMainActivity) mContext).showWaitDialog();
                HttpRequest.payServiceOrder(dataListBean.getOrder().getOrderId(), PAY_WAY, R.id.req_code_pay_money, MyServiceOrderAdapter.this, this);
            }
        });
        lyWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_WX;
                ((MyServiceOrderMainActivity) mContext).showWaitDialog();
                HttpRequest.payServiceOrder(dataListBean.getOrder().getOrderId(), PAY_WAY, R.id.req_code_pay_money, MyServiceOrderAdapter.this, this);
            }
        });
        // Loving-cash payment sends no payServiceOrder request here; the amount goes through a
        // string into a double for PayTools.
        lyLovePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_LOVE;
                //爱心币支付
                PayTools.getInstance().getLovePay().add(Double.parseDouble("" + dataListBean.getOrder().getFinalAmount())).addPayListener(new PayTools.OnLovePayListener() {
                    @Override
                    public void onCreateOrder() {
                        // PAY_WAY is checked again when PayTools calls back, so a later switch to
                        // another method in a new popup stops this payment.
                        if (TextUtils.equals(PAY_WAY, PAY_WAY_LOVE)) {
                            PayTools.getInstance().setOrderId(dataListBean.getOrder().getOrderId());
                            PayTools.getInstance().getLovePay().payByMoney();
                        }
                    }
                }).build();
            }
        });

        // Dismissal by any route, choosing a method or tapping outside, brings the background back
        // to full alpha.
        payWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha((MyServiceOrderMainActivity) mContext, 1f);
            }
        });

        payWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onSuccess(int code, String result) {
        ((MyServiceOrderMainActivity) mContext).cancelWaitDialog();
        switch (code) {
            case R.id.create_new_order://订单创建
                // The reply's statusCode must be an integer; 0 means booked, which shows a success
                // toast and posts an event so the order list reloads, and any other value shows a
                // failure toast.
                int status = (int) JSON.parseObject(result).get("statusCode");

                if (status == 0) {
                    ToastUtils.showToastInCenter(mContext, MCCustomToast.TYPE_SUCCESS, "预约成功", Toast.LENGTH_SHORT);
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataMyServiceOrderList));
                } else {
                    ToastUtils.showToastInCenter(mContext, MCCustomToast.TYPE_FAIL, "预约失败", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.req_code_pay_money://发起支付
                LogUtils.d(ServiceDetails_Activity.class.getSimpleName(), "支付: " + result);
                // orderId is the one stored by showPayWindow, so it matches the popup that started
                // this request.
                PayTools.getInstance().setOrderId(orderId);
                if (TextUtils.equals(PAY_WAY, PAY_WAY_ALI)) {//支付宝支付
                    try {
                        JSONObject json = new JSONObject(result);
                        // The signed order string is read from content.orderInfoSign; a parse
                        // error is only printed and no payment starts.
                        String sign = json.optJSONObject("content").optString("orderInfoSign");
                        PayTools.getInstance().getAliPay().add(sign).add(true).build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(PAY_WAY, PAY_WAY_WX)) {//微信支付
                    PayTools.getInstance().getWxPay().crateWXAPI(mContext);
                    // Stores "1" under the key "updatamodle" in shared preferences before the
                    // WeChat request, next to parsing the reply's content into a PayMoney for the
                    // WeChat SDK.
                    SharedPreUtil.saveObject(CWApplication.getContext(), "1", "updatamodle");
                    PayMoneyResponse payMoneyResponse = JSON.parseObject(result, PayMoneyResponse.class);
                    PayMoney payMoney = payMoneyResponse.getContent();
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        ((MyServiceOrderMainActivity) mContext).cancelWaitDialog();
    }
}
