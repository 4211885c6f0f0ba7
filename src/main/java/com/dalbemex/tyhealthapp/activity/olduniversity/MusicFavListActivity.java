/*
 * Shows the user's favourite songs from the server in a list, caches each song locally and drives
 * a mini player bar tied to a shared playback service. findView fills the bar from cached rows,
 * builds the list and requests the first page. onSuccess then dispatches on request code: 1
 * rebuilds musicList from the reply, 2 confirms a removal and runs refreshFavList, and 3 confirms
 * an add. musicList is the adapter's data. mIds holds ids waiting to be dropped from it. The
 * stored "parentId" and "historyPosition" values give the play context shared with the player
 * screen.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.graphics.Color;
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
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.adapter.MusicFavListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ItemDivider;
import com.dalbemex.tyhealthapp.view.MusicBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 我收藏列表
 */
public class MusicFavListActivity extends BaseActivity implements ResponseListener {

    /**
     * Hidden once the list request (code 1) succeeds, and on any failed request.
     */
    @ViewInject(id = R.id.loadingLayout)
    FrameLayout loadingLayout;
    @ViewInject(id = R.id.musicBarView)
    MusicBarView musicBarView;
    @ViewInject(id = R.id.hallList)
    RecyclerView hallList;
    @ViewInject(id = R.id.titleLayout)
    LinearLayout lyTitleBar;
    @ViewInject(id = R.id.imgRight)
    ImageView imgRight;
    private GridLayoutManager mGridlayoutManager;
    private MusicFavListAdapter adapter;
    /**
     * categoryId is fixed in findView. It is the parentId for songs cached by parseMusicSongJson
     * and the play context stored on an item click.
     */
    private String categoryId, categoryName;
    /**
     * historyPosition indexes musicSongList for the song shown in the bar. viewIndex and viewSize
     * are the page number and page size sent with each list request; they do not change here, so
     * every reload asks for page 1 of 10.
     */
    private int historyPosition = 0, viewIndex = 1, viewSize = 10;
    private String parentId;
    /**
     * musicList backs the adapter and is rebuilt on each code-1 reply. musicSongList is what the
     * bar and its play button refer to.
     */
    private List<MusicSongListContent> musicList, musicSongList;
    /**
     * Music ids removed from favourites, here or in the player, that refreshFavList has not yet
     * dropped from musicList.
     */
    private List<String> mIds;

    @Subscribe
    public void onEventMainThread(EventMsg message) {
        // Code updateMusicFavList reloads the favourites page. Code updateMusicPlayback refreshes
        // the bar from the player's current list.
        switch (message.getMsgCode()) {
            case EventBusCode.updateMusicFavList:
                // Request code 1, so the reply clears and replaces musicList in onSuccess.
                HttpRequest.favFindByPartyId(viewIndex, viewSize, 1, MusicFavListActivity.this, MusicFavListActivity.this);
                break;
            case EventBusCode.updateMusicPlayback:
                // Re-read because an item click here or in the player may have stored a new play
                // context.
                parentId = SharedPreUtil.getInstance().getString("parentId", "");
                historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                musicSongList = OlderHallActivity.playMusicSevice.getList();
                if (musicSongList != null && musicSongList.size() > 0) {
                    musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
                    musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
                    musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
                    musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
                }
                break;
        }
    }

