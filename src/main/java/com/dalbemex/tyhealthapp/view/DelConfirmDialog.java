package com.dalbemex.tyhealthapp.view;

import android.content.Context;

/**
 * Confirm dialog for deleting or leaving: a message and two buttons, left cancels, right confirms.
 * It is a {@link UIAlertView} without a title, so callers use the inherited
 * {@code DelConfirmDialog.ClickListenerInterface} and {@code setClicklistener}.
 */
public class DelConfirmDialog extends UIAlertView {

    public DelConfirmDialog(Context context, String message, String buttonLeftText, String buttonRightText) {
        super(context, null, message, buttonLeftText, buttonRightText);
    }
}
