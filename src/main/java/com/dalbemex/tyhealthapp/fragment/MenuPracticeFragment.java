/*
 * Shows a paged list of cookbook entries for one wikiId inside a pull-to-refresh layout. The
 * wikiId travels through the arguments bundle into underCreate, which requests page 1. Each reply
 * lands in onSuccess, which hands the page to the adapter, stops the loading indicator and updates
 * the no-data view. Pulling up raises viewIndex and requests the next page with the same request
 * code. isRefresh, shared by onSuccess and loadComplete, records which gesture started the load,
 * and tapping an entry opens its detail screen.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.FindHealthFoodCookBookPageResponse;
import com.dalbemex.base.model.healthFood.HealthFoodCookBook;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.adapter.MenuPracticeAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

/**
 * 菜谱做法
 */
public class MenuPracticeFragment extends BaseFragment implements ResponseListener, PullToRefreshLayout.OnPullListener {

    private MenuPracticeAdapter mAdapter;
    private String wikiId;
    private ListView lvMenuPractice;
    private PullToRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with each request; onRefresh resets it to 1 and each load-more
     * raises it by one.
     */
    private int viewIndex = 1;
    /**
     * Page size sent with every request, fixed at 10.
     */
    private int viewSize = 10;
    /**
     * Starts false, so the first page loaded by underCreate is treated as a load-more in both
     * adapter.refresh and loadComplete; onRefresh sets it true and onLoadMore sets it false.
     */
    private boolean isRefresh;
    private NoDataView noDataView;

    /**
     * The no-argument constructor lets the framework re-create the fragment, and the arguments
     * bundle set by the other constructor is restored along with it.
     */
    public MenuPracticeFragment() {
    }

    /**
     * Stores wikiId in the arguments bundle rather than in a field, because underCreate reads it
     * from there.
     */
    public MenuPracticeFragment(String wikiId) {
        Bundle bundle = new Bundle();
        bundle.putString("wikiId", wikiId);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_menu_practice, container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Turns off pull-down on the layout, so paging is driven through onLoadMore.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setOnPullListener(this);
        // The list is the layout's pullable child, so the layout must hold a ListView there or
        // this cast fails.
        lvMenuPractice = (ListView) refreshLayout.getPullableView();
        mAdapter = new MenuPracticeAdapter(getActivity());
        lvMenuPractice.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        lvMenuPractice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped entry's own wikiId, not the wikiId this
                // fragment was created with.
                HealthFoodCookBook food = (HealthFoodCookBook) mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), FoodBookDetailActivity.class);
                intent.putExtra("wikiId", food.getWikiId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // Requires arguments set by the one-argument constructor; otherwise getArguments() returns
        // null and this line throws.
        wikiId = getArguments().getString("wikiId");
        // The request code is what onSuccess switches on; with viewIndex 1 and viewSize 10 this
        // asks for the first page of 10.
        HttpRequest.findHealthFoodCookBookPage(wikiId,viewIndex,viewSize, R.id.req_code_find_health_food_cookbook_page,this,this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_find_health_food_cookbook_page://获取菜谱做法列表
                FindHealthFoodCookBookPageResponse response = JSON.parseObject(result, FindHealthFoodCookBookPageResponse.class);
                // isRefresh goes to the adapter along with the page and decides how the adapter
                // takes it, and loadComplete then reads the same flag.
                mAdapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                // The no-data view is visible only while the list holds no entries.
                if(mAdapter.getCount() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure only the indicator stops; viewIndex keeps the value onLoadMore gave it and
        // the list is unchanged.
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only resets the paging state; no request is sent from here.
        isRefresh = true;
        viewIndex = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: after the first page viewIndex goes from 1 to 2, so the request asks for page 2
        // of size 10.
        viewIndex = viewIndex + 1;
        isRefresh = false;
        HttpRequest.findHealthFoodCookBookPage(wikiId,viewIndex,viewSize, R.id.req_code_find_health_food_cookbook_page,this,this);
    }

    /**
     * Stops whichever indicator matches the current mode and reports SUCCEED in both branches,
     * including when onFailure calls it.
     */
    private void loadComplete() {
        if (isRefresh) {
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
