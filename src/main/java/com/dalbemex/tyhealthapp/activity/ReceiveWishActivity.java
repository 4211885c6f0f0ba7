/*
 * Shows a received birthday wish. It parses the "content" extra as a FamilyGiftVO and fills in the
 * sender's avatar, name, send time, message and first cake image. The wish then shows either an
 * image pager that advances every two seconds or a video with a play button, with images taking
 * priority. setListener reads content and creates imgs, and underCreate uses both, so setListener
 * has to run first. handler keeps the pager loop going until onDestroy removes its messages.
 */
package com.dalbemex.tyhealthapp.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.FamilyGift;
import com.dalbemex.base.model.New.FamilyGiftVO;
import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.base.model.New.FamilyVideo;
import com.dalbemex.base.model.New.PersonVO;
import com.dalbemex.base.model.family.SendWishGiftBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.WishImageAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ReceiveWishActivity extends BaseActivity implements View.OnClickListener{

    private String content;
    /**
     * Gift image URLs in order; their count sets where the pager wraps.
     */
    private List<String> imgs;
    @ViewInject(id = R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(id = R.id.tvName)
    TextView tvName;
    @ViewInject(id = R.id.tvTime)
    TextView tvTime;
    @ViewInject(id = R.id.tvContent)
    TextView tvContent;
    @ViewInject(id = R.id.ivCake)
    ImageView ivCake;
    @ViewInject(id = R.id.tvCakeTips)
    TextView tvCakeTips;
    @ViewInject(id = R.id.vpViewpager)
    ViewPager vpViewpager;
    @ViewInject(id = R.id.vvPlayVideo)
    VideoView vvPlayVideo;
    @ViewInject(id = R.id.ivPlay)
    ImageView ivPlay;
    @ViewInject(id = R.id.ivHead)
    CircleImageView ivHead;
    @ViewInject(id = R.id.rlImages)
    RelativeLayout rlImages;
    @ViewInject(id = R.id.rlVideo)
    RelativeLayout rlVideo;
    @ViewInject(id = R.id.ivVideoImg)
    ImageView ivVideoImg;
    private boolean isFirstPlay;

    /**
     * Each message moves the pager forward one page, wrapping from the last page back to 0, then
     * posts the next message in 2000 ms. With 3 images the pages go 0, 1, 2, 0 and so on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int position = vpViewpager.getCurrentItem();
            if (position < imgs.size() - 1){
                position ++;
            }else {
                position = 0;
            }
            vpViewpager.setCurrentItem(position);
            handler.sendEmptyMessageDelayed(0,2*1000);
        }
    };
    @Override
    public int setLayout() {
        return R.layout.activity_receive_wish;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        this.content = getIntent().getStringExtra("content");
        // With no content the screen shows an error toast and is closed.
        if (TextUtils.isEmpty(content)){
            ToastUtils.getInstance().showToast(getString(R.string.all_tips_request_error));
            this.finish();
        }
        imgs = new ArrayList<>();
        ivPlay.setOnClickListener(this);
        isFirstPlay = true;
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        tvTitle.setText(getString(R.string.title_wish_detail));
        FamilyGiftVO familyGiftVO = JSON.parseObject(content,FamilyGiftVO.class);
        FamilyGift familyGift = familyGiftVO.getFamilyGift();
        List<FamilyImage> giftImages = familyGiftVO.getGiftImages();
        List<FamilyVideo> giftVideos = familyGiftVO.getGiftVideos();
        PersonVO personVO = familyGiftVO.getPersonVO();
        String name = "";
        // The name falls back to the login id when no remark name is set.
        if (TextUtils.isEmpty(personVO.getRemarkName())){
            name = personVO.getUserLoginId();
        }else {
            name = personVO.getRemarkName();
        }
        BitmapUtil.displayImage(personVO.getProfileImgUrl(),ivHead,1);
        tvName.setText(name);
        // The create time is formatted against the current time.
        tvTime.setText(DateUtil.translateDate(familyGift.getCreateDateTime(),System.currentTimeMillis()));
        tvContent.setText(familyGift.getTitle());
        List<SendWishGiftBean> giftCakes = familyGiftVO.getGiftCakes();
        // Only the first cake is shown; with no cake the image is loaded from an empty URL.
        if (giftCakes.size() > 0){
            BitmapUtil.displayImage(giftCakes.get(0).getUrl(),ivCake,0);
        }else {
            BitmapUtil.displayImage("",ivCake,0);
        }
        tvCakeTips.setText(String.format("%s给您送了一个生日蛋糕~",name));

        // Images win over videos. When both lists are empty, neither container's visibility is
        // changed here.
        if (giftImages.size() > 0){
            rlImages.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            for (int i = 0 ; i < giftImages.size(); i ++){
                imgs.add(giftImages.get(i).getUrl());
            }
            vpViewpager.setAdapter(new WishImageAdapter(this,imgs));
            // The loop is started only here, so handler only runs once imgs has at least one
            // entry.
            handler.sendEmptyMessageDelayed(0,2*1000);
        }

        else if (giftVideos.size() > 0){
            rlImages.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
            // Only the first video and its cover image are used.
            BitmapUtil.displayImage(giftVideos.get(0).getUrlVideoImage(),ivVideoImg,0);
            Uri uri = Uri.EMPTY;
            Uri videoUri = Uri.parse(giftVideos.get(0).getUrl());
            vvPlayVideo.setVideoURI(videoUri);
            MediaController mc = new MediaController(this);
            // The controller is hidden, so playback is started only through ivPlay.
            mc.setVisibility(View.GONE);
            vvPlayVideo.setMediaController(mc);
            vvPlayVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer paramMediaPlayer) {
                }
            });
            vvPlayVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    ivPlay.setVisibility(View.VISIBLE);
                    //播放完成后显示播放按钮

                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivPlay:
                if (isFirstPlay){
                    isFirstPlay = ! isFirstPlay;
                }
                // Starting playback hides both the play button and the cover image. On completion
                // the play button comes back, but the cover stays hidden.
                vvPlayVideo.start();
                ivPlay.setVisibility(View.GONE);
                ivVideoImg.setVisibility(View.GONE);
                break;

            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message, which stops the self-posting pager loop once the screen
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
