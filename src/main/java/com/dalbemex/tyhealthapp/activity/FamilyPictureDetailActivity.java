/*
 * Shows one family album photo, passed as a serialized Album in the "imageDetail" extra, with its
 * creation date and its like and comment counts, and lets the user like or delete it. Clicks send
 * like or delete requests tagged with the two request-code constants. onSuccess routes both to
 * update, which acts only when statusCode is "0": a delete finishes the screen and a like updates
 * the icon and count on this screen. Either way, update then posts an EventMsg on the default
 * EventBus.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.Album;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class FamilyPictureDetailActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener {
    private ImageView ivImage;
    private TextView tvCreateTime;
    private ImageView ivZan;
    private TextView tvZanNum;
    private TextView tvCommentNum;
    private ImageView ivdelete;

    private Album album;
    /**
     * Read from the "isCanDelete" extra and false when absent; it only decides how the delete icon
     * looks and whether it is enabled.
     */
    private boolean isCanDelete;
    /**
     * Set after a like succeeds here, because album.isHasLikes keeps the value it arrived with and
     * alone would not block a second like.
     */
    private boolean isLiked;
    /**
     * Both codes are echoed back through onSuccess so update can tell a delete reply from a like
     * reply.
     */
    private final static int REQUEST_DELETE_IAMGE = 1;
    private final static int REQUEST_LIKE_IAMGE = 2;

    @Override
    public int setLayout() {
        return R.layout.activity_family_picture_detail;
    }

    @Override
    public void findView() {
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        ivZan = (ImageView) findViewById(R.id.ivZan);
        tvZanNum = (TextView) findViewById(R.id.tvZanNum);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        ivdelete = (ImageView) findViewById(R.id.ivdelete);
    }

    @Override
    public void setListener() {
        // Extras are read here, so every view below is filled only when the album arrived.
        album = (Album) getIntent().getSerializableExtra("imageDetail");
        isCanDelete = getIntent().getBooleanExtra("isCanDelete", false);

        ivZan.setOnClickListener(this);
        ivdelete.setOnClickListener(this);

        if (album != null) {
            BitmapUtil.displayImage(album.getUrl(), ivImage, 0);
            // A creation time of 0 counts as no date; INVISIBLE keeps the row's space, unlike
            // GONE.
            if (album.getCreateDateTime() != 0) {
                tvCreateTime.setText(String.format(
                        getString(R.string.establish_time),
                        DateUtil.ToYMD(album.getCreateDateTime())));
                tvCreateTime.setVisibility(View.VISIBLE);
            } else {
                tvCreateTime.setVisibility(View.INVISIBLE);
            }
            if (album.isHasLikes()) {
                ivZan.setImageResource(R.mipmap.zan_s);
            } else {
                ivZan.setImageResource(R.mipmap.zan);
            }
            tvZanNum.setText(String.valueOf(album.getContentAddition()
                    .getLikes()));
            tvCommentNum.setText(String.valueOf(album.getContentAddition()
                    .getComments()));
            if (isCanDelete) {
                ivdelete.setImageResource(R.mipmap.all_delete_icon);
            } else {
                ivdelete.setImageResource(R.mipmap.all_cannot_delete_icon);
                // Disabled views do not fire click listeners, so the delete branch of onClick
                // cannot be reached on this path.
                ivdelete.setEnabled(false);
            }

        }

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivZan:
                // Either the server's flag or a like made on this screen blocks another request,
                // with a short toast instead.
                if (album.isHasLikes() || isLiked) {
                    Toast.makeText(this, getString(R.string.you_already_praised), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty image ID sends nothing and gives no feedback.
                if (!TextUtils.isEmpty(album.getFamilyImageId())) {
                    HttpRequest.likeFamilyImage(REQUEST_LIKE_IAMGE,
                            album.getFamilyImageId(), this, this);
                }
                break;
            case R.id.ivdelete:
                // 删除照片
                if (!TextUtils.isEmpty(album.getFamilyImageId())) {
                    HttpRequest.deleteFamilyImage(REQUEST_DELETE_IAMGE,
                            album.getFamilyImageId(), this, this);
                }
                break;
        }
    }

    private void update(int requestCode, String response) {
        // Any missing or non-"0" status is ignored, with no change shown.
        String statusCode = JSONObject.parseObject(response)
                .getString("statusCode");
        if (!TextUtils.isEmpty(statusCode) && statusCode.equals("0")) {
            EventMsg msg = new EventMsg();
            switch (requestCode) {
                case REQUEST_DELETE_IAMGE:
                    msg.setMsgCode(EventBusCode.DeleteFamilyPicture);
                    // finish only schedules the close, so the DeleteFamilyPicture message is still
                    // posted after the switch.
                    finish();
                    break;
                case REQUEST_LIKE_IAMGE:
                    isLiked = true;
                    ivZan.setImageResource(R.mipmap.zan_s);
                    // The count shown is the album's original likes plus one, e.g. 4 becomes 5; it
                    // is not stored back, and isLiked stops a second increment.
                    tvZanNum.setText(String.valueOf(album.getContentAddition()
                            .getLikes() + 1));
                    msg.setMsgCode(EventBusCode.UpdateAlbum);
                    break;
            }
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        // Only the two known request codes reach update; any other code is ignored.
        switch (requestCode) {
            case REQUEST_DELETE_IAMGE:
                update(REQUEST_DELETE_IAMGE, response);
                break;
            case REQUEST_LIKE_IAMGE:
                update(REQUEST_LIKE_IAMGE, response);
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, String msg) {

    }
}
