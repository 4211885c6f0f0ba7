/*
 * Shows a family's profile screen and lets the user edit parts of it. A first queryFamilyTree
 * request (response code 1) returns the FamilyTree that fills the name, member count, addresses,
 * generation names, rules, introduction, admin avatars, surname sections and notable people, and
 * it also updates the global user's family id and name. Each edit made here sends the whole tree
 * through updateFamilyTree with response code 2, and that success branch queries again with code
 * 1, so the screen is refreshed from server data after every save. Basic fields are edited in a
 * bottom popup that hands off to SelectAddressUtil and reopens in onSelect. The cover image goes
 * from camera or gallery to a crop into FILE_PATH, then to an upload answered with
 * R.id.req_code_upload_img, then to the code-2 update.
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
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.CelebrityAdapter;
import com.dalbemex.tyhealthapp.adapter.SeniorAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SelectAddressUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.view.DropZoomScrollView;
import com.dalbemex.tyhealthapp.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;

/**
 * 家族ban页面*
 */
public class FamilyInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener, SelectAddressUtil.SelectListener, AdapterView.OnItemClickListener {

    /**
     * Top bar container whose background the scroll listener switches between a solid color and
     * none.
     */
    private RelativeLayout activity_family_info_RelativeLayout;
    private ImageView back;
    TextView tvName;
    TextView tvInfo, tvIntroduce, tvRules, tvMySenior, tvAddSeniorTips;
    TextView tvAddFamilyRuleTips, tvAddIntroTips;
    TextView tvAddress, tvLocation;
    ScrollGridView sgvSenior;
    SeniorAdapter adapter;
    ImageView imgSenior, imgRule, imgIntroduce, tvMore;
    /**
     * Latest tree parsed from a code-1 reply; null until then. Edits change this object in place
     * and send it whole as JSON.
     */
    FamilyTree familyTree;
    /**
     * Each popup is built on its first use and the same instance is shown again on later calls.
     */
    PopupWindow basicMsgWindow, changeBgWindow;
    View parentView;
    /**
     * Address picker created on the first address tap and shared by both address fields;
     * addressTarget tells onSelect which field to fill.
     */
    SelectAddressUtil util;
    ImageView ivAdmin1, ivAdmin2, ivAdmin3;
    /**
     * Single file on external storage that receives the camera photo and the crop output; the cut
     * branch decodes the cover from it.
     */
    private final static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/qinban/family_bg.png";
    ImageView ivBackground;
    /**
     * Cropped bitmap held until the code-2 success branch shows it, so the cover changes only
     * after the server has saved the new image key.
     */
    Bitmap backgroundBitmap;
    File outputImage;
    /**
     * Uri passed along the chooser, camera, crop and decode steps; onActivityResult reassigns it,
     * so its value depends on the step that ran last.
     */
    private Uri imageUri;
    private int addressTarget;//0 填入etLocation，1 填入etAddr
    private TextView tvTotemDesc, tvTangHaoTips;
    /**
     * Also used as the permission request code, which onRequestPermissionsResult matches on.
     */
    private final int REQUEST_CODE_CAPTURE_PICTURE = 1;//打开相机标记
    private final int REQUEST_CODE_PICK_IMAGE = 2;//打开相册标记
    ImageView ivLocation, ivAddr;
    private TextView etLocation, etAddr;
    /**
     * True means the next tvMore tap expands the generation grid; it flips after each tap.
     */
    boolean isShowMore = true;
    String url;
    private final int REQUEST_CODE_IMAGE_CUT = 3;//裁剪图片
    private LinearLayout layoutTotem, layoutCelebrity, layoutTanghao;
    private ImageView ivNameTotem, imgNameOrigin, imgNameTotem, imgTangHao;
    private TextView tvNameOrigin, tvNameOriginTips, tvTangHao, tvCelebrityTips;
    private GridView gvCelebrity;
    private View viewtop;
    private DropZoomScrollView scrollView;
    private ImageView imgCelebrity;
    private TextView tvNameTotemTips;
    /**
     * Set when a cropped image starts uploading and cleared in the code-2 branch once that bitmap
     * has been shown.
     */
    boolean isChangeImg = false;

    /**
     * Values sent as the editType extra so FamilyInfoEditActivity knows which section to edit.
     */
    private static final int FAMILY_SENIOR = 0;
    private static final int CLAN_REGULATIONS = 1;
    private static final int DESCRIPTION = 2;
    LinearLayout layoutLocation, layoutAddress;
    private LinearLayout layoutNameTotem, layoutNameOrigin, layoutSenior, layoutRule, layoutIntroduce;

