/*
 * Collects a titled text entry with either several pictures or one recorded video, plus a category
 * tag, a date and a family member, and publishes it to the server. setListener wires the clicks
 * and, when online, requests the member list and the tag categories; underCreate reads the intent
 * extras and builds the pickers and the image grid. On confirm, onClick builds a BigEvent and
 * takes one of three paths: it uploads each image (reply code 2), uploads the video (reply code
 * 3), or sends the event straight away. Only when the uploads are answered does the code serialize
 * the event and call createMemberEvent, and that request's success broadcasts an EventBus message
 * and closes the screen. The fields uploadType, mSelectPath, strings, imageOrder, imgs and
 * bigEvent carry state from the click into the asynchronous callbacks, and onFailure goes through
 * mHandler to re-enable the confirm button.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.BigEventCategory;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyEventsImg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.family.BigEventAttributionResponse;
import com.dalbemex.base.model.family.BigEventCategoryResponse;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.model.family.TagCategoryVOList;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridImgAdapter;
import com.dalbemex.tyhealthapp.adapter.TagFlowAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SelectFamilyMemberUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ScrollGridView;
import com.dalbemex.tyhealthapp.view.UnderLineBtn;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布生活与小事或点滴
 */

public class PubBigEventActivity extends BaseActivity implements View.OnClickListener, ResponseListener, SelectFamilyMemberUtil.SelectListener {

    /**
     * Request code for the multi-image selector; it is also stored in uploadType when pictures
     * were chosen last.
     */
    private static final int REQUEST_IMAGE = 18;

    /**
     * Used only as the uploadType marker for a recorded video; the recording itself comes back
     * under REQUEST_CAPTURE_VIDEO.
     */
    private static final int REQUEST_VIDEO = 19;

    /**
     * Request code for CameraRecording; its result carries the file path in the "VideoPath" extra.
     */
    private static final int REQUEST_CAPTURE_VIDEO = 20;

    @ViewInject(id = R.id.gvBigEvent)
    ScrollGridView gvBigEvent;

    private GridImgAdapter adapter;

    //选择好的图片地址集合
    private ArrayList<String> mSelectPath;

    @ViewInject(id = R.id.etTitle)
    EditText etTitle;

    @ViewInject(id = R.id.etContent)
    EditText etContent;

    @ViewInject(id = R.id.imgHistory)
    ImageView imgHistory;

    @ViewInject(id = R.id.lyPeople)
    LinearLayout lyPeople;

    @ViewInject(id = R.id.tvPeople)
    TextView tvPeople;

    @ViewInject(id = R.id.lyDate)
    LinearLayout lyDate;

    @ViewInject(id = R.id.tvDate)
    TextView tvDate;

    @ViewInject(id = R.id.tvCancle)
    TextView tvCancle;

    @ViewInject(id = R.id.tvConfirm)
    TextView tvConfirm;

    @ViewInject(id = R.id.btnNotes)
    UnderLineBtn btnNotes;

    @ViewInject(id = R.id.btnMemorial)
    UnderLineBtn btnMemorial;

    @ViewInject(id = R.id.viewPager)
    ViewPager viewPager;

    @ViewInject(id = R.id.lyMember)
    LinearLayout lyMember;

    @ViewInject(id = R.id.tvMember)
    TextView tvMember;

    @ViewInject(id = R.id.layoutAddedVideo)
    FrameLayout layoutAddedVideo;

    @ViewInject(id = R.id.ivVideoImg)
    ImageView ivVideoImg;
    @ViewInject(id = R.id.rl_permissions_select_all)
    RelativeLayout RlPermissionsSelectAll;
    @ViewInject(id = R.id.rl_permissions_select_me)
    RelativeLayout RlPermissionsSelectMe;
    @ViewInject(id = R.id.rl_permissions_select_family)
    RelativeLayout RlPermissionsSelectFamily;
    @ViewInject(id = R.id.iv_select_1)
    ImageView ivSelect1;
    @ViewInject(id = R.id.iv_select_2)
    ImageView ivSelect2;
    @ViewInject(id = R.id.iv_select_3)
    ImageView ivSelect3;

