/*
 * Draws a gauge made of a white 270° arc that is open at the bottom, three centered text lines
 * (unit, value, type), and a small dot that a Handler moves along the arc. The dot is drawn at the
 * bottom center and the canvas is rotated by degrees, so 45 puts it at the arc's start (135°) and
 * 315 puts it at the arc's end. start() resets the dot to 45 and aims it at 45 plus the given
 * sweep. stop() cancels the pending steps and resets the dot. setDatas() only changes the text and
 * redraws.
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

/**
 * 仪表盘动画View
 */
public class ScaleArcView extends View {

    private Paint paint;
    private int roundColor = Color.WHITE;
    private float roundWidth = Resolution.getInstance().dp2px(3);
    private float smallCircleWidth = Resolution.getInstance().dp2px(5);
    /**
     * Current rotation of the dot about the view center; 45 is the start of the arc.
     */
    private float degrees = 45;
    private String unit = "体重/kg";
    private String value = "0.0";
    private String type = "标准";
    /**
     * Target rotation that the Handler moves degrees toward. getDatas() returns it, and when it
     * was set through start() it includes the 45 offset.
     */
    private float endDegrees;
    private boolean isStart;

    public ScaleArcView(Context context) {
        this(context, null);
    }

    public ScaleArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public void setDatas(String u, String v, String t) {
        unit = u;
        value = v;
        type = t;
        invalidate();
    }

    public float getDatas() {
        return endDegrees;
    }

    /**
     * Takes d as the absolute target rotation, without the 45 offset, and keeps the current
     * position, so the dot moves on from wherever it is. Values under 1 are ignored.
     */
    public void setDegrees(float d) {
        int degrees = (int) d;
        if (degrees > 0) {
            endDegrees = degrees;
            mHandler.sendEmptyMessageDelayed(0, 100);
            isStart = true;
        }
    }

    public void start(float d) {
        int degrees = (int) d;
        // Only whole values from 1 to 270, the arc's sweep, are accepted. For example, 90.7
        // truncates to 90 and gives endDegrees 135.
        if (degrees > 0 && degrees < 271) {
            endDegrees = degrees + 45;
            this.degrees = 45;
            mHandler.sendEmptyMessageDelayed(0, 200);
            isStart = true;
        }
    }

    public void stop() {
        degrees = 45;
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
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        // The oval is inset by the dot radius, so the dot, centered on the oval's bottom edge,
        // sits on the arc line. It follows the arc exactly only when the view is square.
        RectF oval = new RectF(0 + smallCircleWidth, 0 + smallCircleWidth, getWidth() - smallCircleWidth, getHeight() - smallCircleWidth);
        canvas.drawArc(oval, 135, 270, false, paint);

        // The paint is shared, so switching to fill here also applies to the text and the dot.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Resolution.getInstance().dp2px(14));
        float unitX = 0;
        if (!TextUtils.isEmpty(unit)) {
            float textWidth = paint.measureText(unit);
            unitX = (getWidth() - textWidth) / 2;
            canvas.drawText(unit, unitX, Resolution.getInstance().dp2px(45), paint);
        }
        paint.setTextSize(Resolution.getInstance().dp2px(48));
        float valueX = 0;
        if (!TextUtils.isEmpty(value)) {
            float textWidth = paint.measureText(value);
            valueX = (getWidth() - textWidth) / 2;
            canvas.drawText(value, valueX, getHeight() / 2 + Resolution.getInstance().dp2px(20), paint);
        }
        paint.setTextSize(Resolution.getInstance().dp2px(14));
        float typeX = 0;
        if (!TextUtils.isEmpty(type)) {
            float textWidth = paint.measureText(type);
            typeX = (getWidth() - textWidth) / 2;
            canvas.drawText(type, typeX, getHeight() / 2 + Resolution.getInstance().dp2px(45), paint);
        }
        // Rotation is wrapped in save/restore so that only the dot turns.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(getWidth() / 2, getHeight() - smallCircleWidth, smallCircleWidth, paint);
        canvas.restore();
    }

    /**
     * Steps 4° every 10 ms while degrees is more than 3 below endDegrees: d=10 runs 45, 49, 53.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isUpdate = false;
            if (endDegrees - degrees >= 1 && endDegrees - degrees <= 3)
                isUpdate = true;
            if (degrees < endDegrees && !isUpdate) {
                degrees = degrees + 4;
                invalidate();
                sendEmptyMessageDelayed(0, 10);
            } else {
                // The dot stays at the end, so later redraws show it there; start() sets it
                // back to the arc start. isStart stays true until stop().
                degrees = endDegrees;
                mHandler.removeMessages(0);
            }
        }
    };

}
