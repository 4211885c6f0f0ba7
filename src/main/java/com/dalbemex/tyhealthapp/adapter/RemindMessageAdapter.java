/*
 * Shows reminder rows in a RecyclerView with the device name and image, the reminder time, the
 * repeat-days text, an enable toggle and a play button for the reminder's audio file. Play clicks
 * run on the main thread and update playState, playingPosition and the sparseBooleanArray marks.
 * The blocking prepare step runs on a single-thread executor, and the prepared player is posted
 * back to the main thread to start, so at most one MediaPlayer is held in mPlayer. Toggling a
 * reminder sends a request with this adapter as the listener, and every response that is not a
 * success rebinds the rows. refresh replaces the data.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.positioner.remind.RemindListBean;
import com.dalbemex.base.model.positioner.remind.RemindResult;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.ToggleButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemindMessageAdapter extends RecyclerView.Adapter<RemindMessageAdapter.ViewHolder> implements ResponseListener {

    private Context context;
    private List<RemindListBean.ContentBean> mDatas;
    /**
     * Single thread, so blocking prepare() calls run one after another in click order and never on
     * the main thread.
     */
    private ExecutorService mExecutorService;
    private MediaPlayer mPlayer;
    private onclick onClick;
    private RemindListBean.ContentBean remindBean;
    private boolean mIsPlay = false;
    /**
     * The click sets this to 1 before preparation finishes. A completion, a failed prepare, stop()
     * or a second click on the playing row resets it to 0.
     */
    private int playState = 0; // 0->还未播放,1->播放中
    /**
     * Row whose audio should play. startPlayRecord compares it with its own position to drop a
     * player prepared for a row the user has since left.
     */
    private int playingPosition = 0;
    /**
     * Play buttons keyed by the position they were last bound to. stop() walks it to reset icons
     * at once.
     */
    private Map<Integer, ImageView> map = new HashMap<>();
    private SparseArray<ImageView> sparseArray;
    /**
     * Marks the row drawn as playing. putSparse keeps at most one true entry.
     */
    private SparseBooleanArray sparseBooleanArray;

    private OnItemClickLinsener onItemClickLinsener;

    public RemindMessageAdapter(Context context) {
        this.context = context;
        mDatas = new ArrayList<>();
        mExecutorService = Executors.newSingleThreadExecutor();
        sparseArray = new SparseArray<>();
        sparseBooleanArray = new SparseBooleanArray();
    }

    /**
     * A null list keeps the old rows but still rebinds. Otherwise the rows are replaced by the
     * contents of the given list.
     */
    public void refresh(List<RemindListBean.ContentBean> mdatas) {
        if (mdatas != null) {
            mDatas.clear();
            mDatas.addAll(mdatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_remind, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvName.setText(mDatas.get(position).getDeviceName());
        BitmapUtil.displayImage(mDatas.get(position).getDeviceImg(), holder.ivHead, 0);

        // A repeat-days value of "0" marks a one-off reminder, so the full date and time is shown.
        // Repeating reminders show only hour and minute. remindTime must parse as a long.
        if (mDatas.get(position).getRemindDays().equals("0")) {
            holder.tvTime.setText(DateUtil.ToYMDHM(Long.parseLong(mDatas.get(position).getRemindTime())));
        } else {
            holder.tvTime.setText(DateUtil.ToHM(Long.parseLong(mDatas.get(position).getRemindTime())));
        }

        // Enable is compared as text. Any value other than 1 or 0 leaves the toggle as the
        // recycled holder had it.
        switch (String.valueOf(mDatas.get(position).getEnable())) {
            case "1":
                holder.switchRemind.setToggleOn();
                break;
            case "0":
                holder.switchRemind.setToggleOff();
                break;
        }
        holder.tvTimes.setText(getShowText(mDatas.get(position).getRemindDays()));

        holder.tvRemindThings.setText(mDatas.get(position).getName());
        map.put(position, holder.ivPause);

        holder.ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes too soon after the previous one is dropped.
                if (MyUtils.getInstance().isFastClick())
                    return;
                // From idle, this marks the row and prepares its file on the executor. The icon
                // changes before any sound starts.
                if (playState == 0) {//还未播放
                    playState++;
                    playingPosition = position;
                    putSparse(position, Boolean.TRUE);
                    mExecutorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            startPlayRecord(mDatas.get(position).getUpfile(), position);
                        }
                    });

                } else {//播放中
                    // A second click on the playing row stops it. A click on another row stops the
                    // current player and marks the new row; putSparse(true) also clears the old
                    // mark.
                    if (position == playingPosition) {
                        playState = 0;
                        putSparse(position, Boolean.FALSE);
                        stopPlayRecord();
                    } else {
                        putSparse(position, Boolean.FALSE);
                        playingPosition = position;
                        stopPlayRecord();
                        putSparse(position, Boolean.TRUE);
                        mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                startPlayRecord(mDatas.get(position).getUpfile(), position);
                            }
                        });

                    }
                }
                // The outside listener hears every accepted click, after the play state has been
                // updated.
                if (onClick != null) {
                    onClick.onClick(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener != null) {
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });

        // Both branches send the same request built from the row's data and differ only in the
        // enable flag, "1" for on and "0" for off. The two flags before the empty string are "1"
        // when remindDays is "0" or empty and "0" otherwise, so for "1,3" both are "0".
        holder.switchRemind.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                remindBean = mDatas.get(position);
                if (on) {
                    HttpRequest.setAiqianguaAlert(remindBean.getDeviceid(), remindBean.getName(), remindBean.getCategory(),
                            remindBean.getSubCategory(), SharedPreUtil.getInstance().getData("attentionPartyId"),
                            remindBean.getRemindDays().equals("0") || TextUtils.isEmpty(remindBean.getRemindDays()) ? "1" : "0",
                            remindBean.getRemindDays().equals("0") || TextUtils.isEmpty(remindBean.getRemindDays()) ? "1" : "0",
                            "", remindBean.getUpfile(), remindBean.getRemindDays(),
                            remindBean.getRemindTime(), 2,
                            remindBean.getInfoId(), "1", R.id.req_code_add_remind, RemindMessageAdapter.this, this);
                } else {
                    HttpRequest.setAiqianguaAlert(remindBean.getDeviceid(), remindBean.getName(), remindBean.getCategory(),
                            remindBean.getSubCategory(), SharedPreUtil.getInstance().getData("attentionPartyId"),
                            remindBean.getRemindDays().equals("0") || TextUtils.isEmpty(remindBean.getRemindDays()) ? "1" : "0",
                            remindBean.getRemindDays().equals("0") || TextUtils.isEmpty(remindBean.getRemindDays()) ? "1" : "0",
                            "", remindBean.getUpfile(), remindBean.getRemindDays(),
                            remindBean.getRemindTime(), 2,
                            remindBean.getInfoId(), "0", R.id.req_code_add_remind, RemindMessageAdapter.this, this);
                }
            }
        });

        // Rows marked in sparseBooleanArray get remind_paly_icon and the others get
        // remind_suspend_icon. A position never put reads as false.
        if (sparseBooleanArray.get(position)) {
            holder.ivPause.setImageResource(R.mipmap.remind_paly_icon);
        } else {
            holder.ivPause.setImageResource(R.mipmap.remind_suspend_icon);
        }

    }

    /**
     * Selecting clears every mark first, so only one row is marked. Unselecting removes just this
     * row's mark. Every call rebinds the whole list.
     */
    private void putSparse(int position, boolean selected) {
        if (selected) {
            sparseBooleanArray.clear();
        }
        sparseBooleanArray.put(position, selected);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvTime, tvTimes, tvRemindThings, tvEdit;
        private ImageView ivHead, ivPause;
        private ToggleButton switchRemind;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_device_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            tvRemindThings = (TextView) itemView.findViewById(R.id.tv_remind_things);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            ivPause = (ImageView) itemView.findViewById(R.id.iv_pause);
            switchRemind = (ToggleButton) itemView.findViewById(R.id.remind_Switch);
        }
    }

    /**
     * Called with the row position after each accepted play-button click.
     */
    public interface onclick {
        void onClick(int position);
    }

    public void setOnclick(onclick onclick) {
        this.onClick = onclick;
    }

    /**
     * Prepares a new player on the calling thread. The file address is the file root followed by
     * url. The prepared player is handed to the main thread, which starts it only if this row is
     * still the one to play. An IOException is logged, the player is released and the row is
     * unmarked. When playback ends, the row is unmarked, playState is reset and the player is released.
     */
    private void startPlayRecord(String url, final int position) {
        final MediaPlayer player = new MediaPlayer();
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            player.setDataSource(HttpInterfaceRequest.getFileDomain("https://dl.remind-files.example/") + url);
            player.prepare();
        } catch (IOException e) {
            LogUtils.e("RemindMessageAdapter", "播放失败");
            player.release();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The row is unmarked only if it is still the playing one, so a failed file
                    // does not clear a row chosen after it.
                    if (playState != 0 && playingPosition == position) {
                        putSparse(position, Boolean.FALSE);
                        playState = 0;
                    }
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // prepare() blocks the executor thread, and in the meantime the user may have
                // stopped playback or picked another row. In either case this player is not wanted
                // and is released.
                if (playState == 0 || playingPosition != position) {
                    player.release();
                    return;
                }
                // Releases any earlier player before this one takes its place.
                stopPlayRecord();
                mPlayer = player;
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {//播放结束回调
                        putSparse(position, Boolean.FALSE);
                        playState = 0;
                        stopPlayRecord();
                    }
                });
                mPlayer.start();
            }
        });
    }

    /**
     * Returns to idle: clears all marks, sets each known play button to remind_suspend_icon
     * directly without a rebind, and releases the player. A prepare still running will then find
     * playState 0 and release its own player.
     */
    public void stop() {
        playState = 0;
        sparseBooleanArray.clear();
        for (int i = 0; i < map.size(); i++) {
            map.get(i).setImageResource(R.mipmap.remind_suspend_icon);
        }
        stopPlayRecord();
    }

    /**
     * Stops and frees the current player and clears mPlayer. It does nothing when no player is
     * held, so repeated calls have no further effect.
     */
    private void stopPlayRecord() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Only a non-zero status code rebinds. The toggle's new state is not written into mDatas here,
     * so the rebind sets each switch back to its stored enable value.
     */
    @Override
    public void onSuccess(int reqCode, String result) {
        RemindResult bean = JSON.parseObject(result, RemindResult.class);
        if (bean.getStatusCode() != 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * A failed request also rebinds, which returns the switch to its stored enable value.
     */
    @Override
    public void onFailure(int reqCode, String msg) {
        notifyDataSetChanged();
    }

    /**
     * Turns a comma list of day numbers into text. Any "0", or an empty value, means once. A value
     * containing "1,2,3,4,5,6,7" means every day, and exactly "1,2,3,4,5" means workdays.
     * Otherwise each digit present adds its day name, so "1,3,6" gives the Monday, Wednesday and
     * Saturday names, each followed by a space.
     */
    private String getShowText(String remindDays) {

        String showText = "";

        if (remindDays.contains("0") || TextUtils.isEmpty(remindDays)) {
            showText = context.getString(R.string.message_remind_once);
        } else if (remindDays.contains("1,2,3,4,5,6,7")) {
            showText = context.getString(R.string.remind_everyday);
        } else if (remindDays.equals("1,2,3,4,5")) {
            showText = context.getString(R.string.workday);
        } else {
            if (remindDays.contains("1"))
                showText = showText + context.getString(R.string.monday) + " ";
            if (remindDays.contains("2"))
                showText = showText + context.getString(R.string.tuesday) + " ";
            if (remindDays.contains("3"))
                showText = showText + context.getString(R.string.wednesday) + " ";
            if (remindDays.contains("4"))
                showText = showText + context.getString(R.string.thursday) + " ";
            if (remindDays.contains("5"))
                showText = showText + context.getString(R.string.firday) + " ";
            if (remindDays.contains("6"))
                showText = showText + context.getString(R.string.saturday) + " ";
            if (remindDays.contains("7"))
                showText = showText + context.getString(R.string.sunday);
        }
        return showText;
    }
}
