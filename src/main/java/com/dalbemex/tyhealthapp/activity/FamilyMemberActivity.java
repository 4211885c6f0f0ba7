/*
 * Shows the family's administrators in a grid, with two tabs below it for adding and transferring
 * the administrator role. A panel (lyShow) is shown only when the logged-in user's ID matches one
 * administrator's party ID. underCreate builds the two fragments and the pager, then requests the
 * family tree. onSuccess parses the reply, may reveal the panel and refills the grid adapter.
 * Event bus messages can repeat the request or hide the panel, and tapping a grid cell opens that
 * administrator's detail screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AdministorAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.AddAdministorFragment;
import com.dalbemex.tyhealthapp.fragment.TransferAdminitorFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyMemberActivity extends BaseActivity implements ResponseListener {
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * Shared by reference with MyAdapter, so its order fixes the page order: index 0 is the add
     * fragment and index 1 the transfer fragment.
     */
    private List<Fragment> mFragmets = new ArrayList<Fragment>();
    /**
     * Filled in setListener with the add title first, so each index lines up with the matching
     * fragment in mFragmets.
     */
    private String[] childTitle;
    private MyAdapter mAdapter;
    private LinearLayout lyShow;

    private GridView gvAdministor;
    private AdministorAdapter mAdminAdapter;

    /**
     * Code UpdateFamilyInfo requests the family tree again. Code updateAdministor hides lyShow,
     * which only onSuccess makes visible again.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateFamilyInfo:
                // The request code comes back in onSuccess, where it selects the family-tree
                // branch that refreshes the grid and panel.
                HttpRequest.queryFamilyTree(R.id.req_code_query_family_tree, this, this);
                break;
            case EventBusCode.updateAdministor:
                lyShow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.acitvity_family_member_new;
    }

    @Override
    public void findView() {
        gvAdministor = (GridView) findViewById(R.id.gvAdministor);

        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lyShow = (LinearLayout) findViewById(R.id.lyShow);
    }

    @Override
    public void setListener() {
        childTitle = new String[]{getString(R.string.add_administrator),
                getString(R.string.transfer_administrator)};

        mAdminAdapter = new AdministorAdapter(this);
        gvAdministor.setAdapter(mAdminAdapter);
        gvAdministor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the list last passed to mAdminAdapter.refresh in onSuccess;
                // the party ID and image URL travel under the keys "PARTY_ID" and "HEAD_IMG".
                PersonDetailContent content = mAdminAdapter.getItem(i);
                Intent intent = new Intent(FamilyMemberActivity.this, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", content.getPartyId());
                intent.putExtra("HEAD_IMG", content.getProfileImgUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle(getString(R.string.family_members));

        // Order matters: the fragment list must exist before the adapter wraps it, and
        // setupWithViewPager builds tabs from the pager adapter's count and page titles.
        initFragments();
        initViewPager();
        tabs.setupWithViewPager(viewpager);
        // The first colour is for unselected tab text and the second for the selected tab.
        tabs.setTabTextColors(ContextCompat.getColor(this,R.color.c454545), ContextCompat.getColor(this,R.color.cff4e00));

        HttpRequest.queryFamilyTree(R.id.req_code_query_family_tree, this, this);
    }

    private void initFragments() {
        // Clearing first keeps the list at exactly two entries if this runs again, so getCount
        // stays in step with the two titles.
        mFragmets.clear();
        mFragmets.add(new AddAdministorFragment());
        mFragmets.add(new TransferAdminitorFragment());
    }

    /**
     * 初始化ViewPager
     */
    protected void initViewPager() {
        // The adapter keeps the same title array and fragment list rather than copies.
        mAdapter = new MyAdapter(getSupportFragmentManager(), childTitle,
                mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }

    /**
     * Hands the ViewPager prebuilt fragments by position; the page count comes from the list size.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private String[] title;
        private List<Fragment> views;

        public MyAdapter(FragmentManager fm, String[] title, List<Fragment> views) {
            super(fm);
            this.title = title;
            this.views = views;
        }

        @Override
        public Fragment getItem(int position) {
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title array needs at least as many entries as the fragment list, or a tab
            // position would run past its end.
            return title[position];
        }
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode) {
            case R.id.req_code_query_family_tree:
                // The whole body is mapped onto FamilyTreeResponse, whose content carries the
                // administrator list.
                FamilyTreeResponse baseResponse = JSON
                        .parseObject(response, FamilyTreeResponse.class);
                FamilyTree familyTree = baseResponse.getContent();
                // Each administrator is checked with no early exit; a match only ever makes the
                // panel visible here and never hides it again.
                for (int i = 0; i < familyTree.getAdmintrators().size(); i++) {
                    //判断当前登录人是否为管理员，是则显示添加按钮
                    if (familyTree.getAdmintrators().get(i).getPartyId()
                            .equals(CWGlobal.instance().getUser().getUSER_ID()))
                        lyShow.setVisibility(View.VISIBLE);
                }

                // Replaces the grid's data, so later taps resolve against this list.
                mAdminAdapter.refresh(familyTree.getAdmintrators());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {

    }
}
