/*
 * Popup window shell that adds nothing to BasePopupWindow: its three constructors pass their
 * arguments straight to the matching super constructors, and initViews and initEvents are empty,
 * so it binds no views and registers no listeners.
 */
package com.dalbemex.tyhealthapp.view.popupwindow;

import android.view.View;

import java.util.List;

public class PeripheralServicesPopupWindow extends BasePopupWindow {

    public PeripheralServicesPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PeripheralServicesPopupWindow(View contentView, int width, int height, boolean focusable, List mDatas) {
        super(contentView, width, height, focusable, mDatas);
    }

    public PeripheralServicesPopupWindow(View contentView, int width, int height, boolean focusable, List data, Object... params) {
        super(contentView, width, height, focusable, data, params);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {

    }
}
