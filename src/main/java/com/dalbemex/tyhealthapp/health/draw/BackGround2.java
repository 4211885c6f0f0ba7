package com.dalbemex.tyhealthapp.health.draw;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ECG paper behind the trace of the health overview; drawn as BackGround.
 */
public class BackGround2 extends BackGround {

    public BackGround2(Context context) {
        super(context);
    }

    public BackGround2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
