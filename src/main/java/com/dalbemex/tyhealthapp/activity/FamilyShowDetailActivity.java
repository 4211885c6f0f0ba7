/*
 * Shows one family-show post with its author, time, location, text, media and comments, and lets
 * the user comment, reply, like, share, report or delete it. The post arrives either as a
 * serialized "data" extra or is fetched by a "familyShowId" extra; in both cases displayFamilyshow
 * fills the views and asks for the first page of comments. Every network reply comes back through
 * onSuccess or onFailure and is dispatched on its request code. The fields viewIndex, isRefresh
 * and comment carry paging and reply state from one click or reply to the next. Like and comment
 * counts are pushed to other screens as EventBus messages that carry the list position the screen
 * was opened from.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyAudio;
import com.dalbemex.base.model.New.FamilyShowComment;
import com.dalbemex.base.model.New.FamilyShowCommentVO;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.New.FamilyVideo;
import com.dalbemex.base.model.PlayState;
import com.dalbemex.base.response.FamilyShowCommentResponse;
import com.dalbemex.base.response.FamilyShowDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.adapter.FamilyImgAdp;
import com.dalbemex.tyhealthapp.adapter.FamilyShowCommentAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ImageLoaderOptions;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.ShareWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own click listener, network ResponseListener and pull listener, so each callback
 * branches on a view id or a request code.
 */
public class FamilyShowDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener, PullToRefreshLayout.OnPullListener {
    LinearLayout lyTitleBar;
    PullToRefreshLayout refresh_view;
    ScrollView scrollView;
    ImageView headImg;
    TextView tvName;
    TextView tvTime;
    TextView tvContent;
    GridView sgvImg;
    FamilyImgAdp adp;
    LinearLayout lyComment;
    ImageView ivComment;
    TextView tvCommentNum;
    LinearLayout lyZan;
    ImageView ivZan;
    TextView tvZanNum;
    ListView slvComment;
    FamilyShowCommentAdp commentAdp;
    EditText etComment;
    Button btnSubmit;
    /**
     * Null until the detail request succeeds when the screen is opened by id, which is why onClick
     * and onLoadMore test it first.
     */
    FamilyShowVO familyShowVO;
    /**
     * Single reusable draft for the submit button. A comment-row tap sets its parentId to make a
     * reply, and updateComment clears that after each submit.
     */
    FamilyShowComment comment;
    /**
     * One-based comment page number. It is reset to 1 on refresh, raised by one on load-more, and
     * lowered again when a load-more fails.
     */
    int viewIndex;
    /**
     * Comments requested per page.
     */
    int viewSize = 100;
    /**
     * True while the pending comment query is a first-page reload and false for load-more.
     * loadComplete finishes the load-more spinner only when it is false.
     */
    boolean isRefresh;
    /**
     * Taken from the intent, or copied from the post in underCreate, and passed on to the music
     * player and the report screen.
     */
    String familyShowId;

    FrameLayout layoutShowVideo;
    ImageView ivVideoImage;
    ImageView ivShare;

    RelativeLayout layoutShowAudio;
    ImageView ivPlayingStatus;
    ImageView ivAudioImage;
    TextView tvAudioName;
    TextView tvSinger;
    ShareWindow window;
    /**
     * List position in the opening screen, sent back unchanged in the UpdateComments and
     * UpdateLikes events.
     */
    int position;
    TextView item_myloction;
    RelativeLayout rtluo_Rt;
    TextView titleRight;

    FrameLayout layoutComments;
    LinearLayout layoutInput;
    RelativeLayout layoutBottom;

