/*
 * Stands in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), which no registry
 * serves. Plain stand-in: no sharing service exists here.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Receives the outcome of a platform action such as a share. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
