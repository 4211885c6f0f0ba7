/*
 * Shows the outcome of a top-up payment: the code passed in the "result" extra picks one of four
 * icon and message pairs, and the single button leads back to the main screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.Resolution;

public class ChargeResultActivity extends BaseActivity implements View.OnClickListener{
    ImageView ivResult;
    TextView tvResult;
    LinearLayout lyBtn;
    Button btn2;

    /**
     * Both are read from the launching Intent's "result" and "ORDER_ID" extras in underCreate.
     */
    String resultStatus, orderId;
    @Override
    public int setLayout() {
        return R.layout.activity_charge_result;
    }

    @Override
    public void findView() {
        ivResult = (ImageView)findViewById(R.id.ivResult);
        tvResult = (TextView)findViewById(R.id.tvResult);
        lyBtn = (LinearLayout) findViewById(R.id.lyBtn);
        btn2 = (Button) findViewById(R.id.btn2);
    }

    @Override
    public void setListener() {
        btn2.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("支付结果");
        // Icon size and the top margins go through Resolution rather than fixed layout values,
        // placing the icon, the text and the buttons down the screen in that order.
        Resolution.getInstance().setViewParms(ivResult, 88, 88);
        Resolution.getInstance().setViewMargin(ivResult, 0, 190, 0, 0);
        Resolution.getInstance().setViewMargin(tvResult, 0,45,0,0);
        Resolution.getInstance().setViewMargin(lyBtn, 0, 90, 0, 0);

        Intent intent = getIntent();
        resultStatus = intent.getStringExtra("result");
        orderId = intent.getStringExtra("ORDER_ID");
        // "9000" shows the success icon and a top-up success message, "8000" a pending icon asking
        // the user to check order records later, "6001" a cancelled message, and any other code,
        // including an empty one, the failure message.
        if(resultStatus.equals("9000")){
            ivResult.setImageResource(R.mipmap.pay_success);
            tvResult.setText("充值成功!");
        }else if(resultStatus.equals("8000")){
            ivResult.setImageResource(R.mipmap.pay_timeout);
            tvResult.setText("订单正在处理，稍后查询订单记录！");
        }else if(resultStatus.equals("6001")){
            ivResult.setImageResource(R.mipmap.pay_fail);
            tvResult.setText("取消支付!");
        }else{
            ivResult.setImageResource(R.mipmap.pay_fail);
            tvResult.setText("支付失败!");
        }
    }

    @Override
    public void onClick(View v) {
        // Opens MainActivity on top without finishing this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
