/*
 * An Android screen that searches the music catalogue and lists the matching songs, with a mini
 * player bar for the last played track. On setup it restores the playback history from
 * SharedPreferences and the local database, fills the bar, and requests the song list for the
 * intent's keyword and category. Responses come back through onSuccess keyed by tag: 1 is the song
 * list, 2 an unfavourite, 3 a favourite. Parsed songs are saved to the database under a fixed
 * parent id and shown by the adapter. Tapping a song hands the list to the shared play service on
 * OlderHallActivity, stores the parent id and position, and opens the player; returning refreshes
 * both the list and the bar.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MusicSongListAdapter;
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
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so each HttpRequest call can pass this activity and get its result
 * back in onSuccess or onFailure, together with the int tag given to the request.
 */
public class MusicSearchSongListActivity extends BaseActivity implements ResponseListener {

    @ViewInject(id = R.id.titleLayout)
    LinearLayout lyTitleBar;
    @ViewInject(id = R.id.hallList)
    RecyclerView hallList;

    @ViewInject(id = R.id.loadingLayout)
    FrameLayout loadingLayout;

    @ViewInject(id = R.id.musicBarView)
    MusicBarView musicBarView;

    private GridLayoutManager mGridlayoutManager;
    private MusicSongListAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place on
     * each tag-1 response rather than replaced.
     */
    private List<MusicSongListContent> musicList;
    /**
     * Loaded at start from database rows whose parentId matches the stored one, and after
     * returning from the player taken from the play service; historyPosition indexes into it and
     * is only used after checking it is below the size.
     */
    private List<MusicSongListContent> musicSongList;//当前播放列表
    /**
     * Set from the intent and reused when coming back from the player; text typed into the search
     * box is not stored here, so a return reloads results for the original keyword.
     */
    private String kw = new String();
    private String categoryName, categoryId;
    /**
     * searchPerantId is fixed to "130" in findView; it tags every row this screen saves and is
     * written to preferences on item click, so the next bar lookup by parentId finds these rows.
     */
    private String parentId, searchPerantId;
    private int historyPosition = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_music_hall;
    }

    @Override
    public void findView() {
        kw = getIntent().getStringExtra("kw");
        musicList = new ArrayList<>();

        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId=?", parentId);
        // The bar is hidden when there is no history or the saved position is out of range, e.g.
        // three stored songs with historyPosition 3.
        if (musicSongList == null || musicSongList.size() <= 0 || historyPosition >= musicSongList.size()) {
            musicBarView.setVisibility(View.GONE);
        } else {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            // Reads play state from the static service on OlderHallActivity, so that service must
            // already exist when this screen opens.
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            musicBarView.setVisibility(View.VISIBLE);
        }
        // Registered under the class name; onDestroy unregisters with the same key.
        musicBarView.registerProgress(getClass().getName());
        musicBarView.setOnContentClickLinstener(new MusicBarView.OnContentClickLinstener() {
            @Override
            public void onContentClick(View view) {//跳转到播放界面
                // Same guard as the setup code, checked again at click time because musicSongList
                // and historyPosition can change after returning from the player.
                if (musicSongList == null || musicSongList.size() <= 0 || historyPosition >= musicSongList.size()) {
                    ToastUtils.getInstance().newToast(MusicSearchSongListActivity.this, getString(R.string.there_no_play_record));
                } else {
                    Intent intent = new Intent(MusicSearchSongListActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicList", (Serializable) musicSongList);
                    intent.putExtra("position", historyPosition);
                    // Request code 101; onActivityResult does not check the code, so any return
                    // from a started activity triggers the refresh there.
                    startActivityForResult(intent, 101);
                }
            }

            @Override
            public void onPlayClick(View view) {//播放或者是暂停
                // Only emptiness is checked here, not whether historyPosition is within the list
                // before play(historyPosition).
                if (musicSongList == null || musicSongList.size() <= 0) {
                    ToastUtils.getInstance().newToast(MusicSearchSongListActivity.this, getString(R.string.there_no_play_record));
                    musicBarView.setIvPlayStatue(false);
                } else {
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {
                        OlderHallActivity.playMusicSevice.pause();
                    } else {
                        // When the service reports isFrist, playback starts from historyPosition;
                        // otherwise the paused track resumes.
                        if (OlderHallActivity.playMusicSevice.isFrist()) {
                            OlderHallActivity.playMusicSevice.play(historyPosition);
                        } else {
                            OlderHallActivity.playMusicSevice.resumePlay();
                        }
                    }
                }
            }

        });
        // A span count of 1 makes the grid a single-column list.
        mGridlayoutManager = new GridLayoutManager(this, 1);
        hallList.setLayoutManager(mGridlayoutManager);
        hallList.setItemAnimator(new DefaultItemAnimator());
        hallList.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY));
        adapter = new MusicSongListAdapter(this, musicList);
        hallList.setAdapter(adapter);

        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        TextView titleLeftText = (TextView) lyTitleBar
                .findViewById(R.id.titleLeftText);
        TextView tv_title = (TextView) lyTitleBar.findViewById(R.id.tv_title);
        Resolution.getInstance().setViewMarginLeft(titleLeftText, 50);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("");
        tv_title.setText("音乐");
        categoryId = getIntent().getStringExtra("categoryId");
        // A missing category extra becomes an empty string so the request always gets a non-null
        // category id.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "";
        }
        searchPerantId = "130";
        // Tag 1 routes the response to the list branch of onSuccess.
        HttpRequest.appMusicList(categoryId, kw, 1, this, this);
        adapter.setOnItemClickListener(new MusicSongListAdapter.OnItemClickListener() {

            @Override
            public void onClickSearch() {
            }

            @Override
            public void onClickPlayAll() {
            }

            @Override
            public void onClickFav(int position, boolean fav) {
                // Tag 3 adds and tag 2 removes the favourite on the server; the local flag below
                // is updated right away, whatever the server answers.
                if (musicList != null && musicList.size() > 0) {
                    if (fav) {
                        HttpRequest.favoritesAdd(musicList.get(position).getMusicId(), 3, MusicSearchSongListActivity.this, this);
                    } else {
                        HttpRequest.favoritesDelete(musicList.get(position).getMusicId(), 2, MusicSearchSongListActivity.this, this);
                    }

                    // The item is removed and reinserted at the same index, so the list order and
                    // adapter positions stay unchanged.
                    MusicSongListContent musicSongListContent = musicList.get(position);
                    musicList.remove(position);
                    musicSongListContent.setHasFavorite(fav);
                    musicList.add(position, musicSongListContent);
                }
            }

            @Override
            public void onItemClick(int position) {
                // The whole displayed list goes to the service before the player opens, so the
                // position passed in the intent points at the same song in both.
                OlderHallActivity.playMusicSevice.refreshPlayList(musicList);
                // Storing searchPerantId here is what lets the bar's database lookup on the next
                // launch find the rows saved by parseMusicSongJson.
                SharedPreUtil.getInstance().putData("parentId", searchPerantId);
                SharedPreUtil.getInstance().putData("historyPosition", position);
                Log.e("lw", "当前位置 " + SharedPreUtil.getInstance().getIntData("historyPosition", 0));
                Intent intent = new Intent(MusicSearchSongListActivity.this, MusicPlayActivity.class);
                intent.putExtra("musicList", (Serializable) musicList);
                intent.putExtra("position", position);
                intent.putExtra("tag", "songlist");
                startActivityForResult(intent, 101);
            }

            @Override
            public boolean onSearch(View v, int keyCode, KeyEvent event, String searchStr) {
                // Only Enter starts a search and returns true to consume the key; any other key
                // returns false so it is handled normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Log.e("lw", "点击了回车");
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The loading overlay shown just above is hidden again in the tag-1 branch of
                    // onSuccess or in onFailure.
                    HttpRequest.appMusicList(categoryId, searchStr, 1, MusicSearchSongListActivity.this, MusicSearchSongListActivity.this);
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
    }

    @Override
    public void onSuccess(int tag, String obj) {
        switch (tag) {
            case 1:
                Log.e("lw", "歌曲列表: " + obj);
                // Clearing first makes each response replace the shown results instead of
                // appending to them.
                musicList.clear();
                parseMusicSongJson(obj);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 2:
                Log.e("lw", "取消收藏: " + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int statusCode = jsonObject.optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(this, "取消收藏");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                Log.e("lw", "添加收藏: " + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int statusCode = jsonObject.optInt("statusCode");
                    if (statusCode == 0) {//收藏成功
                        ToastUtils.getInstance().newToast(this, "收藏成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void parseMusicSongJson(String obj) {
        try {
            // Rows saved by an earlier search under searchPerantId are deleted first, so the
            // database keeps only the latest result set for this screen.
            DbUtils.deleteByWhere(MusicSongListContent.class, "parentId = ?", searchPerantId);
            JSONObject json = new JSONObject(obj);
            JSONArray array = json.optJSONArray("content");
            for (int i = 0; i < array.length(); i++) {
                // An existing row is looked up by musicId under categoryId; if found it is updated
                // in place, otherwise a new one is created; either way it is re-tagged with
                // searchPerantId before saving.
                MusicSongListContent musicSongListContent = (MusicSongListContent) DbUtils.findOnceByWhere(MusicSongListContent.class, "musicId=? and parentId=?", array.optJSONObject(i).optString("musicId"), categoryId);
                if (musicSongListContent == null) {
                    musicSongListContent = new MusicSongListContent();
                }
                // reades comes from the nested contentAddition object and defaults to 0 there.
                musicSongListContent.setReades(array.optJSONObject(i).optJSONObject("contentAddition").optInt("reades", 0));
                musicSongListContent.setAuthor(array.optJSONObject(i).optString("author"));
                musicSongListContent.setDuration(array.optJSONObject(i).optInt("duration"));
                musicSongListContent.setFileSize(array.optJSONObject(i).optInt("fileSize"));
                musicSongListContent.setFileType(array.optJSONObject(i).optString("fileType"));
                musicSongListContent.setHasFavorite(array.optJSONObject(i).optBoolean("hasFavorite"));
                musicSongListContent.setImg(array.optJSONObject(i).optString("img"));
                musicSongListContent.setLyric(array.optJSONObject(i).optString("lyric"));
                musicSongListContent.setLyricMargin(array.optJSONObject(i).optString("lyricMargin"));
                musicSongListContent.setMusicId(array.optJSONObject(i).optString("musicId"));
                musicSongListContent.setMusicQuality(array.optJSONObject(i).optString("musicQuality"));
                musicSongListContent.setName(array.optJSONObject(i).optString("name"));
                musicSongListContent.setPayment(array.optJSONObject(i).optString("payment"));
                musicSongListContent.setPaymentName(array.optJSONObject(i).optString("paymentName"));
                musicSongListContent.setPinyin(array.optJSONObject(i).optString("pinyin"));
                musicSongListContent.setPrice(array.optJSONObject(i).optDouble("price"));
                musicSongListContent.setRecordsName(array.optJSONObject(i).optString("recordsName"));
                musicSongListContent.setRemarks(array.optJSONObject(i).optString("remarks"));
                // status arrives as an int and is stored as its decimal string, e.g. 1 becomes
                // "1".
                musicSongListContent.setStatus(String.valueOf(array.optJSONObject(i).optInt("status")));
                musicSongListContent.setStatusName(array.optJSONObject(i).optString("statusName"));
                musicSongListContent.setUrl(array.optJSONObject(i).optString("url"));
                musicSongListContent.setUrlSource(array.optJSONObject(i).optString("urlSource"));
                musicSongListContent.setYears(array.optJSONObject(i).optInt("years"));
                musicSongListContent.setSearch(false);
                musicSongListContent.setParentId(searchPerantId);
                musicSongListContent.save();
                // Each saved row is also appended to musicList, so the display order follows the
                // order of the JSON array.
                musicList.add(musicSongListContent);
            }
            // The adapter is refreshed once, after the whole array is processed.
            adapter.refresh(musicList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int tag, String msg) {
        // On failure only the overlay is hidden; the previously shown list stays as it was.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // History is re-read because the player may have changed the stored parent id and
        // position.
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Taken from the service rather than the database, so the bar reflects whatever list the
        // player last used.
        musicSongList = OlderHallActivity.playMusicSevice.getList();

        // Refetches the list with the keyword from the launching intent; the tag-1 response clears
        // and rebuilds musicList.
        HttpRequest.appMusicList(categoryId, kw, 1, MusicSearchSongListActivity.this, MusicSearchSongListActivity.this);
        if (musicSongList == null || musicSongList.size() <= 0 || historyPosition >= musicSongList.size()) {
            musicBarView.setVisibility(View.GONE);
        } else {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            musicBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Tells EventBus subscribers, with code updateMusicPlayback, that this screen is closing.
        EventBus.getDefault().post(new EventMsg(EventBusCode.updateMusicPlayback));
        // Uses the same class-name key as the registration in findView.
        musicBarView.unRegisterProgress(getClass().getName());
        super.onDestroy();
    }


}
