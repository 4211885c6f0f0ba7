/*
 * Shows a guide screen whose links open the friend, family-tree, family-dynamic and album screens,
 * and whose buttons share an invite link by SMS, WeChat or QQ through ShareSDK. underCreate asks
 * for the invite info once, and onSuccess stores the parsed InviteBean in bean. The three share
 * buttons do nothing until bean is set. Each share method builds Platform.ShareParams from the
 * current user's name and mobile plus bean's invite code, registers this activity as the
 * PlatformActionListener and calls share. The SDK reports back through onComplete, onError and
 * onCancel, which post message codes to handler so that it shows the toasts.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.InviteBean;
import com.dalbemex.base.response.FamilyInviteResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

public class HelpGuideActivity extends BaseActivity implements View.OnClickListener, ResponseListener, PlatformActionListener {

    private Button btnInvite;
    private Button btnUpdatePhoto;
    private TextView tvFriendChat;
    private TextView tvFamilyTree;
    private TextView tvLife;
    private TextView tvFamilyPhoto;
    private Button btnShortMsg;
    private Button btnWeChat;
    private Button btnQQ;
    /**
     * Invite data from queryInviteInfo. It is null until onSuccess runs, and it stays null if the
     * request fails, so the share buttons stay inert.
     */
    InviteBean bean;

    @Override
    public int setLayout() {
        return R.layout.activity_help_guide;
    }

    @Override
    public void findView() {
        btnInvite = (Button) findViewById(R.id.btnInvite);
        btnUpdatePhoto = (Button) findViewById(R.id.btnUpdatePhoto);
        tvFriendChat = (TextView) findViewById(R.id.tvFriendChat);
        tvFamilyTree = (TextView) findViewById(R.id.tvFamilyTree);
        tvLife = (TextView) findViewById(R.id.tvLife);
        tvFamilyPhoto = (TextView) findViewById(R.id.tvFamilyPhoto);
        btnShortMsg = (Button) findViewById(R.id.btnShortMsg);
        btnWeChat = (Button) findViewById(R.id.btnWeChat);
        btnQQ = (Button) findViewById(R.id.btnQQ);
    }

    @Override
    public void setListener() {
        btnInvite.setOnClickListener(this);
        btnUpdatePhoto.setOnClickListener(this);
        tvFriendChat.setOnClickListener(this);
        tvFamilyTree.setOnClickListener(this);
        tvLife.setOnClickListener(this);
        tvFamilyPhoto.setOnClickListener(this);
        btnShortMsg.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // The stored isAged flag picks the older-user theme when true; otherwise the default theme
        // is used.
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            setTheme(R.style.AppOlderTheme);
        } else {
            setTheme(R.style.AppThemeBaby);
        }
        setAppTitle(getString(R.string.qin_ban_guide));
        // This is the only request the activity issues, so onSuccess and onFailure handle it
        // without checking the code.
        HttpRequest.queryInviteInfo(1, this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFriendChat:
                Intent intent = new Intent(this, AddFriendActivity.class);
                intent.putExtra("isAddFriends", false);
                startActivity(intent);
                break;
            case R.id.tvFamilyTree:
                startActivity(new Intent(this, FamilyInfoActivity.class));
                break;
            case R.id.tvLife:
                // The dynamic feed gets the user's family tree id, while btnUpdatePhoto below
                // passes getFamilyId; the two ids come from different getters.
                Intent dynamicIntent = new Intent(this, DynamicActivity.class);
                dynamicIntent.putExtra("isFamilyDynamic", true);
                dynamicIntent.putExtra("familyId", CWGlobal.instance().getUser().getFamilyTreeId());
                startActivity(dynamicIntent);
                break;
            case R.id.tvFamilyPhoto:
                startActivity(new Intent(this, AlbumMainActivity.class));
                break;
            case R.id.btnShortMsg:
                // Each share method reads bean for the invite code, so a tap before the invite
                // query has answered is ignored.
                if (bean != null) {
                    shareDx();
                }
                break;
            case R.id.btnWeChat:
                if (bean != null) {
                    shareWx();
                }
                break;
            case R.id.btnQQ:
                if (bean != null) {
                    shareQq();
                }
                break;
            case R.id.btnInvite:
                // The add-friends screen opens only when checkIsLogin returns true for this
                // activity.
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    Intent addFriendsIntent = new Intent(this, NewSimpleAddFriendsActivity.class);
                    startActivity(addFriendsIntent);
                }
                break;
            case R.id.btnUpdatePhoto:
                Intent albumIntent = new Intent(this, FamilyAlbumActivity.class);
                albumIntent.putExtra("familyId", CWGlobal.instance().getUser().getFamilyId());
                albumIntent.putExtra("IsMyFamily", true);
                startActivity(albumIntent);
                break;
        }

    }

    /**
     * Builds a webpage share for WeChat friends. String.format puts the last name followed by the
     * first name into the single %s and ignores any argument the pattern does not reference.
     */
    private void shareWx() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(String.format("%s邀请您加入亲伴家庭圈，新用户注册就送积分，好礼等着你哟！", CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName(), bean.getFamilyTreeName()));
        sp.setText("亲伴积分大派送，每成功邀请一人，并注册成功，累计积分。");

        try {
            // The gift icon is written to a file first because ShareParams takes an image path. If
            // saveMyBitmap throws, setImagePath is skipped and the share goes ahead without an
            // image.
            MyUtils.getInstance().saveMyBitmap(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_invite_gift)).getBitmap(), "invite_gift");
            sp.setImagePath(Environment.getExternalStorageDirectory() + "/qb_down/invite_gift.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With API domain D, mobile M and invite code C, the shared link is D + "/rg?m=M&ic=C".
        // shareQq and shareDx build the same link.
        sp.setUrl(HttpInterfaceRequest.getApiDomain() + String.format("/rg?m=%s&ic=%s", CWGlobal.instance().getUser().MOBILE, bean.getInviteCode()));
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        // Of the three share methods, only this one checks for the installed client. When the
        // check fails, a toast is shown and share is not called.
        if (wechat.isClientValid()) {
            wechat.share(sp);
            ToastUtils.getInstance().showToast("分享操作正在后台进行...");
        } else {
            ToastUtils.getInstance().showToast("未安装微信或者微信版本过低");
        }
    }

    /**
     * The QQ share carries the same title and text as WeChat, but sets the link with setTitleUrl
     * instead of setUrl.
     */
    private void shareQq() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(String.format("%s邀请您加入亲伴家庭圈，新用户注册就送积分，好礼等着你哟！", CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName(), bean.getFamilyTreeName()));
        sp.setText("亲伴积分大派送，每成功邀请一人，并注册成功，累计积分。");

        try {
            MyUtils.getInstance().saveMyBitmap(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_invite_gift)).getBitmap(), "invite_gift");
            sp.setImagePath(Environment.getExternalStorageDirectory() + "/qinban/image/invite_gift.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        sp.setTitleUrl(HttpInterfaceRequest.getApiDomain() + String.format("/rg?m=%s&ic=%s", CWGlobal.instance().getUser().MOBILE, bean.getInviteCode()));
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(sp);
        // This toast appears as soon as share returns, before any result callback. The outcome
        // arrives later through onComplete, onError or onCancel.
        ToastUtils.getInstance().showToast("分享操作正在后台进行...");
    }

    /**
     * The SMS share is plain text: the invitation sentence, an arrow, then the /rg invite link. It
     * has no title or image.
     */
    private void shareDx() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(String.format("%s邀请您加入亲伴家庭圈，新用户注册就送积分，好礼等着你哟！", CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName()) + "点击这里→" + HttpInterfaceRequest.getApiDomain() + String.format("/rg?m=%s&ic=%s", CWGlobal.instance().getUser().MOBILE, bean.getInviteCode()));
        Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        shortMessage.setPlatformActionListener(this);
        shortMessage.share(sp);
        ToastUtils.getInstance().showToast("分享操作正在后台进行...");
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        FamilyInviteResponse response = JSON.parseObject(result, FamilyInviteResponse.class);
        bean = response.getContent();

    }

    @Override
    public void onFailure(int code, String msg) {
        // Only dismisses the dialog; bean keeps its earlier value, so sharing stays unavailable if
        // it was never loaded.
        cancelWaitDialog();
    }

    /**
     * Decodes the codes posted by the listener callbacks: 2 to 4 are per-platform successes, 5 is
     * cancel and 6 is error. Code 1, posted for SMS completion, shows nothing.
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
                    ToastUtils.getInstance().showToast("取消分享");
                    break;
                case 6:
                    ToastUtils.getInstance().showToast("分享失败");
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The completing platform is matched by name to a message code. A platform not in this
        // chain posts nothing.
        if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(ShortMessage.NAME)) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // The throwable's message is attached as obj, but handleMessage only reads what, so every
        // error shows the same toast.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel on any platform maps to the same code 5.
        handler.sendEmptyMessage(5);
    }

}
