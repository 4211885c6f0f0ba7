/*
 * Draws an invitation card. A raw-resource background is stretched over the whole view, and on top
 * of it come centred lines: the "邀请码" label, the code, the name, and a "家庭成员 (n) 人" row where the
 * number sits inside a filled circle. refresh replaces the code, name and number and redraws. Text
 * sizes and heights come from Resolution, so positions scale with the screen.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.io.IOException;
import java.io.InputStream;

public class InviteView extends View {

    private String code = "亲伴";
    private String name = "亲伴";
    private String number = "0";
    /**
     * Size of the circle around the number. It starts at 18sp and grows in onDraw when the number
     * is wider, but it never shrinks.
     */
    private float diameter;
    private Paint textPaint;

    public InviteView(Context context) {
        super(context);
        init(context, null);
    }

    public InviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        //字体画笔
        textPaint = new Paint();
        textPaint.setStrokeWidth(1);//设置线宽
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setStyle(Paint.Style.FILL);
        diameter = Resolution.getInstance().sp2px(18);
    }

    public void refresh(String code, String name, String number) {
        this.code = code;
        this.name = name;
        this.number = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measures with whatever text size the paint was left at by the previous draw, and adds
        // 5px when the number is wider.
        diameter = diameter > textPaint.measureText(number) ? diameter : textPaint.measureText(number) + 5;
        int width = getWidth();
        int height = getHeight();
        RectF rectF = new RectF(0, 0 , width, height);
        // The background is decoded from the raw resource on every draw, and the stream is closed
        // once the bitmap is built.
        InputStream inputStream = getResources().openRawResource(R.raw.bg_invitation);
        BitmapDrawable bmpDraw = new BitmapDrawable(inputStream);
        Bitmap bmp = bmpDraw.getBitmap();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null source rectangle scales the whole bitmap into the view bounds.
        canvas.drawBitmap(bmp, null, rectF, textPaint);
        //画文字
        //1.画邀请码
        textPaint.setColor(getResources().getColor(R.color.black2));
        textPaint.setTextSize(Resolution.getInstance().px2sp(30));
        canvas.drawText("邀请码", width/2 - textPaint.measureText("邀请码")/2, Resolution.getInstance().getRateHeight(35), textPaint);

        textPaint.setColor(getResources().getColor(R.color.invite));
        textPaint.setTextSize(Resolution.getInstance().px2sp(36));
        canvas.drawText(code, width/2 - textPaint.measureText(code)/2, Resolution.getInstance().getRateHeight(83), textPaint);

        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(Resolution.getInstance().px2sp(30));
        canvas.drawText(name, width/2 - textPaint.measureText(name)/2, Resolution.getInstance().getRateHeight(171), textPaint);

        // The row is centred as a whole: the width of "家庭成员人" plus the circle, halved.
        float startx = width/2 - (textPaint.measureText("家庭成员人") + diameter)/2;
        canvas.drawText("家庭成员", startx, Resolution.getInstance().getRateHeight(216), textPaint);

        float circleX = startx + textPaint.measureText("家庭成员") + diameter/2;
        // The circle is filled in the current white colour, with its centre 7dp above the text
        // baseline so it lines up with the glyphs.
        canvas.drawCircle(circleX, Resolution.getInstance().getRateHeight(216) - Resolution.getInstance().dp2px(7), diameter/2, textPaint);
        textPaint.setColor(getResources().getColor(R.color.invite));
        // Centres the number in the circle. Example: diameter 40 and a number 20 wide gives an
        // offset of 10 past the label.
        canvas.drawText(number, startx + textPaint.measureText("家庭成员") + (diameter - textPaint.measureText(number))/2, Resolution.getInstance().getRateHeight(216), textPaint);
        textPaint.setColor(getResources().getColor(R.color.white));
        // "人" starts right after the circle's right edge.
        canvas.drawText("人", startx + textPaint.measureText("家庭成员") + diameter, Resolution.getInstance().getRateHeight(216), textPaint);
    }
}
