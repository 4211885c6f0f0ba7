/*
 * Shows a tabbed pager of family content categories. underCreate requests the category list only
 * when the current user has a token. onSuccess turns each returned category into a
 * FamilyShowFragtwo page, titled with the category name and given the category id as its "type"
 * argument. The tabs are then bound to the pager, so nothing is shown until that response arrives.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.findmode.FindJsonsRootBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyShowFrag extends BaseFragment implements ResponseListener {

    /**
     * Hosts one child fragment per category; it is only given an adapter in onSuccess.
     */
    ViewPager viewPager;
    XTabLayout choseservice_tabs;
    MyTitleAdapter mAdapter;
    private String[] childTitle;
    private List<Fragment> mFragmets;

    NoDataView noDataView;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.frag_family_show, container, false);
    }

    @Override
    public void findView() {
        viewPager = (ViewPager) rootView.findViewById(R.id.choseservice_ViewPager);
        choseservice_tabs = (XTabLayout) rootView.findViewById(R.id.choseservice_tabs);
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
    }

    @Override
    public void setListener() {
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned on in onCreate so the base class's EventBus handling is active before the view is
        // built; onEventMainThread handles no codes.
        setOpenEventBus(true);
    }

    @Override
    public void underCreate() {

        //已登录时请求分类列表
        if (CWGlobal.instance().getUser().TOKEN != null) {
            // The wait dialog is only shown when a request is actually sent; onSuccess and
            // onFailure dismiss it for this request code.
            showWaitDialog();
            HttpRequest.getCategoryTypeList(R.id.getCategoryTypeList, this, this);
        }

    }


    @Override
    public void onSuccess(int code, String result) {


        switch (code) {
            case R.id.getCategoryTypeList:
                cancelWaitDialog();

                FindJsonsRootBean rootBean = JSON.parseObject(result, FindJsonsRootBean.class);
                // A null content list leaves the pager without an adapter; the dialog has already
                // been dismissed above.
                if (rootBean.getContent() != null) {
                    childTitle = new String[rootBean.getContent().size()];
                    mFragmets = new ArrayList<>();
                    for (int i = 0; i < rootBean.getContent().size(); i++) {
                        FamilyShowFragtwo childFragment = new FamilyShowFragtwo();
                        childTitle[i] = rootBean.getContent().get(i).getName();
                        Bundle bundle = new Bundle();
                        // Ids are trimmed before being passed as the page's type, so surrounding
                        // whitespace from the response does not reach the child page.
                        bundle.putString("type", rootBean.getContent().get(i).getId().trim());
                        childFragment.setArguments(bundle);
                        mFragmets.add(childFragment);
                    }

                    // The child fragment manager is used because the pages are nested inside this
                    // fragment.
                    mAdapter = new MyTitleAdapter(getChildFragmentManager(), childTitle, mFragmets);
                    choseservice_tabs.setxTabDisplayNum(4);
                    choseservice_tabs.setBackgroundColor(getResources().getColor(R.color.white));
                    choseservice_tabs.setTabTextColors(getResources().getColor(R.color.c333333), getResources().getColor(R.color.c009dd9));
                    viewPager.setAdapter(mAdapter);
                    viewPager.setCurrentItem(0);
                    // The tabs take their titles from the pager's adapter, so this call must
                    // follow setAdapter.
                    choseservice_tabs.setupWithViewPager(viewPager);
                    choseservice_tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.c009dd9));
                    // The offscreen limit equals the page count, so every page is kept alive
                    // rather than recreated when the user swipes away from it.
                    viewPager.setOffscreenPageLimit(childTitle.length);
                }




                break;
        }


    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failure of the category request dismisses the dialog, the one request this
        // fragment sends.
        if (code == R.id.getCategoryTypeList) {
            cancelWaitDialog();
        }
    }
}
