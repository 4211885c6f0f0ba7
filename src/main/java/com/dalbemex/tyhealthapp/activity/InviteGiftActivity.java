/*
 * Shows an invite-for-gifts screen whose taps open invite records, open the rules page, or share
 * an invite link by WeChat, QQ or SMS. On creation it requests the user's invite details, and the
 * reply, parsed into bean, must arrive before any tap does anything. Each share builds ShareSDK
 * parameters from the current user's name and mobile plus the invite code in bean, and registers
 * this activity as the platform callback. ShareSDK outcome callbacks are turned into message codes
 * posted to handler, which shows the matching toast. A failed query only closes the wait dialog
 * and leaves bean null.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

public class InviteGiftActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, ResponseListener {

    @Override
    public int setLayout() {
        return R.layout.activity_invite_gift;
    }

    ImageView imgGift;

    TextView tvRecord;

    TextView tvRule;

    LinearLayout lyWx;

    LinearLayout lyQq;

    LinearLayout lyDx;

    @Override
    public void findView() {
        imgGift = (ImageView) findViewById(R.id.imgGift);

        tvRecord = (TextView) findViewById(R.id.tvRecord);

        tvRule = (TextView) findViewById(R.id.tvRule);

        lyWx = (LinearLayout) findViewById(R.id.lyWx);

        lyQq = (LinearLayout) findViewById(R.id.lyQq);

        lyDx = (LinearLayout) findViewById(R.id.lyDx);

    }

    @Override
    public void setListener() {
        tvRecord.setOnClickListener(this);

        tvRule.setOnClickListener(this);

        lyWx.setOnClickListener(this);

        lyQq.setOnClickListener(this);

        lyDx.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        setAppTitle("推荐有礼");

        showWaitDialog();
        // Request code 1 is the only request this activity makes, so onSuccess parses every reply
        // as invite info without checking resultCode.
        HttpRequest.queryInviteInfo(1, this, this);

        Resolution.getInstance().setViewParms(imgGift, 312, 235);

    }

    @Override
    public void onClick(View v) {

        // bean stays null until onSuccess runs, so taps before the reply, or after a failed query,
        // are ignored. This also keeps the share methods, which dereference bean, from running
        // without invite data.
        if (null != bean) {
            Intent intent;

            switch (v.getId()) {
                case R.id.tvRecord:
                    intent = new Intent(InviteGiftActivity.this, InviteRecordActivity.class);
                    // InviteRecordActivity reads TY. Any value other than CT_ALL gives it the
                    // recommendation-history title and becomes its query type, so the key must be
                    // spelled exactly as it appears here.
                    intent.putExtra("TY", "CT_FREIND_INVITED");
                    startActivity(intent);
                    break;
                case R.id.lyWx:
                    shareWx();
                    break;
                case R.id.lyQq:
                    shareQq();
                    break;
                case R.id.lyDx:
                    shareDx();
                    break;
                case R.id.tvRule:
                    intent = new Intent(InviteGiftActivity.this, WebActivity.class);
                    intent.putExtra("title", "活动规则");
                    // The rules page URL is the API domain plus a fixed path with notitle=true,
                    // opened inside WebActivity under the given title.
                    intent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/rg/rule?notitle=true");
                    startActivity(intent);
                    break;
            }
        }
    }

    private void shareWx() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The inviter's name is last name followed directly by first name, with no separator, so a
        // last name of A and a first name of B read as AB in the title.
        sp.setTitle(String.format("%s邀请您加入亲伴家庭圈，新用户注册就送积分，好礼等着你哟！",
                CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName(),
                bean.getFamilyTreeName()));
        sp.setText("亲伴积分大派送，每成功邀请一人，并注册成功，累计积分。");

        try {
            // The bundled icon is written to storage through MyUtils and then referenced by path.
            // If saving throws IOException, the trace is printed, no image path is set, and the
            // share still goes ahead.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_invite_gift)).getBitmap();
            MyUtils.getInstance().saveMyBitmap(icon, "invite_gift");
            sp.setImagePath(Environment.getExternalStorageDirectory() + "/qb_down/invite_gift.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The invite link is the API domain plus /rg?m=<mobile>&ic=<invite code>. WeChat takes it
        // as the webpage URL because the share type is SHARE_WEBPAGE.
        sp.setUrl(HttpInterfaceRequest.getApiDomain()
                + String.format("/rg?m=%s&ic=%s",
                CWGlobal.instance().getUser().MOBILE, bean.getInviteCode()));

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);   //设置回调
        // Sharing only starts when isClientValid reports a usable WeChat client. Otherwise the
        // user gets a toast and no share or callback happens.
        if (wechat.isClientValid()) {
            wechat.share(sp);   //执行分享
            ToastUtils.getInstance().showToast("分享操作正在后台进行...");
        } else{
            ToastUtils.getInstance().showToast("未安装微信或者微信版本过低");
        }
    }

    private void shareQq() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(String.format("%s邀请您加入亲伴家庭圈，新用户注册就送积分，好礼等着你哟！",
                CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName(),
                bean.getFamilyTreeName()));
        sp.setText("亲伴积分大派送，每成功邀请一人，并注册成功，累计积分。");

        try {
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_invite_gift)).getBitmap();
            MyUtils.getInstance().saveMyBitmap(icon, "invite_gift");
            sp.setImagePath(Environment.getExternalStorageDirectory() + "/qinban/image/invite_gift.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // For QQ the same invite link is set as the title URL rather than the page URL.
        sp.setTitleUrl(HttpInterfaceRequest.getApiDomain()
                + String.format("/rg?m=%s&ic=%s",
                CWGlobal.instance().getUser().MOBILE, bean.getInviteCode()));

        Platform qq = ShareSDK.getPlatform(QQ.NAME);

        qq.setPlatformActionListener(this);   //设置回调
        // Unlike WeChat, QQ is shared without checking for an installed client, and the
        // in-progress toast is shown regardless.
        qq.share(sp);   //执行分享
        ToastUtils.getInstance().showToast("分享操作正在后台进行...");
    }

    private void shareDx() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // SMS carries only text, so the invite line and the link are joined into one string with
        // an arrow before the URL, and no title or image is set.
        sp.setText(String.format("%s邀请您加入亲伴家庭圈，新用户注册就送积分，好礼等着你哟！",
                CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName())
                + "点击这里→" + HttpInterfaceRequest.getApiDomain()
                + String.format("/rg?m=%s&ic=%s", CWGlobal.instance().getUser().MOBILE, bean.getInviteCode()));

        Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        shortMessage.setPlatformActionListener(this);   //设置回调
        shortMessage.share(sp);   //执行分享
        ToastUtils.getInstance().showToast("分享操作正在后台进行...");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Code 5 makes handler show the cancel toast.
        handler.sendEmptyMessage(5);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * toasts are shown there whatever thread ShareSDK calls back on. Codes 2 to 6 each have a
     * toast, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
    public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
        // Platform names map to codes: WeChat 2, Moments 3, QQ 4, SMS 1.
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
        // The error text is attached as obj, but handler shows the same fixed failure toast for
        // code 6 whatever the text is.
        Message message = new Message();
        message.what = 6;
        message.obj = throwable.getMessage();
        handler.sendMessage(message);

    }

    InviteBean bean;

    @Override
    public void onSuccess(int resultCode, String result) {
        cancelWaitDialog();
        // The reply JSON is parsed with fastjson, and its content becomes bean, which enables the
        // click actions.
        FamilyInviteResponse response = JSON.parseObject(result, FamilyInviteResponse.class);
        bean = response.getContent();

    }

    @Override
    public void onFailure(int resultCode, String result) {
        cancelWaitDialog();
    }
}
