/*
 * Shows toasts through a lazily created shared instance. One system Toast is reused for plain
 * text. One custom-view Toast is shared by two layouts. A static centred MCCustomToast is always
 * driven on the main thread.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;

public class ToastUtils {

    private static ToastUtils toastUtils;
    /**
     * toast serves the plain-text methods; mToast is shared by newToast and newNormalToast.
     */
    private Toast toast, mToast;
    TextView mTextView;
    private static MCCustomToast centerToast;

    public static ToastUtils getInstance() {
        if (toastUtils == null) {
            toastUtils = new ToastUtils();
        }
        return toastUtils;
    }

    /**
     * Reusing one Toast and only changing its text makes quick repeat calls replace the message
     * instead of queuing. The LENGTH_SHORT given at creation is overridden by duration.
     */
    public void showToast(CharSequence msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(CWApplication.getContext(), msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Keeps whatever duration the toast last had, including one set by the other overload.
     */
    public void showToast(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(CWApplication.getContext(), msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 这是新的自定义的Toast显示
     */
    public void newToast(Context context, String msg) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call, and mTextView then points at this latest view.
        View view = inflater.inflate(R.layout.view_toast, null);
        mTextView = (TextView) view.findViewById(R.id.tvTip);
        mTextView.setText(msg);
        Log.i("ToastUtil", "Toast start...");
        // Created with the application context and reused for all later calls.
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            Log.i("ToastUtil", "Toast create...");
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        // The reused toast gets the new view before it is shown again.
        mToast.setView(view);
        mToast.show();
    }

    /**
     * 这是自定义的Toast显示
     */
    public void newNormalToast(Context context, String msg) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_normal_toast, null);
        mTextView = (TextView) view.findViewById(R.id.tvTip);
        mTextView.setText(msg);
        Log.i("ToastUtil", "Toast start...");
        // Shares mToast with newToast, so whichever method ran last decides which layout is on
        // screen.
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            Log.i("ToastUtil", "Toast create...");
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(view);
        mToast.show();
    }

    public static void showToastInCenter(final Context context,
                                         final int type, final String info, final int druation) {

        // Toast work must run on the main thread. Off that thread, the same steps are posted to
        // the application Handler.
        if (CWApplication.isInMainThread()) {

            if (getCenterToast() == null) {
                // The context passed on the first call is kept for every later call.
                setCenterToast(new MCCustomToast(context));
            }
            getCenterToast().setType(type);
            getCenterToast().setText(info);
            getCenterToast().setDuration(druation);
            getCenterToast().show();
        } else {
            CWApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (getCenterToast() == null) {
                        setCenterToast(new MCCustomToast(context));
                    }
                    getCenterToast().setType(type);
                    getCenterToast().setText(info);
                    getCenterToast().setDuration(druation);
                    getCenterToast().show();
                }
            });
        }
    }

    /**
     * Package-private access to the shared centred toast, used by both branches of
     * showToastInCenter.
     */
    static MCCustomToast getCenterToast() {
        return centerToast;
    }

    static void setCenterToast(MCCustomToast centerToast) {
        ToastUtils.centerToast = centerToast;
    }
}
