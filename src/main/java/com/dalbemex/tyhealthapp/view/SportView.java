/*
 * Draws a square step gauge: a grey ring, a colored arc sweeping clockwise from the top with a
 * ball at its tip, and a label above the step count in the center. showSportData sets today's
 * steps, converts them to an angle against maxSteps, and starts a worker thread that raises
 * showDegree one degree at a time and asks for redraws. Each call bumps a generation counter under
 * the view's lock, so only the newest animation keeps writing. onMeasure forces the height to
 * equal the width, which the centered drawing relies on.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

public class SportView extends View {

    private Paint arcPaint;// 背景弧paint
    private Paint ballPaint;
    private int arcWidth = 2; // 弧的宽

    /**
     * 需要绘制的弧形已经划过的角度
     */
    private volatile float showDegree;
    /**
     * Identifies the newest animation; older threads stop when it changes. Guarded by this.
     */
    private int animGeneration;
    /**
     * 今日步数对应的角度
     */
    private float degree;


    private int ballRadius;


    public SportView(Context context) {
        super(context);
        init(context,null);
    }

    public SportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private Context mContext;
    private void init(Context context, AttributeSet attrs) {
        mContext  = context;
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.SportView);
        maxSteps = typedArray.getInteger(R.styleable.SportView_maxSteps, 20000);
        progressSteps = typedArray.getInteger(R.styleable.SportView_progressSteps, 0);
        typedArray.recycle();

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);

        ballPaint = new Paint();
        ballPaint.setAntiAlias(true);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setStrokeWidth(arcWidth*2);
        ballPaint.setColor(ContextCompat.getColor(mContext, R.color.c00c7e5));
        ballRadius = arcWidth*3;
    }

    float centerX;
    float radius ;
    float centerY;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        centerX = width/2;
        centerY = height/2;
        // 绘制弧
        radius = centerX - ballRadius;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(ContextCompat.getColor(mContext, R.color.c999999));
        canvas.drawCircle(centerX, centerY, radius, arcPaint);

        RectF rectF = new RectF(ballRadius, ballRadius, width-ballRadius, height-ballRadius);
        arcPaint.setStrokeWidth(arcWidth*2);
        arcPaint.setColor(ContextCompat.getColor(mContext, R.color.c00c7e5));
        // Starting at -90 puts zero at the top, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90, showDegree, false, arcPaint);

        // The angle is measured clockwise from the top, so x uses sine and y subtracts cosine; at
        // 90 degrees the ball sits at (centerX + radius, centerY).
        float ballCenterX = (float) (centerX+radius * Math.sin( Math.PI * showDegree / 180));
        float ballCenterY = (float) (centerY-(radius * Math.cos( Math.PI * showDegree / 180 )));
        canvas.drawCircle(ballCenterX,ballCenterY,ballRadius,ballPaint);

        //绘制文字
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(ContextCompat.getColor(mContext, R.color.c999999));
        // isInEditMode selects fixed pixel sizes for the layout preview instead of the
        // Resolution-scaled ones.
        if(!isInEditMode()){
            arcPaint.setTextSize(Resolution.getRateHeight(20));
            float x = centerX - arcPaint.measureText("步数") / 2;
            int splitLine = (getHeight()-Resolution.getRateHeight(55))/2;
            canvas.drawText("步数", x, splitLine + Resolution.getRateHeight(20), arcPaint);
        } else {
            arcPaint.setTextSize(20);
            float x = centerX - arcPaint.measureText("步数") / 2;
            int splitLine = (getHeight()-55)/2;
            canvas.drawText("步数", x, splitLine + 20, arcPaint);
        }

        // 绘制步数
        arcPaint.setColor(ContextCompat.getColor(mContext, R.color.cff4e00));
        // During the animation the count follows the arc, for example 45 degrees of 20000 gives
        // 2500. Once the arc reaches the exact target, todaySteps is shown instead, so rounding
        // never changes the final number.
        int steps = (int) (showDegree * maxSteps / 360);
        if(showDegree == degree){
            steps = todaySteps;
        }
        if(!isInEditMode()){
            arcPaint.setTextSize(Resolution.getRateHeight(30));
            String precentValue = Integer.toString(steps);
            float degreeValue_X = centerX - arcPaint.measureText(Integer.toString(steps)) / 2;
            int splitLine = (getHeight()-Resolution.getRateHeight(55))/2;
            canvas.drawText(precentValue, degreeValue_X, splitLine + Resolution.getRateHeight(55), arcPaint);
        } else {
            arcPaint.setTextSize(30);
            float degreeValue_X = centerX - arcPaint.measureText(Integer.toString(steps)) / 2;
            int splitLine = (getHeight()-55)/2;
            canvas.drawText(Integer.toString(steps), degreeValue_X, splitLine+55, arcPaint);
        }
    }

    /**
     * 整圈对应的步数
     */
    private int maxSteps;
    /**
     * 用户今日项目运动总步数
     */
    private int todaySteps;

    private int progressSteps;

    /**
     * 显示运动数据
     */
    public void showSportData(int ts){
        // With ts above maxSteps the angle passes 360, and the loop keeps drawing past a full
        // circle.
        todaySteps = ts;
        degree = (float)todaySteps/maxSteps*360;
        final float target = degree;
        final int generation;
        synchronized (this) {
            // Taking a new generation under the lock makes any earlier worker thread return at its
            // next check.
            generation = ++animGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Steps the angle by one whole degree about every 3 ms, so 90 degrees takes
                // roughly 270 ms plus scheduling time.
                for (int i = 0; i < target; i++) {
                    synchronized (SportView.this) {
                        if (generation != animGeneration) {
                            return;
                        }
                        showDegree = i;
                    }
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                }
                synchronized (SportView.this) {
                    if (generation != animGeneration) {
                        return;
                    }
                    // The loop stops at the last whole degree below target, so the exact
                    // fractional target is set here to trigger the todaySteps branch in onDraw.
                    showDegree = target;
                }
                postInvalidate();
            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Under AT_MOST (wrap_content) the width is fixed at 100 pixels; otherwise the spec size
        // is used. In every case the height is set equal to the width.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = 100;
                break;
        }
        setMeasuredDimension(width,width);
    }
}
