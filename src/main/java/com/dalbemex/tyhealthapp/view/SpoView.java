/*
 * Draws a horizontal scale made of three equal colored bands, with the labels 90 and 99 at the
 * band borders and a white circle marking the current value. The value comes from the view's first
 * styleable integer (default 81) or from setValue, which triggers a redraw.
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
import com.dalbemex.tyhealthapp.util.Resolution;

public class SpoView extends View {
    private Paint paint;
    private int value;
    public SpoView(Context context) {
        super(context);
        init(context,null);
    }

    public SpoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.SpoView);
        value=typedArray.getInteger(0,81);
        paint=new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        typedArray.recycle();
    }

    public void setValue(int value){
        this.value=value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar runs from x = 10 to 10 + w, with a 10-pixel margin on each side.
        int w=getWidth();
        w-=20;
        int min=81;
        int max=100;
        RectF rect=new RectF(10,5,10+w/3,10);
        paint.setColor(getResources().getColor(R.color.cff4e00));
        canvas.drawRect(rect,paint);
        rect=new RectF(10+w/3,5,10+(w*2/3),10);
        paint.setColor(getResources().getColor(R.color.health4));
        canvas.drawRect(rect,paint);
        rect=new RectF(10+(w*2/3),5,10+w,10);
        paint.setColor(getResources().getColor(R.color.health2));
        canvas.drawRect(rect,paint);
        paint.setTextSize(Resolution.getInstance().px2sp(20));
        paint.setColor(getResources().getColor(R.color.health6));
        canvas.drawText("90",10+w/3-paint.measureText("90")/2,20+Resolution.getInstance().px2sp(20),paint);
        canvas.drawText("99",10+w*2/3-paint.measureText("99")/2,20+Resolution.getInstance().px2sp(20),paint);
        paint.setColor(getResources().getColor(R.color.white));
        // The clamp writes back to the field, so a value outside 81 to 100 is kept in range on
        // every later draw as well.
        value=value>81?value:81;
        value=value>max?max:value;
        // 刻度范围 81~108，90 和 99 分别位于 1/3 和 2/3 处
        canvas.drawCircle(10+(value-min)*w/27,10,10,paint);
    }
}
