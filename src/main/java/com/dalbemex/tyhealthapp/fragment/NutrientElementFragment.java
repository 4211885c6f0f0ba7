/*
 * Shows foods rich in one nutrient element as a paged grid. The element's name, id, wiki type id
 * and description travel in the fragment arguments. underCreate reads them, fills the two intro
 * texts and asks for page 1, with 16 foods per page. Pull down is turned off, so further pages
 * come only from pulling up. Tapping a food opens its detail screen with its wiki name, nick name,
 * image and wiki id.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.NutrientElementFood;
import com.dalbemex.base.model.healthFood.NutrientElementFoodResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthfood.IngredientsDetailActivity;
import com.dalbemex.tyhealthapp.adapter.NutrientElementAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableGridView;

import java.util.List;

/**
 * 营养元素、微量元素的二级页面
 */

public class NutrientElementFragment extends BaseFragment implements ResponseListener, PullToRefreshLayout.OnPullListener {
    private String elementName;
    private String nutrientElementId;
    private String wikiTypeId;
    private String description;
    private NoDataView noDataView;
    private TextView tvIntroduce, tvIntroduceDesc;
    private PullToRefreshLayout refresh_view;
    private PullableGridView content_view;

    NutrientElementAdapter mAdapter;
    List<NutrientElementFood> list;
    /**
     * viewIndex is the 1-based page last asked for; viewSize is the number of foods per page.
     */
    private int viewIndex = 1;
    private int viewSize = 16;
    /**
     * Starts false and only onRefresh sets it true. So the first page from underCreate reaches the
     * adapter with false, and loadComplete finishes it through loadmoreFinish.
     */
    private boolean isRefresh;


    /**
     * The framework uses the empty constructor when it recreates the fragment; the values then
     * come back from the saved arguments.
     */
    public NutrientElementFragment() {
    }

    /**
     * Stores the four values as arguments rather than fields, so underCreate reads them the same
     * way whether the fragment was built here or recreated.
     */
    public NutrientElementFragment(String name, String nutrientElementId, String wikiTypeId, String description) {
        Bundle bundle = new Bundle();
        bundle.putString("elementName", name);
        bundle.putString("nutrientElementId", nutrientElementId);
        bundle.putString("wikiTypeId", wikiTypeId);
        bundle.putString("description", description);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_nutrient_element, container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        tvIntroduce = (TextView) rootView.findViewById(R.id.tvIntroduce);
        tvIntroduceDesc = (TextView) rootView.findViewById(R.id.tvIntroduceDesc);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        // The grid is the refresh layout's pullable child, so it can only be looked up after
        // refresh_view.
        content_view = (PullableGridView) refresh_view.getPullableView();

        mAdapter = new NutrientElementAdapter(getActivity());
        content_view.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        // Only pulling up is enabled on this screen.
        refresh_view.setPullDownEnable(false);
        refresh_view.setOnPullListener(this);
        content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NutrientElementFood food = (NutrientElementFood) mAdapter.getItem(i);
                if (food != null) {
                    Intent intent = new Intent(getActivity(), IngredientsDetailActivity.class);
                    intent.putExtra("wikiName", food.getWikiName());
                    intent.putExtra("nickName", food.getNickName());
                    intent.putExtra("image", food.getImage());
                    intent.putExtra("wikiId", food.getWikiId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        elementName = getArguments().getString("elementName");
        nutrientElementId = getArguments().getString("nutrientElementId");
        wikiTypeId = getArguments().getString("wikiTypeId");
        description = getArguments().getString("description");
        // Example: with elementName "X" and description "Y", tvIntroduce shows X, then the
        // content_hight_of string, then Y, with no spaces added between them.
        tvIntroduce.setText(elementName + getString(R.string.content_hight_of) + description);
        tvIntroduceDesc.setText(String.format(getString(R.string.nutrient_element_content_introduce), elementName));
        HttpRequest.nutrientElementFood(nutrientElementId, wikiTypeId, viewIndex, viewSize, R.id.req_code_nutrient_element_food, this, this);

    }

    @Override
    public void onSuccess(int reqCode, String result) {
        switch (reqCode) {
            case R.id.req_code_nutrient_element_food:
                NutrientElementFoodResponse response = JSON.parseObject(result, NutrientElementFoodResponse.class);
                list = response.getContent().getDataList();
                // isRefresh tells the adapter whether to start a new list or follow the foods it
                // already holds.
                mAdapter.refresh(list, isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, String msg) {
        // The page that failed is asked for again by the next pull up.
        viewIndex--;
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // Resets paging to page 1 for the next request; no request is sent here.
        viewIndex = 1;

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Example: after page 1, a pull up asks for page 2 with 16 foods.
        viewIndex++;
        HttpRequest.nutrientElementFood(nutrientElementId, wikiTypeId, viewIndex, viewSize, R.id.req_code_nutrient_element_food, this, this);
    }

    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // Only shows noDataView when the grid is empty after a result; this method does not hide
        // it again.
        if (mAdapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
