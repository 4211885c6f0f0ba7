/*
 * Draws a thin white full circle with a thicker arc over it, plus three centered text lines (unit,
 * value, type); the arc sweeps clockwise from 12 o'clock by degrees. start() resets the sweep to 0
 * and sets the target, and the Handler then grows the sweep toward it in small steps. stop()
 * cancels pending steps and clears the sweep. setDatas() only changes the text and redraws, and
 * getData() returns the target sweep.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.util.Resolution;

public class ScaleCircleView extends View {

    private Paint paint;
    private Paint valuePaint;
    private float roundWidth = Resolution.getInstance().dp2px(3);
    private float roundValueWidth = Resolution.getInstance().dp2px(6);
    private int roundColor = Color.WHITE;
    private String unit = "";
    private String value = "0.0%";
    private String type = "";
    private float endDegrees;
    private boolean isStart;
    /**
     * Current sweep of the value arc in degrees, drawn from -90, the top of the circle.
     */
    private float degrees = 0;

    public ScaleCircleView(Context context) {
        this(context, null);
    }

    public ScaleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        valuePaint = new Paint();
    }

    public void setDatas(String u, String v, String t) {
        unit = u;
        value = v;
        type = t;
        invalidate();
    }

    public float getData() {
        return endDegrees;
    }

    public String getType() {
        return type;
    }

    /**
     * d is used as given, with no range check. A target of 3 or less, such as 0, ends the
     * animation on the first message with the sweep snapped to it.
     */
    public void start(float d) {
        endDegrees = d;
        degrees = 0;
        mHandler.sendEmptyMessageDelayed(0, 100);
        isStart = true;
    }

    public void stop() {
        degrees = 0;
        mHandler.removeMessages(0);
        isStart = false;
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2;
        // Both the radius and the oval inset use twice the stroke width, so the circle and the
        // value arc lie on the same line when the view is square.
        int radius = (int) (centre - roundWidth * 2);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);

        valuePaint.setColor(roundColor);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(roundValueWidth);
        valuePaint.setAntiAlias(true);

        canvas.drawCircle(centre, centre, radius, paint);
        RectF oval = new RectF(0 + roundWidth * 2, 0 + roundWidth * 2, getWidth() - roundWidth * 2, getHeight() - roundWidth * 2);
        canvas.drawArc(oval, -90, degrees, false, valuePaint);

        // After the stroked shapes, the shared paint switches to fill for the text.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Resolution.getInstance().dp2px(10));
        float unitX = 0;
        if (!TextUtils.isEmpty(unit)) {
            float textWidth = paint.measureText(unit);
            unitX = (getWidth() - textWidth) / 2;
            canvas.drawText(unit, unitX, Resolution.getInstance().dp2px(25), paint);
        }
        paint.setTextSize(Resolution.getInstance().dp2px(16));
        float valueX = 0;
        if (!TextUtils.isEmpty(value)) {
            float textWidth = paint.measureText(value);
            valueX = (getWidth() - textWidth) / 2;
            canvas.drawText(value, valueX, getHeight() / 2 + Resolution.getInstance().dp2px(5), paint);
        }
        paint.setTextSize(Resolution.getInstance().dp2px(10));
        float typeX = 0;
        if (!TextUtils.isEmpty(type)) {
            float textWidth = paint.measureText(type);
            typeX = (getWidth() - textWidth) / 2;
            canvas.drawText(type, typeX, getHeight() / 2 + Resolution.getInstance().dp2px(20), paint);
        }

    }

    /**
     * Steps 2° every 10 ms until the gap is 3 or less: endDegrees 101 runs 0, 2, ... 98, then
     * the gap of 3 ends it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isUpdate = false;
            // A gap of 3 or less also covers a negative gap, so a target below the current sweep
            // snaps straight to it.
            if (endDegrees - degrees <= 3)
                isUpdate = true;
            // Steps of 2 from 0 land exactly only on even whole targets, so for any other target
            // it is the gap check that ends the run.
            if (degrees != endDegrees && !isUpdate) {
                degrees = degrees + 2;
                invalidate();
                sendEmptyMessageDelayed(0, 10);
            } else {
                // The sweep stays at the end, so later redraws show it there; start() sets it
                // back to 0. isStart stays true until stop().
                degrees = endDegrees;
                mHandler.removeMessages(0);
            }
        }
    };

}
