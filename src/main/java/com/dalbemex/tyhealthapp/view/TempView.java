/*
 * Draws a thermometer icon bitmap with a column of labels from 40 down to 36 beside it, then fills
 * an orange rounded bar whose top rises with the current reading. setDegress stores a new reading
 * and invalidates, so the next onDraw recomputes the bar height; both constructors enable
 * antialiasing and load the same bitmap.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

/**
 * 温度
 */
public class TempView extends View {
    private Context mContext;
    private Bitmap tempBitmap;
    /**
     * 温度表距左边的距离
     */
    private float marginLeft = Resolution.getInstance().dp2px(20);
    /**
     * 刻度距上面的高度
     */
    private float marginTop = Resolution.getInstance().dp2px(30);

    /**
     * 数值距左边的距离
     */
    private float marginLeftsmall = Resolution.getInstance().dp2px(5);

    /**
     * Vertical step between consecutive labels: the label n steps below 40 is drawn at marginTop +
     * n * space, so "36" sits four steps down.
     */
    private float space = Resolution.getInstance().dp2px(21);
     /**
     * 这里默认为36.5°
     */
    private float degress = 36.5f;
    /**
     * Accepts any float without range checks; the bar height is recomputed only on the redraw that
     * invalidate() schedules.
     */
    public void setDegress(float degress) {
        this.degress=degress;
        invalidate();
    }





    private Paint paint = new Paint();

    public TempView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        this.mContext = context;
        tempBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.family_healthy_home_temperature_icon);
    }

    public TempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        mContext = context;
        tempBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.family_healthy_home_temperature_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(tempBitmap, marginLeft,0,paint);
        paint.setColor(Color.parseColor("#454545"));
        // Text size is given in raw pixels, unlike the margins, which go through dp2px.
        paint.setTextSize(28);
        canvas.drawText("40",marginLeftsmall,marginTop,paint);
        canvas.drawText("39",marginLeftsmall,marginTop+space,paint);
        canvas.drawText("38",marginLeftsmall,marginTop+space*2,paint);
        canvas.drawText("37",marginLeftsmall,marginTop+space*3,paint);
        canvas.drawText("36",marginLeftsmall,marginTop+space*4,paint);
        //填充
        paint.setColor(Color.parseColor("#f39800"));
        RectF tempRectf=new RectF();
        tempRectf.left=Resolution.getInstance().dp2px(31);
        // Each degree above 36 lifts the top by 22 dp from the 110 dp baseline, e.g. 36.5 gives
        // 110 - 11 = 99 dp and 38 gives 110 - 44 = 66 dp; the bottom stays fixed at 150 dp.
        tempRectf.top=Resolution.getInstance().dp2px(110-(degress-36)*22);
        tempRectf.right=Resolution.getInstance().dp2px(37);
        tempRectf.bottom=Resolution.getInstance().dp2px(150);//圆的底部
        canvas.drawRoundRect(tempRectf,200f,200f,paint);


    }
}
