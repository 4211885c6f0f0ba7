/*
 * Hosts one OrderFragment built with the ORDER_PRE_SHIPPING key inside fg_container; the activity
 * itself wires no views or listeners.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.support.v4.app.FragmentManager;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.fragment.OrderFragment;
import com.dalbemex.tyhealthapp.base.BaseActivity;

public class PreShippingActivity extends BaseActivity {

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
        setAppTitle("待发货");
        FragmentManager fm = getSupportFragmentManager();
        mOrderFragment = OrderFragment.newInstance("ORDER_PRE_SHIPPING");
        // replace drops any fragment already in fg_container, and commit schedules the transaction
        // rather than running it immediately.
        fm.beginTransaction().replace(R.id.fg_container, mOrderFragment).commit();
    }
}
