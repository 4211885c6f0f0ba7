/*
 * Two no-argument callbacks, onDownPullRefresh and onLoadingMore, for implementers.
 */
package com.dalbemex.tyhealthapp.view;

public interface OnRefreshListener {//刷新接口的定义。
    void onDownPullRefresh();

    void onLoadingMore();
}
