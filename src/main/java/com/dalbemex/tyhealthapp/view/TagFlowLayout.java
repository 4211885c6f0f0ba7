package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbemex.base.model.BigEventCategory;
import com.dalbemex.base.model.healthFood.NutrientElement;
import com.dalbemex.base.response.FindHotSearchContent;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * Lays its tags out left to right, wrapping to a new line when a line is full. Each setXxxTags
 * call replaces the tags with one child per entry, in the entry order, so a tapped child's
 * {@code indexOfChild} is the index of its entry; a tap is reported to the
 * {@link OnTagItemClickListener} with the tapped child.
 */
public class TagFlowLayout extends ViewGroup {

    /** Receives the tapped tag (a direct child of the layout). */
    public interface OnTagItemClickListener {
        void onClick(View v);
    }

    /** Unselected tag colours: white fill, grey text and border. */
    private static final int TAG_FILL = Color.WHITE;
    private static final int TAG_TEXT = Color.parseColor("#999999");

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private OnTagItemClickListener mOnTagItemClickListener;

    private final OnClickListener mTagClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTagItemClickListener != null) {
                mOnTagItemClickListener.onClick(v);
            }
        }
    };

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHorizontalSpacing = Math.round(8 * density);
        mVerticalSpacing = Math.round(8 * density);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.mOnTagItemClickListener = listener;
    }

    /**
     * Big-event tags: each child is a LinearLayout holding an EditText (hidden; the input of a
     * custom tag), the name TextView (its background a GradientDrawable of its own) and the icon
     * ImageView (invisible until the tag is chosen), in that order.
     */
    public void setTags(List<BigEventCategory> tags) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BigEventCategory tag : tags) {
            View item = inflater.inflate(R.layout.tag_flow_layout_event, this, false);
            EditText input = (EditText) item.findViewById(R.id.etTagFlowInput);
            TextView name = (TextView) item.findViewById(R.id.tvTagFlowName);
            input.setHint(tag.getName());
            name.setText(tag.getName());
            name.setBackground(newTagBackground());
            name.setTextColor(TAG_TEXT);
            addTag(item);
        }
    }

    /** Hot search tags, one per entry, showing its search key. */
    public void setHotSearchTags(List<FindHotSearchContent> hotSearches) {
        removeAllViews();
        if (hotSearches == null) {
            return;
        }
        for (FindHotSearchContent hotSearch : hotSearches) {
            addTextTag(hotSearch.getSearchKey());
        }
    }

    /**
     * Search history (or any list of words), one tag per entry. An empty entry keeps its child,
     * hidden, so that the indexes still match the array.
     */
    public void setHistorySearchTags(String[] words) {
        removeAllViews();
        if (words == null) {
            return;
        }
        for (String word : words) {
            addTextTag(word);
        }
    }

    /**
     * Nutrient element tags: each child is a RelativeLayout with a GradientDrawable background of
     * its own, holding the name TextView R.id.tvTagName.
     */
    public void setNutrientElementTags(List<NutrientElement> elements) {
        removeAllViews();
        if (elements == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (NutrientElement element : elements) {
            View item = inflater.inflate(R.layout.tag_flow_layout_nutrient, this, false);
            TextView name = (TextView) item.findViewById(R.id.tvTagName);
            name.setText(element.getElementName());
            name.setTextColor(TAG_TEXT);
            item.setBackground(newTagBackground());
            addTag(item);
        }
    }

    private void addTextTag(String text) {
        TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_flow_layout_text, this, false);
        tag.setText(text);
        tag.setBackground(newTagBackground());
        tag.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        addTag(tag);
    }

    private void addTag(View tag) {
        tag.setOnClickListener(mTagClick);
        addView(tag);
    }

    /** A fresh drawable per tag, so that colouring one tag leaves the others as they are. */
    private GradientDrawable newTagBackground() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(TAG_FILL);
        drawable.setCornerRadius(3 * density);
        drawable.setStroke(Math.max(1, Math.round(density)), TAG_TEXT);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!lineEmpty && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineEmpty ? 0 : mHorizontalSpacing) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!lineEmpty && x + mHorizontalSpacing + childWidth > right) {
                x = left;
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
                lineEmpty = true;
            }
            if (!lineEmpty) {
                x += mHorizontalSpacing;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
