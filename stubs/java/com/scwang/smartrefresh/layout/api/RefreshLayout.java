/*
 * Stands in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api),
 * which no registry serves. Working replacement, written from this app's callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that refreshes on pull down and loads more on pull up; handed to the listeners.
 */
public interface RefreshLayout {

    /** Ends a refresh and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends a load-more and hides the footer. */
    RefreshLayout finishLoadmore();

    /** Whether a pull up at the end loads more. */
    RefreshLayout setEnableLoadmore(boolean enable);
}
