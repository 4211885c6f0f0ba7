package com.dalbemex.tyhealthapp.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Base of the app's popup windows: it shows the given content view, then has the subclass look up
 * its views ({@link #initViews()}) and set its listeners ({@link #initEvents()}). A touch outside
 * closes it. The data and params of the longer constructors are read by the subclasses that take
 * them.
 */
public abstract class BasePopupWindow extends PopupWindow {

    /** The context that inflated the content view (the showing activity). */
    protected Context mContext;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        this(contentView, width, height, focusable, null);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List mDatas) {
        this(contentView, width, height, focusable, mDatas, new Object[0]);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List data, Object... params) {
        super(contentView, width, height, focusable);
        this.mContext = contentView.getContext();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        initViews();
        initEvents();
    }

    /** Looks up the views of the content view. */
    public abstract void initViews();

    /** Sets the listeners of the views found in {@link #initViews()}. */
    public abstract void initEvents();

    /** A view of the content view by id, or null. */
    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
