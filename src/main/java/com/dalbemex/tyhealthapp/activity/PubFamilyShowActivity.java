/*
 * Lets the user compose and publish a family-show post: text, plus several images, one video or
 * one audio track, a category, and optionally a location and a TV friend to forward to. Media is
 * picked or recorded in other activities, and their results arrive in onActivityResult, which sets
 * uploadType to the kind picked last. Confirming uploads that media first. Each upload answer in
 * onSuccess fills the shared familyShowVO and sends the publish request, whose answer posts an
 * EventBus message and closes the screen. Network failures go through mHandler, which dismisses
 * the wait dialog and re-enables the confirm button so the user can retry.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.New.FamilyAudio;
import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.base.model.New.FamilyShow;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.New.FamilyVideo;
import com.dalbemex.base.model.findmode.Content;
import com.dalbemex.base.model.findmode.FindJsonsRootBean;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridImgAdapter;
import com.dalbemex.tyhealthapp.adapter.Recyclerfabu_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SelectSingleLevellUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.locationtil.LocationHelper;
import com.dalbemex.tyhealthapp.util.locationtil.MyLocationListener;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ScrollGridView;
import com.dalbemex.tyhealthapp.view.SpacesItemDecorationtwo;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/*
    发布界面
 */
public class PubFamilyShowActivity extends BaseActivity implements View.OnClickListener, ResponseListener, SelectSingleLevellUtil.SelectListener {
    /**
     * Request body built up over the screen's life: location, forward target and media lists are
     * stored here as they become known, and the confirm button adds the FamilyShow each time it is
     * pressed. It is only created at the end of underCreate.
     */
    private FamilyShowVO familyShowVO;
    @ViewInject(id = R.id.etContent)
    EditText etContent;
    @ViewInject(id = R.id.btnConfirm)
    Button btnConfirm;
    @ViewInject(id = R.id.tvPubType)
    TextView tvPubType;
    @ViewInject(id = R.id.ivVideoImg)
    ImageView ivVideoImg;
    @ViewInject(id = R.id.ivVideoIcon)
    ImageView ivVideoIcon;
    @ViewInject(id = R.id.layoutAddedVideo)
    FrameLayout layoutAddedVideo;
    @ViewInject(id = R.id.tvTvFriend)
    TextView tvTvFriend;
    @ViewInject(id = R.id.lineBetween)
    View lineBetween;
    @ViewInject(id = R.id.rlTvFriend)
    RelativeLayout rlTvFriend;
    @ViewInject(id = R.id.rlPubType)
    RelativeLayout rlPubType;
    @ViewInject(id = R.id.location_RT)
    RelativeLayout location_RT;
    @ViewInject(id = R.id.myshare_tx)
    TextView myshare_tx;
    /**
     * Grid of post categories loaded from the server; tapping one stores its id in TYPE.
     */
    @ViewInject(id = R.id.pubfamily_RecyclerView)
    RecyclerView service_RecyclerView;


    /**
     * Payload lists for the publish request; each upload answer clears them and puts exactly one
     * entry back.
     */
    private ArrayList<FamilyVideo> videos;
    private ArrayList<FamilyAudio> audios;
    /**
     * Used twice during an image upload: first as a counter of received answers (one placeholder
     * per answer), then refilled with the real entries in selection order.
     */
    private ArrayList<FamilyImage> imgs;
    private ArrayList<String> pubTypeList;
    private SelectSingleLevellUtil selectPubType;
    private List<Friend> listTv;
    private String videoPath;
    private String content;
    private String audioPath;
    /**
     * Parallel arrays with one slot per selected image, sized when confirm is pressed. Each upload
     * answer writes its key and size at the index it reports.
     */
    private String[] strings;
    private int[] imageHeights;
    private int[] imageWidths;
    /**
     * Local paths of the images that will be uploaded, kept parallel to imgList, which feeds the
     * grid.
     */
    private ArrayList<String> mSelectPath;
    /**
     * The request codes for the MUSIC and GET_TV_LIST constants are also used as HTTP request
     * codes, so onSuccess tells those answers apart by the same numbers.
     */
    private static final int REQUEST_IMAGE = 18;
    private static final int REQUEST_VIDEO = 19;
    private static final int REQUEST_MUSIC = 17;
    private static final int REQUEST_CAPTURE_VIDEO = 20;
    private static final int REQUEST_GET_TV_LIST = 21;

