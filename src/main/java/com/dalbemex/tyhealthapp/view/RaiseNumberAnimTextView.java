/*
 * Shows a float with one decimal and animates it: setNumberWithAnim writes the target at once,
 * then a ValueAnimator going from 0 to the target rewrites the text each frame for the set
 * duration, through the optional interpolator.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a number that counts up from 0 to its value, with one decimal.
 */
public class RaiseNumberAnimTextView extends TextView {
    private long duration = 1000;
    private TimeInterpolator interpolator;

    public RaiseNumberAnimTextView(Context context) {
        super(context);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Setting the target first means the view already holds the final value; the frames overwrite
     * it and end on it.
     */
    public void setNumberWithAnim(float number) {
        setText(format(number));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, number);
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    private static String format(float value) {
        // Locale.CHINA gives a dot as the decimal separator whatever the device locale; 3f becomes
        // "3.0".
        return String.format(Locale.CHINA, "%.1f", value);
    }
}
