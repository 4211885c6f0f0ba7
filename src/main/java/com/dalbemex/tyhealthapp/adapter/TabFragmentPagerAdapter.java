package com.dalbemex.tyhealthapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager over the fixed pages of a screen whose own tabs switch them (the discover tab's two
 * pages): the same as MainFragAdapter.
 */
public class TabFragmentPagerAdapter extends MainFragAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