    private List<String> imgList = new ArrayList<>();
    private GridImgAdapter adapter;
    @ViewInject(id = R.id.gvBigEvent)
    ScrollGridView gvBigEvent;
    private boolean isShowPopu;
    //    实现布局的类型
    private int uploadType = -1;
    private SelectSingleLevellUtil selectTvFriend;
    /**
     * Both pickers report back through the same onSelect, so this flag records which of them was
     * opened last.
     */
    private boolean isSelectFriend;
    private TextView tvContentNum;
    private Dialog bottomMenuialog;
    /**
     * Party id of the chosen TV friend; it is copied into the request only when non-empty.
     */
    private String forwardPartyId;

    @Override
    public int setLayout() {
        return R.layout.activity_pub_family_show;
    }

    @Override
    public void findView() {
        // Only this view is looked up by hand; the fields marked @ViewInject are filled from their
        // annotations.
        tvContentNum = findViewById(R.id.tvContentNum);
    }

    /**
     * Passing the current selection as default_list lets the selector start from the images
     * already chosen, because its result replaces the whole list.
     */
    private void addImage() {
        Intent intent = new Intent(PubFamilyShowActivity.this, MultiImageSelectorActivity.class);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void intoCameraRecording() {
        Intent intent = new Intent(this, CameraRecording.class);
        startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.camera_recording_pemisstion_tips));
                            return;
                        }
                    }
                    //全部授权
                    intoCameraRecording();
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void setListener() {
        isShowPopu = true;
        adapter = new GridImgAdapter(this, new GridImgAdapter.DelImageListener() {

            @Override
            public void onDelImage(int position) {
                imgList.remove(position);
                mSelectPath.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        gvBigEvent.setAdapter(adapter);
        rlTvFriend.setOnClickListener(this);
        // Stays disabled until the TV friend list arrives with at least one entry.
        rlTvFriend.setEnabled(false);
        rlPubType.setOnClickListener(this);
        location_RT.setOnClickListener(this);
        gvBigEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the item at index imgList.size() - 1 reacts; with three images that is
                // index 2. Until a media result has come back it opens the bottom menu, and after
                // that it goes straight to the image selector.
                if (position == imgList.size() - 1) {
                    if (isShowPopu) {
                        showBottomDialog();
                    } else {
                        addImage();
                    }
                }
            }
        });
        btnConfirm.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the running length against the 300 limit, for example "12/300" after
                // twelve characters.
                tvContentNum.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only on reaching exactly 300 characters, not for every change beyond that.
                if (s.length() == 300) {
                    ToastUtils.getInstance().showToast("内容已达最大输入字数300");
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("发布");
        imgs=new ArrayList<>();
        videos = new ArrayList<>();
        audios = new ArrayList<>();
        adapter.refresh(imgList);
        mSelectPath = new ArrayList<>();
        // Without a connection neither the TV friend list nor the categories are loaded, so TYPE
        // stays null and the friend row stays disabled.
        if (NetworkUtils.isConnected(this)) {
            HttpRequest.getShareTvUserList(REQUEST_GET_TV_LIST, this, this);
            showWaitDialog();
            HttpRequest.getCategoryTypeList(R.id.getCategoryTypeList, this, this);
        }
//        图文
        service_RecyclerView.setNestedScrollingEnabled(false);
        recyclerfabu_Adapter = new Recyclerfabu_Adapter(this);
        service_RecyclerView.setAdapter(recyclerfabu_Adapter);//适配器


        // Removing the decoration before adding it keeps it from being applied twice if this code
        // runs again.
        service_RecyclerView.removeItemDecoration(itemDecoration);
        service_RecyclerView.addItemDecoration(itemDecoration);
        service_RecyclerView.setLayoutManager(gridLayoutManager);
        recyclerfabu_Adapter.setOnItemClickListener(new Recyclerfabu_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Tapping a category only changes TYPE and the highlight; the value is read when
                // confirm is pressed.
                TYPE = mycontent.get(position).getId();
                recyclerfabu_Adapter.setSelectPosition(position);

            }
        });
        // Location tracking starts only if permission is granted and a provider is on. Otherwise
        // mLongitude stays 0 and the location row reports failure.
        if (MyUtils.isLocationPermissionGranted(this) && MyUtils.isLocationProviderEnabled(this)) {
            initLocation();
        }
        familyShowVO = new FamilyShowVO();
    }

    Recyclerfabu_Adapter recyclerfabu_Adapter;
    //给定分割
    SpacesItemDecorationtwo itemDecoration = new SpacesItemDecorationtwo(3, 30, true);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    private List<Content> mycontent;
    String TYPE;

    private void showBottomDialog() {
        // A new dialog is built on each call, and bottomMenuialog holds the latest one so that the
        // button handlers in onClick can dismiss it.
        bottomMenuialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pub_family_show_bottom_menu, null);
        Button btnCameraRecording = view.findViewById(R.id.btnCameraRecording);
        btnCameraRecording.setOnClickListener(this);
        Button btnLocalImage = view.findViewById(R.id.btnLocalImage);
        btnLocalImage.setOnClickListener(this);
        Button btnLocalMusic = view.findViewById(R.id.btnLocalMusic);
        btnLocalMusic.setOnClickListener(this);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        bottomMenuialog.setContentView(view);
        Window dialogWindow = bottomMenuialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The menu spans the full width at the bottom and is only as tall as its buttons.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomMenuialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                content = etContent.getText().toString();
                // A post is refused only when text, images, video and audio are all empty; any one
                // of them is enough to continue.
                if (TextUtils.isEmpty(content) && (mSelectPath == null || mSelectPath.size() == 0) && TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(audioPath)) {
                    ToastUtils.getInstance().showToast("发布内容不能为空");
                } else {
                    if (!NetworkUtils.isConnected(this)) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                        return;
                    }
                    showWaitDialog();
                    // The button stays disabled while uploads are in flight. mHandler enables it
                    // again on failure, and onSuccess case 2 reads that state to drop late image
                    // answers.
                    btnConfirm.setEnabled(false);
                    // Resets the once-per-attempt flag so that the first image failure of this
                    // attempt shows its toast.
                    alreadyShowFailTips = false;
                    FamilyShow familyShow = new FamilyShow();
                    familyShow.setTitle(content);
                    familyShow.setCategoryType(TYPE);
                    familyShowVO.setFamilyShow(familyShow);
                    if (!TextUtils.isEmpty(forwardPartyId)) {
                        familyShowVO.setForwardPartyId(forwardPartyId);
                    }
                    // Every selected image is uploaded at once with HTTP code 2 and its index as
                    // the last argument. onSuccess gathers the answers and publishes after the
                    // last one.
                    if (uploadType == REQUEST_IMAGE && mSelectPath != null && mSelectPath.size() > 0) {
                        if (mSelectPath == null || mSelectPath.size() <= 0) {
                            return;
                        }
                        strings = new String[mSelectPath.size()];
                        imageHeights = new int[mSelectPath.size()];
                        imageWidths = new int[mSelectPath.size()];
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.getLocalBitmap(mSelectPath.get(i))), 2, this, i);
                        }
                    } else if (uploadType == REQUEST_VIDEO) {
                        // Video uses code 3 and audio code 17. In each case the upload answer
                        // triggers the publish request, so only one media kind is sent per post.
                        HttpUtil.postFile(videoPath, 3, this);
                    } else if (uploadType == REQUEST_MUSIC) {
                        HttpUtil.postFile(audioPath, 17, this);
                    } else {
                        // Text-only post: published directly with code 1, the same code that the
                        // post-upload publish requests use.
                        HttpRequest.FamilyShowadd(JSON.toJSONString(familyShowVO), 1, this, this);
                    }
                }
                break;
            case R.id.location_RT:
                // Longitude 0.0 is the initial value, read here as no position fix yet.
                if (0.0==mLongitude){
                    ToastUtils.getInstance().showToast("获取定位失败");
                }else {
                    Intent locationIntent =new Intent(this,ChoseshareLocation_Activity.class);
                    locationIntent.putExtra("mLongitude",String.valueOf(mLongitude));
                    locationIntent.putExtra("mLatitude",String.valueOf(mLatitude));
                    // The chosen place comes back through onActivityResult with result code 999.
                    startActivityForResult(locationIntent,999);
                }

                break;
            case R.id.rlTvFriend:
                isSelectFriend = true;
                ArrayList<String> friendNameList = new ArrayList<>();
                // Each friend shows its remark name, or the family call name when the remark is
                // empty; onSelect uses the same rule.
                for (Friend friend : listTv) {
                    friendNameList.add(TextUtils.isEmpty(friend.getTvRemarkName()) ? friend.getFamilyCallName() : friend.getTvRemarkName());
                }
                // The picker is built only once, from the names listed at the first tap.
                if (selectTvFriend == null) {
                    selectTvFriend = new SelectSingleLevellUtil(this, this, friendNameList);
                }
                selectTvFriend.show();
                break;
            case R.id.rlPubType:
                isSelectFriend = false;
                // Choosing here only sets tvPubType's text.
                pubTypeList = new ArrayList<>();
                pubTypeList.add("音乐");
                pubTypeList.add("视频");
                pubTypeList.add("图文");
                if (selectPubType == null) {
                    selectPubType = new SelectSingleLevellUtil(this, this, pubTypeList);
                }
                selectPubType.show();
                break;
            case R.id.btnCancel:
                bottomMenuialog.dismiss();
                break;
            case R.id.btnCameraRecording:
                bottomMenuialog.dismiss();
                // Only the permissions still missing are requested, under request code 1, which
                // onRequestPermissionsResult handles.
                String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERARECORDING);
                if (deniedPermissions.length > 0) {
                    //权限没有通过，需要申请
                    ActivityCompat.requestPermissions(this, deniedPermissions, 1);
                } else {
                    intoCameraRecording();
                }
                break;
            case R.id.btnLocalImage:
                bottomMenuialog.dismiss();
                addImage();
                break;
            case R.id.btnLocalMusic:
                bottomMenuialog.dismiss();
                getFilePath("audio/*", "选择音乐", REQUEST_MUSIC);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a picker over external audio media filtered by the given MIME type, wrapped in a
     * chooser with the given title. If no installed app can handle the intent, a dialog is shown
     * instead and no result will arrive.
     */
    private void getFilePath(String type, String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(
                    Intent.createChooser(intent, title),
                    requestCode);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("未找到文件管理器")
                    .setMessage("请安装文件管理器以选择文件")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After any successful pick the grid's tap goes straight to the image selector instead
            // of the bottom menu.
            isShowPopu = false;
            if (requestCode == REQUEST_IMAGE) {
                uploadType = REQUEST_IMAGE;
                layoutAddedVideo.setVisibility(View.GONE);
                gvBigEvent.setVisibility(View.VISIBLE);

                // The selector returns the full selection, so the old list is replaced rather than
                // appended to.
                imgList.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : mSelectPath) {
                    imgList.add(p);
                }
                adapter.refresh(imgList);
            } else if (requestCode == REQUEST_VIDEO) {
                // A picked video's path is taken from its URI, while a recorded one comes as the
                // VideoPath extra. Both then go through addVideo.
                videoPath = data.getData().getPath();
                addVideo();
            } else if (requestCode == REQUEST_CAPTURE_VIDEO) {
                videoPath = data.getStringExtra("VideoPath");
                addVideo();
            } else if (requestCode == REQUEST_MUSIC) {
                // The audio URI is turned into a file path because the upload in onClick posts by
                // path.
                audioPath = UriPathUtils.getPath(this, data.getData());
                addAudio();
            }
        } else if (999 == resultCode) {

            if (data != null) {
                com.dalbemex.base.model.fabulocation.Content content = (com.dalbemex.base.model.fabulocation.Content) data.getSerializableExtra("Mycont");
                familyShowVO.setSysAddressInfo(content);
                myshare_tx.setText(familyShowVO.getSysAddressInfo().getAddressname());
            }
        }
    }

    private void addVideo() {
        // An empty path leaves the current attachment and uploadType unchanged.
        if (!TextUtils.isEmpty(videoPath)) {
            uploadType = REQUEST_VIDEO;
            gvBigEvent.setVisibility(View.GONE);
            ivVideoImg.setImageBitmap(BitmapUtils.getThumbnail(videoPath));
            layoutAddedVideo.setVisibility(View.VISIBLE);
        }
    }

    private void addAudio() {
        // Audio reuses the video frame, with fixed music images in place of a thumbnail.
        if (!TextUtils.isEmpty(audioPath)) {
            uploadType = REQUEST_MUSIC;
            gvBigEvent.setVisibility(View.GONE);
            layoutAddedVideo.setVisibility(View.VISIBLE);
            ivVideoImg.setImageResource(R.mipmap.home_music_bg);
            ivVideoIcon.setImageResource(R.mipmap.home_music_icon);
        }
    }

    /**
     * Ensures that several failing image uploads in one attempt show a single toast; it is reset
     * each time confirm is pressed.
     */
    private boolean alreadyShowFailTips;

    /**
     * Every failure message clears imgs, so the next attempt counts image answers from zero again.
     * Message 1 comes from failed image uploads and shows its toast once per attempt. Messages 2
     * (an image slot without a key) and 3 (any other failure) show it every time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (imgs != null) {
                imgs.clear();
            }
            cancelWaitDialog();
            btnConfirm.setEnabled(true);
            if (msg.what == 1) {
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast("上传失败，请检查网络后再试", Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.getInstance().showToast("上传失败，请检查网络后再试", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // Code 1 is the answer to the publish request itself.
            case 1:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("发布成功");
                EventMsg msg = new EventMsg();
                // Code UpdateNoData with the category id tells listeners which category received
                // the new post.
                msg.setMsgCode(EventBusCode.UpdateNoData);
                msg.setObject(TYPE);
                EventBus.getDefault().post(msg);
                // The local video file is removed once the publish has succeeded.
                if (uploadType == REQUEST_VIDEO && !TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
//                    刪除本地 视频
                        boolean delete = file.delete();
                    }
                }
                finish();
                break;
            // Code 17 is the audio upload answer; the returned key becomes the single music entry
            // before publishing.
            case 17:
//                音乐
                PostFileResponse audioResponse = JSON.parseObject(result, PostFileResponse.class);
                String audioKey = audioResponse.getKey();
                FamilyAudio audio = new FamilyAudio();
                audio.setUrl(audioKey);
                if (audios.size() != 0) {
                    audios.clear();
                }
                audios.add(audio);
                familyShowVO.setFamilyMusics(audios);
                HttpRequest.publishFamilyShow(JSON.toJSONString(familyShowVO), 1, this, this);
                break;
            case 2:
                // The button is enabled again once the attempt has failed, so answers still
                // arriving from that attempt are not counted.
                if (btnConfirm.isEnabled()) {
                    break;
                }
//                图片
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                String newImg = response.getKey();
                int imageHeight = response.getImageHeight();
                int imageWidth = response.getImageWidth();
                // getReqseq() is used as the slot index, so each answer fills its own image's slot
                // whatever order the answers arrive in.
                strings[response.getReqseq()] = newImg;
                imageHeights[response.getReqseq()] = imageHeight;
                imageWidths[response.getReqseq()] = imageWidth;
                FamilyImage placeholder = new FamilyImage();
                imgs.add(placeholder);
                // Publishes once the number of answers equals the number of selected images. For
                // example, with three images answering in the order 2, 0, 1, the third answer
                // brings imgs to size 3, and the list is then rebuilt in slot order 0, 1, 2.
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    for (int i = 0; i < strings.length; i++) {
                        String s = strings[i];
                        // Any slot still without a key aborts the publish through message 2, which
                        // re-enables the button for a retry.
                        if (TextUtils.isEmpty(s)) {
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        FamilyImage img = new FamilyImage();
                        img.setUrl(s);
                        img.setHeight(imageHeights[i]);
                        img.setWidth(imageWidths[i]);
                        imgs.add(img);
                    }
                    familyShowVO.setFamilyImages(imgs);
                    HttpRequest.publishFamilyShow(JSON.toJSONString(familyShowVO), 1, this, this);
                }
                break;
            // Code 3 is the video upload answer; like audio, it replaces any earlier entry with
            // the returned key and then publishes.
            case 3:
//                视频
                PostFileResponse videoResponse = JSON.parseObject(result, PostFileResponse.class);
                String videoKey = videoResponse.getKey();
                FamilyVideo video = new FamilyVideo();
                video.setUrl(videoKey);
                if (videos.size() != 0) {
                    videos.clear();
                }
                videos.add(video);
                familyShowVO.setFamilyVideos(videos);
                HttpRequest.publishFamilyShow(JSON.toJSONString(familyShowVO), 1, this, this);
                break;
            case REQUEST_GET_TV_LIST:
                FriendResponse friendResponse = JSON.parseObject(result, FriendResponse.class);
                listTv = friendResponse.getContent();
                // The friend row is enabled only when the list has entries; its click handler
                // reads listTv.
                if (listTv.size() > 0) {
                    tvTvFriend.setText("");
                    rlTvFriend.setEnabled(true);
                } else {
                    tvTvFriend.setText("暂无TV亲友");
                    rlTvFriend.setEnabled(false);
                }
                break;
            // The first category is the default, so TYPE is set even if the user never taps the
            // grid.
            case R.id.getCategoryTypeList:
                cancelWaitDialog();
                FindJsonsRootBean findJsonsRootBean = JSON.parseObject(result, FindJsonsRootBean.class);
                if (findJsonsRootBean.getContent() != null && !findJsonsRootBean.getContent().isEmpty()) {
                    TYPE = findJsonsRootBean.getContent().get(0).getId();
                    mycontent = findJsonsRootBean.getContent();
                    recyclerfabu_Adapter.refresh(findJsonsRootBean.getContent());
                    recyclerfabu_Adapter.setSelectPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e("CUOCUUCUCU", msg);
        cancelWaitDialog();
        if (code == 2) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onSelect(int position) {
        // Which list the position refers to depends on the picker opened last, as recorded in
        // isSelectFriend.
        if (isSelectFriend) {
            tvTvFriend.setText(TextUtils.isEmpty(listTv.get(position).getTvRemarkName()) ? listTv.get(position).getFamilyCallName() : listTv.get(position).getTvRemarkName());
            forwardPartyId = listTv.get(position).getPartyId();
        } else {
            tvPubType.setText(pubTypeList.get(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds ButterKnife views once the base onCreate has finished.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates if they were still running when the screen closes.
        if (mLocationHelper != null) {
            mLocationHelper.removeLocationUpdatesListener();
        }
        super.onDestroy();
    }

    private void initLocation() {
        // Coordinates are kept in mLongitude and mLatitude, which the location row hands to the
        // place chooser.
        mLocationHelper = new LocationHelper(this);
        mLocationHelper.initLocation(new MyLocationListener() {
            @Override
            public void updateLocation(Location location) {
                Log.e("dsdssf", "updateLocation");
                // The first live fix is enough: coordinates are stored and updates stop.
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                if (mLocationHelper != null)
                    mLocationHelper.removeLocationUpdatesListener();
            }

            @Override
            public void updateStatus(String s, int i, Bundle bundle) {
            }

            @Override
            public void updateGpsStatus(GpsStatus gpsStatus) {
            }

            @Override
            public void updateLastLocation(Location location) {
                Log.e("dsdssf", "updateLastLocation");
                // The last known location fills the coordinates early but leaves updates running,
                // so a later live fix can replace it.
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
            }
        });
    }

    /**
     * Zero means no position yet; the location row checks the longitude for this.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    private LocationHelper mLocationHelper;


}
