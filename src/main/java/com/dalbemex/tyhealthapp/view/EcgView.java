/*
 * Plots a list of integers as a line at one pixel per sample, scaled between the smallest and
 * largest values seen, then draws either a grid or a bottom scale over it. refresh stores the list
 * and the mode, widens max and min, and asks for a redraw from a new thread. onDraw reads those
 * same fields.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class EcgView extends View {
    private Paint paint;
    private List<Integer> list;
    /**
     * These start at 0 and 1000 and are never reset, so across refresh calls the range can only
     * widen.
     */
    private int max,min;
    private boolean isEcg; //true时绘制心电网格，否则绘制底部刻度
    public EcgView(Context context) { // 新建一个view时必须实现
        super(context);
        init(context,null);
    }
    public EcgView(Context context, AttributeSet attrs) { // 必须实现才可以在xml中编写View
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        list = new ArrayList<>();
        max = 0 ;
        min = 1000 ;
    }

    public void refresh(List<Integer> list,boolean isEcg){

        this.list = list ;
        this.isEcg = isEcg ;
        // The list must not be null; the same reference is kept and read again by every onDraw.
        for(int i = 0 ;i < list.size() ;i++){
            if(list.get(i) > max){
                max = list.get(i);
            }
            if(list.get(i) < min){
                min = list.get(i);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postInvalidate may be called off the UI thread; the drawing itself still runs on
                // the UI thread.
                postInvalidate(); // 多线程中执行这个方法
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float divx = 1.0f;
        float rangex = divx * 2;
        float height = getHeight();
        float width = getWidth();
        paint.setColor(getResources().getColor(R.color.white));
        // Segment i joins sample i-1 at x = i+1 to sample i at x = i+2, with the control point on
        // the straight line between them, so each curve is straight. For example, i = 1 runs from
        // x 2 to x 3.
        for(int i = 0; i < list.size(); i++){
            if(i > 0) {
                // Samples beyond the view width are not drawn.
                if (i > width) {
                    break;
                }
                Path path = new Path();
                // Maps max to y = 0 and min to y = height. When max equals min the curve is
                // drawn at half the height.
                float starty = max > min ? (max - list.get(i - 1)) * height / (max - min) : height / 2;
                // For example, max 200, min 100, height 300 and value 150 give y = 150.
                float stopy = max > min ? (max - list.get(i)) * height / (max - min) : height / 2;
                path.moveTo((i + 1) * rangex / 2, starty);
                path.quadTo((i * 2 + 3) * divx / 2, (starty + stopy) / 2, (i + 2) * rangex / 2, stopy);
                canvas.drawPath(path, paint);
            }
        }
        paint.setColor(getResources().getColor(R.color.ecg_bg));
        if(isEcg)
        {
            //横线
            for(int i = 1; i < 4; i ++){
                // Three lines at one, two and three quarters of the height.
                canvas.drawLine(0, i * height/4, width, i * height/4, paint);
            }
            //竖线
            for(int i = 0; i < 5; i ++){
                // Five lines at 1/11, 3/11, 5/11, 7/11 and 9/11 of the width.
                canvas.drawLine((float) (width/11.0f + i * width/5.5), 0, (float)(width/11.0f + i * width/5.5), height, paint);
            }
        }else
        {
            //横线
            canvas.drawLine(0, height, width, height, paint);

            //竖线
            for(int i = 0; i < 10; i ++){
                // Ten ticks, each 10 pixels tall, at ninths of the width, with the last on the
                // right edge.
                canvas.drawLine(i * width/9, height - 10, i * width/9, height, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