    /**
     * Reuses the hall layout; findView changes its title, colour and right icon for this screen.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_music_hall;
    }

    @Override
    public void findView() {
        setOpenEventBus(true);
        // Must exist before the adapter is built on it. The adapter, onSuccess and refreshFavList
        // all work on this same list object.
        musicList = new ArrayList<>();
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);

        // At start the bar is filled from rows cached under the stored parentId. Later refreshes
        // (event updateMusicPlayback, onActivityResult) read the service's live list instead.
        musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId=?", parentId);

        // The bar is hidden when nothing is cached or the stored position is past the end, e.g. 3
        // cached rows with historyPosition 3.
        if (musicSongList != null && musicSongList.size() > 0 && historyPosition < musicSongList.size()) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
        } else {
            musicBarView.setVisibility(View.GONE);
        }
        // Registered under the class name, the same key onDestroy unregisters.
        musicBarView.registerProgress(getClass().getName());//注册进度条
        musicBarView.setOnContentClickLinstener(new MusicBarView.OnContentClickLinstener() {
            @Override
            public void onContentClick(View v) {
                if (musicSongList != null && musicSongList.size() > 0) {
                    Intent intent = new Intent(MusicFavListActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicList", (Serializable) musicSongList);
                    intent.putExtra("position", historyPosition);
                    // Request code 101 opens the player. Its result comes back through
                    // onActivityResult.
                    startActivityForResult(intent, 101);
                } else {
                    ToastUtils.getInstance().newToast(MusicFavListActivity.this, getString(R.string.there_no_play_record));
                }
            }

            @Override
            public void onPlayClick(View v) {
                if (musicSongList != null && musicSongList.size() > 0) {
                    // Toggles playback: pause when playing; otherwise, when isFrist() is true,
                    // play from historyPosition, else resume.
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {
                        OlderHallActivity.playMusicSevice.pause();
                    } else {
                        if (OlderHallActivity.playMusicSevice.isFrist()) {
                            OlderHallActivity.playMusicSevice.play(historyPosition);
                        } else {
                            OlderHallActivity.playMusicSevice.resumePlay();
                        }
                    }
                } else {
                    ToastUtils.getInstance().newToast(MusicFavListActivity.this, getString(R.string.there_no_play_record));
                    // Nothing can be played, so the icon is reset to the not-playing state.
                    musicBarView.setIvPlayStatue(false);
                }
            }
        });
        // A grid with one column lays the songs out as a single vertical list.
        mGridlayoutManager = new GridLayoutManager(this, 1);
        hallList.setLayoutManager(mGridlayoutManager);
        hallList.setItemAnimator(new DefaultItemAnimator());
        hallList.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY));
        adapter = new MusicFavListAdapter(this, musicList);
        hallList.setAdapter(adapter);
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        TextView titleLeftText = (TextView) lyTitleBar.findViewById(R.id.titleLeftText);
        TextView tv_title = (TextView) lyTitleBar.findViewById(R.id.tv_title);
        Resolution.getInstance().setViewMarginLeft(titleLeftText, 50);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("");
        tv_title.setText("音乐");

        // Set before the request below because parseMusicSongJson uses it to clear and tag the
        // cached rows.
        categoryId = "110";

        // First page, request code 1.
        HttpRequest.favFindByPartyId(viewIndex, viewSize, 1, MusicFavListActivity.this, MusicFavListActivity.this);


        adapter.setOnItemClickListener(new MusicFavListAdapter.OnItemClickListener() {
            @Override
            public void onClickFav(int position, boolean isFav) {
                // isFav true sends an add (code 3). false first records the id in mIds, then sends
                // a delete (code 2). The row stays visible until that reply runs refreshFavList.
                if (musicList != null && musicList.size() > 0) {
                    if (isFav) { //收藏
                        HttpRequest.favoritesAdd(musicList.get(position).getMusicId(), 3, MusicFavListActivity.this, this);
                    } else { //取消
                        mIds.add(musicList.get(position).getMusicId());
                        HttpRequest.favoritesDelete(musicList.get(position).getMusicId(), 2, MusicFavListActivity.this, this);
                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                // A separate copy goes to the service, so later clear() or remove() calls on
                // musicList leave the playing list unchanged.
                List<MusicSongListContent> playList = new ArrayList<MusicSongListContent>();
                playList.addAll(musicList);
                // Stored so that a later findView can rebuild the bar from rows cached under this
                // parentId at this position.
                SharedPreUtil.getInstance().putData("parentId", categoryId);
                SharedPreUtil.getInstance().putData("historyPosition", position);
                OlderHallActivity.playMusicSevice.refreshPlayList(playList);
                Log.e("lw", "当前位置 " + SharedPreUtil.getInstance().getIntData("historyPosition", 0));
                Intent intent = new Intent(MusicFavListActivity.this, MusicPlayActivity.class);
                intent.putExtra("musicList", (Serializable) musicList);
                intent.putExtra("position", position);
                intent.putExtra("tag", "songlist");
                startActivityForResult(intent, 101);
            }
        });
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        // Opens search without waiting for a result.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicFavListActivity.this, SearchAllActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        mIds = new ArrayList<>();
    }


    /**
     * Drops from musicList every song whose musicId matches an id in mIds, redraws the adapter,
     * then empties mIds. Example: ids [a, b, c] with mIds [b] leave [a, c]. Iterator.remove avoids
     * the ConcurrentModificationException that removing inside a for-each would raise.
     */
    private void refreshFavList() {
        Log.e("lw", "开始刷新收藏列表");
        if ((mIds != null && mIds.size() > 0) || (musicList != null && musicList.size() > 0)) {
            Log.e("lw", "刷新收藏列表");
            Iterator<MusicSongListContent> iterator = musicList.iterator();
            while (iterator.hasNext()) {
                MusicSongListContent content = iterator.next();
                for (String id : mIds) {
                    if (id.equals(content.getMusicId())) {
                        iterator.remove();
                    }
                }
            }
            adapter.refresh(musicList);
            mIds.clear();
        }
        Log.e("lw", "刷新收藏列表完成");
    }

