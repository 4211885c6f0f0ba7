/*
 * Shows today's date and weekday, and loads from the server the recipient's profile (by "partyId")
 * and the wish type details (by "wishId"). Three buttons open the image, video or red packet wish
 * editor, each given the same two ids. When an editor returns RESULT_OK under INTENT_REQ_CODE,
 * this screen closes as well. Both server responses arrive in onSuccess, told apart by the request
 * code each call was made with.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.family.WishGiftBean;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.base.response.WishTypeDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发送心愿
 */

public class SendWishActivity extends BaseActivity implements View.OnClickListener, ResponseListener {


    @ViewInject(id = R.id.btnEditImageWish)
    TextView btnEditImageWish;

    @ViewInject(id = R.id.tvWeek)
    TextView tvWeek;

    @ViewInject(id = R.id.tvDate)
    TextView tvDate;

    @ViewInject(id = R.id.tvName)
    TextView tvName;

    @ViewInject(id = R.id.ivHead)
    ImageView ivHead;

    @ViewInject(id = R.id.ivBackground)
    ImageView ivBackground;

    @ViewInject(id = R.id.btnEditVideoWish)
    TextView btnEditVideoWish;

    @ViewInject(id = R.id.btnEditRedEnWish)
    TextView btnEditRedEnWish;



    /**
     * Reassigned on each button click. The chosen editor intent then receives the ids and is
     * started for a result.
     */
    private Intent intent;
    private static final int INTENT_REQ_CODE = 1;
    private String wishId;
    private String partyId;
    private String videoBg;

    @Override
    public int setLayout() {
        return R.layout.activity_send_wish;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // underCreate sends its requests with these ids, so setListener must run before
        // underCreate for the requests to carry them.
        wishId = getIntent().getStringExtra("wishId");
        partyId = getIntent().getStringExtra("partyId");
        tvDate.setText(DateUtil.ToYMD(System.currentTimeMillis()));
        tvWeek.setText(DateUtil.getWeek());
        btnEditImageWish.setOnClickListener(this);
        btnEditVideoWish.setOnClickListener(this);
        btnEditRedEnWish.setOnClickListener(this);
    }

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.title_wish_center));

        // Two independent requests, each tagged with its own code for routing in onSuccess. This
        // activity serves as both the context and the listener.
        HttpRequest.getUserDetail(partyId, R.id.all_rqe_code_get_user_info, this, this);
        HttpRequest.findWishTypeDetail(wishId, R.id.req_code_find_wish_detail, this, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEditImageWish:
                intent = new Intent(this, ImageWishActivity.class);
                break;
            case R.id.btnEditVideoWish:
                intent = new Intent(this, VideoWishActivity.class);
                break;
            case R.id.btnEditRedEnWish:
                intent = new Intent(this, RedPacketWishActivity.class);
                break;
            default:
                break;
        }

        intent.putExtra("wishId", wishId);
        intent.putExtra("partyId", partyId);
        startActivityForResult(intent, INTENT_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from an editor started here closes the screen. A cancel returns to the
        // three buttons.
        if (requestCode == INTENT_REQ_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onSuccess(int code, String result) {

        switch (code) {
            case R.id.all_rqe_code_get_user_info:
                UserDetailResponse response = JSON.parseObject(result, UserDetailResponse.class);
                PersonDetailContent personDetailContent = response.getContent();

                BitmapUtil.displayImage(personDetailContent.getProfileImgUrl(), ivHead, 1);

                // The name is built as last name, then first name, then the remark name in
                // parentheses. For example, last "A", first "B" and remark "C" give "AB(C)".
                String name = personDetailContent.getLastName() + personDetailContent.getFirstName()
                        + "(" + personDetailContent.getRemarkName() + ")";

                tvName.setText(name);

                break;
            case R.id.req_code_find_wish_detail:
                WishTypeDetailResponse wishTypeDetailResponse = JSON.parseObject(result, WishTypeDetailResponse.class);
                WishGiftBean content = wishTypeDetailResponse.getContent();

                videoBg = content.getVideos();

                // The wish type's image becomes the screen background behind the recipient's
                // header.
                BitmapUtil.displayImage(content.getImg(), ivBackground, 1);

                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
