/*
 * Switches fragments in one container by tab id. Tabs are registered with add under an int id, and
 * promClick or commitTab selects one. doChange detaches the previous tab's fragment, creates the
 * new tab's fragment on its first selection or reattaches the one it kept, commits, and then
 * notifies the optional listener. Detached fragments stay on their Tab, so switching back reuses
 * them.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.dalbemex.tyhealthapp.base.BaseFragment;

public class FragmentCreateHelper<T> {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int CONTENT_ID;
    private final OnTabChangeListener listener;

    /**
     * Tabs by id. Adding a second tab under the same id replaces the first.
     */
    private SparseArray<Tab<T>> fragments = new SparseArray<>();
    /**
     * The tab being shown; null until the first selection.
     */
    private Tab<T> mCurrentTab;

    /**
     * @param context         上下文
     * @param fragmentManager FragmentManager
     * @param CONTENT_ID      放置Fragment容器的资源id
     * @param listener        Fragment切换监听（可选）
     */
    public FragmentCreateHelper(Context context, FragmentManager fragmentManager, int CONTENT_ID, OnTabChangeListener listener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.CONTENT_ID = CONTENT_ID;
        this.listener = listener;
    }

    /**
     * 添加Fragment信息
     */
    public FragmentCreateHelper add(Tab<T> tab, int id) {
        fragments.put(id, tab);
        return this;
    }

    /**
     * An id that was never added is ignored.
     */
    public void promClick(int id) {
        Tab<T > tab = fragments.get(id);

        if (tab != null) {
            doSelect(tab);
        }
    }

    public void commitTab(int id) {
        promClick(id);
    }

    /**
     * 切换执行
     */
    private void doSelect(Tab<T> newTab) {
        Tab<T > oldTab = null;
        if (mCurrentTab != null) {
            oldTab = mCurrentTab;
            // Selecting the tab already shown does nothing: no transaction runs and the listener
            // is not called.
            if (oldTab == newTab) {
                return;
            }
        }

        mCurrentTab = newTab;
        doChange(mCurrentTab, oldTab);
    }

    private void doChange(Tab<T > newTab, Tab<T > oldTab) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        //如果旧的fragment不为空就分离
        if (oldTab != null && oldTab.fragment != null) {
            ft.detach(oldTab.fragment);
        }

        if (mCurrentTab != null) {
            if (mCurrentTab.fragment == null) {    //Fragment为空
                // The fragment is built from the class name with no arguments and cast to
                // BaseFragment. clazz must therefore name a BaseFragment subclass with a public
                // no-argument constructor.
                BaseFragment fragment = (BaseFragment) Fragment.instantiate(
                        context, newTab.clazz.getName(), null);
                newTab.fragment = fragment;

                // Added without a tag.
                ft.add(CONTENT_ID, newTab.fragment, null);
            } else {
                // Reattaching a detached fragment rebuilds its view but keeps the same instance
                // and its fields.
                ft.attach(newTab.fragment);
            }
        }
        ft.commit();
        // The listener runs right after commit(), which only schedules the transaction, so the
        // fragment may not be attached yet when the listener is called.
        notifyTabChange(newTab, oldTab);
    }

    /**
     * 通知Fragment切换
     */
    public void notifyTabChange(Tab<T> newTab, Tab<T> oldTab) {
        if (this.listener != null) {
            listener.onTabChange(newTab, oldTab);
        }
    }

    /**
     * 监听Fragment的切换
     */
    public interface OnTabChangeListener<T> {
        /** Fragment切换 **/
        void onTabChange(Tab<T > newTab, Tab<T> oldTab);
    }

    public static class Tab<T> {
        /* 每个item对应的Fragment的class和参数 */
        Class<? extends BaseFragment> clazz;
        /**
         * A payload from the caller, carried to the listener; the helper itself never reads it.
         */
        T t;

        /* 对应的Fragment */
        BaseFragment fragment;

        public Tab(Class<? extends BaseFragment> clazz, T t) {
            this.clazz = clazz;
            this.t = t;
        }
    }
}
