/*
 * Gives every RecyclerView item the same fixed gap on all four sides, xSpace pixels left and right
 * and ySpace pixels top and bottom, whatever its position, so neighbouring items end up 2 × xSpace
 * apart horizontally.
 */
package com.dalbemex.tyhealthapp.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorzontalItemDecoration extends RecyclerView.ItemDecoration {

    private int xSpace;
    private int ySpace;

    public HorzontalItemDecoration(int xSpace, int ySpace){
        this.xSpace = xSpace;
        this.ySpace = ySpace;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = xSpace;
        outRect.right = xSpace;
        outRect.top = ySpace;
        outRect.bottom = ySpace;
    }
}
