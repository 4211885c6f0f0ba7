/*
 * Lists recorded audio clips from a monitoring device, one dated row each, and plays at most one
 * clip at a time when a row is tapped. Taps run on the main thread and update playState,
 * playingPosition and the marked-row set. The clip is prepared on a single background thread by
 * startPlayRecord, which hands the ready player back to the main thread. Only the main thread then
 * checks that the row is still wanted and installs the player in mPlayer, so a stale preparation
 * is dropped instead of played.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.DeviceEnvVoiceBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 监护设备音频列表适配器
 *
 */
public class ListeningDevicesAdapter extends RecyclerView.Adapter<ListeningDevicesAdapter.ViewHolder> {
    private Context context;
    private List<DeviceEnvVoiceBean.ContentBean> mDatas;
    private OnItemClickLinsener onItemClickLinsener;
    private int defaultSelection = -1;
    private MediaPlayer mPlayer;
    /**
     * Zero means idle; any other value means a clip is being prepared or played for
     * playingPosition.
     */
    private int playState = 0;
    /**
     * A single thread, so preparations run one after another off the main thread and never
     * overlap.
     */
    private ExecutorService mExecutorService;
    /**
     * Maps each position to the status icon last bound for it; it is read when a playback task is
     * submitted.
     */
    private SparseArray<ImageView> sparseArray;
    /**
     * Holds the row whose icon shows the playing state; putSparse keeps at most one entry true.
     */
    private SparseBooleanArray sparseBooleanArray;
    private int playingPosition = 0;
    public ListeningDevicesAdapter(Context context ){
        this.context = context;
        mDatas = new ArrayList<>();
        mExecutorService = Executors.newSingleThreadExecutor();
        sparseArray = new SparseArray<>();
        sparseBooleanArray = new SparseBooleanArray();
    }

    /**
     * A null list leaves the current rows untouched; otherwise the rows are copied into the
     * adapter's own list.
     */
    public void refresh( List<DeviceEnvVoiceBean.ContentBean> mdatas ){
        if(mdatas != null){
            mDatas.clear();
            mDatas.addAll(mdatas);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listening_devices, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvDate.setText(DateUtil.ToYMD(mDatas.get(position).getVoice_time().get$date()));
        sparseArray.put(position,holder.ivStatus);
        LogUtils.e("ListeningDevicesAdapter", "Time="+mDatas.get(position).getVoice_time().get$date());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyUtils.getInstance().isFastClick()){

                    if(onItemClickLinsener != null){
                        onItemClickLinsener.onItemClick(position);
                    }

                    // Example: while idle, a tap on row 2 starts it, and a second tap on row 2
                    // stops it and returns to idle. A tap on row 5 instead stops the current
                    // player, marks row 5 and prepares its clip. Any player still being prepared
                    // for row 2 is released when it arrives, because playingPosition is now 5.
                    if(playState == 0){
                        playState+=1;
                        playingPosition = position;
                        putSparse(position,true);
                        mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                startPlayRecord(mDatas.get(position).getUrl(), sparseArray.get(position), position);
                            }
                        });

                    }else{
                        if(position == playingPosition){
                            playState = 0;
                            putSparse(position,false);
                            stopPlayRecord();
                        }else{
                            // Writing false for the tapped row does not unmark the old row; the
                            // putSparse call with true below clears the whole set, and that is
                            // what unmarks it.
                            putSparse(position,false);
                            playingPosition = position;
                            stopPlayRecord();
                            putSparse(position,true);
                            mExecutorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    startPlayRecord(mDatas.get(position).getUrl(), sparseArray.get(position), position);
                                }
                            });
                        }
                    }

                }
            }
        });
        // Both branches set an icon, so a recycled holder never shows another row's state.
        if(sparseBooleanArray.get(position)){
            holder.ivStatus.setImageResource(R.mipmap.monitor_paly_icon);
        }else{
            holder.ivStatus.setImageResource(R.mipmap.monitor_suspend_icon);
        }
    }

    /**
     * Marking a row clears all others first, so at most one row is marked. Every call redraws all
     * rows, which rebinds each icon from the set.
     */
    private void putSparse( int position, boolean b ){
        if(b){
            sparseBooleanArray.clear();
        }
        sparseBooleanArray.put(position,b);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    public void setSelectPosition(int position) {
        if (position <= 0 || position < mDatas.size()) {
            defaultSelection = position;
            notifyDataSetChanged();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private ImageView ivStatus;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDate= (TextView) itemView.findViewById(R.id.tv_date);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_play_status);
        }
    }

    /**
     * Prepares a new player on the calling thread; setDataSource is only valid on a player in the
     * idle state. The prepared player is handed to the main thread, which starts it only if this
     * row is still the one to play. An IOException is logged, the player is released and the row
     * is unmarked.
     */
    private void startPlayRecord(String url, View v, final int position){
        final MediaPlayer player = new MediaPlayer();
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (IOException e) {
            LogUtils.e("RemindMessageAdapter","播放失败");
            player.release();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(playState != 0 && playingPosition == position){
                        putSparse(position,false);
                        playState = 0;
                    }
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(playState == 0 || playingPosition != position){
                    player.release();
                    return;
                }
                // Releases any player still held from an earlier clip before this one takes its
                // place, so two clips never sound together.
                stopPlayRecord();
                mPlayer = player;
                // When the clip ends on its own, the row is unmarked, the state returns to idle
                // and the finished player is released.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        putSparse(position,false);
                        playState = 0;
                        stopPlayRecord();
                    }
                });
                mPlayer.start();
            }
        });
    }

    /**
     * With no player the call does nothing; afterwards mPlayer is null, so a second call also does
     * nothing.
     */
    public void stopPlayRecord() {
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
