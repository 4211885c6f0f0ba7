/*
 * Shows one category of health wiki items in a paged grid: recipes when type is
 * "WikiHealthCookbook", otherwise foods. Page 1 loads in underCreate and again on each
 * updateCollectFood event. Further pages load on pull-up, with canLoadMore blocking overlapping
 * requests until loadComplete runs. Tapping a cell opens the matching detail screen with the
 * item's id.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.healthFood.FoodBookPageQuery;
import com.dalbemex.base.model.healthFood.FoodBookPageQueryResponse;
import com.dalbemex.base.model.healthFood.HealthFoodPageQuery;
import com.dalbemex.base.model.healthFood.HealthFoodPageQueryResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.IngredientsDetailActivity;
import com.dalbemex.tyhealthapp.adapter.IngredientsAdapter;
import com.dalbemex.tyhealthapp.adapter.MenuAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableGridView;

import org.greenrobot.eventbus.Subscribe;

public class DishAndIngredientsFragment extends BaseFragment implements ResponseListener, PullToRefreshLayout.OnPullListener {

    private PullableGridView gridView;
    private PullToRefreshLayout refresh_view;

    private IngredientsAdapter mIngredientsAdapter;
    private MenuAdapter mMenuAdapter;

    /**
     * Starts false, so pull-up does nothing until the first page has answered. It is cleared while
     * a load-more request is in flight.
     */
    private boolean canLoadMore;

    /**
     * One-based page number sent with each request; every page asks for viewSize (24) items.
     */
    private int viewIndex = 1;
    private int viewSize = 24;
    /**
     * Only ever false in this class. Every result is therefore passed to the adapter with false,
     * and loadComplete ends the load-more footer.
     */
    private boolean isRefresh = false;
    private String wikiTypeId;
    private String type;

    public DishAndIngredientsFragment() {
    }

    /**
     * The values travel through the arguments Bundle rather than fields, and are read in
     * underCreate.
     */
    public DishAndIngredientsFragment(String wikiTypeId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("wikiTypeId", wikiTypeId);
        bundle.putString("type", type);
        setArguments(bundle);
    }

    /**
     * 收到刷新事件时重新加载列表
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Event code updateCollectFood rebuilds the adapter and requests again from the first
            // page.
            case EventBusCode.updateCollectFood:
                Log.e("ssssdssds", "收到刷新信息");
                Lodingview();
                break;

            default:
                break;
        }

    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_dishes_infredients, container, false);
    }

    @Override
    public void findView() {
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        gridView = (PullableGridView) refresh_view.getPullableView();
    }


    @Override
    public void setListener() {
        refresh_view.setPullDownEnable(false);
        refresh_view.setOnPullListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int positon, long l) {
                // The click branch depends on type. A type other than the two names handled here
                // gets the food grid but ignores clicks.
                if ("WikiHealthCookbook".equals(type)) {
                    FoodBookPageQuery mFodFood = (FoodBookPageQuery) mMenuAdapter.getItem(positon);
                    Intent FoodintentFood = new Intent(getActivity(),
                            FoodBookDetailActivity.class);
                    FoodintentFood.putExtra("wikiId", mFodFood.getWikiId());
                    startActivity(FoodintentFood);
                } else if ("WikiHealthFood".equals(type)) {
                    HealthFoodPageQuery mHealthFood = (HealthFoodPageQuery) mIngredientsAdapter.getItem(positon);
                    Intent intentFood = new Intent(getActivity(),
                            IngredientsDetailActivity.class);
                    intentFood.putExtra("wikiName", mHealthFood.getFoodName());
                    // The food name is sent under both "wikiName" and "nickName".
                    intentFood.putExtra("nickName", mHealthFood.getFoodName());
                    intentFood.putExtra("image", mHealthFood.getFoodImgUrl());
                    intentFood.putExtra("wikiId", mHealthFood.getWikiId());

                    startActivity(intentFood);
                }

            }
        });
    }

    @Override
    public void underCreate() {
        wikiTypeId = getArguments().getString("wikiTypeId");
        type = getArguments().getString("type");
        // Event delivery is enabled before the first load, so an updateCollectFood event can
        // reload the grid from then on.
        setOpenEventBus(true);
        Lodingview();
    }

    /**
     * Each call creates a fresh adapter, so items shown before are dropped, and loads it from the
     * first page.
     */
    private void Lodingview() {
        viewIndex = 1;
        // Recipes use 3 columns on white with 10dp and 15dp spacing. Foods use 4 columns with 1px
        // gaps over a black background.
        if ("WikiHealthCookbook".equals(type)) {
            mMenuAdapter = new MenuAdapter(getActivity());
            gridView.setNumColumns(3);
            gridView.setBackgroundColor(Color.WHITE);
            gridView.setHorizontalSpacing(Resolution.getInstance().dp2px(10));
            gridView.setVerticalSpacing(Resolution.getInstance().dp2px(15));
            gridView.setAdapter(mMenuAdapter);
            //请求tab食谱数据列表
            HttpRequest.foodBookPageQuery(wikiTypeId, viewIndex, viewSize, R.id.req_code_food_book_page_query, this, this);
        } else {
            mIngredientsAdapter = new IngredientsAdapter(getActivity());
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            gridView.setAdapter(mIngredientsAdapter);
            HttpRequest.healthFoodPageQuery(wikiTypeId, viewIndex, viewSize, R.id.req_code_health_food_page_query, this, this);
        }
    }


    @Override
    public void onSuccess(int code, String result) {
        // Each reply goes to the adapter matching its request id. loadComplete then re-enables
        // paging.
        switch (code) {
            case R.id.req_code_food_book_page_query:
                FoodBookPageQueryResponse mFootBookResponse = JSON.parseObject(result, FoodBookPageQueryResponse.class);
                mMenuAdapter.refresh(mFootBookResponse.getContent().getDataList(), isRefresh);
                loadComplete();
                break;

            case R.id.req_code_health_food_page_query:
                HealthFoodPageQueryResponse mResponse = JSON.parseObject(result, HealthFoodPageQueryResponse.class);
                mIngredientsAdapter.refresh(mResponse.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure still re-enables load-more and ends the footer animation, and viewIndex goes
        // back, so the next pull up asks for the failed page again.
        viewIndex--;
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // For example, after page 1 answers, pull-up sets viewIndex to 2 and blocks further
        // pull-ups until that request succeeds or fails.
        if (canLoadMore) {
            canLoadMore = false;
            isRefresh = false;
            viewIndex++;
            if ("WikiHealthCookbook".equals(type)) {
                HttpRequest.foodBookPageQuery(wikiTypeId, viewIndex, viewSize, R.id.req_code_food_book_page_query, this, this);
            } else {
                HttpRequest.healthFoodPageQuery(wikiTypeId, viewIndex, viewSize, R.id.req_code_health_food_page_query, this, this);
            }

        }
    }

    /**
     * Called after both success and failure, so paging is always unblocked once a request returns.
     */
    private void loadComplete() {
        canLoadMore = true;
        if (isRefresh)
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        else
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends any header refresh animation when the fragment leaves the foreground.
        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