    /**
     * Paths shown in the grid, rebuilt from mSelectPath on each image result and kept
     * index-aligned with it by the delete listener.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * Remark names in the same order as friends, so the picker's option index maps straight back
     * to a list position.
     */
    private ArrayList<String> options1Items = new ArrayList<>();

    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;

    private List<Friend> friends = new ArrayList<>();

    /**
     * Payload built on confirm and read again by the upload callbacks and the success branch, so
     * it must stay the same object while uploads are pending.
     */
    private BigEvent bigEvent;

    /**
     * Happen date in epoch millis; it starts at the time the screen opens, and the time picker
     * never lets it pass the current moment.
     */
    private long timm;

    private Dialog bottomMenuialog;

    /**
     * True until the first RESULT_OK from the image selector or the recorder; after that, grid
     * taps skip the bottom sheet and open the image selector directly.
     */
    private boolean isShowPopu;

    /**
     * During an image upload this list only counts replies; once all replies are in, it is rebuilt
     * as the ordered image list sent with the event.
     */
    private ArrayList<FamilyEventsImg> imgs;

    private List<UnderLineBtn> buttons;

    /**
     * -1 means nothing attached; otherwise REQUEST_IMAGE or REQUEST_VIDEO, whichever result
     * arrived last, and this value picks the publish path.
     */
    private int uploadType = -1;

    /**
     * Set on confirm; when no tag was chosen it becomes an empty BigEventCategory so the success
     * branch can still read it.
     */
    private BigEventCategory selectedTag;

    private String videoPath;

    /**
     * Member the event is attributed to: the first entry of the attribution list by default, or
     * the one picked through onSelect.
     */
    private String partyId;

    /**
     * Taken from the intent; publishing is refused while it is empty.
     */
    private String familyId;

    private List<MemberInfo> members;

    private TagFlowAdapter tagFlowAdapter;
    /**
     * Id of the second tag category, or "" when fewer than two categories arrived;
     * showCreateFamilyActivityDialog compares against it.
     */
    private String tagParentId = "";
    String Familytype;
    //提示发布超时的控制标记
    private boolean alreadyShowFailTips;
    private SelectFamilyMemberUtil selectFamilyMemberUtil;
    /**
     * Visibility choice made with the three permission rows; it starts as "everyone".
     */
    private int permissionsSelect = PERMISSIONS_ALL_SELECT;
    private RelativeLayout lyTitleBar, pub_big_evetRelativeLayout;
    private static final int PERMISSIONS_ALL_SELECT = 0;//所有人

    private static final int PERMISSIONS_ME_SELECT = 1;

