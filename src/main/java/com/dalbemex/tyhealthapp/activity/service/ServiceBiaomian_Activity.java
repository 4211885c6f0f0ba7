/*
 * Shows the user's service orders as five tabs, each backed by its own fragment and switched by a
 * ViewPager. findView looks up the pager and tab strip, and underCreate uses both, so findView
 * must run first. underCreate builds the titles and fragments, hands them to MyTitleAdapter and
 * links the tabs to the pager. When a city is saved, it also sends a product list request, whose
 * reply is parsed and logged.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.city.Citys;
import com.dalbemex.base.model.newservice.myservice.MyserviceBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.serviceliebiao.ServiceBiaomian_all_fragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServiceBiaomian_Activity extends BaseActivity implements ResponseListener {
    private ViewPager mViewPager;
    private TabLayout myservice_tabs;
    private String[] childTitle;
    private List<Fragment> mFragmets;
    MyTitleAdapter mAdapter;

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_myservice;
    }

    @Override
    public void findView() {
        mViewPager = (ViewPager) findViewById(R.id.myservice_ViewPager);
        myservice_tabs= (TabLayout) findViewById(R.id.myservice_tabs);

    }

    @Override
    public void setListener() {
        //设置选中和未选中颜色
        myservice_tabs.setTabTextColors(getResources().getColor(R.color.dimgrey),getResources().getColor(R.color.c009dd9));
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
        }
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle("我的服务");
        childTitle=new String[]{"全部","待付款","待服务","服务中","已完成"};

        // The request is sent only if a city was saved under the user's token plus "locatontwo";
        // otherwise no request is made.
        if (SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo") != null) {

            Citys city= (Citys) SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo");
            HttpRequest.findServiceProductList(R.id.req_code_findServiceProductList,city.getId(),null,"",null,"price",true,1,5,null,this,ServiceBiaomian_Activity.this);
        }
        mFragmets = new ArrayList<>();
        // One fragment per title: the five titles and five fragments go into the adapter together,
        // so changing the number of titles means changing this loop count with it.
        for (int i = 0; i < 5; i++) {
            ServiceBiaomian_all_fragment fragment =new ServiceBiaomian_all_fragment();

            mFragmets.add(fragment);
        }
        mAdapter = new MyTitleAdapter(getSupportFragmentManager(), childTitle, mFragmets);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setLongClickable(true);
        // Called after the pager has its adapter, so the tabs are created from that adapter's page
        // titles.
        myservice_tabs.setupWithViewPager(mViewPager);

    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_findServiceProductList:
                MyserviceBean bean = JSON.parseObject(result, MyserviceBean.class);

                Log.e("sdadadada",result);
                break;

        }

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
