package com.dalbemex.tyhealthapp.view;

import android.content.Context;

/**
 * Asks the user's own gender before relations are picked: the left button is 男 (doLeft), the
 * right one 女 (doRight).
 */
public class SexSelectDialog extends UIAlertView {

    /** The screen handles both answers. */
    public interface ClickListenerInterface extends UIAlertView.ClickListenerInterface {
        @Override
        void doLeft();

        @Override
        void doRight();
    }

    public SexSelectDialog(Context context) {
        super(context, "", "请选择您的性别", "男", "女");
    }
}
