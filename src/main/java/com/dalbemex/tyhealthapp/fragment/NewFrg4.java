/*
 * Builds the personal-center screen. The base fragment inflates frg_new_4, and the @ViewInject
 * fields plus findView supply its rows. setListener routes every row's click to onClick, and
 * underCreate fills in the version text. The header (avatar, name, VIP label) comes from the user
 * held by CWGlobal: it is drawn when onResume finds a login or a LoginStatusChange event arrives,
 * and onResume resets it to defaults when no one is logged in. Most rows pass checkIsLogin(…,
 * true) and then start an activity. The scan row also checks camera permissions first, and its
 * result, returned with code 17, goes to MyUtils.actionScan.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.CollectActivity;
import com.dalbemex.tyhealthapp.activity.CurrencyActivity;
import com.dalbemex.tyhealthapp.activity.FeedbackActivity;
import com.dalbemex.tyhealthapp.activity.IntegrationActivity;
import com.dalbemex.tyhealthapp.activity.InviteGiftActivity;
import com.dalbemex.tyhealthapp.activity.LoveMoneyActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.MyIntegralActivity;
import com.dalbemex.tyhealthapp.activity.NewRemindActivity;
import com.dalbemex.tyhealthapp.activity.OrderActivity;
import com.dalbemex.tyhealthapp.activity.PersonalActivity;
import com.dalbemex.tyhealthapp.activity.PersonalQrActivity;
import com.dalbemex.tyhealthapp.activity.RechargeActivity;
import com.dalbemex.tyhealthapp.activity.VipInfoActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.aged.ThemeActivity;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 个人中心
 */

public class NewFrg4 extends BaseLazyFragment implements View.OnClickListener {

    //扫码
    private final int SCANNIN_GREQUEST_CODE = 17;
    @ViewInject(id = R.id.user_head_img)
    CircleImageView headImg;
    @ViewInject(id = R.id.userName)
    TextView userName;
    @ViewInject(id = R.id.lySet)
    LinearLayout lySet;
    @ViewInject(id = R.id.lyScan)
    LinearLayout lyScan;
    @ViewInject(id = R.id.lyRecharge)
    LinearLayout lyRecharge;
    @ViewInject(id = R.id.lyOrders)
    LinearLayout lyOrders;
    @ViewInject(id = R.id.lyIntegral)
    LinearLayout lyIntegral;
    @ViewInject(id = R.id.lyLoveMoney)
    LinearLayout lyLoveMoney;
    @ViewInject(id = R.id.lyInvite)
    LinearLayout lyInvite;
    @ViewInject(id = R.id.ly_QR_code)
    LinearLayout ly_QR_code;
    @ViewInject(id = R.id.ly_currency)
    LinearLayout ly_currency;
    @ViewInject(id = R.id.ly_collection)
    LinearLayout ly_collection;
    @ViewInject(id = R.id.lyVip)
    LinearLayout lyVip;
    @ViewInject(id = R.id.lyRemind)
    LinearLayout lyRemind;
    @ViewInject(id = R.id.lyStyle)
    LinearLayout lyStyle;

