/*
 * Shows a now-playing screen for a song list passed in the intent, driving the player held in the
 * static OlderHallActivity.playMusicSevice field. underCreate reads the list and index and builds
 * a rotating-cover animation. It then starts playback at once, or first shows a network tip dialog
 * when is4GorFirstPlay says so; the dialog's confirm path calls initPlayActivity. Play-bar clicks
 * are forwarded to the shared player, whose progress ticks and track-change callbacks update the
 * seek bar, time text, title and lyrics. checkLecFile picks between a lyric view (local .lrc file
 * or a download) and the spinning cover. Favorite toggles go out as HTTP requests whose results
 * return through onSuccess/onFailure under request codes 2 and 3, and the collected ids go back to
 * the caller in onBackPressed.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.PlayMusicSevice;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.NetWorkTipDialog;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;
import com.dalbemex.tyhealthapp.view.music.ILrcView;
import com.dalbemex.tyhealthapp.view.music.LrcDataBuilder;
import com.dalbemex.tyhealthapp.view.music.LrcRow;
import com.dalbemex.tyhealthapp.view.music.LrcView;
import com.dalbemex.tyhealthapp.view.music.MusicPlayBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so the favorite requests, which pass this activity as listener,
 * report back through onSuccess and onFailure below.
 */
public class MusicPlayActivity extends BaseActivity implements ResponseListener {

    private String TAG = getClass().getName();
    @ViewInject(id = R.id.imgBack)
    ImageView imgBack;
    @ViewInject(id = R.id.tvSingerName)
    TextView tvSingerName;
    @ViewInject(id = R.id.tvSongName)
    TextView tvSongName;
    @ViewInject(id = R.id.ivSongBg)
    CircleImageView ivSongBg;
    @ViewInject(id = R.id.lrcLayout)
    RelativeLayout lrcLayout;
    @ViewInject(id = R.id.lrcView)
    LrcView mLrcView;
    @ViewInject(id = R.id.musicPlayBar)
    MusicPlayBar musicPlayBar;
    @ViewInject(id = R.id.titleLayout)
    LinearLayout lyTitleBar;
    /**
     * Parsed lyric rows of the current track; null or empty means no lyrics are shown, which
     * onPlayClick uses to decide whether the cover should spin.
     */
    private List<LrcRow> lrcRows;
    /**
     * Read from the "musicList" intent extra in underCreate and again in initPlayActivity; indexed
     * both by position and by the stored "historyPosition".
     */
    private List<MusicSongListContent> musicList;
    /**
     * Index into musicList, taken from the "position" intent extra. It is assigned in
     * underCreate and initPlayActivity, and again when the service moves to another track.
     */
    private int position;
    private int mProgress;
    /**
     * Favorite state of the track at position; flipped in onPlayFavClick and reset in onFailure.
     */
    boolean isFav = false;
    /**
     * Music ids for which a favorite delete was sent; onFailure for request 2 takes the id out
     * again, and onBackPressed returns the list to the caller.
     */
    private List<String> mIds;
    /**
     * Built once in underCreate and shared by every startAnimation/clearAnimation call on the
     * cover.
     */
    private RotateAnimation animation;
    /**
     * True until initPlayActivity has run once; it is one of the four conditions in
     * is4GorFirstPlay, so after the first start no more network tip dialogs appear in this
     * activity.
     */
    boolean isFirstPlay = true;

    @Override
    public int setLayout() {
        return R.layout.activity_music_play;
    }

