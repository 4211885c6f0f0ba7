/*
 * Shows the user's recently played songs, fetched page by page from the server under business type
 * 60, and lets the user play one, play a random one, favorite or unfavorite a song, or select
 * songs and delete them from the history. Each fetched page is also saved in the local database
 * under the fixed categoryId, and musicList collects every row loaded so far. Server replies come
 * back through onSuccess and onFailure, which switch on the request code. Pull-to-refresh and
 * load-more set viewIndex and isRefresh before each new request. The bottom music bar shows
 * musicSongList at historyPosition; that queue and position are reloaded from the database, from
 * the shared playback service, after the player screen returns, or on an event-bus message.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.adapter.AdgeMusicRecordAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MusicBarView;
import com.dalbemex.tyhealthapp.view.NetWorkTipDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own server listener, pull listener and click listener, so the request code or the
 * view id picks the branch in each callback.
 */
public class MusicRecentActivity extends BaseActivity implements ResponseListener, PullToRefreshLayout.OnPullListener, View.OnClickListener {

    /**
     * 1-based page number sent to findByPartyId. It is reset to 1 on refresh and after a delete
     * reply, raised on load-more, and lowered again when that load-more request fails.
     */
    private int viewIndex = 1;
    private int viewSize = 10;
    /**
     * Business type sent with both the list request and each delete request.
     */
    private int bizType = 60;
    /**
     * True when the pending list reply should replace the list, false when it should be appended.
     * loadComplete also uses it to pick which pull indicator to finish.
     */
    private boolean isRefresh = true;
    /**
     * In edit mode a row tap toggles its selection instead of starting playback.
     */
    private boolean isEdit = false;
    private LinearLayout lyTitleBar;
    private RelativeLayout clearLayout;
    private RelativeLayout selectAllLayout;
    private TextView tvSelects;
    private ImageView ivSelect;
    private ImageView imgRight;
    private MusicBarView musicBarView;
    private TextView tvRandomPlay;
    private TextView tvSongs;
    private SwipeMenuListView listView;
    private NoDataView noDataView;
    private PullToRefreshLayout refresh_view;
    private AdgeMusicRecordAdapter mAdapter;
    /**
     * Ids of the rows selected for deletion. The row-tap and select-all handlers keep it in step
     * with each item's selected flag.
     */
    private List<String> mIds;
    //删除收藏列表
    private List<String> mFavIds;

    /**
     * Every row loaded so far, across all pages. It is handed to the playback service and to the
     * player screen.
     */
    private List<MusicSongListContent> musicList;
    /**
     * Playback queue behind the music bar. It may differ from musicList, for example when another
     * playlist was last played.
     */
    private List<MusicSongListContent> musicSongList;
    /**
     * Playlist id last saved to preferences. It selects which cached rows underCreate loads for
     * the bar.
     */
    private String parentId;
    private String categoryId;
    /**
     * Index into musicSongList of the song the bar shows and starts from.
     */
    private int historyPosition=0;

    @Override
    public int setLayout() {
        return R.layout.activity_music_recent;
    }

    @Override
    public void findView() {
        // Turns on event-bus delivery so onEventMainThread receives EventMsg updates.
        setOpenEventBus(true);
        musicBarView = (MusicBarView) findViewById(R.id.musicBarView);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        clearLayout = (RelativeLayout) findViewById(R.id.clearLayout);
        selectAllLayout = (RelativeLayout) findViewById(R.id.selectAllLayout);
        tvRandomPlay = (TextView) findViewById(R.id.tvRandomPlay);
        tvSongs = (TextView) findViewById(R.id.tvSongs);
        tvSelects = (TextView) findViewById(R.id.tvSelects);
        ivSelect = (ImageView) findViewById(R.id.ivSelect);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        refresh_view.setOnPullListener(this);
        // The list is the pullable child of the refresh layout, so pull gestures on it call
        // onRefresh and onLoadMore.
        listView = (SwipeMenuListView) (refresh_view.getPullableView());
        mAdapter = new AdgeMusicRecordAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnFavClickListener(new AdgeMusicRecordAdapter.OnFavClickListener() {
            @Override
            public void onFavClick(int position, boolean isFav) {
                // A favorite is marked on the row at once and the add request goes out with code
                // 3. An unfavorite only queues the id in mFavIds and sends code 2; the flag is
                // cleared later by refreshFavList, when onSuccess handles code 2.
                if (musicList != null && musicList.size() > 0) {
                    if (isFav) {
                        musicList.get(position).setHasFavorite(true);
                        HttpRequest.favoritesAdd(musicList.get(position).getMusicId(), 3, MusicRecentActivity.this, this);
                    } else {
                        mFavIds.add(musicList.get(position).getMusicId());
                        HttpRequest.favoritesDelete(musicList.get(position).getMusicId(), 2, MusicRecentActivity.this, this);

                    }
                }
            }
        });
    }

