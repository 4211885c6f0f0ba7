/*
 * Draws a horizontal line near the bottom of the view with a single triangular peak that rises to
 * the top. The stroke width comes from the lineHeight attribute.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

public class FamilyDivLine extends View {
    private Paint paint;
    private Context mContext;
    private float lineHeight;

    public FamilyDivLine(Context context) { // 新建一个view时必须实现
        super(context);
        init(context,null);
    }
    public FamilyDivLine(Context context, AttributeSet attrs) { // 必须实现才可以在xml中编写View
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        this.mContext = context;

        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.FamilyDivLine);
        // getDimension returns pixels, so without the attribute the stroke is 1 pixel wide.
        lineHeight = mTypedArray.getDimension(R.styleable.FamilyDivLine_lineHeight,1f);
        mTypedArray.recycle();

        paint = new Paint();
        paint.setStrokeWidth(lineHeight);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(mContext,R.color.ceaeaea));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Raising the baseline by twice the stroke width keeps the stroke inside the bottom edge.
        int height = (int) (getHeight()- lineHeight*2);
        // The peak starts ex pixels from the left, the value Resolution returns for 33f.
        int ex=Resolution.getInstance().dp2px(33f);

        Path path = new Path();
        path.moveTo(0,height);
        path.lineTo(ex,height);
        path.lineTo(
                (float) (ex + height/1.732),
                lineHeight);
        path.lineTo(
                (float) (ex + height*2/1.732),
                height);
        // After the peak, the line runs along the baseline to the right edge.
        path.lineTo(width,height);
        canvas.drawPath(path, paint);
    }

}
