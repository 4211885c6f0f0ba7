/*
 * Lets the user send a red packet of love coins attached to a wish, identified by wishId and
 * partyId from the launching intent. On creation the activity fetches the available coin balance
 * into total. A watcher on the count field clamps input to that balance and to at most 200.
 * Sending builds a FamilyGiftVO holding the wish text and one red packet with the count, posts it
 * as JSON, and closes the screen with RESULT_OK on success. Both requests share the onSuccess and
 * onFailure callbacks, which tell them apart by request id.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.FamilyGift;
import com.dalbemex.base.model.New.FamilyGiftVO;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.model.family.SendRedPacketBean;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RedPacketWishActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    @ViewInject(id = R.id.etCount)
    EditText etCount;
    @ViewInject(id = R.id.etWishText)
    EditText etWishText;
    @ViewInject(id = R.id.tvSendRedPacket)
    TextView tvSendRedPacket;
    @ViewInject(id = R.id.tvTotal)
    TextView tvTotal;
    @ViewInject(id = R.id.titleRight)
    TextView recharge;

    /**
     * Looked up in findView, unlike the annotated fields above, and updated with the wish text
     * length.
     */
    TextView tvWishTextNum;

    private String wishId;
    private String partyId;
    /**
     * 可用的总爱心币数
     */
    private int total;

    private FamilyGiftVO familyGiftVO;

    @Override
    public int setLayout() {
        return R.layout.activity_red_packet_wish;
    }

    @Override
    public void findView() {
        tvWishTextNum = (TextView) findViewById(R.id.tvWishTextNum);
    }

    @Override
    public void setListener() {

        wishId = getIntent().getStringExtra("wishId");
        partyId = getIntent().getStringExtra("partyId");
        recharge.setVisibility(View.VISIBLE);
        recharge.setText(getString(R.string.text_recharge));
        recharge.setOnClickListener(this);
        tvSendRedPacket.setOnClickListener(this);
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Calling setText here fires this watcher again. On that second pass the value is
                // within limits, or empty, so no further change occurs.
                if (!TextUtils.isEmpty(etCount.getText().toString().trim())) {
                    int inputCount = Integer.parseInt(etCount.getText().toString().trim());
                    // With a balance of 150, typing 180 becomes 150. With a balance of 500, typing
                    // 350 becomes 200. With a balance of 0 or less, the field is cleared and a
                    // toast is shown.
                    if (total <= 0) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_love_money_balance_insufficient));
                        etCount.setText("");
                    } else if (total > 0 && total < 200) {

                        if (inputCount > total) {
                            etCount.setText(String.valueOf(total));
                            // Keeps the cursor at the end after the clamped text replaces the
                            // input.
                            etCount.setSelection(etCount.getText().length());
                        }
                    } else {
                        if (inputCount > 200) {
                            etCount.setText(String.valueOf(200));
                            etCount.setSelection(etCount.getText().length());
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etWishText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the typed length against 30, so 12 characters reads "12/30".
                tvWishTextNum.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.title_red_packet_wish));
        showWaitDialog();
        HttpRequest.queryPaymentBalance(R.id.all_req_code_query_love_money, this, this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvSendRedPacket:
                String content = etWishText.getText().toString();
                // Rejects an empty count and the exact text "0".
                if (TextUtils.isEmpty(etCount.getText().toString().trim()) || etCount.getText().toString().equals("0")) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_enter_love_money_count));
                    return;
                }
                showWaitDialog();
                // Disabled so repeated taps cannot send twice. onFailure enables it again, and
                // success closes the screen.
                tvSendRedPacket.setEnabled(false);
                familyGiftVO = new FamilyGiftVO();

                FamilyGift familyGift = new FamilyGift();
                familyGift.setTitle(content);
                familyGift.setBizType(wishId);
                familyGift.setOwner(partyId);
                familyGiftVO.setFamilyGift(familyGift);

                List<SendRedPacketBean> giftRedPacket = new ArrayList<>();
                // The red packet list always holds a single entry carrying the entered count as a
                // string.
                giftRedPacket.add(new SendRedPacketBean(String.valueOf(etCount.getText().toString().trim())));

                familyGiftVO.setGiftRedPacket(giftRedPacket);
                HttpRequest.addFamilyWish(JSON.toJSONString(familyGiftVO), R.id.req_code_add_family_wish, this, this);
                break;
            case R.id.titleRight:
                startActivity(new Intent(RedPacketWishActivity.this, RechargeActivity.class));
                break;

        }

    }

    @Override
    public void onSuccess(int requestCode, String response) {

        // Runs for both requests, since each one opened the wait dialog.
        cancelWaitDialog();
        switch (requestCode) {
            case R.id.all_req_code_query_love_money:
                // 查询可用爱心币的接口
                VirBalanceResponse res = JSON.parseObject(response, VirBalanceResponse.class);
                VirtureBalance virtureBalance = res.getContent();
                total = virtureBalance.getLovingCashAvailable().intValue();
                // The label text is built with a hard-coded format string, not a string resource.
                tvTotal.setText(String.format("总爱心币：%s个", total));
                break;
            case R.id.req_code_add_family_wish:
                ToastUtils.getInstance().showToast(getString(R.string.all_tips_send_succeed));
                setResult(RESULT_OK);
                finish();
                break;
        }

    }

    /**
     * Any failure, including the balance query, only closes the dialog and re-enables the send
     * button. No message is shown.
     */
    @Override
    public void onFailure(int requestCode, String message) {
        cancelWaitDialog();
        tvSendRedPacket.setEnabled(true);
    }
}
