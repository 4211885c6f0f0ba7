/*
 * Shows paged search results for the term received from FoodSearchActivity and opens a detail
 * screen for a tapped row. underCreate requests page 1, pull-down refresh repeats page 1 and
 * pull-up requests the next page, all through one request code handled in onSuccess and onFailure.
 * viewIndex and isRefresh are set before each request and read when its response comes back, so
 * they describe the last request sent. After each response the pull layout is closed and, if any
 * rows are shown, the term joins the shared search history.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.FindWikiBasePage;
import com.dalbemex.base.model.healthFood.FindWikiBasePageResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FoodSearchResultAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.Arrays;
import java.util.List;

public class FoodSearchResultActivity extends BaseActivity implements ResponseListener, PullToRefreshLayout.OnPullListener {

    private PullToRefreshLayout refresh_view;
    private NoDataView noDataView;
    private ListView listView;
    private FoodSearchResultAdapter mAdapter;
    /**
     * One-based page number sent with each request; onLoadMore advances it and onRefresh resets it
     * to 1.
     */
    private int viewIndex=1;
    /**
     * Number of rows requested per page.
     */
    private int viewSize=10;
    /**
     * Distinguishes a pull-down refresh from a page load; it starts false, so the first request
     * made in underCreate completes through the load-more path.
     */
    private boolean isRefresh;
    private String filter;

    @Override
    public int setLayout() {
        return R.layout.activity_food_search_result;
    }

    @Override
    public void findView() {
        refresh_view=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        // The list is the pull layout's own pullable child, so the pull gestures drive its paging.
        listView=(ListView)refresh_view.getPullableView();
        mAdapter=new FoodSearchResultAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        refresh_view.setOnPullListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               FindWikiBasePage content=(FindWikiBasePage)mAdapter.getItem(position);
                // Entries typed "WikiHealthFood" open the ingredient detail with name, image and
                // id, the name being sent as both wikiName and nickName; all other types open the
                // recipe detail with only the id.
                if ("WikiHealthFood".equals(content.getWikiTypeId())){
                    Intent intent = new Intent(FoodSearchResultActivity.this, IngredientsDetailActivity.class);
                    intent.putExtra("wikiName", content.getWikiName());
                    intent.putExtra("nickName", content.getWikiName());
                    intent.putExtra("image", content.getImageUrl());
                    intent.putExtra("wikiId", content.getWikiId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(FoodSearchResultActivity.this, FoodBookDetailActivity.class);
                    intent.putExtra("wikiId", content.getWikiId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void underCreate() {

        setAppTitle(getString(R.string.search_result));
        // Term passed as "filter" by FoodSearchActivity, reused unchanged for every page request.
        filter=getIntent().getStringExtra("filter");
        HttpRequest.findWikiBasePage(filter,viewIndex,viewSize,R.id.req_code_find_wiki_base_page,this,this);

    }

    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode) {
            case R.id.req_code_find_wiki_base_page:
                FindWikiBasePageResponse findWikiBasePageResponse=JSON.parseObject(response, FindWikiBasePageResponse.class);
                // isRefresh is passed along so the adapter can tell a refreshed first page from a
                // following page.
                mAdapter.refresh(findWikiBasePageResponse.getContent().getDataList(),isRefresh);
                loadComplete();
                // Depends on the rows the adapter holds, so an empty load-more page keeps the
                // rows already shown.
                if (mAdapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String response) {
        switch (requestCode){
            case R.id.req_code_find_wiki_base_page:
                // Rolls back the page advance of a failed load-more so the next pull-up asks for
                // the same page: with page 2 shown, pull-up requests 3, and a failure returns the
                // index to 2.
                if (!isRefresh) {
                    viewIndex--;
                }
                loadComplete();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        viewIndex=1;
        isRefresh=true;
        HttpRequest.findWikiBasePage(filter,viewIndex,viewSize,R.id.req_code_find_wiki_base_page,this,this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The index is advanced before the request is sent; onFailure undoes it if the page does
        // not arrive.
        viewIndex++;
        isRefresh=false;
        HttpRequest.findWikiBasePage(filter,viewIndex,viewSize,R.id.req_code_find_wiki_base_page,this,this);
    }
    /**
     * Ends the pull animation that matches the request kind, then records the term in history only
     * when the adapter holds rows, so a search that returns nothing is not stored.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (mAdapter.getCount()>0){
            storeSearchDatas(filter);
        }
    }
    /**
     * Same append-unless-present logic as FoodSearchActivity on the shared key: "a,b" plus "c"
     * gives "a,b,c", while "a,b" plus "b" stays "a,b".
     */
    private void storeSearchDatas(String filter) {
        String serches = SharedPreUtil.getInstance().getData(FoodSearchActivity.FOODHISTORYSEARCH);
        if (!TextUtils.isEmpty(serches)){
            String[] datas=serches.split(",");
            List<String> list = Arrays.asList(datas);
            if (!list.contains(filter)) {
                serches = serches + ","+ filter;
            }
        }else {
            serches = filter;
        }

        SharedPreUtil.getInstance().putData(FoodSearchActivity.FOODHISTORYSEARCH, serches);
    }
}
