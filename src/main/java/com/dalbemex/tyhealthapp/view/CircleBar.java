/*
 * Draws a half-circle gauge over the top of the view: a grey track over 180 degrees, a coloured
 * arc grown by an animation, and three centred lines of text. The text and colour setters store
 * their value and redraw. setSweepAngle only stores the clamped target, which startCustomAnimation
 * animates drawnAngle toward over 600 ms, so the arc changes only while that animation runs.
 * onDraw sizes the circle from the width or twice the height, whichever is smaller.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-circle gauge of the latest reading: a grey track, a coloured arc of sweepAngle degrees
 * (180 is full), the value and unit in the middle, the reading's name above it and its status
 * below it.
 */
public class CircleBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String desText = "";
    private String showValues = "--";
    private String text = "";
    private String statusName = "";
    private String unitStr = "";
    /**
     * sweepAngle is the target in degrees, from 0 to 180. drawnAngle is what onDraw paints; it
     * starts at 0 and is moved only by the animator.
     */
    private float sweepAngle;
    private float drawnAngle;

    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke widths and the text size are 12 dp and 14 dp, converted to pixels with the
        // screen density.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(0xFFE5E5E5);
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(12 * density);
        wheelPaint.setStrokeCap(Paint.Cap.ROUND);
        wheelPaint.setColor(0xFF2E9E44);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    public void setWheelColor(int color) {
        wheelPaint.setColor(color);
        invalidate();
    }

    public void setDesText(String desText) {
        // null becomes an empty string so that drawText is never given null.
        this.desText = desText == null ? "" : desText;
        invalidate();
    }

    public void setShowValues(String showValues) {
        this.showValues = showValues == null ? "" : showValues;
        invalidate();
    }

    public String getShowValues() {
        return showValues;
    }

    /** The sweep as text, kept with the gauge; the arc itself follows setSweepAngle. */
    public void setText(String text) {
        this.text = text;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName == null ? "" : statusName;
        invalidate();
    }

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr == null ? "" : unitStr;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        // Clamped to the half circle: -10 becomes 0 and 200 becomes 180.
        this.sweepAngle = Math.max(0, Math.min(180, sweepAngle));
    }

    /** Grows the arc from 0 to the sweep angle. */
    public void startCustomAnimation() {
        // Each call starts a fresh animation from 0, so the arc regrows from empty. A sweep of 0
        // leaves it empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0, sweepAngle);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // The diameter is limited by the width and by twice the height, because only the top half
        // is drawn. For 400 by 150 px with a 36 px stroke, size is min(400, 300) - 72 = 228 and
        // left is (400 - 228) / 2 = 86.
        float size = Math.min(getWidth(), getHeight() * 2) - stroke * 2;
        float left = (getWidth() - size) / 2;
        oval.set(left, stroke, left + size, stroke + size);
        // Android angles run clockwise from three o'clock, so starting at 180 sweeps over the top
        // half from left to right.
        canvas.drawArc(oval, 180, 180, false, trackPaint);
        canvas.drawArc(oval, 180, drawnAngle, false, wheelPaint);
        float cx = getWidth() / 2f;
        float cy = stroke + size / 2;
        // Baselines step up from the circle's centre by 1.4 times the text size: the name is two
        // steps up, the value and unit one step up, and the status sits on the centre line.
        float line = textPaint.getTextSize() * 1.4f;
        canvas.drawText(desText, cx, cy - line * 2, textPaint);
        canvas.drawText(showValues + " " + unitStr, cx, cy - line, textPaint);
        canvas.drawText(statusName, cx, cy, textPaint);
    }
}
