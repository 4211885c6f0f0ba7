/*
 * A click opens TakePhoteActivity; the returned photo is read reduced, shown, compressed and
 * uploaded. The upload reply's "key" goes to faceUploaded, whose request's reply goes to faceDone.
 * Both replies come to onSuccess, which tells them apart by request code. The two protected hooks
 * are where a subclass changes what is done with the key and with the final reply, as
 * FaceScanActivity does.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;

/**
 * Takes a picture of a care-home member's face (the "partyId" and "name" extras) and registers it,
 * so that the face scan finds the member later; then the urine test picture is taken for the
 * member (RectCameraActivity).
 */
public class GatherHeadImgActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Matched in onActivityResult to pick out the photo result.
     */
    static final int REQUEST_PHOTO = 1;
    protected ImageView ivFace;
    protected TextView tvTip;
    protected Button btnTake;

    @Override
    public int setLayout() {
        return R.layout.activity_face_scan;
    }

    @Override
    public void findView() {
        ivFace = (ImageView) findViewById(R.id.ivFace);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btnTake = (Button) findViewById(R.id.btnTake);
    }

    @Override
    public void setListener() {
        btnTake.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.face_gather));
        tvTip.setText(getIntent().getStringExtra("name"));
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, TakePhoteActivity.class), REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result without a URI ends here quietly, with no toast.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri photo = data.getData();
        // The photo is read from its URI path through BitmapUtils.sample with 480 and 800; a null
        // bitmap means it could not be read.
        Bitmap bitmap = BitmapUtils.sample(photo.getPath(), 480, 800, false);
        if (bitmap == null) {
            ToastUtils.getInstance().showToast(getString(R.string.picture_get_failed));
            return;
        }
        ivFace.setImageBitmap(bitmap);
        // The dialog stays open through the upload and the follow-up request; it closes only in
        // onSuccess's second branch or in onFailure.
        showWaitDialog();
        HttpRequest.uploadImage(BitmapUtils.compressImage(bitmap), R.id.req_code_upload_img, this, 1);
    }

    @Override
    public void onSuccess(int code, String result) {
        // Only the upload has this code; any other reply is taken as the follow-up request's reply
        // and ends the flow.
        if (code == R.id.req_code_upload_img) {
            // The upload reply's "key" names the stored image for the next request.
            faceUploaded(JSON.parseObject(result).getString("key"));
        } else {
            cancelWaitDialog();
            faceDone(result);
        }
    }

    /** Registers the uploaded face for the member. */
    protected void faceUploaded(String imgKey) {
        // The member comes from the "partyId" extra; the reply carries R.id.req_code_first and
        // reaches faceDone.
        HttpRequest.registMember(getIntent().getStringExtra("partyId"), imgKey, R.id.req_code_first, this, this);
    }

    /** The member is known by face now: the test picture is next. */
    protected void faceDone(String result) {
        // The same "partyId" extra is passed on, and this screen closes so going back skips it.
        startActivity(new Intent(this, RectCameraActivity.class).putExtra("partyId", getIntent().getStringExtra("partyId")));
        finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Any failure, upload or registration, only closes the dialog; the button can be pressed
        // again to retry.
        cancelWaitDialog();
    }
}
