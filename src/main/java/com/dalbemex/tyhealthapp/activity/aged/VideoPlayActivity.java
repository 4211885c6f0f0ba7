/*
 * Shows one video album and plays its episodes. The album passed in the intent drives two
 * requests: album detail, which fills the header and pay button, and the video list, whose reply
 * fills the list adapter and requests the first episode's detail. Each episode-detail reply stores
 * the play flag and url, starts playback through initVideo and records a history entry. List taps,
 * the previous and next buttons and that reply share mCurrentPosition, which indexes both
 * videoList and the adapter. Every HTTP reply comes back through onSuccess or onFailure and is
 * dispatched by its request code.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.AlbumDetailEntity;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.model.CurrentTime;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.MovieEntity;
import com.dalbemex.base.model.SuitEntity;
import com.dalbemex.base.response.QuerAlbumDetailResponse;
import com.dalbemex.base.response.QuerMovieDetailResponse;
import com.dalbemex.base.response.QuerVideoListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.adapter.AdgeSpecialAdapter;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.OnPasswordInputFinish;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.GoodsInfoPayDialog;
import com.dalbemex.tyhealthapp.view.MyPlayerListener;
import com.dalbemex.tyhealthapp.view.PasswordInputView;
import com.dalbemex.tyhealthapp.view.ScrollListView;
import com.dalbemex.tyhealthapp.view.ShareWindow;
import com.dalbemex.tyhealthapp.view.TyPlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for its own views, as the callback for every HTTP request it
 * issues, and as the play-state listener that keeps the start icon in step.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, TxVideoPlayerController.AddPlayStateListener, MyPlayerListener.AddPlayStateListener {

    private LinearLayout layoutTips;
    private Button btnPlay;
    private TyPlayerView ty_video_player;
    private boolean isInitVideo = false;
    /**
     * Set to true only by btnPlay and never reset, so once the user agrees, initVideo plays off
     * Wi-Fi for the rest of this activity's life.
     */
    private boolean mIgnoreNetwork;
    private ImageView ivBefore, ivStart, ivAfter, ivShare, ivCollect, ivSpecial, ivClose;
    private TextView tvSpecialName, tvAuthor, tvPrice;
    private Button btnPay;
    private PopupWindow popupWindow;
    private View view;
    PasswordInputView pwdView;
    ShareWindow window;
    /**
     * Null until the req_code_second reply arrives, and still null if that request fails;
     * mCurrentPosition indexes into it.
     */
    List<MovieEntity> videoList;
    private AlbumEntity mAlbumEntity;
    private ScrollListView lvSpecial;
    private AdgeSpecialAdapter mAdapter;
    /**
     * The same index is used for videoList and for the adapter, which is refreshed with videoList,
     * so the two stay aligned.
     */
    private int mCurrentPosition;
    /**
     * Filled only by the req_code_first reply; btnPay reads it to build the purchase item.
     */
    private AlbumDetailEntity albumDetailEntity;
    private ScrollView scrollView;
    private NiceVideoPlayer mNiceVideoPlayer;
    /**
     * flag, url and dateCategory keep the last episode-detail reply so btnPlay can call initVideo
     * again with the same values.
     */
    private String flag;
    private String url;
    private String dateCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play2);
        // If the music service held by OlderHallActivity is playing, it is paused so it does not
        // play over the video, and EventMsg MusicPlayUpdate is posted so other screens can react.
        if (OlderHallActivity.playMusicSevice != null && OlderHallActivity.playMusicSevice.isPlaying()) {
            OlderHallActivity.playMusicSevice.pause();
            EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
        }

        // The extra must be present, because queryAlbumDetail calls getIssueId on it straight
        // away.
        mAlbumEntity = (AlbumEntity) getIntent().getSerializableExtra("entity");//album专辑对象
        initViews();
        queryAlbumDetail();
        scrollView = (ScrollView) findViewById(R.id.scrollView_vidio);
        lvSpecial = (ScrollListView) findViewById(R.id.ivSpecial_vedio);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        mAdapter = new AdgeSpecialAdapter(this);
        lvSpecial.setAdapter(mAdapter);
        // Tapping an episode requests its detail, marks it as current in the adapter and redraws
        // the list before updating the arrow icons.
        lvSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (videoList.size() > 0) {
                    HttpRequest.querMovieDetail(mAdapter.getItem(position).getMovieId(), R.id.req_code_third, VideoPlayActivity.this, this);
                    mCurrentPosition = position;
                    mAdapter.setCurrentPosition(mCurrentPosition);
                    mAdapter.notifyDataSetChanged();
                    // Arrow icons by position: with one item both arrows are disabled; at index 0
                    // only ivAfter is enabled; at the last index only ivBefore is enabled;
                    // otherwise both are enabled. With 5 items and position 4, ivBefore is enabled
                    // and ivAfter disabled.
                    if (mAdapter.getCount() == 1) {
                        ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                        ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                    } else if (mCurrentPosition == 0) {
                        ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                        ivAfter.setImageResource(R.mipmap.adge_last_song_icon);
                    } else if (mCurrentPosition == mAdapter.getCount() - 1) {
                        ivBefore.setImageResource(R.mipmap.adge_next_song_icon);
                        ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                    } else {
                        ivBefore.setImageResource(R.mipmap.adge_next_song_icon);
                        ivAfter.setImageResource(R.mipmap.adge_last_song_icon);
                    }
                }
            }
        });
    }

    /**
     * Looks up the header, control and player views and registers this activity for their clicks;
     * ivClose and the list are looked up in onCreate.
     */
    private void initViews() {
        layoutTips = (LinearLayout) findViewById(R.id.layoutTips);
        btnPlay = (Button) findViewById(R.id.btnPlay);
        ivBefore = (ImageView) findViewById(R.id.ivBefore);
        ivStart = (ImageView) findViewById(R.id.ivStart);
        ivAfter = (ImageView) findViewById(R.id.ivAfter);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        ivSpecial = (ImageView) findViewById(R.id.ivSpecial);
        tvSpecialName = (TextView) findViewById(R.id.tvSpecialName);
        tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        btnPay = (Button) findViewById(R.id.btnPay);
        ty_video_player = (TyPlayerView) findViewById(R.id.ty_video_player);

        ivBefore.setOnClickListener(this);
        ivStart.setOnClickListener(this);
        ivAfter.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        // The mobile-data tip starts hidden on Wi-Fi and shown on any other connection.
        if (NextWorkTool.isWifi(this)) {
            layoutTips.setVisibility(View.GONE);
        } else {
            layoutTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both requests use the album's issue id; their replies are told apart in onSuccess by
     * req_code_first and req_code_second.
     */
    private void queryAlbumDetail() {
        HttpRequest.querAlbumDetail(mAlbumEntity.getIssueId(), R.id.req_code_first, this, this);
        HttpRequest.querVideoList(mAlbumEntity.getIssueId(), 1, 10, R.id.req_code_second, this, this);
    }


    /**
     * Off Wi-Fi, nothing starts until btnPlay sets mIgnoreNetwork; only the tip is shown. For flag
     * "youku" the url is played by the Youku player; any other flag plays the url in the app's own
     * player.
     */
    private void initVideo(String flag, String url, String dateCategory) {

        // Nothing is initialised in this branch; playback waits for a later call after btnPlay.
        if (!NextWorkTool.isWifi(this) && !mIgnoreNetwork) {
            layoutTips.setVisibility(View.VISIBLE);
        } else {
            //移动网络下开始播放时隐藏提示布局
            ty_video_player.setmOnPlayerFor4GNetLinstener(new TyPlayerView.OnPlayerFor4GNetLinstener() {
                @Override
                public void OnPlayerFor4G(boolean playState) {
                    // The tip is hidden only when the player reports that playback has started.
                    if (playState) {
                        layoutTips.setVisibility(View.GONE);
                    }
                }
            });
            //非wifi环境下且无需提示时隐藏提示布局
            boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPerVideo", true);
            // The stored preference defaults to true; when it has been saved as false, the tip is
            // hidden at once off Wi-Fi instead of waiting for playback.
            if (!isNeedTopWinPer && !NextWorkTool.isWifi(this)) {
                layoutTips.setVisibility(View.GONE);
            }
            // The flag is given to the player before either branch, so it knows which player path
            // is in use.
            ty_video_player.setFlag(flag);
            if ("youku".equals(flag)) {
                // Each call builds a new listener and initialises the Youku player again before
                // playing the url.
                MyPlayerListener myPlayerListener = new MyPlayerListener(this);
                ty_video_player.setYouKuPlayerListener(myPlayerListener);
                ty_video_player.initYouKuPlayer(this);
                ty_video_player.playYK(url);
            } else {
                ty_video_player.init(url);
            }

        }
    }


    /**
     * The NiceVideoPlayer singleton's current player is released whenever the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager is asked first; when it returns true, the back press is consumed and
        // the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // onPause, onResume and onDestroy are forwarded to the player view so it follows the
        // activity lifecycle.
        ty_video_player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ty_video_player.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ty_video_player.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCollect:
                // videoList stays null until the req_code_second reply, and after its failure.
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                // The icon flips at once, but the entry's collected flag changes only when the
                // req_code_firth or req_code_sixth reply arrives.
                if (videoList.get(mCurrentPosition).isCollected()) {
                    ivCollect.setImageResource(R.mipmap.adge_not_collection_icon);
                    HttpRequest.cancellCollection(videoList.get(mCurrentPosition).getMovieId(), R.id.req_code_firth, this, this);
                } else {
                    ivCollect.setImageResource(R.mipmap.adge_collection_icon);
                    HttpRequest.addCollection(videoList.get(mCurrentPosition).getMovieId(), R.id.req_code_sixth, this, this);
                }
                break;
            case R.id.ivStart:
                // Acts only when a Youku player exists; the icon is then chosen from its playing
                // state after the toggle.
                if (ty_video_player.getYouKuPlayer() != null) {
                    ty_video_player.playYouKu();
                    if (ty_video_player.getYouKuPlayer().isPlaying()) {
                        ivStart.setImageResource(R.mipmap.adge_play_icon);
                    } else {
                        ivStart.setImageResource(R.mipmap.adge_suspend_icon);
                    }
                }
                break;
            case R.id.ivClose:
                // In Youku full screen, close shrinks the player back; otherwise it finishes the
                // activity.
                if (ty_video_player.getYouKuPlayer() != null && ty_video_player.getYouKuPlayer().isFullScreen()) {
                    ty_video_player.goTabletSmall();
                } else {
                    finish();
                }
                break;
            case R.id.btnPay:
                // The album becomes a one-item purchase list built from albumDetailEntity's name,
                // issue id and price, with the price narrowed to float.
                List<SuitEntity> list = new ArrayList<>();
                SuitEntity suit = new SuitEntity();
                suit.setSuitName(albumDetailEntity.getName());
                suit.setSuitId(albumDetailEntity.getIssueId());
                suit.setPrice((float) albumDetailEntity.getPrice());
                list.add(suit);
                GoodsInfoPayDialog dialog = new GoodsInfoPayDialog(VideoPlayActivity.this, R.style.bottom_dialog, list, 1);
                dialog.show();
                // The dialog's gravity, animation and width are set after show(), pinning it to
                // the bottom at the default display's full width.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.showdialog);
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = display.getWidth(); //设置宽度
                dialogWindow.setAttributes(lp);
                break;
            case R.id.btnPlay:
                // Records the user's consent to play off Wi-Fi and retries with the stored episode
                // values. Before any episode-detail reply, flag and url are still null, so the
                // non-Youku branch runs with a null url.
                mIgnoreNetwork = true;
                initVideo(flag, url, dateCategory);
                break;
            case R.id.ivBefore:
                if (videoList == null) {
                    break;
                }
                // Icons are set for the target index mCurrentPosition - 1. With 5 items and
                // position 1, the target is 0, so ivBefore is disabled and ivAfter enabled, and
                // then position becomes 0 and that episode is requested. At position 0, the target
                // is -1, no branch matches, and nothing moves.
                if (videoList.size() == 1) {
                    ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                } else if ((mCurrentPosition - 1) == 0) {
                    ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_last_song_icon);
                } else if ((mCurrentPosition - 1) > 0) {
                    ivBefore.setImageResource(R.mipmap.adge_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                } else if ((mCurrentPosition - 1) <= (videoList.size() - 1) && (mCurrentPosition - 1) > 0) {
                    ivBefore.setImageResource(R.mipmap.adge_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_last_song_icon);
                }
                if (mCurrentPosition > 0) {
                    mCurrentPosition--;
                    HttpRequest.querMovieDetail(videoList.get(mCurrentPosition).getMovieId(), R.id.req_code_third, this, this);
                    mAdapter.setCurrentPosition(mCurrentPosition);
                }
                break;
            case R.id.ivAfter:
                if (videoList == null) {
                    break;
                }
                // Icons are set for the target index mCurrentPosition + 1. With 5 items: from 2
                // the target is 3, below 4, so both arrows are enabled; from 3 the target is 4, so
                // ivAfter is disabled; from 4 the icons repeat and the position stays at 4.
                if (videoList.size() == 1) {
                    ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                } else if ((mCurrentPosition + 1) >= videoList.size() - 1) {
                    ivBefore.setImageResource(R.mipmap.adge_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                } else if ((mCurrentPosition + 1) < (videoList.size() - 1)) {
                    ivBefore.setImageResource(R.mipmap.adge_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_last_song_icon);
                }
                if (mCurrentPosition < videoList.size() - 1) {
                    mCurrentPosition++;
                    HttpRequest.querMovieDetail(videoList.get(mCurrentPosition).getMovieId(), R.id.req_code_third, this, this);
                    mAdapter.setCurrentPosition(mCurrentPosition);
                }
                break;
            case R.id.ivShare:
                // With an empty adapter there is no current item to share.
                if (mAdapter.getCount() == 0) {
                    return;
                }
                // The share window is built from the item current at this tap.
                window = new ShareWindow(this, findViewById(R.id.main_play), mAdapter.getItem(mCurrentPosition).getName(), mAdapter.getItem(mCurrentPosition).getBrief(),
                        mAdapter.getItem(mCurrentPosition).getUrl(), mAdapter.getItem(mCurrentPosition).getUrl(), mAdapter.getItem(mCurrentPosition).getMovieId());
                window.show();
                break;
        }
    }

    /**
     * Builds the password popup the first time and reuses it afterwards. Finishing input or
     * tapping cancel dismisses it and clears the field, so the next call builds a new one. A popup
     * closed by an outside touch stays assigned and is shown again unchanged.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.activity_password, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwdView = (PasswordInputView) view.findViewById(R.id.passwordInputView);
            pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void inputFinish() {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because on older Android versions a PopupWindow dismisses
        // on outside touches only when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                // Fills the header from the album detail: btnPlay shows the file size followed by
                // "M流量", and tvAuthor shows the author followed by the episode count and "集".
                QuerAlbumDetailResponse response = JSON.parseObject(result, QuerAlbumDetailResponse.class);
                albumDetailEntity = response.getContent();
                btnPlay.setText(albumDetailEntity.getFileSize() + "M流量");
                ImageLoader.getInstance().displayImage(response.getContent().getImgFullUrl(), ivSpecial);
                tvSpecialName.setText(response.getContent().getName());
                tvAuthor.setText(response.getContent().getAuthor() + albumDetailEntity.getMovieCount() + "集");
                tvPrice.setText("专辑：" + albumDetailEntity.getPaymentName());
                // A price of exactly 0 hides the pay button. Any other price is shown with two
                // decimals, so 9.9 becomes "购买：¥9.90元".
                if (response.getContent().getPrice() == 0) {
                    btnPay.setVisibility(View.GONE);
                } else {
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("购买：¥" + String.format("%.2f", response.getContent().getPrice()) + "元");
                }
                break;
            case R.id.req_code_second:
                QuerVideoListResponse listResponse = JSON.parseObject(result, QuerVideoListResponse.class);
                // The adapter is refreshed with the same list object, which keeps adapter
                // positions equal to videoList indexes.
                videoList = listResponse.getContent().getDataList();
                mAdapter.refresh(videoList);
                // A non-empty list starts on its first episode. With one item both arrows are
                // disabled; with more, only ivAfter is enabled; an empty list leaves the icons
                // unchanged.
                if (videoList.size() > 0) {
                    HttpRequest.querMovieDetail(videoList.get(0).getMovieId(), R.id.req_code_third, this, this);
                    mCurrentPosition = 0;
                    mAdapter.setCurrentPosition(mCurrentPosition);
                }
                if (videoList.size() == 1) {
                    ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_not_last_song_icon);
                } else if (videoList.size() > 1) {
                    ivBefore.setImageResource(R.mipmap.adge_not_next_song_icon);
                    ivAfter.setImageResource(R.mipmap.adge_last_song_icon);
                }
                // After 1000 ms the scroll view is made focusable and scrolled back to the top.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("asdasd", "执行了");
                        scrollView.setFocusable(true);
                        scrollView.scrollTo(0, 0);
                    }
                }, 1000);
                break;
            case R.id.req_code_third:
                QuerMovieDetailResponse movieResponse = JSON.parseObject(result, QuerMovieDetailResponse.class);
                // These values are kept in fields so btnPlay can replay the same episode after the
                // user agrees to mobile data.
                flag = movieResponse.getContent().getFlag();
                url = movieResponse.getContent().getUrl();
                dateCategory = movieResponse.getContent().getDataCategory();
                initVideo(flag, url, dateCategory);
                // The history entry carries the creation time in milliseconds, serialised to JSON
                // and sent with the type string "90" and the movie id.
                CurrentTime currentTime = new CurrentTime();//播放时间：应播放毫秒，不是秒
                currentTime.setCreateTime(System.currentTimeMillis());
                String timeJson = JSON.toJSONString(currentTime);
                HttpRequest.addHistoryRecord("90", movieResponse.getContent().getMovieId(), timeJson, R.id.req_code_fource, this, this);
                // The collect icon follows the server's collected state for this episode.
                if (movieResponse.getContent().isCollected()) {
                    ivCollect.setImageResource(R.mipmap.adge_collection_icon);
                } else {
                    ivCollect.setImageResource(R.mipmap.adge_not_collection_icon);
                }
                break;
            case R.id.req_code_firth:
                // Marks the entry at the current index once the cancel request succeeds;
                // req_code_sixth does the same for adding.
                videoList.get(mCurrentPosition).setCollected(false);
                ToastUtils.getInstance().showToast(getString(R.string.collect_cancel));
                break;
            case R.id.req_code_sixth:
                videoList.get(mCurrentPosition).setCollected(true);
                ToastUtils.getInstance().showToast(getString(R.string.collect_success));
                break;
            // The history reply is only logged.
            case R.id.req_code_fource:
                LogUtils.d("addHistoryRecord", result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the history request's failure is logged; other failures are ignored, so the views
        // and fields keep their previous state.
        switch (code) {
            case R.id.req_code_fource:
                LogUtils.e("addHistoryRecord", msg);
                break;
        }
    }

    /**
     * Called with the player's state; true shows the play icon and false shows the suspend icon on
     * ivStart.
     */
    @Override
    public void setPlayState(boolean playState) {
        if (playState) {
            ivStart.setImageResource(R.mipmap.adge_play_icon);
        } else {
            ivStart.setImageResource(R.mipmap.adge_suspend_icon);
        }
    }
}
