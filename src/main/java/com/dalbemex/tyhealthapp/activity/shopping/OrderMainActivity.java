/*
 * Shows the user's orders as five tabs (all, waiting for payment, waiting for shipment, shipping
 * and complete), each backed by an OrderFragment built for one status filter. The titles array and
 * the fragment list are built in the same order, so the tab title at each index matches the
 * fragment at that index.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.fragment.OrderFragment;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */

public class OrderMainActivity extends BaseActivity {
    private ViewPager viewpager;
    private TabLayout tabs;
    private String[] childTitle;
    MyTitleAdapter mAdapter;
    /**
     * Filter values passed to OrderFragment.newInstance; apart from ALL they match order status
     * ids such as ORDER_CREATED.
     */
    public static final String ORDER_TYPE_ALL = "ALL";//全部
    public static final String ORDER_TYPE_WAIT_FOR_PAY = "ORDER_CREATED";//待付款
    public static final String ORDER_TYPE_PRE_SHIPPING = "ORDER_PRE_SHIPPING";//待发货
    public static final String ORDER_TYPE_SHIPPING = "ORDER_SHIPPING";//待收货
    public static final String ORDER_TYPE_COMPLETE = "ORDER_COMPLETE";//已完成

    private List<Fragment> mFragmets = new ArrayList<>();
    @Override
    public int setLayout() {
        return R.layout.activity_order_main;
    }

    @Override
    public void findView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        childTitle = new String[] {getString(R.string.order_all), getString(R.string.order_obligation),
                getString(R.string.order_deliver), getString(R.string.order_receive),
                getString(R.string.order_complete)};
        setAppTitle(getString(R.string.my_order));
        initFragments();
        initViewPager();
        // Runs after the adapter is set, so the tabs are created from the adapter's titles.
        tabs.setupWithViewPager(viewpager);
    }

    protected void initViewPager() {
        mAdapter = new MyTitleAdapter(getSupportFragmentManager(), childTitle, mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }
    private void initFragments(){
        // Clearing first keeps the list at exactly five fragments if this runs again.
        mFragmets.clear();
        mFragmets.add(OrderFragment.newInstance(ORDER_TYPE_ALL));
        mFragmets.add(OrderFragment.newInstance(ORDER_TYPE_WAIT_FOR_PAY));
        mFragmets.add(OrderFragment.newInstance(ORDER_TYPE_PRE_SHIPPING));
        mFragmets.add(OrderFragment.newInstance(ORDER_TYPE_SHIPPING));
        mFragmets.add(OrderFragment.newInstance(ORDER_TYPE_COMPLETE));
    }
}
