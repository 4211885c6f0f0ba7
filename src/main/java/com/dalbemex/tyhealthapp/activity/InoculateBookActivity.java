/*
 * Shows a child's vaccination book as horizontally paged fragments with a tab strip, one page per
 * book entry. Loading takes two chained requests: the book list reply only stores the entries and
 * sends the status request, and the status reply builds the fragments, then the tab titles, the
 * pager and the tabs, in that order. The fragment list is shared with the adapter, which reads it
 * by position. An event from the detail page restarts the same chain and records which page to
 * show after the rebuild.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.baby.VaccineBookList;
import com.dalbemex.base.model.baby.VaccineInfo;
import com.dalbemex.base.model.baby.VaccineStatus;
import com.dalbemex.base.model.baby.VaccineStatusEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.InoculateBookFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.TabLayoutSupport;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InoculateBookActivity extends BaseActivity implements ResponseListener {

    TabLayout tabLayout;
    RecyclerViewPager mRecyclerView;
    private FragmentsAdapter mAdapter;
    private String childPartyId;
    /**
     * Handed by reference to each new adapter, so clearing and refilling it changes what the
     * adapter returns; its size must equal the number of tab titles, which holds because both are
     * built from mDescribeList.
     */
    private List<Fragment> mFragmets = new ArrayList<Fragment>();
    /**
     * Read from the launching intent and may be null; the page whose title equals it is the one
     * shown first.
     */
    private String tabItemName = "";
    private List<VaccineInfo> mDescribeList;
    private int mPosition = 0;          //当前位置，由tabItemName确定
    private List<VaccineStatusEntity> mStatusList;
    private int mBookPosition = 0;          //接种簿详情中点接种按钮传回来的位置
    private boolean isUpdateStatus = false; //接种簿详情中点接种按钮传回来，更新标识
    private String mStatusTitle;

    //点击接种簿详情的按钮后需要更新数据
    @Subscribe
    public void onEventMainThread(EventMsg message) {
        // Message code updateVaccineStatus reloads the book list, which chains into the status
        // request and rebuilds every page. The position and flag stored here are read by
        // initViewPager during that rebuild.
        switch (message.getMsgCode()) {
            case EventBusCode.updateVaccineStatus:
                HttpRequest.getChildVaccine(childPartyId, R.id.req_code_get_vaccine_book_list, this, this);
                mBookPosition = message.getBundle().getInt("bookPosition", 0);
                isUpdateStatus = message.getBundle().getBoolean("isUpdateStatus");
                break;
            default:
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_inoculate_book;
    }

    @Override
    public void findView() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void setListener() {
        setOpenEventBus(true);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.inoculate_booke));
        showWaitDialog();
        //得到孩子id
        Intent intent = getIntent();
        childPartyId = intent.getStringExtra("childPartyId");
        tabItemName = intent.getStringExtra("tabItemName");
        //请求接口获得预防接种数据
        HttpRequest.getChildVaccine(childPartyId, R.id.req_code_get_vaccine_book_list, this, this);
    }

    private void initTabLayout() {
        //关联RecyclerViewPager
        TabLayoutSupport.setupWithViewPager(tabLayout, mRecyclerView, mAdapter);
    }

    /**
     * Creates a fresh adapter on every call, so a reload replaces the pager contents instead of
     * adding to them. Title matching keeps the last index equal to tabItemName; with no match
     * mPosition keeps its earlier value, 0 on the first load. Example: titles A, B, C with
     * tabItemName B scroll to page 1.
     */
    protected void initViewPager(String[] tabTiles) {
        LinearLayoutManager layout = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        mAdapter = new FragmentsAdapter(getSupportFragmentManager(),tabTiles,mFragmets);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
            }
        });
        for (int i = 0; i < tabTiles.length; i++) {
            if (tabItemName != null && tabItemName.equals(tabTiles[i])) {
                mPosition = i;
            }
        }
        mRecyclerView.scrollToPosition(mPosition);  //跳转显示指定位置

        /**如果接种簿内被点击了接种按钮，名单接种情况改变，跳转到当前位置**/
        if(isUpdateStatus) {
            // A position sent back from the detail page overrides the tab-name page, and the flag
            // is cleared so a later rebuild goes back to the tab-name page.
            mRecyclerView.scrollToPosition(mBookPosition);
            isUpdateStatus = false;
        }
    }

    /**
     * One fragment per book entry, each given that entry's items, the shared status list and
     * title, and its own index; clearing first keeps a reload from doubling the pages. It needs
     * both mDescribeList and mStatusList, so it runs only from the status reply.
     */
    private void initFragments() {
        mFragmets.clear();
        for (int i = 0; i < mDescribeList.size(); i++) {
            mFragmets.add(new InoculateBookFragment(mDescribeList.get(i).getVaccineItems(),
                    mStatusList, mStatusTitle, childPartyId, i));
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            //获取接种名单列表
            case R.id.req_code_get_vaccine_book_list:
                VaccineBookList vaccineBookList = JSON.parseObject(result, VaccineBookList.class);
                // Only stored here; pages are built after the status reply, so if the status
                // request fails the pager keeps whatever it showed before.
                mDescribeList = vaccineBookList.getContent();
                HttpRequest.findVaccineStatus(R.id.req_code_get_vaccine_status, this, this);
                // Hides the wait dialog while the status request is still outstanding.
                cancelWaitDialog();
                break;
            case R.id.req_code_get_vaccine_status:
                VaccineStatus list = JSON.parseObject(result, VaccineStatus.class);
                mStatusList = list.getContent().getStatusItemList();
                mStatusTitle = list.getContent().getTitle();
                initFragments();
                // Must follow initFragments, because the adapter created inside reads the fragment
                // list by position.
                initTabDatas();
                cancelWaitDialog();
                break;
        }
    }


    @Override
    public void onFailure(int requestCode, String json) {
        // Only hides the dialog; nothing is retried, and if the book-list request failed the
        // status request is never sent.
        cancelWaitDialog();
    }

    /**
     * Title i is entry i's item name, so tab i matches fragment i. initTabLayout comes after
     * initViewPager because it needs the newly created adapter.
     */
    private void initTabDatas() {
        String[] tabTitles = new String[mDescribeList.size()];
        for (int i = 0; i < mDescribeList.size(); i++) {
            tabTitles[i] = mDescribeList.get(i).getItemName();
        }
        initViewPager(tabTitles);
        initTabLayout();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Serves the prebuilt fragments: the page count comes from the title array and the saved state
     * passed to getItem is not used.
     */
    class FragmentsAdapter extends FragmentStatePagerAdapter implements TabLayoutSupport.ViewPagerTabLayoutAdapter {

        String[] tabStr;
        List<Fragment> fragmets;

        public FragmentsAdapter(FragmentManager fm, String[] tabStr,List<Fragment> fragmets) {
            super(fm);
            this.tabStr = tabStr;
            this.fragmets = fragmets;
        }

        @Override
        public Fragment getItem(int position, Fragment.SavedState savedState) {
            return fragmets.get(position);
        }

        @Override
        public void onDestroyItem(int position, Fragment fragment) {
        }

        @Override
        public String getPageTitle(int position) {
            return tabStr[position];
        }

        @Override
        public int getItemCount() {
            return tabStr.length;
        }
    }
}
