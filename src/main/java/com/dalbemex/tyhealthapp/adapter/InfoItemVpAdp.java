/*
 * Supplies one news page per category for a tabbed ViewPager. Each page is a new NewsItemFragment
 * that receives its category id under the key arg, and each tab title is the category name.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbemex.base.model.NewsCategory;
import com.dalbemex.tyhealthapp.fragment.NewsItemFragment;

import java.util.List;

/**
 * 资讯viewpager适配器
 *
 * @className com.dalbemex.tyhealthapp.adapter-- InfoItemVpAdp
 */
public class InfoItemVpAdp extends FragmentPagerAdapter {

    /**
     * Categories in page order; its size is the page count, and refresh swaps the whole reference.
     */
    private List<NewsCategory> titles;

    /**
     * FragmentPagerAdapter keeps fragments it has already created, so getItemId and getItemPosition
     * are overridden here. Pages are matched to their category again after refresh.
     */
    public void refresh(List<NewsCategory> list) {
        this.titles = list;
        notifyDataSetChanged();
    }

    public InfoItemVpAdp(FragmentManager fm, List<NewsCategory> list) {
        super(fm);
        this.titles = list;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putString("arg", titles.get(position).getNewsCategoryId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Uses the hash of the category id, so a category keeps the same item id wherever it
        // moves; for a null id, String.valueOf hashes the text null.
        return String.valueOf(titles.get(position).getNewsCategoryId()).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and re-add each page on
        // notifyDataSetChanged, looking fragments up again by getItemId.
        return POSITION_NONE;
    }

    //此方法用来决定tab显示的title
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getCategoryName();
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
