/*
 * Shows and edits the signed-in user's profile. The screen first renders the cached user from
 * CWGlobal, then fetches the server detail, writes it back into that shared user object and
 * renders again. Row clicks do one of three things: open other editing screens, pick a birthday in
 * place, or start the head image flow. That flow goes from camera or gallery, to a crop into one
 * file URI, to an upload, and then to a profile update that carries the uploaded key. HttpRequest
 * replies come back through onSuccess and onFailure, keyed by the request id passed in, and a wait
 * dialog is shown before most requests and cancelled in the matching reply case.
 */
package com.dalbemex.tyhealthapp.activity;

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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Address;
import com.dalbemex.base.model.ChangedByAdmin;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.ButtonUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人资料
 */
public class PersonalActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener {
    /** 圆形头像 **/
    @ViewInject(id = R.id.user_head_img)
    CircleImageView headImg;
    /** 用户名布局 **/
    @ViewInject(id = R.id.rlUserName)
    RelativeLayout rlUserName;
    /** 昵称布局 **/
    @ViewInject(id = R.id.rlNickName)
    RelativeLayout rlNickName;
    /**
     * These row layouts have no injection annotation and are assigned by id in findView;
     * setListener dereferences them, so findView has to run first.
     */
    RelativeLayout rlZodiac;
    RelativeLayout rlPhoneNum;
    RelativeLayout rlHobby;
    RelativeLayout rlConstellation;
    RelativeLayout rlnation;
    RelativeLayout rlprofession;

    RelativeLayout rlHeight;
    RelativeLayout rlweight;

    /**
     * Assigned in setListener by ButtonUtil.setButtonListenerEx, which also receives this activity
     * as listener, so logout clicks arrive in onClick.
     */
    Button btnLogout;
    /** 头像布局 **/
    @ViewInject(id = R.id.rlHead)
    RelativeLayout rlHead;
    /** 密码布局 **/
    @ViewInject(id = R.id.rlUpdatePwd)
    RelativeLayout rlUpdatePwd;
    /** 生日布局 **/
    @ViewInject(id = R.id.rlBirthday)
    RelativeLayout rlBirthday;
    /** 地址布局 **/
    @ViewInject(id = R.id.rlAddress)
    LinearLayout rlAddress;
    /** 用户名 **/
    @ViewInject(id = R.id.txtUserName)
    TextView txtUserName;
    /** 手机号码 **/
    @ViewInject(id = R.id.txtMobile)
    TextView txtMobile;
    /** 性别 **/
    @ViewInject(id = R.id.tvSex)
    TextView tvSex;
    /** 生日 **/
    @ViewInject(id = R.id.txtBirthday)
    TextView txtBirthday;
    /** 地址 **/
    @ViewInject(id = R.id.txtAddress)
    TextView txtAddress;
    /**
     * 浮动窗口
     */
    private PopupWindow shareWindow;
    /**
     * Birthday picker, built by initSelectTime on the first birthday row click and reused
     * afterwards; onKeyDown checks it so Back can close it.
     */
    private TimePickerView pvTime;

    /** 昵称 **/
    @ViewInject(id = R.id.tvNickName)
    TextView tvNickName;
    /**
     * Every change of its checked state is sent as the canBeChangedByAdmin flag of a
     * ChangedByAdmin body; see setListener.
     */
    private Switch switchAdmitor;
    /**
     * Profile completeness bar: updateData resets it to 0 and updateViews sets it to the server
     * percentage.
     */
    ProgressBar progressBar1;
    /**
     * Filled from the server detail in updateViews; zodiac and constellation are first computed
     * locally from the birthday in updateData.
     */
    private TextView tvZodiac;
    private TextView tvConstellation;
    private TextView tvnation;
    private TextView tvHobby;
    private TextView tvHeight;
    private TextView tvweight;
    private TextView tvprofession;