    private static final int PERMISSIONS_FAMILY_SELECT = 2;
    private CheckBox pub_big_evetCheckBox;
    private TextView pubbig_title;
    TextView tvContentNum;
    /**
     * 1 while the checkbox is checked, 0 otherwise; outside 家族圈 mode it chooses dataType
     * "familytree" (1) or "family" (0).
     */
    int CheckBoxtype = 1;

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_pub_big_event;
    }

    @Override
    public void findView() {
        pub_big_evetCheckBox = (CheckBox) findViewById(R.id.pub_big_evetCheckBox);
        pub_big_evetRelativeLayout = (RelativeLayout) findViewById(R.id.pub_big_evetRelativeLayout);
        pubbig_title = (TextView) findViewById(R.id.pubbig_title);
        tvContentNum = (TextView) findViewById(R.id.tvContentNum);
        lyTitleBar = (RelativeLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
    }

    @Override
    public void setListener() {
        // Before any attachment exists, the first grid tap opens the bottom sheet offering camera
        // recording or local images.
        isShowPopu = true;
        tvCancle.setOnClickListener(this);
        imgHistory.setOnClickListener(this);
        lyPeople.setOnClickListener(this);
        lyDate.setOnClickListener(this);
        lyMember.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        btnNotes.setOnClickListener(this);
        btnMemorial.setOnClickListener(this);
        RlPermissionsSelectAll.setOnClickListener(this);
        RlPermissionsSelectMe.setOnClickListener(this);
        RlPermissionsSelectFamily.setOnClickListener(this);
        //判定是否勾选了对家庭圈可见的选项
        pub_big_evetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CheckBoxtype = 1;
                } else {
                    CheckBoxtype = 0;
                }
            }
        });
        // Consumes an Enter key event in the title field by returning true; every other action
        // falls through to the default handling.
        etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 功能需要
                    return true;
                }
                return false;
            }
        });
        // Keeps the two tab buttons in step with the pager: page i selects buttons[i] and clears
        // the other, so page 1 highlights btnMemorial.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < buttons.size(); i++) {
                    if (i == position) {
                        buttons.get(i).setIsSelect(true);
                    } else {
                        buttons.get(i).setIsSelect(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against the 300-character limit, e.g. "12/300" after
                // twelve characters.
                tvContentNum.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Warns only when the text is exactly 300 characters long after an edit.
                if (editable.length() == 300) {
                    ToastUtils.getInstance().showToast("内容已达最大输入字数300");
                }
            }
        });
        // Offline, neither lookup runs, so members stays empty and the tab buttons keep their
        // layout text.
        if (NetworkUtils.isConnected(this)) {
            HttpRequest.getMemberEventAttribution(R.id.req_code_query_attribution_list, this, this);
            HttpRequest.getMemberEventCategory(R.id.req_code_big_event_category, this, this);
        }
    }

    @Override
    public void underCreate() {
        familyId = getIntent().getStringExtra("familyId");//获取传递过来的 家族圈的身份
        friends = MyUtils.getInstance().getFriendsFromDb(true, false, false);
        Familytype = getIntent().getStringExtra("Familytype");
        // Both modes use the same title; the difference is that the visibility checkbox row is
        // hidden in 家族圈 mode, where dataType is always "tree".
        if ("家族圈".equals(Familytype)) {
            pubbig_title.setText("生活点滴");
            pub_big_evetRelativeLayout.setVisibility(View.GONE);
        } else {
            pubbig_title.setText("生活点滴");
            pub_big_evetRelativeLayout.setVisibility(View.VISIBLE);

        }


        members = new ArrayList<>();

        // Initialized empty so the tab-button clicks can check its size before the category reply
        // replaces it.
        tagCategoryVOList = new ArrayList<>();
        tagFlowAdapter = new TagFlowAdapter(this);
        viewPager.setAdapter(tagFlowAdapter);

        imgs = new ArrayList<>();

        buttons = new ArrayList<>();
        buttons.add(btnNotes);
        buttons.add(btnMemorial);
        btnNotes.setIsSelect(true);

        initSelectTime();
        initSelectPeople();

        timm = System.currentTimeMillis();
        tvDate.setText(DateUtil.ToYMD(timm));

        //-----图片--------
        adapter = new GridImgAdapter(this, new GridImgAdapter.DelImageListener() {
            @Override
            public void onDelImage(int position) {
                imgList.remove(position);
                mSelectPath.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        gvBigEvent.setAdapter(adapter);
        adapter.refresh(imgList);
        gvBigEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on position imgList.size()-1 is acted on; whether it opens the sheet
                // or the selector depends on isShowPopu.
                if (position == imgList.size() - 1) {
                    if (isShowPopu) {
                        showBottomDialog();
                    } else {
                        addImage();
                    }
                }
            }
        });
    }

    /**
     * Builds a new bottom-anchored, full-width sheet on each call; its three buttons report to
     * this activity's onClick, which dismisses it.
     */
    private void showBottomDialog() {

        bottomMenuialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_menu, null);
        Button btnCameraRecording = (Button) view.findViewById(R.id.btnCameraRecording);
        btnCameraRecording.setOnClickListener(this);
        Button btnLocalImage = (Button) view.findViewById(R.id.btnLocalImage);
        btnLocalImage.setOnClickListener(this);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        bottomMenuialog.setContentView(view);
        Window dialogWindow = bottomMenuialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomMenuialog.show();
    }

    /**
     * The picker exists only when at least one friend was loaded; otherwise pvOptions stays null
     * and a tap on lyPeople does nothing. The picked index only changes tvPeople.
     */
    private void initSelectPeople() {
        for (Friend friend : friends) {
            options1Items.add(friend.getRemarkName());
        }
        if (options1Items.size() > 0) {
            tvPeople.setText(options1Items.get(0));
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tvPeople.setText(options1Items.get(options1));
                }
            }).build();
            pvOptions.setPicker(options1Items);
        }
    }

    /**
     * Opens the recorder; the path comes back in onActivityResult under REQUEST_CAPTURE_VIDEO.
     */
    private void intoCameraRecording() {
        Intent intent = new Intent(this, CameraRecording.class);
        startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
    }

    /**
     * 选择图片
     */
    private void addImage() {
        // Passes the current selection as "default_list" so the selector reopens with those
        // pictures already ticked.
        Intent intent = new Intent(PubBigEventActivity.this, MultiImageSelectorActivity.class);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Request code 1 comes from the camera-recording button. A single denied permission shows the
     * explanation dialog and stops; an empty result array, as after an interrupted request, shows
     * a generic error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1://相机录制
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.camera_recording_pemisstion_tips));
                            return;
                        }
                    }
                    intoCameraRecording();
                } else {
                    Toast.makeText(PubBigEventActivity.this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any click is handled.
        MyUtils.getInstance();
        MyUtils.hintKbTwo(this);
        switch (v.getId()) {
            case R.id.imgHistory:
                finish();
                break;
            // Validates first: an empty title or content focuses that field and stops without
            // touching any state.
            case R.id.tvConfirm:

                if (TextUtils.isEmpty(etTitle.getText())) {
                    etTitle.requestFocus();
                    ToastUtils.getInstance().showToast("请输入标题");
                    break;
                }
                if (TextUtils.isEmpty(etContent.getText())) {
                    etContent.requestFocus();
                    ToastUtils.getInstance().showToast("请输入主要内容");
                    break;
                }

                // Disables confirm so it cannot publish twice while requests are in flight;
                // mHandler or the error branches turn it back on.
                showWaitDialog();
                tvConfirm.setEnabled(false);
                alreadyShowFailTips = false;

                bigEvent = new BigEvent();
                bigEvent.setEventsName(etTitle.getText().toString().trim()); //事件名称
                bigEvent.setEventsContent(etContent.getText().toString().trim()); //事件内容
                if (!TextUtils.isEmpty(partyId)) {
                    bigEvent.setPartyId(partyId);
                }

                // A server tag sends its id as eventsType and a custom tag sends its name; both
                // send the tag's parent id as bizType.
                selectedTag = tagFlowAdapter.getSelectedTag();
                if (selectedTag != null) {
                    if (!selectedTag.isCustomTag()) {
                        bigEvent.setEventsType(selectedTag.getId());
                    } else {
                        bigEvent.setEventsType(selectedTag.getName());
                    }
                    bigEvent.setBizType(selectedTag.getParentId());
                } else {
                    selectedTag = new BigEventCategory();
                }
                bigEvent.setHappenDate(timm);

                //家族圈身份验证
                if (!TextUtils.isEmpty(familyId)) {
                    bigEvent.setMemberId(familyId);

                    // Each picture is sampled to 480x800, compressed and uploaded with reply code
                    // 2 and its index i as sequence number, which lets onSuccess put each returned
                    // key back at the same slot whatever order replies arrive in.
                    if (uploadType == REQUEST_IMAGE && mSelectPath != null && mSelectPath.size() > 0) {//上传图片
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            bigEvent.setImageType("0");
                            strings = new String[mSelectPath.size()];
                            imageOrder = new short[mSelectPath.size()];
                            imgs.clear();
                            for (int i = 0; i < mSelectPath.size(); i++) {
                                Bitmap tempBitmap = BitmapUtils.sample(mSelectPath.get(i), 480, 800, false);
                                byte[] imgData = BitmapUtils.compressImage(tempBitmap);
                                // A picture that cannot be compressed ends the loop and re-enables
                                // confirm; uploads already sent for earlier indices still reply.
                                if (imgData == null) {
                                    ToastUtils.getInstance().showToast("图片已损坏，请重新选择");
                                    cancelWaitDialog();
                                    tvConfirm.setEnabled(true);
                                    break;
                                }
                                HttpRequest.uploadImage(imgData, 2, this, i);
                            }
                        }

                    } else if (uploadType == REQUEST_VIDEO) {// 上传视频
                        bigEvent.setImageType("1");
                        HttpUtil.postFile(videoPath, 3, this);

                    } else {// 不上传图片、视频个数为0
                        if ("家族圈".equals(Familytype)) {
                            bigEvent.setDataType("tree");
                            String data = JSON.toJSONString(bigEvent);
                            HttpRequest.createMemberEvent(data, R.id.req_code_big_event, this, this);
                        } else {
                            if (CheckBoxtype == 0) {
                                bigEvent.setDataType("family");
                                String data = JSON.toJSONString(bigEvent);
                                HttpRequest.createMemberEvent(data, R.id.req_code_big_event, this, this);
                            } else {
                                bigEvent.setDataType("familytree");
                                String data = JSON.toJSONString(bigEvent);
                                HttpRequest.createMemberEvent(data, R.id.req_code_big_event, this, this);
                            }
                        }
                    }

                } else {
                    // Without a familyId nothing is sent; the wait dialog closes and confirm is
                    // enabled again.
                    ToastUtils.getInstance().showToast("发布失败，请稍后再试");
                    tvConfirm.setEnabled(true);
                    cancelWaitDialog();
                }
                break;

            case R.id.lyDate:
                pvTime.show();
                break;
            case R.id.tvCancle:
                finish();
                break;
            case R.id.lyPeople:
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.lyMember:
                // Created on the first tap with the members list held at that moment; the chosen
                // index comes back through onSelect.
                if (selectFamilyMemberUtil == null) {
                    selectFamilyMemberUtil = new SelectFamilyMemberUtil(this, this, members);
                }
                selectFamilyMemberUtil.show();
                break;
            // The three visibility rows are exclusive: each sets permissionsSelect and shows only
            // its own tick image.
            case R.id.rl_permissions_select_all://所有人可见
                permissionsSelect = PERMISSIONS_ALL_SELECT;
                ivSelect1.setVisibility(View.VISIBLE);
                ivSelect2.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.GONE);
                break;
            case R.id.rl_permissions_select_me://仅自己可见
                permissionsSelect = PERMISSIONS_ME_SELECT;
                ivSelect1.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.VISIBLE);
                ivSelect3.setVisibility(View.GONE);
                break;
            case R.id.rl_permissions_select_family://仅亲人可见
                permissionsSelect = PERMISSIONS_FAMILY_SELECT;
                ivSelect1.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.VISIBLE);
                break;
            case R.id.btnNotes:
                // The tab buttons jump only to pages that exist, so before the categories load, or
                // with a single category, a tap does nothing.
                if (tagCategoryVOList.size() > 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.btnMemorial:
                if (tagCategoryVOList.size() > 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.btnCancel:
                bottomMenuialog.dismiss();
                break;
            case R.id.btnCameraRecording:
                bottomMenuialog.dismiss();
                // Requests only the permissions still denied, using code 1, which
                // onRequestPermissionsResult matches; with none denied it records straight away.
                String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERARECORDING);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissions, 1);
                } else {
                    intoCameraRecording();
                }
                break;
            case R.id.btnLocalImage:
                bottomMenuialog.dismiss();
                addImage();
                break;
        }
    }

    /**
     * Any RESULT_OK turns off the bottom sheet. An image result replaces the whole selection and
     * hides the video preview; a cancelled result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            isShowPopu = false;
            if (requestCode == REQUEST_IMAGE) {//获得的是图片
                uploadType = REQUEST_IMAGE;
                layoutAddedVideo.setVisibility(View.GONE);
                gvBigEvent.setVisibility(View.VISIBLE);
                imgList.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");

                for (String p : mSelectPath) {
                    imgList.add(p);
                }
                adapter.refresh(imgList);

            } else if (requestCode == REQUEST_CAPTURE_VIDEO) {
                // addVideo ignores an empty path, so the previous attachment mode stays in force.
                videoPath = data.getStringExtra("VideoPath");
                addVideo();
            }
        }
    }

    /**
     * Switches to video mode: it hides the grid and shows a thumbnail of the file. The picture
     * lists are kept, but uploadType now sends the video.
     */
    private void addVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            uploadType = REQUEST_VIDEO;
            gvBigEvent.setVisibility(View.GONE);
            ivVideoImg.setImageBitmap(BitmapUtils.getThumbnail(videoPath));
            layoutAddedVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initSelectTime() {
        // The picker spans from 100 years before the current year up to the current year, day
        // precision.
        Calendar calendar = Calendar.getInstance();
        // 时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // A date later than now is clamped, so picking a later day of the current year
                // stores the current time; the picker, the label and the confirm button's tag all
                // take the clamped value.
                timm = Math.min(System.currentTimeMillis(), date.getTime());
                pvTime.setDate(DateUtil.longToCalender(timm));
                tvDate.setText(DateUtil.ToYMD(timm));
                tvConfirm.setTag(timm);
            }
        }).setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(calendar)
                .build();
    }

    /**
     * Opens FamilyActivity with the text and tag name only when the chosen tag belongs to the
     * second category, i.e. when its parent id equals tagParentId.
     */
    private void showCreateFamilyActivityDialog(String title, String content) {
        if (tagParentId.equals(selectedTag.getParentId())) {
            Intent intent = new Intent(this, FamilyActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("tagName", selectedTag.getName());
            startActivity(intent);
        }
    }

    /**
     * Upload keys indexed by the request sequence number, sized on confirm to the number of
     * selected pictures.
     */
    private String[] strings;
    private short[] imageOrder;

    /**
     * Declared as a field, so it is created while the activity is constructed and bound to that
     * thread's looper. Message 1 comes from onFailure and message 2 from a missing upload key;
     * both reset imgs, close the wait dialog and re-enable confirm.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imgs.clear();
            cancelWaitDialog();
            tvConfirm.setEnabled(true);
            if (msg.what == 1) {
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                }
            }
        }
    };

    /**
     * Dispatches on the request code: resource ids for the JSON requests, and the plain numbers 2
     * and 3 for the image and video uploads.
     */
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_big_event_category:
                BigEventCategoryResponse bigEventCategoryResponse = JSON.parseObject(result, BigEventCategoryResponse.class);
                // The first two categories label the tab buttons, and the second one's id becomes
                // tagParentId; the pager then receives the full list.
                tagCategoryVOList = bigEventCategoryResponse.getContent();

                if (tagCategoryVOList.size() > 0) {
                    btnNotes.setText(tagCategoryVOList.get(0).getName());
                    tagParentId = "";
                    if (tagCategoryVOList.size() > 1) {
                        btnMemorial.setText(tagCategoryVOList.get(1).getName());
                        tagParentId = tagCategoryVOList.get(1).getId();
                    }
                    tagFlowAdapter.refresh(tagCategoryVOList);
                }

                break;
            // Closes the wait dialog and broadcasts an EventBus message before leaving the screen.
            case R.id.req_code_big_event:

                ToastUtils.getInstance().showToast("发布成功");
                cancelWaitDialog();
                //通知更新点滴列表
                EventMsg eventMsg = new EventMsg();
                // Code UpdateFamilyGroup tells subscribers to refresh the list of entries.
                eventMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(eventMsg);

                imgs.clear();
                // The local recording is removed once the event has been published.
                if (uploadType == REQUEST_VIDEO) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Must run before finish and reads bigEvent and selectedTag, which the confirm
                // click always sets.
                showCreateFamilyActivityDialog(bigEvent.getEventsName(), bigEvent.getEventsContent());
                finish();
                break;
            // The first member is the default attribution; an empty list disables the member row,
            // so onSelect cannot receive an index into it.
            case R.id.req_code_query_attribution_list:
                BigEventAttributionResponse attributionResponse = JSON.parseObject(result, BigEventAttributionResponse.class);
                members = attributionResponse.getContent();
                if (members.size() > 0) {
                    partyId = members.get(0).getPartyId();
                    tvMember.setText(members.get(0).getFamilyCallName());
                } else {
                    lyMember.setEnabled(false);
                }
                break;
            case 2: //图片
                PostFileResponse imageResponse = JSON.parseObject(result, PostFileResponse.class);
                // Stores the key at its own index. With three pictures, replies for 2, 0 and 1
                // fill strings[2], strings[0] and strings[1] in that order.
                strings[imageResponse.getReqseq()] = imageResponse.getKey();
                imageOrder[imageResponse.getReqseq()] = (short) imageResponse.getReqseq();

                FamilyEventsImg img = new FamilyEventsImg();
                imgs.add(img);

                // 所有图片都已上传完毕后再发布
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    for (int i = 0; i < strings.length; i++) {
                        if (TextUtils.isEmpty(strings[i])) {
                            // A slot without a key means an upload returned nothing usable;
                            // publishing stops and mHandler restores the button.
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        FamilyEventsImg fei = new FamilyEventsImg();
                        fei.setImageUrl(strings[i]);
                        fei.setImageOrder(imageOrder[i]);
                        imgs.add(fei);

                    }
                    bigEvent.setImagList(imgs);
                    if ("家族圈".equals(Familytype)) {
                        bigEvent.setDataType("tree");
                        String data = JSON.toJSONString(bigEvent);
                        HttpRequest.createMemberEvent(data, R.id.req_code_big_event, PubBigEventActivity.this, PubBigEventActivity.this);
                    } else {
                        if (CheckBoxtype == 0) {
                            bigEvent.setDataType("family");
                            String data = JSON.toJSONString(bigEvent);
                            HttpRequest.createMemberEvent(data, R.id.req_code_big_event, PubBigEventActivity.this, PubBigEventActivity.this);
                        } else {
                            bigEvent.setDataType("familytree");
                            String data = JSON.toJSONString(bigEvent);
                            HttpRequest.createMemberEvent(data, R.id.req_code_big_event, PubBigEventActivity.this, PubBigEventActivity.this);
                        }
                    }
                }
                break;
            // The video key is sent as a one-item image list; an empty key goes to mHandler with
            // message 2 instead of publishing.
            case 3: //视频
                if (imgs != null) {
                    imgs.clear();
                }
                PostFileResponse videoResponse = JSON.parseObject(result, PostFileResponse.class);
                String videoKey = videoResponse.getKey();

                FamilyEventsImg video = new FamilyEventsImg();
                video.setImageUrl(videoKey);
                imgs.add(video);

                if (!TextUtils.isEmpty(videoKey)) {
                    bigEvent.setImagList(imgs);
                    if ("家族圈".equals(Familytype)) {
                        bigEvent.setDataType("tree");
                        String data = JSON.toJSONString(bigEvent);
                        HttpRequest.createMemberEvent(data, R.id.req_code_big_event, PubBigEventActivity.this, PubBigEventActivity.this);
                    } else {
                        if (CheckBoxtype == 0) {
                            bigEvent.setDataType("family");
                            String data = JSON.toJSONString(bigEvent);
                            HttpRequest.createMemberEvent(data, R.id.req_code_big_event, PubBigEventActivity.this, PubBigEventActivity.this);
                        } else {
                            bigEvent.setDataType("familytree");
                            String data = JSON.toJSONString(bigEvent);
                            HttpRequest.createMemberEvent(data, R.id.req_code_big_event, PubBigEventActivity.this, PubBigEventActivity.this);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }

                break;
        }

    }

    /**
     * Category pages from the server; the pager adapter and the tab-button guards read it.
     */
    private List<TagCategoryVOList> tagCategoryVOList;

    @Override
    public void onFailure(int code, String msg) {
        // Any failed request, including the category and member lookups, posts message 1, which
        // closes the wait dialog and re-enables confirm.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSelect(int memberId) {
        // memberId is a position in members, reported by SelectFamilyMemberUtil.
        partyId = members.get(memberId).getPartyId();
        tvMember.setText(members.get(memberId).getFamilyCallName());
    }
}