    @Override
    public void setListener() {
        tvSelects.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        tvRandomPlay.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicRecentActivity.this, SearchAllActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap flips the row's selected flag and adds its id to mIds or
                // removes it. Removal goes through the iterator, so every copy of the id is
                // dropped without a ConcurrentModificationException.
                if (isEdit) {
                    MusicSongListContent entity = mAdapter.getItem(position);
                    if (entity.isSelected()) {
                        entity.setSelected(false);
                        if (mIds != null && mIds.size() > 0) {
                            Iterator<String> iterator = mIds.iterator();
                            while (iterator.hasNext()) {
                                String deleteId = iterator.next();
                                if (deleteId.equals(entity.getMusicId())) {
                                    /*****使用迭代器的删除方法删除 */
                                    iterator.remove();
                                }
                            }
                        }

                    } else {
                        entity.setSelected(true);
                        if (mIds != null)
                            mIds.add(entity.getMusicId());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (musicList != null && musicList.size() > 0) {
                        //记录歌单
                        SharedPreUtil.getInstance().putData("parentId", categoryId);
                        //记录播放点
                        SharedPreUtil.getInstance().putData("historyPosition", position);

                        // The service's queue is replaced with musicList, so the position put in
                        // the intent indexes the same list the player receives. Request code 101
                        // launches the player, and onActivityResult handles whatever comes back
                        // with data.
                        if(musicList != null && musicList.size() > 0){
                            OlderHallActivity.playMusicSevice.refreshPlayList(musicList);
                        }else{
                            musicList.addAll(OlderHallActivity.playMusicSevice.getList());
                            mAdapter.refresh(musicList, true);
                        }

                        Intent intent = new Intent(MusicRecentActivity.this, MusicPlayActivity.class);
                        intent.putExtra("musicList", (Serializable) musicList);
                        intent.putExtra("position", position);
                        intent.putExtra("tag","recent");
                        startActivityForResult(intent,101);
                    } else {
                        ToastUtils.getInstance().newToast(MusicRecentActivity.this, getString(R.string.there_no_play_record));
                    }
                }

            }
        });

        // Registered under this class name and unregistered under the same name in onDestroy.
        musicBarView.registerProgress(getClass().getName());
        musicBarView.setOnContentClickLinstener(new MusicBarView.OnContentClickLinstener() {
            @Override
            public void onContentClick(View v) {
                // Opens the player on the bar's own queue at historyPosition, not on the visible
                // list.
                if (musicSongList != null && musicSongList.size() > 0) {
                    Intent intent = new Intent(MusicRecentActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicList", (Serializable) musicSongList);
                    intent.putExtra("position",historyPosition);
                    startActivityForResult(intent,101);
                } else {
                    ToastUtils.getInstance().newToast(MusicRecentActivity.this, getString(R.string.there_no_play_record));
                }
            }

            @Override
            public void onPlayClick(View v) {
                if (musicSongList != null && musicSongList.size() > 0) {
                    // Three-way play button: pause if the service is playing, start from
                    // historyPosition if the service reports it has not played yet, otherwise
                    // resume.
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {
                        //暂停
                        OlderHallActivity.playMusicSevice.pause();
                    } else if (OlderHallActivity.playMusicSevice.isFrist()) {
                        //启动
                        OlderHallActivity.playMusicSevice.play(historyPosition);
                    } else {
                        //继续
                        OlderHallActivity.playMusicSevice.resumePlay();
                    }
                } else {
                    ToastUtils.getInstance().newToast(MusicRecentActivity.this, getString(R.string.there_no_play_record));
                    // Nothing can be played, so the bar's icon is set back to the not-playing
                    // state.
                    musicBarView.setIvPlayStatue(false);
                }
            }
        });
    }

    /**
     * 移除已删除的歌曲并刷新列表
     */
    private void refreshDeleteList() {
        // Removes from musicList every row whose id is in mIds, then shows the whole remaining
        // list as a replacement and empties mIds. The break stops the id scan once a row matches.
        // Example: rows a,b,c with mIds [b] leave a,c.
        if ((mIds != null && mIds.size() > 0) || (musicList != null && musicList.size() > 0)) {
            Iterator<MusicSongListContent> iterator = musicList.iterator();
            while (iterator.hasNext()) {
                MusicSongListContent content = iterator.next();
                for (String id : mIds) {
                    if (id.equals(content.getMusicId())) {
                        /*****使用迭代器的删除方法删除 */
                        iterator.remove();
                        break;
                    }
                }
            }
            mAdapter.refresh(musicList, true);
            mIds.clear();
        }
    }

    /**
     * 刷新收藏列表
     */
    private void refreshFavList() {
        Log.e("lw","开始刷新收藏列表");
        // Clears only the favorite flag of rows whose id is in mFavIds; rows and their order are
        // kept. mFavIds is then emptied, and that may be the list handed back by the player
        // screen.
        if ((mFavIds != null && mFavIds.size() > 0) || (musicList != null && musicList.size() > 0)) {
            Log.e("lw","刷新收藏列表");
            Log.e("lw","刷新收藏列表");
            for (int i = 0;i < musicList.size();i++) {
                MusicSongListContent content = musicList.get(i);
                for (String id : mFavIds) {
                    if (id.equals(content.getMusicId())) {
                        musicList.get(i).setHasFavorite(false);
                    }
                }
            }
            mAdapter.refresh(musicList, true);
            mFavIds.clear();
        }
        Log.e("lw","刷新收藏列表完成");
    }

    @Override
    public void underCreate() {
        setAppTitle("最近播放");

        // The lists are created before the first request, so the reply handlers and the tap
        // handlers find them non-null.
        mIds = new ArrayList<>();
        mFavIds = new ArrayList<>();
        musicList = new ArrayList<>();
        // First page is requested with req_code_first, and the wait dialog stays up until a reply
        // arrives.
        HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, this, this);
        showWaitDialog();
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        // Fixed id under which this screen stores its rows in the database and saves itself as the
        // playing playlist.
        categoryId = "20171218";
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition",0);
        // The saved historyPosition may be past the end of the cached list read here.
        musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId=?", parentId);
        // The bar is filled only when the cached queue reaches historyPosition. Otherwise it is
        // hidden, so an empty or shorter cache shows no bar at all.
        if (musicSongList != null && musicSongList.size() > historyPosition) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
        } else {
            musicBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is dismissed for every reply code, before the code is examined.
        cancelWaitDialog();
        switch (code) {
            // Reply to an unfavorite. refreshFavList runs whatever the status is; the toast
            // appears only for statusCode 0.
            case 2:
                Log.e("lw", "取消收藏: " + result);
                try {
                    int statusCode = new JSONObject(result).optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(this, "取消收藏");
                    }

                    refreshFavList();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to an add-favorite. The row's flag was already set when it was tapped, so only
            // the toast depends on the status.
            case 3:
                Log.e("lw", "添加收藏: " + result);
                try {
                    int statusCode = new JSONObject(result).optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(this, "收藏成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A list page: it is parsed into musicList and the adapter, then the pull indicator
            // and the empty view are updated.
            case R.id.req_code_first:
                parseMusicSongJson(result);
                loadComplete();
                break;
            // One reply arrives per deleted song. Each reply only resets paging to the first page;
            // the rows were already removed locally by refreshDeleteList, and no new request is
            // made here.
            case R.id.req_code_second:
                Log.e("lw", "删除歌曲onSuccess");
                ToastUtils.getInstance().newNormalToast(this, getString(R.string.delete_success));
                isRefresh = true;
                viewIndex = 1;
                break;

            default:
                break;
        }


    }

    @Override
    public void onFailure(int code, String msg) {
        // Takes back the load-more increment so the next load-more asks for the same page again.
        // Example: page 3 fails, viewIndex returns to 2, and the next pull requests 3 again.
        if (code == R.id.req_code_first && !isRefresh && viewIndex > 1) {
            viewIndex--;
        }
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh always restarts from page 1, and its reply replaces the list.
        isRefresh = true;
        viewIndex = 1;
        HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more requests the next page, and its reply is appended.
        isRefresh = false;
        viewIndex++;
        HttpRequest.findByPartyId(viewIndex, viewSize, bizType, R.id.req_code_first, this, this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves edit mode and unticks select-all, then sends the deletes for the items still
            // marked selected.
            case R.id.clearLayout:
                setEdit(false);
                ivSelect.setSelected(false);
                //删除记录
                deleteHistoryRecord();
                break;
            case R.id.tvSelects:
                if (!isEdit) {
                    setEdit(true);
                } else {
                    setEdit(false);
                }
                break;
            case R.id.tvRandomPlay:
                // Off Wi-Fi, and when nothing is playing, a confirmation dialog appears first
                // unless the user accepted it before. Accepting stores false so the dialog is not
                // shown again; cancelling does nothing.
                boolean isNeedTopWinPer = SharedPreUtil.getInstance().getBoolData("isNeedTopWinPer", true);
                if (!NextWorkTool.isWifi(this) && !OlderHallActivity.playMusicSevice.isPlaying() && isNeedTopWinPer) {
                    NetWorkTipDialog tipDialog = new NetWorkTipDialog(this, new NetWorkTipDialog.OnClickPlayListener() {
                        @Override
                        public void onPlay() {
                            SharedPreUtil.getInstance().putData("isNeedTopWinPer", false);
                            randomPlay();
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.show();
                } else {
                    randomPlay();
                }
                break;
            case R.id.selectAllLayout:
                // Toggles select-all. mIds is rebuilt from scratch, so it holds no duplicates;
                // after unselecting all, it stays empty.
                boolean isSelected = ivSelect.isSelected();
                ivSelect.setSelected(!isSelected);
                mIds.clear();
                if (!isSelected) {
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        MusicSongListContent entity = mAdapter.getItem(i);
                        if (!entity.isSelected()) {
                            entity.setSelected(true);
                        }
                        mIds.add(entity.getMusicId());
                    }
                } else {
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        MusicSongListContent entity = mAdapter.getItem(i);
                        if (entity.isSelected()) {
                            entity.setSelected(false);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();


                break;

            default:
                break;
        }
    }

    private void randomPlay() {
        if (musicList != null && musicList.size() > 0) {
            Random random = new Random();
            // Picks an index from 0 to size-1; with 10 rows, from 0 to 9. It is saved as the
            // playlist position just as a row tap saves its position.
            final int s = random.nextInt(musicList.size());
            parentId = categoryId;
            historyPosition = s;
            SharedPreUtil.getInstance().putData("parentId", categoryId);
            SharedPreUtil.getInstance().putData("historyPosition",s);
            // Mode 2 is set on the service before its queue is replaced with musicList and
            // playback starts at s.
            OlderHallActivity.playMusicSevice.setCurrentMode(2);
            OlderHallActivity.playMusicSevice.refreshPlayList(musicList);
            OlderHallActivity.playMusicSevice.play(s);
            // The bar reads from the service's list after the replacement, and it is filled 1500
            // ms later using the same index s.
            musicSongList = OlderHallActivity.playMusicSevice.getList();
            if (musicSongList != null && musicSongList.size() > 0) {
                musicBarView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicBarView.setTvSongName(musicSongList.get(s).getName());
                        musicBarView.setTvSongTip(musicSongList.get(s).getRecordsName());
                        musicBarView.setIvIcon(musicSongList.get(s).getImg());
                        musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
                    }
                }, 1500);
            }
        } else {
            ToastUtils.getInstance().newNormalToast(this, "暂无可播放歌曲");
        }
    }

    /**
     * 切换编辑模式
     */
    private void setEdit(boolean isSetEdit) {
        // Edit mode shows the clear and select-all controls and hides the music bar and the
        // random-play button. Leaving edit mode reverses all four.
        mAdapter.refreshSelectState(isSetEdit, false);
        clearLayout.setVisibility(isSetEdit ? View.VISIBLE : View.GONE);
        selectAllLayout.setVisibility(isSetEdit ? View.VISIBLE : View.GONE);
        musicBarView.setVisibility(isSetEdit ? View.GONE : View.VISIBLE);
        tvRandomPlay.setVisibility(isSetEdit ? View.GONE : View.VISIBLE);
        isEdit = isSetEdit;
    }

    /**
     * 加载完成
     */
    private void loadComplete() {
        cancelWaitDialog();
        // Finishes whichever indicator matches the request kind. The empty view is then shown when
        // the adapter holds no rows.
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText("暂无最近播放记录");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除最近播放历史记录
     */
    public void deleteHistoryRecord() {
        // Sends one delete request per selected row, with code req_code_second, and removes the
        // rows locally right away without waiting for the replies. The local removal reads mIds
        // rather than the items' flags.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            MusicSongListContent content = mAdapter.getItem(i);
            if (content.isSelected()) {
                HttpRequest.deleteHistoryRecord(content.getMusicId(), bizType, R.id.req_code_second, this, this);
            }
        }
        refreshDeleteList();

    }

    private void parseMusicSongJson(String result) {
        try {
            // A refresh clears the in-memory list and deletes this category's cached database rows
            // before parsing. The cache then holds only the pages loaded since the last refresh.
            if (isRefresh) {
                musicList.clear();
            }
            //删除老数据
            if (isRefresh) {
                DbUtils.deleteByWhere(MusicSongListContent.class, "parentId = ?", categoryId);
            }
            JSONArray dataList = new JSONObject(result).optJSONObject("content").optJSONArray("dataList");
            List<MusicSongListContent> tempList = new ArrayList<>();
            for (int i = 0; i < dataList.length(); i++) {
                // Reuses a cached row with the same musicId and category, so a row already saved
                // is updated in place instead of stored twice.
                MusicSongListContent musicSongListContent = DbUtils.findOnceByWhere(MusicSongListContent.class, "musicId=? and parentId=?", dataList.optJSONObject(i).optString("musicId"), categoryId);
                if (musicSongListContent == null) {
                    musicSongListContent = new MusicSongListContent();
                }
                musicSongListContent.setReades(dataList.optJSONObject(i).optJSONObject("contentAddition").optInt("reades", 0));
                musicSongListContent.setDuration(dataList.optJSONObject(i).optInt("duration"));
                musicSongListContent.setFileSize(dataList.optJSONObject(i).optInt("fileSize"));
                musicSongListContent.setFileType(dataList.optJSONObject(i).optString("fileType"));
                musicSongListContent.setHasFavorite(dataList.optJSONObject(i).optBoolean("hasFavorite"));
                musicSongListContent.setImg(dataList.optJSONObject(i).optString("img"));
                musicSongListContent.setLyricMargin(dataList.optJSONObject(i).optString("lyricMargin"));
                musicSongListContent.setMusicId(dataList.optJSONObject(i).optString("musicId"));
                musicSongListContent.setMusicQuality(dataList.optJSONObject(i).optString("musicQuality"));
                musicSongListContent.setName(dataList.optJSONObject(i).optString("name"));
                musicSongListContent.setPayment(dataList.optJSONObject(i).optString("payment"));
                musicSongListContent.setPaymentName(dataList.optJSONObject(i).optString("paymentName"));
                musicSongListContent.setPinyin(dataList.optJSONObject(i).optString("pinyin"));
                musicSongListContent.setPrice(dataList.optJSONObject(i).optDouble("price"));
                musicSongListContent.setRecordsName(dataList.optJSONObject(i).optString("recordsName"));
                musicSongListContent.setRemarks(dataList.optJSONObject(i).optString("remarks"));
                musicSongListContent.setStatus(String.valueOf(dataList.optJSONObject(i).optInt("status")));
                musicSongListContent.setStatusName(dataList.optJSONObject(i).optString("statusName"));
                musicSongListContent.setUrl(dataList.optJSONObject(i).optString("url"));
                musicSongListContent.setUrlSource(dataList.optJSONObject(i).optString("urlSource"));
                musicSongListContent.setYears(dataList.optJSONObject(i).optInt("years"));
                musicSongListContent.setSearch(false);
                // Each row is tagged with categoryId and saved before it is added. This is what
                // lets underCreate rebuild the bar's queue from the database.
                musicSongListContent.setParentId(categoryId);
                musicSongListContent.save();
                tempList.add(musicSongListContent);
            }
            // The adapter receives only the new page, appended or replacing by isRefresh, while
            // musicList keeps the full set.
            if (tempList != null && tempList.size() > 0) {
                musicList.addAll(tempList);
                mAdapter.refresh(tempList, isRefresh);
            }
            if (musicList != null) {
                // The header count is the number of rows loaded so far, not a server total; two
                // full pages of 10 show 20.
                tvSongs.setText(" \\ " + musicList.size() + "首");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data change nothing. With data, any "mIds" list from the player marks
        // those songs as no longer favorite, and the bar is rebuilt from the service's queue at
        // the saved position.
        if(data == null){
            Log.e("lw","返回收藏页 "+(data == null));
        } else {
            List<String> isList = (List<String>) data.getSerializableExtra("mIds");
            if (isList != null){
                //开始删除收藏列表
                mFavIds = isList;
                refreshFavList();
            }
            parentId = SharedPreUtil.getInstance().getString("parentId", "");
            historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
            musicSongList = OlderHallActivity.playMusicSevice.getList();
            if (musicSongList != null && musicSongList.size() > 0) {
                musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
                musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
                musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
                musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerProgress call in setListener, using the same class-name key.
        musicBarView.unRegisterProgress(getClass().getName());
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Refreshes the bar from preferences and the service's queue, the same way a return
            // from the player does.
            case EventBusCode.updateMusicPlayback:
                Log.e("lw", "走了搜索列表更新 ");
                parentId = SharedPreUtil.getInstance().getString("parentId", "");
                historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition",0);
                musicSongList = OlderHallActivity.playMusicSevice.getList();
                if (musicSongList != null && musicSongList.size() > 0) {
                    musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
                    musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
                    musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
                    musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
                }
                break;

            default:
                break;
        }
    }
}
