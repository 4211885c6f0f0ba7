/*
 * Shows a shop mall screen whose only behaviour is setting its theme and title.
 */
package com.dalbemex.tyhealthapp.activity;

import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class ShopMallActivity extends BaseActivity{

    @ViewInject(id = R.id.tv_title)
    TextView tv_title;
    @Override
    public int setLayout() {
        return R.layout.activity_shop_mall;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    /**
     * The title comes from the shopmall string resource; nothing is loaded.
     */
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        tv_title.setText(R.string.shopmall);
    }

}
