package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under the face pager: one a page, the dot of the page shown dark.
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots, the first one selected.
     */
    public void init(int count) {
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
            select(dot, i == 0);
        }
    }

    /**
     * Moves the selection from the dot of page from to the dot of page to.
     */
    public void playBy(int from, int to) {
        if (from >= 0 && from < getChildCount()) select(getChildAt(from), false);
        if (to >= 0 && to < getChildCount()) select(getChildAt(to), true);
    }

    private static void select(View dot, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selected ? Color.parseColor("#666666") : Color.parseColor("#cccccc"));
        dot.setBackground(shape);
        dot.setSelected(selected);
    }
}
