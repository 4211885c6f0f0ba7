/*
 * Draws a filled disc of fixed radius and, around it, a stroked ring that fills the view's width,
 * both centered and in one color. The constructor chain ends in init, which reads the ring width,
 * disc radius and color from styled attributes and builds one paint for each shape. onMeasure
 * stores the view size, and onDraw uses it to place both shapes.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

public class ListeningRoundView extends View {

    /**
     * Stroke width of the ring; onDraw subtracts half of it from the ring radius so the stroke
     * stays inside the view.
     */
    private float mRingWidth;
    private Paint mPaint;//圆弧画笔
    private Context context;
    private int roundColor;
    private Paint mPaintRound;
    private int mWidth;
    private int mheight;
    /**
     * Radius of the filled disc; it comes from attributes and does not follow the view size.
     */
    private float mInnerCircleRadius;
    private int mCircleR;


    public ListeningRoundView(Context context) {
        this(context,null);
    }

    public ListeningRoundView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListeningRoundView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        this.context = context;
        // Values are read by index 0, 1 and 2 from the VideoControlView styleable array; defaults
        // apply when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.VideoControlView);

        mRingWidth =  ta.getDimension(1, 8);
        mInnerCircleRadius = ta.getDimension(0, 70);
        roundColor = ta.getColor(2, Color.parseColor("#ff4e00"));

        // Recycled only after all three values are read; the array must not be used after this.
        ta.recycle();

        //绘制圆弧的画笔
        mPaint = new Paint();
        mPaint.setColor(roundColor); //设置圆环的颜色
        mPaint.setStyle(Paint.Style.STROKE); //设置空心
        mPaint.setStrokeWidth(mRingWidth); //设置圆环的宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND); //: 定义线段断电形状为圆头
        mPaint.setAntiAlias(true);  //消除锯齿

        mPaintRound = new Paint();
        mPaintRound.setColor(roundColor); //设置圆环的颜色
        mPaintRound.setStrokeCap(Paint.Cap.ROUND); //: 定义线段断电形状为圆头
        mPaintRound.setAntiAlias(true);  //消除锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes are taken from the specs and used by onDraw for the center and the ring radius.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mheight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn before the translate, so the center is given in view coordinates; integer division
        // drops the half pixel of odd sizes.
        canvas.drawCircle(mWidth/2,mheight/2,mInnerCircleRadius,mPaintRound);//参数2：圆心x坐标,参数3：圆心y坐标

        //以（0,0）为中心画圆形背景
        canvas.translate(mWidth / 2, mheight / 2);
        //设置圆的半径
        mCircleR = (int) (mWidth / 2 - mRingWidth/2);
        //绘制圆弧
        Rect rect = new Rect(-mCircleR, -mCircleR, mCircleR, mCircleR);
        // The radius follows the width only: with width 200 and ring width 8 it is 96, so the
        // stroke spans radius 92 to 100 and its outer edge meets the left and right edges.
        canvas.drawOval(new RectF(rect), mPaint); //绘制圆形背景
    }
}