    /**
     * Dispatches on the request code given to HttpRequest: 1 list, 2 favourite removed, 3
     * favourite added.
     */
    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case 1:
                Log.e("lw", "歌曲列表: " + result);
                // Cleared first so a reload replaces the list instead of appending to it.
                musicList.clear();
                parseMusicSongJson(result);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 2:
                Log.e("lw", "取消收藏: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when the key is absent, and that also takes the toast
                    // branch.
                    int statusCode = jsonObject.optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(this, "取消收藏");
                    }
                    // A reply that is not valid JSON skips this call, so the ids stay in mIds
                    // until the next refresh.
                    refreshFavList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                Log.e("lw", "添加收藏: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int statusCode = jsonObject.optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(this, "收藏成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Rebuilds the cache for categoryId and appends every song in content.dataList to musicList,
     * then redraws the adapter once. The delete runs first, so the lookup below can only find a
     * row saved earlier in this same loop. A musicId repeated in dataList reuses that object and
     * is added to musicList a second time.
     */
    private void parseMusicSongJson(String result) {
        try {
            DbUtils.deleteByWhere(MusicSongListContent.class, "parentId = ?", categoryId);
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonContent = jsonObject.optJSONObject("content");
            JSONArray dataList = jsonContent.optJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                MusicSongListContent musicSongListContent = DbUtils.findOnceByWhere(MusicSongListContent.class, "musicId=? and parentId = ?", dataList.optJSONObject(i).optString("musicId"), categoryId);
                if (musicSongListContent == null) {
                    musicSongListContent = new MusicSongListContent();
                }
                // reades sits in the nested contentAddition object and defaults to 0.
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
                // The numeric status is stored as text, so a missing value becomes "0".
                musicSongListContent.setStatus(String.valueOf(dataList.optJSONObject(i).optInt("status")));
                musicSongListContent.setStatusName(dataList.optJSONObject(i).optString("statusName"));
                musicSongListContent.setUrl(dataList.optJSONObject(i).optString("url"));
                musicSongListContent.setUrlSource(dataList.optJSONObject(i).optString("urlSource"));
                musicSongListContent.setYears(dataList.optJSONObject(i).optInt("years"));


                // These tags are what findView's parentId lookup matches when the stored parentId
                // equals categoryId.
                musicSongListContent.setSearch(false);
                musicSongListContent.setParentId(categoryId);
                musicSongListContent.save();

                musicList.add(musicSongListContent);
            }
            // One adapter refresh after all rows are added, rather than one for each song.
            adapter.refresh(musicList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the loading view is touched. No message is shown and nothing is retried, whatever the
     * request code.
     */
    @Override
    public void onFailure(int requestCode, String failureMsg) {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data the bar is not refreshed here. Event updateMusicPlayback is the other
        // path that updates it.
        if (data == null) {
            Log.e("lw", "返回收藏页 " + (data == null));
            return;
        }
        // The player may return the ids unfavourited there. They replace mIds, and refreshFavList
        // removes those songs here.
        List<String> isList = (List<String>) data.getSerializableExtra("mIds");
        if (isList != null) {
            mIds = isList;
            refreshFavList();
        }
        // Re-read because the player may have moved to another song or stored a new play context.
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

    @Override
    protected void onDestroy() {
        // Unregistered with the same key used in findView, before the base class tears down.
        musicBarView.unRegisterProgress(getClass().getName());
        super.onDestroy();
    }
}
