/*
 * Lets the user choose one child and send that child a request to pay for an item. underCreate
 * loads the children into a grid, a tap on a cell keeps at most one child selected, and the
 * confirm button sends an order request chosen by the payType extra. A successful order request
 * shows a toast and closes the screen; failures are ignored.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.PersonVO;
import com.dalbemex.base.response.FindMyChildrenResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.PayForAnotherAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class PayForAnotherActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private GridView gvMembers;
    private Button btnSure;
    private LinearLayout lyTitleBar;
    private PayForAnotherAdapter mAdapter;
    /**
     * Position of the last tapped cell, or -1 before any tap; the click listener uses it to clear
     * the earlier selection.
     */
    private int mOldPosition = -1;
    private String productId;
    private int payType;

    @Override
    public int setLayout() {
        return R.layout.activity_pay_for_another;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(PayForAnotherActivity.this, R.color.c009dd9));
        gvMembers = (GridView) findViewById(R.id.gvMembers);
        btnSure = (Button) findViewById(R.id.btnSure);
    }

    @Override
    public void setListener() {
        btnSure.setOnClickListener(this);
        gvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonVO entity = mAdapter.getItem(position);
                // Tapping a different cell first clears the old one, so at most one child is
                // selected. Tapping the same cell again only toggles it, which can leave none
                // selected.
                if (mOldPosition != -1 && mOldPosition != position) {
                    mAdapter.getItem(mOldPosition).setSelected(false);
                }
                if (!entity.isSelected()) {
                    entity.setSelected(true);
                } else {
                    entity.setSelected(false);
                }
                mOldPosition = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("选择子女");
        productId = getIntent().getStringExtra("productId");
        // payType is -1 when the extra is missing; then neither order branch in onClick runs, and
        // the confirm button does nothing after the selection check.
        payType = getIntent().getIntExtra("payType", -1);
        mAdapter = new PayForAnotherAdapter(this);
        gvMembers.setAdapter(mAdapter);
        //获取子女
        HttpRequest.findMyChildren(R.id.req_code_first, this, this);
    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first://获取子女
                FindMyChildrenResponse response = JSON.parseObject(result, FindMyChildrenResponse.class);
                mAdapter.refresh(response.getContent());
                break;
            case R.id.req_code_second://创建订单
                ToastUtils.getInstance().showToast("代付请求发送成功");
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                // The loop keeps the party id of the last selected row; the click listener allows
                // only one, so this is the chosen child's id.
                String partyId = "";
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.getItem(i).isSelected()) {
                        partyId = mAdapter.getItem(i).getPartyId();
                    }
                }
                // An empty id means no child is selected, so a prompt is shown and no request is
                // sent.
                if (TextUtils.isEmpty(partyId)) {
                    ToastUtils.getInstance().showToast("请选择子女");
                    return;
                }
                // payType 0 orders by product id with the string "1" and two empty strings.
                // payType 1 orders by movie album id. Both pass true and the child's party id, and
                // reply on req_code_second.
                if (payType == 0) {//产品代购
                    HttpRequest
                            .createOrderFromProductId(productId, "1", "", "", true, partyId, R.id.req_code_second,
                                    this, this);
                } else if (payType == 1) {
                    HttpRequest
                            .createOrderFromMovieAlbumId(productId, true, partyId, R.id.req_code_second, this, this);
                }
                break;
        }
    }
}
