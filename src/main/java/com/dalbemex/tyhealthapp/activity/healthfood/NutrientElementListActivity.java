/*
 * Lists foods for one nutrient element, split into tabs by wiki type. The element name and id come
 * from the Intent, and the name becomes the screen title. The screen then requests the list of
 * wiki types. When the list arrives, it builds one NutrientElementFragment per type and a pager
 * whose tab titles are the type descriptions. No tabs appear until that response succeeds.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.WikiType;
import com.dalbemex.base.model.healthFood.WikiTypeListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.NutrientElementFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class NutrientElementListActivity extends BaseActivity implements
        ResponseListener {

    private TabLayout tabLayout;

    private ViewPager viewpager;

    private MyAdapter mAdapter;

    /**
     * Shared by reference with MyAdapter; fragment i belongs to wiki type i of the response.
     */
    private List<Fragment> mFragmets = new ArrayList<Fragment>();

    String elementName;

    String nutrientElementId;

    String elementUnit;

    @Override
    public int setLayout() {
        return R.layout.activity_nutrient_element_list;
    }

    @Override
    public void findView() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.c454545),
                ContextCompat.getColor(this, R.color.cff4e00));
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        Intent intent = getIntent();
        elementName = intent.getStringExtra("elementName");
        nutrientElementId = intent.getStringExtra("nutrientElementId");
        elementUnit = intent.getStringExtra("elementUnit");

        setAppTitle(elementName);

        // The request code routes the reply to the matching case in onSuccess.
        HttpRequest.wikiTypeList("WikiHealthFood",
                R.id.req_code_wiki_type_list,
                this,
                this);
    }

    private void initFragments(List<WikiType> list) {
        mFragmets.clear();
        // With three types, three fragments are made: each gets the same element name and id, plus
        // its own type id and description.
        for (int i = 0; i < list.size(); i++) {
            mFragmets.add(new NutrientElementFragment(elementName, nutrientElementId,
                    list.get(i).getWikiTypeId(),
                    list.get(i).getDescription()));
        }
    }

    private void initTabDatas(List<WikiType> list) {
        initViewPager(list);
        initTabLayout();
        mAdapter.notifyDataSetChanged();
    }

    protected void initViewPager(List<WikiType> list) {
        mAdapter = new MyAdapter(getSupportFragmentManager(), list, mFragmets);
        viewpager.setAdapter(mAdapter);
        viewpager.setLongClickable(true);
    }

    private void initTabLayout() {
        // Done after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_wiki_type_list:
                WikiTypeListResponse response = JSON.parseObject(result,
                        WikiTypeListResponse.class);
                // initFragments runs first because the adapter takes its count from mFragmets.
                // Both calls use the same content list, so titles and pages line up.
                initFragments(response.getContent());
                initTabDatas(response.getContent());
                break;
                
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        
    }

    /**
     * Count comes from the fragment list and titles from the wiki type at the same index, so the
     * two lists must be the same length.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<WikiType> title;
        private List<Fragment> views;

        public MyAdapter(FragmentManager fm, List<WikiType> title, List<Fragment> views) {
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
            return title.get(position).getDescription();
        }
    }
}
