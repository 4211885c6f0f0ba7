package com.dalbemex.tyhealthapp.view;

/**
 * A scrolling view that PullToRefreshLayout can pull: it says whether its content is at the top
 * (a pull down may start) or at the bottom (a pull up may start).
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
