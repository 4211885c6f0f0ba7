/*
 * Shows an image and a message in place of missing content, and forwards clicks on either to a
 * NoDataRefreshListener. The constructor inflates the child layout into this view and reads an
 * image, a message and a text colour from XML attributes, with fallbacks. Those values reach the
 * children only in onFinishInflate, which Android calls only when the view is inflated from XML.
 * setShowText and setShowImg update the children directly at any time.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

public class NoDataView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView ivNoData;
    private TextView tvNoData;
    private int resId;
    private String mText;
    private int mTextColor;
    private NoDataRefreshListener listener;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The children are attached to this view. ivNoData and tvNoData are found right after
        // inflating, also when the view is created in code. setShowText and
        // setShowImg depend on them.
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true);
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        tvNoData = (TextView) findViewById(R.id.tvNoData);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);
        try {
            // Attributes are read by index: 0 is the image (fallback no_small_data), 1 the
            // message, also replaced when empty, and 2 the text colour (fallback c999999).
            resId = typedArray.getResourceId(0, R.mipmap.no_small_data);
            mText = typedArray.getString(1);
            if (TextUtils.isEmpty(mText)) {
                mText = "呜呜，没有数据哦~";
            }
            mTextColor = typedArray.getColor(2, ContextCompat.getColor(mContext, R.color.c999999));
        } finally {
            // Recycled in finally even if reading an attribute throws.
            typedArray.recycle();
        }
    }

    public void setShowText(String text) {
        mText = text;
        tvNoData.setText(mText);
        invalidate();
    }

    public void setShowImg(int imgResId) {
        resId = imgResId;
        ivNoData.setImageResource(imgResId);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        // Image and text share one click handler, so both trigger the same refresh.
        tvNoData.setOnClickListener(this);
        ivNoData.setOnClickListener(this);
        if (ivNoData != null) {
            ivNoData.setImageResource(resId);
        }

        if (tvNoData != null) {
            tvNoData.setText(mText);
            tvNoData.setTextColor(mTextColor);
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing.
        if (listener != null) {
            listener.noDataRefresh();
        }
    }

    public void setListener(NoDataRefreshListener listener) {
        this.listener = listener;
    }

    public interface NoDataRefreshListener {
        void noDataRefresh();
    }
}
