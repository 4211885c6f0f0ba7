/*
 * Shows the after-sale details of one order item taken from the launching intent, with receiver
 * contact details fetched from the server. underCreate first sends the after-sale rules request.
 * It then wraps the intent's item in a one-element list for the order-detail adapter and fills the
 * price and refund reason from that item. The rules reply later arrives in onSuccess under
 * req_code_first, which fills the receiver name, address, postcode and phone views.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.OrderItemVO;
import com.dalbemex.base.response.FindAfterSaleRulesResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.OrderDetailAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener{

    private TextView tvPersonName;
    private TextView tvAddress;
    private TextView tvPostCode;
    private TextView tvPhoneNum;
    private TextView tvReasonDes;
    private TextView tvPrice;
    private Button btnCall;
    private Button btnRefund;
    private ListView lvProducts;

    private OrderDetailAdapter mOrderDetailAdapter;
    private String mOrderId;
    private OrderItemVO mEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_after_sale_detail;
    }

    /**
     * Resolves every view from the layout. setListener and underCreate dereference these fields,
     * so they are usable only after this has run.
     */
    @Override
    public void findView() {
        tvPersonName = (TextView)findViewById(R.id.tvPersonName);
        tvAddress = (TextView)findViewById(R.id.tvAddress);
        tvPostCode = (TextView)findViewById(R.id.tvPostCode);
        tvPhoneNum = (TextView)findViewById(R.id.tvPhoneNum);
        btnCall = (Button)findViewById(R.id.btnCall);
        btnRefund = (Button)findViewById(R.id.btnRefund);
        lvProducts = (ListView)findViewById(R.id.lvProducts);
        tvReasonDes = (TextView)findViewById(R.id.tvReasonDes);
        tvPrice = (TextView)findViewById(R.id.tvPrice);
    }

    @Override
    public void setListener() {
        btnCall.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("售后详情");
        // The request code tags the reply so onSuccess can tell which call it answers. This screen
        // issues only this one request.
        HttpRequest.findAfterSaleRules(this, R.id.req_code_first, this);
        mOrderId = getIntent().getStringExtra("orderId");
        mEntity = (OrderItemVO)getIntent().getSerializableExtra("entity");
        mOrderDetailAdapter = new OrderDetailAdapter(this, mOrderId);
        mOrderDetailAdapter.setShowBtn(false);
        lvProducts.setAdapter(mOrderDetailAdapter);
        // The adapter takes a list, so the item from the "entity" extra is wrapped in a
        // one-element list. mEntity above is read from the same extra.
        OrderItemVO entity = (OrderItemVO)getIntent().getSerializableExtra("entity");
        List<OrderItemVO> list = new ArrayList<OrderItemVO>();
        list.add(entity);
        mOrderDetailAdapter.refresh(list);
        // Formats the actual price to two decimals behind a yuan sign, so 12.5 becomes ¥12.50.
        // String.format uses the default locale for the decimal separator.
        tvPrice.setText("¥" + String.format("%.2f", entity.getActualPrice().floatValue()));
        tvReasonDes.setText(mEntity.getRefundReasonDesc());



    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_first:
                // Parses the JSON body with fastjson. The four receiver fields below all come from
                // its content object.
                FindAfterSaleRulesResponse response = JSON.parseObject(result, FindAfterSaleRulesResponse.class);
                tvPersonName.setText(response.getContent().getReceiverName());
                tvAddress.setText(response.getContent().getReceiverAddr());
                tvPostCode.setText(response.getContent().getReceiverPostCode());
                tvPhoneNum.setText(response.getContent().getReceiverPhoneNumber());
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
