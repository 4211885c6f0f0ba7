/*
 * Compound playback bar that inflates its layout into itself, then forwards seek-bar events and
 * button taps to one optional listener. The mode button advances an internal counter 0 → 1 → 2 →
 * 0, swaps its icon, then passes the new value on. The other buttons forward only their view. The
 * owner pushes state back in through setters for progress, max, time labels, play icon, favourite
 * state and mode icon. Each callback is skipped while no listener is set, so taps made before
 * setOnPlayBarClickLinstener are dropped.
 */
package com.dalbemex.tyhealthapp.view.music;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

/**
 * 播放操作栏
 */

public class MusicPlayBar extends FrameLayout {

    private Context context;
    private RelativeLayout seekLayout;
    private RelativeLayout playLayout;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private SeekBar seekBar;
    private ImageView playMode;
    private ImageView playLeft;
    private ImageView play;
    private ImageView playRight;
    private ImageView playFav;
    /**
     * Play mode counter, expected to be 0 to 2. It is seeded at construction from the stored int
     * under "mode" (default 0) and advanced by each mode-button tap.
     */
    private int mode = 0;
    private OnPlayBarClickLinstener onPlayBarClickLinstener;
    /**
     * Holds the last value handed to setPlayIcon. Tapping play does not change it, so isPlay()
     * reports what the owner last set.
     */
    private boolean isPlay;


    public MusicPlayBar(Context context) {
        this(context, null);
    }

    public MusicPlayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        // The mode is read here but its icon is not applied, so the layout's own image shows until
        // setMode is called.
        mode  = SharedPreUtil.getInstance().getIntData("mode",0);
        // Passing this as parent attaches the inflated layout as children of the bar, so root
        // refers to this view and the lookups below search inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_play_bar, this);
        seekLayout = root.findViewById(R.id.seekLayout);
        playLayout = root.findViewById(R.id.playLayout);

        tvStartTime = root.findViewById(R.id.tvStartTime);
        tvEndTime = root.findViewById(R.id.tvEndTime);
        seekBar = root.findViewById(R.id.seekBar);
        playMode = root.findViewById(R.id.playMode);
        playLeft = root.findViewById(R.id.playLeft);
        play = root.findViewById(R.id.play);
        playRight = root.findViewById(R.id.playRight);
        playFav = root.findViewById(R.id.playFav);

        // Each seek callback is passed through unchanged, including the fromUser flag, so the
        // listener can tell user drags from setProgress calls.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onProgressChanged(seekBar, progress, b);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onStopTrackingTouch(seekBar);
                }
            }
        });
        playMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: mode 2 becomes 3, is reset to 0, and the all-loops icon is shown.
                mode++;
                if (mode == 3) {
                    mode = 0;
                }

                switch (mode) {
                    case 0:
                        playMode.setImageResource(R.mipmap.all_loops_icon);
                        break;
                    case 1:
                        playMode.setImageResource(R.mipmap.single_cycle_icon);


                        break;
                    case 2:
                        playMode.setImageResource(R.mipmap.random_icon);
                        break;
                }
                // The listener gets the mode after the icon has changed. The bar itself does not
                // write the new mode back to preferences.
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onPlayModeClick(view, mode);
                }
            }
        });

        playLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onPlayLeftClick(view);
                }

            }
        });

        playRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onPlayRightClick(view);
                }
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onPlayClick(view);
                }
            }
        });
        playFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPlayBarClickLinstener != null) {
                    onPlayBarClickLinstener.onPlayFavClick(view);
                }
            }
        });


    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * SeekBar clamps progress to its range, so set max first when a new value may exceed the old
     * max.
     */
    public void setProgress(int p) {
        seekBar.setProgress(p);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public int getMax() {
        Log.e("lw","getMax: " + seekBar.getMax() );
        return seekBar.getMax();
    }

    /**
     * Both labels are shown exactly as given; any m:ss formatting is done by the caller.
     */
    public void setTime(String start, String end) {
        tvStartTime.setText(start);
        tvEndTime.setText(end);
    }

    /**
     * true shows the suspend icon, since a playing track can be paused; false shows the play icon.
     * The flag is kept for isPlay().
     */
    public void setPlayIcon(boolean isPlay) {
        this.isPlay = isPlay;
        play.setImageResource(isPlay ? R.mipmap.song_suspend_home_icon : R.mipmap.song_play_home_icon);
    }

    /**
     * Only the selected state changes, so how the favourite button looks comes from its drawable's
     * state handling.
     */
    public void setPlayFav(boolean isFav) {
        playFav.setSelected(isFav);
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Only the icon is updated; the counter that the mode button advances is left as it was. A
     * value outside 0 to 2 leaves the icon unchanged.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                playMode.setImageResource(R.mipmap.all_loops_icon);
                break;
            case 1:
                playMode.setImageResource(R.mipmap.single_cycle_icon);
                break;
            case 2:
                playMode.setImageResource(R.mipmap.random_icon);
                break;
        }
    }

    public void setOnPlayBarClickLinstener(OnPlayBarClickLinstener onPlayBarClickLinstener) {
        this.onPlayBarClickLinstener = onPlayBarClickLinstener;
    }

    /**
     * Receives every control event of the bar. The calls come from view listeners, so they arrive
     * on the UI thread.
     */
    public interface OnPlayBarClickLinstener {

        /**
         * mode is the value after the tap's wrap-around, in the range 0 to 2.
         */
        void onPlayModeClick(View v, int mode);

        void onPlayLeftClick(View v);

        void onPlayRightClick(View v);

        void onPlayClick(View v);

        void onPlayFavClick(View v);

        /**
         * b is the SeekBar's fromUser flag, passed on unchanged.
         */
        void onProgressChanged(SeekBar seekBar, int p, boolean b);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
