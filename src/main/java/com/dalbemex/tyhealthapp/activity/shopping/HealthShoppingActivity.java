/*
 * Shows a paged, pull-to-refresh product list for the category passed in the intent, plus a badge
 * with the shopping-cart count. underCreate starts the cart-count request and the first page
 * request, and both answer through onSuccess or onFailure, told apart by request code. Every list
 * request (first load, pull refresh, load more and the updateShopList event) sets isRefresh and
 * viewIndex first. onSuccess, onFailure and loadComplete read those two fields to pick the finish
 * call and page handling. EventBus messages either reload the list from page 1 or refetch the cart
 * count.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FindTyHealthProductListResponse;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HealthShoppingAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.shopcart.ShopCartActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康商城
 *
 */
public class HealthShoppingActivity extends BaseActivity implements ResponseListener, PullToRefreshLayout.OnPullListener {

    /**
     * Cart icon in the title bar, made visible in findView; tapping it opens the cart only after a
     * login check passes.
     */
    private ImageView imgRight;

    private ListView lvGoods;
    private HealthShoppingAdapter mAdapter;
    /**
     * 类别id
     */
    private String categoryIds;
    /**
     * Holds only the most recent page returned, not the whole list shown by the adapter.
     */
    private List<ProductBean> dataList;
    /**
     * 购物车数量
     */
    private TextView caredOnNum;
    private PullToRefreshLayout refresh_view;
    private NoDataView noDataView;
    /**
     * One-based page number sent with each list request; reset to 1 by refresh and the
     * updateShopList event, raised by load more, and lowered again when a load-more request fails.
     */
    private int viewIndex = 1;
    private int viewSize = 10;
    /**
     * True while the pending list request is a refresh (first load, pull-down or event), false
     * while it is a load more; it is read when the response arrives, not when it is sent.
     */
    private boolean isRefresh;  //开始是否刷新

    @Override
    public int setLayout() {
        return R.layout.activity_health_shopping;
    }

    @Override
    public void findView() {

        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        noDataView = (NoDataView) findViewById(R.id.noDataView);

        imgRight = (ImageView) findViewById(R.id.imgRight);
        caredOnNum = (TextView) findViewById(R.id.caredOnNum);

        // The list is the view wrapped by the pull layout, so refresh_view must be found before
        // this line.
        lvGoods = (ListView) refresh_view.getPullableView();

        imgRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        refresh_view.setOnPullListener(this);
        //购物车
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = MyUtils.getInstance().checkIsLogin(HealthShoppingActivity.this, true);
                if (isLogin) {
                    startActivity(new Intent(HealthShoppingActivity.this, ShopCartActivity.class));
                }
            }
        });
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HealthShoppingActivity.this, ShopDetailActivity.class);
                // Position indexes into the adapter, and the tapped product goes to the detail
                // screen under the "infos" key.
                intent.putExtra("infos", mAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // The cart badge request runs alongside the list request; onSuccess tells them apart by
        // request code.
        HttpRequest.findShoppingCartsProductCount(this, R.id.req_code_cart_number, this);
        setOpenEventBus(true);

        setAppTitle("健康商城");
        // The first load counts as a refresh, so loadComplete ends it with refreshFinish.
        isRefresh=true;

        mAdapter = new HealthShoppingAdapter(this,false);
        lvGoods.setAdapter(mAdapter);

        //获取类别id
        categoryIds = getIntent().getStringExtra("categoryIds");
        // categoryIds is passed as read from the intent, null if the extra is absent.
        HttpRequest.findTyHealthProductList(categoryIds, false, viewIndex, viewSize, R.id.req_code_first, this, this);
        showWaitDialog();

    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // First load, refresh, load-more and event updateShopList all use this code, so the
            // isRefresh value at response time decides how the page is handed to the adapter.
            case R.id.req_code_first:
                cancelWaitDialog();
                FindTyHealthProductListResponse response = JSON.parseObject(result, FindTyHealthProductListResponse.class);
                mAdapter.refresh(response.getContent().getDataList(),isRefresh);
                dataList = response.getContent().getDataList();
                loadComplete();
                break;

            case R.id.req_code_cart_number://购物车数量
                Log.e("lw", "购物车商品数量: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "content" is missing or not a number, which hides the
                    // badge in the else branch.
                    int shopCarCount = object.optInt("content");
                    if (shopCarCount > 0) {
                        caredOnNum.setVisibility(View.VISIBLE);
                        caredOnNum.setText(String.valueOf(shopCarCount));
                    } else {
                        caredOnNum.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Only a failed load more undoes its increment: with viewIndex 3 after a load more, a
        // failure sets it back to 2, so the next load more asks for page 3 again.
        if (code == R.id.req_code_first && !isRefresh) {
            viewIndex--;
        }
        loadComplete();
    }

    /**
     * Ends whichever pull animation matches the request mode, then shows the empty view only when
     * the adapter holds no items at all.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (mAdapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh=true;
        viewIndex = 1;
        HttpRequest.findTyHealthProductList(categoryIds,false, viewIndex, viewSize, R.id.req_code_first, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh=false;
        // Incremented before the request, so the request asks for the next page; onFailure
        // reverses this.
        viewIndex++;
        HttpRequest.findTyHealthProductList(categoryIds,false ,viewIndex, viewSize, R.id.req_code_first, this, this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Reloads the list from page 1 as a refresh.
            case EventBusCode.updateShopList:
                //重新加载商品列表
                isRefresh=true;
                viewIndex = 1;
                HttpRequest.findTyHealthProductList(categoryIds,false, viewIndex, viewSize, R.id.req_code_first, this, this);
                break;
            case EventBusCode.updateShopCarNumber:
                //购物车商品数量更新
                HttpRequest.findShoppingCartsProductCount(this, R.id.req_code_cart_number, this);
                break;

        }
    }
}
