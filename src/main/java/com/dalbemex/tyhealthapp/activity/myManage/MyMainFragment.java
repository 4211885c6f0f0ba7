/*
 * Drives the personal-profile tab. It shows the signed-in user's avatar and name, the order and
 * reminder badges and a coupon count, and sends each tapped entry to another screen. After the
 * layout is inflated into rootView, findView looks up the views and setListener wires them all to
 * this fragment's onClick, so the lookup must run first. onStart asks the server for the tab's
 * counts while logged in, and the reply comes back through onSuccess into initUnReadViews;
 * onResume and the login event refresh the header from CWGlobal. The scan entry checks camera
 * permission before opening the scanner, and the two balance entries query the payment balance and
 * pick a destination screen from the flags in the reply.
 */
package com.dalbemex.tyhealthapp.activity.myManage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.response.MyTabBasicInfoResponse;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.Aboutqinban_Activity;
import com.dalbemex.tyhealthapp.activity.CollectActivity;
import com.dalbemex.tyhealthapp.activity.FeedbackActivity;
import com.dalbemex.tyhealthapp.activity.InviteGiftActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.MyCardActivity;
import com.dalbemex.tyhealthapp.activity.NewRemindActivity;
import com.dalbemex.tyhealthapp.activity.aged.ThemeActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.MyEquipmentActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePayMianActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Recharge_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_VerificationCode_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Verify_cellphone_number_Activity;
import com.dalbemex.tyhealthapp.activity.shopping.OrderMainActivity;
import com.dalbemex.tyhealthapp.activity.shopping.PreShippingActivity;
import com.dalbemex.tyhealthapp.activity.shopping.WaitForPayActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.UnreadView;
import com.ta.utdid2.android.utils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息主 碎片
 */

