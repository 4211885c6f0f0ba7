/*
 * Draws an animated line chart of health measurements. setValues and setValues2 turn PerfData
 * samples into two series of pixel coordinates, and onDraw paints axes, grid and labels from
 * setXValues and setYValues. drawBrokenLine starts a Handler-driven animation that extends the
 * lines one segment at a time. The data setters must run before drawBrokenLine, because each tick
 * reads the animation bound from the list sizes. All drawing shares one lazily created Paint, so
 * each stage sets its own color, width and style.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BrokenLineChartView extends View
{
	private int RITHTMARGINX = Resolution.getInstance().dp2px(50); // 右轴留白

	private int LEFTUPX = Resolution.getInstance().dp2px(35); // X轴坐标预留范围

	/**
	 * Unlike the neighbouring margins, this value is raw pixels and does not pass through dp2px.
	 */
	private int LEFTUPY = 50; // Y轴坐标预留范围

	private int LEFTDOWNY = Resolution.getInstance().dp2px(135); // 横坐标轴位置

	/**
	 * The right end of the grid is the full screen width from Resolution, not this view's measured
	 * width.
	 */
	private int RIGHTDOWNX = Resolution.screenW;

	private int UPDOWNSPACE = 50;

	private int LEFTRIGHTSPACE = 25;

	/**
	 * Number of vertical grid lines, one every LEFTRIGHTSPACE pixels; e.g. a 1080 px screen with
	 * LEFTUPX 105 gives (1080 - 105) / 25 = 39.
	 */
	private int leftrightlines = (RIGHTDOWNX - LEFTUPX) / LEFTRIGHTSPACE;

	/**
	 * Pixel step per day for timeType 2: the width minus 100 dp split into six gaps, so seven days
	 * fit; e.g. 1080 - 300 = 780, and 780 / 6 = 130.
	 */
	private int AWEEKSPACE = (RIGHTDOWNX - Resolution.getInstance().dp2px(100)) / 6;

	private Paint paint;

	private List<String> xValues, yValues; // 坐标轴上的值

	private int xNum = 0, yNum = 0;

	private boolean isOne; // 是否您绘制第一趟曲线

	private boolean isFinish; // 是否绘制结束

	/**
	 * count is the index of the point the animated segment heads toward and number is the step
	 * 1..50 along it; maxPoints is how many random points setValues(int) appends.
	 */
	private int count, maxPoints;

	private int number;

	/**
	 * Pixel x coordinates of the first series, index-aligned with listY; the second series lives
	 * in listX2 and listY2.
	 */
	private ArrayList<Float> listX;

	private ArrayList<Float> listY;

	private ArrayList<Float> listX2;

	private ArrayList<Float> listY2;

	/**
	 * Drives the line animation: number steps 1..50 every 80 ms within one segment, then count
	 * moves to the next segment while it stays below pointLimit()-1; isFinish is then set.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 循环体
			if (number < 50)
			{
				// Each tick redraws and then queues the next one after 80 ms, so one segment takes
				// about 50 × 80 ms = 4 s.
				number++;
				invalidate();
				handler.sendEmptyMessageDelayed(1, 80);
			} else
			{
				// pointLimit() is re-read on every tick, so the bound follows the current list
				// sizes.
				if (count < pointLimit() - 1)
				{
					number = 1;
					count++;
					invalidate();
					handler.sendEmptyMessageDelayed(1, 80);
				} else
				{
					// 结束
					isFinish = true;
					invalidate();
				}
			}
		}
	};

	public BrokenLineChartView(Context context)
	{
		super(context);
		listX = new ArrayList<Float>();
		listY = new ArrayList<Float>();
		listX2 = new ArrayList<Float>();
		listY2 = new ArrayList<Float>();

		// count starts at 1 so the first animated segment runs from point 0 to point 1.
		count = 1;
		number = 1;
		xNum = 0;
		yNum = 0;
		maxPoints = 2;
	}

	public BrokenLineChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		listX = new ArrayList<Float>();
		listY = new ArrayList<Float>();
		listX2 = new ArrayList<Float>();
		listY2 = new ArrayList<Float>();

		count = 1;
		number = 1;
		xNum = 0;
		yNum = 0;
		maxPoints = 2;

	}

	public BrokenLineChartView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		listX = new ArrayList<Float>();
		listY = new ArrayList<Float>();
		listX2 = new ArrayList<Float>();
		listY2 = new ArrayList<Float>();

		count = 1;
		number = 1;
		xNum = 0;
		yNum = 0;
		maxPoints = 2;

	}

	/**
	 * Appends points without clearing, starting one grid column right of column x, with y drawn
	 * uniformly from [50, 350).
	 */
	public void setValues(int x)
	{
		for (int i = 0; i < maxPoints; i++)
		{
			float x1 = LEFTUPX + (x + i + 1) * LEFTRIGHTSPACE;
			float y1 = (float) (Math.random() * 300 + 50);
			listX.add(x1);
			listY.add(y1);
		}

	}

	public void setValues(ArrayList<PerfData> perfDatas, String type, int timeType)
	{
		// An unknown type string leaves meaType at -1, so the y switch is skipped and every y
		// stays 0, the top of the canvas.
		int meaType = -1;
		if ("HealthMeaNibp".equals(type))
		{
			meaType = 0;
		} else if ("HealthMeaEcg".equals(type))
		{
			meaType = 1;
		} else if ("HealthMeaGlu".equals(type))
		{
			meaType = 2;
		} else if ("HealthMeaSpo2".equals(type))
		{
			meaType = 3;
		} else if ("HealthMeaTMP".equals(type))
		{
			meaType = 4;
		}

		// For timeType 1 and 2 this reverses the caller's list in place; with the second reversal
		// below, listX then keeps the input order, while for timeType 0 it ends up reversed.
		if (timeType != 0)
		{
			Collections.reverse(perfDatas);
		}
		listX.clear();
		listY.clear();

		for (int i = 0; i < perfDatas.size(); i++)
		{
			// get from perfDatas
			int x = Integer.parseInt(DateUtil.ToH(perfDatas.get(i).getTime()));
			float x1 = 0;
			float y1 = 0;
			switch (meaType)
			{
			case 0:
				// Each scale maps a value onto 50 px rows counted up from y 400: y = 400 - ((v -
				// base) / step + 1) * 50; e.g. v 100 in case 0 gives (40 / 40 + 1) * 50 = 100, so
				// y = 300.
				y1 = UPDOWNSPACE * 8 - (float) ((perfDatas.get(i).getPerfData() - 60) / 40 + 1) * UPDOWNSPACE;
				break;
			case 1:
				y1 = UPDOWNSPACE * 8 - (float) ((perfDatas.get(i).getPerfData() - 40) / 20 + 1) * UPDOWNSPACE;
				break;
			case 2:
				y1 = UPDOWNSPACE * 8 - (float) ((perfDatas.get(i).getPerfData() - 0.5) / 5.5 + 1) * UPDOWNSPACE;
				break;
			case 3:
				y1 = UPDOWNSPACE * 8 - (float) ((perfDatas.get(i).getPerfData() - 60) / 10 + 1) * UPDOWNSPACE;
				break;
			case 4:
				y1 = UPDOWNSPACE * 8 - (float) ((perfDatas.get(i).getPerfData() - 32) / 2 + 1) * UPDOWNSPACE;
				break;
			}
			// 根据时间判断如何处理x1
			switch (timeType)
			{
			// x comes from Integer.parseInt of DateUtil.ToH's result, so a non-numeric string
			// throws NumberFormatException; value x lands four columns past it, e.g. x 2 gives
			// LEFTUPX + 6 * 25 = LEFTUPX + 150.
			case 0:
				x1 = LEFTUPX + (x + 4) * LEFTRIGHTSPACE;
				break;
			case 1:
				// Shifts from a fixed right anchor by LEFTRIGHTSPACE per day, as counted by
				// DateUtil.differentDays between the sample time and now.
				int days = DateUtil.differentDays(new Date(perfDatas.get(i).getTime()), new Date(System.currentTimeMillis()));
				x1 = RIGHTDOWNX - RITHTMARGINX - LEFTUPX - LEFTRIGHTSPACE * days;
				break;
			case 2:
				int days2 = DateUtil.differentDays(new Date(perfDatas.get(i).getTime()), new Date(System.currentTimeMillis()));
				// The same anchor idea, using AWEEKSPACE per day and no LEFTUPX offset; any other
				// timeType leaves x1 at 0.
				x1 = RIGHTDOWNX - RITHTMARGINX - AWEEKSPACE * days2;
				break;
			}
			Log.d("show x1", x1 + "");
			Log.d("show y1", y1 + "");
			listX.add(x1);
			listY.add(y1);
		}
		/** 对list进行reverse */
		Collections.reverse(listX);
		Collections.reverse(listY);

		if (perfDatas.size() == 0)
		{
			listX.clear();
			listY.clear();
		}

	}

	/**
	 * Fills the second series like setValues, but always uses the case 0 scale (base 60, step 40),
	 * whatever the measurement.
	 */
	public void setValues2(ArrayList<PerfData> perfDatas, int timeType)
	{
		if (timeType != 0)
		{
			Collections.reverse(perfDatas);
		}
		listX2.clear();
		listY2.clear();

		for (int i = 0; i < perfDatas.size(); i++)
		{
			// get from perfDatas
			int x = Integer.parseInt(DateUtil.ToH(perfDatas.get(i).getTime()));
			float x2 = 0;
			float y2 = 0;

			y2 = UPDOWNSPACE * 8 - (float) ((perfDatas.get(i).getPerfData() - 60) / 40 + 1) * UPDOWNSPACE;
			switch (timeType)
			{
			case 0:
				x2 = LEFTUPX + (x + 4) * LEFTRIGHTSPACE;
				break;
			case 1:
				int days = DateUtil.differentDays(new Date(perfDatas.get(i).getTime()), new Date(System.currentTimeMillis()));
				x2 = RIGHTDOWNX - RITHTMARGINX - LEFTUPX - LEFTRIGHTSPACE * days;
				break;
			case 2:
				int days2 = DateUtil.differentDays(new Date(perfDatas.get(i).getTime()), new Date(System.currentTimeMillis()));
				x2 = RIGHTDOWNX - RITHTMARGINX - AWEEKSPACE * days2;
				break;
			}
			Log.d("show x2", x2 + "");
			Log.d("show y2", y2 + "");
			listX2.add(x2);
			listY2.add(y2);
		}
		
		Collections.reverse(listX2);
		Collections.reverse(listY2);

		if (perfDatas.size() == 0)
		{
			listX2.clear();
			listY2.clear();
		}

	}

	public void setXValues(List<String> xValues)
	{
		this.xValues = xValues;
	}

	public void setYValues(List<String> yValues)
	{
		this.yValues = yValues;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 画坐标轴
		getPaint().reset();
		getPaint().setAntiAlias(true);
		getPaint().setColor(Color.parseColor("#A5A5A5"));
		getPaint().setStrokeWidth(2);
		/**
		 * 纵坐标为　LEFTUPX 横坐标为LEFTUPY－LEFTDOWNY
		 */
		float[] pts = new float[]
		{ LEFTUPX, LEFTUPY - 20, LEFTUPX, LEFTDOWNY, LEFTUPX, LEFTDOWNY, RIGHTDOWNX + 20, LEFTDOWNY };
		// Two segments: the y axis from 20 px above LEFTUPY down to the baseline, and the x axis
		// from the origin to 20 px past RIGHTDOWNX, where the arrowheads sit.
		canvas.drawLines(pts, getPaint());

		Path path = new Path();
		// 纵坐标箭头
		getPaint().setStyle(Style.FILL);
		path.moveTo(LEFTUPX - 5, LEFTUPY - 20);
		path.lineTo(LEFTUPX + 5, LEFTUPY - 20);
		path.lineTo(LEFTUPX, LEFTUPY - 35);
		path.close();
		canvas.drawPath(path, getPaint());
		// 横坐标箭头
		path.moveTo(RIGHTDOWNX + 20, LEFTDOWNY - 5);
		path.lineTo(RIGHTDOWNX + 20, LEFTDOWNY + 5);
		path.lineTo(RIGHTDOWNX + 35, LEFTDOWNY);
		// The same Path now holds both triangles, so this call repaints the y arrow too; the
		// second contour is left open, but a filled path closes itself.
		canvas.drawPath(path, getPaint());

		// gridPts holds four floats per line, horizontal lines first and then the vertical ones
		// starting at offset updownlines.
		int updownlines = (LEFTDOWNY - LEFTUPY) / UPDOWNSPACE;
		float[] gridPts = new float[(leftrightlines + updownlines) * 4];
		// The label cursors restart on every frame, so each redraw assigns labels starting from
		// the first one.
		xNum = 0;
		yNum = 0;

		for (int i = 0; i < updownlines; i++)
		{
			float x1 = LEFTUPX;
			float y1 = LEFTDOWNY - (i + 1) * UPDOWNSPACE;
			float x2 = RIGHTDOWNX;
			float y2 = LEFTDOWNY - (i + 1) * UPDOWNSPACE;
			gridPts[i * 4 + 0] = x1;
			gridPts[i * 4 + 1] = y1;
			gridPts[i * 4 + 2] = x2;
			gridPts[i * 4 + 3] = y2;

			getPaint().setColor(Color.BLACK);
			getPaint().setTextSize(25);

			// yNum restarts at 0 each frame; rows beyond the last label get none.
			if (yValues != null)
			{
				// Labels go bottom-up, right-aligned 25 px left of the axis by subtracting their
				// measured width.
				if (yNum < yValues.size())
				{
					// 纵坐标的值
					canvas.drawText(yValues.get(yNum), x1 - getPaint().measureText(yValues.get(yNum)) - 25, y1 + 10, getPaint());
					yNum++;
				}
			} else
			{
				// y轴的值
				canvas.drawText(String.valueOf(i), x1 - 25, y1 + 10, getPaint());
			}
		}
		for (int i = 0; i < leftrightlines; i++)
		{
			float x1 = LEFTUPX + (i + 1) * LEFTRIGHTSPACE;
			float y1 = LEFTUPY;
			float x2 = LEFTUPX + (i + 1) * LEFTRIGHTSPACE;
			float y2 = LEFTDOWNY;
			gridPts[(updownlines + i) * 4 + 0] = x1;
			gridPts[(updownlines + i) * 4 + 1] = y1;
			gridPts[(updownlines + i) * 4 + 2] = x2;
			gridPts[(updownlines + i) * 4 + 3] = y2;

			if (xValues != null && xValues.size() != 0)
			{
				// Spreads labels over the columns: with 40 lines and 8 labels the stride is 5, so
				// columns 0, 5, ..., 35 get labels 0 to 7.
				if (xNum < xValues.size() && i % (leftrightlines / xValues.size()) == 0)
				{
					// 画x轴的坐标
					canvas.drawText(xValues.get(xNum), x2 - 10, y2 + 30, getPaint());
					xNum++;
				}
			} else
			{
				// x轴的值
				canvas.drawText(String.valueOf(i), x2 - 10, y2 + 30, getPaint());
			}
		}

		getPaint().setColor(Color.parseColor("#E0E0E0"));
		getPaint().setStrokeWidth(1);
		// Grid lines are drawn after the labels, in a lighter color with width 1.
		canvas.drawLines(gridPts, getPaint());

		// 画点
		if (listX.size() == 1)
		{
			// A one-point series cannot animate, so it is shown as a single dot at once, even
			// before drawBrokenLine.
			getPaint().setColor(Color.parseColor("#FF7A00"));
			getPaint().setStyle(Style.FILL);
			canvas.drawCircle(listX.get(0), listY.get(0), 7, getPaint());
		}

		if (listX2.size() == 1)
		{
			getPaint().setColor(Color.parseColor("#FF7A00"));
			getPaint().setStyle(Style.FILL);
			canvas.drawCircle(listX2.get(0), listY2.get(0), 7, getPaint());
		}

		if (isOne)// 画第一趟曲线
		{
			// for listX

			if (listX.size() > 1)
			{
				Path linePath = new Path();

				// The solid part of the line runs through points 0..count-1.
				for (int i = 0; i < count; i++)
				{

					if (i == 0)
					{
						linePath.moveTo(listX.get(i), listY.get(i));
					} else
					{
						linePath.lineTo(listX.get(i), listY.get(i));
					}
				}

				// Partial segment toward point count, number/50 of the way; e.g. from (100,300) to
				// (150,200) with number 10 it ends at (110,280).
				linePath.lineTo(listX.get(count - 1) + ((listX.get(count) - listX.get(count - 1)) / (float) 50 * number), listY.get(count - 1)
						+ ((listY.get(count) - listY.get(count - 1)) / (float) 50 * number));
				getPaint().setColor(Color.parseColor("#FF7A00"));
				getPaint().setStrokeWidth(3);
				getPaint().setStyle(Style.STROKE);
				canvas.drawPath(linePath, getPaint());

				/** 下面是为画图寻找多边形准备 */

				linePath.lineTo(listX.get(count - 1) + ((listX.get(count) - listX.get(count - 1)) / (float) 50 * number), LEFTDOWNY);
				linePath.lineTo(listX.get(0), LEFTDOWNY);
				linePath.lineTo(listX.get(0), listY.get(0));

				getPaint().setStyle(Style.FILL);

				// The reset clears the stroke width and style left by the line before the dots are
				// drawn.
				getPaint().reset();

				for (int i = 0; i < count; i++)
				{
					getPaint().setColor(Color.parseColor("#FF7A00"));
					getPaint().setStyle(Style.FILL);
					canvas.drawCircle(listX.get(i), listY.get(i), 7, getPaint());
				}

				if (isFinish)
				{
					getPaint().setColor(Color.parseColor("#FF7A00"));
					getPaint().setStyle(Style.FILL);
					// The last reached point gets its dot only once the animation has finished.
					canvas.drawCircle(listX.get(count), listY.get(count), 7, getPaint());

				}

				// Starts the tick chain only when none is pending; handleMessage keeps it going.
				if (!isFinish && !handler.hasMessages(1))
				{
					handler.sendEmptyMessage(1);
				}

			}

			// for listX2

			if (listX2.size() > 1)
			{
				Path linePath = new Path();

				// The second series shares count and number with the first, so both lines advance
				// together.
				for (int i = 0; i < count; i++)
				{

					if (i == 0)
					{
						linePath.moveTo(listX2.get(i), listY2.get(i));
					} else
					{
						linePath.lineTo(listX2.get(i), listY2.get(i));
					}

				}
				linePath.lineTo(listX2.get(count - 1) + ((listX2.get(count) - listX2.get(count - 1)) / (float) 50 * number), listY2.get(count - 1)
						+ ((listY2.get(count) - listY2.get(count - 1)) / (float) 50 * number));
				getPaint().setColor(Color.parseColor("#FF7A00"));
				getPaint().setStrokeWidth(3);
				getPaint().setStyle(Style.STROKE);
				canvas.drawPath(linePath, getPaint());

				/** 下面是为画图寻找多边形准备 */

				linePath.lineTo(listX2.get(count - 1) + ((listX2.get(count) - listX2.get(count - 1)) / (float) 50 * number), LEFTDOWNY);
				linePath.lineTo(listX2.get(0), LEFTDOWNY);
				linePath.lineTo(listX2.get(0), listY2.get(0));

				getPaint().setStyle(Style.FILL);

				getPaint().reset();

				for (int i = 0; i < count; i++)
				{
					getPaint().setColor(Color.parseColor("#FF7A00"));
					getPaint().setStyle(Style.FILL);
					canvas.drawCircle(listX2.get(i), listY2.get(i), 7, getPaint());
				}

				if (isFinish)
				{
					getPaint().setColor(Color.parseColor("#FF7A00"));
					getPaint().setStyle(Style.FILL);
					canvas.drawCircle(listX2.get(count), listY2.get(count), 7, getPaint());

				}

				// Same guard as for the first series, so only one tick chain runs when both series
				// are drawn.
				if (!isFinish && !handler.hasMessages(1))
				{
					handler.sendEmptyMessage(1);
				}
			}

		}

	}

	/**
	 * Restarts the animation from the first segment; onDraw indexes the lists with count, so they
	 * must already hold their data.
	 */
	public void drawBrokenLine()
	{
		isOne = true;
		number = 1;
		count = 1;
		isFinish = false;
		invalidate();
	}

	private int pointLimit()
	{
		// Bound for count: the size of whichever series has more than one point, or the smaller
		// size when both do, so get(count) stays in range; e.g. sizes 5 and 3 give 3, and count
		// stops at 2.
		int n = listX.size() > 1 ? listX.size() : listX2.size();
		if (listX2.size() > 1)
		{
			n = Math.min(n, listX2.size());
		}
		return n;
	}

	private Paint getPaint()
	{
		// The single Paint is created on first use and reused by all drawing, so any setting
		// carries over until changed or reset.
		if (paint == null)
		{
			paint = new Paint();
		}
		return paint;
	}

	/**
	 * 折线渲染
	 */
	private Paint getShadeColorPaint()
	{
		// A vertical gradient at x 300 from y 50 to y 400, fading from translucent orange to
		// transparent; CLAMP keeps the end colors beyond that range, and the shader stays on the
		// shared paint until the next reset.
		Shader mShader = new LinearGradient(300, 50, 300, 400, new int[]
		{ Color.parseColor("#55FF7A00"), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);

		getPaint().setShader(mShader);
		return getPaint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Prints each touch position to standard output and keeps View's default touch handling.
		System.out.println("==========" + event.getX() + "===" + event.getY());

		return super.onTouchEvent(event);
	}

}
