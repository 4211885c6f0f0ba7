/*
 * Draws an animated progress ring: a grey full circle with a coloured arc on top that grows
 * clockwise from the top. init sets the stroke sizes, the paints and a BarAnimation, and onMeasure
 * fixes the rectangle both arcs are drawn in. startCustomAnimation runs the animation, whose
 * applyTransformation writes mSweepAnglePer and mCount on this view and requests a redraw; onDraw
 * then reads mSweepAnglePer back. Before any animation runs, mSweepAnglePer is 360, so the
 * coloured ring is drawn complete.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dalbemex.tyhealthapp.R;

public class CustomCircleRotateView extends View {
    private String mText;//需要显示的字符串
	private Paint textDesPaint;
    private int circleStrokeWidth;//圆环的宽度
	private int pressExtraStrokeWidth;
	private int mTextDesSize;
	private int mCircleWidth;//正常的圆环的宽度
	private int mFirstColor;
	private int mSecondColor;
	private int mColorWheelRadius;

	BarAnimation anim;//加载动画
	private Paint mPaint;
	private int mWheelColor;
	private int mTextColor;
	/**
	 * Angle of the coloured arc drawn right now; it starts at 360 and is rewritten on every
	 * animation frame.
	 */
	private float mSweepAnglePer = 360;//当前扫过的角度
	private float mSweepAngle = 360;//总角度
	private int mCount;//当前显示的计数
	private int time = 1000;//动画时长
	private Paint mColorWheelPaint;
	private Paint mDefaultWheelPaint;
	private RectF mColorWheelRectangle = new RectF();

	public CustomCircleRotateView(Context context) {
		super(context);
		mWheelColor = getResources().getColor(R.color.blue1);
		mTextColor = getResources().getColor(R.color.white);
		init();
	}

	public CustomCircleRotateView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mWheelColor = getResources().getColor(R.color.blue1);
		mTextColor = getResources().getColor(R.color.white);
		init();
	}

	public CustomCircleRotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		// Only this constructor reads the styled attributes; any attribute not set here, and all
		// of them in the other two constructors, leaves its field at zero.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyleAttr,0);
		int indexCount = typedArray.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				case R.styleable.CustomProgressBar_mfirstColorProgress:
					mFirstColor = typedArray.getColor(attr, 0xFF00FF00);//默认的颜色
					break;
				case R.styleable.CustomProgressBar_msecoudColorProgress:
					mSecondColor = typedArray.getColor(attr, 0xFFFF0000);//默认的颜色
					break;
				case R.styleable.CustomProgressBar_mcircleWidthProgress:
					// The default of 20 goes through COMPLEX_UNIT_PX, so it stays 20 pixels.
					mCircleWidth = typedArray.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,20,getResources().getDisplayMetrics()));//默认的宽度
					break;
			}
		}
		typedArray.recycle();//释放
		// Wheel and text colours come from resources after the attribute loop, so they do not
		// depend on the styled attributes.
		mWheelColor = getResources().getColor(R.color.blue1);
		mTextColor = getResources().getColor(R.color.white);
		init();
	}
	/**
	 * onMeasure()
	 * 作用：对View上的宽和高进行测量并返回结果；
	 * 参数一：系统提供的建议的宽值；
	 * 参数二：系统提供的建议的高值；
	 *
	 * getSuggestedMinimumWidth();
	 * getSuggestedMinimumHeight();
	 * 作用：这两个方法的返回值基本为0；除非在View上面设置了背景图片；因为，如果View上设置有背景图片，那么这两个函数的返回值就是背景图片的宽高。
	 * */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		int size = Math.min(widthSize,heightSize);
		setMeasuredDimension(widthSize, heightSize);

		// The value stored here becomes the right and bottom edge of the arc rectangle: the width
		// minus both insets. For example, width 300, stroke 16 and extra 4 give a rectangle from
		// 20 to 280 on both axes, so the square is sized from the width alone, whatever the
		// height.
		mColorWheelRadius =  widthSize - circleStrokeWidth - pressExtraStrokeWidth;

		//center
		mColorWheelRectangle.set(circleStrokeWidth + pressExtraStrokeWidth, circleStrokeWidth + pressExtraStrokeWidth,
				mColorWheelRadius,
				mColorWheelRadius);
	}
	/**
	 * 初始化尺寸、画笔和动画
	 */
	private void init(){
		// Sizes are given in dp and converted by dip2px, so the 8 dp stroke is 16 px at density 2.
		circleStrokeWidth = dip2px(getContext(), 8);
		mTextDesSize = dip2px(getContext(), 25);
		pressExtraStrokeWidth = dip2px(getContext(), 2);
		// This second assignment is the size the text paint uses: 15 dp.
		mTextDesSize = dip2px(getContext(), 15);//Paint 里边设置 字体大小 需要用到mTextDesSize
		textDesPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textDesPaint.setColor(getResources().getColor(R.color.white));
		textDesPaint.setStyle(Paint.Style.FILL_AND_STROKE);//把描边和实心结合
		textDesPaint.setTextSize(mTextDesSize);
		textDesPaint.setTextAlign(Paint.Align.LEFT);//通过Align来设置x坐标的位置。

		mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//画笔
		mColorWheelPaint.setColor(mWheelColor);
		mColorWheelPaint.setStyle(Paint.Style.STROKE);
		mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
		mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);   //画笔笔刷的样式，是一个枚举类型的值，一共三个值，BUTT(没有线帽)、ROUND(圆形线帽)、SQUARE(方形线帽)。

		mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //未完成的画圆
		mDefaultWheelPaint.setColor(getResources().getColor(R.color.gray));
		mDefaultWheelPaint.setStyle(Paint.Style.STROKE);//STROKE画空心圆
		mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
		mDefaultWheelPaint.setStrokeCap(Paint.Cap.ROUND);   //画笔笔刷的样式，是一个枚举类型的值，一共三个值，BUTT(没有线帽)、ROUND(圆形线帽)、SQUARE(方形线帽)。



		// mText must hold a whole number, because applyTransformation parses it with
		// Float.parseFloat mid-animation and with Integer.parseInt on the last frame.
		mText = "360";//360 the total angle(总角度)
		mSweepAngle = 360;
		anim = new BarAnimation();//加载动画
		// The duration is in milliseconds, and setTime can change it later on the same anim
		// object.
		anim.setDuration(time);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Start angle -90 puts the start of both arcs at the top, and the sweep runs clockwise.
		// The grey full ring is drawn first so the coloured arc sits over it.
		canvas.drawArc(mColorWheelRectangle, -90, 360, false, mDefaultWheelPaint); //灰色背景
		canvas.drawArc(mColorWheelRectangle, -90, mSweepAnglePer, false, mColorWheelPaint); //drawArc画带颜色的环
		String num = "" + mCount;

	}

	/**
	 * 设置自定义动画（改变角度）
	 *
	 */
	public void startCustomAnimation() {
		// Each call replays the animation from an empty arc up to mSweepAngle.
		this.startAnimation(anim);//Start animating this View.(开始播放此View动画)
	}

	/**
	 * 动画效果
	 */
	public class BarAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// interpolatedTime runs from 0 to 1 over the duration. For example, at 0.25 with
			// mSweepAngle 360 and mText "360", the arc is 90 degrees and the count is 90.
			if (interpolatedTime < 1.0f) {
				mSweepAnglePer = (mSweepAngle * interpolatedTime);
				mCount = (int) (Float.parseFloat(mText) * interpolatedTime);
			} else {
				// The last frame sets exact values, so truncation of the float product cannot
				// leave the count short of mText.
				mSweepAnglePer = (mSweepAngle);
				mCount = Integer.parseInt(mText);
			}
			// postInvalidate queues onDraw with the new angle and can be called from any thread.
			postInvalidate();
		}
	}


	/**
	 * dp值转换为px值
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context,float dpValue){

		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 15 dp at density 1.5 gives 22.5 + 0.5, which is cast to 23.
		return (int) (dpValue * scale + 0.5f);
	}
	//设置动画时间
	public void setTime(int mtime){
		time = mtime;
		// anim is created in init, which every constructor calls, so it exists by the time this
		// runs.
		anim.setDuration(time);
	}
}
