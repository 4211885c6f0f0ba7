/*
 * Shows the music hall. It is a two-column grid with, when the recommendation loads, one
 * full-width recommended item, then the server categories, then two fixed entries for recently
 * played and favourites. A bar above the grid shows the current track. Loading is a chain of
 * requests that all answer through onSuccess and onFailure: task 1 fetches the recommendation,
 * which starts task 3 for its song details and task 2 for the category list. Task 3 saves the
 * recommended song to the database under parent id "-1" and adds it to the playlist opened when
 * the top item is tapped. The bar is filled from the stored parentId and historyPosition
 * preferences and the shared playback service, and is refreshed after every returning screen and
 * on playback update events.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.music.MusicListContent;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.adapter.MusicHallAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MusicBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐大厅
 */
public class MusicHallActivity extends BaseActivity implements ResponseListener{

    /**
     * Request code for the player and sub-category screens; onActivityResult ignores request
     * codes, so any returning screen refreshes the bar.
     */
    private static final int PLAY_MUSIC_REQUEST_CODE = 101;
    @ViewInject(id=R.id.hallList)
    RecyclerView hallList;
    /**
     * Grid data in a fixed order: the top item at index 0 when loaded, then categories, then
     * recent and favourites as the last two. The span lookup and onItemClick both depend on this
     * order.
     */
    private List<MusicListContent> musicList;
    /**
     * Recommended songs filled by task 3; this is the playlist handed to the player when the top
     * item is tapped.
     */
    private List<MusicSongListContent> musicSongLists;
    private MusicHallAdapter adapter;
    private GridLayoutManager mGridlayoutManager;
    @ViewInject(id = R.id.titleLayout)
    LinearLayout lyTitleBar;
    @ViewInject(id = R.id.musicBarView)
    MusicBarView musicBarView;
    /**
     * Stored id of the playlist the bar last played; "-1" marks the recommended songs.
     */
    private String parentId;
    /**
     * Index of the current track inside musicSongList, read from preferences and checked against
     * the list size before use.
     */
    private int historyPosition = 0;
    /**
     * Playlist behind the bar. underCreate loads it from the database and updatePlayUI takes it
     * from the playback service.
     */
    private List<MusicSongListContent> musicSongList;
    @ViewInject(id = R.id.loadingLayout)
    FrameLayout loadingLayout;
    @ViewInject(id = R.id.imgRight)
    ImageView imgRight;

    @Override
    public int setLayout() {
        return R.layout.activity_music_hall;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // Enables the event bus so the @Subscribe handler below can receive playback updates.
        setOpenEventBus(true);
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        // Starts the loading chain; task id 1 routes the reply to case 1 in onSuccess, or to
        // onFailure.
        HttpRequest.recommandDetail("Music", "", 1, this, this);
    }

