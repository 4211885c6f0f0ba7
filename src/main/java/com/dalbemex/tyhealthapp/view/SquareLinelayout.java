package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that is as high as it is wide, for the tiles of a grid.
 */
public class SquareLinelayout extends LinearLayout {

    public SquareLinelayout(Context context) {
        super(context);
    }

    public SquareLinelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width decides both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
