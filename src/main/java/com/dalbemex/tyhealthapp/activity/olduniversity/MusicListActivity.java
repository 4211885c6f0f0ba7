/*
 * Shows the music hall for the category id passed in the intent: a two-column grid of song
 * categories, an optional full-width recommended item at the top, and a bottom play bar driven by
 * the playback service held statically in OlderHallActivity. Loading is a chain of requests keyed
 * by code: code 1 fetches the recommendation, whose bizId triggers code 3 for the song detail, and
 * then code 2 fetches the menu items that fill the grid and hide the loading layer. The play bar
 * reads the last play position and parent list id from shared preferences. It is filled from the
 * database at creation, and from the service's list after a child screen returns or an
 * updateMusicPlayback event arrives. Tapping the top item hands the recommended songs to the
 * service and opens the player; tapping any other item opens that category's song list.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * Receives every request result through onSuccess and onFailure, which tell the requests apart
 * only by the integer code passed to each HttpRequest call.
 */
public class MusicListActivity extends BaseActivity implements ResponseListener {

    @ViewInject(id = R.id.loadingLayout)
    FrameLayout loadingLayout;

    @ViewInject(id = R.id.hallList)
    RecyclerView hallList;

    @ViewInject(id = R.id.titleLayout)
    LinearLayout lyTitleBar;

    @ViewInject(id = R.id.imgRight)
    ImageView imgRight;
    @ViewInject(id = R.id.musicBarView)
    MusicBarView musicBarView;

    private MusicHallAdapter adapter;

    /**
     * Backing list shared with the adapter; the top item, when present, is added before the menu
     * items because code 2 is only requested once code 1 has finished, so it sits at index 0.
     */
    private List<MusicListContent> musicList;

    private GridLayoutManager mGridlayoutManager;

    /**
     * Filled by parseMusicSongJson from the code 3 response; this is the list handed to the
     * service and the player when the top item is tapped.
     */
    private List<MusicSongListContent> musicSongLists;

    /**
     * Index into the current play list of the song shown in the play bar; re-read from preferences
     * at creation, after a child screen returns and on the update event.
     */
    private int historyPosition = 0;
    /**
     * Id of the list last played, read from preferences; at creation it selects which saved songs
     * the play bar shows, and it is an empty string when nothing was stored.
     */
    private String parentId;

    @Override
    public int setLayout() {
        return R.layout.activity_music_hall;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
    }

    /**
     * Taken from the intent and reused for the recommendation request, the menu request and the
     * search screen.
     */
    private String categoryId;

