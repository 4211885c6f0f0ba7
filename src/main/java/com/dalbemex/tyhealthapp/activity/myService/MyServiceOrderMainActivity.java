/*
 * Shows the "my service" page as four tabs over a ViewPager. Each tab holds a
 * MyServiceOrderFragment built with the argument "1", "2", "3" or "4". The titles in childTitle
 * and the fragments in mFragmets are paired by index through MyTitleAdapter, so the two lists must
 * stay the same length and in the same order.
 */
package com.dalbemex.tyhealthapp.activity.myService;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.myService.MyServiceOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务页面
 */
public class MyServiceOrderMainActivity extends BaseActivity {
    private ViewPager viewpager;
    private TabLayout tabs;
    private String[] childTitle;
    MyTitleAdapter mAdapter;
    private List<Fragment> mFragmets = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_my_service_order_main;
    }

    @Override
    public void findView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        // Unselected tabs use c454545 and the selected tab uses c009dd9.
        tabs.setTabTextColors(ContextCompat.getColor(MyServiceOrderMainActivity.this,R.color.c454545),
                ContextCompat.getColor(MyServiceOrderMainActivity.this,R.color.c009dd9));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.my_service));
        // Title order must match the fragment order built in initFragments.
        childTitle = new String[]{getString(R.string.order_receiving),getString(R.string.order_service),getString(R.string.order_serviceing),getString(R.string.order_complete)};
        initFragments();
        initViewPager();
        // This is called after initViewPager so that the pager already has its adapter when the
        // tabs are linked to it.
        tabs.setupWithViewPager(viewpager);
    }

    protected void initViewPager() {
        mAdapter=new MyTitleAdapter(getSupportFragmentManager(), childTitle, mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }

    private void initFragments() {
        // Clearing first stops a repeated call from adding a second set of four fragments.
        mFragmets.clear();
        mFragmets.add(MyServiceOrderFragment.newInstance("1"));
        mFragmets.add(MyServiceOrderFragment.newInstance("2"));
        mFragmets.add(MyServiceOrderFragment.newInstance("3"));
        mFragmets.add(MyServiceOrderFragment.newInstance("4"));
    }
}
