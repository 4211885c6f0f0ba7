/*
 * Draws a map scale bar: a distance label with a nine-patch bar beneath it, scaleWidth pixels
 * long. refreshScaleView reads the scale per pixel from an AMap, picks the first round distance
 * from a fixed ladder that covers 100 pixels, resizes the bar to match, and requests layout and
 * redraw. onMeasure sizes the view from scaleWidth and the label, gap and bar heights, so calls to
 * refreshScaleView can change the view's width.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.dalbemex.tyhealthapp.R;

public class MapScaleView extends View {

	/** 默认比例尺绘制宽度，单位：像素 */
	private int scaleWidth;
	/** 比例尺画笔 */
	private Paint mPaint;
	/** 比例尺矩形 */
	private Rect scaleRect;
	/** 比例尺高度，单位：像素 */
	private int scaleHeight;
	/** 比例尺文字，如100米 */
	private String text;
	/** 文字与线段的间距 */
	private int scaleSpaceText;
	/** 文字大小 */
	private int textSize;

	public MapScaleView(Context context) {
		this(context, null);
	}

	public MapScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVariables();
	}

	private void initVariables() {
		// 初始化变量
		scaleWidth = 150;// 比例尺默认绘制宽度
		// The bar is 4 dp high, and the gap to the text below the label uses the same value.
		scaleHeight = dipToPx(getContext(), 4);
		text = "0米";// 默认文字
		textSize = sp2px(getContext(), 14);
		scaleSpaceText = scaleHeight;
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		scaleRect = new Rect();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int resultWidth = 0;
		// An exact width wins; otherwise the bar width is used, capped by an AT_MOST limit.
		if (widthMode == MeasureSpec.EXACTLY) {
			resultWidth = widthSize;
		} else {
			resultWidth = scaleWidth;
			if (widthMode == MeasureSpec.AT_MOST) {
				resultWidth = Math.min(resultWidth, widthSize);
			}
		}

		int heightSize = getHeightSize(heightMeasureSpec);

		setMeasuredDimension(resultWidth, heightSize);
	}

	private int getHeightSize(int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int resultHeightSize = 0;
		switch (heightMode) {
		case MeasureSpec.UNSPECIFIED:
			// Unspecified mode takes the larger of the content height and the spec size.
			resultHeightSize = Math.max(textSize + scaleSpaceText + scaleHeight,
					MeasureSpec.getSize(heightMeasureSpec));
			break;
		case MeasureSpec.EXACTLY:
			resultHeightSize = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			// AT_MOST uses the content height as is, without checking it against the limit.
			resultHeightSize = textSize + scaleSpaceText + scaleHeight;
			break;
		}
		return resultHeightSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The label is centered over the bar width, not the view width, with its baseline at
		// textSize.
		float textWidth = mPaint.measureText(text);

		canvas.drawText(text, (scaleWidth - textWidth) / 2, textSize, mPaint);

		// The bar sits below the text and the gap, from x 0 to scaleWidth.
		scaleRect.set(0, textSize + scaleSpaceText, scaleWidth, textSize + scaleSpaceText + scaleHeight);
		drawNinePath(canvas, R.drawable.blc, scaleRect);
	}

	/**
	 * 绘制9-Path图片，防止拉伸变形
	 * 
	 * @param canvas
	 *            画布
	 * @param sourceResId
	 *            9-Path图片资源ID
	 * @param dstRect
	 *            绘制矩形位置
	 */
	private void drawNinePath(Canvas canvas, int sourceResId, Rect dstRect) {
		// The resource is decoded on every draw; the bitmap's chunk lets NinePatch stretch it to
		// dstRect without distorting its ends.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), sourceResId);
		byte[] chunk = bmp.getNinePatchChunk();
		NinePatch patch = new NinePatch(bmp, chunk, null);
		patch.draw(canvas, dstRect);
	}

	/**
	 * 根据放大级别更新控件
	 * 
	 * @param mapView
	 *            地图控制类
	 */
	public void refreshScaleView(AMap mapView) {
		if (null != mapView) {
			// Each rung's width is rung * 100 / scale. For example, scalePerPixel 0.3 gives scale
			// 30, which first fits the 50 rung, so the label is 50 m and the bar is 166 px wide.
			int max = 100;
			double scalePerPixel = mapView.getScalePerPixel();

			double scale = scalePerPixel * max;
			if (scale > 0 && scale <= 14) {
				text = "10米";
				scaleWidth = (int) (max * 10 / scale);
			} else if (scale <= 25) {
				text = "25米";
				scaleWidth = (int) (max * 25 / scale);
			} else if (scale <= 50) {
				text = "50米";
				scaleWidth = (int) (max * 50 / scale);
			} else if (scale <= 100) {
				text = "100米";
				scaleWidth = (int) (max * 100 / scale);
			} else if (scale <= 200) {
				text = "200米";
				scaleWidth = (int) (max * 200 / scale);
			} else if (scale <= 500) {
				text = "500米";
				scaleWidth = (int) (max * 500 / scale);
			} else if (scale <= 1000) {
				text = "1千米";
				scaleWidth = (int) (max * 1000 / scale);
			} else if (scale <= 2000) {
				text = "2千米";
				scaleWidth = (int) (max * 2000 / scale);
			} else if (scale <= 5000) {
				text = "5千米";
				scaleWidth = (int) (max * 5000 / scale);
			} else if (scale <= 10000) {
				text = "10千米";
				scaleWidth = (int) (max * 10000 / scale);
			} else if (scale <= 20000) {
				text = "20千米";
				scaleWidth = (int) (max * 20000 / scale);
			} else if (scale <= 25000) {
				text = "25千米";
				scaleWidth = (int) (max * 25000 / scale);
			} else if (scale <= 50000) {
				text = "50千米";
				scaleWidth = (int) (max * 50000 / scale);
			} else if (scale <= 100000) {
				text = "100千米";
				scaleWidth = (int) (max * 100000 / scale);
			} else if (scale <= 200000) {
				text = "200千米";
				scaleWidth = (int) (max * 200000 / scale);
			} else if (scale <= 500000) {
				text = "500千米";
				scaleWidth = (int) (max * 500000 / scale);
			} else if (scale <= 1000000) {
				// Past the last rung no branch matches, and the previous text and width stay.
				text = "1000千米";
				scaleWidth = (int) (max * 1000000 / scale);
			}
			// Layout is requested as well as a redraw because onMeasure depends on the new
			// scaleWidth.
			requestLayout();
			invalidate();
		}
	}

	/** * 根据手机的分辨率从 sp 的单位 转成为 px(像素) */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to nearest: 14 sp at scale 1.5 is 21.0, which
		// becomes 21.
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// For example, 4 dp at density 2.625 is 10.5, and adding 0.5 gives 11 px.
		return (int) (dip * density + 0.5f);
	}
}
