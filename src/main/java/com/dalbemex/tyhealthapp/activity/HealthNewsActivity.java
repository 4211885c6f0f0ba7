/*
 * Builds the health news screen from two sets of data, each shown first from the local database
 * and then refreshed from the server. News categories fill a tab pager through InfoItemVpAdp and
 * TabPageIndicator, and headline news fills an auto-scrolling carousel with a round page
 * indicator. Server replies arrive in onSuccess, keyed by request code 1 for categories and 2 for
 * headlines, and replace the stored copies only when non-empty. underCreate relies on the pager
 * adapter made in setListener, and an EventBus subscription refreshes like state in the carousel.
 */
package com.dalbemex.tyhealthapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.News;
import com.dalbemex.base.model.NewsCategory;
import com.dalbemex.base.response.HeadNewsResponse;
import com.dalbemex.base.response.NewsCategorysResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.InfoItemVpAdp;
import com.dalbemex.tyhealthapp.adapter.NewsAdVpAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.AutoScrollViewPager;
import com.dalbemex.tyhealthapp.view.RoundNavigationIndicator;
import com.dalbemex.tyhealthapp.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

public class HealthNewsActivity extends BaseActivity implements ResponseListener {

    TabPageIndicator indicator;
    ViewPager pager;

    private InfoItemVpAdp adapter;
    /**
     * Category list backing the tab pager; replaced first by the database copy and then by each
     * server reply.
     */
    private List<NewsCategory> titleList = new ArrayList<>();
    @ViewInject(id = R.id.rlHead)
    RelativeLayout rlHead;

    @ViewInject(id = R.id.vp_ad)
    AutoScrollViewPager vp_ad;

    @ViewInject(id = R.id.roundIndicator)
    RoundNavigationIndicator roundIndicator;

    private NewsAdVpAdapter adVpAdapter;
    /**
     * Headline items shown in the carousel; loaded from rows tagged categoryId "headnews" and
     * replaced by non-empty server replies.
     */
    private List<News> ad_list;
    ProgressBar progressbar;

    @Override
    public int setLayout() {
        return R.layout.activity_health_news;
    }

    @Override
    public void findView() {
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        // Uses rlHead and vp_ad, so the @ViewInject fields must already be filled when this runs.
        Resolution.getInstance().setViewHeight(rlHead, 200);

        adVpAdapter = new NewsAdVpAdapter(this);
        vp_ad.setAdapter(adVpAdapter);
        vp_ad.setInterval(5000);
        // Auto scroll starts while the adapter is still empty; items arrive later through refresh
        // in underCreate and onSuccess.
        vp_ad.startAutoScroll();


    }

    @Override
    public void setListener() {
        // The adapter is created with the current, still empty, list; underCreate calls
        // adapter.refresh, so this must run before it.
        adapter = new InfoItemVpAdp(getSupportFragmentManager(), titleList);
        pager.setAdapter(adapter);

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code HeadNewsLike carries a carousel position under "POSITION" and refreshes the like
        // state of that item. Other codes are ignored.
        switch (msg.getMsgCode()) {
            case EventBusCode.HeadNewsLike:
                Bundle bundle = msg.getBundle();
                int position = bundle.getInt("POSITION");
                adVpAdapter.refreshLike(position);
                break;
        }
    }

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        setAppTitle(getString(R.string.health_inquiry));
        // Cached categories from the last stored reply are shown at once; with none cached the
        // progress bar stays until the server answers or fails.
        titleList = DbUtils.findAll(NewsCategory.class);

        if (titleList.size() > 0) {
            adapter.refresh(titleList);
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
            progressbar.setVisibility(View.GONE);
        } else {
            progressbar.setVisibility(View.VISIBLE);
        }

        // Request code 1 routes the reply to the category branch of onSuccess; the activity is
        // both context and listener.
        HttpRequest.findCustmoerNewsCategoryList(1, this, this);

        // Headlines share the News table with other rows and are told apart by the marker
        // categoryId "headnews".
        ad_list = DbUtils.findAllByWhere(News.class, "categoryId = ?", "headnews");
        adVpAdapter.refresh(ad_list);
        setIndicator();
        // Request code 2 routes the reply to the headline branch of onSuccess.
        HttpRequest.findHeadlineNews(5, 2, this, this);
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case 1:
                // 存储分类
                NewsCategorysResponse response = JSON.parseObject(result, NewsCategorysResponse.class);
                // An empty reply replaces the list in memory but leaves the stored categories in
                // place, so the next launch still has a cache.
                titleList = response.getContent();
                if (titleList.size() > 0) {
                    // Old rows are deleted before the new list is saved, so the table holds only
                    // the latest reply.
                    DbUtils.deleteAll(NewsCategory.class);
                    DbUtils.saveByTransaction(titleList);
                }
                // Only fills the pager when nothing came from the cache; if the cache already
                // filled it, the new categories are stored and are read from the database on the
                // next launch.
                if (adapter.getCount() == 0) {
                    adapter.refresh(titleList);
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setViewPager(pager);
                    progressbar.setVisibility(View.GONE);
                }
                break;
            case 2:
                // 存储头条新闻
                HeadNewsResponse headResponse = JSON.parseObject(result, HeadNewsResponse.class);
                ad_list = headResponse.getContent();
                if (ad_list.size() > 0) {
                    // Each item is tagged "headnews" before saving so the query in underCreate
                    // finds it again; an empty reply keeps the cached carousel.
                    DbUtils.deleteByWhere(News.class, "categoryId = ?", "headnews");
                    for (News news : ad_list) {
                        news.setCategoryId("headnews");
                        news.save();
                    }
                    adVpAdapter.refresh(ad_list);
                    // Rebinds the round indicator after the carousel item count changes.
                    setIndicator();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String result) {
        // Hides the progress bar for either request; with no cached categories the pager then
        // stays empty.
        progressbar.setVisibility(View.GONE);

    }

    /**
     * 设置轮播index
     */
    private void setIndicator() {
        // Binds the round indicator to the carousel starting at page 0; called after each carousel
        // refresh.
        roundIndicator.setViewPager(vp_ad, 0);
    }
}
