/*
 * Loads the wiki types for the "type" argument and turns them into a tabbed pager, with one
 * DishAndIngredientsFragment per type, each titled by that type's description. underCreate sends
 * the request. onSuccess parses the reply, fills mFragmets, then creates the adapter and links the
 * TabLayout to the pager. The adapter keeps this same mFragmets list and the reply's type list, so
 * page i and tab title i both come from entry i of the reply.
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

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.WikiType;
import com.dalbemex.base.model.healthFood.WikiTypeListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class DishesFragment extends BaseFragment implements ResponseListener{
    /**
     * Page fragments in reply order. MyAdapter holds this very list, so it must be filled before
     * the adapter reads its size.
     */
    private List<Fragment> mFragmets=new ArrayList<>();
    private ViewPager mRecyclerView;
    private MyAdapter mAdapter;
    private TabLayout tabLayout;
    private String type;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the type then
     * comes back from the saved arguments.
     */
    public DishesFragment(){
    }

    public DishesFragment(String type){
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView=inflater.inflate(R.layout.fragment_dishes,container,false);
    }

    @Override
    public void findView() {
        tabLayout=(TabLayout)rootView.findViewById(R.id.tabs);
        // The first color is for unselected tabs and the second for the selected one.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.c454545), ContextCompat.getColor(getActivity(), R.color.cff4e00));
        mRecyclerView=(ViewPager)rootView.findViewById(R.id.viewpager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Needs arguments holding "type", as the one-argument constructor sets them.
        type=getArguments().getString("type");
        HttpRequest.wikiTypeList(type,R.id.req_code_wiki_type_list,this,this);
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode){
            case R.id.req_code_wiki_type_list:
                WikiTypeListResponse response=JSON.parseObject(result,WikiTypeListResponse.class);
                // Pages are built before initTabDatas because the adapter created there takes its
                // page count from mFragmets.
                initFragments(response.getContent());
                initTabDatas(response.getContent());
                break;
        }
    }

    @Override
    public void onFailure(int resultCode, String resultMsg) {

    }


    private void initFragments(List<WikiType> list){
        mFragmets.clear();
        for(int i=0;i<list.size();i++){
            // Each page gets its wiki type id plus the parent type; for example, three types give
            // three pages at indexes 0 to 2.
            mFragmets.add(new DishAndIngredientsFragment(list.get(i).getWikiTypeId(), type));
        }
    }

    private void initTabDatas(List<WikiType> list){
        initViewPager(list);
        initTabLayout();
        mAdapter.notifyDataSetChanged();
    }
    protected void initViewPager(List<WikiType> list) {
        // Uses the child fragment manager because the pages live inside this fragment. A new
        // adapter is made on each reply.
        mAdapter = new MyAdapter(getChildFragmentManager(), list, mFragmets);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLongClickable(true);
    }

    private void initTabLayout() {
        // Builds the tabs from the adapter's page titles, so it must run after setAdapter.
        tabLayout.setupWithViewPager(mRecyclerView);
    }

    class MyAdapter extends FragmentPagerAdapter {
        private List<WikiType> title;
        private List<Fragment> views;


        public MyAdapter(FragmentManager fm, List<WikiType> title,List<Fragment> views) {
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
            // The title comes from the wiki type at the same index as the page in views; both
            // lists were built from the same reply.
            return title.get(position).getDescription();
        }

    }
}
