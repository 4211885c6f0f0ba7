/*
 * Builds one centred toast whose view is a white-text TextView on a rounded GradientDrawable.
 * setType recolours that shared drawable, so show displays the type set last; setText, setType and
 * setDuration may come in any order before show.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast in the middle of the screen whose colour tells the kind of message: type 2 a success
 * (green), type 1 a failure (red), any other type a plain note (grey).
 */
public class MCCustomToast {

    public static final int TYPE_FAIL = 1;
    public static final int TYPE_SUCCESS = 2;

    private final Toast toast;
    private final TextView textView;
    private final GradientDrawable background;

    public MCCustomToast(Context context) {
        // Falls back to the given context only when it has no application context.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Sizes are dp times density, e.g. at density 2 the corners are 16 px round and the
        // padding 48 by 32 px.
        float density = app.getResources().getDisplayMetrics().density;
        background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        textView = new TextView(app);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        // The cast truncates, e.g. at density 1.5 padH is 36 and padV 24.
        int padH = (int) (24 * density);
        int padV = (int) (16 * density);
        textView.setPadding(padH, padV, padH, padV);
        textView.setBackground(background);
        toast = new Toast(app);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(textView);
        // 0 matches neither type constant, so a new toast starts as a plain note.
        setType(0);
    }

    public void setType(int type) {
        if (type == TYPE_SUCCESS) {
            // The colours are ARGB with alpha E0, so the background is slightly see-through.
            background.setColor(0xE02E7D32);
        } else if (type == TYPE_FAIL) {
            background.setColor(0xE0C62828);
        } else {
            background.setColor(0xE0424242);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
