/*
 * Checkable labelled button that carries two id strings, read from its XML attributes or set later
 * through setters. init inflates its layout into itself, keeps the check icon and label views, and
 * sizes the icon 20 by 20 through Resolution. The other methods show or remove the icon and write
 * or read the label text.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

public class RelationButton extends FrameLayout {

    private String relativeManId;
    private String relativeWomanId;

    private ImageView ivChecked;
    private TextView tvRelation;

    public RelationButton(Context context) {
        super(context);
        init(context, null);
    }

    public RelationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Indices 0 and 1 follow the attribute order in the RelationButton styleable. From the
        // one-argument constructor attrs is null, so both ids stay null until the setters run.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RelationButton);
        this.relativeManId = a.getString(0);
        this.relativeWomanId = a.getString(1);
        // The TypedArray must be recycled once the values have been copied out.
        a.recycle();

        // attachToRoot true makes this FrameLayout the parent, which lets the findViewById calls
        // below locate the children.
        LayoutInflater.from(context).inflate(R.layout.layout_relative_button, this, true);
        ivChecked = (ImageView) findViewById(R.id.ivChecked);
        tvRelation = (TextView) findViewById(R.id.tvRelation);
        Resolution.getInstance().setViewParms(ivChecked, 20, 20);

    }

    public String getRelativeManId() {
        return relativeManId;
    }

    public String getRelativeWomanId() {
        return relativeWomanId;
    }

    public void setChecked(boolean isChecked) {
        if (isChecked) {
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space while unchecked.
            ivChecked.setVisibility(View.GONE);
        }
        invalidate();
    }

    public void setText(String relationName) {
        tvRelation.setText(relationName);
        invalidate();
    }

    public String getRelationName() {
        return tvRelation.getText().toString();
    }

    public void setRelativeManId(String relativeManId) {
        this.relativeManId = relativeManId;
    }

    public void setRelativeWomanId(String relativeWomanId) {
        this.relativeWomanId = relativeWomanId;
    }
}
