/*
 * Builds its five parts in code, top to bottom in one vertical column, and attaches no listeners
 * itself. The getters hand out each part, so the owning screen can fill the texts, read the amount
 * and attach clicks to the close and submit views.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry of a new amount for a service order: a close button, the service's description, the
 * current amount as a hint ("jianyi"), a box for the amount and a submit button. The screen that
 * shows it checks the amount and sends it.
 */
public class PriceInputView extends LinearLayout {
    /**
     * All five views are final and created once in the constructor, so each getter returns the
     * same instance for the life of the view.
     */
    private final ImageView cancel;
    private final TextView serviceContent;
    private final TextView jianyi;
    private final EditText inputValue;
    private final TextView submit;

    public PriceInputView(Context context) {
        this(context, null);
    }

    public PriceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        // There is padding on the sides and bottom only, so the close button sits against the top
        // edge.
        setPadding(pad, 0, pad, pad);

        cancel = new ImageView(context);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(cancel, new LayoutParams(dp(48), dp(48)));

        serviceContent = text(context, 15, "#333333");
        addView(serviceContent);
        jianyi = text(context, 15, "#ff4e00");
        addView(jianyi);

        inputValue = new EditText(context);
        // Number input with the decimal flag lets the keyboard enter digits and a decimal point; a
        // minus sign is not offered because the signed flag is not set.
        inputValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputValue.setHint("请输入价格");
        addView(inputValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Submit is a TextView with a coloured background, not a Button, so it does nothing until
        // the caller gives it a click listener.
        submit = text(context, 16, "#ffffff");
        submit.setText("提交");
        submit.setGravity(Gravity.CENTER);
        submit.setBackgroundColor(Color.parseColor("#009dd9"));
        addView(submit, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
    }

    /**
     * Shared setup for the text lines: a size in sp, a colour parsed from a hex string, and 4 dp
     * of padding above and below.
     */
    private TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public ImageView getCancelImageView() {
        return cancel;
    }

    public TextView getServiceContent() {
        return serviceContent;
    }

    public TextView getjianyi() {
        return jianyi;
    }

    public EditText getinput_value() {
        return inputValue;
    }

    public TextView getSubmit() {
        return submit;
    }
}
