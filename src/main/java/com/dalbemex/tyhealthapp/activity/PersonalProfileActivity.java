/*
 * Lets the signed-in user edit their profile: surname, given name, sex, birthday, a
 * province/city/county address and a head photo. underCreate fills the fields from the launch
 * intent and the global user, builds the address picker from a cached region tree, and asks the
 * server for a newer tree. Pickers, sex icons and a photo popup write their choices into shared
 * fields (mTimm, mIsMale, the three region ids, newImg). Photo results go through an optional crop
 * and an upload whose returned key becomes newImg, so an upload must finish before confirm for the
 * new head to be saved. Confirm validates, sends the modify request and updates the global user at
 * once. The success callback posts events, starts IMService and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.address.City;
import com.dalbemex.base.model.address.County;
import com.dalbemex.base.model.address.Province;
import com.dalbemex.base.response.GeoContent;
import com.dalbemex.base.response.GeoResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.IMService;
import com.dalbemex.tyhealthapp.util.ACache;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;
import com.dalbemex.tyhealthapp.view.LimitEditText;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料
 **/
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Each view field is bound by its ViewInject annotation to the layout id it names; findView
     * only looks up btnConfirm again by hand.
     */
    @ViewInject(id = R.id.btnConfirm)
    Button btnConfirm;

    @ViewInject(id = R.id.imgBack)
    ImageView imgBack;

    @ViewInject(id = R.id.tv_title_personal)
    MarqueeTextView tv_title_personal;

    @ViewInject(id = R.id.editFamilyName)
    LimitEditText editFamilyName;

    @ViewInject(id = R.id.editName)
    LimitEditText editName;

    @ViewInject(id = R.id.ivMale)
    ImageView ivMale;

    @ViewInject(id = R.id.ivFemale)
    ImageView ivFemale;

    @ViewInject(id = R.id.layoutBirthday)
    LinearLayout layoutBirthday;

    @ViewInject(id = R.id.layoutAddress)
    LinearLayout layoutAddress;

    @ViewInject(id = R.id.tvAddress)
    TextView tvAddress;

    @ViewInject(id = R.id.tvBirthday)
    TextView tvBirthday;

    @ViewInject(id = R.id.ivUserhead)
    ImageView ivUserhead;

    @ViewInject(id = R.id.layoutHead)
    RelativeLayout layoutHead;

    /**
     * Built lazily on the first birthday tap and reused afterwards.
     */
    private TimePickerView pvTime;
    /**
     * Region tree from the cache or the server; the address callback indexes into it with the same
     * positions used to build the option lists, so it must stay in step with them.
     */
    private GeoContent content;
    /**
     * The three region ids start as the global user's stored ids in underCreate, are replaced by
     * an address pick, and are sent as they are on save.
     */
    String proviceId;
    String cityId;
    String countyId;
    private String selectAddress;

    private OptionsPickerView pvOptions;
    /**
     * Parallel lists: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) the county names of city c in that province.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private ACache mCache;

    /**
     * Stays -1 until one of the two sex icons is tapped, since initViews does not set it; saving
     * is refused while it is -1.
     */
    private int mIsMale = -1; // 0位男，1位女
    boolean isTakePhoto;
    private PopupWindow shareWindow;
    /**
     * Birthday in epoch milliseconds; 0 means not chosen and blocks saving.
     */
    private long mTimm = 0; // 用户的生日

    private final int REQUEST_CODE_CAPTURE_PICTURE = 1; // 拍照

    private final int REQUEST_CODE_PICK_IMAGE = 2; // 从图库中选择

    private final int REQUEST_CODE_IMAGE_CUT = 3; // 图片裁剪

    /**
     * Normally points at head.jpg from setUserHead; the gallery branch swaps it briefly for the
     * picked image and then puts it back.
     */
    private Uri imageUri; // 相机拍摄返回的数据

    private final int REQUEST_CODE_PHONE = 6; // 自定义拍照页返回

    /**
     * Storage key returned by the image upload; stays empty until an upload succeeds and is sent
     * as the head image on save.
     */
    private String newImg = "";
    private boolean mIsSetHead = false;

    @Override
    public int setLayout() {
        return R.layout.activity_personal_profile;
    }

    @Override
    public void findView() {
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    public void setListener() {
        ivMale.setOnClickListener(this);
        ivFemale.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        editFamilyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed text that is all CJK ideographs and longer than two is cut to its
                // first two characters, with the cursor moved to the end. Example: three
                // ideographs become the first two; the setText call fires the watcher again, but
                // the length is then 2, so it stops. Latin or mixed text is never cut here.
                String editable = editFamilyName.getText().toString().trim();
                if (editable.length() > 2) {
                    if (editable.matches("[\u4E00-\u9FA5]+")) {
                        String str = editable.substring(0, 2);
                        editFamilyName.setText(str);
                        editFamilyName.setSelection(editFamilyName.length());
                    }
                }
            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same two-ideograph limit as the surname watcher, applied to the given name.
                String edit = editName.getText().toString().trim();
                if (edit.length() > 2) {
                    if (edit.matches("[\u4E00-\u9FA5]+")) {
                        editName.setText(edit.substring(0, 2));
                        editName.setSelection(editName.length());
                    }
                }
            }
        });
    }

    @Override
    public void underCreate() {
        // The theme is set before any view is filled.
        setTheme(R.style.AppTheme);
        initViews();
        mCache = ACache.get(this);
        // A cached tree lets the picker work at once, and its version goes with the request so the
        // server can reply with newer data; with no usable cache the version "0" is sent and a
        // wait dialog stays up until onSuccess or onFailure cancels it.
        GeoResponse geoResponse = JSON.parseObject(mCache.getAsString("geoList"), GeoResponse.class);
        if (geoResponse != null) {
            content = geoResponse.getContent();
        }
        if (content != null) {
            initSelectCity(content);
            HttpRequest.getGeoAll(content.getVersion(), R.id.req_code_get_geo_all, this, this);
        } else {
            HttpRequest.getGeoAll("0", R.id.req_code_get_geo_all, this, this);
            showWaitDialog();
        }
        // The address text and ids are taken from the global user, overriding the address extra
        // that initViews put in the field; an empty address falls back to the prompt text.
        selectAddress = CWGlobal.instance().getUser().getUserAddress();

        proviceId = CWGlobal.instance().getUser().getProvinceId();
        cityId = CWGlobal.instance().getUser().getCityId();
        countyId = CWGlobal.instance().getUser().getGeoId();
        tvAddress.setText(selectAddress);
        if (TextUtils.isEmpty(selectAddress)) {
            tvAddress.setText(R.string.input_address1);
        }
    }

    /**
     * Fills the form from intent extras; a missing birthday extra defaults to 0, which shows the
     * prompt text and leaves mTimm at 0 so save asks for a birthday.
     */
    private void initViews() {
        tv_title_personal.setText(getString(R.string.personal_profile));
        Intent intent = getIntent();
        String lastName = intent.getStringExtra("lastName");
        String firstName = intent.getStringExtra("firstName");
        intent.getStringExtra("sex");
        String address = intent.getStringExtra("address");
        intent.getStringExtra("headPhotoUrl");
        long birthday = intent.getLongExtra("birthday", 0);
        editFamilyName.setText(lastName);
        editName.setText(firstName);
        tvAddress.setText(address);
        tvBirthday.setText(DateUtil.ToYMD(birthday));
        mTimm = birthday;
        if (TextUtils.isEmpty(address)) {
            tvAddress.setText(R.string.input_address1);
        }
        if (birthday == 0) {
            tvBirthday.setText(R.string.input_birthday_time);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutHead:
                setUserHead();
                break;
            case R.id.layoutBirthday:
                // The keyboard is hidden first so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.ivMale:
                ivMale.setImageResource(R.mipmap.radio_icon);
                ivFemale.setImageResource(R.mipmap.no_radio_icon);
                mIsMale = 0;
                break;
            case R.id.ivFemale:
                ivMale.setImageResource(R.mipmap.no_radio_icon);
                ivFemale.setImageResource(R.mipmap.radio_icon);
                mIsMale = 1;
                break;
            case R.id.btnConfirm:
                saveUserDatas();
                break;
            case R.id.layoutAddress:
                // pvOptions is null until a region tree has been loaded, so tapping the address
                // row before then does nothing.
                if (pvOptions != null) {
                    MyUtils.getInstance().hintKbTwo(PersonalProfileActivity.this);
                    pvOptions.show();
                }
                break;
            // These three ids belong to buttons in the photo popup, which share this click
            // listener.
            case R.id.btnCancel:
                shareWindow.dismiss();
                break;
            case R.id.takePhoto:
                shareWindow.dismiss();
                // checkPermissions returns the permissions still missing. If any are missing they
                // are requested with code 1 and, once all are granted, onRequestPermissionsResult
                // opens the system camera; if none are missing, the custom TakePhoteActivity page
                // is opened with REQUEST_CODE_PHONE instead.
                String[] mPermissionList = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE,
                        PermissionGroup.PERMISSION_WRITE_EXTERNAL_STORAGE);
                if (mPermissionList.length > 0) {
                    ActivityCompat.requestPermissions(this, mPermissionList, 1);
                } else {
                    // 权限已申请
                    Intent intent = new Intent(this, TakePhoteActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PHONE);
                }
                break;
            case R.id.selectFromPic:
                shareWindow.dismiss();
                openPhotos();
                break;
        }
    }

    private void setUserHead() {
        // head.jpg under "/dalbemex" is deleted and recreated empty each time. imageUri points at it
        // so the camera and crop results are written to that file. A failed create is only logged,
        // and imageUri is still set.
        File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex", "head.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.getParentFile().mkdirs();
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(outputImage);
        getShareWindow();
        // The popup is shown at the bottom of the R.id.main view and the screen is dimmed to 0.7;
        // the popup's dismiss listener restores full opacity.
        shareWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    private void saveUserDatas() {

        // Checks run in order and the first one that fails shows its toast and stops the save;
        // both name parts go through rexCheckFamilyName.
        if (TextUtils.isEmpty(editFamilyName.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
        } else if (!RexCheckUtil.rexCheckFamilyName(editFamilyName.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
        } else if (TextUtils.isEmpty(editName.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
        } else if (!RexCheckUtil.rexCheckFamilyName(editName.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_firstname));
        } else if (mTimm == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_birthday));
        } else if (mIsMale == -1) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_sex));
        } else {
            // The sex is sent as the MAN or WOMAN value and the birthday as a decimal string of
            // milliseconds; newImg is sent even when empty, that is, when no photo was uploaded.
            HttpRequest.modifyPersonInfo(null, null, editFamilyName.getText().toString()
                    .trim(), editName.getText().toString().trim(), newImg, proviceId, cityId, countyId, null, mIsMale == 0 ? SexType.MAN.getSex() : SexType.WOMAN.getSex(),
                    Long.toString(mTimm), R.id.req_code_modify_user_info, this, this);
            // The global user is updated right away, without waiting for the server reply; the
            // birthday is not set here because the date picker callback already wrote it.
            SYS_USER user = CWGlobal.instance().getUser();
            user.setLastName(editFamilyName.getText().toString().trim());
            user.setFirstName(editName.getText().toString().trim());
            user.setProvinceId(proviceId);
            user.setCityId(cityId);
            user.setGeoId(countyId);
            user.setSex(mIsMale == 0 ? SexType.MAN.getSex() : SexType.WOMAN.getSex());
            CWGlobal.instance().setUser(user);

        }
    }

    private void initSelectTime() {
        // 控制时间范围
        Calendar calendar = Calendar.getInstance(); // 当前时间, 起始时间结束时间均使用此值
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // A date after now is clamped to the current time. The picker is reseeded with the
                // chosen date so reopening shows it, and the global user's birthday is written at
                // once, before any save.
                mTimm = date.getTime();
                if (mTimm > System.currentTimeMillis()) {
                    mTimm = System.currentTimeMillis();
                }
                pvTime.setDate(DateUtil.longToCalender(mTimm));
                tvBirthday.setText(DateUtil.ToYMD(mTimm));
                SYS_USER user = CWGlobal.instance().getUser();
                user.setBirthday(mTimm);
                CWGlobal.instance().setUser(user);
            }
        }).setRange(calendar.get(Calendar.YEAR) - 150, calendar.get(Calendar.YEAR))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).setDate(DateUtil.longToCalender(631123200000l)).build();

    }

    /**
     * Builds the three parallel name lists from the tree, creates the picker and preselects the
     * user's stored region. The lists are cleared first so a rebuild after a server refresh does
     * not append duplicates.
     */
    public void initSelectCity(GeoContent geoContent) {

        List<Province> provinceList = geoContent.getProvinceList();
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        for (int i = 0; i < provinceList.size(); i++) {// 遍历省份
            Province proBean = provinceList.get(i);
            options1Items.add(proBean.getName());// 省份的名字
            List<City> cityBeanList = proBean.getChildList(); // 取出省下市的数据
            ArrayList<String> options2Items_01 = new ArrayList<String>(); // 市
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>(); // 第三级
            for (int j = 0; j < cityBeanList.size(); j++) {
                // 每市下对应的区
                options2Items_01.add(cityBeanList.get(j).getName());// 市名字
                ArrayList<String> options3Items_01_01 = new ArrayList<String>();
                for (int k = 0; k < cityBeanList.get(j).getChildList().size(); k++) {// 遍历区
                    options3Items_01_01.add(cityBeanList.get(j).getChildList().get(k).getName());
                }
                options3Items_01.add(options3Items_01_01);
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                if (options2Items.get(options1).get(option2).contains(options1Items.get(options1))) {
                    // 保存选择的地址
                    selectAddress = options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
                } else {
                    // 保存选择的地址
                    selectAddress = options1Items.get(options1)
                            + "省" + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
                }

                // The ids are read from content at the same three positions, which match the lists
                // only because both come from the same tree.
                proviceId = content.getProvinceList().get(options1).getId();
                cityId = content.getProvinceList().get(options1).getChildList().get(option2).getId();
                countyId = content.getProvinceList().get(options1).getChildList().get(option2).getChildList().get(options3).getId();
                tvAddress.setText(selectAddress);
            }
        }).setTitleText(getString(R.string.select_city)).setCyclic(false, false, false).build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // The picker is preset only when the stored province, city and county ids all match
        // entries in the tree; otherwise it keeps its default position.
        for (int i = 0; i < geoContent.getProvinceList().size(); i++) {
            if (geoContent.getProvinceList().get(i).getId().equals(CWGlobal.instance().getUser().getProvinceId())) {
                for (int j = 0; j < geoContent.getProvinceList().get(i).getChildList().size(); j++) {
                    if (geoContent.getProvinceList().get(i).getChildList().get(j).getId().equals(CWGlobal.instance().getUser().getCityId())) {
                        for (int k = 0; k < geoContent.getProvinceList().get(i).getChildList().get(j).getChildList().size(); k++) {
                            if (geoContent.getProvinceList().get(i).getChildList().get(j).getChildList().get(k).getId()
                                    .equals(CWGlobal.instance().getUser().getGeoId())) {
                                pvOptions.setSelectOptions(i, j, k);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case R.id.req_code_get_geo_all:
                // A response with no content leaves the current tree and cache untouched; a new
                // tree is cached under "geoList" with the given lifetime and the picker is
                // rebuilt. The wait dialog is cancelled either way.
                GeoResponse geoResponse = JSON.parseObject(result, GeoResponse.class);
                if (geoResponse.getContent() != null) {
                    content = geoResponse.getContent();
                    mCache.put("geoList", result, 2592000);
                    initSelectCity(content);
                }
                cancelWaitDialog();
                break;
            case R.id.req_code_modify_user_info:
                // Two events are posted for subscribers after the server accepts the profile
                // change.
                EventMsg eventMsg = new EventMsg();
                // Two events are posted, code LoginStatusChange and then code UpdateUserInfo, for
                // EventBus subscribers.
                eventMsg.setMsgCode(EventBusCode.LoginStatusChange);
                EventBus.getDefault().post(eventMsg);
                eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(eventMsg);
                // The head image URL is the download prefix plus newImg; the global user's
                // HEAD_PORTRAIT changes only when an upload produced a key.
                String host = CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix();
                ivUserhead.setVisibility(View.VISIBLE);
                BitmapUtil.displayImage(host + newImg, ivUserhead, 1);
                if (!TextUtils.isEmpty(newImg)) {
                    CWGlobal.instance().getUser().HEAD_PORTRAIT = host + newImg;
                }
                // IMService is started before leaving. If this screen is on top of its task,
                // MainActivity is opened after finishing; otherwise the screen only finishes.
                startService(new Intent(this, IMService.class));
                cancelWaitDialog();
                if (isActivityTop()) {
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    finish();
                }
                break;
            case R.id.req_code_upload_img:
                // Only the returned key is kept; it is sent to the server when confirm is pressed.
                PostFileResponse postFileResponse = JSON.parseObject(result, PostFileResponse.class);
                newImg = postFileResponse.getKey();
                cancelWaitDialog();
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, String result) {
        // Any failure only closes the wait dialog; no message is shown and state is unchanged.
        cancelWaitDialog();
    }

    @SuppressWarnings("deprecation")
    private boolean isActivityTop() {
        // Compares the class name of the top activity in the most recent running task with this
        // class.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String cls = am.getRunningTasks(1).get(0).topActivity.getClassName();
        return cls.equals(PersonalProfileActivity.class.getName());
    }

    /**
     * 调用照相机
     */
    public void openCamera() {
        // EXTRA_OUTPUT makes the camera write the full image to imageUri, that is head.jpg, which
        // the crop step then reads.
        isTakePhoto = true;
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * 调用照相册
     */
    public void openPhotos() {
        isTakePhoto = false;
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*");
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(openAlbumIntent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Creates the popup once; later calls dismiss the existing one so setUserHead can show it
     * again.
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
    }

    public void initPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.window_change_headimg, null, false);
        // The popup is focusable, and its transparent background together with setOutsideTouchable
        // lets a tap outside close it.
        shareWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置可以点击弹框以外的区域关闭弹框
        shareWindow.setOutsideTouchable(true);

        Button takePhoto = (Button) contentView.findViewById(R.id.takePhoto);
        Button selectFromPic = (Button) contentView.findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btnCancel);
        takePhoto.setOnClickListener(this);
        selectFromPic.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        // 关闭窗口后窗口背景透明度消失
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(PersonalProfileActivity.this, 1);
            }
        });
        // The screen is dimmed here as well as in setUserHead, so the first show sets 0.7 twice.
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_PICTURE:
                    // The camera photo is cropped in place: a square 300 by 300 JPEG is written
                    // back to head.jpg.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("output", imageUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    // headUri keeps head.jpg. The picked image is used only as the crop input, the
                    // crop output goes to headUri, and imageUri is restored so the crop result is
                    // read from head.jpg. If data is null, the crop input stays head.jpg.
                    Uri headUri = imageUri;
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上
                        // On 4.4 and later, the picked URI is resolved to a file path for the
                        // crop input. The crop result is written to head.jpg and read back from
                        // that URI.
                        String url = UriPathUtils.getPath(this, imageUri);
                        imageUri = Uri.fromFile(new File(url));
                        cropIntent.setDataAndType(imageUri, "image/*");
                    } else {
                        cropIntent.setDataAndType(imageUri, "image/*");
                    }
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 300);
                    cropIntent.putExtra("outputY", 300);
                    cropIntent.putExtra("output", headUri);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    imageUri = headUri;
                    startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CUT);
                    break;
                case REQUEST_CODE_IMAGE_CUT:
                    // bm stays null when the stream cannot be opened or decoded, which leads to
                    // the failure toast.
                    Bitmap bm = null;
                    try (InputStream cropStream = getContentResolver().openInputStream(imageUri)) {
                        // 该uri就是照片存放的uri
                        bm = BitmapFactory.decodeStream(cropStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bm != null) {
                        ivUserhead.setImageBitmap(bm);
                        ivUserhead.setVisibility(View.VISIBLE);
                        byte[] input = null;
                        try {
                            // The bitmap is saved as "head_img", sampled to fit 480 by 800,
                            // compressed and uploaded; the key comes back in onSuccess. If an
                            // IOException is thrown before showWaitDialog, nothing is shown and no
                            // upload starts.
                            input = BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bm, "head_img"), 480, 800,
                                    false));
                            showWaitDialog();
                            HttpRequest.uploadImage(input, R.id.req_code_upload_img, this, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstance().showToast("图片获取失败");
                    }
                    break;
                case REQUEST_CODE_PHONE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The custom camera page returns a URI whose bytes are uploaded without
                        // cropping; on any exception the dialog is closed and a toast is shown.
                        Uri uri = data.getData();
                        ivUserhead.setVisibility(View.VISIBLE);
                        ivUserhead.setImageURI(uri);
                        try {
                            InputStream iStream = getContentResolver().openInputStream(uri);
                            byte[] inputData = MyUtils.getInstance().getBytes(iStream);
                            showWaitDialog();
                            HttpRequest.uploadImage(inputData, R.id.req_code_upload_img, this, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelWaitDialog();
                            ToastUtils.getInstance().showToast("图片获取失败");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the camera permission request from the take-photo button. Any denied
        // permission shows the explanation dialog and stops; the system camera opens only when all
        // were granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.camera_pemisstion_tips));
                            return;
                        }
                    }
                    // 权限已申请
                    openCamera();

                } else {
                    // An empty result array, as when the request is interrupted, only shows this
                    // toast.
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both key handlers return false for back without calling super, so the back key does not
        // reach the Activity's default handling and does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