    /**
     * Re-queries the tree when UpdateFamilyInfo is posted; the reply is handled by the code-1
     * branch of onSuccess, which rebuilds the views. Other event codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateFamilyInfo:
                HttpRequest.queryFamilyTree(1, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        // Applies full-screen mode as a side effect of supplying the layout id.
        MyUtils.fullScreen(this);
        return R.layout.activity_family_info;
    }

    @Override
    public void findView() {
        activity_family_info_RelativeLayout = (RelativeLayout) findViewById(R.id.activity_family_info_RelativeLayout);
        back = (ImageView) findViewById(R.id.imgBack);
        viewtop = findViewById(R.id.top);
        tvName = (TextView) findViewById(R.id.tvName);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvRules = (TextView) findViewById(R.id.tvRules);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        sgvSenior = (ScrollGridView) findViewById(R.id.sgvSenior);
        imgSenior = (ImageView) findViewById(R.id.imgSenior);
        imgRule = (ImageView) findViewById(R.id.imgRule);
        imgIntroduce = (ImageView) findViewById(R.id.imgIntroduce);
        parentView = findViewById(R.id.main);
        tvMySenior = (TextView) findViewById(R.id.tvMySenior);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        tvMore = (ImageView) findViewById(R.id.tvMore);
        tvAddSeniorTips = (TextView) findViewById(R.id.tvAddSeniorTips);
        tvAddFamilyRuleTips = (TextView) findViewById(R.id.tvAddFamilyRuleTips);
        tvAddIntroTips = (TextView) findViewById(R.id.tvAddIntroTips);
        ivAdmin1 = (ImageView) findViewById(R.id.ivAdmin1);
        ivAdmin2 = (ImageView) findViewById(R.id.ivAdmin2);
        ivAdmin3 = (ImageView) findViewById(R.id.ivAdmin3);
        tvNameOrigin = (TextView) findViewById(R.id.tvNameOrigin);
        tvNameOriginTips = (TextView) findViewById(R.id.tvNameOriginTips);
        layoutTotem = (LinearLayout) findViewById(R.id.layoutTotem);
        ivNameTotem = (ImageView) findViewById(R.id.ivNameTotem);
        tvTotemDesc = (TextView) findViewById(R.id.tvTotemDesc);
        tvNameTotemTips = (TextView) findViewById(R.id.tvNameTotemTips);
        tvTangHao = (TextView) findViewById(R.id.tvTangHao);
        tvTangHaoTips = (TextView) findViewById(R.id.tvTangHaoTips);
        gvCelebrity = (GridView) findViewById(R.id.gvCelebrity);
        gvCelebrity.setFocusable(false);
        tvCelebrityTips = (TextView) findViewById(R.id.tvCelebrityTips);
        scrollView = (DropZoomScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 20);

        imgNameOrigin = (ImageView) findViewById(R.id.imgNameOrigin);
        imgNameTotem = (ImageView) findViewById(R.id.imgNameTotem);
        imgTangHao = (ImageView) findViewById(R.id.imgTangHao);
        imgCelebrity = (ImageView) findViewById(R.id.imgCelebrity);

        layoutLocation = (LinearLayout) findViewById(R.id.layoutLocation);
        layoutAddress = (LinearLayout) findViewById(R.id.layoutAddress);
        layoutNameOrigin = (LinearLayout) findViewById(R.id.layoutNameOrigin);
        layoutNameTotem = (LinearLayout) findViewById(R.id.layoutNameTotem);
        layoutTanghao = (LinearLayout) findViewById(R.id.layoutTanghao);
        layoutCelebrity = (LinearLayout) findViewById(R.id.layoutCelebrity);

        layoutSenior = (LinearLayout) findViewById(R.id.layoutSenior);
        layoutRule = (LinearLayout) findViewById(R.id.layoutRule);
        layoutIntroduce = (LinearLayout) findViewById(R.id.layoutIntroduce);
    }

    @Override
    public void setListener() {
        setOpenEventBus(true);
        // The adapter is created here, so onSuccess and onItemClick, which both use it, depend on
        // setListener having run.
        adapter = new SeniorAdapter(this);
        sgvSenior.setAdapter(adapter);
        sgvSenior.setFocusable(false);

        back.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        imgSenior.setOnClickListener(this);
        imgRule.setOnClickListener(this);
        imgIntroduce.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ivBackground.setOnClickListener(this);
        sgvSenior.setOnItemClickListener(this);
        ivAdmin1.setOnClickListener(this);
        ivAdmin2.setOnClickListener(this);
        ivAdmin3.setOnClickListener(this);
        imgNameOrigin.setOnClickListener(this);
        imgNameTotem.setOnClickListener(this);
        imgTangHao.setOnClickListener(this);
        imgCelebrity.setOnClickListener(this);


        layoutLocation.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutNameOrigin.setOnClickListener(this);
        layoutNameTotem.setOnClickListener(this);
        layoutTanghao.setOnClickListener(this);
        layoutCelebrity.setOnClickListener(this);
        layoutSenior.setOnClickListener(this);
        layoutRule.setOnClickListener(this);
        layoutIntroduce.setOnClickListener(this);


        // Once the content scrolls away from the top, the top bar gets the solid c009dd9 color and
        // the back button loses its own background. At position 0 only the bar's background is
        // cleared.
        scrollView.setOnScrollListener(new DropZoomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY != 0) {
                    activity_family_info_RelativeLayout.setBackgroundColor(getResources().getColor(R.color.c009dd9));
                    back.setBackground(null);
                } else {
                    activity_family_info_RelativeLayout.setBackground(null);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        ivBackground.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        // The wait dialog stays up until the code-1 reply or any failure cancels it.
        showWaitDialog();
        HttpRequest.queryFamilyTree(1, this, this);
    }

    @Override
    public void onClick(View v) {
        // Every click, back included, is ignored until the first tree response has been parsed,
        // because most branches read familyTree.
        if (familyTree != null) {
            switch (v.getId()) {
                case R.id.imgBack: //返回按钮
                    finish();
                    break;
                case R.id.tvAddress: //基本信息
                case R.id.layoutLocation:
                case R.id.tvLocation:
                case R.id.layoutAddress:
                    // The location and address rows, icons and texts all open the same basic-info
                    // popup.
                    showBasicMsg();
                    break;
                case R.id.ivBackground: //底图封面
                    // The target file is deleted and recreated empty on every tap, so the camera
                    // and the crop always write into a fresh file at FILE_PATH.
                    outputImage = new File(FILE_PATH);
                    try {
                        if (outputImage.exists()) {
                            outputImage.delete();
                        }
                        outputImage.getParentFile().mkdirs();
                        outputImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // imageUri must be set before the chooser opens. openCamera passes it as
                    // EXTRA_OUTPUT; the gallery branch crops the picked image into it.
                    imageUri = Uri.fromFile(outputImage);
                    showChangeBgWindow();
                    break;
                case R.id.tvMore: //展开/收起辈分
                    // Starting with isShowMore true, the first tap calls showMore(true), flips the
                    // flag to false and shows the up arrow. The next tap calls showMore(false) and
                    // brings back the down arrow.
                    adapter.showMore(isShowMore);
                    isShowMore = !isShowMore;
                    if (isShowMore) {
                        tvMore.setImageDrawable(getResources().getDrawable(R.mipmap.enter_down_arrow));
                    } else {
                        tvMore.setImageDrawable(getResources().getDrawable(R.mipmap.enter_up_arrow));
                    }
                    break;
                case R.id.ivAdmin3:
                case R.id.ivAdmin1:
                case R.id.ivAdmin2:
                    // Any of the three admin avatars opens the member list.
                    Intent memberIntent = new Intent(this, FamilyMemberActivity.class);
                    startActivity(memberIntent);
                    break;
                case R.id.layoutNameOrigin:
                case R.id.imgNameOrigin:             //起名原由

                    // The three surname sections share FamilyOriginActivity and are told apart by
                    // the type extra origin, totem or tanghao; only totem also sends the surname
                    // and image url. getNameInfo() must be non-null here.
                    Intent intentOrigin = new Intent(this, FamilyOriginActivity.class);
                    intentOrigin.putExtra("type", "origin");
                    intentOrigin.putExtra("content", familyTree.getNameInfo().getOriginOfSurnames());
                    startActivity(intentOrigin);
                    break;
                case R.id.layoutNameTotem:
                case R.id.imgNameTotem:   //族图
                    Intent intentTotem = new Intent(this, FamilyOriginActivity.class);
                    intentTotem.putExtra("type", "totem");
                    intentTotem.putExtra("content", familyTree.getNameInfo().getTotemDesc());
                    intentTotem.putExtra("name", familyTree.getFamilyName());
                    intentTotem.putExtra("img", familyTree.getNameInfo().getTotemImgUrl());
                    startActivity(intentTotem);
                    break;
                case R.id.layoutTanghao:
                case R.id.imgTangHao: //堂号
                    Intent intentTang = new Intent(this, FamilyOriginActivity.class);
                    intentTang.putExtra("type", "tanghao");
                    intentTang.putExtra("content", familyTree.getNameInfo().getHallName());
                    startActivity(intentTang);
                    break;
                case R.id.layoutCelebrity:
                case R.id.imgCelebrity: //名人
                    Intent celebrityIntent = new Intent(this, FamilyCelebrityActivity.class);
                    // The whole FamilyTree is sent as content, not only its notable-people list.
                    celebrityIntent.putExtra("content", familyTree);
                    startActivity(celebrityIntent);
                    break;
                case R.id.layoutSenior:
                case R.id.imgSenior: //辈分
                    Intent intent = new Intent(this, FamilyInfoEditActivity.class);
                    intent.putExtra("familyTree", familyTree);
                    intent.putExtra("editType", FAMILY_SENIOR);
                    startActivity(intent);
                    break;
                case R.id.imgRule:
                    Intent ruleIntent = new Intent(this, FamilyInfoEditActivity.class);
                    ruleIntent.putExtra("familyTree", familyTree);
                    ruleIntent.putExtra("editType", CLAN_REGULATIONS);
                    startActivity(ruleIntent);
                    break;
                case R.id.layoutIntroduce:
                case R.id.imgIntroduce:
                    Intent introduceIntent = new Intent(this, FamilyInfoEditActivity.class);
                    introduceIntent.putExtra("familyTree", familyTree);
                    introduceIntent.putExtra("editType", DESCRIPTION);
                    startActivity(introduceIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the popup on the first call and only shows it on later calls. Its name, location and
     * address fields are filled from familyTree once, so later reloads do not refresh them and
     * unsaved text survives a dismiss.
     */
    public void showBasicMsg() {
        if (basicMsgWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.window_edit_basic, null, false);
            // Created focusable so the name field can receive keyboard input inside the popup.
            basicMsgWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // A non-null, fully transparent background together with setOutsideTouchable lets a
            // tap outside close the popup.
            ColorDrawable dw = new ColorDrawable(0);
            basicMsgWindow.setBackgroundDrawable(dw);
            basicMsgWindow.setAnimationStyle(R.style.popwin_anim_style);
            basicMsgWindow.setOutsideTouchable(true);
            TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
            final EditText etLastName = (EditText) view.findViewById(R.id.etLastName);
            ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
            ivAddr = (ImageView) view.findViewById(R.id.ivAddr);
            etLocation = (TextView) view.findViewById(R.id.etLocation);
            etAddr = (TextView) view.findViewById(R.id.etAddr);
            etLastName.setText(familyTree.getFamilyName());
            etLocation.setText(familyTree.getFamilyLocation());
            etAddr.setText(familyTree.getFamilyAddr());
            etLastName.setSelection(etLastName.getText().length());
            Button btnSave = (Button) view.findViewById(R.id.btnSave);
            // LengthFilter caps the surname at 17 characters. The second filter replaces an
            // inserted chunk with "" unless every character lies in U+4E00 to U+9FA5 (CJK unified
            // ideographs). Typing "A" inserts nothing, a pasted ideograph is kept, and a deletion
            // passes an empty chunk that is also mapped to "".
            etLastName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                    return !charSequence.toString().matches("[\u4E00-\u9FA5]+") ? "" : null;
                    //代表使用正则匹配输入的值
                }
            }});
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    basicMsgWindow.dismiss();
                }
            });
            etLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which field the picked address goes to, then hides this popup while
                    // the picker is open; onSelect shows it again.
                    addressTarget = 0;
                    if (util == null) {
                        util = new SelectAddressUtil(FamilyInfoActivity.this, FamilyInfoActivity.this, 2);
                    }
                    util.show();
                    basicMsgWindow.dismiss();
                }
            });
            etAddr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressTarget = 1;
                    if (util == null) {
                        util = new SelectAddressUtil(FamilyInfoActivity.this, FamilyInfoActivity.this, 2);
                    }
                    util.show();
                    basicMsgWindow.dismiss();
                }
            });
            ivLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both icons forward to their text field's handler, so they behave the same as
                    // tapping the field.
                    etLocation.performClick();
                }
            });
            ivAddr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etAddr.performClick();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving needs all three fields non-empty. The tree name is built from the
                    // surname with name_pedigree, and the updated tree is sent as JSON with
                    // response code 2. Otherwise a toast asks for the missing data and the popup
                    // stays open.
                    if (!TextUtils.isEmpty(etLastName.getText()) && !TextUtils.isEmpty(etLocation.getText()) && !TextUtils.isEmpty(etAddr.getText())) {
                        basicMsgWindow.dismiss();
                        familyTree.setFamilyName(etLastName.getText().toString());
                        familyTree.setFamilyLocation(etLocation.getText().toString());
                        familyTree.setFamilyAddr(etAddr.getText().toString());
                        familyTree.setFamilyTreeName(String.format(getString(R.string.name_pedigree), etLastName.getText().toString()));
                        String json = JSON.toJSONString(familyTree);
                        HttpRequest.updateFamilyTree(json, 2, FamilyInfoActivity.this, this);
                    } else {
                        ToastUtils.getInstance().showToast(getString(R.string.family_datas_can_not_be_empty));
                    }
                }
            });
            basicMsgWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.7 dimming applied when the popup was shown, whichever way it
                    // closes.
                    MyUtils.getInstance().backgroundAlpha(FamilyInfoActivity.this, 1f);
                }
            });
            basicMsgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Shown at the bottom of parentView while the rest of the window is dimmed to 70% alpha.
        basicMsgWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        basicMsgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Uses the same build-once pattern for the cover chooser. Both options dismiss it before
     * starting the next screen, so the dimming is lifted first.
     */
    public void showChangeBgWindow() {
        if (changeBgWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.window_select_bg, null, false);
            changeBgWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0);
            changeBgWindow.setBackgroundDrawable(dw);
            changeBgWindow.setAnimationStyle(R.style.popwin_anim_style);
            changeBgWindow.setOutsideTouchable(true);
            TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
            Button selectFromPic = (Button) view.findViewById(R.id.selectFromPic);
            Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();
                }
            });
            selectFromPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();
                    openPhotos();
                }
            });
            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();
                    // The gallery opens with no permission check. The camera path checks the
                    // capture permission group first and, if any permission is missing, requests
                    // it and returns; onRequestPermissionsResult then opens the camera.
                    String[] PERMISSIONS_CAMERACAPTURE = PermissionGroup.PERMISSIONS_CAMERACAPTURE;
                    String[] missionPermissions = NewPermissionsChecker.getInstance()
                            .checkPermissions(FamilyInfoActivity.this, PERMISSIONS_CAMERACAPTURE);

                    if (missionPermissions.length > 0) {
                        ActivityCompat.requestPermissions(FamilyInfoActivity.this, missionPermissions,
                                REQUEST_CODE_CAPTURE_PICTURE);
                        return;
                    }
                    openCamera();
                }
            });
            changeBgWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.getInstance().backgroundAlpha(FamilyInfoActivity.this, 1f);
                }
            });
            changeBgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        changeBgWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        changeBgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 相机权限申请结果，全部通过后打开相机
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled. One denied permission shows the
        // missing-permission dialog and stops, while an empty result array shows an unknown-error
        // toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_PICTURE:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.camera_pemisstion_tips));
                            return;
                        }
                    }
                    openCamera();
                } else {
                    Toast.makeText(this, getString(R.string.error_unknow), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Relies on the ivBackground click having set imageUri to the FILE_PATH file, so the camera
     * writes the photo there.
     */
    public void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
    }

    public void openPhotos() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK at any step ends the flow with no message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_PICTURE: {   // 调用相机拍照
                    // Crops the photo in place: input and output are the same FILE_PATH Uri, with
                    // a 1:1 aspect and a 300 by 300 output.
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
                }
                break;
                case REQUEST_CODE_PICK_IMAGE: {  // 直接从相册获取

                    // When data is null, imageUri keeps the FILE_PATH Uri set by the click.
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    // From KitKat on, the returned Uri is turned into a file path by UriPathUtils
                    // and then into a file Uri for the crop; earlier versions pass the returned
                    // Uri unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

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
                    // The crop output goes to the file at FILE_PATH, which the cut branch below
                    // then decodes.
                    imageUri = Uri.fromFile(new File(FILE_PATH));
                    cropIntent.putExtra("output", imageUri);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出压缩图片格式
                    startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CUT);
                }
                break;
                case REQUEST_CODE_IMAGE_CUT: { //裁剪结束后
                    Bitmap bitmap = null;
                    // Both routes leave imageUri on the FILE_PATH file, which is read back through
                    // the content resolver. try-with-resources closes the stream, and an
                    // IOException leaves bitmap null.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        isChangeImg = true;
                        backgroundBitmap = bitmap;
                        try {
                            // The bitmap is saved as family_bg_img, sampled with 480 and 800
                            // bounds, compressed and uploaded. The reply arrives in onSuccess
                            // under R.id.req_code_upload_img, and the flags set just above let the
                            // code-2 branch display this bitmap.
                            byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bitmap, "family_bg_img"), 480, 800, false));
                            showWaitDialog();
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, FamilyInfoActivity.this, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else ToastUtils.getInstance().showToast("bitmap == null");
                }
                break;
            }
        }
    }

    //设置底图
    private void setBg(Bitmap bitmap) {
        // A load that yields no bitmap falls back to the default family background icon.
        if (bitmap == null)
            ivBackground.setImageResource(R.mipmap.family_background_icon);
        else
            ivBackground.setImageBitmap(bitmap);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1: //获取家族信息
                // Code 1 is the tree query reply; the wait dialog closes before parsing.
                cancelWaitDialog();
                FamilyTreeResponse response = JSON.parseObject(result, FamilyTreeResponse.class);
                familyTree = response.getContent();
                SYS_USER user = CWGlobal.instance().getUser();
                // The logged-in user held by CWGlobal receives the tree id and family name here
                // and is stored back at the end of this block.
                user.setFamilyTreeId(familyTree.getFamilyTreeId());
                // getFamilyName() must be non-null, since equals runs before the empty check. The
                // not_available value shows that text and clears the user's family name. A real
                // surname is shown through name_pedigree, and that formatted text is also stored
                // as the user's family name. An empty one shows pedigree_name and clears the name.
                if (familyTree.getFamilyName().equals(getString(R.string.not_available))) {
                    tvName.setText(getString(R.string.not_available));
                    user.setFamilyName("");
                } else {
                    if (!TextUtils.isEmpty(familyTree.getFamilyName())) {
                        tvName.setText(String.format(getString(R.string.name_pedigree), familyTree.getFamilyName()));
                        user.setFamilyName(tvName.getText().toString());
                    } else {
                        tvName.setText(getString(R.string.pedigree_name));
                        user.setFamilyName("");
                    }
                }
                CWGlobal.instance().setUser(user);
                //族人总数
                String total = String.format(getString(R.string.pedigree_total_peoples), familyTree.getTotalNumbers());
                // The span offsets 5 and total.length() - 1 require the formatted member-count
                // text to be at least five characters long, or setSpan throws.
                SpannableStringBuilder str = new SpannableStringBuilder(total);
                ForegroundColorSpan foregroundColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
                ForegroundColorSpan foregroundColor2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
                str.setSpan(foregroundColor, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(foregroundColor2, 5, total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(foregroundColor, total.length() - 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvInfo.setText(str);

                // Address and location keep their current text when the server values are empty.
                // Rules and introduction do the same but also show their add tips.
                if (!TextUtils.isEmpty(familyTree.getFamilyAddr())) {
                    tvAddress.setText(familyTree.getFamilyAddr());
                }
                if (!TextUtils.isEmpty(familyTree.getFamilyLocation())) {
                    tvLocation.setText(familyTree.getFamilyLocation());
                }
                if (!TextUtils.isEmpty(familyTree.getClanRegulations())) {
                    tvAddFamilyRuleTips.setVisibility(View.GONE);
                    tvRules.setText(familyTree.getClanRegulations());
                } else
                    tvAddFamilyRuleTips.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(familyTree.getDescription())) {
                    tvAddIntroTips.setVisibility(View.GONE);
                    tvIntroduce.setText(familyTree.getDescription());
                } else
                    tvAddIntroTips.setVisibility(View.VISIBLE);

                // Generation names arrive as one comma-separated string that goes to the adapter
                // together with the current person's generation. The expand toggle appears only
                // above 24 entries: "a,b,c" splits into 3 and hides tvMore, while 25 names show
                // it.
                if (!TextUtils.isEmpty(familyTree.getFamilySenior())) {
                    tvAddSeniorTips.setVisibility(View.GONE);
                    adapter.refresh(familyTree.getFamilySenior(), familyTree.getCurrentPersonSenior());
                    String[] array = familyTree.getFamilySenior().split(",");
                    if (array.length <= 24) {
                        tvMore.setVisibility(View.GONE);
                    } else {
                        tvMore.setVisibility(View.VISIBLE);
                    }
                } else
                    tvAddSeniorTips.setVisibility(View.VISIBLE);


                tvMySenior.setText(familyTree.getCurrentPersonSenior());
                if (!TextUtils.isEmpty(familyTree.getTreeImageUrl())) {
                    // treeImageUrl holds a storage key, and the loadable URL is the download
                    // prefix from the user's upload token plus that key. setBg runs once loading
                    // completes; with no key the current cover stays.
                    ImageLoader.getInstance().loadImage(CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix() + familyTree.getTreeImageUrl(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            setBg(loadedImage);
                        }
                    });
                }

                // initViews reads nested parts of familyTree, so it runs only after familyTree has
                // been assigned above.
                initViews();

                break;
            case R.id.req_code_upload_img: //上传图片的回调 将背景的url保存到服务器
                // Upload reply: its key becomes treeImageUrl and the whole tree is saved with code
                // 2. The wait dialog shown before the upload stays open until that save's reply.
                PostFileResponse uploadResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = uploadResponse.getKey();
                familyTree.setTreeImageUrl(newImg);
                String json = JSON.toJSONString(familyTree);
                HttpRequest.updateFamilyTree(json, 2, this, this);
                break;
            case 2: //编辑家族信息的回调
                // Code 2 follows every save made on this screen. A pending cropped bitmap is shown
                // only now, then the tree is reloaded so every section matches the server state.
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.modify_success));
                if (isChangeImg) {
                    ivBackground.setImageBitmap(backgroundBitmap);
                    isChangeImg = false;
                }
                HttpRequest.queryFamilyTree(1, this, this);
                break;
        }
    }

    /**
     * Fills the sections that depend on nested data; getAdmintrators() and getNameInfo() must be
     * non-null.
     */
    private void initViews() {
        //管理员头像
        if (familyTree.getAdmintrators().size() == 0) {
            ivAdmin1.setVisibility(View.GONE);
        } else if (familyTree.getAdmintrators().size() == 1) {
            BitmapUtil.displayImageWithGender(familyTree.getAdmintrators().get(0).getProfileImgUrl(), ivAdmin1, familyTree.getAdmintrators().get(0).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            ivAdmin1.setVisibility(View.VISIBLE);
        } else if (familyTree.getAdmintrators().size() == 2) {
            BitmapUtil.displayImageWithGender(familyTree.getAdmintrators().get(0).getProfileImgUrl(), ivAdmin2, familyTree.getAdmintrators().get(0).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            BitmapUtil.displayImageWithGender(familyTree.getAdmintrators().get(1).getProfileImgUrl(), ivAdmin1, familyTree.getAdmintrators().get(1).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            ivAdmin1.setVisibility(View.VISIBLE);
            ivAdmin2.setVisibility(View.VISIBLE);
        } else if (familyTree.getAdmintrators().size() == 3) {
            BitmapUtil.displayImageWithGender(familyTree.getAdmintrators().get(0).getProfileImgUrl(), ivAdmin3, familyTree.getAdmintrators().get(0).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            BitmapUtil.displayImageWithGender(familyTree.getAdmintrators().get(1).getProfileImgUrl(), ivAdmin2, familyTree.getAdmintrators().get(1).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            BitmapUtil.displayImageWithGender(familyTree.getAdmintrators().get(2).getProfileImgUrl(), ivAdmin1, familyTree.getAdmintrators().get(2).getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            ivAdmin1.setVisibility(View.VISIBLE);
            ivAdmin2.setVisibility(View.VISIBLE);
            ivAdmin3.setVisibility(View.VISIBLE);
        }
        //起名由来
        if (familyTree.getNameInfo().getOriginOfSurnames() != null && !TextUtils.isEmpty(familyTree.getNameInfo().getOriginOfSurnames())) {
            tvNameOrigin.setText(familyTree.getNameInfo().getOriginOfSurnames());
            tvNameOriginTips.setVisibility(View.GONE);
            tvNameOrigin.setVisibility(View.VISIBLE);
        } else {
            tvNameOriginTips.setVisibility(View.VISIBLE);
            tvNameOrigin.setVisibility(View.GONE);
        }
        //族图
        if (familyTree.getNameInfo().getTotemDesc() != null && !TextUtils.isEmpty(familyTree.getNameInfo().getTotemDesc())) {
            layoutTotem.setVisibility(View.VISIBLE);
            tvNameTotemTips.setVisibility(View.GONE);
            BitmapUtil.displayImage(familyTree.getNameInfo().getTotemImgUrl(), ivNameTotem, 3);
            tvTotemDesc.setText(familyTree.getNameInfo().getTotemDesc());
        } else {
            tvNameTotemTips.setVisibility(View.VISIBLE);
            ivNameTotem.setImageResource(R.drawable.xingshi_icon);
        }

        //堂号
        if (familyTree.getNameInfo().getHallName() != null && !TextUtils.isEmpty(familyTree.getNameInfo().getHallName())) {
            tvTangHao.setVisibility(View.VISIBLE);
            tvTangHaoTips.setVisibility(View.GONE);
            tvTangHao.setText(familyTree.getNameInfo().getHallName());
        } else {
            tvTangHao.setVisibility(View.GONE);
            tvTangHaoTips.setVisibility(View.VISIBLE);
        }

        //名人
        if (familyTree.getNameNotableList() != null && familyTree.getNameNotableList().size() != 0) {
            gvCelebrity.setVisibility(View.VISIBLE);
            tvCelebrityTips.setVisibility(View.GONE);
            gvCelebrity.setAdapter(new CelebrityAdapter(this, familyTree.getNameNotableList()));
            gvCelebrity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FamilyCelebrity content = familyTree.getNameNotableList().get(position);
                    Intent intent = new Intent(FamilyInfoActivity.this, CelebrityDetailActivity.class);
                    intent.putExtra("content", content);
                    startActivity(intent);
                }
            });
        } else {
            gvCelebrity.setVisibility(View.GONE);
            tvCelebrityTips.setVisibility(View.VISIBLE);
        }

        // Admin status comes from matching the user's MOBILE against each admin's userLoginId.
        // Admins get edit icons, while other users get "please add" tip texts.
        boolean isAdmin = checkIsAdmin(CWGlobal.instance().getUser().MOBILE);

        if (isAdmin) {
            imgCelebrity.setImageResource(R.mipmap.ic_edit_gray);
            imgSenior.setImageResource(R.mipmap.ic_edit_gray);
            imgRule.setImageResource(R.mipmap.ic_edit_gray);
            imgIntroduce.setImageResource(R.mipmap.ic_edit_gray);
        } else {
            tvAddSeniorTips.setText(getString(R.string.please_add_zibei));
            tvAddFamilyRuleTips.setText(getString(R.string.please_add_jiaxunjiagui));
            tvAddIntroTips.setText(getString(R.string.please_add_jiazujianjie));
        }
        //将展开收齐按钮恢复起始状态
        tvMore.setImageDrawable(getResources().getDrawable(R.mipmap.enter_down_arrow));

    }

    private boolean checkIsAdmin(String userLoginId) {
        // Linear scan over the admins: an empty list returns false, and userLoginId must be
        // non-null because equals is called on it.
        for (int i = 0; i < familyTree.getAdmintrators().size(); i++) {
            if (userLoginId.equals(familyTree.getAdmintrators().get(i).getUserLoginId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every request code only closes the wait dialog here. familyTree keeps its last value,
        // and no message is shown.
        cancelWaitDialog();
    }

    @Override
    public void onSelect(String proviceId, String cityId, String countyId, String selectAddress) {
        // Shows again the basic-info popup that the address tap dismissed, then writes the picked
        // address into the field chosen by addressTarget, 0 for location and 1 for address.
        if (basicMsgWindow != null)
            basicMsgWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        if (addressTarget == 0) {
            etLocation.setText(selectAddress);
        } else {
            etAddr.setText(selectAddress);
        }
    }

    @Override
    public void showWait(boolean b) {
        // Maps the boolean onto the activity's wait dialog: true shows it, false cancels it.
        if (b) {
            showWaitDialog();
        } else {
            cancelWaitDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //辈分单个点击
        // Tapping a non-empty generation name makes it the current person's generation and shows
        // it at once. The tree is then saved with code 2, and the reload that follows re-renders
        // the grid.
        if (!TextUtils.isEmpty(adapter.getItem(position))) {
            tvMySenior.setText(adapter.getItem(position));
            familyTree.setCurrentPersonSenior(adapter.getItem(position));
            HttpRequest.updateFamilyTree(JSON.toJSONString(familyTree), 2, this, this);
        }
    }
}
