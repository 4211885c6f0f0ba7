/*
 * Collects a text wish, one chosen gift and a set of picked images, uploads each image separately,
 * then posts a single family-wish record. The wish id and party id come from the launching intent.
 * underCreate loads the gift list into giftWishAdapter, and the image grid opens
 * MultiImageSelectorActivity, whose result replaces mSelectPath and imgList. Sending disables the
 * button and fires one upload per path. onSuccess files each returned key by request sequence, and
 * once as many answers as paths have arrived it submits familyGiftVO via addFamilyWish. Failures
 * go through mHandler, which clears the upload state and re-enables the button for a retry.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.FamilyGift;
import com.dalbemex.base.model.New.FamilyGiftVO;
import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.base.model.family.SendWishGiftBean;
import com.dalbemex.base.model.family.WishGiftBean;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.WishGiftResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GiftWishAdapter;
import com.dalbemex.tyhealthapp.adapter.ImageWishAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送图片祝福
 */
public class ImageWishActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int INTENT_SELECT_IMAGE = 0x12;
    /**
     * Reset on each send, so that several parallel upload failures in one attempt produce a single
     * toast.
     */
    private boolean alreadyShowFailTips;
    /**
     * Used both to query the gift list and as the gift's bizType when sending.
     */
    private String wishId;
    GridView gvWishGift;
    ScrollGridView gvWishImage;
    TextView tvSendWish;
    EditText etWishText;
    private ImageWishAdapter imageWishAdapter;
    private GiftWishAdapter giftWishAdapter;
    private List<String> imgList;
    /**
     * The paths that are actually sent. Its size sets the length of strings and the number of
     * upload answers awaited.
     */
    private ArrayList<String> mSelectPath;
    private String partyId;
    /**
     * Serves first as a counter of upload answers, then as the final image list attached to
     * familyGiftVO.
     */
    private ArrayList<FamilyImage> imgs;
    /**
     * Uploaded image keys indexed by image position. An empty slot means that upload returned no
     * key.
     */
    private String[] strings;
    private FamilyGiftVO familyGiftVO;

    @Override
    public int setLayout() {
        return R.layout.activity_image_wish;
    }

    @Override
    public void findView() {
        gvWishImage = (ScrollGridView) findViewById(R.id.gvWishImage);
        gvWishGift = (GridView) findViewById(R.id.gvWishGift);
        tvSendWish = (TextView) findViewById(R.id.tvSendWish);
        etWishText = (EditText) findViewById(R.id.etWishText);
    }

    @Override
    public void setListener() {
        // underCreate uses wishId and imageWishAdapter, so this method must run before it.
        wishId = getIntent().getStringExtra("wishId");
        partyId = getIntent().getStringExtra("partyId");
        imageWishAdapter = new ImageWishAdapter(this);
        giftWishAdapter = new GiftWishAdapter(this);
        tvSendWish.setOnClickListener(this);
        imgList = new ArrayList<>();
        mSelectPath = new ArrayList<>();
        gvWishImage.setAdapter(imageWishAdapter);
        gvWishGift.setAdapter(giftWishAdapter);
        gvWishImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == imgList.size() - 1) {
                    Intent intent = new Intent(ImageWishActivity.this, MultiImageSelectorActivity.class);
                    // After a first pick, the previous selection is passed as default_list
                    // together with max_select_count 8. On the first pick neither extra is sent.
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                        intent.putExtra("max_select_count", 8);
                    }
                    startActivityForResult(intent, INTENT_SELECT_IMAGE);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.title_images_wish));
        imgs = new ArrayList<>();
        imageWishAdapter.refresh(imgList);
        HttpRequest.findWishGift(wishId, R.id.req_code_find_wish_gift_list, this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_SELECT_IMAGE) {
                // A picker result replaces both lists wholesale instead of appending to them.
                imgList.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : mSelectPath) {
                    imgList.add(p);
                }
                imageWishAdapter.refresh(imgList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSendWish:
                String content = etWishText.getText().toString();
                // Checks run in order: images, then text, then gift. A selected position of -1
                // means no gift is chosen, and this is reported with the send-failed message.
                if (mSelectPath == null || mSelectPath.size() == 0) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_select_image));
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_write_wish));
                } else {
                    final int selectedPosition = giftWishAdapter.getSelectedPosition();
                    if (selectedPosition == -1) {
                        ToastUtils.getInstance().showToast(getString(R.string.all_tips_send_failed));
                        return;
                    }
                    showWaitDialog();
                    // A disabled button marks an attempt in progress, and onSuccess reads
                    // isEnabled as that flag.
                    tvSendWish.setEnabled(false);
                    alreadyShowFailTips = false;
                    familyGiftVO = new FamilyGiftVO();
                    WishGiftBean wishGiftBean = (WishGiftBean) giftWishAdapter.getItem(selectedPosition);
                    List<SendWishGiftBean> giftCakes = new ArrayList<>();
                    giftCakes.add(new SendWishGiftBean(wishGiftBean.getId()));
                    familyGiftVO.setGiftCakes(giftCakes);
                    FamilyGift familyGift = new FamilyGift();
                    familyGift.setTitle(content);
                    familyGift.setBizType(wishId);
                    familyGift.setOwner(partyId);
                    familyGiftVO.setFamilyGift(familyGift);

                    // Sized fresh on every send, so keys from an earlier attempt do not carry
                    // over.
                    strings = new String[mSelectPath.size()];

                    // Each image is sampled with 480 and 800 and compressed, and its index i goes
                    // with the upload. onSuccess indexes strings by the response's getReqseq, so
                    // that value must equal this index.
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.sample(mSelectPath.get(i),
                                480, 800, false)), R.id.all_req_code_upload_image, this, i);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.all_req_code_upload_image:
                // The button is enabled again once the attempt has failed, so answers still
                // arriving from that attempt are not counted.
                if (tvSendWish.isEnabled()) {
                    break;
                }
                // Answers may arrive in any order; each key lands in the slot of its own image.
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                String newImg = response.getKey();
                strings[response.getReqseq()] = newImg;
                // imgs counts finished uploads until every selected image has answered
                FamilyImage pendingImg = new FamilyImage();
                imgs.add(pendingImg);
                // With three images, answers for sequences 2, 0 and 1 raise imgs to 1, 2 and then
                // 3. At 3 the counter entries are dropped and replaced by one FamilyImage per key.
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    for (String s : strings) {
                        if (!TextUtils.isEmpty(s)) {
                            FamilyImage img = new FamilyImage();
                            img.setUrl(s);
                            imgs.add(img);
                        } else {
                            // A missing key aborts the whole send; message 2 resets the state and
                            // always shows the upload-failed toast.
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                    }
                    familyGiftVO.setGiftImages(imgs);
                    // Only reached when every slot holds a key, so the record lists all selected
                    // images in selection order.
                    HttpRequest.addFamilyWish(JSON.toJSONString(familyGiftVO), R.id.req_code_add_family_wish, this, this);
                }
                break;
            case R.id.req_code_add_family_wish:
                // The result is RESULT_OK only after the wish record itself is saved, not after
                // the uploads alone.
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.all_tips_send_succeed));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.req_code_find_wish_gift_list:
                // Fills the gift grid. The user's choice is read later through
                // getSelectedPosition.
                WishGiftResponse wishGiftResponse = JSON.parseObject(result, WishGiftResponse.class);
                List<WishGiftBean> content = wishGiftResponse.getContent();
                giftWishAdapter.refresh(content);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Upload failures use message 1, which toasts once per attempt. Any other failed request
        // uses message 3, which always toasts.
        if (code == R.id.all_req_code_upload_image) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message clears imgs, hides the dialog and re-enables the button, so the next
            // tap starts a clean attempt and late upload answers are ignored.
            super.handleMessage(msg);
            if (imgs != null) {
                imgs.clear();
            }
            cancelWaitDialog();
            tvSendWish.setEnabled(true);
            if (msg.what == 1) {
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
                }
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
            }
        }
    };
}
