/*
 * Builds the dialog's content in code, with no layout file: a vertical, centred column that holds
 * the age message and a confirm button.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

/**
 * Shown after a child's data is saved when the child is older than 12: the vaccine book covers
 * younger children only. Its button closes it.
 */
public class MaintainBabySuccessBeyondDialog extends Dialog {

    public MaintainBabySuccessBeyondDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Turns 16 dp of padding into pixels. At density 2.0 this is 32 px on each side; the cast
        // drops any fraction.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView tvMessage = new TextView(getContext());
        tvMessage.setText(R.string.baby_beyond_age);
        root.addView(tvMessage);
        Button btnOk = new Button(getContext());
        btnOk.setText(R.string.confirm);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only action, and nothing is reported back to the screen
                // that showed the dialog.
                dismiss();
            }
        });
        root.addView(btnOk);
        setContentView(root);
    }
}
