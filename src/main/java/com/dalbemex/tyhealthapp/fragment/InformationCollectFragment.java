/*
 * Shows the user's saved news as a paged list that grows by pulling up, with a swipe-out delete
 * button on each row. underCreate and both pull callbacks send the same list request code;
 * onSuccess turns that reply into News items for the adapter, while a delete reply removes the row
 * kept in mPosition. pageIndex and isRefresh are shared state: the pull callbacks set them before
 * each request, and onFailure and loadComplete read them to roll the page back and close the
 * matching gesture. The adapter can ask for a reload from page 1 through refreshNews.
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
import com.dalbemex.base.model.News;
import com.dalbemex.base.response.KeepNewContent;
import com.dalbemex.base.response.KeepNewsResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.adapter.NewsListAdp;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资讯
 *
 */
public class InformationCollectFragment extends BaseFragment implements ResponseListener, PullToRefreshLayout.OnPullListener, NewsListAdp.RefreshNewsListener {
    /**
     * 1-based page number sent with each list request; load-more raises it and a failed load-more
     * lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    NewsListAdp mAdapter;
    /**
     * True while the pending list request came from a reload and false for load-more; loadComplete
     * and onFailure branch on it.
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
       rootView = inflater.inflate(R.layout.fragment_information_collect, container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);
        // Pull-down is turned off here; the other route into onRefresh in this class is
        // refreshNews.
        refresh_view.setPullDownEnable(false);
        // The list is the pullable child of the refresh layout, so it can only be fetched after
        // refresh_view is found.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new NewsListAdp(getActivity(), this);
        listView.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The page URL carries the news id and the stored user's session token, so a user
                // must be held in CWGlobal before a row is tapped, or getUser().TOKEN throws.
                String url = HttpInterfaceRequest.getApiDomain()+"/news/page?reqseq=1&fontColor=black" + "&newsId=" + mAdapter.getItem(position).getNewsId() + "&sessionID=" + CWGlobal.instance().getUser().TOKEN;
                intent.putExtra("url", url);
                // The item itself and its row position travel along as extras beside the URL.
                intent.putExtra("NEWS_BEAN", mAdapter.getItem(position));
                intent.putExtra("POSITION", position);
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
                        // Asks the server to drop this news from the saved list under the delete
                        // request code; the row stays on screen until onSuccess sees that code.
                        HttpRequest.newsLikeDel(mAdapter.getItem(position).getNewsId(), R.id.req_code_information_collect_del, InformationCollectFragment.this, this);

                        mPosition = position;
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;

            }
        });

    }

    @Override
    public void underCreate() {
        // First load asks for page 1 with isRefresh still false, so loadComplete closes the
        // load-more state afterwards.
        HttpRequest.newsLikeList(pageIndex, pageSize, R.id.req_code_information_collect, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_information_collect:
                KeepNewsResponse response = JSON.parseObject(result, KeepNewsResponse.class);

                // Each entry wraps the real News; the loop unwraps them in order, so a page of 10
                // entries gives 10 News for the adapter.
                List<KeepNewContent> newContents = response.getContent().getDataList();
                List<News> newses = new ArrayList<>();
                for(KeepNewContent content:newContents){
                    newses.add(content.getContent());
                }
                // isRefresh tells the adapter whether this page came from a reload or from
                // load-more.
                mAdapter.refresh(newses, isRefresh);

                loadComplete();
                break;
            case R.id.req_code_information_collect_del:
                mAdapter.removeItem(mPosition);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failed load-more of the list rolls the page back, so the next pull asks for the
        // same page again: failing on page 3 leaves pageIndex at 2 and the next load-more asks for
        // 3. Delete failures and page 1 leave it alone.
        if (code == R.id.req_code_information_collect && !isRefresh && pageIndex > 1) {
            pageIndex -= 1;
        }
        // Runs on failure as well, so the pull gesture always ends.
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.newsLikeList(pageIndex, pageSize, R.id.req_code_information_collect, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        pageIndex += 1;
        HttpRequest.newsLikeList(pageIndex, pageSize, R.id.req_code_information_collect, this, this);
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
    public void refreshNews() {
        // Called back by the adapter; restarts at page 1 exactly as a pull-down would.
        onRefresh(refresh_view);
    }
}
