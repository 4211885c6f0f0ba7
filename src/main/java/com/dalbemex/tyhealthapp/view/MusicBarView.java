/*
 * Compact music bar with a cover icon, song tip and name, a play/pause button, and a progress ring
 * tied to the shared OlderHallActivity.playMusicSevice. The play button depends on connectivity.
 * Offline, it pauses the service if it is playing and shows a toast. On a non-Wi-Fi connection,
 * when nothing is playing and the isNeedTopWinPer preference is still true, it first asks through
 * NetWorkTipDialog. In every other case it flips the icon and ivPlayStatue and reports the tap
 * through OnContentClickLinstener. The bar itself never starts playback, and registerProgress and
 * unRegisterProgress must be given the same key.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.service.PlayMusicSevice;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class MusicBarView extends FrameLayout {

  private CircleImageView ivIcon;
  private ImageView ivPlay;
  private TextView tvSongTip, tvSongName;
  private RelativeLayout contentLayout;
  private OnContentClickLinstener onContentClickLinstener;
  /**
   * True means playing, and the button then shows the suspend icon; setIvPlayStatue and the click
   * handler keep this mapping consistent.
   */
  private boolean ivPlayStatue;
  private Context context;

  private CircleProgressBar circleProgressBar;


  public MusicBarView(Context context) {
    this(context, null);
  }

  public MusicBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  private void initView() {
    View root = LayoutInflater.from(context).inflate(R.layout.view_music_bar, this);
    ivIcon = (CircleImageView) root.findViewById(R.id.ivIcon);
    ivPlay = (ImageView) root.findViewById(R.id.ivPlay);
    tvSongTip = (TextView) root.findViewById(R.id.tvSongTip);
    tvSongName = (TextView) root.findViewById(R.id.tvSongName);
    contentLayout = (RelativeLayout) root.findViewById(R.id.contentLayout);
    circleProgressBar= (CircleProgressBar) findViewById(R.id.circleBar);

    ivPlay.setImageResource(R.mipmap.song_play_home_icon);
    ivPlay.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {

        if (NextWorkTool.IS_CONNECT) {
          // Defaults to true, so the network prompt keeps appearing until the user accepts it
          // once; onPlay then stores false permanently.
          boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPer", true);
          // The prompt needs all three conditions, so pausing while on mobile data never triggers
          // it, because the service is playing at that moment.
          if (!NextWorkTool.isWifi(context) && !OlderHallActivity.playMusicSevice.isPlaying() && isNeedTopWinPer) {

            NetWorkTipDialog tipDialog = new NetWorkTipDialog(context, new NetWorkTipDialog.OnClickPlayListener() {

              @Override
              public void onPlay() {
                SharedPreUtil.getInstance().putData("isNeedTopWinPer", false);
                // The icon is chosen from the old state before flipping. For example, false
                // (paused) shows the suspend icon and becomes true (playing).
                ivPlay.setImageResource(ivPlayStatue ? R.mipmap.song_play_home_icon : R.mipmap.song_suspend_home_icon);
                ivPlayStatue = !ivPlayStatue;
                if (onContentClickLinstener != null) {
                  // Only the click is reported, with the button as the view; starting or pausing
                  // the service is left to the listener.
                  onContentClickLinstener.onPlayClick(v);
                }
              }

              // Cancelling leaves the icon, the state and the preference unchanged, so the next
              // tap asks again.
              @Override
              public void onCancle() {

              }
            });
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
          } else {

            ivPlay.setImageResource(ivPlayStatue ? R.mipmap.song_play_home_icon : R.mipmap.song_suspend_home_icon);
            ivPlayStatue = !ivPlayStatue;
            if (onContentClickLinstener != null) {
              onContentClickLinstener.onPlayClick(v);
            }
          }

        } else {
          // Offline, the bar stops the service itself and sets the state to false; the toast is
          // shown whether or not anything was playing.
          if (OlderHallActivity.playMusicSevice.isPlaying()) {
            OlderHallActivity.playMusicSevice.pause();
            setIvPlayStatue(false);
          }
          ToastUtils.getInstance().showToast("无网络");
        }
      }
    });

    contentLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onContentClickLinstener != null) {
          onContentClickLinstener.onContentClick(v);
        }
      }
    });
    // Hidden at start, and nothing in this class makes it visible again.
    circleProgressBar.setVisibility(View.GONE);
  }


  public void setTvSongName(String songName) {
    // Null and empty values both become "", so the text view never receives null.
    if (TextUtils.isEmpty(songName)) {
      tvSongName.setText("");
    } else {
      tvSongName.setText(songName);
    }
  }

  public void setTvSongTip(String tip) {
    if (TextUtils.isEmpty(tip)) {
      tvSongTip.setText("");
    } else {
      tvSongTip.setText(tip);
    }
  }

  public void setIvIcon(String url) {
    BitmapUtil.displayImage(url, ivIcon, 6);
  }

  /**
   * Lets outside code match the icon to actual playback without calling the click listener.
   */
  public void setIvPlayStatue(boolean ivPlayStatue) {
    this.ivPlayStatue = ivPlayStatue;
    ivPlay.setImageResource(ivPlayStatue ? R.mipmap.song_suspend_home_icon : R.mipmap.song_play_home_icon);
  }

  public void setOnContentClickLinstener(OnContentClickLinstener onContentClickLinstener) {
    this.onContentClickLinstener = onContentClickLinstener;
  }


  public interface OnContentClickLinstener {
    void onContentClick(View view);

    void onPlayClick(View view);
  }
  
  public void registerProgress(String key){
    // The listener is stored in the service under key; the same key removes it in
    // unRegisterProgress.
    OlderHallActivity.playMusicSevice.registerProgress(key, new PlayMusicSevice.OnProgressListener() {
      @Override
      public void onProgress(final int currentPosition) {
        // View.post runs the update on the UI thread, whichever thread calls onProgress.
        circleProgressBar.post(new Runnable() {
          @Override
          public void run() {
            // The maximum is re-read from the service's duration on every tick, so a track change
            // takes effect at the next update; the raw position is passed as the sweep value.
            circleProgressBar.setMax(OlderHallActivity.playMusicSevice.getDuration());
            circleProgressBar.setSweepAngle(currentPosition);
          }
        });
      }
    });
  }

  public void unRegisterProgress(String key){

    OlderHallActivity.playMusicSevice.unRegisterProgress(key);
  }
}
