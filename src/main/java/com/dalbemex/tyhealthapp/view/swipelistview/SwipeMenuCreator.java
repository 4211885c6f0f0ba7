/*
 * Single-method callback that receives a SwipeMenu to fill in.
 */
package com.dalbemex.tyhealthapp.view.swipelistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