    @Override
    public int setLayout() {
        setTheme(com.dalbemex.tyhealthapp.R.style.AppThemeBaby);
        return com.dalbemex.tyhealthapp.R.layout.activity_family_show_detail;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(com.dalbemex.tyhealthapp.R.id.lyTitleBar);
        headImg = (ImageView) findViewById(com.dalbemex.tyhealthapp.R.id.headImg);
        tvName = (TextView) findViewById(com.dalbemex.tyhealthapp.R.id.tvName);
        tvTime = (TextView) findViewById(com.dalbemex.tyhealthapp.R.id.tvTime);
        tvContent = (TextView) findViewById(com.dalbemex.tyhealthapp.R.id.tvContent);
        sgvImg = (GridView) findViewById(com.dalbemex.tyhealthapp.R.id.sgvImg);
        lyComment = (LinearLayout) findViewById(com.dalbemex.tyhealthapp.R.id.lyComment);
        ivComment = (ImageView) findViewById(com.dalbemex.tyhealthapp.R.id.ivComment);
        tvCommentNum = (TextView) findViewById(com.dalbemex.tyhealthapp.R.id.tvCommentNum);
        lyZan = (LinearLayout) findViewById(com.dalbemex.tyhealthapp.R.id.lyZan);
        ivZan = (ImageView) findViewById(com.dalbemex.tyhealthapp.R.id.ivZan);
        tvZanNum = (TextView) findViewById(com.dalbemex.tyhealthapp.R.id.tvZanNum);
        tvNoComment = (TextView) findViewById(com.dalbemex.tyhealthapp.R.id.tvNoComment);
        slvComment = (ListView) findViewById(com.dalbemex.tyhealthapp.R.id.slvComment);
        etComment = (EditText) findViewById(com.dalbemex.tyhealthapp.R.id.etComment);
        btnSubmit = (Button) findViewById(com.dalbemex.tyhealthapp.R.id.btnSubmit);
        layoutShowVideo = findViewById(com.dalbemex.tyhealthapp.R.id.layoutShowVideo);
        ivVideoImage = findViewById(com.dalbemex.tyhealthapp.R.id.ivVideoImage);

        ivShare = findViewById(com.dalbemex.tyhealthapp.R.id.ivShare);

        layoutShowAudio = findViewById(R.id.layoutShowAudio);
        ivPlayingStatus = findViewById(R.id.ivPlayingStatus);
        ivAudioImage = findViewById(R.id.ivAudioImage);
        tvAudioName = findViewById(R.id.tvAudioName);
        tvSinger = findViewById(R.id.tvSinger);
        refresh_view = findViewById(R.id.refresh_view);

        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));

        layoutBottom = findViewById(R.id.layoutBottom);

        rtluo_Rt = findViewById(R.id.rtluo_Rt);
        item_myloction = findViewById(R.id.item_myloction);

        layoutComments = findViewById(R.id.layoutComments);
        layoutInput = findViewById(R.id.layoutInput);
        lyComment = findViewById(R.id.lyComment);

        titleRight = findViewById(R.id.titleRight);
        // Starts as the report label; displayFamilyshow may switch it to delete or hide it.
        titleRight.setText(getString(R.string.report));

    }

    @Override
    public void setListener() {
        lyComment.setOnClickListener(this);
        etComment.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        headImg.setOnClickListener(this);
        refresh_view.setOnPullListener(this);
        ivShare.setOnClickListener(this);
        // The pull layout's content must be a ScrollView or this cast throws. underCreate scrolls
        // this view, so setListener must run before underCreate.
        scrollView = ((ScrollView) refresh_view.getPullableView());

        // Created once and reused for every submit; only its content, post id and parentId change.
        comment = new FamilyShowComment();

        adp = new FamilyImgAdp(this);
        sgvImg.setAdapter(adp);
        btnSubmit.setOnClickListener(this);
        commentAdp = new FamilyShowCommentAdp(this);

        ivAudioImage.setOnClickListener(this);
        slvComment.setAdapter(commentAdp);
        slvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //回复评论
                etComment.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etComment, 0);
                //区分回复自己与其他人
                if (commentAdp.getItem(position).getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().USER_ID)) {
                    comment.setParentId(null);
                    etComment.setHint("请输入评论");
                }else {
                    comment.setParentId(commentAdp.getItem(position).getFamilyShowComment().getId());
                    // R.string.reply is a format string whose single argument is the other
                    // person's remark name.
                    etComment.setHint(String.format(getString(R.string.reply), commentAdp.getItem(position).getPersonVO().getRemarkName()));
                }
            }
        });
        lyZan.setOnClickListener(this);
        lyComment.setOnClickListener(this);

    }

    /**
     * Code MusicPlayUpdate only re-checks the first audio against the global PlayState. It shows
     * the playing icon when that track is playing and the pause icon otherwise.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.MusicPlayUpdate:
                if (familyShowVO.getFamilyMusics().size() > 0) {
                    if (PlayState.getInstance().isPlaying() && PlayState.getInstance().getMusicId().equals(familyShowVO.getFamilyMusics().get(0).getBizId())) {
                        ivPlayingStatus.setImageResource(R.mipmap.family_show_paly_icon);
                    } else {
                        ivPlayingStatus.setImageResource(R.mipmap.family_show_pause_icon);
                    }

                }
                break;
        }
    }


    @Override
    public void underCreate() {
        setTheme(com.dalbemex.tyhealthapp.R.style.AppThemeBaby);
        setOpenEventBus(true);
        // Begin in refresh mode on page 1. Pull-down is disabled, so the user can only load more;
        // onRefresh still runs directly after a comment is posted.
        isRefresh = true;
        viewIndex = 1;
        refresh_view.setPullDownEnable(false);
        setAppTitle(getString(R.string.particulars));

        Intent intent = getIntent();
        // This local shadows the draft field. When true, the screen opens scrolled to the bottom,
        // where the comments are.
        boolean comment = intent.getBooleanExtra("comment", false);
        position = intent.getIntExtra("position", 0);
        //滑动到底部
        if (comment) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        // Two entry modes: a post passed in whole is shown at once, while a missing post is
        // fetched by familyShowId behind a wait dialog.
        familyShowVO = (FamilyShowVO) intent.getSerializableExtra("data");
        if (familyShowVO == null) {
            familyShowId = intent.getStringExtra("familyShowId");
            // The dialog is closed in onSuccess under req_code_event_detail or in onFailure.
            showWaitDialog();
            if (!TextUtils.isEmpty(familyShowId)) {
                HttpRequest.getFamilyShowDetail(familyShowId, com.dalbemex.tyhealthapp.R.id.req_code_event_detail, this, this);
            } else {
                LogUtils.d("FamilyShowDetailActivity", "familyShowId 为空了");
            }

        } else {
            displayFamilyshow(familyShowVO);
            Log.e("sadsasdas", "" + familyShowVO.toString());
        }
        // Opened with "data" and no id, the id comes from the post itself, so the report screen
        // and the player still receive one.
        if ((TextUtils.isEmpty(familyShowId) && familyShowVO != null) && familyShowVO.getFamilyShow() != null) {
            familyShowId = familyShowVO.getFamilyShow().getId();
        }

    }


    /**
     * Fills every view from the post and requests comment page viewIndex (1 on first display). It
     * is called from underCreate for a passed-in post, or from onSuccess once the detail request
     * returns.
     */
    private void displayFamilyshow(final FamilyShowVO familyShowVO) {
        HttpRequest.familyShowComments(familyShowVO.getFamilyShow().getId(), viewIndex, viewSize, com.dalbemex.tyhealthapp.R.id.req_code_query_comment, this, this);
        BitmapUtil.displayImage(familyShowVO.getPersonVO().getProfileImgUrl(), headImg, 1);
        tvName.setText(familyShowVO.getPersonVO().getRemarkName());
        // Shown as a time relative to now.
        tvTime.setText(DateUtil.translateDate(familyShowVO.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));

        // The location row is only ever made visible here, never hidden, so a post without an
        // address keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(familyShowVO.getSysAddressInfo().getAddressname())) {
            rtluo_Rt.setVisibility(View.VISIBLE);
            item_myloction.setText(familyShowVO.getSysAddressInfo().getAddressname());
        }


        //文字内容为空则隐藏
        if (TextUtils.isEmpty(familyShowVO.getFamilyShow().getTitle())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(familyShowVO.getFamilyShow().getTitle());

            //如果是网址，点击跳转
            if (MyUtils.isURL(familyShowVO.getFamilyShow().getTitle())) {
                tvContent.setText("☞ 这是一个网页链接");
                tvContent.setTextColor(getResources().getColor(R.color.c009dd9));
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FamilyShowDetailActivity.this, WebActivity.class);
                        intent.putExtra("title", getString(R.string.app_name));
                        intent.putExtra("url", familyShowVO.getFamilyShow().getTitle());
                        startActivity(intent);
                    }
                });
            }

        }


        /**
         * 有视频显示视频，有音频显示音频，否则显示图片
         */
            if (familyShowVO.getFamilyVideos().size() > 0) {
                final FamilyVideo video = familyShowVO.getFamilyVideos().get(0);
                sgvImg.setVisibility(View.GONE);
                layoutShowAudio.setVisibility(View.GONE);
                layoutShowVideo.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(video.getUrlVideoImage(), ivVideoImage, ImageLoaderOptions.options);

                layoutShowVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A video without a URL shows an error toast instead of opening the
                        // player.
                        if (!TextUtils.isEmpty(video.getUrl())) {
                            Intent intent = new Intent(FamilyShowDetailActivity.this, PlayNetVideoActivity.class);
                            intent.putExtra("url", video.getUrl());
                            startActivity(intent);

                        }else {
                            ToastUtils.getInstance().showToast(getString(R.string.request_video_error_please_try));
                        }

                    }
                });
            } else if (familyShowVO.getFamilyMusics().size() > 0) {
                final FamilyAudio audio = familyShowVO.getFamilyMusics().get(0);
                sgvImg.setVisibility(View.GONE);
                layoutShowVideo.setVisibility(View.GONE);
                layoutShowAudio.setVisibility(View.VISIBLE);

                /**
                 * 根据播放状态切换状态图标
                 */
                if (PlayState.getInstance().isPlaying() && PlayState.getInstance().getMusicId().equals(audio.getBizId())) {
                    ivPlayingStatus.setImageResource(R.mipmap.family_show_paly_icon);
                } else {
                    ivPlayingStatus.setImageResource(R.mipmap.family_show_pause_icon);
                }

                if (!TextUtils.isEmpty(audio.getTitle())) {
                    // The title holds name and singer separated by a pipe, which is escaped
                    // because the separator is a regular expression; parts 1 and 2 are taken.
                    String audioName = MyUtils.getInstance().getSplitText(audio.getTitle(), "\\|", 1); //得到音频的name
                    String singer = MyUtils.getInstance().getSplitText(audio.getTitle(), "\\|", 2); //得到歌手

                    tvAudioName.setText(audioName);
                    tvSinger.setText(singer);

                }
                // Replaces the listener set in setListener. The "isAged" preference chooses which
                // player service plays the track, and that player is also given familyShowId.
                ivAudioImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SharedPreUtil.getInstance().getBoolData("isAged")){
                            OlderHallActivity.playMusicSevice.play(audio);
                            OlderHallActivity.playMusicSevice.setFamilyShowId(familyShowId);
                        }else {
                            MainActivity.ps.play(audio);
                            MainActivity.ps.setFamilyShowId(familyShowId);
                        }

                    }
                });



            } else {

                layoutShowVideo.setVisibility(View.GONE);
                layoutShowAudio.setVisibility(View.GONE);
                sgvImg.setVisibility(View.VISIBLE);
            }


        // Grid columns: 1 to 3 images use that many columns, 4 images use 2 (a two-by-two block),
        // and 0 or 5+ use 3. For example, 5 images give 3 columns across two rows.
        if (familyShowVO.getFamilyImages().size() <= 3 && familyShowVO.getFamilyImages().size() > 0) {
            sgvImg.setNumColumns(familyShowVO.getFamilyImages().size());
        } else if (familyShowVO.getFamilyImages().size() == 4) {
            sgvImg.setNumColumns(2);
        } else {
            sgvImg.setNumColumns(3);
        }
        // The image adapter is refreshed even when the grid was hidden for video or audio.
        adp.refresh(familyShowVO.getFamilyImages());

        // A filled like icon shows that the current user has already liked the post.
        if (familyShowVO.isHasLikes())
            ivZan.setImageResource(R.mipmap.zan_s);
        else
            ivZan.setImageResource(R.mipmap.zan);
        tvZanNum.setText(String.valueOf(familyShowVO.getFamilyShow().getLikes()));
        tvCommentNum.setText(String.valueOf(familyShowVO.getFamilyShow().getComments()));
        // Label check by the author's party id; the type check below can override it or hide the
        // button.
        if (familyShowVO.getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())){
            titleRight.setText(getString(R.string.del));
        }

        /**
         * 根据所发表的信息，更改titleRight的text值。
         * 如果为本人，则显示删除，反之则为举报
         */
        if (familyShowVO != null && "FSLV_USER".equals(familyShowVO.getFamilyShow().getTypeId())) {
            if (CWGlobal.instance().getUser().USER_ID.equals(familyShowVO.getFamilyShow().createUserId)) {
                titleRight.setText(getString(R.string.del));
            } else {
                titleRight.setText(getString(R.string.report));
            }
            titleRight.setVisibility(View.VISIBLE);
        } else {
            titleRight.setVisibility(View.GONE);
        }

        /**
         * 评论类型为0时隐藏评论和输入区域
         */
        int fsType = familyShowVO.getFamilyShow().getCommentsType();

        if (fsType == 0){
            layoutBottom.setVisibility(View.GONE);
            layoutComments.setVisibility(View.GONE);
            layoutInput.setVisibility(View.GONE);
        }

    }

    TextView tvNoComment;

    /**
     * Routes every registered click by view id; the same handler covers the comment row and the
     * comment input.
     */
    @Override
    public void onClick(View v) {
        // While a post opened by id loads, or after it failed to load, the poster, share and like
        // have no post to act on.
        if (familyShowVO == null && (v.getId() == R.id.headImg || v.getId() == R.id.ivShare || v.getId() == R.id.lyZan)) {
            return;
        }
        switch (v.getId()) {

            case com.dalbemex.tyhealthapp.R.id.btnSubmit:
                // A post must be loaded and the text non-empty; otherwise focus returns to the
                // input with a prompt toast.
                if (familyShowVO != null && !TextUtils.isEmpty(etComment.getText())) {
                    comment.setContent(etComment.getText().toString());
                    comment.setFamilyShowId(familyShowVO.getFamilyShow().getId());
                    MyUtils.getInstance().hintKbTwo(FamilyShowDetailActivity.this);
                    // The JSON carries parentId when replying. The input is cleared right away by
                    // updateComment, before the server answers; a failure is passed to
                    // commentAdp.sendError.
                    HttpRequest.familyShowComment(JSON.toJSONString(comment), com.dalbemex.tyhealthapp.R.id.req_code_create_comment, this, this, 1);
                    updateComment();
                }else {
                    etComment.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_comment));
                }

                break;
            case R.id.lyComment:
            case R.id.etComment:

                // The field is made focusable before focus is requested, then the keyboard is
                // forced open on it.
                etComment.setFocusable(true);
                etComment.setFocusableInTouchMode(true);
                etComment.requestFocus();
                etComment.findFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.headImg:
                Intent intent = new Intent(this, SquarePersonDetailActivity.class);
                intent.putExtra("PARTY_ID", familyShowVO.getPersonVO().getPartyId());
                intent.putExtra("HEAD_IMG", familyShowVO.getPersonVO().getProfileImgUrl());
                startActivity(intent);
                break;


            case R.id.titleRight:
                // The owner of the post gets a delete confirmation; anyone else is sent to
                // ReportActivity with the author's party id and this post's id.
                if (familyShowVO.getFamilyShow().getCreateUserId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                    AlertDialog.Builder tipDialog = new AlertDialog.Builder(this);
                    tipDialog.setTitle("温馨提示");
                    tipDialog.setMessage("是否删除该帖子？");
                    // Delete sits on the negative button and cancel on the neutral one.
                    tipDialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete reply arrives under req_code_first. On success it shows a
                            // toast, posts event UpdateNoData, returns RESULT_OK and finishes.
                            HttpRequest.familyShowDelete(familyShowVO.getFamilyShow().getId(),
                                    com.dalbemex.tyhealthapp.R.id.req_code_first, FamilyShowDetailActivity.this, this);
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
                    tipDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
                    tipDialog.show();

                } else {
                    Intent reportIntent = new Intent(this, ReportActivity.class);
                    reportIntent.putExtra("partyId", familyShowVO.getPersonVO().getPartyId());
                    reportIntent.putExtra("familyShowId", familyShowId);
                    startActivity(reportIntent);
                }

                break;
            case com.dalbemex.tyhealthapp.R.id.ivShare:
                // The share window is built once, on first tap, and reused. The post title fills
                // both text slots and the share URL fills both link slots.
                if (window == null) {
                    window = new ShareWindow(this, findViewById(com.dalbemex.tyhealthapp.R.id.main), familyShowVO.getFamilyShow().getTitle(), familyShowVO.getFamilyShow().getTitle(), familyShowVO.getShareUrl(), familyShowVO.getShareUrl(), familyShowVO.getFamilyShow().getId());
                }
                window.show();


                break;
            case com.dalbemex.tyhealthapp.R.id.lyZan:
                // Liking is one-way. The count and icon update before the request is sent and are
                // rolled back in onFailure; for example, 5 likes show as 6 at once and return to 5
                // if the request fails.
                if (familyShowVO.isHasLikes()) {
                    ToastUtils.getInstance().showToast(getString(R.string.you_already_praised));
                    return;
                }

                familyShowVO.setHasLikes(true);
                familyShowVO.getFamilyShow().addLike();

                tvZanNum.setText(String.valueOf(familyShowVO.getFamilyShow().getLikes()));
                ivZan.setImageResource(R.mipmap.zan_s);

                // A separate object, so a like never carries the draft's text or parentId.
                FamilyShowComment comment = new FamilyShowComment();
                comment.setFamilyShowId(familyShowVO.getFamilyShow().getId());
                HttpRequest.familyShowLike(JSON.toJSONString(comment), com.dalbemex.tyhealthapp.R.id.req_code_like, this, this, 1);
                break;


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_query_comment:
                FamilyShowCommentResponse response = JSON.parseObject(result, FamilyShowCommentResponse.class);
                List<FamilyShowCommentVO> familyShowCommentVOs = response.getContent().getDataList();
                // isRefresh tells the adapter whether this is the first page or a further one.
                commentAdp.refresh(familyShowCommentVOs, isRefresh);
                loadComplete();
                // The empty-state text depends on the adapter's total count after the update, not
                // only on this page.
                if (commentAdp.getCount() == 0) {
                    tvNoComment.setVisibility(View.VISIBLE);
                } else {
                    tvNoComment.setVisibility(View.GONE);
                }
                break;
            case R.id.req_code_create_comment:

                // Reloads page 1 so the new comment appears, then scrolls to the bottom after one
                // second, giving the list time to lay out.
                onRefresh(refresh_view);
                //滑动到底部
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
                // The count shown is bumped locally rather than fetched again.
                familyShowVO.getFamilyShow().addComments();
                tvCommentNum.setText(String.valueOf(familyShowVO.getFamilyShow().getComments()));
                // Events UpdateComments and UpdateLikes carry the opening list position and the new
                // count in a Bundle. They are posted only when the screen was not opened by a
                // familyShowId extra.
                if (getIntent().getStringExtra("familyShowId") == null) {
                    EventMsg msg = new EventMsg();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("data", familyShowVO.getFamilyShow().getComments());
                    msg.setBundle(bundle);
                    msg.setMsgCode(EventBusCode.UpdateComments);
                    EventBus.getDefault().post(msg);
                }

                break;
            case R.id.req_code_like:
                // Sends the like count that onClick already raised.
                if (getIntent().getStringExtra("familyShowId") == null) {
                    EventMsg msg = new EventMsg();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("data", familyShowVO.getFamilyShow().getLikes());
                    msg.setBundle(bundle);
                    msg.setMsgCode(EventBusCode.UpdateLikes);
                    EventBus.getDefault().post(msg);
                }

                break;
            case R.id.req_code_event_detail:
                cancelWaitDialog();
                FamilyShowDetailResponse detailResponse = JSON.parseObject(result, FamilyShowDetailResponse.class);
                // Replaces the null post with the fetched one and displays it, which also starts
                // the first comment request.
                familyShowVO = detailResponse.getContent();
                displayFamilyshow(familyShowVO);
                break;
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast(getString(R.string.delete_success));
                EventMsg msg1 = new EventMsg();
                msg1.setMsgCode(EventBusCode.UpdateNoData);
                EventBus.getDefault().post(msg1);
                // Tells the caller the post was deleted before this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        loadComplete();
        switch (code) {
            case R.id.req_code_query_comment:
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (!isRefresh) {
                    viewIndex--;
                }
                break;
            case R.id.req_code_create_comment:
                // Lets the comment adapter react to the failed send; the input was already
                // cleared.
                commentAdp.sendError();
                break;
            case R.id.req_code_like:
                // Undoes the optimistic like from onClick, restoring the flag, the count and the
                // empty icon.
                familyShowVO.setHasLikes(false);
                familyShowVO.getFamilyShow().reduceLike();
                ivZan.setImageResource(R.mipmap.zan);
                tvZanNum.setText(String.valueOf(familyShowVO.getFamilyShow().getLikes()));
                break;

        }
    }

    /**
     * Called right after a comment is sent. It empties the input and drops parentId so the next
     * submit is top level; the hint is left as it was.
     */
    private void updateComment() {
        etComment.setText("");
        comment.setParentId(null);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        viewIndex = 1;
        HttpRequest.familyShowComments(familyShowVO.getFamilyShow().getId(), viewIndex, viewSize, com.dalbemex.tyhealthapp.R.id.req_code_query_comment, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Without the post (still loading by id, or failed) there are no comments to page through.
        if (familyShowVO == null) {
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            return;
        }
        // Example: after page 1, load-more asks for page 2; if that fails, onFailure sets
        // viewIndex back to 1 so the next pull asks for page 2 again.
        isRefresh = false;
        viewIndex++;
        HttpRequest.familyShowComments(familyShowVO.getFamilyShow().getId(), viewIndex, viewSize, com.dalbemex.tyhealthapp.R.id.req_code_query_comment, this, this);
    }

    /**
     * Only load-more has a spinner to finish, since first-page reloads are not started by a pull.
     */
    private void loadComplete() {
        if (!isRefresh)
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
