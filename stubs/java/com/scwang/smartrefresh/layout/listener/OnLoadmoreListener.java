/*
 * Stands in for SmartRefreshLayout's OnLoadmoreListener (com.scwang.smartrefresh.layout.listener),
 * which no registry serves. Working replacement, written from this app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the content up past its end and lets go. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
