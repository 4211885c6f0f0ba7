/*
 * Shows two tabs, one for friends the user follows and one for friends who follow the user, each
 * backed by a fragment in a ViewPager. underCreate builds the titles, then the fragment list, then
 * the pager adapter, and finally links the tabs to the pager. Titles and fragments are matched by
 * index, so their order must agree.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.MyAttentionFriendsFragment;
import com.dalbemex.tyhealthapp.fragment.WhoAttentionMyFragment;

import java.util.ArrayList;
import java.util.List;

public class AttentionFamilyHealthActivity extends BaseActivity {

    private ViewPager viewpager;
    private String[] childTitle;
    private MyTitleAdapter mAdapter;
    private List<Fragment> mFragmets=new ArrayList<>();
    private TabLayout tabs;
    @Override
    public int setLayout() {
        return R.layout.activity_attention_family_health;
    }

    @Override
    public void findView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void setListener() {

    }


    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.attention_friends_health));
        childTitle = new String[]{
                getString(R.string.my_attention_friends),
                getString(R.string.attention_my_friends)
        };
        initFragments();
        initViewPager();
        // Runs after the adapter is set, so the tabs take their count and labels from it.
        tabs.setupWithViewPager(viewpager);
    }

    protected void initViewPager() {
        mAdapter = new MyTitleAdapter(
                getSupportFragmentManager(), childTitle,
                mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }

    /**
     * Clears the list first, so a second call does not add duplicate pages.
     */
    private void initFragments() {
        mFragmets.clear();
        mFragmets.add(new MyAttentionFriendsFragment());
        mFragmets.add(new WhoAttentionMyFragment());
    }
}
