/*
 * Stands in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ), which no
 * registry serves. Plain stand-in: no sharing service exists here (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The QQ sharing target. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}
