/*
 * Hosts a single OrderFragment in R.id.fg_container, listing orders with status ORDER_CREATED. The
 * empty findView and setListener hooks leave all view wiring to that fragment.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.support.v4.app.FragmentManager;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.fragment.OrderFragment;
import com.dalbemex.tyhealthapp.base.BaseActivity;

/**
 * 待付款订单
 */

public class WaitForPayActivity  extends BaseActivity {

    private OrderFragment mOrderFragment;

    @Override
    public int setLayout() {
        return R.layout.activity_wait_for_pay;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle("待付款");
        FragmentManager fm = getSupportFragmentManager();
        // "ORDER_CREATED" is the status the fragment lists. It is also the type that EventMsg
        // updateWaitForPay refreshes.
        mOrderFragment = OrderFragment.newInstance("ORDER_CREATED");
        // replace removes any fragment already in the container, so only one order list is shown.
        fm.beginTransaction().replace(R.id.fg_container, mOrderFragment).commit();
    }
}
