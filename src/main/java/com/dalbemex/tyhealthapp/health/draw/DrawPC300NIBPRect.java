package com.dalbemex.tyhealthapp.health.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Blood-pressure bar: while measuring it shows the cuff pressure (0 to 300 mmHg); with a result it
 * shows the grade (1 to 6) in the grade's colour, from green to red.
 */
public class DrawPC300NIBPRect extends View {
    private static final int[] GRADE_COLORS = {0xFFCCCCCC, 0xFF2E9E44, 0xFF8BC34A, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336};
    private final Paint paint = new Paint();
    private int value;
    private boolean isGrade;

    public DrawPC300NIBPRect(Context context) {
        this(context, null);
    }

    public DrawPC300NIBPRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNIBP(int value, boolean isGrade) {
        this.value = value;
        this.isGrade = isGrade;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fraction;
        if (isGrade) {
            int grade = Math.max(0, Math.min(6, value));
            paint.setColor(GRADE_COLORS[grade]);
            fraction = grade / 6f;
        } else {
            paint.setColor(0xFF00C7E5);
            fraction = Math.max(0, Math.min(300, value)) / 300f;
        }
        canvas.drawRect(0, getHeight() * (1 - fraction), getWidth(), getHeight(), paint);
    }
}
