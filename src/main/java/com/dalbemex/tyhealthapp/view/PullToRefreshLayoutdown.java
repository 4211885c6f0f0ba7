package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshLayout for screens whose listener takes this type: pull down to refresh, pull up
 * for more, with the same header, footer and finish calls.
 */
public class PullToRefreshLayoutdown extends PullToRefreshLayout {

    public PullToRefreshLayoutdown(Context context) {
        super(context);
    }

    public PullToRefreshLayoutdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayoutdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPullListener(final OnPullListener listener) {
        super.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                listener.onRefresh(PullToRefreshLayoutdown.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listener.onLoadMore(PullToRefreshLayoutdown.this);
            }
        });
    }

    /** Told when the user asks for a refresh or for more rows. */
    public interface OnPullListener {
        void onRefresh(PullToRefreshLayoutdown pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayoutdown pullToRefreshLayout);
    }
}
