/*
 * Shows images full-screen in a swipeable pager and lets the user save the current one to the
 * device; when launched with album data it also supports liking, commenting on and deleting that
 * image. Intent extras pick the mode: either a list of albums, whose URLs are copied into
 * imageUrls in the same order so that mPosition indexes both lists, or a bare list of image URLs.
 * Like and delete requests go out through HttpRequest with a request code. onSuccess checks the
 * reply and posts an EventMsg, and the EventBus subscriber then updates the album at mPosition and
 * the views. Saving runs in an AsyncTask that loads and writes the bitmap off the main thread.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.Album;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.BigPicAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DownLoadUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrowseBigPictureActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    /**
     * Request codes are handed to HttpRequest and come back in onSuccess, which uses them to tell
     * which action succeeded.
     */
    private static final int REQUEST_DELETE_IAMGE = 1;
    private static final int REQUEST_LIKE_IAMGE = 2;
    private ImageView browse_imgBack;
    private ViewPager viewPager;
    private BigPicAdapter adapter;

    /**
     * Holds the URLs the pager shows; in album mode it is filled in the same order as albums, so
     * an index means the same image in both lists.
     */
    private List<String> imageUrls;
    /**
     * Index of the page on screen, kept in step with the pager by onPageSelected and adjusted by
     * setDeleteCuccess when an earlier item is removed.
     */
    private int mPosition;
    private TextView tvItemIndicator;
    private ImageView ivSaveImage;

    private PopupWindow popupWindow;
    private ImageView ivMore;
    private ImageView ivDelete;
    private ImageView ivLiked;
    private ImageView ivComment;
    private int ivMoreWidth;
    private int ivMoreHeight;
    /**
     * Stays null in plain URL mode, which is why onPageSelected checks it before touching album
     * data.
     */
    private List<Album> albums;
    private boolean isShowMoreBtn;
    /**
     * Id of the image on the current page, used as the target of like, comment and delete
     * requests.
     */
    private String currentImageId;
    private String currentUserId;
    /**
     * Records which image a delete request was for, so the reply removes that image even if the
     * user has swiped to another page meanwhile.
     */
    private String deletingImageId;
    private LinearLayout layoutMore;
    private TextView tvLikedNum,tvCommentNum;

    @Override
    public int setLayout() {
        return R.layout.activity_browse_big_picture;
    }

    @Override
    public void findView() {
        browse_imgBack = (ImageView) findViewById(R.id.browse_imgBack);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvItemIndicator = (TextView) findViewById(R.id.tvItemIndicator);
        ivSaveImage = (ImageView) findViewById(R.id.ivSaveImage);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        layoutMore = (LinearLayout) findViewById(R.id.layoutMore);
        ivLiked = (ImageView) findViewById(R.id.ivLiked);
        ivComment = (ImageView) findViewById(R.id.ivComment);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        tvLikedNum = (TextView) findViewById(R.id.tvLikedNum);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
    }

    /**
     * Codes UpdateAlbum and DeleteFamilyPicture are posted by onSuccess below, so likes and deletes
     * reach the screen through EventBus rather than directly. Any other request code posts a
     * message with no code, which falls to default.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateAlbum:
                setLikeCuccess();
                break;
            case EventBusCode.DeleteFamilyPicture:
                setDeleteCuccess();
                break;
            case EventBusCode.CommentFamilyPicture:
                // Adds one to the stored comment count of the album on the current page and shows
                // it; this activity never posts this code itself.
                int beforeCmments = albums.get(mPosition).getContentAddition().getComments();
                albums.get(mPosition).getContentAddition().setComments(beforeCmments+1);
                tvCommentNum.setText(albums.get(mPosition).getContentAddition().getComments()+"");
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Compared with each album's creator id to decide whether delete is offered and allowed.
        currentUserId = CWGlobal.instance().getUser().USER_ID;
        isShowMoreBtn = getIntent().getBooleanExtra("isShowMoreBtn", false);
        mPosition = getIntent().getIntExtra("POSITION", 0);
        browse_imgBack.setOnClickListener(this);
        ivSaveImage.setOnClickListener(this);
        if (isShowMoreBtn) {
            // Album mode: the URL list is built from the albums so both lists have the same length
            // and order.
            albums = (List<Album>) getIntent().getSerializableExtra("albums");
            if (albums != null) {
                currentImageId = albums.get(mPosition).getFamilyImageId();
                if (imageUrls == null) {
                    imageUrls = new ArrayList<String>();
                }
                for (int i = 0; i < albums.size(); i++) {
                    imageUrls.add(albums.get(i).getUrl());
                }
            }

            ivMore.setVisibility(View.GONE);

            ivMore.measure(0, 0);
            ivMoreWidth = ivMore.getMeasuredWidth();
            ivMoreHeight = ivMore.getMeasuredHeight();

        } else {
            ivMore.setVisibility(View.INVISIBLE);
            imageUrls = (List<String>) getIntent().getSerializableExtra("IMAGEURLS");
        }
        adapter = new BigPicAdapter(BrowseBigPictureActivity.this);
        viewPager.setAdapter(adapter);
        // The adapter is filled before setCurrentItem, so the pager already has enough pages to
        // jump to mPosition.
        adapter.refresh(imageUrls);
        viewPager.setCurrentItem(mPosition);
        // The indicator is 1-based, so start position 0 of 5 images reads "1/5".
        tvItemIndicator.setText(String.format("%s/%s", (mPosition + 1), imageUrls.size()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every album-dependent action reads mPosition, so it must be updated before the
                // views below are refreshed.
                mPosition = position;
                tvItemIndicator.setText(String.format("%s/%s", (position + 1), imageUrls.size()));
                if(albums != null){
                    currentImageId = albums.get(position).getFamilyImageId();
                    if(albums.get(mPosition).isHasLikes()){
                        ivLiked.setImageResource(R.mipmap.liked_yes_icon);
                    }else{
                        ivLiked.setImageResource(R.mipmap.liked_icon);
                    }
                    tvLikedNum.setText(albums.get(mPosition).getContentAddition().getLikes()+"");
                    tvCommentNum.setText(albums.get(mPosition).getContentAddition().getComments()+"");
                    // Only the image's creator sees the delete button; onClick checks the same
                    // rule again before sending a request.
                    if(albums.get(mPosition).getCreateUserId().equals(currentUserId)){
                        ivDelete.setVisibility(View.VISIBLE);
                    }else{
                        ivDelete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivLiked.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        initViews();
    }

    /**
     * Sets the like icon, delete button and both counts from the album at mPosition; it reads
     * albums without a null check, so it relies on album data being present.
     */
    private void initViews(){
        if(albums.get(mPosition).isHasLikes()){
            ivLiked.setImageResource(R.mipmap.liked_yes_icon);
        }else{
            ivLiked.setImageResource(R.mipmap.liked_icon);
        }
        if(albums.get(mPosition).getCreateUserId().equals(currentUserId)){
            ivDelete.setVisibility(View.VISIBLE);
        }else{
            ivDelete.setVisibility(View.GONE);
        }
        tvLikedNum.setText(albums.get(mPosition).getContentAddition().getLikes()+"");
        tvCommentNum.setText(albums.get(mPosition).getContentAddition().getComments()+"");
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.ivSaveImage:
                // Uses the pager's own current item rather than mPosition to choose the URL to
                // save.
                url = imageUrls.get(viewPager.getCurrentItem());
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("http")) {
                        new mySavePicAsync().execute(new String[]{url});
                    } else {
                        new mySavePicAsync().execute(new String[]{"file://" + url});
                    }
                }
                break;
            case R.id.ivLiked:
                // A like already recorded locally is refused with a toast, so the same image can't
                // be liked twice from this screen.
                if(albums.get(mPosition).isHasLikes()){
                    Toast.makeText(this, getString(R.string.you_already_praised), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(currentImageId)) {
                    HttpRequest.likeFamilyImage(REQUEST_LIKE_IAMGE, currentImageId, this, this);
                }
                break;
            case R.id.ivComment:
                Intent intent = new Intent(this, PictureDetailActivity.class);
                intent.putExtra("familyImageId", currentImageId);
                startActivity(intent);
                break;
            case R.id.ivDelete:
                // Repeats the creator check made when the button was shown, so a non-owner's click
                // sends nothing.
                if (!albums.get(mPosition).getCreateUserId().equals(currentUserId)){
                    return;
                }
                if (!TextUtils.isEmpty(currentImageId)) {
                    // Stored before the request so setDeleteCuccess can find this image later by
                    // id instead of trusting the page index.
                    deletingImageId = currentImageId;
                    HttpRequest.deleteFamilyImage(REQUEST_DELETE_IAMGE, currentImageId, this, this);
                }
                break;
            case R.id.browse_imgBack:
                finish();
                break;
            case R.id.llLike:
                popupWindow.dismiss();
                if(albums.get(mPosition).isHasLikes()){
                    Toast.makeText(this, getString(R.string.you_already_praised), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(currentImageId)) {
                    HttpRequest.likeFamilyImage(REQUEST_LIKE_IAMGE, currentImageId, this, this);
                }
                break;
            case R.id.llComment:
                popupWindow.dismiss();
                Intent commentIntent = new Intent(this, PictureDetailActivity.class);
                commentIntent.putExtra("familyImageId", currentImageId);
                startActivity(commentIntent);
                break;
            case R.id.llDelete:
                popupWindow.dismiss();
                if (!albums.get(mPosition).getCreateUserId().equals(currentUserId)){
                    return;
                }
                if (!TextUtils.isEmpty(currentImageId)) {
                    deletingImageId = currentImageId;
                    HttpRequest.deleteFamilyImage(REQUEST_DELETE_IAMGE, currentImageId, this, this);
                }
                break;
            default:
                break;
        }
    }

    private void setWindowBg(float alphaValue) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alphaValue;// 0.0-1.0
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    private void showPopupWindow(View view){
        View popupView = getLayoutInflater().inflate(R.layout.popup_big_image, null);
        popupView.measure(0, 0);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();

        LinearLayout llLike = (LinearLayout) popupView.findViewById(R.id.llLike);
        llLike.setOnClickListener(this);
        LinearLayout llComment = (LinearLayout) popupView.findViewById(R.id.llComment);
        llComment.setOnClickListener(this);
        LinearLayout llDelete = (LinearLayout) popupView.findViewById(R.id.llDelete);
        llDelete.setOnClickListener(this);
        ImageView ivZan = (ImageView) popupView.findViewById(R.id.ivZan);

        if(albums.get(mPosition).isHasLikes()){
            ivZan.setImageResource(R.mipmap.zan_s);
        }else{
            ivZan.setImageResource(R.mipmap.zan);
        }
        TextView tvZanNum = (TextView) popupView.findViewById(R.id.tvZanNum);
        int zanNum = albums.get(mPosition).getContentAddition().getLikes();
        if(zanNum > 0){
            tvZanNum.setVisibility(View.VISIBLE);
            tvZanNum.setText(String.valueOf(zanNum));
        }else{
            tvZanNum.setVisibility(View.GONE);
        }

        TextView tvCommentNum = (TextView) popupView.findViewById(R.id.tvCommentNum);
        int commentNum = albums.get(mPosition).getContentAddition().getComments();
        if(commentNum > 0){
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText(String.valueOf(commentNum));
        }else{
            tvCommentNum.setVisibility(View.GONE);
        }

        ImageView ivdelete = (ImageView) popupView.findViewById(R.id.ivdelete);
        if (albums.get(mPosition).getCreateUserId().equals(currentUserId)){
            ivdelete.setImageResource(R.mipmap.all_delete_icon);
        }else{
            ivdelete.setImageResource(R.mipmap.all_cannot_delete_icon);
        }

        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int xOff = -(popupWidth/2 - ivMoreWidth/2);
        int yOff = -(ivMoreHeight + popupHeight - Resolution.getInstance().dp2px(6));
        popupWindow.showAsDropDown(view, xOff, yOff);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowBg(1f);
            }
        });
    }

    /**
     * Marks the current album as liked and adds one to its like count; it acts on whatever page
     * mPosition points at when the event arrives.
     */
    private void setLikeCuccess(){
        albums.get(mPosition).setHasLikes(true);
        int beforeLike = albums.get(mPosition).getContentAddition().getLikes();
        albums.get(mPosition).getContentAddition().setLikes(beforeLike+1);
        tvLikedNum.setText(albums.get(mPosition).getContentAddition().getLikes()+"");
    }

    /**
     * Removes the deleted image's index from both lists so a pager position keeps pointing at its
     * own album. When the last image goes the screen closes; otherwise a fresh adapter is set so
     * the pager rebuilds its pages from the shortened list.
     */
    private void setDeleteCuccess(){
        // If the deleted id is no longer in the list, index falls back to the current page.
        int index = mPosition;
        for (int i = 0; i < albums.size(); i++) {
            if (TextUtils.equals(albums.get(i).getFamilyImageId(), deletingImageId)) {
                index = i;
                break;
            }
        }
        // The same index is removed from both lists so they stay aligned.
        imageUrls.remove(index);
        albums.remove(index);
        // Removing an earlier item moves the current one back one slot. Example: viewing position
        // 3 when index 1 is removed leaves mPosition at 2.
        if (index < mPosition) {
            mPosition--;
        }
        // Once the last image has been removed there is nothing left to show, so the screen
        // closes.
        if(imageUrls.size() == 0){
            finish();
        }else{
            // A new adapter makes the pager rebuild its pages from the shortened list.
            adapter = new BigPicAdapter(BrowseBigPictureActivity.this);
            viewPager.setAdapter(adapter);
            adapter.refresh(imageUrls);
            // Caps mPosition at the last valid index. Example: with 5 images and position 4
            // deleted, 4 items remain and mPosition becomes 3.
            if(mPosition >= imageUrls.size()-1){
                mPosition = imageUrls.size() - 1;
            }
            viewPager.setCurrentItem(mPosition);
            currentImageId = albums.get(mPosition).getFamilyImageId();
            tvItemIndicator.setText(String.format("%s/%s", (mPosition + 1), imageUrls.size()));
            initViews();
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        // The reply is parsed as JSON; only a statusCode of exactly "0" counts as success, and
        // anything else returns without a toast or an event.
        String statusCode = JSONObject.parseObject(result).getString("statusCode");
        if(TextUtils.isEmpty(statusCode) || !statusCode.equals("0")){
            return;
        }
        EventMsg msg = new EventMsg();
        switch (requestCode){
            case REQUEST_DELETE_IAMGE:
                ToastUtils.getInstance().showToast(this.getString(R.string.delete_success));
                msg.setMsgCode(EventBusCode.DeleteFamilyPicture);
                break;
            case REQUEST_LIKE_IAMGE:
                ToastUtils.getInstance().showToast(this.getString(R.string.praised_success));
                // The icon changes at once here, while the flag and the count change when the
                // UpdateAlbum event is handled.
                ivLiked.setImageResource(R.mipmap.liked_yes_icon);
                msg.setMsgCode(EventBusCode.UpdateAlbum);
                break;

            default:
                break;
        }
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onFailure(int requestCode, String msg) {
    }

    /**
     * Takes one URI string and returns whether the image was both loaded and written to storage.
     */
    public class mySavePicAsync extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... path) {

            // A synchronous load is acceptable because doInBackground runs off the main thread; a
            // null bitmap ends the task with false.
            Bitmap bm = ImageLoader.getInstance().loadImageSync(path[0]);
            if (bm == null) {
                return false;
            }
            try {
                DownLoadUtil.getInstance().saveBitmap(BrowseBigPictureActivity.this, path[0], bm);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // A toast appears only on success; a failed load or write shows nothing.
            if (aBoolean) {
                Toast.makeText(getApplicationContext(), getString(R.string.photo_already_download_to) + "/qinban/download/" + getString(R.string.folder), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
