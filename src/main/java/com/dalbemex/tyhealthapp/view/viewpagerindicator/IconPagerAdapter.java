package com.dalbemex.tyhealthapp.view.viewpagerindicator;

/**
 * Implementers map each page index to a drawable resource ID. getCount matches PagerAdapter's
 * signature, so a PagerAdapter subclass satisfies it as is.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    @SuppressWarnings("UnusedDeclaration")
    int getCount();
}
