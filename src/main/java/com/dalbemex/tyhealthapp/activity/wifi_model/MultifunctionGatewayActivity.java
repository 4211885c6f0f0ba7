/*
 * Screen for adding a multifunction gateway. setLayout requests full screen and returns the layout
 * id. onCreate then calls ButterKnife.bind, which fills the six @Bind fields through
 * MultifunctionGatewayActivity$$ViewBinder. The network callbacks and the other setup hooks do
 * nothing.
 */
package com.dalbemex.tyhealthapp.activity.wifi_model;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;

/**
 * 多功能网关的添加
 */
public class MultifunctionGatewayActivity extends BaseActivity implements ResponseListener{

    @Bind(R.id.multication_title)
    MarqueeTextView multicationTitle;
    @Bind(R.id.multication_mian)
    RelativeLayout multicationMian;
    @Bind(R.id.multication_head)
    RelativeLayout multicationHead;
    @Bind(R.id.multication_tishiTx)
    TextView multicationTishiTx;
    @Bind(R.id.multication_tishiRt)
    RelativeLayout multicationTishiRt;
    @Bind(R.id.multication_next)
    TextView multicationNext;

    @Override
    public void onSuccess(int requestCode, String result) {

    }

    @Override
    public void onFailure(int requestCode, String msg) {

    }

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.acitivty_multifuntiongateway;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate. Code earlier in onCreate must not read the @Bind
        // fields, because they are still null at that point.
        ButterKnife.bind(this);
    }
}
