/*
 * Paints the text through a horizontal LinearGradient shader that spans the view's full width, and
 * rebuilds it whenever the width or the colours change.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn with a left-to-right colour gradient.
 */
public class MyTextView extends TextView {
    private int startColor, endColor;
    /**
     * Stays false until colours are given, so until then no shader is set and the text keeps its
     * plain colour.
     */
    private boolean hasGradient;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartColorAndEndColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        hasGradient = true;
        // getWidth is 0 before the first layout. applyGradient then does nothing, and
        // onSizeChanged applies the gradient once a size is known.
        applyGradient(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w);
    }

    private void applyGradient(int width) {
        if (hasGradient && width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        }
    }
}
