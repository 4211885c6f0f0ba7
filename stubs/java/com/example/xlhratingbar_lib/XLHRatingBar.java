/*
 * Stands in for the XLHRatingBar library (com.example.xlhratingbar_lib), which no registry
 * serves: a row of five stars; a tap on a star selects that many, and the count is read back.
 */
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class XLHRatingBar extends LinearLayout {
    private static final int COUNT = 5;
    private int countSelected;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) setCountSelected(stars);
                }
            });
            addView(star);
        }
        setCountSelected(0);
    }

    /** The number of stars selected. */
    public int getCountNum() {
        return countSelected;
    }

    /** Selects that many stars (0 to 5). */
    public void setCountSelected(int count) {
        countSelected = Math.max(0, Math.min(COUNT, count));
        for (int i = 0; i < COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < countSelected
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
