/*
 * Draws three concentric stroked rings, each inset from the one outside it by one stroke width
 * plus a margin. The outer grey arc sweeps bigCicleValue/max of a circle, the middle ring is eight
 * fixed 45° colour segments, and the inner grey arc sweeps smallCicleValue/max. Values come from
 * XML attributes with defaults, and refresh replaces both arc values and redraws.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

/**
 * 这是一个同心圆
 */

public class CicleView extends View {
    private int startX;
    private int cicleMargin;
    private int strokeWidth;
    private float bigCicleValue;
    private float smallCicleValue;
    private int max;
    private Paint paint;
    /**
     * These are the eight colour resource ids, one for each 45° segment, indexed 0 to 7 in onDraw.
     */
    private int[] colors=new int[]{R.color.health1,R.color.health2,R.color.health3,R.color.health4,
    R.color.health5,R.color.health6,R.color.health7,R.color.health8};

    private int radius1,radius2,radius3;

    public CicleView(Context context) {
        super(context);
        init(context,null);
    }

    public CicleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CicleView);
        // Attributes are read by styleable index (0 to 5) with defaults of 2, 2 and 2, then 100,
        // 70 and 200.
        startX=a.getInteger(2,2);
        strokeWidth=a.getInteger(0,2);
        cicleMargin=a.getInteger(1,2);

        bigCicleValue=a.getFloat(3,100);
        smallCicleValue=a.getFloat(4,70);
        max=a.getInteger(5,200);
        paint=new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.cbbbbbb));

        a.recycle();
    }

    /**
     * Only the outer and inner arcs change; the middle ring is fixed.
     */
    public void refresh(float big,float small){
        bigCicleValue=big;
        smallCicleValue=small;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int value_width=getWidth();
        int value_height=getHeight();
        // The smaller side sets the size; for 200x300 with stroke 2, margin 2 and startX 2, the
        // radii are (200-4-4)/2=96, (200-8-4-4)/2=92 and (200-12-8-4)/2=88.
        int radiu=value_height>=value_width?value_width:value_height;
        radius1=(radiu-strokeWidth*2-startX*2)/2;
        radius2=(radiu-4*strokeWidth-2*cicleMargin-startX*2)/2;
        radius3=(radiu-6*strokeWidth-4*cicleMargin-startX*2)/2;

        RectF oval1=new RectF(startX,startX,startX+2*radius1+2*strokeWidth,
                startX+2*radius1+2*strokeWidth);
        // -90 is twelve o'clock; the sweep is value/max*360, so 100 of 200 draws 180°.
        int start=-90;
        canvas.drawArc(oval1,start,bigCicleValue/max *360,false,paint);
        RectF oval2=new RectF(startX+strokeWidth+cicleMargin,startX+strokeWidth+cicleMargin,
                startX+3*strokeWidth+2*radius2+cicleMargin,startX+3*strokeWidth+2*radius2+cicleMargin);
        // The loop moves start by 360 to 270, which points the same way as -90, so the inner arc
        // also begins at the top.
        for (int i = 0; i < 8; i++) {
            paint.setColor(getResources().getColor(colors[i]));
            canvas.drawArc(oval2,start,45,false,paint);
            start+=45;
        }
        // The loop left the paint set to the last segment's colour, so grey is restored before the
        // inner arc.
        paint.setColor(getResources().getColor(R.color.cbbbbbb));
        RectF oval3=new RectF(startX+2*strokeWidth+2*cicleMargin,startX+2*strokeWidth+2*cicleMargin,
                startX+4*strokeWidth+2*radius3+2*cicleMargin,startX+4*strokeWidth+2*radius3+2*cicleMargin);
        canvas.drawArc(oval3,start,smallCicleValue/max*360,false,paint);
    }


}
