/*
 * Stands in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. Plain
 * stand-in: no sharing service exists here, so every share reports onError to the listener, on
 * the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * A sharing target. Its client counts as valid when the target's app is installed; a share
 * always ends in {@link PlatformActionListener#onError} because no sharing service is reachable.
 */
public abstract class Platform {
    /** Share type of a web page link. */
    public static final int SHARE_WEBPAGE = 4;
    /** Action code of a share, as passed to the listener. */
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    /** The platform's name, one of the NAME constants of its class. */
    public abstract String getName();

    /** Package of the platform's own app, or null when it needs none. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's app is installed on this device. */
    public boolean isClientValid() {
        String clientPackage = getClientPackage();
        if (clientPackage == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether sign-in goes through the platform's web page (true) or its app; none happens here. */
    public void SSOSetting(boolean disable) {
    }

    /** Reports the share as failed: there is no sharing service. */
    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_SHARE, new Throwable("sharing service not available"));
            }
        });
    }

    /** The content of a share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
