/*
 * Rebuilds a TabLayout's tabs from an adapter and links them with a RecyclerViewPager both ways;
 * each listener checks the current state first, so the tab and page updates do not set each other
 * off again.
 */
package com.dalbemex.tyhealthapp.view;

import android.support.design.widget.TabLayout;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Joins a TabLayout to a RecyclerViewPager: one tab a page, a tapped tab shows its page and a
 * page that comes into view selects its tab.
 */
public class TabLayoutSupport {

    /** What the tabs are made from. */
    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }

    public static void setupWithViewPager(final TabLayout tabLayout, final RecyclerViewPager viewPager,
                                          ViewPagerTabLayoutAdapter adapter) {
        // Clearing first means a repeated call leaves a single tab listener.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The current page's tab starts selected; the tab listener is not attached yet, so
            // this does not scroll the pager.
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)), i == viewPager.getCurrentPosition());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager.getCurrentPosition() != tab.getPosition()) {
                    viewPager.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // getTabAt gives null for a page with no tab, which is then ignored.
                TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
                if (tab != null && !tab.isSelected()) tab.select();
            }
        });
    }
}
