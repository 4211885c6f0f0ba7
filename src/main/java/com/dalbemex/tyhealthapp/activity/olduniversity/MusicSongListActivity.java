/*
 * Shows the songs of one music category, lets the user favourite them, search within the category
 * and start playback, and keeps a bottom music bar in step with the playback service held by
 * OlderHallActivity. Song lists come from HttpRequest.appMusicList and return to onSuccess under
 * request code 1, where they are parsed into musicList and each entry is also saved to the local
 * database under the category id. Choosing a song stores the category id and index in
 * SharedPreUtil, hands the list to the service and opens MusicPlayActivity. findView,
 * onActivityResult and the event handler read that stored pair back to rebuild the bar, and the
 * progress registration made in findView is undone in onDestroy with the same class-name key.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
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

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicSongListActivity extends BaseActivity implements ResponseListener {

    /**
     * categoryId comes from the launching intent and is used both as the list query key and as the
     * parentId stamped on every saved song.
     */
    private String categoryId, categoryName;

    @ViewInject(id = R.id.hallList)
    RecyclerView hallList;

    private MusicSongListAdapter adapter;
    /**
     * The list shown on screen; the same instance is handed to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<MusicSongListContent> musicList;
    /**
     * Playback list that feeds the music bar: loaded from the database in findView, then taken
     * from the playback service after returning from the player or on an update event.
     */
    private List<MusicSongListContent> musicSongList;//播放列表
    private GridLayoutManager mGridlayoutManager;
    @ViewInject(id = R.id.titleLayout)
    LinearLayout lyTitleBar;
    @ViewInject(id = R.id.loadingLayout)
    FrameLayout loadingLayout;
    @ViewInject(id = R.id.imgRight)
    ImageView imgRight;
    @ViewInject(id = R.id.musicBarView)
    MusicBarView musicBarView;

    private String parentId; //上次播放列表的id
    /**
     * Index into musicSongList; every bar update checks it against the list size before use.
     */
    private int historyPosition = 0; //上次播放到的位置


    @Override
    public int setLayout() {
        return R.layout.activity_music_hall;
    }

    @Override
    public void findView() {
        setOpenEventBus(true);
        musicList = new ArrayList<>();

        // Restores the last played category and index so the bar can show the previous song before
        // any network reply arrives.
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Reads the rows that parseMusicSongJson saved with this parentId, so the bar only has
        // data if that category was loaded before.
        musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId=?", parentId);

        // With an empty list or a stale index, for example historyPosition 5 against 3 stored
        // rows, the bar is hidden instead of reading out of range.
        if (musicSongList != null && musicSongList.size() > 0 && historyPosition < musicSongList.size()) {
            musicBarView.setTvSongName(musicSongList.get(historyPosition).getName());
            musicBarView.setTvSongTip(musicSongList.get(historyPosition).getRecordsName());
            musicBarView.setIvIcon(musicSongList.get(historyPosition).getImg());
            musicBarView.setIvPlayStatue(OlderHallActivity.playMusicSevice.isPlaying());
            musicBarView.setVisibility(View.VISIBLE);
        } else {
            musicBarView.setVisibility(View.GONE);
        }
        // The class name is the key; onDestroy passes the same key to unRegisterProgress, so the
        // two calls must stay paired.
        musicBarView.registerProgress(this.getClass().getName());
        musicBarView.setOnContentClickLinstener(new MusicBarView.OnContentClickLinstener() {
            @Override
            public void onContentClick(View view) {
                // Opening the player needs a valid index; otherwise the user gets a no-record
                // toast and nothing starts.
                if (musicSongList != null && musicSongList.size() > 0 && historyPosition < musicSongList.size()) {
                    Intent intent = new Intent(MusicSongListActivity.this, MusicPlayActivity.class);
                    intent.putExtra("musicList", (Serializable) musicSongList);
                    intent.putExtra("position", historyPosition);
                    // Request code 101 is shared with onItemClick; onActivityResult does not look
                    // at the code and refreshes the bar for either.
                    MusicSongListActivity.this.startActivityForResult(intent, 101);
                } else {
                    ToastUtils.getInstance().newToast(MusicSongListActivity.this, getString(R.string.there_no_play_record));
                }
            }

            @Override
            public void onPlayClick(View view) {
                if (musicSongList != null && musicSongList.size() > 0) {
                    // Three-way choice: pause if playing, start from the stored index if the
                    // service reports its first play, otherwise resume where it stopped.
                    if (OlderHallActivity.playMusicSevice.isPlaying()) {
                        OlderHallActivity.playMusicSevice.pause();
                    } else if (OlderHallActivity.playMusicSevice.isFrist()) {
                        OlderHallActivity.playMusicSevice.play(historyPosition);
                    } else {
                        OlderHallActivity.playMusicSevice.resumePlay();
                    }
                } else {
                    ToastUtils.getInstance().newToast(MusicSongListActivity.this, getString(R.string.there_no_play_record));
                    // Resets the icon, which the bar may have toggled on the tap, when there is
                    // nothing to play.
                    musicBarView.setIvPlayStatue(false);
                }
            }
        });


        // One span makes the grid a single-column list.
        mGridlayoutManager = new GridLayoutManager(this, 1);
        hallList.setLayoutManager(mGridlayoutManager);
        hallList.setItemAnimator(new DefaultItemAnimator());
        hallList.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY));
        adapter = new MusicSongListAdapter(this, musicList);
        hallList.setAdapter(adapter);
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
        TextView titleLeftText = (TextView) lyTitleBar.findViewById(R.id.titleLeftText);
        TextView tv_title = (TextView) lyTitleBar.findViewById(R.id.tv_title);

        Resolution.getInstance().setViewMarginLeft(titleLeftText, 50);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("");
        tv_title.setText("音乐");

        categoryId = getIntent().getStringExtra("categoryId");
        // The final 1 is the request code that onSuccess switches on, so this reply is handled by
        // case 1.
        HttpRequest.appMusicList(categoryId, "", 1, this, this);
        adapter.setOnItemClickListener(new MusicSongListAdapter.OnItemClickListener() {
            @Override
            public void onClickSearch() {

            }

            @Override
            public void onClickPlayAll() {
            }

            @Override
            public void onClickFav(int position, boolean isFav) {
                // The request codes 3 for adding and 2 for deleting match the cases in onSuccess
                // that show the result toast.
                if (musicList != null && musicList.size() > 0) {
                    if (isFav) {
                        //添加到收藏
                        HttpRequest.favoritesAdd(musicList.get(position).getMusicId(), 3, MusicSongListActivity.this, this);
                    } else {
                        HttpRequest.favoritesDelete(musicList.get(position).getMusicId(), 2, MusicSongListActivity.this, this);
                    }
                    // The flag is set on the local item at once, without waiting for the server
                    // reply; removing and re-adding the same object at the same index leaves the
                    // order unchanged.
                    MusicSongListContent musicSongListContent = musicList.get(position);
                    musicList.remove(position);
                    musicSongListContent.setHasFavorite(isFav);
                    musicList.add(position, musicSongListContent);
                }
            }

            @Override
            public void onItemClick(int position) {
                // The service gets the currently displayed list, so the stored position must index
                // musicList as it is at this moment.
                OlderHallActivity.playMusicSevice.refreshPlayList(musicList);
                // These two preference values are what findView, onActivityResult and event
                // updateMusicPlayback read back to rebuild the music bar. Keep the keys and the
                // position indexing in step with musicList.
                SharedPreUtil.getInstance().putData("parentId", categoryId);
                SharedPreUtil.getInstance().putData("historyPosition", position);
                Log.e("lw", "当前位置 " + SharedPreUtil.getInstance().getIntData("historyPosition", 0));
                final Intent intent = new Intent(MusicSongListActivity.this, MusicPlayActivity.class);
                intent.putExtra("musicList", (Serializable) musicList);
                intent.putExtra("position", position);
                // The tag tells MusicPlayActivity the list came from this song list screen.
                intent.putExtra("tag", "songlist");
                MusicSongListActivity.this.startActivityForResult(intent, 101);
            }

            @Override
            public boolean onSearch(View v, int keyCode, KeyEvent event, String kw) {
                boolean flag = false;
                // Only the Enter key triggers a search; returning true consumes that key, any
                // other key returns false and passes through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    Log.e("lw", "点击了回车");
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MusicSongListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The loading overlay shown here is hidden again in onSuccess case 1 or in
                    // onFailure.
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Same request code 1 as the initial load, so the search results replace the
                    // list through the same path.
                    HttpRequest.appMusicList(categoryId, kw, 1, MusicSongListActivity.this, MusicSongListActivity.this);
                    flag = true;
                }
                return flag;
            }
        });

        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        // The search icon opens SearchAllActivity scoped to this category; it is started without a
        // result, so returning from it does not call onActivityResult.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MusicSongListActivity.this, SearchAllActivity.class);
                intent.putExtra("categoryId", categoryId);
                startActivity(intent);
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
    public void onSuccess(int what, String jsonStr) {
        // Each case matches the request code passed to the HttpRequest call that produced the
        // reply.
        switch (what) {
            case 1:
                Log.e("lw", "歌曲列表: " + jsonStr);
                // The list is cleared before parsing so a new load or a search replaces rather
                // than appends; if the reply cannot be parsed the list stays empty.
                musicList.clear();
                parseMusicSongJson(jsonStr);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 2:
                Log.e("lw", "取消收藏: " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // optInt returns 0 when the key is missing, so a reply without statusCode is
                    // also treated as success.
                    int statusCode = jsonObject.optInt("statusCode");
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newToast(this, "取消收藏");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                Log.e("lw", "添加收藏: " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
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

    //解析歌曲json
    private void parseMusicSongJson(String jsonStr) {
        // Each song is built from one element of the content array, saved to the database and
        // appended to musicList; the adapter is refreshed once after the loop.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray contentAry = jsonObject.optJSONArray("content");

            for (int i = 0; i < contentAry.length(); i++) {
                // An existing row for the same musicId and category is reused so its other fields
                // carry over; only when none is found is a fresh object made.
                MusicSongListContent musicSongListContent = DbUtils.findOnceByWhere(MusicSongListContent.class, "musicId=? and parentId=?", contentAry.optJSONObject(i).optString("musicId"), categoryId);
                if (musicSongListContent == null) {
                    musicSongListContent = new MusicSongListContent();
                }
                // reades lives in the nested contentAddition object and defaults to 0 when absent.
                musicSongListContent.setReades(contentAry.optJSONObject(i).optJSONObject("contentAddition")
                        .optInt("reades", 0));
                musicSongListContent.setAuthor(contentAry.optJSONObject(i).optString("author"));
                musicSongListContent.setDuration(contentAry.optJSONObject(i).optInt("duration"));
                musicSongListContent.setFileSize(contentAry.optJSONObject(i).optInt("fileSize"));
                musicSongListContent.setFileType(contentAry.optJSONObject(i).optString("fileType"));
                musicSongListContent.setHasFavorite(contentAry.optJSONObject(i).optBoolean("hasFavorite"));
                musicSongListContent.setImg(contentAry.optJSONObject(i).optString("img"));
                musicSongListContent.setLyric(contentAry.optJSONObject(i).optString("lyric"));
                musicSongListContent.setLyricMargin(contentAry.optJSONObject(i).optString("lyricMargin"));
                musicSongListContent.setMusicId(contentAry.optJSONObject(i).optString("musicId"));
                musicSongListContent.setMusicQuality(contentAry.optJSONObject(i).optString("musicQuality"));
                musicSongListContent.setName(contentAry.optJSONObject(i).optString("name"));
                musicSongListContent.setPayment(contentAry.optJSONObject(i).optString("payment"));
                musicSongListContent.setPaymentName(contentAry.optJSONObject(i).optString("paymentName"));
                musicSongListContent.setPinyin(contentAry.optJSONObject(i).optString("pinyin"));
                musicSongListContent.setPrice(contentAry.optJSONObject(i).optDouble("price"));
                musicSongListContent.setRecordsName(contentAry.optJSONObject(i).optString("recordsName"));
                musicSongListContent.setRemarks(contentAry.optJSONObject(i).optString("remarks"));
                // status arrives as a number but is stored as text, for example 1 becomes "1".
                musicSongListContent.setStatus(contentAry.optJSONObject(i).optInt("status") + "");
                musicSongListContent.setStatusName(contentAry.optJSONObject(i).optString("statusName"));
                musicSongListContent.setUrl(contentAry.optJSONObject(i).optString("url"));
                musicSongListContent.setUrlSource(contentAry.optJSONObject(i).optString("urlSource"));
                musicSongListContent.setYears(contentAry.optJSONObject(i).optInt("years"));
                // Marks the row as coming from the category list, not from a search.
                musicSongListContent.setSearch(false);
                // Setting parentId here is what lets findView find these rows again with its
                // parentId query.
                musicSongListContent.setParentId(categoryId);
                musicSongListContent.save();
                musicList.add(musicSongListContent);
            }
            adapter.refresh(musicList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int what, String jsonStr) {
        // Hides the overlay for any failed request code, including the favourite calls, which
        // never showed it.
        loadingLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rereads the stored category and index because the player may have changed songs while it
        // was open.
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        // Takes the list from the service rather than the database, since the player may have
        // switched to a different list.
        musicSongList = OlderHallActivity.playMusicSevice.getList();
        // Reloads the category list, which replaces musicList and its favourite flags with the
        // server's current state.
        HttpRequest.appMusicList(categoryId, "", 1, MusicSongListActivity.this, MusicSongListActivity.this);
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

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Only updateMusicPlayback is handled; any other code falls through the switch without
        // effect.
        switch (eventMsg.getMsgCode()) {
            // Reloads the bar from preferences and the service list. As in findView, the position
            // is checked against the list size here.
            case EventBusCode.updateMusicPlayback:
                Log.e("lw", "走了搜索列表更新 ");
                parentId = SharedPreUtil.getInstance().getString("parentId", "");
                historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                musicSongList = OlderHallActivity.playMusicSevice.getList();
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

    @Override
    protected void onDestroy() {
        // Unregisters with the class-name key used in findView before the superclass teardown
        // runs.
        musicBarView.unRegisterProgress(this.getClass().getName());
        super.onDestroy();
    }
}
