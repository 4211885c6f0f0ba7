/*
 * Builds the six boxes and the key pad in code, inside an inflated layout that must supply the
 * cancel image and both containers by id. Key taps go to addDigit or deleteDigit. These edit one
 * shared StringBuilder and redraw every box from its length. addDigit calls the finish listener
 * when that length reaches six. The digits stay in the view until a caller reads them through
 * getStrPassword, and nothing here clears them.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.OnPasswordInputFinish;

/**
 * Payment password entry: a close button, six boxes that show a dot per digit typed, and a
 * number pad (digits 0-9 and delete). When the sixth digit is typed the
 * {@link OnPasswordInputFinish} listener is told; {@link #getStrPassword()} then gives the digits.
 */
public class PasswordInputView extends LinearLayout {

    /** Digits of a payment password. */
    private static final int PASSWORD_LENGTH = 6;
    /** Keys of the pad, row by row; "" is an empty place. */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};

    /**
     * Holds only the digits 0-9, never more than six; its length decides how many boxes show a
     * dot.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private ImageView ivCancel;
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // attachToRoot is true, so the ids below are found among this view's own children;
        // buildBoxes and buildKeys fill the containers that the layout provides.
        LayoutInflater.from(context).inflate(R.layout.password_input_view, this, true);
        ivCancel = (ImageView) findViewById(R.id.ivPasswordCancel);
        buildBoxes((LinearLayout) findViewById(R.id.layoutPasswordBoxes));
        buildKeys((LinearLayout) findViewById(R.id.layoutPasswordKeys));
    }

    /**
     * Converts dp to whole pixels with rounding; for example, 44 dp at density 2.75 is 121 px.
     */
    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void buildBoxes(LinearLayout layout) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            // Math.max keeps the frame at least 1 px wide on a screen where dp(1) rounds down to
            // 0.
            frame.setStroke(Math.max(1, dp(1)), Color.parseColor("#cccccc"));
            box.setBackground(frame);
            layout.addView(box, new LayoutParams(dp(44), dp(44)));
            boxes[i] = box;
        }
    }

    private void buildKeys(LinearLayout layout) {
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so the twelve keys make four rows of
            // three. Index 0 always creates a row, so row is never null when a key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                layout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(getContext());
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key == null ? 16 : 22);
            // The empty place at index 9 is shaded grey and gets no listener. The null key at
            // index 11 shows the delete text in a smaller size.
            keyView.setBackgroundColor(key != null && key.isEmpty() ? Color.parseColor("#e5e5e5") : Color.WHITE);
            keyView.setText(key == null ? getContext().getString(R.string.password_input_delete) : key);
            if (key == null) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDigit();
                    }
                });
            } else if (!key.isEmpty()) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addDigit(key);
                    }
                });
            }
            // Zero width with weight 1 splits each row into three equal cells, and the 1 px
            // margins leave thin gaps between them.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(keyView, params);
        }
    }

    private void addDigit(String digit) {
        // A seventh digit is ignored, so the text never passes six characters and the listener
        // fires only on the step from five digits to six.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        showBoxes();
        // With no listener set, reaching six digits only fills the boxes.
        if (password.length() == PASSWORD_LENGTH && onPasswordInputFinish != null) {
            onPasswordInputFinish.inputFinish();
        }
    }

    private void deleteDigit() {
        if (password.length() > 0) {
            // Removes only the last digit; on an empty entry nothing happens, so extra delete taps
            // change nothing.
            password.deleteCharAt(password.length() - 1);
            showBoxes();
        }
    }

    private void showBoxes() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Rewrites every box on each change: with three digits typed, boxes 0-2 show a dot and
            // boxes 3-5 are cleared.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    /** Told once the sixth digit has been typed. */
    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /** The digits typed so far. */
    public String getStrPassword() {
        return password.toString();
    }

    /** The close button at the top; callers close their popup with it. */
    public ImageView getCancelImageView() {
        return ivCancel;
    }
}