    /**
     * Makes the title bar transparent, blanks its texts and hides the cover; the cover only
     * becomes visible again when checkLecFile finds no usable lyrics.
     */
    @Override
    public void findView() {
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView titleLeftText = lyTitleBar.findViewById(R.id.titleLeftText);
        TextView tv_title = lyTitleBar.findViewById(R.id.tv_title);
        Resolution.getInstance().setViewMarginLeft(titleLeftText, 50);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("");
        tv_title.setText("");
        ivSongBg.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the screen state and wires all listeners; the shared player must already exist, since
     * it is called here without a null check.
     */
    @Override
    public void underCreate() {
        mIds = new ArrayList<>();
        // Unchecked cast of the serialized extra; if the extra is missing the list is null and the
        // track-info block below is skipped.
        musicList = (List<MusicSongListContent>) getIntent().getSerializableExtra("musicList");
        SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        position = getIntent().getIntExtra("position", 0);
        // The guard keeps one animation instance: one turn of 0 to 359 degrees around the view's
        // centre every 8000 ms, linear speed, repeating without end.
        if (animation == null) {
            animation = new RotateAnimation(0f, 359f, RotateAnimation
                    .RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(8000);//设置动画持续时间
            animation.setInterpolator(new LinearInterpolator());//不停顿
            animation.setFillAfter(false);//不停在终点位置
            animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        }

        // Three outcomes: connected and a tip is needed shows the dialog with the play icon off
        // until the user confirms; connected without a tip starts playing at once; offline pauses
        // the player and shows a toast.
        if (NextWorkTool.IS_CONNECT) {
            if (is4GorFirstPlay()) {
                musicPlayBar.setPlayIcon(false);
                NetWorkTipDialog tipDialog = new NetWorkTipDialog(MusicPlayActivity.this, new NetWorkTipDialog
                        .OnClickPlayListener() {
                    @Override
                    public void onPlay() {
                        // Confirming clears "isNeedTopWinPer", so is4GorFirstPlay returns false
                        // from then on, also in later visits.
                        SharedPreUtil.getInstance().putData("isNeedTopWinPer", false);
                        initPlayActivity();

                    }

                    // Cancelling leaves playback unstarted and the play icon in its paused state.
                    @Override
                    public void onCancle() {

                    }
                });
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.show();

            } else {
                musicPlayBar.setPlayIcon(true);
                initPlayActivity();
            }

        } else {
            if (OlderHallActivity.playMusicSevice.isPlaying()) {
                OlderHallActivity.playMusicSevice.pause();
            }
            ToastUtils.getInstance().showToast("无网络");
        }

        // Fills the title and singer, using placeholder text when a field is empty, sets the
        // favorite icon, then lets checkLecFile choose lyrics or cover. The intent's position must
        // lie inside the list.
        if (musicList != null && musicList.size() > 0) {
            BitmapUtil.displayImage(musicList.get(position).getImg(), ivSongBg, 6);
            String title;
            String author;
            if (TextUtils.isEmpty(musicList.get(position).getName())) {
                title = "未知歌曲";
            } else {
                title = musicList.get(position).getName();
            }
            if (TextUtils.isEmpty(musicList.get(position).getAuthor())) {
                author = "未知歌手";
            } else {
                author = musicList.get(position).getAuthor();
            }
            String lyric = musicList.get(position).getLyric();
            tvSongName.setText(title);
            tvSingerName.setText(author);
            isFav = musicList.get(position).isHasFavorite();
            musicPlayBar.setPlayFav(isFav);
            checkLecFile(lyric, position, true);
        }
        // Restores the stored play mode, default 0, onto the bar; changes made on the bar are
        // passed to the player in onPlayModeClick.
        int mode = SharedPreUtil.getInstance().getIntData("mode", 0);
        musicPlayBar.setMode(mode);

        musicPlayBar.setOnPlayBarClickLinstener(new MusicPlayBar.OnPlayBarClickLinstener() {
            @Override
            public void onPlayClick(View view) {
                // Follows the same connected / tip needed / offline split as the startup code
                // above.
                if (NextWorkTool.IS_CONNECT) {
                    if (is4GorFirstPlay()) {

                        NetWorkTipDialog tipDialog = new NetWorkTipDialog(MusicPlayActivity.this,
                                new NetWorkTipDialog.OnClickPlayListener() {
                                    @Override
                                    public void onPlay() {
                                        SharedPreUtil.getInstance().putData("isNeedTopWinPer",
                                                false);
                                        initPlayActivity();
                                        // After initPlayActivity the icon is flipped relative to
                                        // the bar's own current state; the next progress tick then
                                        // sets it from the player's real state.
                                        musicPlayBar.setPlayIcon(musicPlayBar.isPlay() ? false : true);
                                    }

                                    @Override
                                    public void onCancle() {
                                    }
                                });
                        tipDialog.setCanceledOnTouchOutside(false);
                        tipDialog.show();
                    } else {
                        // Chooses pause or resume from the bar's icon state, not from the player,
                        // then flips the icon on the last line of this branch.
                        if (musicPlayBar.isPlay()) {
                            Log.e(TAG, "暂停播放:" + musicPlayBar.isPlay());
                            OlderHallActivity.playMusicSevice.pause();
                            // The cover spins only while no lyrics are shown, so animation changes
                            // are skipped when lyric rows exist.
                            if (lrcRows == null || lrcRows.size() <= 0) {
                                ivSongBg.clearAnimation();
                            }
                        } else {
                            Log.e(TAG, "播放:" + musicPlayBar.isPlay());
                            OlderHallActivity.playMusicSevice.resumePlay();
                            if (lrcRows == null || lrcRows.size() <= 0) {
                                ivSongBg.startAnimation(animation);
                            }
                        }
                        musicPlayBar.setPlayIcon((musicPlayBar.isPlay() == true ? false : true));

                    }

                } else {
                    // Offline, a running player is paused and the icon and cover stopped; the
                    // toast shows either way.
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {
                        OlderHallActivity.playMusicSevice.pause();
                        musicPlayBar.setPlayIcon(false);
                        ivSongBg.clearAnimation();
                    }

                    ToastUtils.getInstance().showToast("无网络");
                }


            }

            @Override
            public void onPlayLeftClick(View view) {
                if (NextWorkTool.IS_CONNECT) {
                    if (is4GorFirstPlay()) {
                        NetWorkTipDialog tipDialog = new NetWorkTipDialog(MusicPlayActivity.this,
                                new NetWorkTipDialog.OnClickPlayListener() {
                                    @Override
                                    public void onPlay() {
                                        SharedPreUtil.getInstance().putData("isNeedTopWinPer",
                                                false);
                                        OlderHallActivity.playMusicSevice.playPre();
                                        int historyPosition = SharedPreUtil.getInstance().getIntData
                                                ("historyPosition", 0);
                                        musicPlayBar.setPlayFav(musicList.get(historyPosition)
                                                .isHasFavorite());
                                        isFav = musicList.get(historyPosition).isHasFavorite();
                                    }

                                    @Override
                                    public void onCancle() {
                                    }
                                });
                        tipDialog.setCanceledOnTouchOutside(false);
                        tipDialog.show();
                    } else {
                        OlderHallActivity.playMusicSevice.playPre();
                        int historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                        musicPlayBar.setPlayFav(musicList.get(historyPosition).isHasFavorite());
                        isFav = musicList.get(historyPosition).isHasFavorite();
                    }
                } else {
                    ToastUtils.getInstance().showToast("无网络");
                }

            }

            @Override
            public void onPlayRightClick(View view) {
                if (NextWorkTool.IS_CONNECT) {
                    if (is4GorFirstPlay()) {
                        NetWorkTipDialog tipDialog = new NetWorkTipDialog(MusicPlayActivity.this, new
                                NetWorkTipDialog.OnClickPlayListener() {
                                    @Override
                                    public void onPlay() {
                                        SharedPreUtil.getInstance().putData("isNeedTopWinPer", false);
                                        OlderHallActivity.playMusicSevice.playNext();
                                        int historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                                        musicPlayBar.setPlayFav(musicList.get(historyPosition).isHasFavorite());
                                        isFav = musicList.get(historyPosition).isHasFavorite();
                                    }

                                    @Override
                                    public void onCancle() {
                                    }
                                });
                        tipDialog.setCanceledOnTouchOutside(false);
                        tipDialog.show();
                    } else {
                        OlderHallActivity.playMusicSevice.playNext();

                        int historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                        musicPlayBar.setPlayFav(musicList.get(historyPosition).isHasFavorite());
                        isFav = musicList.get(historyPosition).isHasFavorite();
                    }
                } else {
                    ToastUtils.getInstance().showToast("无网络");
                }

            }

            @Override
            public void onPlayModeClick(View view, int currentMode) {
                OlderHallActivity.playMusicSevice.setCurrentMode(currentMode);
            }

            @Override
            public void onPlayFavClick(View view) {

                if (isFav) {
                    // The id is recorded before the delete request so the caller gets it even if
                    // the screen is left before the answer arrives.
                    mIds.add(musicList.get(position).getMusicId());
                    HttpRequest.favoritesDelete(musicList.get(position).getMusicId(), 2,
                            MusicPlayActivity.this, this);
                } else {
                    HttpRequest.favoritesAdd(musicList.get(position).getMusicId(), 3,
                            MusicPlayActivity.this, this);
                }
                // Local state flips at once, before the server answers. onFailure turns it
                // back.
                isFav = !isFav;
                musicList.get(position).setHasFavorite(isFav);
                musicPlayBar.setPlayFav(isFav);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking only happens while connected and with no tip dialog pending.
                if (NextWorkTool.IS_CONNECT && !is4GorFirstPlay()) {
                    long seekTo = OlderHallActivity.playMusicSevice.getDuration() / 100L * seekBar.getProgress();
                    // The raw seek-bar progress is used as the seek target; the bar's max is set
                    // to the player's duration on every tick, so both share one unit. Example: max
                    // 240000 and thumb at 60000 seeks to 60000, shown as "1:00".
                    OlderHallActivity.playMusicSevice.seekTo(seekBar.getProgress());
                    // Moves the lyric highlight to the same time so it does not wait for the next
                    // progress tick.
                    mLrcView.seekLrcToTime(seekBar.getProgress(), false);
                }
            }
        });

        // Registered under this class's name; each tick is posted to the UI thread before touching
        // views.
        OlderHallActivity.playMusicSevice.registerProgress(getClass().getName(), new
                PlayMusicSevice.OnProgressListener() {

                    @Override
                    public void onProgress(int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick resets the icon from the player's real state, the
                                // bar's max to the current duration, and moves lyrics, progress
                                // and both time labels.
                                musicPlayBar.setPlayIcon(OlderHallActivity.playMusicSevice
                                        .isPlaying());
                                musicPlayBar.setMax(OlderHallActivity.playMusicSevice
                                        .getDuration());//设置播放的最大值
                                mLrcView.seekLrcToTime(progress, false);
                                musicPlayBar.setProgress(progress);
                                musicPlayBar.setTime(getDurationText(progress), getDurationText
                                        (OlderHallActivity.playMusicSevice.getDuration()));
                            }
                        });
                    }
                });
        // Both callbacks store the new index in "historyPosition" and in position, so favorite
        // actions and lyric lookup follow the track the player moved to.
        OlderHallActivity.playMusicSevice.setOnPlayChangeListener(new PlayMusicSevice
                .OnPlayChangeListener() {
            @Override
            public void onPlayNext(int i, List<MusicSongListContent> playList) {
                if (playList != null && playList.size() > 0) {
                    SharedPreUtil.getInstance().putData("historyPosition", i);
                    position = i;
                    BitmapUtil.displayImage(playList.get(i).getImg(), ivSongBg, 6);
                    String title;
                    String author;
                    if (TextUtils.isEmpty(playList.get(i).getName())) {
                        title = "未知歌曲";
                    } else {
                        title = playList.get(i).getName();
                    }
                    if (TextUtils.isEmpty(playList.get(i).getAuthor())) {
                        author = "未知歌手";
                    } else {
                        author = playList.get(i).getAuthor();
                    }
                    tvSongName.setText(title);
                    tvSingerName.setText(author);
                    // The lyric URL comes from the player's playList while checkLecFile builds the
                    // local path from this activity's musicList at the same index.
                    checkLecFile(playList.get(i).getLyric(), i, true);
                }
            }

            @Override
            public void onPlayPre(int i, List<MusicSongListContent> playList) {
                if (playList != null && playList.size() > 0) {
                    SharedPreUtil.getInstance().putData("historyPosition", i);
                    position = i;
                    checkLecFile(playList.get(i).getLyric(), i, true);
                    BitmapUtil.displayImage(playList.get(i).getImg(), ivSongBg, 6);
                    String title;
                    String author;
                    if (TextUtils.isEmpty(playList.get(i).getName())) {
                        title = "未知歌曲";
                    } else {
                        title = playList.get(i).getName();
                    }
                    if (TextUtils.isEmpty(playList.get(i).getAuthor())) {
                        author = "未知歌手";
                    } else {
                        author = playList.get(i).getAuthor();
                    }
                    tvSongName.setText(title);
                    tvSingerName.setText(author);

                }
            }
        });
    }

    /**
     * 判断是否需要4g提醒
     *
     * @return
     */
    private boolean is4GorFirstPlay() {
        boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPer",
                true);
        return !NextWorkTool.isWifi(MusicPlayActivity.this)
                && !OlderHallActivity.playMusicSevice.isPlaying() && isNeedTopWinPer
                && isFirstPlay;
    }

    /**
     * 初始播放界面
     */
    private void initPlayActivity() {
        // Reloads the list and index from the intent, so this also works when called from a dialog
        // callback.
        musicList = (List<MusicSongListContent>) getIntent().getSerializableExtra("musicList");
        SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        position = getIntent().getIntExtra("position", 0);
        String tag = getIntent().getStringExtra("tag");
        // "songlist" and "recent" both restart playback at position; any other tag plays only if
        // the player reports a first start, and otherwise resumes only when paused.
        if ("songlist".equals(tag)) {
            OlderHallActivity.playMusicSevice.play(position);
            ivSongBg.startAnimation(animation);
        } else if ("recent".equals(tag)) {
            OlderHallActivity.playMusicSevice.play(position);
            ivSongBg.startAnimation(animation);
        } else {
            //判断是否是第一次进入播放界面
            if (OlderHallActivity.playMusicSevice.isFrist()) {
                OlderHallActivity.playMusicSevice.play(position);
                ivSongBg.startAnimation(animation);
            } else {
                //判断是暂停还是播放状态
                if (!OlderHallActivity.playMusicSevice.isPlaying()) {
                    OlderHallActivity.playMusicSevice.resumePlay();
                    ivSongBg.startAnimation(animation);
                }
            }
        }

        // Cleared last, so is4GorFirstPlay returns false for the rest of this activity's life.
        isFirstPlay = false;
    }

    /**
     * 悬浮窗权限提示框
     */
    private void addTopDialogPersion() {
        final boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData
                ("isNeedTopWinPer", true);
        if (isNeedTopWinPer) {
            UIAlertViewNew alertView = new UIAlertViewNew(MusicPlayActivity.this,
                    getString(R.string.tips),
                    getString(R.string.need_top_show_permision), getString(R.string.cancel),
                    getString(R.string.confirm)
            );
            alertView.setCanceledOnTouchOutside(false);
            alertView.show();
            alertView.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                @Override
                public void doRight() {
                    // The right button, off Wi-Fi and on API 23 or later, opens the overlay
                    // settings when the app may not draw over other apps; Settings.canDrawOverlays
                    // exists only from API 23.
                    SharedPreUtil.getInstance().putData("isNeedTopWinPer", false);
                    if (!NextWorkTool.isWifi(MusicPlayActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(MusicPlayActivity.this)) {
                                showOpenOverlayDialog();
                            }
                        }

                    }
                }

                @Override
                public void doLeft() {
                    // The left button turns off the player's network-permission flag and starts
                    // the current track if nothing is playing.
                    SharedPreUtil.getInstance().putData("isNeedTopWinPer", false);
                    OlderHallActivity.playMusicSevice.setNeedNetPermission(false);
                    if (!OlderHallActivity.playMusicSevice.isPlaying()) {
                        OlderHallActivity.playMusicSevice.play(position);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Request code passed with the overlay settings intent.
     */
    private static final int RC_OVERLAY = 808;

    private void showOpenOverlayDialog() {
        // The "package:" URI opens the overlay permission page for this app rather than the
        // general list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, RC_OVERLAY);
    }

    /**
     * 检查本地是否有歌词文件
     *
     * @param lyric       歌词地址
     * @param positionNum 当前播放的position
     * @param isNext      歌曲是否切换下一首内容
     */
    private void checkLecFile(String lyric, int positionNum, boolean isNext) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/qinban/download/" + musicList.get(positionNum)
                .getMusicId() + ".lrc";
        File lrcFile = new File(path);
        if (lrcFile.exists()) {
            // Buile parses the file; a null or empty result is handled as having no lyrics.
            lrcRows = new LrcDataBuilder().Buile(lrcFile);
            if (lrcRows != null && lrcRows.size() > 0) {
                Log.e(TAG, "有本地歌词: ");
                // With lyrics shown the cover is stopped and removed from layout, and tapping a
                // lyric line seeks the player to that line's time.
                ivSongBg.clearAnimation();
                ivSongBg.setVisibility(View.GONE);
                mLrcView.setVisibility(View.VISIBLE);
                mLrcView.setLrcData(lrcRows, isNext);
                mLrcView.setLrcViewSeekListener(new ILrcView.LrcViewSeekListener() {
                    @Override
                    public void onSeek(LrcRow currentlrcrow, long Currenselectrowtime) {
                        if (OlderHallActivity.playMusicSevice != null) {
                            OlderHallActivity.playMusicSevice.seekTo((int) Currenselectrowtime);
                        }
                    }
                });
            } else {
                mLrcView.setVisibility(View.GONE);
                ivSongBg.setVisibility(View.VISIBLE);
                // The cover only spins when connected and no tip dialog is pending, so it does not
                // turn while playback waits for confirmation.
                if (NextWorkTool.IS_CONNECT && !is4GorFirstPlay()) {
                    ivSongBg.startAnimation(animation);
                }
            }
        } else {
            // The seek listener below is registered on this download branch too, so tapping a
            // lyric line moves playback there.
            if (!TextUtils.isEmpty(lyric)) {
                HttpUtil.downloadFile(lyric, musicList.get(positionNum).getMusicId(), new HttpUtil
                        .OnDownLoadLinstener() {

                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }


                    @Override
                    public void onDownSuccess(File response, int id) {
                        // A non-empty download shows lyrics and makes the cover INVISIBLE, keeping
                        // its layout space unlike the GONE used for local lyrics; an empty one
                        // falls back to the spinning cover.
                        if (response.exists()) {
                            lrcRows = new LrcDataBuilder().Buile(response);
                            if (lrcRows != null && lrcRows.size() > 0) {
                                Log.e(TAG, "有网络歌词: ");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLrcView.setVisibility(View.VISIBLE);
                                        mLrcView.setLrcData(lrcRows, isNext);
                                        ivSongBg.clearAnimation();
                                        ivSongBg.setVisibility(View.INVISIBLE);
                                    }
                                });
                            } else {
                                Log.e(TAG, "有网络歌词为空: ");
                                mLrcView.setVisibility(View.GONE);
                                ivSongBg.setVisibility(View.VISIBLE);
                                if (!is4GorFirstPlay()) {
                                    ivSongBg.startAnimation(animation);
                                }
                            }

                        }
                    }

                });
                mLrcView.setLrcViewSeekListener(new ILrcView.LrcViewSeekListener() {
                    @Override
                    public void onSeek(LrcRow currentlrcrow, long Currenselectrowtime) {
                        if (OlderHallActivity.playMusicSevice != null) {
                            OlderHallActivity.playMusicSevice.seekTo((int) Currenselectrowtime);
                        }
                    }
                });
            } else {
                // No URL and no file: the cover is shown and spins under the same conditions as
                // above.
                Log.e(TAG, "没有歌词: ");
                mLrcView.setVisibility(View.GONE);
                ivSongBg.setVisibility(View.VISIBLE);
                if (NextWorkTool.IS_CONNECT && !is4GorFirstPlay()) {
                    ivSongBg.startAnimation(animation);
                }

            }
        }
    }

    /**
     * 返回播放时长
     *
     * @param duration
     * @return
     */
    private String getDurationText(int duration) {
        String durationText;
        if (duration <= 0) {
            durationText = "0:00";
        } else {
            int minute = duration / 1000 / 60;
            int second = duration / 1000 % 60;
            durationText = String.valueOf(minute) + ":" + (second >= 10 ?
                    String.valueOf(second) : ("0" + String.valueOf(second)));
        }
        return durationText;
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            // The request under this id code is only logged.
            case R.id.req_code_fource:
                Log.e("lw", "添加最近播放 " + result);
                break;
            case 2: //取消收藏
                Log.e("lw", "取消收藏: " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt gives 0 when the key is missing, so a reply without statusCode also
                    // shows the success toast.
                    int statusCode = obj.optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(MusicPlayActivity.this, "取消收藏");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The favorite-list update event is posted whatever the status or parse result, so
                // other screens reload their list.
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateMusicFavList));
                break;
            case 3: //添加收藏
                Log.e("lw", "添加收藏: " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    int statusCode = obj.optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(MusicPlayActivity.this, "收藏成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateMusicFavList));
                break;

        }

    }

    @Override
    public void onFailure(int requestCode, String result) {
        ToastUtils.getInstance().newToast(MusicPlayActivity.this, "收藏失败");
        if (requestCode == 2 || requestCode == 3) {
            // Restores the state from before the click: a failed delete (2) means the track was a
            // favorite, so true; a failed add (3) gives false. The delete case also takes back the
            // id added when it was sent.
            isFav = requestCode == 2;
            if (isFav) {
                mIds.remove(musicList.get(position).getMusicId());
            }
            musicList.get(position).setHasFavorite(isFav);
            musicPlayBar.setPlayFav(isFav);
        }
    }


    @Override
    public void onBackPressed() {
        Intent inetnt = new Intent();
        inetnt.putExtra("mIds", (Serializable) mIds);
        inetnt.putExtra("mIds", (Serializable) mIds);
        setResult(101, inetnt);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
