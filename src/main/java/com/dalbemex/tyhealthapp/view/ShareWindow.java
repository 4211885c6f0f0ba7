/*
 * Full-screen bottom popup that offers share targets: a TV user list screen, WeChat friends,
 * WeChat Moments, QQ and Sina Weibo. The constructor stores the share content and inflates the
 * layout, and show() toggles the popup against the parent view. Each tap dismisses the popup and
 * then either starts ShareWithTvUserListActivity with familyShowId or builds ShareSDK ShareParams
 * from the stored title, text, image and link. The window registers itself as the platform
 * listener, and its onComplete, onError and onCancel callbacks turn results into message codes
 * that the handler maps to toasts. setSherValue can swap the content between shows.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ShareWithTvUserListActivity;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.HashMap;

public class ShareWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener, PlatformActionListener {
    private LinearLayout lyShareQb;
    private LinearLayout lyShareWx;
    private LinearLayout lyShareMoments;
    private LinearLayout lyShareQq;
    private LinearLayout lyShareWeibo;
    private Button btnCancel;
    private RelativeLayout RelativeLayout_cancle;
    private Context mContext;
    private View parent;
    /**
     * Share content read by every share method when it builds its ShareParams, so later changes
     * take effect on the next tap.
     */
    private String title, text, imgUrl, linkUrl;
    private String familyShowId;

    public ShareWindow(Context context, View parent, String title, String text, String imgUrl, String linkUrl, String familyShowId) {
        super(context);
        mContext = context;
        this.parent = parent;
        this.title = title;
        this.text = text;
        this.imgUrl = imgUrl;
        // The imgUrl argument is replaced at once by a fixed logo address, so every share carries
        // the same image whatever the caller passes.
        this.imgUrl = "https://cdn.example/logo/logo-app.png";
        this.linkUrl = linkUrl;
        this.familyShowId = familyShowId;
        init(context);
    }

    /**
     * Replaces the share content without rebuilding any views; the same fixed logo address again
     * overrides the imgUrl argument.
     */
    public void setSherValue(String title, String text, String imgUrl, String linkUrl, String familyShowId) {
        this.title = title;
        this.text = text;
        this.imgUrl = imgUrl;
        this.imgUrl = "https://cdn.example/logo/logo-app.png";
        this.linkUrl = linkUrl;
        this.familyShowId = familyShowId;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null, false);
        // MATCH_PARENT on both axes together with the transparent drawable below lets the inflated
        // layout draw its own backdrop over the whole screen.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // With clipping disabled the popup may extend past the screen bounds, so it can cover
        // areas such as the status bar.
        setClippingEnabled(false);
        setContentView(view);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key on older Android releases, which setOutsideTouchable relies on.
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwin_anim_style);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(this);

        lyShareQb = (LinearLayout) view.findViewById(R.id.lyShareQb);
        lyShareWx = (LinearLayout) view.findViewById(R.id.lyShareWx);
        lyShareMoments = (LinearLayout) view.findViewById(R.id.lyShareMoments);
        lyShareQq = (LinearLayout) view.findViewById(R.id.lyShareQq);
        lyShareWeibo = (LinearLayout) view.findViewById(R.id.lyShareWeibo);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        RelativeLayout_cancle = (RelativeLayout) view.findViewById(R.id.RelativeLayout_cancle);

        lyShareQb.setOnClickListener(this);
        lyShareWx.setOnClickListener(this);
        lyShareMoments.setOnClickListener(this);
        lyShareQq.setOnClickListener(this);
        lyShareWeibo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        RelativeLayout_cancle.setOnClickListener(this);
    }

    /**
     * Works as a toggle: calling it while visible closes the popup instead. Gravity.BOTTOM with
     * zero offsets anchors it to the bottom of the window that holds parent, so parent must
     * already be attached.
     */
    public void show() {

        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first for every click, so btnCancel, which has no case below, still closes
        // the popup, and each share starts only after the popup is gone.
        dismiss();
        switch (v.getId()) {
            case R.id.lyShareQb:
                // Opens the TV user list with familyShowId as an extra instead of going through
                // ShareSDK.
                Intent intent = new Intent(mContext, ShareWithTvUserListActivity.class);
                intent.putExtra("familyShowId", familyShowId);
                mContext.startActivity(intent);
                break;
            case R.id.lyShareWx:
                shareWx();
                break;
            case R.id.lyShareMoments:
                shareWxMoments();
                break;
            case R.id.lyShareWeibo:
                shareSina();
                break;
            case R.id.lyShareQq:
                shareQq();
                break;
            case R.id.RelativeLayout_cancle:
                dismiss();
                break;
        }
    }

    /**
     * 微信朋友圈
     */
    private void shareWxMoments() {
        // Web-page share. The image is set only when non-empty. The listener is attached before
        // share() so results come back to this window. isClientValid gates the share, and a
        // missing or outdated client yields a toast instead.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }
        sp.setUrl(linkUrl);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(this);
        if (wechat.isClientValid()) {
            ToastUtils.getInstance().showToast("分享操作正在后台进行...");
            wechat.share(sp);
        } else {
            ToastUtils.getInstance().showToast("未安装微信或者微信版本过低");
        }
    }

    /**
     * 新浪微博
     */
    private void shareSina() {
        // Same web-page flow as WeChat, aimed at the Sina Weibo platform, with its own install or
        // version toast.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }
        sp.setUrl(linkUrl);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(this);
        //检查是否是客户端有效
        if (sina.isClientValid()) {
            ToastUtils.getInstance().showToast("分享操作正在后台进行...");
            sina.share(sp);
        } else {
            ToastUtils.getInstance().showToast("未安装新浪微博或者新浪微博版本过低");
        }
    }

    /**
     * 微信朋友
     */
    private void shareWx() {
        // Same web-page flow as Moments, but for the WeChat friends platform.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }
        sp.setUrl(linkUrl);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        if (wechat.isClientValid()) {
            ToastUtils.getInstance().showToast("分享操作正在后台进行...");
            wechat.share(sp);
        } else {
            ToastUtils.getInstance().showToast("未安装微信或者微信版本过低");
        }
    }

    /**
     * qq
     */
    private void shareQq() {
        // QQ differs from the others: it sets no share type, passes the link through setTitleUrl,
        // always sets the image, skips the client check, and shows the progress toast after
        // share() has been called.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgUrl);
        sp.setTitleUrl(linkUrl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(sp);
        ToastUtils.getInstance().showToast("分享操作正在后台进行...");
    }

    /**
     * Codes: 1 short message (no toast), 2 WeChat, 3 Moments, 4 QQ, 5 cancel, 6 error, 7 Weibo.
     * The no-argument Handler binds to the Looper of the thread that creates the window, so the
     * toasts run there even when ShareSDK calls back on another thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    ToastUtils.getInstance().showToast("微信分享成功");
                    break;
                case 3:
                    ToastUtils.getInstance().showToast("朋友圈分享成功");
                    break;
                case 4:
                    ToastUtils.getInstance().showToast("QQ分享成功");
                    break;
                case 5:
                    ToastUtils.getInstance().showToast("已取消分享");
                    break;
                case 6:
                    ToastUtils.getInstance().showToast("分享失败");
                    break;
                case 7:
                    ToastUtils.getInstance().showToast("微博分享成功");
                    break;
            }
        }


    };

    /**
     * Chooses the code by platform name. For example, a Weibo result posts 7 and a Moments result
     * posts 3, while a platform matching none of the five names posts nothing.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(ShortMessage.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Every error posts 6 whatever the platform. The throwable message goes into msg.obj, but
     * handleMessage shows only a fixed text.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel on any platform posts 5, which shows the same cancel toast everywhere.
        handler.sendEmptyMessage(5);
    }
}
