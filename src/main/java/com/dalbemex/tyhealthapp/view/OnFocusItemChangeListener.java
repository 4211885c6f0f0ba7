/*
 * Single-method callback that hands a View to focusItemChange.
 */
package com.dalbemex.tyhealthapp.view;

import android.view.View;

public interface OnFocusItemChangeListener {
    void focusItemChange(View view);
}
