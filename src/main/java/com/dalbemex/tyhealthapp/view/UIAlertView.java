package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

/**
 * Confirm dialog with a title, a message and two buttons (left usually cancel, right confirm).
 * A tap on either button closes the dialog and then calls the matching method of the
 * ClickListenerInterface. An empty title is not shown.
 */
public class UIAlertView extends Dialog {

    /** Button callbacks. Screens that only act on confirm override doRight alone. */
    public interface ClickListenerInterface {
        default void doLeft() {
        }

        void doRight();
    }

    private ClickListenerInterface clickListenerInterface;

    public UIAlertView(Context context, String title, String message, String buttonLeftText,
                       String buttonRightText) {
        super(context, R.style.UIAlertViewStyle);
        setContentView(R.layout.view_ui_alert);
        TextView tvTitle = (TextView) findViewById(R.id.uiAlertTitle);
        TextView tvMessage = (TextView) findViewById(R.id.uiAlertMessage);
        TextView tvLeft = (TextView) findViewById(R.id.uiAlertLeft);
        TextView tvRight = (TextView) findViewById(R.id.uiAlertRight);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvLeft.setText(buttonLeftText);
        tvRight.setText(buttonRightText);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doLeft();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doRight();
                }
            }
        });
        // Four fifths of the screen width.
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (dm.widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
