package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;

/**
 * Pager of zoomable pictures given by their addresses: the same pages as BigPicAdapterTwo.
 */
public class BigPicAdapter extends BigPicAdapterTwo {

    public BigPicAdapter(Context context) {
        super(context);
    }
}
