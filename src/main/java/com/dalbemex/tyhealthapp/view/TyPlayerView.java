/*
 * Wraps two video players in one layout: a Youku cloud player, which plays by video id, and a
 * NiceVideoPlayer, which plays a URL. setFlag picks the type and shows the Youku player only for
 * "youku". Every Youku call checks that visibility first, and initYouKuPlayer throws if the player
 * is hidden, so setFlag must come first, and setYouKuPlayerListener must come before
 * initYouKuPlayer. Both play paths can first show a network dialog and report its outcome through
 * OnPlayerFor4GNetLinstener. Play-state changes from the URL player's controller are passed on
 * through OnPlayerType.
 */
package com.dalbemex.tyhealthapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.player.YoukuPlayerView;
import com.youku.cloud.player.YoukuUIListener;
import com.youku.cloud.utils.PlayerUtils;

public class TyPlayerView extends FrameLayout implements TxVideoPlayerController.AddPlayStateListener, YoukuUIListener {


    /**
     * TY selects the URL player and YOUKU selects the Youku player.
     */
    public enum PlayerType {TY, YOUKU}

    private Context context;
    private YoukuPlayerView youKuPlayer;
    private NiceVideoPlayer mNiceVideoPlayer;
    private LinearLayout baseviewlayout;
    private MyPlayerListener myPlayerListener;
    private View rootView;

    /**
     * Stays null until setFlag or setCurrentVideoType is called.
     */
    private PlayerType currentVideoType;//当前点播类型
    private String flag;

    /**
     * Makes init configure the player and controller only on its first call; later calls reuse
     * them.
     */
    private boolean isInitVideo = false;//本地视频是否初始化过
    int width = 0;
    int height = 0;

    public TyPlayerView(@NonNull Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public TyPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }


    private void initLayout() {
        // Attaching to this FrameLayout makes rootView this view, so the lookups below search the
        // inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_ty_player, this, true);
        baseviewlayout = (LinearLayout) rootView.findViewById(R.id.baseviewlayout);
        youKuPlayer = (YoukuPlayerView) rootView.findViewById(R.id.youKuPlayer);
        mNiceVideoPlayer = (NiceVideoPlayer) rootView.findViewById(R.id.videoPlayer);
    }

