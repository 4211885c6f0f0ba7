/*
 * Stands in for ShareSDK's short message (SMS) platform (cn.sharesdk.system.text.ShortMessage), which no
 * registry serves. Plain stand-in: no sharing service exists here (see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The short message (SMS) sharing target. */
public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return null;
    }
}
