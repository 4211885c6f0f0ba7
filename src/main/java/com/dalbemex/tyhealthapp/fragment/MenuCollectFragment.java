/*
 * Shows the user's saved recipes as a paged list that grows by pulling up, with a swipe-out delete
 * button on each row. underCreate and both pull callbacks send the same list request code;
 * onSuccess hands that reply's data list to the adapter, while a delete reply removes the row kept
 * in mPosition. viewIndex and isRefresh are shared state: the pull callbacks set them before each
 * request, and onFailure and loadComplete read them to roll the page back and close the matching
 * gesture. Tapping a row opens the recipe detail screen, and the adapter can ask for a reload
 * through refreshMenu.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.CookBookFavListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.adapter.MenuCollectAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

/**
 * 菜谱关注
 *
 */
public class MenuCollectFragment extends BaseFragment implements ResponseListener, PullToRefreshLayout.OnPullListener, MenuCollectAdapter.RefreshMenuListener   {

    /**
     * 1-based page number sent with each list request; load-more raises it and a failed load-more
     * lowers it again.
     */
    private int viewIndex = 1;
    private int viewSize = 10;

    MenuCollectAdapter mAdapter;
    /**
     * True while the pending list request came from a reload and false for load-more.
     */
    private boolean isRefresh;
    /**
     * Row whose delete was last asked for; onSuccess removes this index once the delete reply
     * comes back.
     */
    private int mPosition;

    PullToRefreshLayout refresh_view;
    NoDataView noDataView;
    SwipeMenuListView listView;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
       // Reuses the saved-news layout, so the same view ids are looked up in findView.
       rootView = inflater.inflate(R.layout.fragment_information_collect, container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);
        // Pull-down is turned off here; the other route into onRefresh in this class is
        // refreshMenu.
        refresh_view.setPullDownEnable(false);
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new MenuCollectAdapter(getActivity(), this);
        listView.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(getActivity(), FoodBookDetailActivity.class);
                // Only the recipe's wikiId travels to the detail screen.
                intent.putExtra("wikiId", mAdapter.getItem(i).getWikiId());
                startActivity(intent);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "删除" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set size_ent_list item
                deleteItem.setWidth(Resolution.getInstance().dp2px(65));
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
                // The creator adds a single button, so index 0 is the delete button.
                switch (index) {
                    case 0:
                        // Asks the server to remove this recipe from the saved list under the
                        // delete request code; the row stays on screen until onSuccess sees that
                        // code.
                        HttpRequest.deleteFoodBookFav(mAdapter.getItem(position).getWikiId(), R.id.req_code_delete_food_book_fav, MenuCollectFragment.this, this);
                        mPosition = position;
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void underCreate() {

        // First load asks for page 1 with isRefresh still false, so loadComplete closes the
        // load-more state afterwards.
        HttpRequest.findCookBookFavList(viewIndex, viewSize, R.id.req_code_find_cook_book_fav_list, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_delete_food_book_fav:
                // Removes the row recorded when the delete button was pressed.
                mAdapter.removeItem(mPosition);
                loadComplete();
                break;
            case R.id.req_code_find_cook_book_fav_list:
                CookBookFavListResponse response = JSON.parseObject(result, CookBookFavListResponse.class);
                // isRefresh tells the adapter whether this page came from a reload or from
                // load-more.
                mAdapter.refresh(response.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failed load-more of the list rolls the page back: failing on page 3 leaves
        // viewIndex at 2 and the next pull asks for 3 again. Delete failures and page 1 leave it
        // alone.
        if (code == R.id.req_code_find_cook_book_fav_list && !isRefresh && viewIndex > 1) {
            viewIndex--;
        }
        // Runs on failure as well, so the pull gesture always ends.
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        viewIndex = 1;
        HttpRequest.findCookBookFavList(viewIndex, viewSize, R.id.req_code_find_cook_book_fav_list, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        viewIndex += 1;
        HttpRequest.findCookBookFavList(viewIndex, viewSize, R.id.req_code_find_cook_book_fav_list, this, this);
    }

    private void loadComplete() {
        // Closes whichever gesture started the request, always reporting success, then shows the
        // empty view with the no-saved-data text when the adapter holds no rows.
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText(getString(R.string.not_available_collect_datas));
            noDataView.setVisibility(View.VISIBLE);
        } else
            noDataView.setVisibility(View.GONE);
    }

    @Override
    public void refreshMenu() {
        // Called back by the adapter; restarts at page 1 exactly as a pull-down would.
        onRefresh(refresh_view);
    }
}