public class MyMainFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    /**
     * tvName and ivHead form the header. upDate fills them when a user is logged in, and onResume
     * puts back the default avatar and prompt text when not.
     */
    private TextView tvName;
    private CircleImageView ivHead;
    private LinearLayout lyScan;
    private LinearLayout lySet;
    private RelativeLayout layoutPendingPayment;
    private RelativeLayout layoutPendingShipment;
    private RelativeLayout layoutOrders;
    private RelativeLayout layoutCards;
    private RelativeLayout layoutLovePay;
    private RelativeLayout layoutRemind;
    private RelativeLayout layoutMyCollect;
    private RelativeLayout layoutMyEquip;
    private RelativeLayout layoutSuggest;
    private RelativeLayout layoutTheme;
    /**
     * Count badges filled by initUnReadViews from the basic-info reply and hidden again by the
     * exitLogin event.
     */
    private UnreadView unreadPayment;
    private UnreadView unreadShipment;
    private UnreadView unreadRemind;
    /**
     * Holds "版本 " followed by the app's version name, written once in setListener.
     */
    private TextView version_tvCardNumTextView; //版本

    RelativeLayout rlAbout;
    RelativeLayout rlFeedBack;
    private RelativeLayout ivHead_RelativeLayout;//点击头像的区域跳转个人信息

    //卡券数
    private TextView tvCardNum;

    //小语充值的区域
    private LinearLayout mymain_Recharge_LinearLayout;

    /**
     * Passed to startActivityForResult in openMipca; onActivityResult only reads scanner data from
     * a result carrying this code.
     */
    private final int SCANNIN_GREQUEST_CODE = 17;

    @Override
    protected void setContentView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflates without attaching to the container and stores the result in rootView, which
        // findView reads, so this must run before any lookup.
        rootView = layoutInflater.inflate(R.layout.activity_my_main, container, false);
    }

    @Override
    public void findView() {
        // Each lookup casts to the type used in activity_my_main. An id missing from that layout
        // yields null, and the matching setOnClickListener call in setListener would then throw.
        version_tvCardNumTextView = (TextView) rootView.findViewById(R.id.version_tvCardNumTextView);
        rlAbout = (RelativeLayout) rootView.findViewById(R.id.rlAbout);
        rlFeedBack = (RelativeLayout) rootView.findViewById(R.id.rlFeedBack);
        ivHead = (CircleImageView) rootView.findViewById(R.id.ivHead);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        lyScan = (LinearLayout) rootView.findViewById(R.id.lyScan);
        lySet = (LinearLayout) rootView.findViewById(R.id.lySet);
        layoutPendingPayment = (RelativeLayout) rootView.findViewById(R.id.layoutPendingPayment);
        layoutPendingShipment = (RelativeLayout) rootView.findViewById(R.id.layoutPendingShipment);
        layoutOrders = (RelativeLayout) rootView.findViewById(R.id.layoutOrders);
        layoutCards = (RelativeLayout) rootView.findViewById(R.id.layoutCards);
        layoutLovePay = (RelativeLayout) rootView.findViewById(R.id.layoutLovePay);
        layoutRemind = (RelativeLayout) rootView.findViewById(R.id.layoutRemind);
        layoutMyCollect = (RelativeLayout) rootView.findViewById(R.id.layoutMyCollect);
        layoutMyEquip = (RelativeLayout) rootView.findViewById(R.id.layoutMyEquip);
        layoutSuggest = (RelativeLayout) rootView.findViewById(R.id.layoutSuggest);
        layoutTheme = (RelativeLayout) rootView.findViewById(R.id.layoutTheme);
        unreadPayment = (UnreadView) rootView.findViewById(R.id.unreadPayment);
        unreadShipment = (UnreadView) rootView.findViewById(R.id.unreadShipment);
        unreadRemind = (UnreadView) rootView.findViewById(R.id.unreadRemind);
        tvCardNum = (TextView) rootView.findViewById(R.id.tvCardNum);
        mymain_Recharge_LinearLayout = (LinearLayout) rootView.findViewById(R.id.mymain_Recharge_LinearLayout);
        ivHead_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.ivHead_RelativeLayout);

    }

    @Override
    public void setListener() {
        // All entries share this fragment as their listener and onClick tells them apart by view
        // id, so a new entry needs both a registration here and a case there.
        rlAbout.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);
        ivHead_RelativeLayout.setOnClickListener(this);
        lyScan.setOnClickListener(this);
        lySet.setOnClickListener(this);
        layoutPendingPayment.setOnClickListener(this);
        layoutPendingShipment.setOnClickListener(this);
        layoutOrders.setOnClickListener(this);
        layoutCards.setOnClickListener(this);
        layoutLovePay.setOnClickListener(this);
        layoutRemind.setOnClickListener(this);
        layoutMyCollect.setOnClickListener(this);
        layoutMyEquip.setOnClickListener(this);
        layoutSuggest.setOnClickListener(this);
        layoutTheme.setOnClickListener(this);
        mymain_Recharge_LinearLayout.setOnClickListener(this);
        //设置版本号
        version_tvCardNumTextView.setText("版本 " + MyUtils.getVersionName(getContext()));
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // LoginStatusChange is sent after login and refreshes the header. exitLogin is sent after
        // logout and only hides the counts. The header itself is reset on the next onResume.
        switch (msg.getMsgCode()) {
            case EventBusCode.LoginStatusChange://当登陆成功后，更新UI
                // A LoginStatusChange that leaves no user logged in changes nothing here.
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    upDate();
                }
                break;
            case EventBusCode.exitLogin://当退出登录后，清空数据
                Log.e("lw", "退出登录了，清空数据");
                // Only visibility changes. The badge texts keep their old numbers until
                // initUnReadViews writes them again.
                tvCardNum.setVisibility(View.INVISIBLE);
                unreadRemind.setVisibility(View.INVISIBLE);
                unreadPayment.setVisibility(View.INVISIBLE);
                unreadShipment.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the tab comes back to the foreground, so the header follows logins and
        // logouts made on other screens.
        if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
            upDate();
        } else {
            ivHead.setImageResource(R.mipmap.login_default_header_iocn);
            tvName.setText("登录发现更多精彩");
        }
    }

    private void upDate() {
        // The gender index is 0 when the user's sex string equals SexType.MAN's and 1 for any
        // other value. The name is the last name followed by the first name with no separator,
        // e.g. "王" and "小明" give "王小明".
        BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, ivHead, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        tvName.setText(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
    }

    @Override
    public void underCreate() {
        // Turns on event delivery so onEventMainThread can receive the login and logout messages.
        setOpenEventBus(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counts are fetched on every start while logged in. The request is tagged req_code_first
        // so onSuccess sends the reply to initUnReadViews. When logged out no request is sent, and
        // the badges keep whatever visibility they had.
        if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
            HttpRequest.myTabBasicInfo(this, R.id.req_code_first, this);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps pass true to checkIsLogin, while the lifecycle and event checks pass false. Apart
        // from the two balance entries, each case only opens its screen once that check passes.
        switch (view.getId()) {
            case R.id.lyScan:
                //扫一扫
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    // checkPermissions returns the camera-group permissions not yet granted. A
                    // non-empty array starts a request with code 1, answered in
                    // onRequestPermissionsResult; an empty one opens the scanner at once.
                    String[] showPermissions = NewPermissionsChecker.getInstance().checkPermissions(getActivity(), PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (showPermissions.length > 0) {
                        //请求权限
                        this.requestPermissions(showPermissions, 1);
                    } else {
                        openMipca();
                    }
                }
                break;
            case R.id.lySet:
                //设置
                if (MyUtils.getInstance().checkIsLogin(getActivity(), true)) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.layoutPendingPayment:
                //待付款
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), WaitForPayActivity.class));
                }
                break;
            case R.id.layoutPendingShipment:
                //待发货
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), PreShippingActivity.class));
                }
                break;
            case R.id.layoutOrders:
                //全部订单
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), OrderMainActivity.class));
                }
                break;
            case R.id.layoutCards:
                //卡券
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    Intent intent = new Intent(getActivity(), MyCardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layoutLovePay:

                //爱心余额
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                    return;
                }
                if (!MyUtils.getInstance().isFastClick()) {
                    layoutLovePay.setClickable(false);
                    showWaitDialog();
                    //点击的 1
                    if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {

                        // The literal 1 tags this request so onSuccess sends the reply to the
                        // love-pay case and not the recharge case. It is apart from the permission
                        // request code 1, which returns through a different callback.
                        HttpRequest.queryPaymentBalance(1, this, this);
                    } else {
                        cancelWaitDialog();
                        layoutLovePay.setClickable(true);
                    }
                }
                break;
            case R.id.layoutRemind:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), NewRemindActivity.class));
                }
                break;
            case R.id.layoutMyCollect:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.layoutMyEquip:
                //我的设备
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), MyEquipmentActivity.class));
                }
                break;
            case R.id.layoutSuggest:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), InviteGiftActivity.class));
                }
                break;
            case R.id.layoutTheme:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), ThemeActivity.class));
                }
                break;
            case R.id.mymain_Recharge_LinearLayout://小语充值
                //判断有没有网络连接
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                    return;
                }
                if (!MyUtils.getInstance().isFastClick()) {
                    mymain_Recharge_LinearLayout.setClickable(false);
                    showWaitDialog();
                    if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                        HttpRequest.queryPaymentBalance(R.id.req_code_queryPaymentBalance, this, this);
                    } else {
                        cancelWaitDialog();
                        mymain_Recharge_LinearLayout.setClickable(true);
                    }
                }
                break;
            case R.id.ivHead_RelativeLayout:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                }
                break;
            case R.id.rlFeedBack:  //意见反馈
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getContext(), FeedbackActivity.class));
                }
                break;
            case R.id.rlAbout: //关于勤伴
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getContext(), Aboutqinban_Activity.class));
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, shows a generic error toast. Otherwise a single denied permission
                // shows the explanation dialog and stops, and the scanner opens only when every
                // permission was granted.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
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


    public void openMipca() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // With CLEAR_TOP, a scanner already running in the task is brought forward and the
        // activities above it are closed, so a second copy is not stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed scans fall into default and are ignored, so the extras are only read
        // when the result is OK. The decoded text sits in the "result" extra and is handed to
        // actionScan.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SCANNIN_GREQUEST_CODE:
                        Bundle bundle = data.getExtras();
                        //获取二维码
                        String code = bundle.getString("result");
                        MyUtils.getInstance().actionScan(getActivity(), code);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, String response) {

        MyTabBasicInfoResponse basicInfoResponse;
        VirBalanceResponse lovePayBalanceResponse;
        VirBalanceResponse rechargeBalanceResponse;
        // The request code picks which response type to parse; a code not listed here is ignored.
        switch (reqCode) {
            case R.id.req_code_first://第一次加载
                basicInfoResponse = JSON.parseObject(response, MyTabBasicInfoResponse.class);
                MyTabBasicInfoResponse.Content content = basicInfoResponse.getContent();
                initUnReadViews(content);
                break;
            // Only the recharge entry is re-enabled here, since only it was disabled for this
            // request.
            case R.id.req_code_queryPaymentBalance://小语充值
                mymain_Recharge_LinearLayout.setClickable(true);
                cancelWaitDialog();
                rechargeBalanceResponse = JSON.parseObject(response, VirBalanceResponse.class);
                VirtureBalance rechargeBalance = rechargeBalanceResponse.getContent();
                // The destination comes from two string flags compared with exactly "false". With
                // no payment password yet, the verification-code screen opens. With a password and
                // an unchanged mobile, recharge opens. Anything else needs the phone verified. For
                // example, a password flag of "true" and a mobile flag of "false" open
                // LovePay_Recharge_Activity.
                if (rechargeBalance.getLovingPayPasswordSetFlag().equals("false")) {
                    //提示 请先设置密码

                    Intent intent = new Intent(getActivity(), LovePay_VerificationCode_Activity.class);
                    startActivity(intent);
                } else if (rechargeBalance.getLovingPayMobileChanged().equals("false")) {
                    Intent intent = new Intent(getActivity(), LovePay_Recharge_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LovePay_Verify_cellphone_number_Activity.class);
                    startActivity(intent);
                }
                break;
            case 1:   //爱心余额
                lovePayBalanceResponse = JSON.parseObject(response, VirBalanceResponse.class);
                VirtureBalance lovePayBalance = lovePayBalanceResponse.getContent();
                // Both balance entries are re-enabled, not just this one. The routing below
                // mirrors the recharge case, except that its second branch opens
                // LovePayMianActivity.
                cancelWaitDialog();
                layoutLovePay.setClickable(true);
                mymain_Recharge_LinearLayout.setClickable(true);
                if (lovePayBalance.getLovingPayPasswordSetFlag().equals("false")) {
                    //提示 请先设置密码
                    Intent intent = new Intent(getActivity(), LovePay_VerificationCode_Activity.class);
                    startActivity(intent);
                } else if (lovePayBalance.getLovingPayMobileChanged().equals("false")) {
                    Intent intent = new Intent(getActivity(), LovePayMianActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LovePay_Verify_cellphone_number_Activity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }


    private void initUnReadViews(MyTabBasicInfoResponse.Content content) {
        // Texts are written before the checks and again inside the visible branches, so a badge
        // that is shown always carries the current count.
        unreadPayment.setText("" + content.getWaitPayCount());
        unreadShipment.setText("" + content.getWaitShippingCount());
        //待付款
        if (content.getWaitPayCount() > 0) {
            unreadPayment.setVisibility(View.VISIBLE);
            unreadPayment.setText("" + content.getWaitPayCount());
        } else {
            unreadPayment.setVisibility(View.INVISIBLE);
        }

        //待发货
        if (content.getWaitShippingCount() > 0) {
            unreadShipment.setVisibility(View.VISIBLE);
            unreadShipment.setText("" + content.getWaitShippingCount());
        } else {
            unreadShipment.setVisibility(View.INVISIBLE);
        }

        //提醒我
        if (content.getRemindMeCount() > 0) {
            unreadRemind.setVisibility(View.VISIBLE);
            unreadRemind.setText("" + content.getRemindMeCount());
        } else {
            unreadRemind.setVisibility(View.INVISIBLE);
        }

        //卡券
        if (content.getVoucherCouponCardCount() > 0) {
            tvCardNum.setVisibility(View.VISIBLE);
            // Shown in parentheses with the 张 unit, e.g. a count of 3 gives "(3张)".
            tvCardNum.setText("(" + content.getVoucherCouponCardCount() + "张)");
        } else {
            tvCardNum.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onFailure(int reqCode, String error) {
        // Any failed request, the counts request included, dismisses the wait dialog and
        // re-enables both balance entries so a failed tap can be tried again. The null checks let
        // this run even when the fields were never looked up.
        cancelWaitDialog();
        if (mymain_Recharge_LinearLayout != null) {
            mymain_Recharge_LinearLayout.setClickable(true);
        }
        if (layoutLovePay != null) {
            layoutLovePay.setClickable(true);
        }

    }

}
