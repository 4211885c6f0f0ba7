/*
 * Full-screen dialog for choosing a weight on a RulerView paired with an ObservableScrollView.
 * Each ruler change rewrites tvWeight, and the Save button passes the trimmed text of tvWeight to
 * OnClickModifyWeightListener. The displayed text is the only record of the chosen value. If the
 * ruler never reports a change, whatever text the layout gave tvWeight is what gets submitted.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

public class ModifyWeightDialog extends Dialog {
    private OnClickModifyWeightListener mListener;
    private Button btnSubmit;

    private RulerView rulerView;
    private ObservableScrollView scrollView;
    private TextView tvWeight;

    public ModifyWeightDialog(@NonNull Context context, OnClickModifyWeightListener mListener) {
        super(context, R.style.UIAlertViewStyle);
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_weight);
        // Applied after setContentView so the window fills the screen in both directions instead
        // of using the style's size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        rulerView = (RulerView) findViewById(R.id.rulerView);
        rulerView.setHorizontalScrollView(scrollView);
        rulerView.setListener(new RulerView.RulerChangeListener() {
            @Override
            public void onRulerChange(float selectValue, boolean accurateToDecimal) {
                // With accurateToDecimal, 62.5 is shown as "62.5". Without it, the cast truncates,
                // so 62.9 is shown as "62".
                if (accurateToDecimal) {
                    tvWeight.setText(Float.toString(selectValue));
                } else {
                    tvWeight.setText(Integer.toString((int) selectValue));
                }

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, and the dialog is not closed here;
                // closing is left to the listener.
                mListener.onClickSave(tvWeight.getText().toString().trim());
            }
        });
    }

    public interface OnClickModifyWeightListener {
        void onClickSave(String weight);
    }
}
