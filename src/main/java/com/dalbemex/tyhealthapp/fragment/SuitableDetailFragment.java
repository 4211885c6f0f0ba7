/*
 * Shows one page of suitable or restricted items for a parent tab and sub-tab, adding more pages
 * as the user pulls up. findView reads both ids from the arguments and builds the adapter.
 * underCreate requests page 1. onLoadMore asks for the next page, and onSuccess or onFailure
 * finish through loadComplete. The tab1Id value also decides which detail activity a tapped row
 * opens.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.FindProperAndRestrictionTabDataResponse;
import com.dalbemex.base.model.healthFood.ProperAndRestrictionTabData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthfood.RestrictionDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.SuitableDetailActivity;
import com.dalbemex.tyhealthapp.adapter.SuitableDetailAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableListView;

/**
 * TODO:忌宜详情
 */

public class SuitableDetailFragment extends BaseFragment implements ResponseListener ,PullToRefreshLayout.OnPullListener{
    private static final String TAG = "SuitableDetailFragment";

    PullToRefreshLayout refresh_view;
    private PullableListView listView;
    private boolean isRefresh, canLoadMore;
    private SuitableDetailAdapter adapter;
    /**
     * viewIndex is the 1-based page number and viewSize the rows per page. Both are sent with
     * every request.
     */
    private int viewIndex = 1 ;
    private int viewSize = 10 ;
    private String tab1Id,tab2Id;

    public SuitableDetailFragment() {
    }

    public SuitableDetailFragment(String tab1Id,String tab2Id) {
        Bundle bundle = new Bundle();
        bundle.putString("tab1Id", tab1Id);
        bundle.putString("tab2Id", tab2Id);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_suitable_detail, container,false);

    }

    @Override
    public void findView() {
        // The ids are read here because findView runs before setListener and underCreate, and both
        // of those use tab1Id.
        tab1Id = getArguments().getString("tab1Id");
        tab2Id = getArguments().getString("tab2Id");
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        // Pull-down is disabled, so only the pull-up gesture reaches this fragment.
        refresh_view.setPullDownEnable(false);
        refresh_view.setOnPullListener(this);
        refresh_view.getPullableView();
        refresh_view.setHorizontalScrollBarEnabled(false);
        adapter = new SuitableDetailAdapter(getActivity(),tab1Id);
        listView = (PullableListView) refresh_view.getPullableView();
        listView.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ProperAndRestrictionTabData data = (ProperAndRestrictionTabData) adapter.getItem(i);
                if (data != null) {
                    // A tab1Id of "0" means the suitable side. Any other value, including null,
                    // opens the restriction detail.
                    if("0".equals(tab1Id)){
                        Intent intent = new Intent(getActivity(),SuitableDetailActivity.class);
                        intent.putExtra("suitable_data",data);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(),RestrictionDetailActivity.class);
                        intent.putExtra("restriction_data",data);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void underCreate() {
        // Loads page 1. isRefresh is still false, so this first response is handled as a load-more
        // page.
        HttpRequest.findProperAndRestrictionTabData(tab1Id,tab2Id,viewIndex,viewSize, R.id.req_code_find_proper_and_restriction_tab_data,this,this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_find_proper_and_restriction_tab_data:
                FindProperAndRestrictionTabDataResponse response = JSON.parseObject(result, FindProperAndRestrictionTabDataResponse.class);
                adapter.refresh(response.getContent().getDataList(),isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failure is treated as a list failure, since this fragment sends only one request
        // code. A failed page 2 returns viewIndex to 1, so the next pull asks for page 2 again.
        if (!isRefresh && viewIndex > 1) {
            viewIndex--;
        }
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // Resets the paging state to the first page. Pull-down is disabled in findView.
        viewIndex = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // canLoadMore is false until the first response arrives. After that it blocks a second
        // request until loadComplete runs. For example, viewIndex goes from 1 to 2 here.
        if (canLoadMore) {
            canLoadMore = false;
            isRefresh = false;
            viewIndex ++;
            HttpRequest.findProperAndRestrictionTabData(tab1Id,tab2Id,viewIndex,viewSize, R.id.req_code_find_proper_and_restriction_tab_data,this,this);
        }
    }


    /**
     * Re-arms load-more and ends the animation that matches the last request type.
     */
    private void loadComplete() {
        canLoadMore = true;
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);

        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
