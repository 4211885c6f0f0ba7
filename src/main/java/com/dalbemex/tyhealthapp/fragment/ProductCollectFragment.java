/*
 * Lists the user's collected shop products page by page, with swipe menus, a tap that opens
 * product details and an uncollect action that removes items right away. underCreate requests page
 * 1. onLoadMore and onRefresh request further pages or restart at page 1 through
 * HttpRequest.findFav. Both results come back to onSuccess or onFailure, and both end in
 * loadComplete, which stops the pull animation and shows the empty view when nothing is listed.
 * viewIndex and isRefresh are the shared paging state, and they must be set before each request is
 * sent.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.FindFavResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.adapter.HealthShoppingAdapter;
import com.dalbemex.tyhealthapp.adapter.ProductCollectAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

public class ProductCollectFragment extends BaseFragment implements ResponseListener, PullToRefreshLayout.OnPullListener, ProductCollectAdapter.RefreshMenuListener {
    PullToRefreshLayout refresh_view;
    SwipeMenuListView listView;
    HealthShoppingAdapter mAdapter;
    NoDataView noDataView;
    /**
     * Written when the swipe menu's first item is tapped. Nothing else here reads it.
     */
    private int mPosition;
    private boolean isRefresh;
    /**
     * One-based page number, with ten items per page.
     */
    private int viewIndex = 1;
    private int viewSize = 10;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_information_collect,
                container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);
        // Pull-down is turned off, so a reload to page 1 comes through refreshMenu.
        refresh_view.setPullDownEnable(false);
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new HealthShoppingAdapter(getActivity(), true);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                // The adapter's item at the tapped position is passed as the "infos" extra.
                intent.putExtra("infos", mAdapter.getItem(i));
                startActivity(intent);
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // Adds a single red delete action, 65dp wide, with a white title.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Resolution.getInstance().dp2px(65f));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        Log.e("lw", "取消收藏: ");
                        mPosition = position;
                        break;
                }
                // Returns false for every index, and index 0 only records the position.
                return false;
            }
        });

        mAdapter.setOnCollectListener(new HealthShoppingAdapter.OnCollectListener() {
            @Override
            public void onCollect(int position, boolean isCollect) {
                // Runs only when the item is currently collected. It sends the uncollect request
                // with !isCollect (false) and drops the row from the list at once, without waiting
                // for the server. onSuccess handles only the list request code, so the delete
                // response changes nothing further.
                if (isCollect) {
                    ToastUtils.getInstance().newNormalToast(getActivity(), "取消收藏");
                    HttpRequest.shopFav(mAdapter.getItem(position).getProductId(), !isCollect,
                            ProductCollectFragment.this, R.id.req_code_delete_food_book_fav, this);
                    mAdapter.getList().remove(position);
                    mAdapter.refresh(mAdapter.getList(), true);
                    if (mAdapter == null
                            || mAdapter.getList().size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void underCreate() {
        // The first load runs with isRefresh still false, so its result goes through the load-more
        // path in onSuccess and loadComplete.
        HttpRequest.findFav(
                viewIndex,
                viewSize,
                R.id.req_code_find_cook_book_fav_list,
                this,
                this
        );
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_find_cook_book_fav_list:
                LogUtils.d("product Collect", result);
                FindFavResponse response = JSON.parseObject(result, FindFavResponse.class);
                // isRefresh is passed on so the adapter knows whether this page came from a
                // refresh or a load-more.
                mAdapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Undoes the page step from a failed load-more, so the next attempt asks for the same page
        // again. Example: loading page 3 fails, viewIndex goes back to 2, and the next load-more
        // requests page 3 again. A failed refresh is already at page 1.
        if (code == R.id.req_code_find_cook_book_fav_list && !isRefresh && viewIndex > 1) {
            viewIndex--;
        }
        loadComplete();
    }

    @Override

    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Both fields are set before the request, because the response handlers read them to
        // decide how to merge the page and which animation to finish.
        isRefresh = true;
        viewIndex = 1;
        HttpRequest.findFav(
                viewIndex,
                viewSize,
                R.id.req_code_find_cook_book_fav_list,
                this,
                this
        );
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Increments first, so that a failure can roll the page back in onFailure.
        viewIndex++;
        HttpRequest.findFav(
                viewIndex,
                viewSize,
                R.id.req_code_find_cook_book_fav_list,
                this,
                this
        );
    }

    /**
     * Ends whichever pull gesture matches the current isRefresh. It then shows the empty view with
     * the no-collection text when the adapter has no items.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText(getString(R.string.not_available_collect_datas));
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshMenu() {
        onRefresh(refresh_view);
    }
}
