/*
 * Shows the user's favourites as three tabbed fragments (information, menu, product) in a
 * ViewPager, with an edit mode for selecting and removing liked news. The pull callbacks request
 * pages of liked news through HttpRequest, and onSuccess merges each page into loadedNewses,
 * replacing it on refresh and appending on load more. In edit mode, select-all copies loadedNewses
 * into newses, and the cancel button sends one delete request per selected item. The flags isEdit,
 * isOpenDetails and isSelectAll are shared by the click handlers, and initState puts them back to
 * their browsing values.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.News;
import com.dalbemex.base.response.KeepNewContent;
import com.dalbemex.base.response.KeepNewsResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.InformationCollectFragment;
import com.dalbemex.tyhealthapp.fragment.MenuCollectFragment;
import com.dalbemex.tyhealthapp.fragment.ProductCollectFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏
 */
public class CollectActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener,
        ResponseListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    /*页码*/
    private int pageIndex;
    /*分页条数*/
    private int pageSize = 10;
    /*true 为刷新模式，false为加载更多*/
    private boolean isRefresh;
    /*是否跳到详情*/
    private boolean isOpenDetails=true;
    /*在要删除的元素下标*/
    List<Integer> deletedList=new ArrayList<>();
    /*要删除的新闻*/
    List<News> newses=new ArrayList<>();
    /*已加载的收藏新闻*/
    List<News> loadedNewses=new ArrayList<>();
    /*编辑*/
    boolean isEdit=true;
    /*全选*/
    boolean isSelectAll=true;
    /**
     * Its label also shows the state: edit text while browsing, complete or cancel while editing.
     */
    TextView titleRight;
    LinearLayout layoutCancelFavourite;
    ImageView ivSelectAll;
    TextView tvCancelFavourite;

    /**
     * Entry order must match the fragment order in initFragments, since the adapter pairs titles
     * with fragments by index.
     */
    private String[] childTitle;
    private List<Fragment> mFragmets = new ArrayList<Fragment>();//需要显示的Fragment的集合
    private ViewPager viewpager;
    TabLayout tabs;
    MyTitleAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_collect;
    }

    @Override
    public void findView() {
        titleRight = (TextView) findViewById(R.id.titleRight);
        layoutCancelFavourite = (LinearLayout) findViewById(R.id.layoutCancelFavourite);
        ivSelectAll = (ImageView) findViewById(R.id.ivSelectAll);
        tvCancelFavourite = (TextView) findViewById(R.id.tvCancelFavourite);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void setListener() {
        titleRight.setText(getString(R.string.compile));
        titleRight.setOnClickListener(this);
        ivSelectAll.setOnClickListener(this);
        tvCancelFavourite.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg.getMsgCode() == EventBusCode.NewsLike) {
            msg.getBundle().getInt("POSITION");
        }
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Titles are built before initViewPager because the adapter takes this array, and the tabs
        // are bound last because setupWithViewPager reads titles from the adapter that
        // initViewPager installs.
        childTitle= new String[]{getString(R.string.information_collect),getString(R.string.menu_collect),getString(R.string.product_collect)};
        setAppTitle(getString(R.string.collect));
        pageIndex = 1;
        initFragments();
        initViewPager();
        tabs.setupWithViewPager(viewpager);
    }

    protected void initViewPager(){
        mAdapter = new MyTitleAdapter(getSupportFragmentManager(), childTitle, mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }
    private void initFragments() {
        // Clearing first keeps a repeated call from adding a second set of three tabs.
        mFragmets.clear();
        InformationCollectFragment informationCollectFragment=new InformationCollectFragment();
        mFragmets.add(informationCollectFragment);
        mFragmets.add(new MenuCollectFragment());
        mFragmets.add(new ProductCollectFragment());
    }

    private void loadComplete() {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // isEdit false means edit mode is on; a refresh leaves it and drops the current selection
        // because the loaded list is about to be replaced.
        if(!isEdit){
            initState();
            isEdit=!isEdit;
        }
        isRefresh = true;
        // Refresh always restarts at page 1, while load more advances from the current page, for
        // example from 1 to 2, fetching pageSize (10) items per page.
        pageIndex = 1;
        // The list request passes -1 as its code, which is the value onSuccess treats as a list
        // page.
        HttpRequest.newsLikeList(pageIndex, pageSize, -1, CollectActivity.this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(!isEdit){
            initState();
            isEdit=!isEdit;
        }
        isRefresh = false;
        pageIndex++;
        HttpRequest.newsLikeList(pageIndex, pageSize, -1, CollectActivity.this, this);
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public void onSuccess(int code, String result) {
        if (code == -1) {
            KeepNewsResponse response = JSON.parseObject(result, KeepNewsResponse.class);
            List<KeepNewContent> newContents = response.getContent().getDataList();

            // This local list shadows the field of selected items, so the selection is not touched
            // while a page is parsed.
            List<News> newses = new ArrayList<>();

            for (KeepNewContent content : newContents) {
                newses.add(content.getContent());
            }
            // A refresh replaces the loaded items; load more appends, so after pages 1 and 2 of 10
            // items each, 20 items are held.
            if (isRefresh) {
                loadedNewses.clear();
            }
            loadedNewses.addAll(newses);
            loadComplete();
            cancelWaitDialog();
        } else {
            // Any other code lands here; delete requests pass each selected item's index in that
            // argument, and each received code is recorded in deletedList.
            deletedList.add(code);
            if(deletedList.size()==newses.size()){
            }
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure ends the loading state and closes the wait dialog, as a successful page does.
        loadComplete();
        cancelWaitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode, a tap opens WebActivity with the tapped position in the "POSITION"
        // extra; in edit mode it only updates the title text from the selection size.
        if(isOpenDetails) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("POSITION", position);
            startActivity(intent);
        }else{
            if (newses.size() > 0) {
                titleRight.setText(getString(R.string.cancel));
            } else {
                titleRight.setText(getString(R.string.complete));
            }
        }
    }

    private void initState() {
        // isEdit is not reset here; each caller flips it itself after calling this.
        titleRight.setText(getString(R.string.compile));
        layoutCancelFavourite.setVisibility(View.GONE);
        ivSelectAll.setImageResource(R.mipmap.unchecked_icon_remind);
        isSelectAll=true;
        isOpenDetails=true;
        deletedList.clear();
        newses.clear();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titleRight:
                // While browsing, this tap enters edit mode and shows the cancel-favourite bar; a
                // second tap restores browsing through initState.
                if(isEdit) {
                    titleRight.setText(getString(R.string.complete));
                    layoutCancelFavourite.setVisibility(View.VISIBLE);
                    isOpenDetails = false;
                }else{
                    initState();
                }
                isEdit = !isEdit;

                break;
            case R.id.ivSelectAll:
                // Toggles the select-all icon and title; the selection list is filled with every
                // loaded item when selecting all and emptied otherwise.
                if(isSelectAll) {
                    titleRight.setText(getString(R.string.cancel));
                    ivSelectAll.setImageResource(R.mipmap.select_radio_selected);
                    newses.clear();
                    newses.addAll(loadedNewses);
                } else{
                    titleRight.setText(getString(R.string.complete));
                    ivSelectAll.setImageResource(R.mipmap.unchecked_icon_remind);
                    newses.clear();
                }
                isSelectAll=!isSelectAll;
                break;
            case R.id.tvCancelFavourite:    //删除
                // Sends one deletion per selected item, passing the item's index as the request
                // code, so three selected items produce codes 0, 1 and 2.
                if(newses.size()>0){
                    for(int i=0;i<newses.size();i++){
                        HttpRequest.newsLikeDel(newses.get(i).getNewsId(),i,CollectActivity.this,CollectActivity.this);
                    }
                }else{
                    ToastUtils.getInstance().showToast(getString(R.string.please_at_least_select_one), Toast.LENGTH_SHORT);
                }
                break;
            default:break;
        }
    }
}
