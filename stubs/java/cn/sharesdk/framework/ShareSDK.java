/*
 * Stands in for ShareSDK's entry class (cn.sharesdk.framework), which no registry serves. Plain
 * stand-in: it hands out the platform objects; no sharing service exists here.
 */
package cn.sharesdk.framework;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Looks platforms up by name. */
public class ShareSDK {

    /** The platform with the given NAME, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        Context context = appContext();
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
        if (QQ.NAME.equals(name)) return new QQ(context);
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
        if (ShortMessage.NAME.equals(name)) return new ShortMessage(context);
        return null;
    }

    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