    @Override
    public void underCreate() {
        // The lists must exist before the adapter is built below, because the adapter and span
        // lookup read the same musicList that the parse methods later append to.
        musicList = new ArrayList<>();
        musicSongLists = new ArrayList<>();
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Restores the last playlist as the stored rows whose parentId matches the saved
        // preference; a saved "-1" reloads the recommended song written by parseMusicSongJson.
        musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class,"parentId = ?",parentId);
        // A saved position can outlive a shorter list: historyPosition 5 with 3 stored songs hides
        // the bar instead of indexing past the end.
        if(musicSongList!=null&&musicSongList.size()>0&&historyPosition<musicSongList.size()) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            // Gives the restored list to the shared service so the play button and the bar refer
            // to the same songs.
            OlderHallActivity.playMusicSevice.refreshPlayList(musicSongList);
            musicBarView.setVisibility(View.VISIBLE);
        }else{
            musicBarView.setVisibility(View.GONE);
        }
        // Registered under the class name; onDestroy unregisters with the same key.
        musicBarView.registerProgress(this.getClass().getName());
        musicBarView.setOnContentClickLinstener(new MusicBarView.OnContentClickLinstener() {
            @Override
            public void onContentClick(View view) {
                // Opens the player on the current playlist and track; its result comes back to
                // onActivityResult, which redraws the bar.
                if(musicSongList!=null&&musicSongList.size()>0&&historyPosition<musicSongList.size()) {
                    Intent intent = new Intent(MusicHallActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicList", (Serializable) musicSongList);
                    intent.putExtra("position", historyPosition);
                    startActivityForResult(intent,PLAY_MUSIC_REQUEST_CODE);
                }else{
                    ToastUtils.getInstance().newToast(MusicHallActivity.this,getString(R.string.there_no_play_record));
                }
            }

            @Override
            public void onPlayClick(View view) {
                // Three-way toggle: a playing track pauses, a service that has not started yet
                // begins at historyPosition, and anything else resumes.
                if(musicSongList!=null&&musicSongList.size()>0) {
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {//暂停
                        OlderHallActivity.playMusicSevice.pause();
                    } else if (OlderHallActivity.playMusicSevice.isFrist()) {//第一次起播
                        OlderHallActivity.playMusicSevice.play(historyPosition);
                    } else {//继续播放
                        OlderHallActivity.playMusicSevice.resumePlay();
                    }
                }else{
                    ToastUtils.getInstance().newToast(MusicHallActivity.this,getString(R.string.there_no_play_record));
                    // With nothing to play, the icon is forced back to the not-playing state.
                    musicBarView.setIvPlayStatue(false);
                }
            }
        });
        mGridlayoutManager = new GridLayoutManager(this, 2);
        hallList.setLayoutManager(mGridlayoutManager);
        hallList.setItemAnimator(new DefaultItemAnimator());
        hallList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(0),Resolution.getInstance().getRateHeight(0)));
        adapter = new MusicHallAdapter(this, musicList,0);
        hallList.setAdapter(adapter);
        // Top items span both columns. For [top, A, B, C, recent, fav] the rows are top, A|B,
        // C|recent, fav alone.
        mGridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (musicList.get(position).isTop()) {
                    return mGridlayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        adapter.setOnItemClickListener(new MusicHallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (musicList != null && musicList.size() > 0) {
                    if (musicList.get(position).isTop()) {//推荐
                        // Only acts once task 3 has delivered songs; until then tapping the
                        // recommendation does nothing.
                        if (musicSongLists != null && musicSongLists.size() > 0) {
                            OlderHallActivity.playMusicSevice.refreshPlayList(musicSongLists);
                            // Saving parentId "-1" lets the bar and the next underCreate reload
                            // the recommended playlist. The grid position doubles as the song
                            // index, so the top item at 0 selects the first recommended song.
                            SharedPreUtil.getInstance().putData("historyPosition",position);
                            SharedPreUtil.getInstance().putData("parentId","-1");
                            Intent intent = new Intent(MusicHallActivity.this, MusicPlayActivity.class);
                            intent.putExtra("musicList", (Serializable) musicSongLists);
                            intent.putExtra("position", position);
                            intent.putExtra("tag", "songlist");
                            startActivityForResult(intent, PLAY_MUSIC_REQUEST_CODE);
                        }

                    } else {//音乐列表
                        // Everything before the last two entries is a server category. With 6
                        // items, positions 1 to 3 are categories, 4 is recently played and 5 is
                        // favourites.
                        if (position < musicList.size() - 2) {
                            // hasChild decides between a sub-category list and the song list of
                            // this category.
                            if (musicList.get(position).isHasChild()) {//有下级数据进入列表页
                                Intent intent = new Intent(MusicHallActivity.this, MusicListActivity.class);
                                intent.putExtra("categoryId", musicList.get(position).getId());
                                startActivityForResult(intent, PLAY_MUSIC_REQUEST_CODE);
                            } else {//无下级数据 直接进入歌单列表页
                                Intent intent = new Intent(MusicHallActivity.this, MusicSongListActivity.class);
                                intent.putExtra("categoryId", musicList.get(position).getId());
                                intent.putExtra("categoryName", musicList.get(position).getName());
                                // Request code 102 is still handled by onActivityResult, which
                                // refreshes the bar for any code.
                                startActivityForResult(intent, 102);
                            }
                        } else if (position == musicList.size() - 1) {//我的收藏
                            Intent intent = new Intent(MusicHallActivity.this, MusicFavListActivity.class);
                            intent.putExtra("categoryId", musicList.get(position).getId());
                            intent.putExtra("categoryName", musicList.get(position).getName());
                            startActivityForResult(intent, 102);
                        } else if (position == musicList.size() - 2) {//最近播放
                            Intent intent = new Intent(MusicHallActivity.this, MusicRecentActivity.class);
                            startActivityForResult(intent, 102);
                        }
                    }
                }
            }
        });
        // Reuses the shared title bar: an empty left text and the audio title, with the right
        // image turned into a search button.
        TextView titleLeftText = (TextView) lyTitleBar.findViewById(R.id.titleLeftText);
        TextView tv_title = (TextView) lyTitleBar.findViewById(R.id.tv_title);
        Resolution.getInstance().setViewMarginLeft(titleLeftText, 50);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("");
        tv_title.setText(getString(R.string.audio_and_video_play));
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens without expecting a result, so the bar is not refreshed when it
                // closes.
                Intent intent = new Intent(MusicHallActivity.this,SearchAllActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(int taskId, String object) {
        Log.e("lw", "音樂大廳列表: " + object);
        switch (taskId){
            case 1://推荐
                Log.e("lw", "音樂大廳推荐: " + object);
                parseTopJson(object);
                // The category list is requested only after the recommendation succeeds. That
                // keeps the top item at index 0 ahead of the categories. A failed task 1 requests
                // the list from onFailure instead.
                HttpRequest.appMusicHallMenuList("", 2, this, this);
                break;
            case 2://列表
                parseMusicListJson(object);
                // The adapter is only refreshed once the full list, including the fixed entries,
                // has been built; the loading overlay is hidden here or in onFailure.
                adapter.refresh(musicList);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 3://推荐详情
                Log.e("lw", "音乐推荐详情: "+object );
                parseMusicSongJson(object);
                break;
        }
    }

    /**
     * 解析顶部推荐数据
     * @param object
     */
    private void parseTopJson(String object) {
        // When "content" is missing, no top item is added and task 3 is never requested, but
        // onSuccess still requests the categories. Parse errors are only printed.
        try {
            JSONObject root = new JSONObject(object);
            JSONObject content = root.optJSONObject("content");
            MusicListContent musicContent = new MusicListContent();
            if(content!=null){
                musicContent.setAppFullImgUrl(content.optString("appFullImgUrl"));
                musicContent.setBizId(content.optString("bizId"));
                musicContent.setBizType(content.optString("bizType"));
                musicContent.setDataCategory(content.optString("dataCategory"));
                musicContent.setDataName(content.optString("name"));
                musicContent.setRecommendId(content.optString("recommendId"));
                musicContent.setTop(true);
                new MusicSongListContent();
                // Added before any category, because task 2 is only requested after this method
                // returns.
                musicList.add(musicContent);
                // The bizId is the id whose details task 3 fetches. That reply fills
                // musicSongLists and runs independently of the category list.
                HttpRequest.musicDetail(musicContent.getBizId(),3,this,this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析音乐列表数据
     * @param object
     */
    private void parseMusicListJson(String object) {
        // Each element of the "content" array becomes a non-top grid entry. A missing field reads
        // as false, 0 or an empty string.
        try {
            JSONObject root = new JSONObject(object);
            JSONArray content = root.optJSONArray("content");
            for (int i=0;i<content.length();i++){
                MusicListContent musicContent = new MusicListContent();
                musicContent.setHasChild(content.optJSONObject(i).optBoolean("hasChild"));
                musicContent.setId(content.optJSONObject(i).optString("id"));
                musicContent.setImg(content.optJSONObject(i).optString("img"));
                musicContent.setName(content.optJSONObject(i).optString("name"));
                musicContent.setSortNo(content.optJSONObject(i).optInt("sortNo"));
                musicContent.setTop(false);
                musicList.add(musicContent);
            }
            // Recently played and favourites are appended after the categories, in that order, so
            // on a successful parse they are the last two entries that onItemClick picks by
            // position.
            MusicListContent recentEntry = new MusicListContent();
            recentEntry.setHasChild(false);
            // The fixed entries carry an empty id because clicks select them by position, not by
            // id.
            recentEntry.setId("");
            recentEntry.setImg("");
            recentEntry.setName("最近播放");
            recentEntry.setSortNo(0);
            recentEntry.setTop(false);
            musicList.add(recentEntry);
            MusicListContent favouritesEntry = new MusicListContent();
            favouritesEntry.setHasChild(false);
            favouritesEntry.setId("");
            favouritesEntry.setImg("");
            favouritesEntry.setName("我的收藏");
            favouritesEntry.setSortNo(0);
            favouritesEntry.setTop(false);
            musicList.add(favouritesEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int taskId, String error_msg) {
        // Any failure hides the loading overlay. A failed task 1 still loads the categories, so
        // the grid appears without a top item.
        loadingLayout.setVisibility(View.GONE);
        Log.e("lw", "音樂大廳列表onFailure: "+error_msg );
        if (taskId == 1) {
            HttpRequest.appMusicHallMenuList("", 2, this, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child screens can change the track or playlist, so the bar is redrawn for every result,
        // whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        updatePlayUI();
    }

    /**
     * 解析推荐歌曲详情数据
     * @param object
     */
    private void parseMusicSongJson(String object) {
        try {
            // Clearing every row under parent id "-1" first leaves the database holding only the
            // latest recommended song for underCreate to restore.
            DbUtils.deleteByWhere(MusicSongListContent.class,"parentId = ?","-1");
           JSONObject root = new JSONObject(object);
            JSONObject content = root.optJSONObject("content");
            // Reuses an existing row for the same musicId under "-1" if one is found; otherwise a
            // new row is created.
            MusicSongListContent musicSongContent = DbUtils.findOnceByWhere(MusicSongListContent.class,"musicId=? and parentId=?",content.optString("musicId"),"-1");
            if(musicSongContent==null){
                musicSongContent = new MusicSongListContent();
            }
            musicSongContent.setDuration(content.optInt("duration"));
            musicSongContent.setFileSize(content.optInt("fileSize"));
            musicSongContent.setFileType(content.optString("fileType"));
            musicSongContent.setHasFavorite(content.optBoolean("hasFavorite"));
            musicSongContent.setImg(content.optString("img"));
            musicSongContent.setLyricMargin(content.optString("lyricMargin"));
            musicSongContent.setMusicId(content.optString("musicId"));
            musicSongContent.setMusicQuality(content.optString("musicQuality"));
            musicSongContent.setName(content.optString("name"));
            musicSongContent.setPayment(content.optString("payment"));
            musicSongContent.setPaymentName(content.optString("paymentName"));
            musicSongContent.setPinyin(content.optString("pinyin"));
            // optDouble yields NaN for a missing price, while the int fields below fall back to 0.
            musicSongContent.setPrice(content.optDouble("price"));
            musicSongContent.setRecordsName(content.optString("recordsName"));
            musicSongContent.setRemarks(content.optString("remarks"));
            // The numeric status is stored as text: 1 becomes "1", and a missing status becomes
            // "0".
            musicSongContent.setStatus(content.optInt("status") + "");
            musicSongContent.setStatusName(content.optString("statusName"));
            musicSongContent.setUrl(content.optString("url"));
            musicSongContent.setUrlSource(content.optString("urlSource"));
            musicSongContent.setYears(content.optInt("years"));
            musicSongContent.setSearch(false);
            // Parent id "-1" ties the row to the recommendation, matching the preference value
            // written when the top item is tapped.
            musicSongContent.setParentId("-1");
            musicSongContent.save();
            // Appended rather than replaced, so each task-3 reply adds one song to the recommended
            // playlist.
            musicSongLists.add(musicSongContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg){
        switch (msg.getMsgCode()){
            // Code updateMusicPlayback is handled here by refreshing the play bar; every other
            // message code is ignored.
            case EventBusCode.updateMusicPlayback:
                Log.e("lw", "走了搜索列表更新 " );
                updatePlayUI();
                break;
        }
    }

    private void updatePlayUI() {
        // Re-reads both preferences because the player and list screens may have saved a new
        // playlist id and position.
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Takes the playlist from the service instead of the database, so the bar shows whatever
        // list the last screen handed to the service.
        musicSongList = OlderHallActivity.playMusicSevice.getList();
        // Uses the same bounds check as underCreate and hides the bar when the saved position
        // falls outside the list.
        if(musicSongList!=null&&musicSongList.size()>0&&historyPosition<musicSongList.size()) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            musicBarView.setVisibility(View.VISIBLE);
        }else{
            musicBarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same key as the registration in underCreate and runs before super.onDestroy,
        // while the bar view is still in use.
        musicBarView.unRegisterProgress(this.getClass().getName());
        super.onDestroy();
    }
}
