package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red badge for an unread count: white number on a red pill, or a small red dot when it has no
 * text. Screens show and hide it and set the count with setText.
 */
public class UnreadView extends TextView {

    public UnreadView(Context context) {
        this(context, null);
    }

    public UnreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#ff3b30"));
        // A radius larger than half the height keeps the ends round at any width.
        badge.setCornerRadius(100 * density);
        setBackground(badge);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
        int pad = Math.round(4 * density);
        setPadding(pad, 0, pad, 0);
        setMinWidth(Math.round(8 * density));
        setMinHeight(Math.round(8 * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A count badge is at least as wide as it is high, so one digit sits in a circle.
        if (getText().length() > 0 && getMeasuredWidth() < getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
}
