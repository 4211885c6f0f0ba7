/*
 * Shows a swipeable full-screen gallery of images. When album data is passed, it also shows the
 * uploader, the upload date, the like state and the like and comment counts of the page in view.
 * setListener reads the intent extras, builds the url list and wires up the pager. Each page
 * change updates mPosition and currentImageId, the shared state that every other handler reads.
 * Likes, deletes and comments go out through HttpRequest; onSuccess checks the reply and posts an
 * EventBus message, and onEventMainThread applies it to the album at mPosition and to the views.
 * Tapping the comment field opens a bottom popup with an input box, which closes when a layout
 * change shows the soft keyboard is gone.
 */
package com.dalbemex.tyhealthapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.model.New.ContentAdditionDetail;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.BigPicAdapterTwo;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.DownLoadUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ViewPagerFix;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing ResponseListener lets the like and delete requests, which pass this activity as
 * their listener, report back to onSuccess and onFailure here.
 */
public class BrowseBigPicturetwoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * View pager
     */
    private ViewPagerFix viewPager;
    /**
     * Image position
     */
    private int mPosition;
    /**
     * Indicate number of item
     */
    private TextView tvItemIndicator;
    /**
     * To download image
     */
    private ImageView ivSaveImage;
    /**
     * Like, comment, delete and uploaded time
     */
    private ImageView ivLiked;
    private TextView tvLikedNum;
    private TextView picture_time;
    private ImageView ivComment;
    private TextView tvCommentNum;
    private ImageView ivDelete;
    private TextView browse_Title_name;
    /**
     * Like image request code
     */
    private static final int REQUEST_LIKE_IAMGE = 2;
    /**
     * Delete image request code
     */
    private static final int REQUEST_DELETE_IAMGE = 1;
    /**
     * Current user id
     */
    private String currentUserId;
    /**
     * Current image id
     */
    private String currentImageId;
    /**
     * Whit album activity, this propert to indicate if show the like, comment, delete and uploaded time
     */
    private boolean isShowMoreBtn;
    /**
     * View pager adapter
     */
    private BigPicAdapterTwo adapter;
    /**
     * Media data from album
     */
    private List<Album> albums;
    /**
     * Image urls
     */
    private List<String> imageUrls;
    /**
     * Comment to submit for the current image
     */
    private ContentAdditionDetail comment;
    /**
     * A TextView that only opens the comment popup when tapped; the comment itself is typed into
     * pwdView inside the popup.
     */
    private TextView picture_EditText;

    /**
     * Used as the anchor view when the comment popup is shown at the bottom of the window.
     */
    private FrameLayout my_bigpicturemian;

    private static final String TAG = "lw";
    private View view;
    /**
     * Null whenever no comment popup is built: showWindow creates it on demand, and its dismiss
     * listener and initViews set it back to null.
     */
    private PopupWindow popupWindow;
    /**
     * The comment input inside the popup; it is looked up again each time the popup is rebuilt.
     */
    EditText pwdView;
    private InputMethodManager imm;
    private RelativeLayout picturetwo_LinearLayout;
    private ImageView browse_imgBack;
    private RelativeLayout pinlun_andzan_RelativeLayout;
    private RelativeLayout Title_bigpicture;
    private int screenHeight = 0;//屏幕高度
    private int myscreenHeight = 0;
    /**
     * Kept in a field so onResume can remove the listener added on the previous resume; without
     * that, every resume would stack one more listener on the decor view.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener;

    private int ivMoreHeight,ivMoreWidth;
    LinearLayout big_picturetwi_rootview;

    @Override
    public int setLayout() {
        return R.layout.activity_browse_big_picturetwo;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void findView() {
        Title_bigpicture=(RelativeLayout)findViewById(R.id.Title_bigpicture);
        my_bigpicturemian=(FrameLayout)findViewById(R.id.my_bigpicturemian);
        picturetwo_LinearLayout=(RelativeLayout)findViewById(R.id.picturetwo_LinearLayout);
        pinlun_andzan_RelativeLayout=(RelativeLayout)findViewById(R.id.pinlun_andzan_RelativeLayout);
        picture_EditText=(TextView)findViewById(R.id.picture_EditText);
        browse_imgBack = (ImageView) findViewById(R.id.browse_imgBacktwo);
        viewPager = (ViewPagerFix) findViewById(R.id.viewPagertwo);
        tvItemIndicator = (TextView) findViewById(R.id.tvItemIndicatortwo);
        ivSaveImage = (ImageView) findViewById(R.id.ivSaveImagetwo);
        ivLiked = (ImageView) findViewById(R.id.ivLikedtwo);
        ivComment = (ImageView) findViewById(R.id.ivCommenttwo);
        tvLikedNum = (TextView) findViewById(R.id.tvLikedNumtwo);
        picture_time=(TextView) findViewById(R.id.picture_time);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNumtwo);
        browse_Title_name=(TextView) findViewById(R.id.browse_Title_name);

        // Sizes the pager to the window's visible frame: a frame with top 72 and bottom 1920 gives
        // a height of 1848. The LayoutParams object is changed in place, so the new height applies
        // from the pager's next layout pass.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewPager.getLayoutParams();
        params.height=rect.bottom-rect.top;
    }

    /**
     * Receives the messages that onSuccess posts, so each server reply changes the model and the
     * views in one place; a message with any other code falls through the switch and changes
     * nothing.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg){
        // These codes come from onSuccess in this class: CommentFamilyPicture after a comment,
        // DeleteFamilyPicture after a delete, UpdateAlbum after a like. Each applies to the album
        // at mPosition, the page showing when the event arrives.
        switch (msg.getMsgCode()){
            case EventBusCode.CommentFamilyPicture:
                // Worked example: a count of 2 becomes 3 and the label shows "3". The album object
                // in the list is changed, so coming back to this page later still shows 3.
                int beforeCmments = albums.get(mPosition).getContentAddition().getComments();
                albums.get(mPosition).getContentAddition().setComments(beforeCmments+1);
                tvCommentNum.setText(albums.get(mPosition).getContentAddition().getComments()+"");
                break;
            case EventBusCode.DeleteFamilyPicture:
                setDeleteCuccess();
                break;
            case EventBusCode.UpdateAlbum:
                setLikeCuccess();
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        // One ContentAdditionDetail is reused for every comment sent from this screen; each submit
        // overwrites its content, type and target id.
        comment = new ContentAdditionDetail();
        currentUserId = CWGlobal.instance().getUser().USER_ID;
        // isShowMoreBtn picks the data source: true reads the "albums" list, false reads the plain
        // "IMAGEURLS" list, which has no album data, ids or counts.
        isShowMoreBtn = getIntent().getBooleanExtra("isShowMoreBtn", false);
        // The page opened first, 0 if the extra is missing; it is used as an index into albums
        // without a range check, so callers must pass a valid index.
        mPosition = getIntent().getIntExtra("POSITION", 0);
        browse_imgBack.setOnClickListener(this);
        ivSaveImage.setOnClickListener(this);
        // With albums, build the url list from them; otherwise use the passed image urls
        if (isShowMoreBtn) {
            // get media to show
            albums = (List<Album>) getIntent().getSerializableExtra("albums");
            // imageUrls is filled in album order, so index i in both lists is the same picture;
            // setDeleteCuccess relies on this when it removes one entry from each.
            if(albums != null) {
                // currentImageId starts as the id of the opened picture and stays null in url-only
                // mode, so the like path sends no request there.
                currentImageId = albums.get(mPosition).getFamilyImageId();
                if (imageUrls==null) {
                    imageUrls = new ArrayList<>();
                }
                for (int i=0;i<albums.size();i++) {
                    imageUrls.add(albums.get(i).getUrl());
                }
            }
        } else {
            imageUrls = (List<String>) getIntent().getSerializableExtra("IMAGEURLS");
        }
        //加载下一张下一张
        adapter = new BigPicAdapterTwo(this);
        viewPager.setAdapter(adapter);
        adapter.refresh(imageUrls);
        viewPager.setCurrentItem(mPosition);
        //点击图片时切换标题栏和底栏的显示
        adapter.setItemOnClickListener(new BigPicAdapterTwo.MyItemOnClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A tap on any page runs the animators on the title bar and the bottom panel; the
                // tapped position is not used.
                MyUtils.startAnimator(Title_bigpicture);
                MyUtils.startAnimatorDown(picturetwo_LinearLayout);
            }
        });
        // show item count, e.g., 1/9
        tvItemIndicator.setText(String.format("%s/%s", mPosition + 1, imageUrls.size()));
        // show uploaded date and uploader name
        if (albums != null) {
            // The page listener is attached only after setCurrentItem, so the opening page's date
            // and uploader are filled here rather than by onPageSelected.
            picture_time.setText(DateUtil.ToYMD(albums.get(mPosition).getCreateDateTime())+"上传");//当前图片上传的时间点
            browse_Title_name.setText(albums.get(mPosition).getCreateUserName());//当前图片上传人的名字
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // mPosition is the shared index that the like, delete and event handlers read, so
                // it must follow every page change.
                mPosition = position;
                // show different content while changing page
                tvItemIndicator.setText(String.format("%s/%s", position + 1, imageUrls.size()));
                // Plain image urls have no album data to show.
                if (albums == null) {
                    return;
                }
                picture_time.setText(DateUtil.ToYMD(albums.get(mPosition).getCreateDateTime())+"上传");
                browse_Title_name.setText(albums.get(mPosition).getCreateUserName());
                currentImageId = albums.get(position).getFamilyImageId();
                // The icon and counts come from the album object, which setLikeCuccess and the
                // comment event change in place, so a page visited again shows the updated values.
                if (albums.get(mPosition).isHasLikes()) {
                    ivLiked.setImageResource(R.mipmap.family_album_fabulous_blue_icon);
                } else {
                    ivLiked.setImageResource(R.mipmap.family_album_fabulous_icon);
                }
                tvLikedNum.setText(albums.get(mPosition).getContentAddition().getLikes()+"");
                tvCommentNum.setText(albums.get(mPosition).getContentAddition().getComments()+"");
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        picture_EditText.setOnClickListener(this);
        ivLiked.setOnClickListener(this);
        ivComment.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dismiss the comment popup once the soft keyboard is hidden
        screenHeight = getWindow().getDecorView().getHeight();//获取屏幕高度
        // Drops the listener from the previous resume before adding a fresh one.
        if (mLayoutChangeListener != null) {
            getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int
                    bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
                //可见区域底部不再高于视图底部时，认为软键盘已收起
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // Worked example: decor bottom 1920 with visible bottom 1920 gives 0, so the
                // keyboard is taken as hidden and the popup closes; with visible bottom 1100 the
                // result is 820 and the popup stays. Changes where either bottom is 0 are skipped.
                int keyHeight = bottom - rect.bottom;
                if(bottom!=0&& oldBottom!=0&&keyHeight<=0){
                    if(popupWindow!=null)
                        popupWindow.dismiss();
                }
            }
        };
        getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    private void showWindow(View parent) {
        // The popup and its listeners are built only when none exists. Because onDismiss nulls the
        // field, each opening after a dismiss inflates a new layout.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.activity_bigpicture_item, null);
            // The last argument makes the popup focusable, so its EditText can take keyboard
            // input.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwdView = (EditText) view.findViewById(R.id.picture_EditTexttwo);
            Button big_pic_btnSubmit=(Button)view.findViewById(R.id.big_pic_btnSubmit) ;
            big_pic_btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始访问网络--评论成功
                    if (TextUtils.isEmpty("" + pwdView.getText())) {
                        // Empty input only shows a toast; the popup stays open.
                        ToastUtils.getInstance().showToast("请输入内容！");
                    } else {
                        comment.setContent(pwdView.getText().toString());
                        comment.setBizType(0);
                        comment.setOtherId(currentImageId);
                        // Request code 998 marks a comment in onSuccess, which then skips the
                        // statusCode check used for likes and deletes.
                        HttpRequest.CreatePictureComment(JSON.toJSONString(comment), 998, BrowseBigPicturetwoActivity.this, this);
                        // The input is cleared and the keyboard hidden before dismiss; the dismiss
                        // listener then clears popupWindow.
                        pwdView.setText("");
                        MyUtils.getInstance();
                        MyUtils.hintKbTwo(BrowseBigPicturetwoActivity.this);
                        popupWindow.dismiss();
                    }
                }
            });
            pwdView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Return values: Enter released with empty text returns true (consumed); Enter
                    // released with text sends the same request as the submit button and returns
                    // false; every other key, and Enter pressed down, returns false.
                    boolean consumed = true;
                    // 如果是enter键，并且是在放开的状态
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        Log.e(TAG, "点击了回车 : " + event.getAction());
                        if (TextUtils.isEmpty(pwdView.getText().toString())) {
                            ToastUtils.getInstance().newNormalToast(BrowseBigPicturetwoActivity.this, "请输入搜索内容");
                        } else {
                            //开始访问网络--评论成功
                            comment.setContent(pwdView.getText().toString());
                            comment.setBizType(0);
                            comment.setOtherId(currentImageId);
                            HttpRequest.CreatePictureComment(JSON.toJSONString(comment), 998, BrowseBigPicturetwoActivity.this, this);
                            pwdView.setText("");
                            MyUtils.getInstance();
                            MyUtils.hintKbTwo(BrowseBigPicturetwoActivity.this);
                            popupWindow.dismiss();
                            consumed = false;
                        }
                    } else {
                        consumed = false;
                    }
                    return consumed;
                }
            });
        }
        // These settings are applied on every showing, to a reused popup as well as a new one.
        popupWindow.setOutsideTouchable(true);//允许点击外部消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);//显示在底部

        imm = (InputMethodManager) pwdView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility, so it shows the keyboard when it is
        // hidden as the popup opens.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pwdView.setCursorVisible(true);
        pwdView.requestFocus();
        // Set on every showing; on dismiss it nulls the field so the next tap rebuilds the popup,
        // and it hides the keyboard for CWApplication.getLastActivity().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                MyUtils.hintKbTwo(CWApplication.getLastActivity());
            }
        });
    }




    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        initViews();
    }

    /**
     * Init like state, like and comment counts and the uploader name
     */
    private void initViews() {
        // Needs albums and mPosition from setListener's intent reading; while albums is null it
        // does nothing.
        if (albums == null) {
            return;
        }
        if (albums.get(mPosition).isHasLikes()) {
            ivLiked.setImageResource(R.mipmap.family_album_fabulous_blue_icon);
        } else {
            ivLiked.setImageResource(R.mipmap.family_album_fabulous_icon);
        }
        tvLikedNum.setText(albums.get(mPosition).getContentAddition().getLikes()+"");
        tvCommentNum.setText(albums.get(mPosition).getContentAddition().getComments()+"");
        browse_Title_name.setText(albums.get(mPosition).getCreateUserName());
        // Discards any popup reference, so the first tap on the comment field builds a new one.
        popupWindow=null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLiked:
                if (albums.get(mPosition).isHasLikes()){
                    Toast.makeText(BrowseBigPicturetwoActivity.this, getString(R.string.you_already_praised), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(currentImageId)) {
                    HttpRequest.likeFamilyImage(REQUEST_LIKE_IAMGE, currentImageId, this, this);
                }
                break;
            case R.id.picture_EditText:
                showWindow(my_bigpicturemian);
                break;
            case R.id.ivSaveImagetwo: // Save the current image to the phone

                // Reads the pager's current item directly rather than mPosition.
                String url = imageUrls.get(viewPager.getCurrentItem());
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("http")) {
                        // A new task is created per tap, because an AsyncTask instance can be
                        // executed only once.
                        new mySavePicAsync().execute(url);
                    } else {
                        new mySavePicAsync().execute("file://" + url);
                    }
                }
                break;
            case R.id.browse_imgBacktwo://返回到前一页
                finish();
                break;
            case R.id.ivLikedtwo:
                // Closes an open comment popup before handling the like.
                if(popupWindow!=null) {
                    popupWindow.dismiss();
                }
                // The albums null check lets url-only mode pass, but there currentImageId is null,
                // so the empty check below sends nothing.
                if (albums != null && albums.get(mPosition).isHasLikes()){
                    Toast.makeText(BrowseBigPicturetwoActivity.this, getString(R.string.you_already_praised), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(currentImageId)) {
                    HttpRequest.likeFamilyImage(REQUEST_LIKE_IAMGE, currentImageId, this, this);
                }
                break;

            case R.id.ivCommenttwo: // open the picture detail to see and write comments
                // Opens the detail screen for the picture in view, passing its id as
                // "familyImageId".
                Intent commentIntent=new Intent(this,PictureDetailActivity.class);
                commentIntent.putExtra("familyImageId",currentImageId);
                startActivity(commentIntent);
                break;
            case R.id.llComment:
                Intent intent=new Intent(this,PictureDetailActivity.class);
                intent.putExtra("familyImageId",currentImageId);
                startActivity(intent);
                break;
            case R.id.llDelete:
                // A delete is sent only for the user's own picture: the creator id must equal the
                // logged-in user id.
                if (albums.get(mPosition).getCreateUserId().equals(currentUserId)
                        && !TextUtils.isEmpty(currentImageId)) {
                    HttpRequest.deleteFamilyImage(REQUEST_DELETE_IAMGE, currentImageId, this, this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Save image to sd card
     */
    public class mySavePicAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // loadImageSync blocks until the bitmap is ready, which is why it runs in
            // doInBackground.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(params[0]);
            try {
                DownLoadUtil.getInstance().saveBitmap(BrowseBigPicturetwoActivity.this, params[0], bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from saving returns false, and onPostExecute then shows nothing.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // On success the toast names the download folder, built from string resources
                // around "/qinban/download/".
                Toast.makeText(BrowseBigPicturetwoActivity.this.getApplicationContext(), BrowseBigPicturetwoActivity.this.getString(R.string.photo_already_download_to) + "/qinban/download/" + BrowseBigPicturetwoActivity.this.getString(R.string.folder), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setLikeCuccess(){
        // Marks the album as liked and adds one like, e.g. 3 becomes 4; onSuccess already switched
        // the icon to blue.
        albums.get(mPosition).setHasLikes(true);
        int beforeLike = albums.get(mPosition).getContentAddition().getLikes();
        albums.get(mPosition).getContentAddition().setLikes(beforeLike+1);
        tvLikedNum.setText(albums.get(mPosition).getContentAddition().getLikes()+"");
    }

    private void setDeleteCuccess(){
        // Removes the same index from both lists so they stay parallel.
        imageUrls.remove(mPosition);
        albums.remove(mPosition);
        // Closes the screen when the last picture has been deleted.
        if (imageUrls.size()==0) {
            finish();
            return;
        }
        // The pager gets a new adapter holding the shorter list, and the page is chosen again.
        adapter = new BigPicAdapterTwo(this);
        viewPager.setAdapter(adapter);
        adapter.refresh(imageUrls);
        // Clamp example: deleting index 4 of 5 leaves 4 items and moves mPosition to 3; deleting
        // index 2 of 5 keeps 2, which now shows the picture that was at 3.
        if (mPosition>=imageUrls.size()-1) {
            mPosition = imageUrls.size()-1;
        }
        viewPager.setCurrentItem(mPosition);
        // Refreshes the id, counter and labels for the picture now in view.
        currentImageId = albums.get(mPosition).getFamilyImageId();
        tvItemIndicator.setText(String.format("%s/%s", mPosition + 1, imageUrls.size()));
        picture_time.setText(DateUtil.ToYMD(albums.get(mPosition).getCreateDateTime())+"上传");
        browse_Title_name.setText(albums.get(mPosition).getCreateUserName());
    }

    @Override
    public void onSuccess(int whichRequest, String result) {
        // Comment replies skip the statusCode check: a toast, then CommentFamilyPicture, which
        // adds one to the count in onEventMainThread.
        if(998==whichRequest){
            ToastUtils.getInstance().showToast("评论成功");
            // notify to update the total comment number
            EventBus.getDefault().post(new EventMsg(EventBusCode.CommentFamilyPicture));
        } else {
            // Only a reply whose statusCode is the string "0" goes on; a missing or different code
            // returns silently with no toast or event.
            String statusCode = JSONObject.parseObject(result).getString("statusCode");
            if (TextUtils.isEmpty(statusCode) || !statusCode.equals("0")) {
                return;
            }
            EventMsg msg = new EventMsg();
            switch (whichRequest) {
                case REQUEST_LIKE_IAMGE:
                    ToastUtils.getInstance().showToast(getString(R.string.praised_success));
                    // The icon turns blue at once. The count and hasLikes change when event
                    // UpdateAlbum arrives.
                    ivLiked.setImageResource(R.mipmap.family_album_fabulous_blue_icon);
                    // UpdateAlbum makes onEventMainThread call setLikeCuccess.
                    msg.setMsgCode(EventBusCode.UpdateAlbum);
                    break;
                case REQUEST_DELETE_IAMGE:
                    ToastUtils.getInstance().showToast(getString(R.string.delete_success));
                    // DeleteFamilyPicture makes onEventMainThread call setDeleteCuccess.
                    msg.setMsgCode(EventBusCode.DeleteFamilyPicture);
                    break;
            }
            EventBus.getDefault().post(msg);
        }
    }


    /**
     * Failures are ignored: no message is shown and no state changes.
     */
    @Override
    public void onFailure(int whichRequest, String msg) {

    }
}
