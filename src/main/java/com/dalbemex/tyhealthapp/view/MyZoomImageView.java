package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbemex.tyhealthapp.photoview.PhotoView;

/**
 * The picture to crop: zoomed and moved with the fingers under the crop frame (a PhotoView).
 */
public class MyZoomImageView extends PhotoView {

    public MyZoomImageView(Context context) {
        super(context);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
