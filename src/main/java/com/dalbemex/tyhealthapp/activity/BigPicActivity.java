/*
 * Shows a full-screen, swipeable gallery of images with a save button and, in album mode, a popup
 * for liking, opening comments or deleting the current image. setListener reads the intent extras,
 * which hold either a plain list of URLs or a list of Album objects whose URLs are copied out in
 * the same order. Like and delete send HttpRequest calls tagged with request codes. onSuccess
 * checks for statusCode "0" and posts an EventMsg, which onEventMainThread applies to the local
 * lists. mPosition is shared by the page listener, the popup, the click handler and both success
 * handlers, and indexes imageUrls and albums alike.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：这是一个大图片展示类<br>
 */
public class BigPicActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView back;
    /**
     * URLs shown by the pager; in album mode they are built from albums in the same order, so one
     * index serves both lists.
     */
    private List<String> imageUrls;
    /**
     * Index of the page on screen, kept in step by onPageSelected and adjusted after a delete; it
     * selects the album read by the popup, like, comment and delete actions.
     */
    private int mPosition;
    private ViewPager viewPager;

    private BigPicAdapter adapter;
    private TextView tvItemIndicator;
    private ImageView ivSaveImage;
    private ImageView ivMore;

    private PopupWindow popupWindow;
    private boolean isShowMoreBtn;
    /**
     * Stays null unless isShowMoreBtn is true and the intent carries an albums extra.
     */
    private List<Album> albums;

    /**
     * Request codes passed to HttpRequest and handed back as the code argument of onSuccess, which
     * tells the two answers apart.
     */
    private static final int REQUEST_DELETE_IAMGE = 1;
    private static final int REQUEST_LIKE_IAMGE = 2;
    private String currentImageId;
    private String currentUserId;
    /**
     * Id captured when a delete request is sent, so setDeleteCuccess removes that entry even if
     * the user swipes to another page before the answer arrives.
     */
    private String deletingImageId;
    /**
     * Measured size of ivMore, used to centre the popup on the button and lift it above the
     * button.
     */
    private int ivMoreWidth;
    private int ivMoreHeight;

    @Override
    public int setLayout() {
        return R.layout.activity_big_pic;
    }

    @Override
    public void findView() {
        back = (ImageView) findViewById(R.id.big_pic_imgBack);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvItemIndicator = (TextView) findViewById(R.id.tvItemIndicator);
        ivSaveImage = (ImageView) findViewById(R.id.ivSaveImage);
        ivMore = (ImageView) findViewById(R.id.ivMore);
    }

    /**
     * Reacts to the messages onSuccess posts: UpdateAlbum after a like and DeleteFamilyPicture
     * after a delete. The local list and counters change only here, after the server answered.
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
        }
    }

    @Override
    public void setListener() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Compared with each album's creator id to decide whether delete is offered and whether
        // the detail screen may delete.
        currentUserId = CWGlobal.instance().getUser().USER_ID;
        isShowMoreBtn = getIntent().getBooleanExtra("isShowMoreBtn", false);
        // Starting page; it defaults to 0 when the extra is absent.
        mPosition = getIntent().getIntExtra("POSITION", 0);
        back.setOnClickListener(this);
        ivSaveImage.setOnClickListener(this);
        if (isShowMoreBtn) {
            //获得相关联的imageId
            albums = (List<Album>) getIntent().getSerializableExtra("albums");
            if (null != albums) {
                // Seeds the id for the starting page, because onPageSelected only fires after a
                // swipe.
                currentImageId = albums.get(mPosition).getFamilyImageId();
                // The list is created only when none exists yet, and the URLs are appended in
                // album order.
                if (null == imageUrls) {
                    imageUrls = new ArrayList<>();
                }
                for (int i = 0; i < albums.size(); i++) {
                    imageUrls.add(albums.get(i).getUrl());
                }
            }
            ivMore.setVisibility(View.VISIBLE);
            // Measuring with unspecified size gives the button's size before layout has run, which
            // showPopupWindow needs for its offsets.
            ivMore.measure(0, 0);
            ivMoreWidth = ivMore.getMeasuredWidth();
            ivMoreHeight = ivMore.getMeasuredHeight();
            ivMore.setOnClickListener(this);
        } else {
            ivMore.setVisibility(View.INVISIBLE);
            // Plain mode takes the URL list as passed; albums stays null, so no like or delete
            // state exists.
            imageUrls = (List<String>) getIntent().getSerializableExtra("IMAGEURLS");
        }

        adapter = new BigPicAdapter(this);
        viewPager.setAdapter(adapter);
        // The adapter is filled before setCurrentItem so the requested page exists to select.
        adapter.refresh(imageUrls);

        viewPager.setCurrentItem(mPosition);
        // The indicator is one-based: position 2 of 5 URLs shows "3/5".
        tvItemIndicator.setText(String.format("%s/%s", mPosition + 1, imageUrls.size()));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                tvItemIndicator.setText(String.format("%s/%s", position + 1, imageUrls.size()));
                // In plain mode albums is null, so only the index and indicator change.
                if (BigPicActivity.this.albums != null) {
                    currentImageId = albums.get(position).getFamilyImageId();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // onEventMainThread relies on this so the UpdateAlbum/DeleteFamilyPicture messages from
        // onSuccess reach this activity.
        setOpenEventBus(true);
    }


    /**
     * Loads the image synchronously through ImageLoader on the worker thread and saves it with
     * DownLoadUtil; the Boolean result tells onPostExecute whether to show the toast.
     */
    public class mySavePicAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(params[0]);
            try {
                DownLoadUtil.getInstance().saveBitmap(BigPicActivity.this, params[0], bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // A save that throws IOException yields false, so no toast is shown.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                Toast.makeText(getApplicationContext(), getString(R.string.photo_already_download_to) + "/qinban/download/" + getString(R.string.folder), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.big_pic_imgBack:
                finish();
                break;
            case R.id.ivSaveImage:
                // The index is read from the pager itself, not from mPosition.
                String url = imageUrls.get(viewPager.getCurrentItem());
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("http")) {
                        new mySavePicAsync().execute(url);
                    } else {
                        new mySavePicAsync().execute("file://" + url);
                    }
                }
                break;
            case R.id.ivMore:
                showPopupWindow(view);
                // Dims the screen while the popup is open; the popup's dismiss listener restores
                // full opacity.
                setWindowBg(0.6f);
                break;
            // llLike, llComment and llDelete live in the popup view, and showPopupWindow registers
            // this activity as their listener.
            case R.id.llLike:
                popupWindow.dismiss();
                // No request is sent for an image already liked, so a like cannot be counted
                // twice.
                if (albums.get(mPosition).isHasLikes()) {
                    Toast.makeText(this, getString(R.string.you_already_praised), Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(currentImageId)) {
                    HttpRequest.likeFamilyImage(REQUEST_LIKE_IAMGE, currentImageId, this, this);
                }
                break;
            case R.id.llComment:
                popupWindow.dismiss();
                Intent intent = new Intent(this, FamilyPictureDetailActivity.class);
                // isCanDelete is true only when the current user created this image.
                intent.putExtra("isCanDelete", albums.get(mPosition).getCreateUserId().equals(currentUserId));
                intent.putExtra("imageDetail", albums.get(mPosition));
                startActivity(intent);
                break;
            case R.id.llDelete:
                popupWindow.dismiss();
                // Only the creator may delete; for anyone else the popup just closes.
                if (albums.get(mPosition).getCreateUserId().equals(currentUserId) && !TextUtils.isEmpty(currentImageId)) {
                    deletingImageId = currentImageId;
                    HttpRequest.deleteFamilyImage(REQUEST_DELETE_IAMGE, currentImageId, this, this);
                }
                break;
        }
    }

    /**
     * Sets the activity window's alpha: 0.6 dims it while the popup shows, and 1 restores it.
     */
    private void setWindowBg(float v) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = v;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    private void showPopupWindow(View view) {
        // A fresh popup view is built on each tap, so the like icon and counts reflect the album
        // currently on screen.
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

        // A filled icon marks an image the user has already liked.
        if (albums.get(mPosition).isHasLikes()) {
            ivZan.setImageResource(R.mipmap.zan_s);
        } else {
            ivZan.setImageResource(R.mipmap.zan);
        }
        TextView tvZanNum = (TextView) popupView.findViewById(R.id.tvZanNum);
        int zanNum = albums.get(mPosition).getContentAddition().getLikes();
        // Counts of zero are hidden rather than shown as "0".
        if (zanNum > 0) {
            tvZanNum.setVisibility(View.VISIBLE);
            tvZanNum.setText(String.valueOf(zanNum));
        } else {
            tvZanNum.setVisibility(View.GONE);
        }
        TextView tvCommentNum = (TextView) popupView.findViewById(R.id.tvCommentNum);
        int commentNum = albums.get(mPosition).getContentAddition().getComments();
        if (commentNum > 0) {
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText(String.valueOf(commentNum));
        } else {
            tvCommentNum.setVisibility(View.GONE);
        }

        ImageView ivdelete = (ImageView) popupView.findViewById(R.id.ivdelete);
        // The icon only signals whether delete is allowed; the permission check itself happens
        // again in onClick.
        if (albums.get(mPosition).getCreateUserId().equals(currentUserId)) {
            ivdelete.setImageResource(R.mipmap.all_delete_icon);
        } else {
            ivdelete.setImageResource(R.mipmap.all_cannot_delete_icon);
        }

        // Focusable is true, so the popup takes touch and key input while it is open.
        popupWindow = new

                PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true

        );
        popupWindow .setOutsideTouchable(true);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        popupWindow .setBackgroundDrawable(new

        ColorDrawable(0x0)

        );
        // showAsDropDown places the popup below its anchor, so x centres the popup on ivMore and y
        // lifts it above the button, less 6 dp. For example, a popup 300 px wide over a 60 px
        // button gives x = -(150 - 30) = -120.
        popupWindow.showAsDropDown(view, -(popupWidth / 2 - ivMoreWidth / 2), -(ivMoreHeight + popupHeight - Resolution.getInstance().

        dp2px(6)

        ));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()

    {
        @Override
        public void onDismiss() {
            setWindowBg(1f);
        }
    }

    );
    }

    /**
     * Marks the current album as liked and raises its like count by one in memory, so the next
     * popup shows the filled icon and the new number.
     */
    private void setLikeCuccess() {
        albums.get(mPosition).

                setHasLikes(true);

        int beforeLike = albums.get(mPosition).getContentAddition().getLikes();
        albums.get(mPosition).

                getContentAddition().

                setLikes(beforeLike + 1);

    }

    /**
     * Removes the deleted entry from both imageUrls and albums, which must stay parallel and
     * share one index. With 5 images, deleting index 4 leaves 4 and clamps mPosition to 3.
     * Deleting index 2 keeps mPosition at 2, which now shows the old index 3.
     */
    private void setDeleteCuccess() {
        // Falls back to mPosition when no album matches deletingImageId.
        int index = mPosition;
        for (int i = 0; i < albums.size(); i++) {
            if (TextUtils.equals(albums.get(i).getFamilyImageId(), deletingImageId)) {
                index = i;
                break;
            }
        }
        imageUrls.remove(index);
        albums.remove(index);
        // Keeps the same image on screen when an entry before it was removed.
        if (index < mPosition) {
            mPosition--;
        }
        // Removing the last image leaves nothing to show, so the activity closes.
        if (imageUrls.size() == 0) {
            finish();
        } else {
            // A new adapter is set so the pager rebuilds its pages from the shortened list.
            adapter = new BigPicAdapter(this);
            viewPager.setAdapter(adapter);
            adapter.refresh(imageUrls);
            if (mPosition >= imageUrls.size() - 1)
              mPosition = imageUrls.size() - 1;
            viewPager.setCurrentItem(mPosition);
            // Re-reads the id because the entry at mPosition may now be a different image.
            currentImageId = albums.get(mPosition).getFamilyImageId();
            tvItemIndicator.setText(String.format("%s/%s", mPosition + 1, imageUrls.size()));
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // The response is parsed as JSON, and only statusCode "0" counts as success.
        JSONObject jsonObject = JSONObject.parseObject(result);
        String statusCode = jsonObject.getString("statusCode");
        if (!TextUtils.isEmpty(statusCode) && statusCode.equals("0")) {
            // The message goes to the default EventBus; onEventMainThread receives it and changes
            // the local state.
            EventMsg msg = new EventMsg();
            switch (code) {
                case REQUEST_DELETE_IAMGE:
                    Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    msg.setMsgCode(EventBusCode.DeleteFamilyPicture);
                    break;
                case REQUEST_LIKE_IAMGE:
                    Toast.makeText(this, getString(R.string.praised_success), Toast.LENGTH_SHORT).show();
                    msg.setMsgCode(EventBusCode.UpdateAlbum);
                    break;
            }
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Failures change nothing: the lists, counters and screen stay as they were.
     */
    @Override
    public void onFailure(int code, String msg) {

    }
}
