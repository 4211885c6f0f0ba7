/*
 * Draws a row of five square star images, full for the first starNum slots and hollow for the
 * rest, centered horizontally in the view. setStars changes the count and redraws.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

public class StarView extends View {
    private Paint paint;
    private int starNum;
    private int divider;
    private Bitmap fullStar;
    private Bitmap hollowStar;
    public StarView(Context context) {
        super(context);
        init(context,null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint=new Paint();
        fullStar=BitmapFactory.decodeResource(context.getResources(), R.mipmap.waiter_level_star_full);
        hollowStar=BitmapFactory.decodeResource(context.getResources(), R.mipmap.waiter_level_star_hollow);
        // 10-pixel gap between adjacent stars.
        divider=10;
        starNum=0;
    }

    public void setStars(int starNum){
        this.starNum=starNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w=getWidth();
        int h=getHeight();
        // Each star is h wide, so the row spans 5h + 4 gaps, and half the leftover width goes on
        // each side. For w = 300 and h = 40, spaceW = (300 - 200 - 40) / 2 = 30, and star i starts
        // at x = 30 + 50i.
        int spaceW=(w-5*h-4*divider)/2;
        for (int i=0;i<5;i++){
            // A starNum of zero or less draws five hollow stars, and five or more draws five full
            // ones.
            if (i<starNum){
                Rect dstFullStar=new Rect(h*i+spaceW+divider*i,0,h+spaceW+h*i+divider*i, h);
                // A null source rect scales the whole bitmap into the h by h slot.
                canvas.drawBitmap(fullStar,null, dstFullStar,paint);
            }else{
                Rect dstHollowStar=new Rect(h*i+spaceW+divider*i,0,h+spaceW+h*i+divider*i, h);
                canvas.drawBitmap(hollowStar,null, dstHollowStar,paint);
            }
        }
    }
}
