/*
 * Builds the fragment's view once and keeps it in rootView for later view recreations, then runs
 * underCreate at most once, as soon as the view exists and the page is visible. Both
 * onActivityCreated and setUserVisibleHint call lazyLoad, so whichever comes last triggers it.
 * Subclasses must assign rootView in setContentView, since injection and binding read it right
 * after.
 */
package com.dalbemex.tyhealthapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zhy.http.okhttp.OkHttpUtils;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * A BaseFragment for pages of a ViewPager: the view is made and injected at once, but
 * underCreate, which loads the data, waits until the page is first shown to the user.
 */
public abstract class BaseLazyFragment extends Fragment {
    public View rootView;
    /**
     * 是否开启事件总线
     */
    public boolean openEventBus;

    private boolean created;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so only the first call inflates and runs findView and
        // setListener.
        if (rootView == null) {
            setContentView(inflater, container);
            FinalActivity.initInjectedView(this, rootView);
            ButterKnife.bind(this, rootView);
            findView();
            setListener();
            created = true;
        } else {
            // onDestroyView unbinds, so a reused view must be bound again.
            ButterKnife.bind(this, rootView);
            // A view can have only one parent; leaving it attached to the old container would make
            // the new container's addView fail.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // If the visible hint arrives before the view is created, it is skipped here and
        // onActivityCreated runs it later. Since loaded is never reset, underCreate never runs
        // twice.
        if (created && !loaded && getUserVisibleHint()) {
            loaded = true;
            underCreate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        if (openEventBus) EventBus.getDefault().unregister(this);
    }

    /**
     * 设置是否开启事件总线
     */
    protected void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
        if (this.openEventBus && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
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
     * 与activity中的onCreate作用一样, run when the page is first visible.
     */
    public abstract void underCreate();
}
