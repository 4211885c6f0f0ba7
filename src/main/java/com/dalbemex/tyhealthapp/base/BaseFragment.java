/*
 * Gives fragments one view that is built once and then reused. The first onCreateView inflates and
 * wires the view, and later calls hand back the same instance. Subclasses fill in four hooks that
 * run in a fixed order. onDestroy then undoes the request, event bus and dialog state this class
 * tracks.
 */
package com.dalbemex.tyhealthapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    /**
     * 是否开启事件总线
     */
    public boolean openEventBus;

    private WaitDialog proDialog = null;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView must assign rootView, since injection, binding and the other three hooks
        // all run against it in this order.
        if (rootView == null) {
            setContentView(inflater, container);
            FinalActivity.initInjectedView(this, rootView);
            ButterKnife.bind(this, rootView);
            findView();
            setListener();
            underCreate();
        } else {
            // Bindings are redone on every reuse because onDestroyView unbinds them. The cached
            // view is detached from its old parent, since Android rejects adding a view that
            // already has one.
            ButterKnife.bind(this, rootView);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged with this fragment, so their callbacks do not arrive
        // after it is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        if (openEventBus) EventBus.getDefault().unregister(this);
        if (proDialog != null) proDialog.dismiss();
    }

    /**
     * 设置是否开启事件总线
     */
    protected void setOpenEventBus(boolean openEventBus) {
        // Registration happens at this call, and onDestroy unregisters only if the flag is still
        // true at that point.
        this.openEventBus = openEventBus;
        if (this.openEventBus) EventBus.getDefault().register(this);
    }

    /**
     * 把Xml转换成一个View，赋值给rootView
     */
    protected abstract void setContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * 把Xml中的组件findViewById初始化
     */
    public abstract void findView();

    /**
     * 为组件设置监听器
     */
    public abstract void setListener();

    /**
     * 与activity中的onCreate作用一样
     */
    public abstract void underCreate();

    private void initProDialog() {
        proDialog = new WaitDialog(getActivity(), R.drawable.frame);
        proDialog.setCanceledOnTouchOutside(false);
    }

    public void showWaitDialog() {
        // The dialog is created on first use from getActivity(), so the fragment must be attached
        // when this is first called.
        if (proDialog == null) initProDialog();
        proDialog.show();
    }

    public void cancelWaitDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

}
