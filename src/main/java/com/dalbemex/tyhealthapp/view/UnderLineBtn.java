/*
 * A Button that marks itself as selected by drawing a solid bar along its bottom edge and
 * switching its text to the bar colour. Colour, bar height and initial selection come from XML
 * attributes, and setIsSelect changes the state at runtime and redraws.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

/**
 * 下划线的button，标示某个按钮是否被选中
 */
public class UnderLineBtn extends Button {

    private float lineHeight;
    private int lineColor;
    private Paint paint;
    private boolean isSelect;

    public UnderLineBtn(Context context) {
        super(context);
        init(context,null);
    }

    public UnderLineBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the styleable attributes by index: 0 is the line colour, 1 is the line height and
        // 2 is the initial selection.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnderLineBtn);
        lineColor = typedArray.getColor(0,
                context.getResources().getColor(R.color.cff4e00));
        isSelect=typedArray.getBoolean(2,false);
        // In the layout editor lineHeight stays 0, so no bar is drawn there.
        if(!isInEditMode()) {
            lineHeight = typedArray.getDimension(1, Resolution.getInstance().getRateHeight(4));
        }
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿

        // Removes the button's default background.
        this.setBackground(null);
    }

    /**
     * Only this setter changes the text colour; a selection set in XML draws the bar but keeps the
     * default text colour.
     */
    public void setIsSelect(boolean select) {
        this.isSelect = select;
        if(isSelect){
            this.setTextColor(lineColor);
        }else {
            this.setTextColor(getResources().getColor(R.color.c454545));
        }
        this.invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width=this.getWidth();
        int height=this.getHeight();
        if(isSelect) {
            // The bar covers the bottom lineHeight pixels; for example, a height of 100 and a
            // lineHeight of 4 fill y from 96 to 100 across the full width.
            RectF rect = new RectF(0, height - lineHeight, width, height);
            canvas.drawRect(rect, paint);
        }

    }

    public boolean isSelect() {
        return isSelect;
    }
}
