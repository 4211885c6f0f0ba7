/*
 * Places every visible child inside a sub-rectangle given as percentages of this layout's own
 * size, and centres each child there. setPosition stores the four percentages and asks for a new
 * layout. onMeasure limits each child to the sub-rectangle's size, and onLayout computes the
 * sub-rectangle again from the final bounds before placing the children. Children marked GONE are
 * neither measured nor placed.
 */
package com.dalbemex.tyhealthapp.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a part of itself given in percent (x, y, width, height), so that the
 * local picture can sit full size while a call connects and in a corner once it talks.
 */
public class PercentFrameLayout extends ViewGroup {
    /**
     * Position and size of the sub-rectangle as percentages of this layout's width and height; the
     * defaults 0, 0, 100, 100 cover the whole area.
     */
    private int xPercent = 0;
    private int yPercent = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values are not checked, so x 50 with width 50 fills the right half, and sums past 100 put
     * children beyond this layout's bounds.
     */
    public void setPosition(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        requestLayout();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once rather than after the
        // delay used inside scrolling containers.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the parent's size for EXACTLY and AT_MOST specs; only an
        // UNSPECIFIED spec gives back Integer.MAX_VALUE.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Integer division truncates: 1080 px at 25 percent gives 270, and 1079 px gives 269.
        // AT_MOST lets a child be smaller than the sub-rectangle.
        int childWidth = MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST);
        int childHeight = MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int subLeft = width * xPercent / 100;
        int subTop = height * yPercent / 100;
        int subWidth = width * widthPercent / 100;
        int subHeight = height * heightPercent / 100;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Centres the child in the sub-rectangle: with subLeft 720, subWidth 360 and a child
            // 300 wide, childLeft is 720 + 30 = 750.
            int childLeft = subLeft + (subWidth - child.getMeasuredWidth()) / 2;
            int childTop = subTop + (subHeight - child.getMeasuredHeight()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