    //我要反馈
    private LinearLayout lyFeedback;
    //关于我们
    private LinearLayout lyAbout;
    //版本号
    private TextView tvVersion;
    //签到
    private LinearLayout lySignIn;
    /**
     * upDate fills in the VIP level and makes this label visible, and onResume sets it to GONE
     * when no user is logged in.
     */
    @ViewInject(id = R.id.tvVip)
    TextView tvVip;


    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // findView reads rootView, so this must run before findView does.
        rootView = inflater.inflate(R.layout.frg_new_4, container, false);
    }

    @Override
    public void findView() {
        // These four views have no @ViewInject and are found directly in rootView. setListener and
        // underCreate both dereference them, so this lookup has to come first.
        lyFeedback = (LinearLayout) rootView.findViewById(R.id.lyFeedback);
        lyAbout = (LinearLayout) rootView.findViewById(R.id.lyAbout);
        tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);
        lySignIn = (LinearLayout) rootView.findViewById(R.id.lySignIn);
    }

    @Override
    public void setListener() {
        // Every row sends its clicks to this fragment's onClick, which switches on the view id. A
        // new row needs both a listener here and a case there.
        lyScan.setOnClickListener(this);
        lySet.setOnClickListener(this);
        lyRecharge.setOnClickListener(this);
        lyIntegral.setOnClickListener(this);
        lyLoveMoney.setOnClickListener(this);
        lyInvite.setOnClickListener(this);
        ly_QR_code.setOnClickListener(this);
        ly_currency.setOnClickListener(this);
        ly_collection.setOnClickListener(this);
        lyOrders.setOnClickListener(this);
        headImg.setOnClickListener(this);
        lyVip.setOnClickListener(this);
        lyRemind.setOnClickListener(this);
        lyStyle.setOnClickListener(this);
        lyFeedback.setOnClickListener(this);
        lyAbout.setOnClickListener(this);
        lySignIn.setOnClickListener(this);
    }

    /**
     * Code LoginStatusChange refreshes the header only for a logged-in user. Unlike onResume, it
     * leaves the header unchanged when the check fails. It passes false here, while the click
     * handlers pass true.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.LoginStatusChange:
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    upDate();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebuilt on every resume. Logged in, it shows the stored user; otherwise it
        // shows the default icon, the login prompt text and a hidden VIP label. A logout made
        // elsewhere therefore shows when this screen returns.
        if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
            upDate();
        } else {
            headImg.setImageResource(R.mipmap.login_default_header_iocn);
            userName.setText("登录发现更多精彩");
            tvVip.setVisibility(View.GONE);
        }
    }

    private void upDate() {
        // The placeholder depends on gender: a sex equal to SexType.MAN's value passes 0, and any
        // other value passes 1. The user is read from CWGlobal on each line, so the header shows
        // whatever it holds at call time.
        BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, headImg,
                CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        userName.setText(CWGlobal.instance().getUser().USER_NAME);
        tvVip.setText(CWGlobal.instance().getUser().getVipLevel());
        tvVip.setVisibility(View.VISIBLE);
    }

    @Override
    public void underCreate() {
        // tvVersion is only found in findView, so that must already have run. getVersion returns
        // either the prefixed version name or the fallback text.
        tvVersion.setText(getVersion());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on event delivery for onEventMainThread. It is set in onCreate, which runs before
        // the view is created.
        setOpenEventBus(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the settings row fall through to one case, and both open the personal
            // page.
            case R.id.user_head_img:
            case R.id.lySet:
                // The activity starts only when checkIsLogin returns true; otherwise this case
                // does nothing further.
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                }
                break;
            case R.id.lyScan:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    // checkPermissions returns the permissions in the camera-capture group that
                    // are not yet granted. An empty array lets the scanner open at once.
                    String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(getActivity(), PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (deniedPermissions.length > 0) {
                        //请求权限
                        requestPermissions(deniedPermissions, 1);
                        break;
                    }
                    openMipca();
                }
                break;

            case R.id.lyRecharge:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }
                break;

            case R.id.lyOrders:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }
                break;
            case R.id.lyIntegral:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                }
                break;
            case R.id.lyLoveMoney:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), LoveMoneyActivity.class));
                }
                break;
            case R.id.ly_collection:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.lyRemind:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), NewRemindActivity.class));
                }
                break;
            case R.id.ly_QR_code:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), PersonalQrActivity.class));
                }
                break;
            case R.id.lySignIn:
                // The sign-in, currency and about rows open without a login check.
                startActivity(new Intent(getActivity(), IntegrationActivity.class));
                break;
            case R.id.lyInvite:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), InviteGiftActivity.class));
                }
                break;
            case R.id.lyVip:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), VipInfoActivity.class));
                }
                break;
            case R.id.ly_currency:
                startActivity(new Intent(getActivity(), CurrencyActivity.class));
                break;
            case R.id.lyAbout:
                Intent aboutIntent = new Intent(getActivity(), WebActivity.class);
                aboutIntent.putExtra("title", getString(R.string.about_app_name));
                // WebActivity receives a title and a URL made of the API domain with
                // /app/aboutpage appended.
                aboutIntent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/app/aboutpage");
                startActivity(aboutIntent);
                break;

            case R.id.lyFeedback:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
                break;
            case R.id.lyStyle:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), ThemeActivity.class));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 1, the scan permission request, is handled here; other codes do nothing.
        switch (requestCode) {
            case 1:
                // An empty grant array shows a generic error toast and does not open the scanner.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        // One denial among the results shows the missing-permission dialog and
                        // returns. The scanner therefore opens only when every requested
                        // permission was granted.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(getActivity(), getString(R.string.scan_pemisstion_tips));
                            return;
                        }
                    }
                    openMipca();
                } else {
                    Toast.makeText(getActivity(), "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Called from onClick when no camera permission is missing, and from
     * onRequestPermissionsResult once all of them are granted.
     */
    public void openMipca() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing scanner in the task instead
        // of stacking another scanner.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 17 lets onActivityResult tell the scanner's return apart from other
        // results.
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * 版本号
     */
    public String getVersion() {

        String versionName;

        try {

            // 获取packagemanager的实例
            PackageManager packageManager = getActivity().getPackageManager();

            // Flags 0 requests the basic PackageInfo for this app's own package, which carries
            // versionName.
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getActivity().getPackageName(), 0);

            versionName = packInfo.versionName;
            // The text shown is the version_name string resource followed by the package's
            // versionName.
            versionName = getString(R.string.version_name) + versionName;
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception in the lookup falls back to the can_not_find_version_name string, so
            // the method always returns text.
            versionName = getString(R.string.can_not_find_version_name);
        }

        return versionName;
    }

    /*
     * 获取Activity返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理扫描结果
        if (resultCode == getActivity().RESULT_OK) {
            // Only RESULT_OK returns with code 17 are processed. A cancelled scan or any other
            // code does nothing.
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    // The scanner returns its text under the extra key "result", and actionScan
                    // decides what to do with it.
                    String result = bundle.getString("result");
                    MyUtils.getInstance().actionScan(getActivity(), result);
                    break;
            }
        }
    }
}
