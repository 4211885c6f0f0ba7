/*
 * Lets the user pick up to nine photos and uploads each one as a separate request. Once every
 * upload has answered, it posts one record that attaches all the returned keys to the family given
 * by the familyId extra. underCreate opens the picker at once, and the picker's result fills
 * mSelectPath and the parallel imgList that the grid shows. On confirm, each photo has a slot in a
 * fresh strings array. A reply with code 2 writes its key into the slot at the index the photo was
 * sent with, and imgs counts replies until the count matches the selection size. Errors go through
 * mHandler, which resets the batch state and re-enables the button.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.base.model.New.FamilyShow;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridImgAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumAddActivity extends BaseActivity implements View.OnClickListener , ResponseListener {
    ScrollGridView gvBigEvent;
    Button btnConfirm;
    /**
     * Mirrors mSelectPath in the same order and feeds the grid adapter; onDelImage removes the
     * same position from both lists to keep them aligned.
     */
    private List<String> imgList = new ArrayList<>();
    private GridImgAdapter adapter;
    /**
     * 选择图片请求码
     */
    private static final int REQUEST_IMAGE = 18;
    /**
     * 记录已选的图片
     */
    private ArrayList<String> mSelectPath;
    private LinearLayout lyTitleBar;
    private String familyId;
    private FamilyShowVO familyShowVO;
    /**
     * First counts upload replies with empty placeholders, then is refilled with the real images
     * once all replies have arrived.
     */
    private ArrayList<FamilyImage> imgs;
    /**
     * Limits upload-failure toasts to one per confirm tap; onClick clears it for each batch.
     */
    private boolean alreadyShowFailTips;

    /**
     * Every message ends the batch: imgs is emptied, the wait dialog is closed and confirm is
     * re-enabled. Message 1 comes from onFailure and toasts only once per batch, so several failed
     * uploads give one toast. Message 2 comes from an empty key and always toasts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imgs.clear();
            cancelWaitDialog();
            btnConfirm.setEnabled(true);
            if (msg.what == 1) {
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast(getString(R.string.uploading_failed_please_check_network), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.uploading_failed_please_check_network), Toast.LENGTH_SHORT);
            }


        };
    };

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);//设置主题
        return R.layout.activity_album_add;
    }

    @Override
    public void findView() {
        gvBigEvent = (ScrollGridView) findViewById(R.id.gvBigEvent);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {

    }
    @Override
    public void setListener() {
        setOpenEventBus(true);
        adapter = new GridImgAdapter(this,new GridImgAdapter.DelImageListener(){

            @Override
            public void onDelImage(int position) {
                imgList.remove(position);
                mSelectPath.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        gvBigEvent.setAdapter(adapter);
        gvBigEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the item at index imgList.size() - 1 reopens the picker, for
                // example position 2 when three photos are shown.
                if (position == imgList.size() - 1) {
                    openImageSelector();
                }
            }
        });
        btnConfirm.setOnClickListener(this);
    }
    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.uploading));
        familyId = getIntent().getStringExtra("familyId");
        imgs = new ArrayList<>();
        // Depends on adapter having been created in setListener before this runs.
        adapter.refresh(imgList);
        mSelectPath = new ArrayList<>();
        // The picker opens straight away; if it is cancelled with nothing picked, onActivityResult
        // finishes this screen.
        openImageSelector();
    }
    private void openImageSelector() {
        int size = 9 ;
        Intent intent = new Intent(AlbumAddActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        boolean showCamera = true;
        intent.putExtra("show_camera", showCamera == true);
        // 最大可选择图片数量
        int selectedMode = MultiImageSelectorActivity.MODE_MULTI;
        intent.putExtra("max_select_count", size);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // The current paths go to the picker as default_list so it starts with them selected; its
        // result then replaces the whole selection in onActivityResult.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (mSelectPath.size() == 0) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_uploading_photo));
                    return;
                }
                showWaitDialog();
                // Confirm stays disabled until the batch ends, either by finish after the record
                // is saved or by a mHandler message.
                btnConfirm.setEnabled(false);
                alreadyShowFailTips = false;
                familyShowVO = new FamilyShowVO();
                FamilyShow familyShow = new FamilyShow();
                familyShow.setBizId(familyId);
                familyShowVO.setFamilyShow(familyShow);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // A new array for each tap gives the batch its own identity, with one slot per
                    // selected photo.
                    strings = new String[mSelectPath.size()];
                    imgs.clear();
                    final String[] batch = strings;
                    // Replies are only counted while their own batch is the current one.
                    ResponseListener listener = new ResponseListener() {
                        @Override
                        public void onSuccess(int code, String result) {
                            if (strings == batch) {
                                AlbumAddActivity.this.onSuccess(code, result);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (strings == batch) {
                                AlbumAddActivity.this.onFailure(code, msg);
                            }
                        }
                    };
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        // Each image is sampled to 480x800, compressed and sent with response code
                        // 2 and its index i; onSuccess reads that index back through getReqseq.
                        HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.sample(mSelectPath.get(i), 480,800, false)), 2, listener, i);
                    }
                }
                break;
        }
    }
    private String[] strings;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                imgList.clear();
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : mSelectPath) {
                    imgList.add(p);
                }
                adapter.refresh(imgList);
            } else if (resultCode == RESULT_CANCELED && (mSelectPath == null || mSelectPath.isEmpty())) {
                finish();
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.upload_success));
                setResult(RESULT_OK);
                imgs.clear();
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateAlbum));
                finish();
                break;
            case 2:
                PostFileResponse imageResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = imageResponse.getKey();
                // Each key lands in the slot for its photo's index, so the keys keep selection
                // order whatever order the replies arrive in. For example, with three photos, a
                // reply with reqseq 1 fills strings[1].
                strings[imageResponse.getReqseq()] = newImg;
                FamilyImage placeholder = new FamilyImage();
                // The placeholder only counts the reply, so imgs.size() equals the number of
                // replies received so far.
                imgs.add(placeholder);
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    for (String s:strings){
                        // A missing key ends the batch through message 2 before anything is
                        // posted.
                        if (TextUtils.isEmpty(s)) {
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        FamilyImage img = new FamilyImage();
                        img.setUrl(s);
                        imgs.add(img);
                    }
                    familyShowVO.setFamilyImages(imgs);
                    // Response code 1 handles success: it sets RESULT_OK, posts UpdateAlbum and
                    // finishes.
                    HttpRequest.AddFamilyTreePicture(JSON.toJSONString(familyShowVO), 1, this, this);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failure, whether of an upload or of the final record, reaches mHandler as message
        // 1.
        mHandler.sendEmptyMessage(1);
    }
}
