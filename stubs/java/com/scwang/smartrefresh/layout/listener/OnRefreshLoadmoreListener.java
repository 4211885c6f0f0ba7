/*
 * Stands in for SmartRefreshLayout's OnRefreshLoadmoreListener
 * (com.scwang.smartrefresh.layout.listener), which no registry serves. Working replacement, written
 * from this app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

/** Both the refresh and the load-more callback. */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
