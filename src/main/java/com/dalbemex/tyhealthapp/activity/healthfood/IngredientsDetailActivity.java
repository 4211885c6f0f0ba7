/*
 * Shows the detail screen for one food: the name, alias, image address and id come from the
 * launching Intent and fill a header, and below it sit three tabbed pages built from those values.
 * initViewPager reads childTitle, which setListener fills, so setListener must have run before
 * underCreate. initFragments must run before initViewPager because the adapter takes its page
 * count from mFragmets. Tabs are then created from the adapter's page titles.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.EffectAndTabooFragment;
import com.dalbemex.tyhealthapp.fragment.FoodManualFragment;
import com.dalbemex.tyhealthapp.fragment.MenuPracticeFragment;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class IngredientsDetailActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewpager;

    private MyAdapter mAdapter;

    private ImageView ivFood;

    private TextView tvName, tvAlias;

    private String wikiName, nickName, image;

    private String wikiId;

    /**
     * Tab labels in page order; getPageTitle indexes this array by pager position, so it needs at
     * least as many entries as mFragmets.
     */
    private String[] childTitle;

    /**
     * Passed by reference to MyAdapter, so its order is the tab order.
     */
    private List<Fragment> mFragmets = new ArrayList<Fragment>();

    @Override
    public int setLayout() {
        return R.layout.activity_ingredients_detail;
    }

    @Override
    public void findView() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ivFood = (ImageView) findViewById(R.id.ivFood);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAlias = (TextView) findViewById(R.id.tvAlias);
    }

    @Override
    public void setListener() {
        // The order must match initFragments: manual first, appropriate/avoid second, menu
        // practice third.
        childTitle = new String[] { getString(R.string.food_manual),
                getString(R.string.avoid_appropriate),
                getString(R.string.menu_practice) };
    }

    @Override
    public void underCreate() {
        Intent intent = getIntent();
        wikiName = intent.getStringExtra("wikiName");
        nickName = intent.getStringExtra("nickName");
        image = intent.getStringExtra("image");
        wikiId = intent.getStringExtra("wikiId");
        setAppTitle(wikiName);
        BitmapUtil.displayImage(image,
                ivFood,
                0);

        tvName.setText(wikiName);
        tvAlias.setText(nickName);

        initFragments();
        initViewPager();
        // Called after setAdapter so the tabs are built from the adapter's titles.
        tabLayout.setupWithViewPager(viewpager);
        // The first colour is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.c454545),
                ContextCompat.getColor(this, R.color.cff4e00));
    }

    private void initFragments() {
        // Cleared first so a repeated call does not append a second set of pages. A second set
        // would make getCount exceed the three titles, and getPageTitle would then throw.
        mFragmets.clear();
        mFragmets.add(new FoodManualFragment(wikiId));
        mFragmets.add(new EffectAndTabooFragment(wikiId, wikiName));
        mFragmets.add(new MenuPracticeFragment(wikiId));
    }

    protected void initViewPager() {
        mAdapter = new MyAdapter(getSupportFragmentManager(), childTitle, mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }

    /**
     * Serves pages straight from the shared fragment list. Position i returns fragment i, titled
     * title[i].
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
            return title[position];
        }
    }
}
