/*
 * Lets the user record a video, pick one gift from a server-loaded grid, write a wish text and
 * publish the result as a family wish. underCreate loads the gift list, and onSuccess fills the
 * adapter with it. The add button checks permissions and then starts CameraRecording. The path it
 * returns is kept in videoPath and previewed in the VideoView. Sending validates the input, builds
 * familyGiftVO and uploads the file first; the upload's returned key is added to the VO before it
 * is posted as JSON. Failures go through mHandler, which resets the send state.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.FamilyGift;
import com.dalbemex.base.model.New.FamilyGiftVO;
import com.dalbemex.base.model.New.FamilyVideo;
import com.dalbemex.base.model.family.SendWishGiftBean;
import com.dalbemex.base.model.family.WishGiftBean;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.WishGiftResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GiftWishAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressWarnings("ALL")
public class VideoWishActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Request code for the recording screen; onActivityResult handles the result only when it
     * carries this code and RESULT_OK.
     */
    private static final int REQUEST_CAPTURE_VIDEO = 0x12;

    @ViewInject(id = R.id.tvSendWish)
    TextView tvSendWish;
    @ViewInject(id = R.id.ivPlay)
    ImageView ivPlay;
    @ViewInject(id = R.id.ivAddVideo)
    ImageView ivAddVideo;
    @ViewInject(id = R.id.ivVideoImg)
    ImageView ivVideoImg;
    @ViewInject(id = R.id.etWishText)
    EditText etWishText;
    @ViewInject(id = R.id.vvPlayVideo)
    VideoView vvPlayVideo;

    @ViewInject(id = R.id.gvWishGift)
    GridView gvWishGift;

    //心愿ID
    private String wishId;
    //拥有者ID
    private String partyId;
    //视频存储路径
    private String videoPath;
    //家庭礼物（心愿）VO
    private FamilyGiftVO familyGiftVO;
    //视频集合
    private ArrayList<FamilyVideo> videos;
    //礼物适配器
    private GiftWishAdapter giftWishAdapter;

    /**
     * Limits the upload-failure toast to once per send; it is reset to false each time a send
     * starts.
     */
    private boolean alreadyShowFailTips;

    /**
     * Receives the messages posted by onFailure: what 1 is an upload failure and any other value
     * is a request failure. Either way it undoes the sending state that onClick set up.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Empties the uploaded-video list so the next send does not carry the failed attempt's
            // entry.
            if(videos != null){
                videos.clear();
            }
            cancelWaitDialog();
            // Re-enables the send button that onClick disabled, so the user can retry.
            tvSendWish.setEnabled(true);
            if(msg.what == 1){
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
                }
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_video_wish;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // wishId is sent with the gift-list request and stored as the FamilyGift's biz type;
        // partyId becomes its owner.
        wishId = getIntent().getStringExtra("wishId");
        partyId = getIntent().getStringExtra("partyId");

        ivPlay.setOnClickListener(this);
        tvSendWish.setOnClickListener(this);
        ivAddVideo.setOnClickListener(this);

        giftWishAdapter = new GiftWishAdapter(this);
        gvWishGift.setAdapter(giftWishAdapter);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.title_video_wish));

        // Shared by onSuccess, which fills it with the uploaded video, and mHandler, which clears
        // it.
        videos = new ArrayList<>();

        // The request code routes the reply to the gift-list case in onSuccess.
        HttpRequest.findWishGift(wishId, R.id.req_code_find_wish_gift_list,this,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvSendWish:
                String content = etWishText.getText().toString();

                // Checks run in order: video, then text, then gift. The first that fails shows its
                // toast and the send stops there.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_add_video));
                    break;
                }
                if (TextUtils.isEmpty(content)){
                    ToastUtils.getInstance().showToast(getString(R.string.tips_write_wish));
                    break;
                }

                int selectedPosition = giftWishAdapter.getSelectedPosition();
                // The code treats a selected position of -1 as no gift chosen, so the send is
                // refused.
                if(selectedPosition == -1){
                    ToastUtils.getInstance().showToast(getString(R.string.all_tips_send_failed));
                    break;
                }
                // The dialog and the disabled button stay until the wish post succeeds or mHandler
                // handles a failure.
                showWaitDialog();
                tvSendWish.setEnabled(false);
                alreadyShowFailTips = false;

                // A fresh VO is built for each send; onSuccess adds the video to it after the
                // upload returns.
                familyGiftVO = new FamilyGiftVO();

                // 存储选择礼物
                WishGiftBean wishGiftBean = (WishGiftBean) giftWishAdapter.getItem(selectedPosition);
                // Only the one selected gift goes in, referenced by its id.
                List<SendWishGiftBean> giftCakes = new ArrayList<>();
                SendWishGiftBean sendWishGiftBean = new SendWishGiftBean(wishGiftBean.getId());
                giftCakes.add(sendWishGiftBean);
                familyGiftVO.setGiftCakes(giftCakes);

                FamilyGift familyGift = new FamilyGift();
                familyGift.setTitle(content);
                familyGift.setBizType(wishId);
                familyGift.setOwner(partyId);
                familyGiftVO.setFamilyGift(familyGift);

                // Only the file is sent now; the wish itself is posted from the upload case in
                // onSuccess once the server key is known.
                HttpUtil.postFile(videoPath, R.id.all_rqe_code_upload_video,this);
                break;
            case R.id.ivPlay:
                // Hides the play overlay and the thumbnail during playback; the completion
                // listener set in onActivityResult shows them again.
                ivPlay.setVisibility(View.GONE);
                ivVideoImg.setVisibility(View.GONE);
                vvPlayVideo.start();
                break;
            case R.id.ivAddVideo:
                // 录制视频
                String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(VideoWishActivity.this,
                        PermissionGroup.PERMISSIONS_CAMERARECORDING);
                // Only the denied permissions are requested, under request code 1, which
                // onRequestPermissionsResult handles.
                if(deniedPermissions.length > 0){
                    ActivityCompat.requestPermissions(VideoWishActivity.this, deniedPermissions, 1);
                }else {
                    intoCameraRecording();
                }
                break;
        }
    }

    // 开始录制视频
    private void intoCameraRecording() {
        Intent intent = new Intent(VideoWishActivity.this, CameraRecording.class);
        startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // An empty grantResults means the request was interrupted; the user gets a generic
                // error and recording does not start.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        // Any result other than PERMISSION_GRANTED means one permission was
                        // refused and recording does not start.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(VideoWishActivity.this, getString(R.string.camera_recording_pemisstion_tips));
                            return;
                        }
                    }

                    // Reached only when every requested permission was granted.
                    intoCameraRecording();
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.all_tips_unknown_error));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording leaves videoPath unchanged, so an earlier recording stays
        // selected.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CAPTURE_VIDEO){
            // If the extra is missing or empty, videoPath becomes empty and the send check in
            // onClick rejects it.
            videoPath = data.getStringExtra("VideoPath");
            if(TextUtils.isEmpty(videoPath)){
                ToastUtils.getInstance().showToast(getString(R.string.tips_add_video_failed));
            }else {
                // 视频路径
                ivAddVideo.setVisibility(View.GONE);
                ivVideoImg.setImageBitmap(BitmapUtils.getThumbnail(videoPath));
                vvPlayVideo.setVideoPath(videoPath);
                MediaController mc = new MediaController(this);
                vvPlayVideo.setMediaController(mc);
                // Restores the overlay and the thumbnail when playback ends, so ivPlay can replay
                // the video.
                vvPlayVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        ivPlay.setVisibility(View.VISIBLE);
                        ivVideoImg.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.all_rqe_code_upload_video:
                // The key returned by the upload becomes the video URL that the wish refers to.
                PostFileResponse response = JSON.parseObject(result,PostFileResponse.class);
                String videoKey = response.getKey();
                FamilyVideo video = new FamilyVideo();
                video.setUrl(videoKey);

                // Clearing the list first means exactly one video is sent, even if a previous
                // attempt left an entry.
                if(videos.size() != 0){
                    videos.clear();
                }
                videos.add(video);

                familyGiftVO.setGiftVideos(videos);
                // 发布心愿
                HttpRequest.addFamilyWish(JSON.toJSONString(familyGiftVO),R.id.req_code_add_family_wish,this,this);
                break;
            case R.id.req_code_add_family_wish:
                cancelWaitDialog();
                // The local recording is deleted once the wish has been sent.
                File file = new File(videoPath);
                if (file.exists()) {
                    file.delete();
                }
                ToastUtils.getInstance().showToast(getString(R.string.all_tips_send_succeed));
                // RESULT_OK tells the starting screen that the wish was published.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.req_code_find_wish_gift_list:
                // 获取心愿礼物
                WishGiftResponse wishGiftResponse = JSON.parseObject(result,WishGiftResponse.class);
                List<WishGiftBean> content = wishGiftResponse.getContent();
                // Replaces the adapter's items with the server list; the user's selection comes
                // from this adapter.
                giftWishAdapter.refresh(content);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Upload failures post what 1 and every other request posts 3, which mHandler treats as a
        // general failure.
        if(code == R.id.all_rqe_code_upload_video){
            mHandler.sendEmptyMessage(1);
        }else {
            mHandler.sendEmptyMessage(3);
        }
    }
}
