/*
 * Plots an int array as a single white polyline and lets the D-pad scroll it sideways. setData
 * stores the array and computes moveToIndex, the furthest left the drawing may shift. onKeyDown
 * moves scrollValue by 20 pixels, keeps it between 0 and -moveToIndex, and invalidates; onDraw
 * then translates the canvas by scrollValue before drawing. onMeasure sizes the view from the data
 * length and stepx, and onSizeChanged replaces stepx with the screen density.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class EcgResultView extends View {
    private Context mContext;
    /**
     * Each value is drawn at height minus value, so 0 lies on the bottom edge and 255 on the top.
     */
    protected int[] data2draw; // 绘制的数据
    protected DisplayMetrics dm;
    // 控件的宽度，数据不超过400个时为6050*stepx，否则为(数据个数-400)*stepx
    private int width;
    // 控件的高度
    private int height;
    // 长度
    private int len;
    // 半径
    private int radius;
    // 弧度
    private RectF oval;
    // 画笔
    private Paint p;
    /** 效果=曲线更平滑*/
    protected CornerPathEffect cornerPathEffect = new CornerPathEffect(50);
    // 步进--每个数据点占的像素点数
    protected float stepx = 2f;
    // 移动的位置
    protected float moveToIndex = 0;
    /**
     * Horizontal canvas offset in pixels, always kept between -moveToIndex and 0.
     */
    private float scrollValue = 0;

    float downX = 0;

    public EcgResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    public EcgResultView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    private void init() {
        p = new Paint();
        // 设置窗口
        WindowManager wmManager = (WindowManager) mContext
                .getSystemService(mContext.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (data2draw != null && data2draw.length > 400) {
            // For example, 1000 values with stepx 2 give a width of 1200 pixels.
            this.width = (int) (((data2draw.length - 400) * stepx));
        } else
            this.width = (int) (6050 * stepx);
        // The height is fixed at 255 pixels whatever the measure specs say.
        this.height = 255;
        this.len = width;
        this.radius = len / 2;
        oval = new RectF(30, 30, len - 30, len - 30);
        setMeasuredDimension(len, height);
        Log.e("GLU+++", "onMeasure: width"+width+" height"+height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        setBackgroundColor(Color.TRANSPARENT);
        if (data2draw == null || data2draw.length <= 0) {

        } else {
            p.setPathEffect(cornerPathEffect);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.WHITE);
            p.setStrokeWidth(dm.density);
            Path path = new Path();
            // The empty check above guarantees that index 0 exists.
            path.moveTo(0, height - data2draw[0]);
            // Shifting the canvas instead of the points keeps the path coordinates fixed; a
            // negative scrollValue moves the curve left.
            canvas.translate(this.scrollValue, 0);
            for (int i = 0; i < data2draw.length; i++) {
                // x advances stepx pixels per sample, and the corner path effect rounds each joint
                // with a 50-pixel radius.
                path.lineTo(i * stepx, height - data2draw[i]);
                if(i==data2draw.length-1){
                }
            }
            if (data2draw.length > 400) {
                moveToIndex = (data2draw.length - 400) * stepx;
            }
            canvas.drawPath(path, p);
        }
    }

    /**
     * 设置要绘制的数据并重绘
     * @param data
     */
    public void setData(int[] data) {
        this.data2draw = data;
        if (data2draw != null && data2draw.length > 400) {
            // For example, 600 values with stepx 2 allow a scroll of 400 pixels. With 400 values
            // or fewer, moveToIndex keeps its previous value.
            moveToIndex = (data2draw.length - 400) * stepx;
        }
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("lw", "keyCode: " + keyCode + ",moveToIndex: " + moveToIndex);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                invalidate();
                // Left moves the curve right, back toward its start, and stops at 0.
                scrollValue += 20;
                if (scrollValue >= 0)
                    scrollValue = 0;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                scrollValue -= 20;
                // Right moves the curve left by at most moveToIndex pixels in total.
                if (scrollValue <= -moveToIndex)
                    scrollValue = -moveToIndex;
                invalidate();
                break;
            default:
                break;
        }
        // Returning the superclass result lets the key also reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // stepx becomes the density, so each sample spans one dp; only later measurements and
        // later setData calls use the new step.
        stepx = dm.density;
    }

}
