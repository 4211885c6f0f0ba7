/*
 * Contract for updating one item: update receives the Data and the RecyclerAdapter.ViewHolder that
 * shows it.
 */
package com.dalbemex.tyhealthapp.adapter;

/**
 * 回调部分
 */

public interface AdapterCallback<Data> {

    void update(Data data, RecyclerAdapter.ViewHolder<Data> holder);
}
