/*
 * Draws a ring dashboard. Each block of an EcgDashboard becomes an arc from its begin angle to its
 * end angle, counted clockwise from 12 o'clock. A text sits in the centre, and a small filled dot
 * marks the current angle just inside the ring. With no data or no blocks, only a plain ring in
 * rect7 is drawn. showHealthData starts a background thread that sweeps the marker and the centre
 * number from 0 up to the dashboard's degree, then shows the diagnosis text. The animation fields
 * it writes are guarded by the view's own lock. A generation counter makes a newer call stop any
 * older sweep.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.base.model.EcgDashboard;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

/**
 * 心电仪表盘
 *
 */

public class HealthBlockView extends View{
    private String healthResult;
    private Paint blockPaint;
    private int defaultBlockColor;
    private float degree;
    private EcgDashboard ecgDashboard;
    private Paint markPaint;
    private Context mContext;
    private float showDegree;
    private int degreeRadius;
    private int blockWidth;
    /**
     * Each showHealthData call increments this. A running thread compares it with its own copy
     * under the lock and quits once they differ.
     */
    private int animGeneration;

    public HealthBlockView(Context context) {
        super(context);
        init(context, null);
    }
    public HealthBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mContext = context;
        // Attributes are read by index in styleable order: result text, default block colour,
        // degree, block width (default 15) and marker radius (default 7).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HealthBlockView);
        healthResult = ta.getString(0);
        defaultBlockColor = ta.getColor(1, ContextCompat.getColor(mContext, R.color.rect7));
        degree = ta.getFloat(2, 0);
        blockWidth = ta.getInteger(3, 15);
        degreeRadius = ta.getInteger(4, 7);
        ta.recycle();

        // Resolution scaling of the design units is skipped in the layout editor preview.
        if (!isInEditMode()){
            blockWidth = Resolution.getInstance().getRateHeight(blockWidth);
            degreeRadius = Resolution.getInstance().getRateHeight(degreeRadius);
        }
        // A null text is replaced with an empty string because drawText and measureText are called
        // on it.
        if(healthResult == null){
            healthResult = "";
        }

        blockPaint = new Paint();
        blockPaint.setAntiAlias(true);//抗锯齿
        blockPaint.setStrokeWidth(blockWidth);//设置线宽
        blockPaint.setColor(defaultBlockColor);
        blockPaint.setStyle(Paint.Style.STROKE);
        markPaint = new Paint();
        markPaint.setAntiAlias(true);//抗锯齿
        // 30 raw px is used in the editor preview, and the scaled size at run time.
        markPaint.setTextSize(30);
        if (!isInEditMode()){
            markPaint.setTextSize(Resolution.getInstance().getRateHeight(30));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        float centerX = width / 2;
        float centerY = height / 2;
        // Distance from the centre to the middle of the stroke, using the width only. Integer
        // division drops the half pixel, e.g. blockWidth 15 gives 7.
        float radius = centerX - blockWidth / 2;
        if(ecgDashboard != null && ecgDashboard.getBlocks().size() > 0){
            //画健康指标区域
            //RectF用来存放圆弧的外接矩形
            RectF rectF = new RectF(blockWidth / 2, blockWidth / 2, width - blockWidth / 2, height - blockWidth / 2);
            for(int i = 0; i < ecgDashboard.getBlocks().size(); i++){
                try {
                    // An unparseable block colour falls back to defaultBlockColor, so one bad
                    // block doesn't stop the rest being drawn.
                    int drawColor = Color.parseColor(ecgDashboard.getBlocks().get(i).getColor());
                    blockPaint.setColor(drawColor);
                } catch (Exception e) {
                    e.printStackTrace();
                    blockPaint.setColor(defaultBlockColor);
                }
                // Subtracting 90 turns Android's 3 o'clock zero into a 12 o'clock zero. Example:
                // begin 0 and end 90 sweep 90° from 12 to 3 o'clock.
                canvas.drawArc(rectF, ecgDashboard.getBlocks().get(i).getDegreeBegin() - 90, ecgDashboard.getBlocks().get(i).getDegreeEnd() - ecgDashboard.getBlocks().get(i).getDegreeBegin(), false, blockPaint);
            }

            //画健康结果
            markPaint.setColor(Color.parseColor("#f4b61b"));
            canvas.drawText(healthResult, width/2 - markPaint.measureText(healthResult)/2, height/2 + markPaint.getTextSize()/2, markPaint);

            //画刻度
            float x = (float) (centerX + (radius - blockWidth/2 - degreeRadius) * Math.sin(Math.PI*showDegree/180));
            float y = (float) (centerY - (radius - blockWidth/2 - degreeRadius) * Math.cos(Math.PI*showDegree/180));
            markPaint.setStrokeWidth(1);
            markPaint.setColor(ContextCompat.getColor(mContext, R.color.ce4007f));
            markPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, degreeRadius, markPaint);
        }else {
            blockPaint.setColor(ContextCompat.getColor(mContext, R.color.rect7));
            canvas.drawCircle(centerX, centerY, radius, blockPaint);
        }

    }

    public void showHealthData(EcgDashboard ecgDashboard){
        final int generation;
        final float targetDegree;
        final EcgDashboard dashboard;
        // The dashboard, target angle and generation are captured together under the lock, so the
        // thread works on one consistent set.
        synchronized (this) {
            this.ecgDashboard = ecgDashboard;
            degree = this.ecgDashboard.getDegree();
            showDegree = 0;
            // Raising the generation makes any earlier thread return at its next check.
            generation = ++animGeneration;
            targetDegree = degree;
            dashboard = this.ecgDashboard;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Steps 1° every 3 ms, so 180° takes at least 540 ms. A target of 0 or less
                    // skips the loop and shows the final state at once.
                    for(int i = 0; i < targetDegree; i++){
                        synchronized (HealthBlockView.this) {
                            if (generation != animGeneration) {
                                return;
                            }
                            showDegree = i;
                            // During the sweep the centre text shows the current angle.
                            healthResult = String.valueOf(i);
                        }
                        // postInvalidate is used because this runs off the UI thread.
                        postInvalidate();
                        Thread.sleep(3);
                    }
                    // Checking again here keeps an outdated thread from overwriting a newer
                    // dashboard's result.
                    synchronized (HealthBlockView.this) {
                        if (generation != animGeneration) {
                            return;
                        }
                        showDegree = targetDegree;
                        healthResult = dashboard.getDiagnoseResult();
                    }
                    postInvalidate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