    @Override
    public void underCreate() {
        // Needed so that onEventMainThread receives the code updateMusicPlayback event.
        setOpenEventBus(true);
        categoryId = getIntent().getStringExtra("categoryId");
        if (!TextUtils.isEmpty(categoryId)) {
            // Requests start only for a non-empty category id; the code 1 result continues in
            // onSuccess, which then requests the menu.
            HttpRequest.recommandDetail("Music", categoryId, 1, this, this);
        }
        musicSongLists = new ArrayList<>();
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Saved songs for the last played list; this creation-time list is also the fallback used
        // by both play bar handlers below.
        List<MusicSongListContent> musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId=?", parentId);
        // The position check keeps get() in range, e.g. a stored position of 5 with only 3 saved
        // songs hides the bar instead of throwing.
        if (musicSongList != null && musicSongList.size() > 0 && historyPosition < musicSongList.size()) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            musicBarView.setVisibility(View.VISIBLE);
        } else {
            musicBarView.setVisibility(View.GONE);
        }
        // Registered under the class name so progress updates reach this bar; onDestroy
        // unregisters with the same key.
        musicBarView.registerProgress(getClass().getName());
        // Both handlers use the service's current list, falling back to the list loaded from the
        // database here.
        musicBarView.setOnContentClickLinstener(new MusicBarView.OnContentClickLinstener() {
            @Override
            public void onContentClick(View v) {
                List<MusicSongListContent> playList = currentPlayList(musicSongList);
                // historyPosition is the current field value, so it reflects the latest read from
                // preferences rather than the value at creation.
                if (playList != null && playList.size() > 0 && historyPosition < playList.size()) {
                    Intent intent = new Intent(MusicListActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicList", (Serializable) playList);
                    intent.putExtra("position", historyPosition);
                    // onActivityResult ignores the request and result codes and refreshes the play
                    // bar on any return, so 101 is not checked there.
                    startActivityForResult(intent, 101);
                } else {
                    ToastUtils.getInstance().newToast(MusicListActivity.this, getString(R.string.there_no_play_record));
                }
            }

            @Override
            public void onPlayClick(View v) {
                List<MusicSongListContent> playList = currentPlayList(musicSongList);
                if (playList != null && playList.size() > 0) {
                    // Three cases: playing pauses; never started (isFrist) starts at
                    // historyPosition; otherwise playback resumes where it stopped.
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {
                        OlderHallActivity.playMusicSevice.pause();
                    } else if (OlderHallActivity.playMusicSevice.isFrist()) {
                        OlderHallActivity.playMusicSevice.play(historyPosition);
                    } else {
                        OlderHallActivity.playMusicSevice.resumePlay();
                    }
                } else {
                    ToastUtils.getInstance().newToast(MusicListActivity.this, getString(R.string.there_no_play_record));
                    // With no list to play, the icon is forced back to the not-playing state.
                    musicBarView.setIvPlayStatue(false);
                }
            }
        });
        musicList = new ArrayList<>();
        // Two spans per row; the span lookup below gives the top item both spans.
        mGridlayoutManager = new GridLayoutManager(this, 2);
        hallList.setLayoutManager(mGridlayoutManager);
        hallList.setItemAnimator(new DefaultItemAnimator());
        hallList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(0), Resolution.getInstance().getRateHeight(0)));
        adapter = new MusicHallAdapter(this, musicList, 1);
        hallList.setAdapter(adapter);

        mGridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For musicList [top, A, B, C] the rows are: top alone, then A and B, then C.
                return musicList.get(position).isTop() ? 2 : 1;
            }
        });
        adapter.setOnItemClickListener(new MusicHallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (musicList != null && musicList.size() > 0) {
                    // Only the top item plays directly; all others open MusicSongListActivity with
                    // that category's id and name.
                    if (musicList.get(position).isTop()) {
                        if (musicSongLists != null && musicSongLists.size() > 0) {
                            // 刷新播放列表并存储播放位置和列表Id
                            OlderHallActivity.playMusicSevice.refreshPlayList(musicSongLists);
                            // The grid position is stored as the play position; because the top
                            // item is always at index 0, this is 0, which is the first recommended
                            // song in musicSongLists.
                            SharedPreUtil.getInstance().putData("historyPosition", position);
                            // parseMusicSongJson sets parent id "-1", so the next creation reloads
                            // the recommended songs from the database by that id.
                            SharedPreUtil.getInstance().putData("parentId", musicSongLists.get(position).getParentId());
                            Intent intent = new Intent(MusicListActivity.this, MusicPlayActivity.class);
                            intent.putExtra("musicList", (Serializable) musicSongLists);
                            intent.putExtra("position", position);
                            intent.putExtra("tag", "songlist");
                            startActivityForResult(intent, 101);
                        }
                    } else {
                        Intent intent = new Intent(MusicListActivity.this, MusicSongListActivity.class);
                        intent.putExtra("categoryId", musicList.get(position).getId());
                        intent.putExtra("categoryName", musicList.get(position).getName());
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });

        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicListActivity.this, SearchAllActivity.class);
                // The search screen receives the same category id as the hall.
                intent.putExtra("categoryId", categoryId);
                startActivity(intent);
            }
        });
        TextView titleLeftText = (TextView) lyTitleBar.findViewById(R.id.titleLeftText);
        TextView tv_title = (TextView) lyTitleBar.findViewById(R.id.tv_title);
        Resolution.getInstance().setViewMarginLeft(titleLeftText, 50);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("");
        tv_title.setText("音乐");
    }

    @Override
    public void onSuccess(int code, String result) {
        Log.e("lw", "音樂大廳列表: " + result);
        switch (code) {
            case 1:
                Log.e("lw", "音樂大廳推荐: " + result);
                parseTopJson(result);
                // Requesting the menu only after the top item is parsed keeps the top item at
                // index 0; failure of code 1 takes the same step in onFailure.
                HttpRequest.appMusicHallMenuList(categoryId, 2, this, this);
                break;
            case 2:
                parseMusicListJson(result);
                // The adapter already holds musicList, so this refresh shows both the top item and
                // the menu items together.
                adapter.refresh(musicList);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 3:
                Log.e("lw", "音乐推荐详情: " + result);
                // Adds the song to musicSongLists without refreshing the grid, since the top item
                // is already shown.
                parseMusicSongJson(result);
                break;
        }
    }

    /**
     * Builds a single top item from the "content" object; if that object is absent nothing is
     * added and no song detail is requested, though onSuccess still requests the menu.
     */
    private void parseTopJson(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject content = json.optJSONObject("content");
            MusicListContent musicListContent = new MusicListContent();
            if (content != null) {
                musicListContent.setAppFullImgUrl(content.optString("appFullImgUrl"));
                musicListContent.setBizId(content.optString("bizId"));
                musicListContent.setBizType(content.optString("bizType"));
                musicListContent.setDataCategory(content.optString("dataCategory"));
                // The server's "name" goes into dataName here, whereas menu items use setName.
                musicListContent.setDataName(content.optString("name"));
                musicListContent.setRecommendId(content.optString("recommendId"));
                musicListContent.setTop(true);
                musicList.add(musicListContent);
                // The detail request (code 3) is sent before the menu request; its response only
                // touches musicSongLists, so the grid order does not depend on which reply arrives
                // first.
                HttpRequest.musicDetail(musicListContent.getBizId(), 3, this, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one non-top item per element of the "content" array in server order; sortNo is
     * stored but the list is not sorted here.
     */
    private void parseMusicListJson(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray content = json.optJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                MusicListContent musicContent = new MusicListContent();
                // Each optJSONObject(i) call reads the same element again; the fields are copied
                // one by one into a new item.
                musicContent.setHasChild(content.optJSONObject(i).optBoolean("hasChild"));
                musicContent.setId(content.optJSONObject(i).optString("id"));
                musicContent.setImg(content.optJSONObject(i).optString("img"));
                musicContent.setName(content.optJSONObject(i).optString("name"));
                musicContent.setSortNo(content.optJSONObject(i).optInt("sortNo"));
                musicContent.setTop(false);
                musicList.add(musicContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // The loading layer is hidden for every failing code, including when only the song detail
        // fails.
        loadingLayout.setVisibility(View.GONE);
        if (code == 1) {
            // A failed recommendation still leads to the menu request so the grid can load without
            // a top item; failures of codes 2 and 3 are only logged.
            HttpRequest.appMusicHallMenuList(categoryId, 2, this, this);
        }
        Log.e("lw", "音樂大廳列表onFailure: " + msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Unlike creation, this uses the service's current list, so a list chosen in the player or
        // song list screen is shown right away.
        List<MusicSongListContent> musicSongList = OlderHallActivity.playMusicSevice.getList();
        if (musicSongList != null && musicSongList.size() > 0 && historyPosition < musicSongList.size()) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            musicBarView.setVisibility(View.VISIBLE);
        } else {
            musicBarView.setVisibility(View.GONE);
        }
    }

    private void parseMusicSongJson(String result) {
        try {
            // Saved rows under parent id "-1" hold the recommended song; they are deleted first so
            // only the newly parsed song remains under that id.
            DbUtils.deleteByWhere(MusicSongListContent.class, "parentId = ?", "-1");
            JSONObject json = new JSONObject(result);
            JSONObject content = json.optJSONObject("content");
            MusicSongListContent musicSongListContent = DbUtils.findOnceByWhere(MusicSongListContent.class, "musicId=? and parentId=?", content.optString("musicId"), "-1");
            if (musicSongListContent == null) {
                musicSongListContent = new MusicSongListContent();
            }
            musicSongListContent.setDuration(content.optInt("duration"));
            musicSongListContent.setFileSize(content.optInt("fileSize"));
            musicSongListContent.setFileType(content.optString("fileType"));
            musicSongListContent.setHasFavorite(content.optBoolean("hasFavorite"));
            musicSongListContent.setImg(content.optString("img"));
            musicSongListContent.setLyricMargin(content.optString("lyricMargin"));
            musicSongListContent.setMusicId(content.optString("musicId"));
            musicSongListContent.setMusicQuality(content.optString("musicQuality"));
            musicSongListContent.setName(content.optString("name"));
            musicSongListContent.setPayment(content.optString("payment"));
            musicSongListContent.setPaymentName(content.optString("paymentName"));
            musicSongListContent.setPinyin(content.optString("pinyin"));
            musicSongListContent.setPrice(content.optDouble("price"));
            musicSongListContent.setRecordsName(content.optString("recordsName"));
            musicSongListContent.setRemarks(content.optString("remarks"));
            // The status arrives as a number and is stored as its string form, e.g. 1 becomes "1".
            musicSongListContent.setStatus(String.valueOf(content.optInt("status")));
            musicSongListContent.setStatusName(content.optString("statusName"));
            musicSongListContent.setUrl(content.optString("url"));
            musicSongListContent.setUrlSource(content.optString("urlSource"));
            musicSongListContent.setYears(content.optInt("years"));
            musicSongListContent.setSearch(false);
            // Marks the song as belonging to the recommendation, the id later stored in
            // preferences when the top item is tapped.
            musicSongListContent.setParentId("-1");
            musicSongListContent.save();
            // The saved object is also kept in memory, so a tap can play it without reading the
            // database again.
            musicSongLists.add(musicSongListContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // updateMusicPlayback follows a search list update and refreshes the play bar the same way
        // onActivityResult does.
        switch (msg.getMsgCode()) {
            case EventBusCode.updateMusicPlayback:
                Log.e("lw", "走了搜索列表更新 ");
                parentId = SharedPreUtil.getInstance().getString("parentId", "");
                historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                // The service's list is read here, not the database, matching onActivityResult.
                List<MusicSongListContent> musicSongList = OlderHallActivity.playMusicSevice.getList();
                if (musicSongList != null && musicSongList.size() > 0 && historyPosition < musicSongList.size()) {
                    musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
                    musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
                    musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
                    musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
                    musicBarView.setVisibility(View.VISIBLE);
                } else {
                    musicBarView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Prefers the service's list whenever it is non-empty; e.g. before anything has been played
     * the service list is empty and the songs loaded from the database at creation are returned
     * instead.
     */
    private List<MusicSongListContent> currentPlayList(List<MusicSongListContent> fallback) {
        List<MusicSongListContent> list = OlderHallActivity.playMusicSevice.getList();
        return list != null && list.size() > 0 ? list : fallback;
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same class-name key used in underCreate, before the base class
        // tears down.
        musicBarView.unRegisterProgress(getClass().getName());
        super.onDestroy();
    }
}
