/*
 * Shows a settings hub for one positioner device. It loads the device's details and its last
 * location for the deviceId passed in the starting intent, then shows the IMEI, name, avatar and
 * user label, with a three-column grid of six actions. Both request results arrive in onSuccess,
 * which fills shared fields: deviceSettings, infoId, aiqianguaFences and the strings for the
 * device-info screen. The grid actions, the device-info row and the event handler all read those
 * fields. Choosing a user runs from PositionerAddUserActivity (request 100) through
 * onActivityResult to setDeviceInfo, and onSuccess then updates the name label.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SettingUser;
import com.dalbemex.base.model.maplication.MaplicationJsonsRootBean;
import com.dalbemex.base.model.positioner.deviceInfo.SetDeviceInfoResultBean;
import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.base.model.settinguserinfo.SettingUser_JsonsRootBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.AffectionPhoneActivity;
import com.dalbemex.tyhealthapp.activity.positioner.PositionerAddUserActivity;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapPositioning_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapTrajectory_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.others.DeviceInfo_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.setting.LocalizerSettingsActivity;
import com.dalbemex.tyhealthapp.adapter.Recycler_settinguser_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.SpacesItemDecorationtwo;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 定位器设置
 */

public class SettingUser_Acitivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private TextView close;// 左边关闭界面按钮
    private CircleImageView circleImageView;// 使用者头像
    private TextView IMEI;// 设备IMEI码
    private TextView titlename;// 标题
    private RecyclerView settinguser_RecyclerView;
    /**
     * Filled by checkPermissions with the call-phone permissions not yet granted; a non-empty
     * array is passed straight to requestPermissions.
     */
    private String[] deniedPermissions;// 申请权限
    /**
     * Request code 3, matched again in onRequestPermissionsResult to decide whether to dial after
     * a grant.
     */
    private final int PERMISSION_CALL_PHONE = 3;
    /**
     * One Intent field shared by every navigation branch; each branch assigns a new Intent before
     * adding its extras, so none carries extras from an earlier tap.
     */
    Intent intent;
    private RelativeLayout InfoRelativeLayout;//设备信息
    private TextView mTvUserName;//使用者名字
    private RelativeLayout settingUser;// 设置使用者
    private String familyCallName;
    private String firstName;
    private String lastName;
    private String userName;//使用者名字
    /**
     * Set in onSuccess for getDeviceInfo and only forwarded as extras to DeviceInfo_Activity; they
     * stay null until that request succeeds.
     */
    String imgUrl, imei, sim, version, xinghao;
    private SettingUser_JsonsRootBean deviceSettings;// 设备实体类
    /**
     * deviceId comes from the starting intent, infoId from the loaded content, and partyId from
     * the user-picker result in onActivityResult.
     */
    String deviceId = null, infoId = null, partyId;// 设备ID
    /**
     * Stays null until getLocationdata succeeds; the map and trajectory screens receive whatever
     * value it holds when tapped.
     */
    AiqianguaFences aiqianguaFences = null;
    /**
     * Built with 3, the same span count as gridLayoutManager below.
     */
    SpacesItemDecorationtwo itemDecoration = new SpacesItemDecorationtwo(3, 30, true);// 分割线
    /**
     * Three spans, so the six entries built in underCreate form two rows.
     */
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);// 样式
    /**
     * The trailing braces make an anonymous ArrayList subclass; it still behaves as a normal list.
     * Entry names double as the keys of the click switch in underCreate.
     */
    List<SettingUser> imageUrls = new ArrayList<SettingUser>() {
    };// 显示内容
    /**
     * Read only by the close button; the label-setting code in onSuccess sets it to true.
     */
    boolean issettinguser = false;


    @Override
    public int setLayout() {
        // Applies the full-screen setting to the window before the layout id is returned.
        MyUtils.fullScreen(this);
        return R.layout.acitivty_settinguser;
    }

    @Override
    public void findView() {// 寻找控件
        // The casts assume these ids exist in acitivty_settinguser with these view types; a
        // mismatch throws ClassCastException when the screen is built.
        close = (TextView) findViewById(R.id.settinguser_LeftText);
        circleImageView = (CircleImageView) findViewById(R.id.settinguser_head_img);
        IMEI = (TextView) findViewById(R.id.showsettinguser_imie);
        titlename = (TextView) findViewById(R.id.settinguser_title);
        settinguser_RecyclerView = (RecyclerView) findViewById(R.id.settinguser_RecyclerView);
        InfoRelativeLayout = (RelativeLayout) findViewById(R.id.settinguser_sbinfoRelativeLayout);
        mTvUserName = (TextView) findViewById(R.id.settinguser_Name);
        settingUser = (RelativeLayout) findViewById(R.id.rl_setting_user);

    }

    @Override
    public void setListener() {// 监听

        close.setOnClickListener(this);
        // mTvUserName is registered too, but onClick has no case for its id, so a tap on it falls
        // to default.
        InfoRelativeLayout.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        settingUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settinguser_LeftText:// 关闭
                // issettinguser becomes true once getDeviceInfo returns a PersonVO or a user is
                // set here. Until then, closing always asks whether to set a user.
                if (issettinguser) {
                    finish();
                } else {
                    // The user must answer either Yes or No before the screen can close this way.
                    final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                    normalDialog.setMessage("您还未设置使用者与亲情号码，是否进行设置？");
                    normalDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Yes opens the picker only once device content is loaded; otherwise
                            // the dialog just closes and the screen stays open.
                            if (deviceSettings != null && deviceSettings.getContent() != null) {
                                // Request code 100 is the one onActivityResult handles to save the
                                // chosen user.
                                startActivityForResult(new Intent(SettingUser_Acitivity.this, PositionerAddUserActivity.class), 100);
                            }
                        }
                    });
                    normalDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    // Not cancelable, so Back or an outside touch cannot dismiss it and skip the
                    // choice.
                    normalDialog.setCancelable(false);
                    // 显示
                    normalDialog.show();
                }
                break;
            case R.id.settinguser_sbinfoRelativeLayout:// 设备信息
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    // The healthdevicevo check is needed because the deviceId extra below is read
                    // from it.
                    if (deviceSettings != null && deviceSettings.getContent() != null && deviceSettings.getContent().getHealthdevicevo() != null) {
                        intent = new Intent(SettingUser_Acitivity.this, DeviceInfo_Activity.class);
                        // Any of these strings may be null if the loaded content lacked that
                        // field.
                        intent.putExtra("imgUrl", imgUrl);
                        intent.putExtra("imei", imei);
                        intent.putExtra("sim", sim);
                        intent.putExtra("xinghao", xinghao);
                        intent.putExtra("version", version);
                        intent.putExtra("deviceId", deviceSettings.getContent().getHealthdevicevo().getDevidentity());
                        startActivity(intent);
                    } else {
                        ToastUtils.getInstance().showToast("未获取到设备信息");
                    }

                }
                break;
            case R.id.rl_setting_user:// 设置使用者

                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    // Unlike the dialog path, this opens the picker without waiting for device
                    // content to load.
                    startActivityForResult(new Intent(SettingUser_Acitivity.this, PositionerAddUserActivity.class), 100);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void underCreate() {// 用作开始执行
        // Applies the theme before the grid and views are filled in the rest of this method.
        setTheme(R.style.AppThemeBaby);
        // Turns on the base class's event-bus option; onEventMainThread is this screen's
        // subscriber.
        setOpenEventBus(true);
        //数据源
        imageUrls.clear();
        // The order here fixes grid positions 0 to 5, and each name string must match a case label
        // in the click switch, so a rename must change both places.
        imageUrls.add(new SettingUser("地图定位", R.mipmap.equipment_ditudingwei));
        imageUrls.add(new SettingUser("活动轨迹", R.mipmap.equipment_huodongguiji));
        imageUrls.add(new SettingUser("一键呼叫", R.mipmap.equipment_yijianhujiao));
        imageUrls.add(new SettingUser("消息提醒", R.mipmap.equipment_xiaixntixing));
        imageUrls.add(new SettingUser("亲情号码", R.mipmap.equipment_qqqqing));
        imageUrls.add(new SettingUser("设置", R.mipmap.equipment_setting));

        final Recycler_settinguser_Adapter settingsAdapter = new Recycler_settinguser_Adapter(imageUrls, this);
        settinguser_RecyclerView.setAdapter(settingsAdapter);
        // Removing before adding stops the spacing decoration from being stacked twice on a second
        // run.
        settinguser_RecyclerView.removeItemDecoration(itemDecoration);
        settinguser_RecyclerView.addItemDecoration(itemDecoration);
        settinguser_RecyclerView.setLayoutManager(gridLayoutManager);


        settingsAdapter.setOnItemClickListener(new Recycler_settinguser_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Every grid action waits for getDeviceInfo to succeed, because the branches below
                // read deviceSettings's content without checking it again.
                if (deviceSettings != null && deviceSettings.getContent() != null && deviceSettings.getContent().getHealthdevicevo() != null) {
                    if (!NetworkUtils.isConnected(SettingUser_Acitivity.this)) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                    } else {
                        // The tapped cell is disabled for the 600 ms delay so repeated taps cannot
                        // queue several launches; it is enabled again at the start of the delayed
                        // Runnable.
                        view.setEnabled(false);
                        // Runs the shared tap animation on the grid child at the tapped position.
                        MyUtils.getInstance().startAnimation(settinguser_RecyclerView.getChildAt(position));
                        // The 600 ms delay lets the animation play before the next screen opens.
                        settinguser_RecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                                // Dispatches on the entry's display name rather than its position.
                                switch (imageUrls.get(position).getName()) {
                                    case "地图定位":
                                        intent = new Intent(SettingUser_Acitivity.this, MapPositioning_Activity.class);
                                        intent.putExtra("deviceId", deviceId);
                                        intent.putExtra("infoId", infoId);
                                        intent.putExtra("aiqianguaFences", aiqianguaFences);
                                        // Passes the device's SIM phone number, which events may
                                        // have updated since loading.
                                        intent.putExtra("phone", deviceSettings.getContent().getSimphone());
                                        // The map screen receives the fixed user type "Admin".
                                        intent.putExtra("getCurrentUserType", "Admin");
                                        startActivity(intent);
                                        break;
                                    case "亲情号码":
                                        intent = new Intent(SettingUser_Acitivity.this, AffectionPhoneActivity.class);

                                        intent.putExtra("deviceId", deviceId);
                                        intent.putExtra("tel", deviceSettings.getContent().getTel());
                                        startActivity(intent);
                                        break;
                                    case "一键呼叫":
                                        // If any permission is still missing, the call waits for
                                        // onRequestPermissionsResult; otherwise it dials now.
                                        deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(SettingUser_Acitivity.this,
                                                PermissionGroup.PERMISSION_CALL_PHONE);
                                        if (deniedPermissions.length > 0) {
                                            ActivityCompat.requestPermissions(SettingUser_Acitivity.this, deniedPermissions, PERMISSION_CALL_PHONE);
                                        } else {
                                            callPhone();
                                        }
                                        break;
                                    case "设置":// 基本设置
                                        intent = new Intent(SettingUser_Acitivity.this, LocalizerSettingsActivity.class);
                                        intent.putExtra("deviceId", deviceId);
                                        Bundle bundle = new Bundle();
                                        // The whole content object goes as a Serializable, so the
                                        // settings screen gets every cached field in one extra.
                                        bundle.putSerializable("content", deviceSettings.getContent());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case "活动轨迹":
                                        intent = new Intent(SettingUser_Acitivity.this, MapTrajectory_Activity.class);
                                        intent.putExtra("infoId", infoId);
                                        intent.putExtra("deviceId", deviceId);
                                        intent.putExtra("aiqianguaFences", aiqianguaFences);
                                        startActivity(intent);
                                        break;
                                    case "消息提醒":
                                        intent = new Intent(SettingUser_Acitivity.this, MessageRemindActivity.class);
                                        intent.putExtra("deviceId", deviceId);
                                        // The device name is optional, so the extra is added only
                                        // when present.
                                        if (deviceSettings.getContent().getName() != null) {
                                            intent.putExtra("deviceName", deviceSettings.getContent().getName());
                                        }
                                        // Only the first image URL is forwarded, and only when the
                                        // list is non-empty.
                                        if (deviceSettings.getContent().getHealthdevicevo().getImgurl() != null
                                                && deviceSettings.getContent().getHealthdevicevo().getImgurl().size() > 0) {
                                            intent.putExtra("imgUrl", deviceSettings.getContent()
                                                    .getHealthdevicevo().getImgurl().get(0));
                                        }
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 600);
                    }
                } else {
                    ToastUtils.getInstance().showToast("未获取到设备信息");
                }

            }
        });

        // deviceId is null if the starting intent lacked the extra; that null is still passed to
        // both requests.
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");

            // The two requests are started together and either may finish first, so
            // aiqianguaFences can still be null when the device content is already loaded.
            HttpRequest.getDeviceInfo(deviceId, R.id.getDeviceInfo, this, this);
            HttpRequest.getLocationdata(deviceId, R.id.getLocationdata, this, this);
        }
    }

    /**
     * 拨打设备电话
     */
    private void callPhone() {
        // deviceSettings is dereferenced without a null check. This path is reached only from a
        // grid tap, which has already checked it.
        if (deviceSettings.getContent() != null) {
            // getSimphone reflects the value pushed by event UpdataPositionerSimPhone, so a number
            // changed on another screen is dialled without reloading.
            if (deviceSettings.getContent().getSimphone() != null && !TextUtils.isEmpty(deviceSettings.getContent().getSimphone())) {
                // TextUtils.isEmpty also returns true for null, so an empty or null number always
                // takes the toast branch.
                MyUtils.getInstance().diallPhone(this, deviceSettings.getContent().getSimphone());
            } else {
                ToastUtils.getInstance().showToast("您还没有设置设备号码，请到设备信息中去设置");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dialling happens only if every entry is granted: with grantResults [GRANTED] callPhone
        // runs; with [GRANTED, DENIED] the missing-permission dialog appears and the method
        // returns early.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == PERMISSION_CALL_PHONE) {//拨打电话权限
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(SettingUser_Acitivity.this, getString(R.string.call_phone_permission_tips));
                    }
                    return;
                }
            }
            if (requestCode == PERMISSION_CALL_PHONE) {//拨打电话
                callPhone();
            }
        } else {
            // An empty grantResults array, as when the request is interrupted, gets a generic
            // error toast instead of a dial.
            Toast.makeText(SettingUser_Acitivity.this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // These events patch the cached content in place, so screens opened later, such as
        // settings, which receives the whole content, see the new values. deviceSettings must
        // already be loaded for this to work.
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdataPhoneInbound:
                deviceSettings.getContent().setTel((String) msg.getObject());
                break;
            case EventBusCode.UpdataPositionerSimPhone:
                deviceSettings.getContent().setSimphone((String) msg.getObject());
                break;
            // Codes -1 to -4 select the trail, mute, wifi and trail-time setters; each message's
            // object is cast to String.
            case -2:
                deviceSettings.getContent().setMute((String) msg.getObject());
                break;
            case -3:
                deviceSettings.getContent().setWifi((String) msg.getObject());
                break;
            case -1:
                deviceSettings.getContent().setTrail((String) msg.getObject());
                break;
            case -4:
                deviceSettings.getContent().setTrailTime((String) msg.getObject());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the label and fields
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://设置使用者
                    // With "type" missing the default -1 selects the else branch, so the three
                    // name fields are read.
                    int type = data.getIntExtra("type", -1);
                    if (type == 0) {
                        data.getStringExtra("name");
                    } else {
                        // Stored in fields because the setDeviceInfo success branch in onSuccess
                        // builds the label from them later.
                        familyCallName = data.getStringExtra("familyCallName");
                        firstName = data.getStringExtra("firstName");
                        lastName = data.getStringExtra("lastName");
                    }
                    // Kept in a field so onSuccess can compare it with the logged-in user's id
                    // once the save succeeds.
                    partyId = data.getStringExtra("partyId");
                    // The save's reply arrives in onSuccess under R.id.partyId_setDeviceInfo; the
                    // label changes only after it succeeds.
                    HttpRequest.setDeviceInfo(deviceId, partyId, 5, R.id.partyId_setDeviceInfo, this, this);
                    break;
            }


        }

    }

    @Override
    public void onSuccess(int code, String result) {
        // Each case is keyed by the R.id code passed when its request was started.
        switch (code) {
            case R.id.getDeviceInfo://查询绑定的设备信息
                // Each reload replaces deviceSettings, and with it any values earlier events had
                // patched in.
                deviceSettings = JSON.parseObject(result, SettingUser_JsonsRootBean.class);

                if (deviceSettings != null && deviceSettings.getContent() != null) {
                    if (deviceSettings.getContent().getHealthdevicevo() != null
                            && deviceSettings.getContent().getHealthdevicevo().getImgurl() != null
                            && deviceSettings.getContent().getHealthdevicevo().getImgurl().size() > 0) {
                        // The first image URL becomes the one forwarded to the device-info screen.
                        imgUrl = deviceSettings.getContent().getHealthdevicevo().getImgurl().get(0);
                    }
                    //获取infoId
                    if (deviceSettings.getContent().getInfoid() != null) {
                        // infoId keeps its earlier value when the reply has none.
                        infoId = deviceSettings.getContent().getInfoid();
                    }
                    //获取IMEI，SIM，版本
                    imei = deviceSettings.getContent().getImei();
                    sim = deviceSettings.getContent().getSimphone();
                    xinghao = deviceSettings.getContent().getType();
                    version = deviceSettings.getContent().getSoftwareversion();

                    // Any PersonVO marks a user as set, even if every name field in it is empty.
                    if (deviceSettings.getContent().getPersonVO() != null) {
                        issettinguser = true;
                        // Example: lastName "Wang", firstName "Li" and familyCallName "Grandma"
                        // give "Grandma—WangLi"; an empty familyCallName gives "WangLi"; both
                        // names empty gives "Grandma" alone.
                        if (!TextUtils.isEmpty(deviceSettings.getContent().getPersonVO().getLastName()) || !TextUtils.isEmpty(deviceSettings.getContent().getPersonVO().getFirstName())) {
                            if (TextUtils.isEmpty(deviceSettings.getContent().getPersonVO().getFamilyCallName())) {
                                userName = deviceSettings.getContent().getPersonVO().getLastName() + deviceSettings.getContent().getPersonVO().getFirstName();
                            } else {
                                userName = deviceSettings.getContent().getPersonVO().getFamilyCallName() + "—" + deviceSettings.getContent().getPersonVO().getLastName() + deviceSettings.getContent().getPersonVO().getFirstName();
                            }
                        } else {
                            userName = deviceSettings.getContent().getPersonVO().getFamilyCallName();
                        }
                    }

                    // 显示数据
                    if (deviceSettings.getContent().getImei() != null) {
                        // Views are updated only for non-null fields, so a missing value leaves
                        // the previous text.
                        IMEI.setText(deviceSettings.getContent().getImei());
                    }
                    if (deviceSettings.getContent().getName() != null) {
                        titlename.setText(deviceSettings.getContent().getName());
                    }
                    if (deviceSettings.getContent().getPersonVO() != null) {
                        BitmapUtil.displayImage(deviceSettings.getContent().getPersonVO().getFullProfileImgUrl(),
                                circleImageView, deviceSettings.getContent().getPersonVO().getGender().contains("F") ? 5 : 1);
                        // The label is set only when firstName is non-null, so a user named only
                        // by family name keeps the label's previous text here.
                        if (deviceSettings.getContent().getPersonVO().getFirstName() != null) {
                            // When the device's user is the logged-in account, the label shows
                            // "自己" instead of the built name.
                            if (deviceSettings.getContent().getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                                mTvUserName.setText("自己");
                            } else {
                                mTvUserName.setText(userName);
                            }
                            issettinguser = true;
                        }

                    }

                }

                break;
            case R.id.partyId_setDeviceInfo://设置使用者
                SetDeviceInfoResultBean bean = JSON.parseObject(result, SetDeviceInfoResultBean.class);
                // Status code 0 counts as success; any other code shows the failure toast and
                // leaves the label unchanged.
                if (bean.getStatusCode() == 0) {
                    issettinguser = true;
                    mTvUserName.setText("");
                    // Picking the logged-in account shows "自己"; otherwise the label follows the
                    // same rule as the load path: first and last name both empty gives
                    // familyCallName alone.
                    if (partyId.equals(CWGlobal.instance().getUser().getUSER_ID())) {
                        mTvUserName.setText("自己");
                    } else {
                        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
                            userName = familyCallName;
                        } else {
                            if (TextUtils.isEmpty(familyCallName)) {
                                userName = lastName + firstName;
                            } else {
                                // Example: familyCallName "Grandma", lastName "Wang" and firstName
                                // "Li" give "Grandma—WangLi".
                                userName = familyCallName + "—" + lastName + firstName;
                            }
                        }
                        mTvUserName.setText(userName);
                    }
                } else {
                    ToastUtils.getInstance().showToast("设置使用者失败");
                }
                break;
            case R.id.getLocationdata:// 获取设备位置
                MaplicationJsonsRootBean locationResponse = JSON.parseObject(result, MaplicationJsonsRootBean.class);
                if (locationResponse != null && locationResponse.getContent() != null && locationResponse.getContent().getRawdata() != null) {
                    // Index 0 is read as longitude and index 1 as latitude: [116.4, 39.9] sets
                    // latitude 39.9 and longitude 116.4.
                    List<Double> coordinates = locationResponse.getContent().getRawdata().getLocationdata().getPoint().getCoordinates();
                    // Each successful location reply replaces the object, so later map taps use
                    // the newest point.
                    aiqianguaFences = new AiqianguaFences();
                    aiqianguaFences.setLatitude(coordinates.get(1));
                    aiqianguaFences.setLongitude(coordinates.get(0));
                }
                break;
            default:
                break;
        }

    }

    /**
     * A failed request leaves deviceSettings as it was. Before the first success it is null, so the
     * device actions only show "未获取到设备信息".
     */
    @Override
    public void onFailure(int code, String msg) {
    }
}
