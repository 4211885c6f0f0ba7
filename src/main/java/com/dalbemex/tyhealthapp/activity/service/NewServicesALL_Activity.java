/*
 * Shows the services of one category in a single NewServiceFragment hosted by a ViewPager. The
 * category is named and identified by the Intent extras "name" and "categoryId". underCreate sets
 * the title from name, stores categoryId and calls initView. initView builds a one-page adapter
 * titled 全部, hands the fragment "all" and the category id through its arguments, and hides the tab
 * strip because there is only one page. initView uses the tab layout and pager that findView looks
 * up, so findView must run first. EventBus is switched on, but the handler matches no codes.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.CategoryListTreeBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.myService.NewServiceFragment;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * This only silences the lint ValidFragment check for the class.
 */
@SuppressLint("ValidFragment")
public class NewServicesALL_Activity extends BaseActivity implements ResponseListener, View
        .OnClickListener {
    
    private String cityId;
    private XTabLayout myservice_tabs;
    private ViewPager mViewPager;
    MyTitleAdapter mAdapter;
    private String[] childTitle;
    /**
     * Pages in the same order as childTitle, one fragment per title.
     */
    private List<Fragment> mFragmets;
    CategoryListTreeBean.ContentBean category;
    private String categoryId;

    ImageView imageViewright;
    
    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_serviceall;
    }
    
    @Override
    public void findView() {
        // The right title image is set to a search icon. No click listener is attached to it here.
        imageViewright = (ImageView) findViewById(R.id.imgRight);
        imageViewright.setImageDrawable(getResources().getDrawable(R.mipmap.search_w));
        myservice_tabs = (XTabLayout) findViewById(R.id.serviceall_tabs);
        mViewPager = (ViewPager) findViewById(R.id.serviceall_ViewPager);
    }
    
    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    @Override
    public void setListener() {
    }
    
    /**
     * Without a threadMode, EventBus calls this on the posting thread. The switch has no cases, so
     * every event is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
        }
    }
    
    @Override
    public void underCreate() {
        setOpenEventBus(true);
        String name = getIntent().getStringExtra("name");
        categoryId = getIntent().getStringExtra("categoryId");
        setAppTitle(name);
        initView();
    }

    private void initView() {
        mFragmets = new ArrayList<>();
        // One title for the one fragment the pager shows.
        childTitle = new String[]{"全部"};
        NewServiceFragment allServicesFragment = new NewServiceFragment();
        mFragmets = new ArrayList<>();
        mFragmets.add(allServicesFragment);

        mAdapter = new MyTitleAdapter(getSupportFragmentManager(), childTitle, mFragmets);
        
        // The arguments are set before the pager receives the adapter, so they are in place before
        // the fragment is added. Setting them after it is added would throw IllegalStateException.
        Bundle args = new Bundle();
        args.putString("all", "all");
        args.putString("categoryId", categoryId);
        allServicesFragment.setArguments(args);
        
        // The strip is styled for a single tab but then hidden, so only the page content is
        // visible.
        myservice_tabs.setxTabDisplayNum(1);
        myservice_tabs.setBackgroundColor(getResources().getColor(R.color.white));
        myservice_tabs.setTabTextColors(getResources().getColor(R.color.black2), getResources()
                .getColor(R.color.black2));
        myservice_tabs.setVisibility(View.GONE);
        mViewPager.setAdapter(mAdapter);
        // Links the tab strip to the pager, taking tab titles from the adapter.
        myservice_tabs.setupWithViewPager(mViewPager);
    }
    
    /**
     * Responses are not handled. The fragment loads its own data from the arguments it was given.
     */
    @Override
    public void onSuccess(int code, String result) {
    }
    
    @Override
    public void onFailure(int code, String msg) {
    }
}
