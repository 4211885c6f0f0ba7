/*
 * Draws a single stroked arc as a progress ring inside a square whose side is the measured width.
 * The sweep comes either from an XML attribute or from setSweepAngle, which converts a value to
 * degrees against the value given to setMax; the new angle shows on the next draw.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

/**
 * 简易的圆形进度条
 */

public class CircleProgressBar extends View {

    /**
     * -90 is twelve o'clock; positive sweeps go clockwise.
     */
    private float startAngle = -90;//起始角度，默认从正上方开始
    private float sweepAngle;//扫描的角度，即进度条的进度
    private Paint cireclePaint;
    /**
     * This default applies only to the one-argument constructor or when the attribute is absent.
     */
    private float barSize = 15;//绘制的圆形进度条的宽度

    private int viewColor;
    private int width;
    private int height;
    private Context context;

    private RectF oval;
    private int len;

    //最大值
    private int max;

    public CircleProgressBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        startAngle = ta.getFloat(0, -90);
        sweepAngle = ta.getFloat(1, 0);
        barSize = ta.getDimension(2, 15);
        // The one-argument constructor skips this, leaving viewColor 0.
        viewColor = ta.getColor(3, 0xffffff);
        ta.recycle();
        init();
    }


    /**
     * 初始化画笔
     */
    private void init() {
        cireclePaint = new Paint();
        cireclePaint.setColor(viewColor);
        cireclePaint.setStrokeWidth(barSize);
        cireclePaint.setAntiAlias(true);  //开启抗锯齿
        cireclePaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Height is ignored and the view is made square from the width; the arc bounds are inset
        // 30 px on each side, so width 300 gives 30 to 270.
        len = width;//得到正方形的最大外离矩形的边
        oval = new RectF(30, 30, len - 30, len - 30); // 用于定义的圆弧的形状和大小的界限
        setMeasuredDimension(len, len);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawKD(canvas, sweepAngle);
    }


    /**
     * 绘制圆形进度条
     *
     * @param canvas     Canvas类
     * @param sweepAngle 扫描的角度
     */
    private void drawKD(Canvas canvas, float sweepAngle) {
        canvas.save();
        canvas.drawArc(oval, startAngle, sweepAngle, false, cireclePaint);
        canvas.restore();
    }

    /**   最大值   */
    public void setMax(int max) {
        // max starts at 0, so setMax must run before setSweepAngle for the angle to come out
        // finite.
        this.max = max;
    }

    /**   传入数值   */
    public void setSweepAngle(int value) {
        //将数值转换成角度
        this.sweepAngle = (value * 1.0F) / (max * 1.0F) * 360.0F;
        Log.e("ContentValues", "旋转的角度: " + sweepAngle);
        // The angle is value/max*360, so 25 of 100 gives 90°; invalidate draws it on the next
        // pass.
        invalidate();   //重新绘制
    }
}
