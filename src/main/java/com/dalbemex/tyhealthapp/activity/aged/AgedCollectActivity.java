/*
 * Shows the user's saved items on three tabs (courses, information and menus), each one a fragment
 * in a ViewPager. underCreate builds the tab titles, then the fragments, then the adapter, and
 * finally links the TabLayout to the pager, so each step finds what the step before it made.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyTitleAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.CourseCollectFragment;
import com.dalbemex.tyhealthapp.fragment.InformationCollectFragment;
import com.dalbemex.tyhealthapp.fragment.MenuCollectFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的收藏（课程、资讯、菜谱）
 */
public class AgedCollectActivity extends BaseActivity {
    /**
     * Filled by initFragments and handed to the pager adapter in initViewPager.
     */
    private List<Fragment> mFragmets=new ArrayList<Fragment>();
    private ViewPager viewpager;
    TabLayout tabs;
    private String[] childTitle;
    MyTitleAdapter mAdapter;
    private LinearLayout lyTitleBar;

    @Override
    public int setLayout() {
        return R.layout.activity_aged_collect;
    }

    @Override
    public void findView() {
        viewpager= (ViewPager) findViewById(R.id.viewpager);
        tabs= (TabLayout) findViewById(R.id.tabs);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009dd9));
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.collect));
        // Titles follow the same order as the fragments added in initFragments: course,
        // information, menu.
        childTitle=new String[]{getString(R.string.course_collect),getString(R.string.information_collect),getString(R.string.menu_collect)};
        initFragments();
        initViewPager();//初始化viewpager
        // Linking after the adapter is set lets the TabLayout build its tabs from the adapter's
        // pages.
        tabs.setupWithViewPager(viewpager);
    }

    /**
     * 初始化fragment
     */
    private void initFragments(){
        // Clearing first keeps the list at exactly three fragments even if this runs again.
        mFragmets.clear();
        mFragmets.add(new CourseCollectFragment());
        mFragmets.add(new InformationCollectFragment());
        mFragmets.add(new MenuCollectFragment());
    }

    /**
     * 初始化viewpager
     */
    protected void initViewPager() {
        mAdapter=new MyTitleAdapter(getSupportFragmentManager(),childTitle,mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }
}
