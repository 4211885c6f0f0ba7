/*
 * Stands in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments), which no
 * registry serves. Plain stand-in: no sharing service exists here (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The WeChat Moments sharing target. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
