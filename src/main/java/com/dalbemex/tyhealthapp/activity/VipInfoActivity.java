/*
 * Shows the current user's membership card and details, and opens the recharge screen when tapped.
 * underCreate shows a wait dialog, requests the user's VIP record and sizes the card image and
 * text through Resolution. onSuccess parses the reply and fills the views. onFailure only closes
 * the dialog.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.UserVip;
import com.dalbemex.base.response.UserVipResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;

import net.tsz.afinal.annotation.view.ViewInject;

public class VipInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    @ViewInject(id = R.id.tvVipType)
    TextView tvVipType;

    @ViewInject(id = R.id.tvIntroduce)
    TextView tvIntroduce;

    @ViewInject(id = R.id.tvUserName)
    TextView tvUserName;

    @ViewInject(id = R.id.tvDate)
    TextView tvDate;

    @ViewInject(id = R.id.tvNo)
    TextView tvNo;

    @ViewInject(id = R.id.tvUserName2)
    TextView tvUserName2;

    @ViewInject(id = R.id.tvMoney)
    TextView tvMoney;

    @ViewInject(id = R.id.tvMeasureTime)
    TextView tvMeasureTime;

    @ViewInject(id = R.id.tvBenefitHtml)
    TextView tvBenefitHtml;

    @ViewInject(id = R.id.lyRecharge)
    LinearLayout lyRecharge;

    @ViewInject(id = R.id.rlVipImg)
    RelativeLayout rlVipImg;

    @ViewInject(id = R.id.lyUser)
    LinearLayout lyUser;

    @Override
    public int setLayout() {
        return R.layout.activity_vip_info;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        lyRecharge.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("会员详情");
        showWaitDialog();
        // Request code 1; onSuccess ignores the code because this is the screen's only request.
        HttpRequest.queryUserVip(CWGlobal.instance().getUser().USER_ID,1,this,this);
        // The card container is sized from a 640 by 388 base; the card number and user block get
        // margins on opposite sides.
        Resolution.getInstance().setViewParms(rlVipImg,640,388);
        Resolution.getInstance().setViewMargin(tvNo, 0, 0, 100, 72);
        Resolution.getInstance().setViewMargin(lyUser, 100, 0, 0, 72);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyRecharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        UserVipResponse response = JSON.parseObject(result, UserVipResponse.class);
        UserVip userVip = response.getContent();
        // For non-members only the type label changes; the card image, name, dates, number and
        // intro button keep their layout defaults.
        if (userVip.isVip()) {
            // Only these two type codes pick a card image; any other member type keeps the
            // layout's background.
            if (userVip.getVipType().equals("GERA_SX_VIP")) {
                rlVipImg.setBackgroundResource(R.mipmap.gold_card);
            }
            else if (userVip.getVipType().equals("GERA_QS_VIP")) {
                rlVipImg.setBackgroundResource(R.mipmap.silver_card);
            }
            //会员类型
            tvVipType.setText(userVip.getVipTypeDescription());
            // 姓名
            tvUserName.setText(userVip.getMemberName());
            // 有效期
            tvDate.setText(String.format("%s-%s",DateUtil.ToYMD2(userVip.getBeginDate()),DateUtil.ToYMD2(userVip.getValedate())));
            // NO
            tvNo.setText(userVip.getCardNumber());
            // 特权介绍按钮启用
            tvIntroduce.setVisibility(View.VISIBLE);
        } else {
            // The label shown to non-members.
            tvVipType.setText("普通用户");
        }

        // The name, price, measure count and HTML below are filled for members and non-members
        // alike.
        tvUserName2.setText(userVip.getMemberName());
        // The card price is rounded to scale 2 by MyUtils and shown after the ￥ sign.
        tvMoney.setText(String.format("￥%s", MyUtils.getInstance().roundByScale(userVip.getCardPrice().doubleValue(),2)));
        // The measure count is followed by the 次 unit.
        tvMeasureTime.setText(String.format("%s次",userVip.getGluMeasuerTimes()));
        // The benefit and usage HTML are joined and rendered as one block of formatted text.
        String content = userVip.getBenefitHtml()+userVip.getUsageHtml();
        tvBenefitHtml.setText(Html.fromHtml(content));
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }
}