    /**
     * 调用系统相机的请求码
     */
    private final int REQUEST_CODE_CAPTURE_PICTURE = 1;
    /**
     * 调用系统图库的请求码
     */
    private final int REQUEST_CODE_PICK_IMAGE = 2;
    /**
     * 裁剪图片的请求码
     */
    private final int REQUEST_CODE_IMAGE_CUT = 3;
    //修改昵称请求码
    private final int REQUEST_MODIFY_NAME = 4;
    //修改地址请求码
    private final int REQUEST_MODIFY_ADDRESS = 5;
    /*
    头像保存路径
     */
    private Uri imageUri;
    /*是否点击拍照*/
    boolean isTakePhoto;
    private LinearLayout lyTitleBar;


    private static final int PERMISSION_REQUEST_CODE = 10;
    /**
     * Request code for the in-app TakePhoteActivity camera screen; its result carries an image URI
     * that is uploaded without cropping.
     */
    private final int REQUEST_CODE_PHONE = 100;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code UpdateUserInfo is posted after a head image change succeeds, including by this
        // class, so the profile is reloaded from the server.
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateUserInfo:
                // The dialog is cancelled in the req_code_get_user_detail success case or in
                // onFailure.
                showWaitDialog();
                HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, this, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_personal;
    }

    @Override
    public void findView() {
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        rlZodiac = (RelativeLayout) findViewById(R.id.rlZodiac);
        rlPhoneNum = (RelativeLayout) findViewById(R.id.rlPhoneNum);
        rlHobby = (RelativeLayout) findViewById(R.id.rlHobby);
        rlConstellation = (RelativeLayout) findViewById(R.id.rlConstellation);
        rlnation = (RelativeLayout) findViewById(R.id.rlnation);
        tvZodiac = (TextView) findViewById(R.id.tvZodiac);
        tvConstellation = (TextView) findViewById(R.id.tvConstellation);
        tvnation = (TextView) findViewById(R.id.tvnation);
        tvHobby = (TextView) findViewById(R.id.tvHobby);
        rlHeight = (RelativeLayout) findViewById(R.id.rlHeight);
        rlweight = (RelativeLayout) findViewById(R.id.rlweight);
        rlprofession = (RelativeLayout) findViewById(R.id.rlprofession);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvweight = (TextView) findViewById(R.id.tvweight);
        tvprofession = (TextView) findViewById(R.id.tvprofession);
        switchAdmitor = (Switch) findViewById(R.id.switchAdmitor);

        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
    }

    /**
     * Routes every profile row and the logout button to onClick, which branches on view id; the
     * switch gets its own listener.
     */
    @Override
    public void setListener() {
        rlHead.setOnClickListener(this);
        rlUserName.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlZodiac.setOnClickListener(this);
        rlPhoneNum.setOnClickListener(this);
        rlHobby.setOnClickListener(this);
        rlConstellation.setOnClickListener(this);
        rlnation.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        rlweight.setOnClickListener(this);
        rlprofession.setOnClickListener(this);
        btnLogout = ButtonUtil.setButtonListenerEx(this, R.id.btnLogout, this);
        switchAdmitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches send the same request and differ only in the flag value, so
                // checking sends true and unchecking sends false. The reply comes back under
                // req_code_update_zodiac, whose success case cancels the wait dialog and shows a
                // success toast.
                if (b) {
                    ChangedByAdmin entity = new ChangedByAdmin();
                    entity.setCanBeChangedByAdmin(true);
                    HttpRequest.newUpdate(JSON.toJSONString(entity), R.id.req_code_update_zodiac, PersonalActivity.this, this);
                    showWaitDialog();
                } else {
                    ChangedByAdmin entity = new ChangedByAdmin();
                    entity.setCanBeChangedByAdmin(false);
                    HttpRequest.newUpdate(JSON.toJSONString(entity), R.id.req_code_update_zodiac, PersonalActivity.this, this);
                    showWaitDialog();
                }

            }

        });

    }

    /**
     * Renders the cached user first so the screen is filled at once, then asks the server for the
     * current detail; onSuccess refreshes the shared user and the views when it arrives.
     */
    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle(getString(R.string.my_personal));
        // The third argument is 0 when the user's sex equals the SexType.MAN value and 1
        // otherwise, so any other value takes the 1 branch.
        BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, headImg, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        updateData();
        HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, this, this);
    }

    /**
     * Renders the text rows only from the shared CWGlobal user. It runs after the server detail is
     * stored and after the name and address screens return, so a change shows here only once it is
     * in that object.
     */
    public void updateData() {
        txtMobile.setText(CWGlobal.instance().getUser().MOBILE);
        tvNickName.setText(CWGlobal.instance().getUser().USER_NAME);
        // Full name is last name followed by first name; it is shown only when it differs from the
        // mobile number, otherwise the row keeps the text it had.
        String firstName = CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName();
        if (!firstName.equals(CWGlobal.instance().getUser().MOBILE)) {
            txtUserName.setText(firstName);
        }

        String sex = CWGlobal.instance().getUser().getSex();
        // Only the two SexType values are mapped; any other value leaves tvSex unchanged.
        if (sex.equals(SexType.MAN.getSex())) {
            tvSex.setText("男");
        } else if (sex.equals(SexType.WOMAN.getSex())) {
            tvSex.setText("女");
        }
        String birthday = DateUtil.ToYMD(CWGlobal.instance().getUser().getBirthday());
        txtBirthday.setText(birthday);
        // Region text and detail line are joined with no separator; onSuccess builds both from the
        // server address.
        txtAddress.setText(CWGlobal.instance().getUser().getUserAddress() + CWGlobal.instance().getUser().getAddress1());

        // Reset here and set again from the server percentage in updateViews.
        progressBar1.setProgress(0);

        String[] date = getBirthDay();
        // The birthday splits into year, month and day: "1990-05-20" gives 1990, 5 and 20, so the
        // zodiac comes from the year and the constellation from month and day. Text that does not
        // split into exactly three parts skips both rows, and updateViews overwrites them with
        // server descriptions when those are non-empty.
        if (date.length == 3) {
            String zodiacStr = MyUtils.getInstance().getZodiac(Integer.parseInt(date[0]));
            tvZodiac.setText(zodiacStr);
            String constellationStr = MyUtils.getInstance().getConstellation(Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            tvConstellation.setText(constellationStr);
        }

    }

    /**
     * Formats the stored birthday with dashes between fields and splits on the dash; updateData
     * checks for the three-part shape before parsing.
     */
    private String[] getBirthDay() {
        return DateUtil.ToYMD_bySymbolDivide(CWGlobal.instance().getUser().getBirthday()).split("-");
    }

    /**
     * When Back is pressed with the birthday picker open, only the picker closes and super is
     * skipped, so the activity stays. The repeat count check limits this to the first press of a
     * held key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
            b = false;
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注销账号
            case R.id.btnLogout:
                // Logout runs only from the dialog's right button, after the user confirms.
                UIAlertView dialog = new UIAlertView(PersonalActivity.this, getString(R.string.kindly_reminder), getString(R.string.confirm_logout), getString(R.string.cancel), getString(R.string.confirm));
                dialog.show();
                dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doRight() {
                        // The logout request is sent and the local session is cleared at once,
                        // without waiting for the reply: token and password are emptied on the
                        // shared user, saved back, and the screen closes. onSuccess has no case
                        // for this request id, so a successful reply is ignored.
                        HttpRequest.Logout(R.id.req_code_find_pwd,PersonalActivity.this,PersonalActivity.this);
                        SYS_USER user = CWGlobal.instance().getUser();
                        user.TOKEN = "";
                        user.setUserPwd("");
                        CWGlobal.instance().setUser(user);
                        PersonalActivity.this.finish();
                    }

                });
                break;


            case R.id.rlHead:
                // Prepares an empty head.jpg under the dalbemex folder of external storage and
                // keeps its file URI in imageUri. The camera writes the photo there and both crop
                // paths write their output there, so this runs before the popup choices.
                File outputImage = new File(Environment.getExternalStorageDirectory().getPath()+"/dalbemex", "head.jpg");
                try {
                    // An old file is deleted and a new empty one created, and mkdirs covers the
                    // case where the folder does not exist yet. An IOException is only logged, and
                    // imageUri is still set.
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.getParentFile().mkdirs();
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(outputImage);
                // getShareWindow builds the popup once, or dismisses an existing one, before it is
                // shown at the bottom of the root view. The background is dimmed to 0.7 and set
                // back to 1.0 by the popup's dismiss listener.
                getShareWindow();
                shareWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);
                MyUtils.getInstance().backgroundAlpha(this, 0.7f);
                break;
            case R.id.rlHeight:
                // 跳转到选择身高体重界面
                Intent heightIntent = new Intent(PersonalActivity.this, HeightAndWeightActivity.class);

                heightIntent.putExtra("type", "height");
                String heightStr = tvHeight.getText().toString().trim();
                // Strips the last two characters, the unit that updateViews appends: "170cm"
                // becomes "170".
                heightIntent.putExtra("height", heightStr.substring(0,heightStr.length()-2));
                startActivity(heightIntent);
                break;
            case R.id.rlPhoneNum:
                startActivity(new Intent(this, ChangePhoneNumActivity.class));
                break;
            case R.id.rlUpdatePwd:
                startActivity(new Intent(PersonalActivity.this, ModifyPwdActivity.class));
                break;
            case R.id.rlNickName:
                // The nickname screen gets the current nickname as groupName and type 7. It shares
                // REQUEST_MODIFY_NAME with the real name screen, since both results just render
                // again from the shared user.
                Intent intent = new Intent(PersonalActivity.this, ModifyGNameActivity.class);
                intent.putExtra("groupName", tvNickName.getText().toString());
                intent.putExtra("type", 7);
                startActivityForResult(intent, REQUEST_MODIFY_NAME);
                break;
            case R.id.rlUserName:
                Intent i = new Intent(PersonalActivity.this, ModifyNameActivity.class);
                startActivityForResult(i, REQUEST_MODIFY_NAME);
                break;
            case R.id.rlBirthday:
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.rlAddress:
                // The address screen returns through REQUEST_MODIFY_ADDRESS, which renders the
                // address row again from the shared user.
                Intent addressIntent = new Intent(this, PersonalAddressActivity.class);
                startActivityForResult(addressIntent, REQUEST_MODIFY_ADDRESS);
                break;
            case R.id.rlweight:
                // 跳转至选择体重界面
                Intent weightIntent = new Intent(PersonalActivity.this, HeightAndWeightActivity.class);
                weightIntent.putExtra("type", "weight");
                String weightStr = tvweight.getText().toString().trim();
                // Same unit stripping as height: "65kg" becomes "65".
                weightIntent.putExtra("weight", weightStr.substring(0,weightStr.length()-2));
                startActivity(weightIntent);
                break;
            case R.id.rlprofession:
                // Started without a request code, so onActivityResult is not involved when it
                // returns; the occupation row changes only in updateViews, after a detail fetch.
                Intent occupationIntent = new Intent(PersonalActivity.this, ModifyOccupationActivity.class);
                startActivity(occupationIntent);
                break;
            case R.id.rlnation:

                // PersonalPropertyActivity serves both the nation and the hobby choice, told apart
                // by queryType; as with occupation, the row changes only after a later detail
                // fetch.
                Intent nation = new Intent(PersonalActivity.this, PersonalPropertyActivity.class);
                nation.putExtra("queryType", "MINORITY");
                startActivity(nation);
                // 跳至选择民族界面
                break;
            case R.id.rlHobby:
                Intent hobby = new Intent(PersonalActivity.this, PersonalPropertyActivity.class);
                hobby.putExtra("queryType", "PERSON_HOBBY");
                startActivity(hobby);
                // 跳至选择爱好界面
                break;
            // The three popup buttons reach this method because initPopupWindow registers the
            // activity as their click listener; each one first closes the popup, which restores
            // the background alpha.
            case R.id.btnCancel:
                shareWindow.dismiss();
                break;
            case R.id.takePhoto:
                shareWindow.dismiss();

                // Checks the camera and external storage write permissions together. If any is
                // denied, they are requested with request code 1 and handled in
                // onRequestPermissionsResult; if all are held, the in-app camera screen opens with
                // REQUEST_CODE_PHONE.
                String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(PersonalActivity.this, PermissionGroup.PERMISSIONS_CAMERACAPTURE, PermissionGroup.PERMISSION_WRITE_EXTERNAL_STORAGE);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissions,
                            1);
                } else {
                    startActivityForResult(new Intent(this, TakePhoteActivity.class), REQUEST_CODE_PHONE);
                }
                break;
            case R.id.selectFromPic:
                shareWindow.dismiss();
                openPhotos();
                break;
        }
    }

    /**
     * Handles the code 1 request from the take photo button. One denial in the results shows the
     * missing permission dialog and stops. When every result is granted, the system camera opens
     * through openCamera and writes to imageUri. An empty result array, which the platform gives
     * when the request is interrupted, shows a generic error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {

                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(PersonalActivity.this, getString(R.string.camera_pemisstion_tips));
                            return;
                        }
                    }
                    openCamera();
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the picker once, limited to year, month and day. Years run from 150 before the
     * current year up to the current year, and the stored birthday is preselected.
     */
    private void initSelectTime() {
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long timm = date.getTime();
                        // A date later than now is clamped to now, and the picker is moved to that
                        // time so it shows the clamped date the next time it opens.
                        if (timm > System.currentTimeMillis()) {
                            timm = System.currentTimeMillis();
                            pvTime.setDate(DateUtil.longToCalender(timm));

                        }
                        // The new birthday is shown and saved on the shared user at once, before
                        // the server replies. The request sends it as epoch milliseconds in text,
                        // as the eleventh argument with all others null, and its reply id has no
                        // case in onSuccess.
                        txtBirthday.setText(DateUtil.ToYMD(timm));
                        SYS_USER user = CWGlobal.instance().getUser();
                        user.setBirthday(timm);
                        CWGlobal.instance().setUser(user);
                        HttpRequest.modifyPersonInfo(null, null, null, null, null, null, null, null, null, null, String.valueOf(timm),
                                R.id.req_code_modify_user_birth, PersonalActivity.this, PersonalActivity.this);

                    }

                }
        ).setRange(calendar.get(Calendar.YEAR) - 150, calendar.get(Calendar.YEAR))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(DateUtil.longToCalender(CWGlobal.instance().getUser().getBirthday()))
                .build();
    }

    /**
     * Uses the system capture action with EXTRA_OUTPUT pointing at imageUri, so the photo lands in
     * the file prepared by the head row click and the result intent need not carry it.
     */
    public void openCamera() {
        isTakePhoto = true;
        Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE");
        // 指定调用相机拍照后照片的储存路径
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * Any image type may be picked; the chosen URI comes back in the result intent and is passed
     * on to cropping.
     */
    public void openPhotos() {
        isTakePhoto = false;
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is ignored for every request code. The
     * head image paths chain together: a gallery or camera result, then a crop into imageUri, then
     * the crop result is decoded and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case REQUEST_CODE_PICK_IMAGE:
                    // Falls back to imageUri when no intent comes back, and otherwise uses the
                    // picked image's URI.
                    Uri srcUri = imageUri;
                    if (data != null) {
                        srcUri = data.getData();
                    }
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    // From API 19 the gallery returns a document URI. It is resolved to a file
                    // path and turned into a file URI so the crop activity can read it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String path = UriPathUtils.getPath(PersonalActivity.this, srcUri);
                        srcUri = Uri.fromFile(new File(path));
                        cropIntent.setDataAndType(srcUri, "image/*");
                    } else {
                        cropIntent.setDataAndType(srcUri, "image/*");
                    }
                    // Asks for a square crop scaled to 300 by 300 pixels and saved as JPEG into
                    // imageUri, which the crop result case then reads.
                    cropIntent.putExtra("crop", "true");
                    //宽高比例
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 300);
                    cropIntent.putExtra("outputY", 300);
                    //数据回传路径
                    cropIntent.putExtra("output", imageUri);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CUT);
                    break;
                // 如果是调用相机拍照时
                case REQUEST_CODE_CAPTURE_PICTURE:
                    // The photo is already in imageUri, so it is cropped in place, with the same
                    // URI as both input and output.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("crop", "true");
                    //宽高比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    //数据回传路径
                    intent.putExtra("output", imageUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                    break;
                // 取得裁剪后的图片
                case REQUEST_CODE_IMAGE_CUT:
                    // 裁剪结果保存在imageUri中，从Uri读取为Bitmap
                    Bitmap bitmap = null;
                    // The stream is closed by try-with-resources. A read failure is only logged
                    // and leaves bitmap null, which leads to the null toast below.
                    try (InputStream cutStream = getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(cutStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {

                        // 把Bitmap设置到ImageView
                        headImg.setImageBitmap(bitmap);
                        try {
                            // The bitmap is saved under the name head_img, sampled with 480 and
                            // 800 as bounds and compressed to bytes. The upload success case then
                            // sends the returned key in a profile update. An IOException here
                            // restores the server image and shows the upload failed toast.
                            byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bitmap, "head_img"), 480, 800, false));

                            showWaitDialog();
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, PersonalActivity.this, 1);

                        } catch (IOException e) {
                            e.printStackTrace();
                            cancelWaitDialog();
                            BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, headImg, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
                            ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
                        }
                    } else {
                        ToastUtils.getInstance().showToast("bitmap == null");
                    }
                    break;
                case REQUEST_MODIFY_NAME:
                    // RESULT_OK is passed up so the screen that opened this one can tell the
                    // profile changed, and the rows are rendered again from the shared user.
                    setResult(RESULT_OK);
                    updateData();
                    break;
                case REQUEST_MODIFY_ADDRESS:
                    setResult(RESULT_OK);
                    updateData();
                    break;
                case REQUEST_CODE_PHONE:

                    if (resultCode == RESULT_OK) {
                        // The in-app camera screen returns the image URI in its intent, and the
                        // whole image is read into bytes and uploaded without cropping. Any
                        // exception cancels the dialog, restores the server head image and shows
                        // the upload failed toast; the stream is closed in finally either way.
                        Uri uri = data.getData();
                        headImg.setVisibility(View.VISIBLE);
                        headImg.setImageURI(uri);
                        InputStream iStream = null;
                        try {
                            iStream = getContentResolver().openInputStream(uri);
                            byte[] inputData = MyUtils.getInstance().getBytes(iStream);
                            showWaitDialog();

                            HttpRequest.uploadImage(inputData, R.id.req_code_upload_img, PersonalActivity.this, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelWaitDialog();
                            BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, headImg, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
                            ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
                        } finally {
                            if (iStream != null) {
                                try {
                                    iStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Creates the popup on first use; later calls dismiss the open instance so the caller can show
     * it again.
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
    }

    /**
     * 浮动窗口初始化
     */
    public void initPopupWindow() {
        // The popup spans the full width, wraps its height and takes focus. A transparent
        // background drawable is set together with outside touchable, so a tap outside closes it.
        View view = LayoutInflater.from(this).inflate(R.layout.window_change_headimg, null, false);
        shareWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        Button takePhoto = (Button)view.findViewById(R.id.takePhoto);
        Button selectFromPic = (Button)view.findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button)view.findViewById(R.id.btnCancel);

        takePhoto.setOnClickListener(this);
        selectFromPic.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);

        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(PersonalActivity.this, 1.0f);
            }
        });
        // Dimming is applied here as well as in the head row click; the dismiss listener above
        // restores full opacity.
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Storage key returned by the image upload. It is kept from the upload reply until the profile
     * update reply, where it is appended to the download URL prefix.
     */
    private String newImg;

    /**
     * Dispatches on the request id given to HttpRequest. Ids with no case here, such as the
     * birthday and logout requests, get no handling on success.
     */
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_user_detail:
                cancelWaitDialog();

                // The reply is parsed into UserDetailResponse and copied field by field onto the
                // shared user, which is saved back before the views are refreshed from it.
                UserDetailResponse userDetailResponse = JSON.parseObject(result, UserDetailResponse.class);

                PersonDetailContent content = userDetailResponse.getContent();
                SYS_USER user = CWGlobal.instance().getUser();

                user.USER_NAME = content.getNickname();
                user.setFirstName(content.getFirstName());
                user.setSex(content.getGender());
                user.setLastName(content.getLastName());
                user.setBirthday(content.getBirthDate());
                user.HEAD_PORTRAIT = content.getProfileImgUrl();
                user.setHeight(content.getHeight());

                Address myAdr = content.getAddress();
                if (myAdr != null) {
                    String address;
                    // When the city text already contains the province text, the province is left
                    // out; otherwise the province gets 省 appended. Province 广东, city 广州市 and
                    // county 天河区 give 广东省广州市天河区, while province 北京, city 北京市 and county 朝阳区 give
                    // 北京市朝阳区.
                    if (myAdr.getCityText().contains(myAdr.getStateProvinceGeoText())) {
                        address = myAdr.getCityText() + myAdr.getCountyGeoText();
                    } else {
                        address = myAdr.getStateProvinceGeoText() + "省" + myAdr.getCityText() + myAdr.getCountyGeoText();
                    }
                    // An empty detail line is stored as an empty string, so updateData joins
                    // nothing after the region.
                    if (!TextUtils.isEmpty(myAdr.getAddress1())) {
                        String address1 = myAdr.getAddress1();
                        user.setAddress1(address1);
                    } else {
                        user.setAddress1("");
                    }
                    user.setUserAddress(address);
                    user.setProvinceId(myAdr.getStateProvinceGeoId());
                    user.setCityId(myAdr.getCity());
                    user.setGeoId(myAdr.getCountyGeoId());
                } else {
                    // Without an address only the region text is cleared; the detail line and geo
                    // ids keep their earlier values.
                    user.setUserAddress("");
                }
                CWGlobal.instance().setUser(user);
                updateData();
                updateViews(content);
                break;
            //修改头像
            case R.id.req_code_modify_user_info:
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(msg);
                // The displayed and cached head URL is the download prefix plus the key saved by
                // the upload step. HEAD_PORTRAIT is changed in memory only; the message posted
                // above makes subscribers with code UpdateUserInfo refetch the user detail.
                String downloadUrlPrefix = CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix();
                BitmapUtil.displayImage(  downloadUrlPrefix + newImg, headImg, 1);
                CWGlobal.instance().getUser().HEAD_PORTRAIT =downloadUrlPrefix + newImg;
                ToastUtils.getInstance().showToast(getString(R.string.modify_headimg_success));
                cancelWaitDialog();
                break;
            // Reply to the admin switch request.
            case R.id.req_code_update_zodiac:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.modify_success));
                break;
            case R.id.req_code_upload_img:

                // The upload reply carries only a key, and the wait dialog stays open here until
                // the profile update reply or onFailure closes it. The key goes in as the fifth
                // argument of modifyPersonInfo, with every other field null.
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                newImg = response.getKey();

                HttpRequest.modifyPersonInfo(null, null, null, null, newImg, null, null, null, null, null, null,
                        R.id.req_code_modify_user_info, this, this);
                break;

        }
    }

    /**
     * Fills the rows that only the server detail provides; zodiac and constellation keep the
     * locally computed text when the server sends empty descriptions.
     */
    private void updateViews(PersonDetailContent content) {

        progressBar1.setProgress(content.getPercentOfPesonalInfo());
        if (!TextUtils.isEmpty(content.getZodiacDesc())) {
            tvZodiac.setText(content.getZodiacDesc());
        }
        if (!TextUtils.isEmpty(content.getConstellationDesc())) {
            tvConstellation.setText(content.getConstellationDesc());
        }
        tvnation.setText(content.getMinorityDesc());
        String hobbys = "";
        // Joins hobby descriptions with 、 and drops the trailing one: descriptions A and B give
        // A、B、 and then A、B. An empty list leaves the row unchanged.
        for (int i = 0; i < content.getHobbyList().size(); i++) {
            hobbys = hobbys + content.getHobbyList().get(i).getDescription() + "、";
        }
        if (!TextUtils.isEmpty(hobbys)) {
            tvHobby.setText(hobbys.substring(0, hobbys.length() - 1));
        }
        // The cm and kg suffixes are two characters each, which the height and weight clicks strip
        // before passing the number on.
        tvHeight.setText(content.getHeight() + "cm");
        tvweight.setText(content.getWeight() + "kg");
        tvprofession.setText(content.getOccupationDesc());
    }

    /**
     * Every failure, whatever the request, only closes the wait dialog; no message is shown, and
     * values already set locally stay as they are.
     */
    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();

    }
}
