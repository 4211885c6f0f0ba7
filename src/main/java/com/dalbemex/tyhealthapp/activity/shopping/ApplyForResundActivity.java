/*
 * Lets the user request a return or an exchange for one order item. underCreate loads the receiver
 * details and the selectable change reasons from the server. It also shows the intent's item and
 * its price, and hides the return or exchange button when the item does not allow that service.
 * Clicks choose the service in mRefundOrChange and open a bottom popup of reasons, whose selection
 * sets mEnumId and the reason label. Submit needs a picked or typed reason and a chosen service,
 * then sends either the refund or the exchange request. A successful reply posts an order-detail
 * update event and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.CancelOrderEntity;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.OrderItemVO;
import com.dalbemex.base.response.FindAfterSaleRulesResponse;
import com.dalbemex.base.response.GetNoInfoListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.CancelOrderAdapter;
import com.dalbemex.tyhealthapp.adapter.OrderDetailAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyForResundActivity extends BaseActivity implements View.OnClickListener, ResponseListener, AdapterView.OnItemClickListener{

    /**
     * Key passed to getNoInfoList to fetch the list of reasons offered on this screen.
     */
    private static final String CHANGE_OD_REASON = "CHANGE_OD_REASON";

    private Button btnRefund;
    private Button btnChange;
    private TextView tvPresonName;
    private TextView tvAddress;
    private TextView tvPostCode;
    private TextView tvPhoneNum;
    /**
     * Reason-picker popup, built on its first opening and reused afterwards.
     */
    private PopupWindow shareWindow;
    private ListView lvProducts;
    private RelativeLayout layoutBackPro;
    private TextView tvReason;
    private TextView tvReturnPrice;
    private Button btnSubmit;
    private EditText etOtherReason;

    private String mOrderId;
    private OrderItemVO mEntity;
    private OrderDetailAdapter mOrderDetailAdapter;
    /**
     * Chosen service: -1 means none yet, 0 means return (refund request), 1 means exchange. Submit
     * refuses -1.
     */
    private int mRefundOrChange = -1;
    /**
     * Enum id of the reason picked in the popup. It starts empty so submit can tell that nothing
     * was picked.
     */
    private String mEnumId = "";

    /**
     * Holds the reasons from the req_code_second reply. The popup's list view is given this same
     * instance, so refreshing it updates the popup.
     */
    private CancelOrderAdapter mCancelOrderAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_apply_for_resund;
    }

    @Override
    public void findView() {
        btnRefund = (Button)findViewById(R.id.btnRefund);
        btnChange = (Button)findViewById(R.id.btnChange);
        tvPresonName = (TextView)findViewById(R.id.tvPresonName);
        tvAddress = (TextView)findViewById(R.id.tvAddress);
        tvPostCode = (TextView)findViewById(R.id.tvPostCode);
        tvPhoneNum = (TextView)findViewById(R.id.tvPhoneNum);
        lvProducts = (ListView)findViewById(R.id.lvProducts);
        layoutBackPro = (RelativeLayout)findViewById(R.id.layoutBackPro);
        tvReason = (TextView)findViewById(R.id.tvReason);
        tvReturnPrice = (TextView)findViewById(R.id.tvReturnPrice);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        etOtherReason = (EditText)findViewById(R.id.etOtherReason);
    }

    @Override
    public void setListener() {
        btnRefund.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        layoutBackPro.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("申请退换货");
        HttpRequest.findAfterSaleRules(this, R.id.req_code_first, this);
        // Each request gets its own code so onSuccess can route the replies. The third and
        // "fource" codes are used by the two submit requests.
        HttpRequest.getNoInfoList(CHANGE_OD_REASON, this, R.id.req_code_second, this);
        mOrderId = getIntent().getStringExtra("orderId");
        mEntity = (OrderItemVO)getIntent().getSerializableExtra("entity");
        mOrderDetailAdapter = new OrderDetailAdapter(this, mOrderId);
        mOrderDetailAdapter.setShowBtn(false);
        lvProducts.setAdapter(mOrderDetailAdapter);
        OrderItemVO entity = (OrderItemVO)getIntent().getSerializableExtra("entity");
        List<OrderItemVO> list = new ArrayList<OrderItemVO>();
        list.add(entity);
        mOrderDetailAdapter.refresh(list);
        // initPopupWindow attaches this adapter to the popup's list, so it must exist before the
        // popup is first opened.
        mCancelOrderAdapter = new CancelOrderAdapter(this);

        tvReturnPrice.setText("¥" + String.format("%.2f", entity.getActualPrice().floatValue()));
        // If neither flag is set, both buttons are gone and mRefundOrChange can never leave -1, so
        // submit stops at the service check.
        if(mEntity.isCanChange()){
            btnChange.setVisibility(View.VISIBLE);
        }else{
            btnChange.setVisibility(View.GONE);
        }
        if(mEntity.isCanRefund()){
            btnRefund.setVisibility(View.VISIBLE);
        }else{
            btnRefund.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Choosing a service marks its button selected and highlighted and resets the other,
            // so after the first tap one button at a time appears chosen.
            case R.id.btnRefund:
                //退货
                mRefundOrChange = 0;
                btnRefund.setSelected(true);
                btnChange.setSelected(false);
                btnRefund.setTextColor(ContextCompat.getColor(this, R.color.cff4e00));
                btnChange.setTextColor(ContextCompat.getColor(this, R.color.c333333));
                break;
            case R.id.btnChange:
                mRefundOrChange = 1;
                btnChange.setSelected(true);
                btnRefund.setSelected(false);
                btnChange.setTextColor(ContextCompat.getColor(this, R.color.cff4e00));
                btnRefund.setTextColor(ContextCompat.getColor(this, R.color.c333333));
                break;
            case R.id.layoutBackPro:
                // getShareWindow builds the popup on first use. On later opens it first dismisses
                // the popup, whose dismiss listener restores full alpha before the 0.7 dim below
                // is applied again.
                getShareWindow();
                shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                MyUtils.getInstance().backgroundAlpha(this, 0.7f);
                break;
            case R.id.btnSubmit:
                // A reason is satisfied by either a popup pick or non-blank typed text, and both
                // may be sent together. Text made only of whitespace counts as empty after trim.
                if(TextUtils.isEmpty(mEnumId) && TextUtils.isEmpty(etOtherReason.getText().toString().trim())){
                    ToastUtils.getInstance().showToast("请选择或填写退换货原因");
                    return;
                }
                if(mRefundOrChange == -1){
                    ToastUtils.getInstance().showToast("请您选择退款或者换货服务");
                    return;
                }
                // Return calls applyRefundOrder and exchange calls changeProduct. Each passes the
                // order id, the item's sequence id, the enum id (possibly empty) and the trimmed
                // text.
                if(mRefundOrChange == 0){
                    HttpRequest.applyRefundOrder(mOrderId,mEntity.getOrderItemSeqId(),mEnumId,etOtherReason.getText().toString().trim(), this, R.id.req_code_third, this);
                }else if(mRefundOrChange == 1){
                    HttpRequest.changeProduct(mOrderId,mEntity.getOrderItemSeqId(),mEnumId,etOtherReason.getText().toString().trim(), this, R.id.req_code_fource, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_first:
                // Fills the receiver name, address, postcode and phone from the content of the
                // after-sale rules reply.
                FindAfterSaleRulesResponse response = JSON.parseObject(result, FindAfterSaleRulesResponse.class);
                tvPresonName.setText(response.getContent().getReceiverName());
                tvAddress.setText(response.getContent().getReceiverAddr());
                tvPostCode.setText(response.getContent().getReceiverPostCode());
                tvPhoneNum.setText(response.getContent().getReceiverPhoneNumber());
                break;
            case R.id.req_code_second:
                GetNoInfoListResponse noInfoListResponse = JSON.parseObject(result, GetNoInfoListResponse.class);
                mCancelOrderAdapter.refresh(noInfoListResponse.getContent());
                break;
            case R.id.req_code_third:{
                ToastUtils.getInstance().showToast("申请退款成功");
                // Lets subscribers to updateOrderDetail reload the order as this screen closes.
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateOrderDetail));
                finish();
                break;
            }
            case R.id.req_code_fource:
                ToastUtils.getInstance().showToast("申请换货成功");
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateOrderDetail));
                finish();
                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Closes any wait dialog. The screen stays open with its current choices, so the user can
        // submit again.
        cancelWaitDialog();

    }


    /**
     * Creates the popup on the first call. If it already exists, it hides it so the caller's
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
     * Inflates the reason list into a focusable popup that spans the full width and wraps its
     * content height. The transparent background plus outside-touchable lets a tap outside dismiss
     * it. The dismiss listener sets the activity's background alpha back to 1, undoing the 0.7 dim
     * applied on opening.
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
        // The click listener and the shared adapter are attached here. The click handler reads
        // reasons by position from that same adapter.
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
                                        ApplyForResundActivity.this,
                                        1f);
                    }
                });
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Looks up the tapped reason by position in the shared adapter, shows its description and
     * stores its enum id for submit. It then dismisses the popup, which fires the alpha restore.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CancelOrderEntity entity = mCancelOrderAdapter.getItem(position);
        tvReason.setText(entity.getDescription());
        mEnumId = entity.getEnumId();
        shareWindow.dismiss();
    }
}
