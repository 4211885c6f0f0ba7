/*
 * Builds a second-level tab pager for a health-food category, with one SuitableDetailFragment page
 * for each sub-tab label. The label list and parent tabId travel in the arguments Bundle.
 * underCreate reads them, builds the page fragments, attaches the pager adapter and then links the
 * TabLayout. That order matters: the tabs take their titles from the adapter.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalbemex.base.model.healthFood.SubTabLabels;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TODO:适宜人群 和 忌宜人群 二级页面
 */

public class SuitableAndRestrictionFragment extends BaseFragment{
    private TabLayout tabLayout;
    private ViewPager mRecyclerView;
    private MyAdapter mAdapter;
    private List<Fragment> mFragmets = new ArrayList<>();
    private List<SubTabLabels> list;
    private String tabId;

    public SuitableAndRestrictionFragment() {
        this.list = new ArrayList<>();
    }

    /**
     * Everything is passed through arguments rather than fields, so the same values come back when
     * the system re-creates the fragment through the no-argument constructor.
     */
    public SuitableAndRestrictionFragment(List<SubTabLabels> list,String tabId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("tabId", tabId);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_suitable_restriction, container, false);
    }

    @Override
    public void findView() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.c454545), ContextCompat.getColor(getActivity(),R.color.cff4e00));
        mRecyclerView = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Replaces the empty list set by the no-argument constructor with the one stored in the
        // arguments.
        list = (List<SubTabLabels>) getArguments().getSerializable("list");
        tabId = getArguments().getString("tabId");
        // The pages must exist before the adapter is made, and the adapter must be set before
        // setupWithViewPager, which builds one tab for each page.
        initFragments(list);
        initViewPager();
        tabLayout.setupWithViewPager(mRecyclerView);
    }
    //设置适配器首页
    protected void initViewPager() {
        //设置适配器
        mAdapter = new MyAdapter(getChildFragmentManager(), list, mFragmets);
        mRecyclerView.setAdapter(mAdapter);
        //支持长按
        mRecyclerView.setLongClickable(true);
    }

    /**
     * 初始化Fragment
     * 放到数组中
     */
    private void initFragments(List<SubTabLabels> list) {
        // Clearing first keeps a repeated call from adding a second set of pages.
        mFragmets.clear();
        for (int i = 0; i < list.size(); i++) {
            // Each page gets the parent tabId plus its own sub-tab id, in the same order as the
            // labels.
            mFragmets.add(new SuitableDetailFragment(tabId,list.get(i).getTabId()));
        }
    }

    /**
     * Titles and pages are read by the same index. Both lists come from the same label list, so
     * they have the same size.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<SubTabLabels> title;
        private List<Fragment> views;

        public MyAdapter(FragmentManager fm,List<SubTabLabels> title,List<Fragment> views) {
            super(fm);
            this.title = title;
            this.views = views;
        }


        @Override
        public Fragment getItem(int position) {
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position).getTabName();
        }


    }
}
