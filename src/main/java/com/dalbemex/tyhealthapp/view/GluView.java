/*
 * Draws a horizontal scale of three coloured segments labelled 0, 2.9 and 7.78, with a line
 * beneath it and a triangular pointer whose horizontal position follows the value passed to
 * setGluValue. onMeasure derives the whole layout from the width alone, and onDraw sizes each
 * segment as a fraction of that width. setGluValue clamps the value into scrollValue and calls
 * invalidate, so the next onDraw moves the pointer.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GluView extends View {

    private int width, height, len;

    private RectF oval;
    private float marginValue = 60; // 边界
    private float radius;

    private float scrollValue = 0;// 滚动值
    private Context context;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public GluView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GluView(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The height comes from the width alone: a width of 1080 gives 1080 / 2 + 60 = 600, whatever
     * height the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        len = width;
        radius = len / 2;
        oval = new RectF(marginValue, marginValue, len - marginValue, len - marginValue);
        /*这里就是告知他的parent自己的大小*/
        setMeasuredDimension(len, (int) (len / 2 + marginValue));
        Log.e("GLU+++", "onMeasure: width" + width + " height" + height);
    }

    /**
     * Segment ends are cumulative fractions of len after a start offset of px2dip(150): k1 =
     * offset + 0.16 len, k2 = k1 + 0.55 len, k3 = k2 + 0.20 len, so len 1000 with offset 50.5
     * gives 210.5, 760.5 and 960.5.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 矩形1
         */
        float k1 = len * 0.16f + px2dip(context, 150);
        Paint RPaint = new Paint();
        RPaint.setColor(0xFFFF4E00);
        RPaint.setStrokeWidth(dip2px(context, 14));
        RPaint.setAntiAlias(true);
        RPaint.setStyle(Paint.Style.FILL);
        RectF r1 = new RectF();
        r1.left = px2dip(context, 150);
        r1.right = px2dip(context, 150) + k1;
        r1.top = px2dip(context, 180);
        r1.bottom = px2dip(context, 380);
        canvas.drawRoundRect(r1, px2dip(context, 150), px2dip(context, 150), RPaint);
        /**
         * 矩形3
         */
        float k2 = k1 + len * 0.55f;
        float k3 = k2 + len * 0.20f;
        Paint RPaint3 = new Paint();
        RPaint3.setColor(0xFFFF0000);
        RPaint3.setStrokeWidth(dip2px(context, 14));
        RPaint3.setAntiAlias(true);
        RPaint3.setStyle(Paint.Style.FILL);
        RectF r3 = new RectF();
        r3.left = k2 - px2dip(context, 150);
        r3.right = k3;
        r3.top = px2dip(context, 180);
        r3.bottom = px2dip(context, 380);
        canvas.drawRoundRect(r3, px2dip(context, 150), px2dip(context, 150), RPaint3);

        /**
         * 矩形2
         */
        Paint RPaint2 = new Paint();
        RPaint2.setColor(0xFF07913A);
        RPaint2.setStrokeWidth(dip2px(context, 14));
        RPaint2.setAntiAlias(true);
        RPaint2.setStyle(Paint.Style.FILL);
        RectF r2 = new RectF();
        r2.left = k1;
        r2.right = k2;
        r2.top = px2dip(context, 180);
        r2.bottom = px2dip(context, 380);
        // The rounded rectangles 1 and 3 reach past k1 and before k2, and this square middle
        // rectangle is drawn after them so it covers their inner rounded ends, leaving only the
        // outer ends rounded.
        canvas.drawRect(r2, RPaint2);

        /**
         * 0
         */
        Paint textPaint1 = new Paint();
        textPaint1.setColor(Color.BLACK);
        textPaint1.setStrokeWidth(1);
        textPaint1.setTextSize(dip2px(context, 14));
        textPaint1.setAntiAlias(true);
        textPaint1.setStyle(Paint.Style.FILL);
        // Each label sits at the start of its segment (0 at the offset, 2.9 at k1, 7.78 at k2) on
        // one shared baseline.
        canvas.drawText(String.valueOf(0), px2dip(context, 150), px2dip(context, 150), textPaint1);

        /**
         * 2.9
         */
        Paint textPaint2 = new Paint();
        textPaint2.setColor(Color.BLACK);
        textPaint2.setStrokeWidth(1);
        textPaint2.setTextSize(dip2px(context, 14));
        textPaint2.setAntiAlias(true);
        textPaint2.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(2.9), k1, px2dip(context, 150), textPaint2);

        /**
         * 7.78
         */
        Paint textPaint3 = new Paint();
        textPaint3.setColor(Color.BLACK);
        textPaint3.setStrokeWidth(1);
        textPaint3.setTextSize(dip2px(context, 14));
        textPaint3.setAntiAlias(true);
        textPaint3.setStyle(Paint.Style.FILL);
        canvas.drawText(String.valueOf(7.78), k2, px2dip(context, 150), textPaint2);

        canvas.save();

        canvas.restore();

        /**
         * 线
         */
        Paint linePaint = new Paint();
        linePaint.setColor(0xFF3AB0BA);
        linePaint.setStrokeWidth(dip2px(context, 2));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(px2dip(context, 150) - px2dip(context, 62), px2dip(context, 500), k3 + px2dip(context, 62), px2dip(context, 500), linePaint);

        // The translate moves only the pointer drawn after it. Each branch maps the value linearly
        // across its segment, dividing by that segment's span of values: 2.9, then 7.78 − 2.9 =
        // 4.88, then 28 − 7.78 = 20.22. With len 1000, a value of 2.9 shifts the pointer 160, and
        // a value of 28 shifts it 200 + 710 = 910.
        canvas.save();
        // scrollValue starts at 0, so until setGluValue is called the first branch applies with no
        // shift.
        if (scrollValue >= 0 && scrollValue < 3) {
            Log.e("lw", "k1:" + len * 0.16f);
            canvas.translate((len * 0.16f / 2.9f) * scrollValue, 0);
        } else if (scrollValue >= 3 && scrollValue < 7.78) {
            Log.e("lw", "k2:" + len * 0.55f);
            canvas.translate(len * 0.55f / 4.88f * scrollValue - len * 0.16f, 0);
        } else if (scrollValue >= 7.78 && scrollValue <= 28) {
            Log.e("lw", "k3:" + len * 0.20f);
            canvas.translate(len * 0.20f / 20.22f * (scrollValue - 7.78f) + (len * 0.16f + len * 0.55f), 0);
        }
        /**
         * 三角
         */
        Paint SJPaint = new Paint();
        SJPaint.setColor(0xFF3AB0BA);
        SJPaint.setStrokeWidth(1);
        SJPaint.setAntiAlias(true);
        SJPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Before translation the tip lies at the start offset, so the pointer points at the 0
        // label, with its base near the line.
        path.moveTo(px2dip(context, 150), px2dip(context, 400));
        path.lineTo(px2dip(context, 150) - px2dip(context, 62), px2dip(context, 503));
        path.lineTo(px2dip(context, 150) + px2dip(context, 62), px2dip(context, 503));
        path.close();
        canvas.drawPath(path, SJPaint);

    }

    /**
     * Values at or below 0.5 become 0.5 and values above 28 become 28; for example, 35 is drawn as
     * 28.
     */
    public void setGluValue(float value) {
        if (value <= 0.5f) {
            value = 0.5f;
        }
        if (value > 28) {
            value = 28;
        }
        this.scrollValue = value;
        invalidate();
    }

    /**
     * Multiplies by the display density and adds 0.5, so 14 at density 3 gives 42.5; the result
     * stays a float.
     */
    private float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (dipValue * scale + 0.5f);
    }

    /**
     * Divides by the density and adds 0.5, so 150 at density 3 gives 50.5, and the fixed positions
     * in onDraw move closer to the origin on denser screens.
     */
    public float px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale + 0.5f);
    }

}
