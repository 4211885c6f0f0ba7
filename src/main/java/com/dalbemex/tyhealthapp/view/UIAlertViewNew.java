package com.dalbemex.tyhealthapp.view;

import android.content.Context;

/**
 * The same confirm dialog as UIAlertView (title, message, left and right button; a button tap
 * closes it and calls the listener), for screens that handle both buttons: its listener declares
 * doLeft and doRight without defaults.
 */
public class UIAlertViewNew extends UIAlertView {

    /** Both button callbacks must be written by the screen. */
    public interface ClickListenerInterface extends UIAlertView.ClickListenerInterface {
        @Override
        void doLeft();

        @Override
        void doRight();
    }

    public UIAlertViewNew(Context context, String title, String message, String buttonLeftText,
                          String buttonRightText) {
        super(context, title, message, buttonLeftText, buttonRightText);
    }
}
