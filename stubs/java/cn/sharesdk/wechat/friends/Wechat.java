/*
 * Stands in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat), which no
 * registry serves. Plain stand-in: no sharing service exists here (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The WeChat friends sharing target. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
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
