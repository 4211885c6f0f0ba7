/*
 * Shows one family's detail screen: members, the most recent member event, the house picture, the
 * address and a changeable background. underCreate requests the family detail and the house-image
 * list in parallel, and onSuccess routes every server reply by request code, so either reply may
 * arrive first. Whether the viewer owns the family starts from the "myFamily" extra and is
 * recomputed from the loaded member list, and that flag gates every editing action. A background
 * change goes from gallery or camera to CropActivity, then to an upload, then to
 * updateFamilyCustomImg; most successful edits post UpdateFamilyGroup on EventBus so other screens
 * can refresh.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyDetailContent;
import com.dalbemex.base.model.family.FamilyImageBean;
import com.dalbemex.base.response.FamilyDetailResponse;
import com.dalbemex.base.response.FamilyImgsResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FamilyDetailAdp;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BigEventTagIconSetUtils;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SelectAddressUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.DelConfirmDialog;
import com.dalbemex.tyhealthapp.view.MyScrollView;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, HTTP replies, member-grid taps, address selection and
 * scroll events, so each callback must first tell its source apart by view id or request code.
 */
public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener,AdapterView.OnItemClickListener, SelectAddressUtil.SelectListener, MyScrollView.OnScrollListener {

    private GridView gvMember;
    private ImageView familydetail_more;
    private ImageView imgBack;
    private View topview;
    private RelativeLayout parentView;
    private RelativeLayout family_detailbackground;
    private RelativeLayout rlAlbum;
    private RelativeLayout rlDynamic;
    private RelativeLayout rlEqument;
    private RelativeLayout layoutHomePic;
    private RelativeLayout titleLayout;
    private LinearLayout centerLayout;
    private FrameLayout layoutChat;
    private Button btnLogout;
    private TextView title;

    private TextView tvTagName;  //事件标签名
    private ImageView ivTagTypeIcon;  //事件标签图标

    private LinearLayout lyEvent;
    private TextView tvEventName;
    private ImageView ivEventHeadImg;
    private TextView tvEventTime;
    private ImageView ivEvent;
    private FrameLayout layoutImage;
    private ImageView ivVideoIcon;  //视频 或 录音 图标
    private TextView tvEventTitle;
    private TextView tvEventContent;

    private ImageView houseSmallOne;
    private ImageView houseSmallTwo;
    private ImageView houseSmallThree;
    private ImageView houseSmallFour;
    private ImageView houseSmallFive;
    private ImageView house;
    /**
     * Id of the house image stored on the family; it is read from the detail reply and used to
     * mark the matching thumbnail.
     */
    private String imgId;
    private View line;

    private ImageView ivFamilyAddress;
    private TextView tvAddress;
    private SelectAddressUtil util;

    private ImageView albumImg;

    private FamilyDetailAdp adapter;
    /**
     * Loaded family detail; it stays null until the first detail reply arrives, and several click
     * paths read it without a null check.
     */
    private FamilyDetailContent content;
    private String familyId;
    /**
     * Starts from the intent extra, then is overwritten by the owner check each time the detail
     * reply is handled.
     */
    private boolean myFamily;
    /**
     * True only when the current user is the first listed member; it decides whether the last grid
     * cell opens the add-member screen.
     */
    private boolean canAddMember;

    /**
     * Server list of selectable house images; index i is shown in thumbnail i of housesSmallList.
     */
    private List<FamilyImageBean> houseImgsList;
    /**
     * The five thumbnail views in fixed order one to five, so a list index can be used as a
     * thumbnail index.
     */
    private List<ImageView> housesSmallList;

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg){
        // Codes updateFamilyDetailMembers and addFamilydynamics reload the family details with the
        // same arguments as underCreate. The result arrives in onSuccess under code 3.
        switch (eventMsg.getMsgCode()){
            case EventBusCode.updateFamilyDetailMembers:
            case EventBusCode.addFamilydynamics:
                HttpRequest.getFamilyDetail(true, familyId, 4, 1,3, this, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        // fullScreen runs here, before the layout is inflated; the title bar adjustments in
        // setListener depend on this full-screen layout.
        MyUtils.fullScreen(this);
        return R.layout.activity_family_detail;
    }

    @Override
    public void findView() {
        familydetail_more = (ImageView) findViewById(R.id.familydetail_more);
        topview = findViewById(R.id.family_detail_View);
        parentView = (RelativeLayout) findViewById(R.id.family_detailmain);
        family_detailbackground = (RelativeLayout) findViewById(R.id.family_detailbackground);
        layoutChat = (FrameLayout) findViewById(R.id.layoutChat);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        gvMember = (GridView)findViewById(R.id.gvMember);
        rlAlbum = (RelativeLayout) findViewById(R.id.rlAlbum);
        rlDynamic = (RelativeLayout)findViewById(R.id.rlDynamic);
        rlEqument = (RelativeLayout)findViewById(R.id.rlEqument);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        ivEventHeadImg = (ImageView)findViewById(R.id.ivEventHeadImg);
        tvEventName = (TextView)findViewById(R.id.tvEventName);
        tvEventTime = (TextView)findViewById(R.id.tvEventTime);

        title = (TextView) findViewById(R.id.title);
        lyEvent = (LinearLayout)findViewById(R.id.lyEvent);
        centerLayout = (LinearLayout) findViewById(R.id.centerLayout);
        ivEvent = (ImageView)findViewById(R.id.ivEvent);
        tvEventTitle = (TextView)findViewById(R.id.tvEventTitle);
        tvEventContent = (TextView)findViewById(R.id.tvEventContent);
        tvTagName = (TextView)findViewById(R.id.tvTagName);
        ivTagTypeIcon = (ImageView)findViewById(R.id.ivTagTypeIcon);

        layoutImage = (FrameLayout)findViewById(R.id.layoutImage);
        ivVideoIcon = (ImageView)findViewById(R.id.ivVideoIcon);


        houseSmallOne = (ImageView)findViewById(R.id.houseSmallOne);
        houseSmallTwo = (ImageView)findViewById(R.id.houseSmallTwo);
        houseSmallThree = (ImageView)findViewById(R.id.houseSmallThree);
        houseSmallFour = (ImageView)findViewById(R.id.houseSmallFour);
        houseSmallFive = (ImageView)findViewById(R.id.houseSmallFive);
        line = findViewById(R.id.line);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        titleBg = findViewById(R.id.titleBg);

        // The order of insertion matters: setSelectHouseImage and setFamilyHouseImgs address
        // thumbnails by this index, matching positions in houseImgsList.
        housesSmallList = new ArrayList<ImageView>();
        housesSmallList.add(houseSmallOne);
        housesSmallList.add(houseSmallTwo);
        housesSmallList.add(houseSmallThree);
        housesSmallList.add(houseSmallFour);
        housesSmallList.add(houseSmallFive);

        house = (ImageView)findViewById(R.id.house);

        ivFamilyAddress = (ImageView)findViewById(R.id.ivFamilyAddress);
        tvAddress = (TextView)findViewById(R.id.tvAddress);

        albumImg = (ImageView) findViewById(R.id.albumImg);
        layoutHomePic = (RelativeLayout) findViewById(R.id.layoutHomePic);
    }

    @Override
    public void setListener() {
        // underCreate reads familyId, so these extras must be read here first; a missing familyId
        // ends the screen there.
        familyId = getIntent().getStringExtra("familyId");
        myFamily = getIntent().getBooleanExtra("myFamily", false);
        customImgUrl = getIntent().getStringExtra("customImgUrl");

        // A custom background is downloaded off the main thread, and the bundled blue background
        // is used otherwise.
        if (customImgUrl != null){
            new DownloadImageTask().execute(customImgUrl);
        } else {
            family_detailbackground.setBackground(getResources().getDrawable(R.mipmap.family_home_background_blue));
        }

        // The first layout pass trusts the "myFamily" extra; the detail reply later corrects these
        // visibilities if the owner check disagrees.
        if(myFamily) {
            centerLayout.setVisibility(View.VISIBLE);
        } else {
            centerLayout.setVisibility(View.GONE);
        }

        familydetail_more.setOnClickListener(this);

        family_detailbackground.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        layoutChat.setOnClickListener(this);

        rlAlbum.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);

        houseSmallOne.setOnClickListener(this);
        houseSmallTwo.setOnClickListener(this);
        houseSmallThree.setOnClickListener(this);
        houseSmallFour.setOnClickListener(this);
        houseSmallFive.setOnClickListener(this);

        adapter = new FamilyDetailAdp(this);
        gvMember.setAdapter(adapter);
        gvMember.setOnItemClickListener(this);

        lyEvent.setOnClickListener(this);

        ivFamilyAddress.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

        rlEqument.setOnClickListener(this);

        // onScroll fades the title background, using topLayoutBottom measured in
        // onWindowFocusChanged.
        scrollView.setOnScrollListener(this);

        // Owner-only controls are hidden with GONE, except the address icon, which uses INVISIBLE
        // so it keeps its space in the layout.
        if (myFamily) {
            familydetail_more.setVisibility(View.VISIBLE);
            topview.setVisibility(View.VISIBLE);
            layoutChat.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.VISIBLE);
            ivFamilyAddress.setVisibility(View.VISIBLE);
        } else {
            familydetail_more.setVisibility(View.GONE);
            topview.setVisibility(View.GONE);
            layoutChat.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
            ivFamilyAddress.setVisibility(View.INVISIBLE);
        }
        // On KitKat and lower the title bar is fixed at 44dp; on newer versions the back button
        // and title are pinned to the bottom of the title layout instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            params.height = Resolution.getInstance().dp2px(44f);
            titleLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams imgBackParams = (RelativeLayout.LayoutParams) imgBack.getLayoutParams();
            imgBackParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgBack.setLayoutParams(imgBackParams);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            title.setLayoutParams(titleParams);
        }
    }

    /**
     * Runs on the DownloadImageTask background thread because it does blocking network I/O. It
     * returns null when opening or decoding the stream fails, and the finally block closes the
     * stream in every case.
     */
    private Drawable loadImageFromNetwork(String imageUrl)
    {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = new URL(imageUrl).openStream();
            drawable = Drawable.createFromStream(
                    is, null);
        } catch (IOException e) {
            Log.d("skythinking", e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // These logs only report whether decoding produced a drawable; the caller gets the same
        // null or drawable either way.
        if (drawable == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }

        return drawable ;
    }
    @Override
    public void underCreate() {
        // Resets the theme after the layout has been set, and the wait dialog is shown before the
        // familyId check so that both branches start from the same state.
        this.setTheme( R.style.AppTheme );

        title.setText(getString(R.string.family_detail));
        showWaitDialog();
        // With no familyId there is nothing to request, so the screen shows a network-error toast
        // and closes.
        if(TextUtils.isEmpty(familyId)) {
            ToastUtils.getInstance().showToast(getString(R.string.error_please_check_network));
            finish();
        } else {
            // EventBus is enabled only on the path that issues requests, so reload messages are
            // never handled for a screen that is closing.
            setOpenEventBus(true);
            // Both requests run at once; their replies are handled separately in onSuccess, where
            // setFamilyHouseImgs is called from each so the thumbnail selection is correct
            // whichever reply comes second.
            HttpRequest.getFamilyDetail(true, familyId, 4, 1, 3, this, this);
            HttpRequest.findFamilyImgs(R.id.req_code_find_family_imgs, this, this);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the owner may edit the address. The picker is created on the first tap and
            // reused afterwards, and the chosen value comes back through onSelect.
            case R.id.ivFamilyAddress:
            case R.id.tvAddress:
                if(myFamily) {
                    if (util == null) {
                        util = new SelectAddressUtil(this, this, 0);
                    }
                    util.show();
                }
                break;
            // Reads the family name from content, so this assumes the detail reply has been
            // loaded; the visibility rules only show this button after setup.
            case R.id.layoutChat: //跳转到聊天页面
                Intent intentChat = new Intent(FamilyDetailActivity.this, GroupChatActivity.class);
                intentChat.putExtra("familyGroupId",familyId);
                intentChat.putExtra("familyGroupName",content.getFamilyName());
                intentChat.putExtra("familyActivityId", "");
                intentChat.putExtra("familyActivityName", "");
                startActivity(intentChat);
                break;
            // The more icon and the background area both open the same background picker, and only
            // for the owner.
            case R.id.familydetail_more:
            case R.id.family_detailbackground:
                if(myFamily) {
                    showChangeBgWindow();
                }
                break;
            // The album screen receives the ownership flag under the key "IsMyFamily" so it can
            // decide on editing itself.
            case R.id.rlAlbum:
                Intent albumIntent = new Intent(FamilyDetailActivity.this,FamilyAlbumActivity.class);
                albumIntent.putExtra("familyId",familyId);
                albumIntent.putExtra("IsMyFamily",myFamily);
                startActivity(albumIntent);
                break;
            // Opens the dynamics screen for this family, with isFamilyDynamic passed as false.
            case R.id.rlDynamic:
                Intent intent = new Intent(FamilyDetailActivity.this,DynamicActivity.class);
                intent.putExtra("familyId",familyId);
                intent.putExtra("IsMyFamily",myFamily);
                intent.putExtra("isFamilyDynamic",false);
                startActivity(intent);
                break;
                //暂未开发所以没有什么变化
            case R.id.rlEqument:
                ToastUtils.getInstance().showToast(getString(R.string.coming_soon));
                break;
            case R.id.houseSmallOne:
                // Only acts once content is loaded, the user owns the family and exactly five
                // house images exist. The chosen image is shown at once, its id is stored on
                // content and sent together with the current detail address (an empty string when
                // there is none). Success posts message UpdateFamilyGroup.
                if(houseImgsList != null && content != null && myFamily && houseImgsList.size() == 5) {
                    BitmapUtil.displayImage(houseImgsList.get(0).getImgUrl(), house, 2);
                    content.setImgId(houseImgsList.get(0).getId());
                    HttpRequest.updateFamilyInfo(content.getFamilyId(),content.getDetailAddr() == null ? "":content.getDetailAddr(),content.getImgId(),R.id.req_code_update_house_img, this, this);
                    setSelectHouseImage(0);
                }
                break;
            // Each of the other four thumbnails repeats the houseSmallOne branch with its own
            // index, 1 to 4, into houseImgsList.
            case R.id.houseSmallTwo:
                if(houseImgsList != null && content != null && myFamily && houseImgsList.size() == 5) {
                    BitmapUtil.displayImage(houseImgsList.get(1).getImgUrl(), house, 2);
                    content.setImgId(houseImgsList.get(1).getId());
                    HttpRequest.updateFamilyInfo(content.getFamilyId(),content.getDetailAddr() == null ? "":content.getDetailAddr(),content.getImgId(),R.id.req_code_update_house_img, this, this);
                    setSelectHouseImage(1);
                }
                break;
            case R.id.houseSmallThree:
                if(houseImgsList != null && content != null && myFamily && houseImgsList.size() == 5) {
                    BitmapUtil.displayImage(houseImgsList.get(2).getImgUrl(), house, 2);
                    content.setImgId(houseImgsList.get(2).getId());
                    HttpRequest.updateFamilyInfo(content.getFamilyId(),content.getDetailAddr() == null ? "":content.getDetailAddr(),content.getImgId(),R.id.req_code_update_house_img, this, this);
                    setSelectHouseImage(2);
                }
                break;
            case R.id.houseSmallFour:
                if(houseImgsList != null && content != null && myFamily && houseImgsList.size() == 5) {
                    BitmapUtil.displayImage(houseImgsList.get(3).getImgUrl(), house, 2);
                    content.setImgId(houseImgsList.get(3).getId());
                    HttpRequest.updateFamilyInfo(content.getFamilyId(),content.getDetailAddr() == null ? "":content.getDetailAddr(),content.getImgId(),R.id.req_code_update_house_img, this, this);
                    setSelectHouseImage(3);
                }
                break;
            case R.id.houseSmallFive:
                if(houseImgsList != null && content != null && myFamily && houseImgsList.size() == 5) {
                    BitmapUtil.displayImage(houseImgsList.get(4).getImgUrl(), house, 2);
                    content.setImgId(houseImgsList.get(4).getId());
                    HttpRequest.updateFamilyInfo(content.getFamilyId(),content.getDetailAddr() == null ? "":content.getDetailAddr(),content.getImgId(),R.id.req_code_update_house_img, this, this);
                    setSelectHouseImage(4);
                }
                break;
            // The event card is only visible when the detail reply had at least one event, so
            // index 0 exists whenever this card can be tapped.
            case R.id.lyEvent:
                Intent eventIntent = new Intent(FamilyDetailActivity.this,BigEventDeatilActivity.class);
                eventIntent.putExtra("data", (Serializable) content.getLastFamilyMemeberEvents().get(0));
                eventIntent.putExtra("position", 0);
                startActivity(eventIntent);

                break;
            // Leaving needs a confirmation; the right button sends leaveFamily, and its success is
            // handled in onSuccess under code 4, which closes the screen.
            case R.id.btnLogout:
                UIAlertView dialog=new UIAlertView(FamilyDetailActivity.this,"您确定要退出该家族？","提示：退出后您无法查看该家族相关资料",getString(R.string.i_regret),getString(R.string.sure_exit));
                dialog.show();
                dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doRight() {
                        showWaitDialog();
                        HttpRequest.leaveFamily(4, FamilyDetailActivity.this, FamilyDetailActivity.this);
                    }
                });
                break;
        }
    }
    /**
     * Built once on first use and then shown again on each later call, so its listeners keep
     * working against the current content field.
     */
    PopupWindow changeBgWindow;
    /**
     * Custom background URL from the intent; null means the default background is used.
     */
    private String customImgUrl;

    /**
     * Shows a bottom sheet with three background actions: clear the custom image, pick from the
     * gallery (request 1), or take a photo (request 5). The window is built only on the first
     * call, and every call shows it and dims the screen to 0.7 alpha until it is dismissed.
     */
    public void showChangeBgWindow() {
        if (changeBgWindow == null) {
            // 获取自定义布局的视图
            View view = LayoutInflater.from(this).inflate(
                    R.layout.window_select_bg, null, false);

            // 创建PopupWindow实例
            changeBgWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            //点击空白处时，隐藏掉pop窗口
            ColorDrawable dw = new ColorDrawable(0);
            changeBgWindow.setBackgroundDrawable(dw);
            changeBgWindow.setAnimationStyle(R.style.popwin_anim_style);
            changeBgWindow.setOutsideTouchable(true);

            TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
            Button selectFromPic = (Button) view.findViewById(R.id.selectFromPic);
            Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
            TextView tvName = (TextView)view.findViewById(R.id.tvName);
            tvName.setText("更换背景图片");
            tvCancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();
                }
            });

            // The clear option is made visible here; its reply,
            // req_code_get_homeclearFamilyCustomImg, restores the bundled background in onSuccess.
            Button takePhoto_nomore = (Button)view.findViewById(R.id.takePhoto_nomore);
            takePhoto_nomore.setVisibility(View.VISIBLE);
            takePhoto_nomore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();
                    Log.e("getFamilyId", content.getFamilyId());
                    HttpRequest.clearFamilyCustomImg(content.getFamilyId(), R.id.req_code_get_homeclearFamilyCustomImg, FamilyDetailActivity.this, this);
                }
            });

            // Single-select mode means the result list in onActivityResult holds at most one path,
            // and only its first entry is used.
            selectFromPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();
                    Intent intent = new Intent(FamilyDetailActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                    startActivityForResult(intent, 1);
                }
            });
            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBgWindow.dismiss();

                    // If any camera permission is missing, the permissions are requested and
                    // nothing else happens; the user must tap the option again after granting.
                    String[] deniedPermissions = NewPermissionsChecker.getInstance()
                            .checkPermissions(FamilyDetailActivity.this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (deniedPermissions.length > 0) {
                        ActivityCompat.requestPermissions(FamilyDetailActivity.this, deniedPermissions,
                                1);

                    } else {
                        //创建File对象，用于存放拍照得到的图片
                        outputImage = new File(FILE_PATH);
                        // Any earlier capture at FILE_PATH is deleted and the file recreated, so
                        // the camera writes a fresh image at the same fixed path.
                        try {
                            if (outputImage.exists()) {
                                outputImage.delete();
                            }
                            outputImage.createNewFile();   //创建新文件
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //将File对象转化为Uri并启动照相程序
                        imageUri = Uri.fromFile(outputImage);
                        // imageUri is kept in a field because the camera result does not return
                        // it; the request 5 handler reads it back from there.
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //拍照并添加到imageUri文件中
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intentFromCapture, 5);  //启动照相;
                    }
                }
            });

            // Restores full alpha when the window closes, whether by Cancel, an option or an
            // outside touch.
            changeBgWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.getInstance().backgroundAlpha(FamilyDetailActivity.this, 1f);
                }
            });
            changeBgWindow.setSoftInputMode( WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE );
        }
        // The soft input mode is set again on each show, as well as at creation.
        changeBgWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(FamilyDetailActivity.this, 0.7f);
        changeBgWindow.setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Marks exactly one thumbnail as selected and clears the rest; an index outside 0 to 4 leaves
     * none selected.
     */
    private void setSelectHouseImage(int selectPosition){
        for(int i = 0 ;i<housesSmallList.size();i++){
            if(i == selectPosition){
                housesSmallList.get(i).setSelected(true);
            }else{
                housesSmallList.get(i).setSelected(false);
            }
        }
    }

    private PopupWindow morePopuwindow;

    /**
     * The first call only builds the popup without showing it; later calls dismiss the existing
     * popup.
     */
    private void getMorePopuwindow(){
        if(morePopuwindow == null) {
            initMorePopupWindow();
        } else {
            morePopuwindow.dismiss();
        }
    }

    private DelConfirmDialog delDialog;
    /**
     * Builds the "more" popup from two parallel resource arrays, texts and icons, passed to
     * PopuwindowAdapter. Position 0 opens the group chat and position 1 asks to leave the family.
     */
    private void initMorePopupWindow(){
        // 获取自定义布局的视图
        View view = LayoutInflater.from(this).inflate(
                R.layout.popuwindow_family_more, null, false);
        // 创建PopupWindow实例
        morePopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //点击空白处时，隐藏掉pop窗口
        ColorDrawable dw = new ColorDrawable(0);
        morePopuwindow.setBackgroundDrawable(dw);
        morePopuwindow.setOutsideTouchable(true);

        String[] textArray = getResources().getStringArray(R.array.family_detail_popu_text);

        // Each icon entry is resolved to a resource id, with 0 for entries that are not resources;
        // the TypedArray is recycled once it has been read.
        TypedArray arr = getResources().obtainTypedArray(R.array.family_detail_popu_img);
        int[] imgArray = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            imgArray[i] = arr.getResourceId(i, 0);
        }
        arr.recycle();

        ListView listView = (ListView) view.findViewById(R.id.list);
        Resolution.getInstance().setViewMargin(listView, 0, 0, 5, 0);
        Resolution.getInstance().setViewWidth(listView, 260);
        listView.setAdapter(new PopuwindowAdapter(this, textArray, imgArray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                morePopuwindow.dismiss();
                // Both actions need a logged-in user; the checkIsLogin call with true receives
                // this activity so it can react when there is no login.
                if(MyUtils.getInstance().checkIsLogin(FamilyDetailActivity.this, true)){
                    if(position == 0){
                        Intent intent = new Intent(FamilyDetailActivity.this, GroupChatActivity.class);
                        intent.putExtra("familyGroupId",familyId);
                        intent.putExtra("familyGroupName",content.getFamilyName());
                        intent.putExtra("familyActivityId", "");
                        intent.putExtra("familyActivityName", "");
                        startActivity(intent);
                    } else if(position == 1){
                        // The confirm dialog is created and its listener attached only once, then
                        // reused on later taps.
                        if (delDialog == null) {
                            delDialog = new DelConfirmDialog(FamilyDetailActivity.this, getString(R.string.are_you_sure_exit), getString(R.string.i_regret), getString(R.string.sure_exit));
                            delDialog.setClicklistener(new DelConfirmDialog.ClickListenerInterface() {
                                @Override
                                public void doRight() {
                                    showWaitDialog();
                                    HttpRequest.leaveFamily(4, FamilyDetailActivity.this, FamilyDetailActivity.this);
                                }
                            });
                        }
                        delDialog.show();
                    }
                }
            }
        });
        morePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(FamilyDetailActivity.this, 1f);
            }
        });
    }

    /**
     * File the camera writes into; it is recreated for each capture.
     */
    File outputImage;
    private View titleBg;

    private MyScrollView scrollView;

    /**
     * Paths returned by the image picker; only the first is used.
     */
    private ArrayList<String> mSelectPath;
    private Uri imageUri;
    /**
     * Fixed external-storage path shared by every camera capture, so each new photo replaces the
     * last one.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() +"/qinban/"+"wyl_bg.png";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the image picker, code 5 is the camera, and both
        // forward the image to the crop screen under code 3.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // An empty selection simply does nothing, and no crop screen is opened.
                if (mSelectPath.size() != 0) {
                    imageUri = Uri.fromFile(new File(mSelectPath.get(0)));
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("imageUri", imageUri.toString());
                    startActivityForResult(intent, 3);
                }
            } else if (requestCode == 2) {
                // Decodes the bitmap from the "data" extra, saves it as "head_img", samples it to
                // 800x480, compresses it and sets the result as the background, without uploading
                // it.
                Bitmap bm = data.getParcelableExtra("data");
                if(bm != null) {
                    try {

                        byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bm, "head_img"), 800, 480, false));
                        family_detailbackground.setBackground(new BitmapDrawable(BitmapFactory.decodeByteArray(imgData, 0, imgData.length)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.getInstance().showToast("bitmap == null");
                }
            } else if (requestCode == 5) {
                // Reuses the imageUri set before the camera was launched; if it is null, the crop
                // screen is not opened.
                Log.e("wyl", String.valueOf(imageUri));
                if(imageUri != null) {
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("imageUri", imageUri.toString());

                    startActivityForResult(intent, 3);
                }
            }
        } else {
            // 裁剪页面以非 RESULT_OK 的结果码返回裁剪后的图片
            if (requestCode == 3 && data != null && data.getStringExtra("cropactivitybitmap") != null) {
                // The cropped image is read back from the URI string in "cropactivitybitmap" and
                // shown at once, before the upload finishes.
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(data.getStringExtra("cropactivitybitmap")));

                    family_detailbackground.setBackground(new BitmapDrawable(bitmap));

                    // Uploads a separately sampled 480x800 compressed copy found by
                    // MyUtils.findpath; the reply is handled in onSuccess under
                    // req_code_upload_img, which continues the chain.
                    HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.findpath("cropactivitybitmap"), 480, 800, false)), R.id.req_code_upload_img, FamilyDetailActivity.this, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the custom background off the main thread and applies it on the main thread; a null
     * result from loadImageFromNetwork is passed straight to setBackgroundDrawable.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... urls) {
            return loadImageFromNetwork(urls[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            family_detailbackground.setBackgroundDrawable(result);
        }

    }

    /**
     * Dispatches each server reply by request code. Edit confirmations post UpdateFamilyGroup, the
     * image list and detail replies fill the screen, and the upload reply starts the
     * custom-background update.
     */
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // The info, address and house-image updates are handled the same way: none changes
            // this screen, and each only posts UpdateFamilyGroup for other listeners.
            case R.id.req_code_update_family_Info:
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(eventMsg);
                break;
            case R.id.req_code_update_family_address:
                EventMsg addressMsg = new EventMsg();
                addressMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(addressMsg);
                break;
            case R.id.req_code_update_house_img:
                EventMsg houseImgMsg = new EventMsg();
                houseImgMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(houseImgMsg);
                break;
            // Thumbnails are filled for at most five entries; entries past index 4 match no case
            // and are ignored. The selection is then refreshed in case the detail reply came
            // first.
            case R.id.req_code_find_family_imgs:
                FamilyImgsResponse familyImgsResponse = JSON.parseObject(result, FamilyImgsResponse.class);
                houseImgsList = familyImgsResponse.getContent();
                for(int i = 0; i < houseImgsList.size(); i++) {
                    switch (i) {
                        case 0:
                            BitmapUtil.displayImage(houseImgsList.get(0).getImgUrl(), houseSmallOne, 2);
                            break;
                        case 1:
                            BitmapUtil.displayImage(houseImgsList.get(1).getImgUrl(), houseSmallTwo, 2);
                            break;
                        case 2:
                            BitmapUtil.displayImage(houseImgsList.get(2).getImgUrl(), houseSmallThree, 2);
                            break;
                        case 3:
                            BitmapUtil.displayImage(houseImgsList.get(3).getImgUrl(), houseSmallFour, 2);
                            break;
                        case 4:
                            BitmapUtil.displayImage(houseImgsList.get(4).getImgUrl(), houseSmallFive, 2);
                            break;
                    }

                }
                setFamilyHouseImgs();
                break;
            // Shows the family-head success toast, closes the wait dialog and posts
            // UpdateFamilyGroup.
            case 2:
                ToastUtils.getInstance().showToast(getString(R.string.modify_family_head_success));
                cancelWaitDialog();
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(msg);
                break;
            // Final step of the background chain: the server now stores the uploaded key as the
            // custom image.
            case R.id.req_code_get_homefamilybj:
                ToastUtils.getInstance().showToast("修改成功");
                EventMsg modifyMsg = new EventMsg();
                modifyMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(modifyMsg);
                break;
            // The upload reply's key becomes the family's custom image through
            // updateFamilyCustomImg, and its reply comes back as req_code_get_homefamilybj.
            case R.id.req_code_upload_img:
                Log.e("WYL", result);
                PostFileResponse uploadResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = uploadResponse.getKey();
                HttpRequest.updateFamilyCustomImg(content.getFamilyId(),newImg,R.id.req_code_get_homefamilybj,this,this);
                break;
            // Clearing succeeded, so the bundled blue background replaces the custom one locally
            // as well.
            case R.id.req_code_get_homeclearFamilyCustomImg:
                Log.e("WYL", result);
                //清空成功之后
                EventMsg clearMsg = new EventMsg();
                clearMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(clearMsg);
                family_detailbackground.setBackground(getResources().getDrawable(R.mipmap.family_home_background_blue));
                break;
            // Leaving the family posts message DelFamilyGroup, deletes the user's locally stored
            // discussion-group private messages, broadcasts UPDATE_PRIVATE_MSG so listeners can
            // reload them, and then closes this screen.
            case 4:
                cancelWaitDialog();
                EventMsg leaveFamilyMsg = new EventMsg(EventBusCode.DelFamilyGroup);
                EventBus.getDefault().post(leaveFamilyMsg);
                DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and loginPartyId = ?", MajorEventType.DISCUSSION_GROUP.value(), CWGlobal.instance().getUser().USER_ID);
                CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
                finish();
                break;
            // Main detail reply. It replaces content, decides ownership, refreshes the member grid
            // and house selection, fills the latest-event card and shows the house image and
            // address.
            case 3:
                cancelWaitDialog();
                FamilyDetailResponse response = JSON.parseObject(result, FamilyDetailResponse.class);
                content = response.getContent();
                // content.getMembers().get(0) 群主
                String userPartId = CWGlobal.instance().getUser().USER_ID;
                // Ownership is decided only by comparing the first member's partyId with the
                // logged-in user id, and it overrides the intent extra. For example, members [A,
                // B] with user A makes both flags true.
                if(content.getMembers().get(0).getPartyId().equals(userPartId)) {
                    canAddMember = true;
                    myFamily = true;
                } else {
                    canAddMember = false;
                    myFamily = false;
                }
                // Unlike setListener, this also toggles layoutHomePic, so the house picker is
                // shown only after ownership is confirmed.
                if (myFamily) {
                    topview.setVisibility(View.VISIBLE);
                    layoutChat.setVisibility(View.VISIBLE);
                    btnLogout.setVisibility(View.VISIBLE);
                    ivFamilyAddress.setVisibility(View.VISIBLE);
                    layoutHomePic.setVisibility(View.VISIBLE);
                } else {
                    topview.setVisibility(View.GONE);
                    layoutChat.setVisibility(View.GONE);
                    btnLogout.setVisibility(View.GONE);
                    ivFamilyAddress.setVisibility(View.INVISIBLE);
                    layoutHomePic.setVisibility(View.INVISIBLE);
                }
                // imgId is stored before setFamilyHouseImgs so that the matching thumbnail can be
                // selected if the image list has already arrived.
                imgId = content.getImgId();
                setFamilyHouseImgs();

                // With fewer than two members the leave button is hidden, even for the owner.
                if(content.getMembers().size() < 2) {
                    btnLogout.setVisibility(View.GONE);
                }

                // The adapter receives canAddMember, which onItemClick also uses to treat the last
                // position specially.
                adapter.refresh(content.getMembers(),content.getFamilyId(), canAddMember);
                    if (content.getLastFamilyPictures().size() > 0) {
                        List<String> imgUrls = new ArrayList<>();
                        for(int i = 0; i < content.getLastFamilyPictures().size(); i++) {
                            imgUrls.add(content.getLastFamilyPictures().get(i).getUrl());
                        }

                    }
                // Only the first event is shown; the card is hidden when there are none, which
                // keeps the lyEvent click from reading an empty list.
                if (content.getLastFamilyMemeberEvents().size() > 0) {
                    lyEvent.setVisibility(View.VISIBLE);
                    BigEvent bigEvent = content.getLastFamilyMemeberEvents().get(0);
                    BitmapUtil.displayImage(bigEvent.getCreaterImgUrl(), ivEventHeadImg, 1);
                    tvEventName.setText(bigEvent.getNickName());
                    tvEventTime.setText(DateUtil.translateDate(bigEvent.getCreateDate(), System.currentTimeMillis()));
                    // Image type "0" shows getImageUrl with no overlay, and "1" shows
                    // getImageUrlUrl with the video or recording icon; an empty type hides the
                    // image area.
                    if (bigEvent.getImagList().size() > 0) {
                        if (!TextUtils.isEmpty(bigEvent.getImageType())){
                            layoutImage.setVisibility(View.VISIBLE);
                            if (bigEvent.getImageType().equals("0")) {
                                BitmapUtil.displayImage(bigEvent.getImagList().get(0).getImageUrl(), ivEvent, 0);
                                ivVideoIcon.setVisibility(View.GONE);
                            } else if (bigEvent.getImageType().equals("1")) {
                                BitmapUtil.displayImage(bigEvent.getImagList().get(0).getImageUrlUrl(), ivEvent, 0);
                                ivVideoIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layoutImage.setVisibility(View.GONE);
                        }
                    } else {
                        layoutImage.setVisibility(View.GONE);
                    }
                    tvEventTitle.setText(bigEvent.getEventsName());
                    tvEventContent.setText(bigEvent.getEventsContent());
                    //设置事件类型
                    if (!TextUtils.isEmpty(bigEvent.getEventsTypeName())){
                        tvTagName.setText(bigEvent.getEventsTypeName());
                        // The tag background comes from the event's color string parsed by
                        // Color.parseColor, so the server must send a format that parser accepts.
                        tvTagName.setBackgroundColor(Color.parseColor(bigEvent.getEventsTypeColor()));
                        tvTagName.setVisibility(View.VISIBLE);
                        ivTagTypeIcon.setVisibility(View.VISIBLE);
                        BigEventTagIconSetUtils.setTagIcon(ivTagTypeIcon, bigEvent.getEventsTypeName());
                    } else {
                        tvTagName.setVisibility(View.GONE);
                        ivTagTypeIcon.setVisibility(View.GONE);
                    }


                } else {
                    lyEvent.setVisibility(View.GONE);
                }
                // The large house image comes from the detail reply's house URL, not from
                // houseImgsList.
                BitmapUtil.displayImage(content.getHouseImgUrl(),house, 2);
                setDetailAddr(content);
                break;
        }
    }

    /**
     * Shows the address row, or hides it when the city is empty. The edit icon follows myFamily
     * whichever branch is taken.
     */
    private void setDetailAddr(FamilyDetailContent content){
        // When there is no city, the owner gets no address row and only the edit icon, while other
        // viewers still see the row and its divider.
        if(TextUtils.isEmpty(content.getCity())){
            if(myFamily){
                tvAddress.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else{
                tvAddress.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }else {
            tvAddress.setVisibility(View.VISIBLE);
            // The parts are joined with no separator, so a province "P", city "C" and county "X"
            // display as "PCX".
            tvAddress.setText(content.getProvince()+content.getCity()+content.getCounty());
        }
        if(myFamily){
            ivFamilyAddress.setVisibility(View.VISIBLE);
        }else{
            ivFamilyAddress.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Chooses which thumbnail looks selected. With an imgId and at least five images, the entry
     * whose id equals imgId is selected, and if ids repeat the last match wins because each call
     * clears the others. With no match the selection stays unchanged, and with no imgId or fewer
     * than five images the first thumbnail is selected.
     */
    private void setFamilyHouseImgs() {
        if(imgId != null) {
            if(houseImgsList != null && houseImgsList.size() >= 5) {
                for (int i = 0; i < houseImgsList.size(); i++) {
                    if (imgId.equals(houseImgsList.get(i).getId())) {
                        setSelectHouseImage(i);
                    }
                }
            } else {
                setSelectHouseImage(0);
            }
        } else {
            setSelectHouseImage(0);

        }
    }

    @Override
    public void showWait(boolean show) {

    }

    /**
     * The wait dialog is closed for any failed request, but a toast is shown only for the info and
     * house-image updates; other failures end silently.
     */
    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        switch (code){
            case R.id.req_code_update_family_Info:
                ToastUtils.getInstance().showToast(getString(R.string.network_error));
                break;
            case R.id.req_code_update_house_img:
                ToastUtils.getInstance().showToast(getString(R.string.network_error));
                break;
        }
    }
    /**
     * For the owner, position members.size()-1 opens the add-member screen; with four members,
     * position 3 opens it and positions 0 to 2 open person details. Non-owners always open
     * details.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(canAddMember){
            //群主判断
            if(position ==  content.getMembers().size() - 1){
                //加号 跳转到添加 人界面
                Intent intent = new Intent(FamilyDetailActivity.this,ManualMemberListActivity.class);
                startActivity(intent);
            }else{
                intoPersonDetail(position);
            }
        }else{
            intoPersonDetail(position);
        }
    }

    /**
     * Members flagged as TV users open the equipment screen with their call name and login id; all
     * others open the person screen with their head image and the "useronly" user type.
     */
    private void intoPersonDetail(int position){
        if(!adapter.getItem(position).isTvUser()){
            Intent intent = new Intent(FamilyDetailActivity.this, NewPersonDetailActivity.class);
            intent.putExtra("PARTY_ID",adapter.getItem(position).getPartyId());
            intent.putExtra("HEAD_IMG",adapter.getItem(position).getProfileImgUrl());
            intent.putExtra("family_id",familyId);
            intent.putExtra("user_type", "useronly");
            startActivity(intent);
        }else{
            Intent intent = new Intent(FamilyDetailActivity.this, EquipmentTVDetailActivity.class);
            intent.putExtra("PARTY_ID",adapter.getItem(position).getPartyId());
            intent.putExtra("family_id",familyId);
            intent.putExtra("name",adapter.getItem(position).getFamilyCallName());
            intent.putExtra("userLoginId",adapter.getItem(position).getUserLoginId());
            startActivity(intent);
        }
    }

    /**
     * The chosen address text is shown at once, before the server confirms. A successful reply
     * only posts UpdateFamilyGroup, and a failure shows no toast.
     */
    @Override
    public void onSelect(String proviceId, String cityId, String countyId, String selectAddress) {
        tvAddress.setText(selectAddress);
        tvAddress.setVisibility(View.VISIBLE);
        HttpRequest.updateFamilyAddress(content.getFamilyId(),proviceId,cityId,countyId,R.id.req_code_update_family_address,this,this);
    }

    /**
     * Bottom edge of the title bar in pixels, used as the scroll distance over which the title
     * background fades in.
     */
    private int topLayoutBottom;

    /**
     * View positions read before layout are zero, so the value is taken once the window has focus
     * and is updated on each later gain of focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            topLayoutBottom = titleLayout.getBottom();
            Log.e("lw", "topLadyoutBottom: " + topLayoutBottom);
        }
    }

    /**
     * Alpha is scrollY divided by topLayoutBottom up to the title bottom, then 1. With a bottom of
     * 200, a scrollY of 50 gives 0.25 and 250 gives 1. If the bottom is still 0, scrollY 0 gives 0
     * with no division and any positive scroll gives 1.
     */
    @Override
    public void onScroll(int scrollY) {
        Log.e("lw", "scrollY: " + scrollY);
        // 标题栏背景随滚动距离渐显
        if(scrollY <= topLayoutBottom) {
            float alpha = 0;
            if(scrollY > 0) {
                alpha = (scrollY * 1.0f / (topLayoutBottom * 1.0f));
            }
            titleBg.setAlpha(alpha);
        } else {
            titleBg.setAlpha(1f);
        }

    }
}
