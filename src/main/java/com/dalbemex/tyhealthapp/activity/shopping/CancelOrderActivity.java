/*
 * Lets the user cancel an order after giving a reason. The order can arrive as a detail object in
 * the ORDER_DETAIL extra, as an id in orderId, or as both. The detail fills the price views at
 * once, and an id triggers a detail fetch whose reply replaces mDetailContent and fills them
 * again. A bottom popup lists cancel reasons fetched under CANCEL_OD_REASON, and picking one sets
 * mEnumId. Submit requires a picked or typed reason and asks for confirmation in a two-button
 * dialog. On confirm it sends the cancel request; success posts order-detail and order-list update
 * events and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.CancelOrderEntity;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.FindOrderDetailResponse;
import com.dalbemex.base.response.GetNoInfoListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.CancelOrderAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;

import org.greenrobot.eventbus.EventBus;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener{


    private static final String CANCEL_OD_REASON = "CANCEL_OD_REASON";
    private static final String CHANGE_OD_REASON = "CHANGE_OD_REASON";

    private RelativeLayout layoutCancelReason;
    private Button btnSubmit;
    private TextView tvReasonDes;
    private TextView tvOrderPrice;
    private TextView tvBackPrice;
    private TextView tvRealyPay;
    private LinearLayout layoutBackPrice;
    private EditText etOtherReason;

    private PopupWindow shareWindow;

    private CancelOrderAdapter mCancelOrderAdapter;

    /**
     * Stays empty until a reason is picked. Submit treats empty here plus blank text as no reason
     * given.
     */
    private String mEnumId = "";
    private String mOrderId;
    /**
     * Price source for initViews. It is set from the intent extra and later replaced by the
     * req_code_third reply.
     */
    private FindOrderDetailResponse.Content mDetailContent;
    private String mType;



    @Override
    public int setLayout() {
        return R.layout.activity_cancel_order;
    }

    @Override
    public void findView() {
        layoutCancelReason = (RelativeLayout)findViewById(R.id.layoutCancelReason);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        tvReasonDes = (TextView)findViewById(R.id.tvReasonDes);
        tvOrderPrice = (TextView)findViewById(R.id.tvOrderPrice);
        tvBackPrice = (TextView)findViewById(R.id.tvBackPrice);
        tvRealyPay = (TextView)findViewById(R.id.tvRealyPay);
        layoutBackPrice = (LinearLayout)findViewById(R.id.layoutBackPrice);
        etOtherReason = (EditText)findViewById(R.id.etOtherReason);
    }

    @Override
    public void setListener() {
        layoutCancelReason.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("取消订单");
        mType = getIntent().getStringExtra("ORDER_TYPE");
        mDetailContent = (FindOrderDetailResponse.Content)getIntent().getSerializableExtra("ORDER_DETAIL");
        // Without the detail extra, the price views keep their layout values until a fetched
        // detail arrives.
        if(mDetailContent != null){
            initViews();
        }
        // The reply comes back under req_code_first and fills mCancelOrderAdapter, the same
        // instance the popup shows.
        HttpRequest.getNoInfoList(CANCEL_OD_REASON, this, R.id.req_code_first, this);
        mCancelOrderAdapter = new CancelOrderAdapter(this);
        mOrderId = getIntent().getStringExtra("orderId");
        // The detail is fetched only when an id is given, and its reply is routed to
        // req_code_third.
        if(!TextUtils.isEmpty(mOrderId)){
            HttpRequest.findOrderDetail(mOrderId, this, R.id.req_code_third,this);
        }
    }


    /**
     * Shows the products price. For an order in ORDER_CREATED status the refund block is hidden.
     * Otherwise the refund amount and the amount paid both show the final pay price, so a final
     * pay of 30 gives ¥30.00 in both. mDetailContent and its price info must be non-null.
     */
    private void initViews(){
        tvOrderPrice.setText("¥" + String.format("%.2f", mDetailContent.getPriceInfo().getProductsPrice().floatValue()));
        if("ORDER_CREATED".equals(mDetailContent.getStatusId())){
            layoutBackPrice.setVisibility(View.GONE);
        }else{
            layoutBackPrice.setVisibility(View.VISIBLE);
            tvRealyPay.setText("¥" + String.format("%.2f", mDetailContent.getPriceInfo().getFinalPayPrice().floatValue()));
            tvBackPrice.setText("¥" + String.format("%.2f", mDetailContent.getPriceInfo().getFinalPayPrice().floatValue()));
        }
    }


    /**
     * Creates the popup on first use. Later calls hide the existing popup so the caller's
     * showAtLocation starts from a dismissed state.
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
    }

    /**
     * Builds a focusable, full-width, content-height popup of reasons backed by
     * mCancelOrderAdapter. The transparent background with outside touch lets a tap outside
     * dismiss it, and the dismiss listener sets the background alpha back to 1.
     */
    public void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.window_cancel_order, null, false);
        shareWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);
        ListView lvReasons = (ListView)view.findViewById(R.id.lvReasons);
        lvReasons.setOnItemClickListener(this);
        lvReasons.setAdapter(mCancelOrderAdapter);
        shareWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        MyUtils
                                .getInstance()
                                .backgroundAlpha(
                                        CancelOrderActivity.this,
                                        1f);
                    }
                });
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit://提交
                // Either a picked reason or non-blank typed text is enough, and whitespace-only
                // text counts as empty after trim.
                if(TextUtils.isEmpty(mEnumId) && TextUtils.isEmpty(etOtherReason.getText().toString().trim())){
                    ToastUtils.getInstance().showToast("请选择或填写取消订单原因");
                    return;
                }
                UIAlertViewNew dialog = new UIAlertViewNew(this, getString(R.string.tips), getString(R.string.cancel_order_tips), getString(R.string.i_pull_back), "确定");
                dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doLeft() {

                    }

                    @Override
                    public void doRight() {
                        // Shows the wait dialog for the cancel request. Both onSuccess and
                        // onFailure close it.
                        showWaitDialog();
                        // This uses the order id from mDetailContent when the detail is loaded,
                        // otherwise mOrderId.
                        HttpRequest.cancelOrder(mDetailContent != null ? mDetailContent.getOrderId() : mOrderId, mEnumId, etOtherReason.getText().toString().trim(), CancelOrderActivity.this, R.id.req_code_second, this);
                    }
                });
                dialog.show();

                break;
            case R.id.layoutCancelReason://取消原因
                // Opens the reason popup at the bottom of the main view and dims the activity
                // behind it to 0.7 alpha.
                getShareWindow();
                shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                MyUtils.getInstance().backgroundAlpha(this, 0.7f);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the tapped reason by position, shows its description and stores its enum id for
        // submit. It then dismisses the popup, which restores full alpha.
        CancelOrderEntity entity = mCancelOrderAdapter.getItem(position);
        tvReasonDes.setText(entity.getDescription());
        mEnumId = entity.getEnumId();
        shareWindow.dismiss();
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_first:
                GetNoInfoListResponse response = JSON.parseObject(result, GetNoInfoListResponse.class);
                mCancelOrderAdapter.refresh(response.getContent());
                break;
            case R.id.req_code_second:
                // finish() only schedules the close, so the two events below are still posted.
                // They let subscribed order detail and order list screens reload.
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("取消订单成功");
                finish();
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateOrderDetail));
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateOrderList));
                break;
            case R.id.req_code_third:{
                cancelWaitDialog();
                // Replaces any detail passed in the intent with the fetched one, so the prices and
                // the id used for cancelling follow the server's copy.
                FindOrderDetailResponse findOrderDetailResponse = JSON.parseObject(result, FindOrderDetailResponse.class);
                mDetailContent = findOrderDetailResponse.getContent();
                initViews();
                break;
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Any failed request closes the wait dialog, and the screen stays open for another
        // attempt.
        cancelWaitDialog();
    }
}
