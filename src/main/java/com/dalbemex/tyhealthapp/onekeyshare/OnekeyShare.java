/*
 * Shows a dialog listing four share targets. Picking one builds web-page share parameters from the
 * title, text and url set earlier and hands them to ShareSDK, with this object as the platform's
 * listener so that each outcome shows a toast. The setters and disableSSOWhenAuthorize take effect
 * only if called before the user picks a row, since share reads the fields at that moment.
 */
package com.dalbemex.tyhealthapp.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The one-tap share sheet: the user picks a platform from a list and the title, text and link
 * are shared there through ShareSDK; the outcome is told in a toast.
 */
public class OnekeyShare implements PlatformActionListener {

    /**
     * NAMES and LABELS are parallel arrays: the clicked row index picks the same position in both,
     * so their order and length must match.
     */
    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private String title;
    private String text;
    private String url;
    /**
     * Passed inverted to SSOSetting; while true, share also requires the platform's client app to
     * be installed.
     */
    private boolean sso = true;

    /** Shares through the platforms' web pages rather than their apps' sign-in. */
    public void disableSSOWhenAuthorize() {
        sso = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens the list of platforms; a pick shares there. */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(NAMES[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setTitleUrl(url);
        // Registered before sharing so that the completion, error and cancel callbacks below
        // report this share.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(!sso);
        // When the client check fails, nothing is shared and none of the listener callbacks runs,
        // so this toast is the only feedback.
        if (sso && !platform.isClientValid()) {
            ToastUtils.getInstance().showToast("未安装客户端");
            return;
        }
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ToastUtils.getInstance().showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.getInstance().showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.getInstance().showToast("已取消分享");
    }
}
