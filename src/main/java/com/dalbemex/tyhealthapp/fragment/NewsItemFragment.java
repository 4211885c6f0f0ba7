/*
 * Shows one news category as a paged, pull-to-refresh list. On creation it first shows the
 * category's rows cached in the database, then asks for page 1. A pull down restarts from page 1
 * and a pull up fetches the next page, all under request code req_code_get_news_list. Every first
 * page that has rows becomes the new cache. Tapping a row marks it read and opens it in
 * WebActivity; a later NewsLike event that carries the same position updates that row's favorite
 * flag in place.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.News;
import com.dalbemex.base.model.news.GetNewsListContent;
import com.dalbemex.base.response.NewsListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.adapter.NewsListAdp;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯子项目Fragment
 */

public class NewsItemFragment extends BaseLazyFragment implements PullToRefreshLayout.OnPullListener, ResponseListener, AdapterView.OnItemClickListener, NewsListAdp.RefreshNewsListener {
    @ViewInject(id = R.id.noDataView)
    NoDataView noDataView;
    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    /**
     * newsList holds whatever was loaded last: the cached rows at first, then the most recent page
     * from the server.
     */
    private List<News> newsList, ad_list;
    private NewsListAdp listAdp;
    private String cateId;
    /**
     * pageIndex is 1-based and names the page last asked for; pageSize is the number of rows
     * requested per page.
     */
    private int pageIndex, pageSize = 10;
    private boolean isRefresh;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_news_item, container, false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // The adapter is created here, and underCreate uses listAdp straight away, so this method
        // must run before underCreate.
        listAdp = new NewsListAdp(getContext(), this);
        ListView listView = (ListView) refresh_view.getPullableView();
        listView.setAdapter(listAdp);
        refresh_view.setOnPullListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Code NewsLike flips the favorite flag of the news at the event's position, only in the list
     * that holds that news there (the event carries its id as well).
     */
    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.NewsLike:
                // TextUtils.equals handles null, so a row and an event with no news id only match
                // when both ids are null.
                int position = msg.getBundle().getInt("POSITION");
                if (position < listAdp.getCount() && listAdp.getItem(position) != null
                        && TextUtils.equals(listAdp.getItem(position).getNewsId(), msg.getBundle().getString("NEWS_ID"))) {
                    listAdp.getItem(position).setHasFavorite(!listAdp.getItem(position).isHasFavorite());
                    listAdp.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenEventBus(true);
    }

    @Override
    public void underCreate() {
        Bundle bundle = getArguments();
        // The category id from the "arg" argument filters the cache query and is sent with every
        // list request.
        cateId = bundle.getString("arg");
        pageIndex = 1;
        isRefresh = true;
        // 加载数据库中数据
        newsList = DbUtils.findAllByWhere(News.class, "categoryId = ?", cateId);
        // Rows are shown in the reverse of the order the database query returns them.
        Collections.reverse(newsList);
        // The cached rows are shown at once, so the list is not blank while page 1 loads.
        listAdp.refreshKeep(newsList, isRefresh);
        HttpRequest.findNewsList(pageIndex, pageSize, cateId, R.id.req_code_get_news_list, this, this);
    }

    /**
     * Closes whichever pull gesture is running, as isRefresh records, then shows noDataView only
     * when the adapter holds no rows.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (listAdp.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.findNewsList(pageIndex, pageSize, cateId, R.id.req_code_get_news_list, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Example: after page 2 has loaded, a pull up asks for page 3. If that fails, onFailure
        // sets pageIndex back to 2, so the next pull up asks for page 3 again.
        pageIndex++;
        HttpRequest.findNewsList(pageIndex, pageSize, cateId, R.id.req_code_get_news_list, this, this);
    }

    @Override
    public void onSuccess(int reqCode, String result) {
        switch (reqCode) {
            case R.id.req_code_get_news_list:
                NewsListResponse response = JSON.parseObject(result, NewsListResponse.class);
                GetNewsListContent listContent = response.getContent();
                newsList = listContent.getDataList();
                // isRefresh tells the adapter whether this page starts a new list or follows the
                // rows it already holds.
                listAdp.refresh(newsList, isRefresh);
                loadComplete();
                // A non-empty first page replaces the category's whole cache, so the cache holds
                // only the first page.
                if (isRefresh && newsList.size() > 0) {
                    DbUtils.deleteByWhere(News.class, "categoryId = ?", cateId);
                    for (News news : newsList) {
                        news.setCategoryId(cateId);
                        news.save();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, String msg) {
        // A failed refresh leaves pageIndex at 1, so only a failed load-more is rolled back.
        if (!isRefresh) {
            pageIndex--;
        }
        loadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (listAdp.getItem(i) != null) {
            if (!listAdp.getItem(i).isRead()) {
                // The read flag is set only on the adapter's item; no request or database write is
                // made here.
                listAdp.getItem(i).setIsRead(true);
                listAdp.notifyDataSetChanged();
            }
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // The page URL carries the row's news id and the current user's token as sessionID.
            String url = HttpInterfaceRequest.getApiDomain() + "/news/page?reqseq=1&fontColor=black&newsId=" + listAdp.getItem(i).getNewsId() + "&sessionID=" + CWGlobal.instance().getUser().TOKEN;
            intent.putExtra("url", url);
            intent.putExtra("NEWS_BEAN", listAdp.getItem(i));
            // Sent under the same POSITION key that the code-NewsLike handler reads.
            intent.putExtra("POSITION", i);
            startActivity(intent);
        }
    }

    /**
     * Called back by the adapter. It runs the same page-1 reload as a pull down, through
     * refresh_view.
     */
    @Override
    public void refreshNews() {
        onRefresh(refresh_view);
    }

}
