/*
 * Adds a fixed gap above each item of a RecyclerView and, only for the last adapter item, the same
 * gap below it, so the list also ends with spacing.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space above every message of a chat, and below the last one.
 */
public class ChatItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ChatItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        // A view that has no adapter position gets -1 here, and so gets no bottom gap while items
        // exist.
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
