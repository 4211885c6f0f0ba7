/*
 * Paints the image through a BitmapShader on a circle, so only the round part shows. Each of the
 * four image setters goes through initBitmap, which turns the drawable into a bitmap and rebuilds
 * the shader. updateShaderMatrix then scales and centres that bitmap to the circle inside the
 * ring, and runs again when the size or the ring width changes. onDraw draws the fill disc, then
 * the image, then the ring, all centred in the padded content area.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;

/**
 * ImageView that shows its picture cropped to a circle (centre crop), with an optional filled
 * circle behind it and an optional ring around it. In XML: civ_border_width, civ_border_color,
 * civ_fill_color; in code the matching setters.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every scale and translate rather than creating a new matrix on each update.
     */
    private final Matrix shaderMatrix = new Matrix();

    private int borderWidth;
    private int borderColor = Color.WHITE;
    private int fillColor = Color.TRANSPARENT;

    private Bitmap bitmap;
    private BitmapShader shader;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the three XML attributes, with no ring, a white ring colour and a transparent fill
        // as defaults. recycle in finally releases the TypedArray even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        try {
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
            borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
            fillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        initBitmap();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /** Width of the ring in pixels; 0 draws no ring. */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // The inner circle shrinks as the ring grows, so the picture must be scaled again.
        updateShaderMatrix();
        invalidate();
    }

    /** Colour of the disc drawn behind the picture (seen through transparent pictures). */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Rebuilds the bitmap and shader after ImageView has stored the new drawable; the other
        // three image setters do the same.
        initBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scale depends on the view's size, which is known only once the view has been laid
        // out.
        updateShaderMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + contentWidth() / 2f;
        float cy = getPaddingTop() + contentHeight() / 2f;
        // outer is the radius of the largest circle that fits the content area. A zero or negative
        // value, before layout or when padding fills the view, draws nothing.
        float outer = Math.min(contentWidth(), contentHeight()) / 2f;
        if (outer <= 0) {
            return;
        }
        // For a 100 px content square with a 4 px ring, outer is 50 and inner is 46, so the fill
        // and the image cover a 92 px disc.
        float inner = outer - borderWidth;
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, inner, fillPaint);
        }
        if (shader != null) {
            // getImageAlpha applies any setImageAlpha value to the shaded picture.
            bitmapPaint.setAlpha(getImageAlpha());
            canvas.drawCircle(cx, cy, inner, bitmapPaint);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius outer - width / 2 keeps the whole
            // ring within outer: 50 - 2 = 48 covers 46 to 50.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Turns the current drawable into the bitmap that the circle is painted with. */
    private void initBitmap() {
        if (bitmapPaint == null) {
            // Called by ImageView's constructor (android:src) before this class's fields exist;
            // the constructor below runs it again.
            return;
        }
        bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            shader = null;
            bitmapPaint.setShader(null);
        } else {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            updateShaderMatrix();
        }
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly; any other drawable is rendered into a
        // new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size of their own (colours, shapes) are drawn at a small fixed size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2;
        // ARGB_8888 keeps transparency, so the fill colour shows through clear parts of the
        // picture.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }

    /** Scales the bitmap so it covers the inner circle, centred (centre crop). */
    private void updateShaderMatrix() {
        if (shader == null || bitmap == null) {
            return;
        }
        // size is the diameter of the inner circle, the content's shorter side minus the ring on
        // both sides.
        float size = Math.min(contentWidth(), contentHeight()) - 2f * borderWidth;
        if (size <= 0) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Scaling by the shorter side makes that side fill the circle exactly and crops the longer
        // one: a 200 by 100 bitmap for a 92 px circle gets scale 0.92 and becomes 184 by 92.
        float scale = size / Math.min(bw, bh);
        // Centres the scaled bitmap in the content area. With no padding and a 100 px square, dx =
        // (100 - 184) / 2 = -42 and dy = (100 - 92) / 2 = 4.
        float dx = getPaddingLeft() + (contentWidth() - bw * scale) / 2f;
        float dy = getPaddingTop() + (contentHeight() - bh * scale) / 2f;
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // Scaling comes first and translation after, so the offsets are in view pixels, rounded to
        // whole pixels.
        shaderMatrix.postTranslate(Math.round(dx), Math.round(dy));
        shader.setLocalMatrix(shaderMatrix);
    }
}
