package com.dalbemex.tyhealthapp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Every screen's base: sets the layout from setLayout(), injects the views (afinal and
 * ButterKnife), then runs findView, setListener and underCreate in that order. The title bar
 * (layout_title_bar: lyTitleBar, imgBack, tvTitle, titleRight) is driven by setAppTitle and
 * setRightBtnText; its back button closes the screen unless findView gives it another listener.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * 是否开启事件总线
     */
    public boolean openEventBus;

    private WaitDialog proDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        FinalActivity.initInjectedView(this);
        ButterKnife.bind(this);
        View back = findViewById(R.id.imgBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        findView();
        setListener();
        underCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttpUtils requests tagged with this screen.
        OkHttpUtils.getInstance().cancelTag(this);
        if (openEventBus) EventBus.getDefault().unregister(this);
        if (proDialog != null) proDialog.dismiss();
        ButterKnife.unbind(this);
    }

    /**
     * 设置是否开启事件总线
     */
    protected void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
        if (this.openEventBus && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * 返回布局文件
     */
    public abstract int setLayout();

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

    /**
     * Shows the text in the title bar's title.
     */
    public void setAppTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (tvTitle != null) tvTitle.setText(title);
    }

    /**
     * Sets the text and click listener of a title-bar button and shows or hides it.
     */
    public void setRightBtnText(int id, String text, View.OnClickListener listener, boolean visible) {
        TextView button = (TextView) findViewById(id);
        if (button == null) return;
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the screen: the back button of layouts that name it in android:onClick.
     */
    public void onBack(View view) {
        finish();
    }

    public void showWaitDialog() {
        if (proDialog == null) {
            proDialog = new WaitDialog(this, R.drawable.frame);
            proDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing()) proDialog.show();
    }

    public void cancelWaitDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }
}
