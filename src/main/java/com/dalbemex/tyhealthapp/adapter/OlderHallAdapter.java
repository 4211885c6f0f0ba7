/*
 * Drives a six-tile home grid in which every tile shows a label and an image, and the first tile
 * can also host a small music player panel. The hosting screen supplies song data with setTexts,
 * turns the panel on with setShow and pushes playback state in with setPlay; the adapter reports
 * taps back through OnItemClickListener. Play and next taps read the static music service on
 * OlderHallActivity and the connectivity state in NextWorkTool. On mobile data, a confirmation
 * dialog runs first before playback starts. The isPlay flag and the bound first-tile holder are
 * shared between binding, the click handlers and setPlay, so they keep the play icon in step.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NetWorkTipDialog;

/**
 * The names and backgrounds arrays are read by position, so both must keep six entries in the same
 * order.
 */
public class OlderHallAdapter extends RecyclerView.Adapter<OlderHallAdapter.ViewHolder> {

    /**
     * Tile labels; getItemCount returns this array's length, so adding a label adds a tile.
     */
    public static final String[] NAMES = {"曲苑杂坛","关爱家庭","老年大学","健康养生","休闲广场","个人中心"};

    /**
     * Image for each tile, indexed by the same position as NAMES; the last entry is drawn by a
     * different image view in onBindViewHolder.
     */
    private int[] backs = {R.mipmap.song, R.mipmap.family, R.mipmap.old_university,R.mipmap.health, R.mipmap.leisure_square_icon,R.mipmap.personal_center_icon};
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Music panel visibility for tile 0; it only takes effect on the next bind, because setShow
     * does not notify the adapter.
     */
    private boolean isShow = false;

    private String songName; //歌名
    private String author;   //作者名
    private String url;      //播放地址
    private String img;      //歌名图片
    /**
     * Local copy of the play state; each play tap flips it, setPlay overwrites it, and binding
     * raises it to true when the service is playing.
     */
    private boolean isPlay = false;

