/*
 * Lets the user pick photos for a family album and publish them. The selector opens at once from
 * underCreate. Its result fills imgList and mSelectPath in step, and cancelling with nothing
 * picked closes the screen. On confirm each picked file is sampled, compressed and sent under
 * request code 2 with its index. onSuccess collects the keys in strings and sends the album post
 * under code 1 once every answer is in. Failures go through mHandler, which resets the attempt and
 * enables the button again.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

/**
 * Selects images, compresses and uploads each one separately, then posts one family show with all
 * returned image keys. On success it posts event UpdateFamilyGroup and closes.
 */
public class FamilyAlbumAddActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Request code that pairs openImageSelector with onActivityResult.
     */
    private static final int REQUEST_IMAGE = 18;
    Button btnConfirm;
    ScrollGridView gvBigEvent;
    private ArrayList<String> mSelectPath;
    /**
     * Paths shown by the grid, kept at the same size and order as mSelectPath: both are filled
     * from the same result, and the delete callback removes the same position from each.
     */
    private List<String> imgList = new ArrayList<>();
    private String familyId;
    /**
     * During uploads this only counts answers, one blank entry per key received; when the count
     * reaches the selection size it is rebuilt with the keys in selection order and sent.
     */
    private ArrayList<FamilyImage> imgs;
    private GridImgAdapter adapter;
    // uploaded image keys, indexed by the request sequence of each upload
    private String[] strings;
    private FamilyShowVO familyShowVO;
    /**
     * Reset on each confirm so a batch of failed uploads gives one network toast: two of three
     * uploads failing send message 1 twice but toast once.
     */
    private boolean alreadyShowFailTips;

    @Override
    public int setLayout() {
        return R.layout.activity_album_add;
    }

    @Override
    public void findView() {
        gvBigEvent = (ScrollGridView) findViewById(R.id.gvBigEvent);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    public void setListener() {
        adapter = new GridImgAdapter(this, new GridImgAdapter.DelImageListener() {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the cell at position imgList.size()-1 reopens the selector, e.g. position 2
                // when there are three images.
                if (i == imgList.size() - 1) {
                    openImageSelector();
                }
            }
        });
        btnConfirm.setOnClickListener(this);
    }

    private void openImageSelector() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.uploading));
        familyId = getIntent().getStringExtra("familyId");
        imgs = new ArrayList<>();
        adapter.refresh(imgList);
        // mSelectPath starts empty so that a cancel from the first selector closes the screen.
        mSelectPath = new ArrayList<>();
        openImageSelector();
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
                // A disabled button marks an upload attempt in progress; onSuccess relies on this
                // to drop answers from an abandoned attempt.
                btnConfirm.setEnabled(false);
                alreadyShowFailTips = false;
                familyShowVO = new FamilyShowVO();
                FamilyShow familyShow = new FamilyShow();
                familyShow.setBizId(familyId);
                familyShowVO.setFamilyShow(familyShow);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // One slot per selected path. Each upload passes its index i, which comes back
                    // as reqseq and picks the slot, so keys keep selection order whatever order
                    // the answers arrive in.
                    strings = new String[mSelectPath.size()];
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.sample(mSelectPath.get(i), 480, 800, false)), 2, this, i);
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                imgList.clear();
                // A new selection replaces both lists rather than adding to them.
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
            case 2:
                // The button is enabled again once the attempt has failed, so answers still
                // arriving from that attempt are not counted.
                if (btnConfirm.isEnabled()) {
                    break;
                }
                PostFileResponse postfileresponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = postfileresponse.getKey();
                strings[postfileresponse.getReqseq()] = newImg;
                FamilyImage img = new FamilyImage();
                imgs.add(img);
                // All answers are in once the count equals the number of selected paths, e.g.
                // three paths need three answers.
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    for (String str : strings) {
                        // A missing key in any slot aborts the post through message 2, which
                        // resets the attempt.
                        if (TextUtils.isEmpty(str)) {
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        img = new FamilyImage();
                        img.setUrl(str);
                        imgs.add(img);
                    }
                    familyShowVO.setFamilyImages(imgs);
                    // Request code 1 is the album post, and its success is handled in the case
                    // below.
                    HttpRequest.AddFamilyPicture(JSON.toJSONString(familyShowVO), 1, this, this);
                }
                break;
            case 1:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.upload_success));
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(eventMsg);
                imgs.clear();
                finish();
                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failed request, whether an upload or the post, sends message 1.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Created while the activity is built, so it uses the main thread's looper. Both messages
     * clear imgs, close the dialog and enable the button again so the user can retry.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imgs.clear();
            cancelWaitDialog();
            btnConfirm.setEnabled(true);

            // Message 1 toasts once per attempt; message 2, from a missing key, always toasts.
            if (msg.what == 1){
                if (!alreadyShowFailTips) {
                alreadyShowFailTips = true;
                ToastUtils.getInstance().showToast(getString(R.string.uploading_failed_please_check_network), Toast.LENGTH_SHORT);
                }
            } else
                ToastUtils.getInstance().showToast(getString(R.string.uploading_failed_please_check_network), Toast.LENGTH_SHORT);
        }
    };
}