    /**
     * Any flag other than "youku", ignoring case and including null, selects TY and hides the
     * Youku player.
     */
    public void setFlag(String flag) {
        this.flag = flag;
        if ("youku".equalsIgnoreCase(flag)) {
            currentVideoType = PlayerType.YOUKU;
            youKuPlayer.setVisibility(VISIBLE);
        } else {
            currentVideoType = PlayerType.TY;
            youKuPlayer.setVisibility(GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public void initYouKuPlayer(Activity activity) {
        // Fails fast unless setFlag has made the Youku player visible.
        if (youKuPlayer.getVisibility() != VISIBLE)
            throw new IllegalStateException("youKuPlayer is " + youKuPlayer.getVisibility());
        // attachActivity必须传入，才可以实现透明状栏
        youKuPlayer.attachActivity(activity);
        // 设置清晰度
        youKuPlayer.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);
        // The listener is read here, so one set later through setYouKuPlayerListener does not
        // reach the player.
        youKuPlayer.setPlayerListener(myPlayerListener);
        youKuPlayer.setShowFullBtn(true);
        youKuPlayer.setShowBackBtn(false);// 隐藏返回按钮，在你需要显示返回按钮的时候设置为true
        youKuPlayer.setUIListener(this);// 设置UI监听器，监听返回按钮和全屏按钮的点击
        // Forces landscape and a full-screen window on the host activity, then shrinks the player
        // view back to the small layout.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        goTabletSmall();
    }

    public void setYouKuPlayerListener(MyPlayerListener myPlayerListener) {
        this.myPlayerListener = myPlayerListener;
    }

    public long getYkDuration() {
        // Returns 0 instead of querying the player when the Youku player is hidden.
        return (youKuPlayer == null || youKuPlayer.getVisibility() != VISIBLE) ? 0 : youKuPlayer.getDuration();
    }

    public void playYouKu() {
        if (youKuPlayer != null && youKuPlayer.getVisibility() == VISIBLE) {
            // Shows the controls, then toggles between pause and play on each call.
            youKuPlayer.showControllerView();
            if (youKuPlayer.isPlaying()) {
                youKuPlayer.pause();
            } else {
                youKuPlayer.play();
            }
        }
    }

    public YoukuPlayerView getYouKuPlayer() {
        return youKuPlayer;
    }

    public PlayerType getCurrentVideoType() {
        return currentVideoType;
    }

    public void setCurrentVideoType(PlayerType currentVideoType) {
        this.currentVideoType = currentVideoType;
    }

    /**
     * Plays a URL on the NiceVideoPlayer. The confirmation dialog appears only when all three
     * hold: not on Wi-Fi, the music service is not playing, and the stored preference, which
     * defaults to true, still asks for it.
     */
    public void init(final String url) {
        boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPerVideo", true);
        if (!NextWorkTool.isWifi(context) && !OlderHallActivity.playMusicSevice.isPlaying() && isNeedTopWinPer) {
            final NetWorkTipDialog tipDialog = new NetWorkTipDialog(context, new NetWorkTipDialog.OnClickPlayListener() {
                @Override
                public void onPlay() {
                    // Accepting clears the shared preference, so later calls to init and to playYK
                    // both skip the dialog.
                    SharedPreUtil.getInstance().putData("isNeedTopWinPerVideo", false);
                    if (!isInitVideo) {
                        // First-time setup uses a fixed player type and controller length, and
                        // registers this view as the controller's play-state listener.
                        mNiceVideoPlayer.setPlayerType(111);
                        mNiceVideoPlayer.setUp(url, null);
                        TxVideoPlayerController controller = new TxVideoPlayerController(context, TyPlayerView.this);
                        controller.setLenght(98000);
                        mNiceVideoPlayer.setController(controller);
                        mNiceVideoPlayer.start();
                        isInitVideo = true;
                    } else {
                        // Later calls only reload the URL and start; exceptions are printed and
                        // swallowed.
                        try {
                            mNiceVideoPlayer.setUp(url, null);
                            mNiceVideoPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The listener, if one is set, gets true after playback starts and false if
                    // the dialog is cancelled.
                    if (mOnPlayerFor4GNetLinstener != null) {
                        mOnPlayerFor4GNetLinstener.OnPlayerFor4G(true);
                    }
                }

                @Override
                public void onCancle() {
                    if (mOnPlayerFor4GNetLinstener != null) {
                        mOnPlayerFor4GNetLinstener.OnPlayerFor4G(false);
                    }
                }
            });
            // Touching outside the dialog does not dismiss it.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
        } else {
            if (!isInitVideo) {
                mNiceVideoPlayer.setPlayerType(111);
                mNiceVideoPlayer.setUp(url, null);
                TxVideoPlayerController controller = new TxVideoPlayerController(context, TyPlayerView.this);
                controller.setLenght(98000);
                mNiceVideoPlayer.setController(controller);
                mNiceVideoPlayer.start();
                isInitVideo = true;
            } else {
                try {
                    mNiceVideoPlayer.setUp(url, null);
                    mNiceVideoPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same network check and dialog as init, but it plays a Youku video id. It shows a failure
     * toast and returns when the Youku player is hidden.
     */
    public void playYK(final String vid) {
        if (youKuPlayer == null || youKuPlayer.getVisibility() != VISIBLE) {
            ToastUtils.getInstance().newToast(context, "播放失败");
            return;
        }
        boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPerVideo", true);
        if (!NextWorkTool.isWifi(context) && !OlderHallActivity.playMusicSevice.isPlaying() && isNeedTopWinPer) {
            final NetWorkTipDialog tipDialog = new NetWorkTipDialog(context, new NetWorkTipDialog.OnClickPlayListener() {
                @Override
                public void onPlay() {
                    SharedPreUtil.getInstance().putData("isNeedTopWinPerVideo", false);
                    // Playback starts only after the user accepts the dialog; cancelling just
                    // reports false to the listener.
                    youKuPlayer.playYoukuVideo(vid);
                    if (mOnPlayerFor4GNetLinstener != null) {
                        mOnPlayerFor4GNetLinstener.OnPlayerFor4G(true);
                    }
                }

                @Override
                public void onCancle() {
                    if (mOnPlayerFor4GNetLinstener != null) {
                        mOnPlayerFor4GNetLinstener.OnPlayerFor4G(false);
                    }
                }
            });
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
        } else {
            youKuPlayer.playYoukuVideo(vid);
        }
    }


    /**
     * Toggles the URL player, using restart to resume, and returns whether it is playing after the
     * toggle.
     */
    public boolean playTy() {
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.restart();
        }
        return mNiceVideoPlayer.isPlaying();
    }

    /**
     * Passes lifecycle calls on to the Youku player only while it is visible; the URL player gets
     * no lifecycle forwarding here.
     */
    public void onPause() {
        if (youKuPlayer != null && youKuPlayer.getVisibility() == VISIBLE) {
            youKuPlayer.onPause();
        }
    }

    public void onResume() {
        if (youKuPlayer != null && youKuPlayer.getVisibility() == VISIBLE) {
            youKuPlayer.onResume();
        }
    }

    public void onDestroy() {
        if (youKuPlayer != null && youKuPlayer.getVisibility() == VISIBLE) {
            youKuPlayer.onDestroy();
        }
    }


    /**
     * Receives play-state changes; nothing is sent while it is null.
     */
    private OnPlayerType onPlayerType;

    /**
     * Called by the TxVideoPlayerController created in init, because this view is passed to it as
     * the listener.
     */
    @Override
    public void setPlayState(boolean playState) {
        if (onPlayerType != null) {
            onPlayerType.setPlayState(playState);
        }
    }

    public void hideController() {


    }

    @Override
    public void onBackBtnClick() {
    }

    @Override
    public void onFullBtnClick() {
        // The full-screen button switches between the two layouts based on the player's current
        // state.
        if (youKuPlayer.isFullScreen()) {
            goTabletSmall();
        } else {
            goTabletFull();
        }
    }

    /**
     * Restores the system UI and sets the container to full width and 225 dp high.
     */
    public void goTabletSmall() {
        youKuPlayer.goSmallScreen();
        youKuPlayer.showSystemUI();
        ViewGroup.LayoutParams layoutParams = baseviewlayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = PlayerUtils.dip2px(225);
        baseviewlayout.setLayoutParams(layoutParams);
    }


    /**
     * Hides the system UI and makes the container fill its parent in both directions.
     */
    private void goTabletFull() {
        youKuPlayer.goFullScreen();
        youKuPlayer.hideSystemUI();
        ViewGroup.LayoutParams layoutParams = baseviewlayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        baseviewlayout.setLayoutParams(layoutParams);
    }

    public void setOnPlayerType(OnPlayerType onPlayerType) {
        this.onPlayerType = onPlayerType;
    }


    public interface OnPlayerType {
        void setPlayState(boolean playState);
    }

    /**
     * Optional; both dialog outcomes are ignored while it is null.
     */
    private OnPlayerFor4GNetLinstener mOnPlayerFor4GNetLinstener;

    public void setmOnPlayerFor4GNetLinstener(OnPlayerFor4GNetLinstener mOnPlayerFor4GNetLinstener) {
        this.mOnPlayerFor4GNetLinstener = mOnPlayerFor4GNetLinstener;
    }

    public interface OnPlayerFor4GNetLinstener {
        void OnPlayerFor4G(boolean isPlay);
    }
}
