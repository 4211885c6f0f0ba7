package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * Single choice sheet that slides up at the bottom of a screen: one row per choice, the current
 * choice in blue, and a cancel row. A tap on a choice closes the sheet and reports its position
 * to the onSelectorListener; cancel or a tap outside just closes it.
 */
public class SingleSelectorView {

    /** Told the position of the chosen row in the list given to showSelector. */
    public interface onSelectorListener {
        void onSelectorClick(int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#009dd9");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final Context context;
    /** The screen's root view; the sheet is shown at its bottom. */
    private final View parent;
    private final LinearLayout itemLayout;
    private final PopupWindow popupWindow;
    private onSelectorListener listener;

    public SingleSelectorView(Context context, View parent) {
        this.context = context;
        this.parent = parent;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#eeeeee"));

        ScrollView scrollView = new ScrollView(context);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        scrollView.addView(itemLayout);
        // At most half the screen of choices; longer lists scroll.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        content.addView(new MaxHeightFrame(context, scrollView, maxHeight));

        TextView cancel = createRow(context.getString(R.string.cancel), NORMAL_COLOR);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeight());
        cancelParams.topMargin = dp(8);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        content.addView(cancel, cancelParams);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnSelectorListener(onSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the choices; the one equal to selected (may be null) is drawn in blue.
     */
    public void showSelector(List<String> items, String selected) {
        itemLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            boolean isSelected = !TextUtils.isEmpty(selected) && selected.equals(item);
            TextView row = createRow(item, isSelected ? SELECTED_COLOR : NORMAL_COLOR);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onSelectorClick(position);
                    }
                }
            });
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                itemLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            itemLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView createRow(String text, int color) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return row;
    }

    private int rowHeight() {
        return dp(48);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Wraps the choice list and caps its height. */
    private static class MaxHeightFrame extends LinearLayout {
        private final int maxHeight;

        MaxHeightFrame(Context context, View child, int maxHeight) {
            super(context);
            this.maxHeight = maxHeight;
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
    }
}