    public OlderHallAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holder of tile 0, stored only while the music panel is bound, so setPlay and later binds can
     * change the play icon without a rebind.
     */
    private ViewHolder mHolder;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 子项的根布局
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_older_hall,parent,false);

        ViewHolder holder = new ViewHolder(convertView);

        return holder;
    }

    /**
     * Sets the label, the optional music panel, the background and the tile click for one
     * position, and then syncs the play icon with the service.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Tiles 0 and 1 use the top label, the rest the bottom one; both branches set visibility
        // explicitly because recycled views keep the previous state.
        if (position == 0 || position == 1) {
            holder.topTv.setVisibility(View.VISIBLE);
            holder.topTv.setText(NAMES[position]);
            holder.bottomTv.setVisibility(View.GONE);
            holder.topTv.setTextColor(Color.parseColor("#ffffff"));
            // Tile 1 overrides the white colour set just above with red.
            if (position ==1){
                holder.topTv.setTextColor(Color.parseColor("#ff0000"));
            }
        } else {
            holder.topTv.setVisibility(View.GONE);
            holder.bottomTv.setVisibility(View.VISIBLE);
            holder.bottomTv.setText(NAMES[position]);
            holder.bottomTv.setTextColor(Color.parseColor("#ffffff"));
        }

        // The music panel appears only on tile 0 and only after setShow(true); every other case
        // hides it in the else branch.
        if (position == 0 && isShow) {
            mHolder = holder;
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.tvMusicName.setText(songName);
            holder.tvMusicTip.setText(author);
            // Loads the cover image from the img string given to setTexts; the song name and
            // author come from the same call.
            BitmapUtil.displayImage(img, holder.ivMusicIcon,6);
            holder.musicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onMusicLayoutClick(v);
                }
            });

            // The play icon and isPlay are flipped before the listener is told, so onPlayClick
            // receives the new state: true means play was just requested.
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NextWorkTool.IS_CONNECT){
                        // Preference that decides whether the mobile-data warning is shown for
                        // play; it defaults to true, so the first play on mobile data asks.
                        boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPer",true);
                        // The warning appears only when connected, not on Wi-Fi, the service is
                        // idle and the preference is still true; otherwise play toggles at once.
                        if (!NextWorkTool.isWifi(context) && !OlderHallActivity.playMusicSevice.isPlaying() && isNeedTopWinPer){
                            NetWorkTipDialog tipDialog = new NetWorkTipDialog(context, new NetWorkTipDialog.OnClickPlayListener() {
                                @Override
                                public void onPlay() {
                                    // Confirming clears the preference, so later play taps on
                                    // mobile data skip the dialog.
                                    SharedPreUtil.getInstance().putData("isNeedTopWinPer",false);
                                    if (isPlay){
                                        ((ImageView)v).setImageResource(R.mipmap.play_icon);
                                    }else{
                                        ((ImageView)v).setImageResource(R.mipmap.family_show_paly_icon);
                                    }
                                    isPlay = !isPlay;
                                    if (onItemClickListener != null)
                                        onItemClickListener.onPlayClick(v, isPlay);
                                }

                                @Override
                                public void onCancle() {

                                }
                            });
                            // Tapping outside does not dismiss the dialog; only its own buttons
                            // close it, and cancel does nothing.
                            tipDialog.setCanceledOnTouchOutside(false);
                            tipDialog.show();
                        }else{
                            if (isPlay){
                                ((ImageView)v).setImageResource(R.mipmap.play_icon);
                            }else{
                                ((ImageView)v).setImageResource(R.mipmap.family_show_paly_icon);
                            }
                            isPlay = !isPlay;
                            if (onItemClickListener != null)
                                onItemClickListener.onPlayClick(v, isPlay);
                        }
                    }else{
                        // With no connection, a playing service is paused and the icon and flag
                        // are reset before the toast.
                        if (OlderHallActivity.playMusicSevice.isPlaying()){
                            OlderHallActivity.playMusicSevice.pause();
                            ((ImageView)v).setImageResource(R.mipmap.play_icon);
                            isPlay = false;
                        }
                        ToastUtils.getInstance().showToast("无网络");
                    }

                }
            });
            // Next follows the same connectivity rules as play, but it does not check the
            // preference, so on mobile data with the service idle the dialog appears on every tap.
            holder.ivNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NextWorkTool.IS_CONNECT){
                       if(!NextWorkTool.isWifi(context) && !OlderHallActivity.playMusicSevice.isPlaying()){
                           NetWorkTipDialog tipDialog = new NetWorkTipDialog(context, new NetWorkTipDialog.OnClickPlayListener() {
                               @Override
                               public void onPlay() {
                                   // isFastClick drops rapid repeated taps, so onNextClick is not
                                   // fired twice in a burst.
                                   if (onItemClickListener != null && !MyUtils.getInstance().isFastClick())
                                       onItemClickListener.onNextClick(v);
                               }

                               @Override
                               public void onCancle() {

                               }
                           });
                           tipDialog.setCanceledOnTouchOutside(false);
                           tipDialog.show();
                       }else{
                           if (onItemClickListener != null && !MyUtils.getInstance().isFastClick())
                               onItemClickListener.onNextClick(v);
                       }
                    }else{
                        ToastUtils.getInstance().showToast("无网络");
                    }
                }
            });

        } else {
            holder.musicLayout.setVisibility(View.GONE);
        }

        // Non-last tiles stretch their image as a background to fill the tile; ivBackground2 is
        // hidden so a recycled last tile does not show through.
        holder.ivBackground.setBackgroundResource(backs[position]);
        holder.ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.ivBackground.setVisibility(View.VISIBLE);
        holder.ivBackground2.setVisibility(View.GONE);

        // The last tile, index 5, draws its image as content with FIT_CENTER on the second view,
        // which keeps the aspect ratio instead of stretching.
        if (position ==backs.length-1 ){
            holder.ivBackground.setVisibility(View.GONE);
            holder.ivBackground2.setVisibility(View.VISIBLE);
            holder.ivBackground2.setImageResource(backs[position]);
            holder.ivBackground2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Every tile reports its adapter position through onItemClick, including tile 0, whose
        // inner panel and buttons have their own listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Runs on every bind once tile 0 has been stored, so binding any tile refreshes the play
        // icon from the service and the flag.
        if (OlderHallActivity.playMusicSevice != null && mHolder != null){
            if (OlderHallActivity.playMusicSevice.isPlaying() || isPlay){
               mHolder.ivPlay.setImageResource(R.mipmap.family_show_paly_icon);
            }else{
               mHolder.ivPlay.setImageResource(R.mipmap.play_icon);
            }
            // Can only set isPlay to true or leave it unchanged; only a tap, the offline pause or
            // setPlay set it back to false.
            isPlay =  OlderHallActivity.playMusicSevice.isPlaying() || isPlay ? true : false;
        }
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Call before the list is bound or refreshed; the panel appears or disappears only when tile 0
     * is bound again.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Updates the flag and, if tile 0's panel has been bound, swaps the icon at once with no
     * rebind.
     */
    public void setPlay(boolean play) {
        isPlay = play;
        if (mHolder != null){
            if (play){
                mHolder.ivPlay.setImageResource(R.mipmap.family_show_paly_icon);
            }else{
                mHolder.ivPlay.setImageResource(R.mipmap.play_icon);
            }
        }
    }

    /**
     * Stores the song fields for the panel; they are shown on the next bind of tile 0, since no
     * refresh is triggered here.
     */
    public void setTexts(String songName, String author, String url, String img) {
        this.songName = songName;
        this.author = author;
        this.url = url;
        this.img = img;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView topTv;
        private RelativeLayout musicLayout;
        private TextView bottomTv;

        private TextView tvMusicName;
        private TextView tvMusicTip;
        private ImageView ivMusicIcon;
        private ImageView ivNext;
        private ImageView ivPlay;
        private ImageView ivBackground;
        private ImageView ivBackground2;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Each tile is a fixed 1/4.5 of the screen height, truncated to int; a 1920-pixel-high
            // screen gives 426 pixels.
            layoutParams.height = (int) (Resolution.getInstance().getDaviceHeight() / 4.5);
            itemView.setLayoutParams(layoutParams);

            topTv = (TextView) itemView.findViewById(R.id.topTv);
            musicLayout = (RelativeLayout) itemView.findViewById(R.id.musicLayout);
            bottomTv = (TextView) itemView.findViewById(R.id.bottomTv);

            tvMusicName = (TextView) itemView.findViewById(R.id.tvMusicName);
            tvMusicTip = (TextView) itemView.findViewById(R.id.tvMusicTip);
            ivMusicIcon = (ImageView) itemView.findViewById(R.id.ivMusicIcon);
            ivNext = (ImageView) itemView.findViewById(R.id.ivNext);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
            ivBackground = (ImageView) itemView.findViewById(R.id.ivBackground);
            ivBackground2 = (ImageView) itemView.findViewById(R.id.ivBackground2);

        }
    }

    /**
     * Callbacks for the host screen; onPlayClick carries the state just toggled to.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onNextClick(View view);

        void onPlayClick(View view, boolean isPlay);

        void onMusicLayoutClick(View view);
    }

}
