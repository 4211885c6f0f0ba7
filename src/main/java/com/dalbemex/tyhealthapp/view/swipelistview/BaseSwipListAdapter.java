/*
 * Base list adapter whose rows all allow swiping unless a subclass overrides this.
 */
package com.dalbemex.tyhealthapp.view.swipelistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
