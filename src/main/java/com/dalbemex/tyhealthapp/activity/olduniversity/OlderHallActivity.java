/*
 * Shows a two-column grid of entry tiles, with a music player card at the top, and binds to
 * PlayMusicSevice to control playback from that card. The current song is kept in SharedPreUtil
 * under "parentId" and "historyPosition". It points into MusicSongListContent rows that DbUtils
 * loads by parentId. Once the service connects, stored songs are handed to it; if none are usable,
 * a network request with code 1 fetches one song, which parseMusicSongJson saves and selects.
 * Play, next, EventBus events and returns from other screens all persist the position first, then
 * call refreshData, which rereads the preferences and database and redraws the adapter.
 */
package com.dalbemex.tyhealthapp.activity.olduniversity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.aged.AgedCourseActivity;
import com.dalbemex.tyhealthapp.activity.aged.AgedPersonalActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.activity.aged.LeisureSquareActivity;
import com.dalbemex.tyhealthapp.adapter.OlderHallAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.PlayMusicSevice;
import com.dalbemex.tyhealthapp.transfer.NewFamilyHealthMainActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老年大堂的主页面
 */

public class OlderHallActivity extends BaseActivity implements
        PlayMusicSevice.OnPlayStatueListener, ResponseListener {

    //用于音乐功能的相关变量
    private RecyclerView olderList;          //老年大堂list
    /**
     * Songs sharing the current parentId as loaded from the database, indexed by historyPosition;
     * reloaded on every refresh and replaced by a one-element list after the network fallback.
     */
    private List<MusicSongListContent> musicSongList;
    private String parentId;                 //当前的父目录id
    /**
     * Mirrors the persisted "historyPosition" key; each change is written back to SharedPreUtil
     * because refreshData rereads the key instead of trusting this field.
     */
    private int historyPosition;             //当前的播放位置
    // 用来多次按返回键判断是否退出
    private boolean isExit = false;

    /**
     * Message 0 clears isExit; onKeyDown posts it with a 2000 ms delay, so a second back press
     * only exits inside that window.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    isExit = false;
                    break;
                default:
                    break;
            }
        }

    };
    private OlderHallAdapter adapter;

    //网络变化广播接收器
    private BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听网络变化
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager
                        .getActiveNetworkInfo();
                // A null active network or one that is not available counts as disconnected;
                // either way the shared NextWorkTool.IS_CONNECT flag is overwritten on every
                // connectivity broadcast.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Log.d("mark", "网络状态连接");
                    NextWorkTool.IS_CONNECT = true;
                } else {
                    Log.d("mark", "网络状态断开");
                    NextWorkTool.IS_CONNECT = false;
                }
            }
        }
    };

    /**
     * MusicPlayUpdate only redraws the card, while playNextSong advances the stored position with
     * wrap-around and redraws it as playing, without calling the service here.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {

        switch (msg.getMsgCode()) {
            case EventBusCode.MusicPlayUpdate:
                refreshData(false);
                break;
            case EventBusCode.playNextSong:
                // Wrap example: with 3 songs and historyPosition 2, 2 + 1 < 3 fails, so the
                // position is set to -1 and the pre-increment stores 0, the first song, under the
                // same parentId.
                if (historyPosition + 1 < musicSongList.size()) {

                    SharedPreUtil.getInstance().putData("historyPosition", ++historyPosition);
                    SharedPreUtil.getInstance().putData("parentId", musicSongList.get(historyPosition).getParentId());
                    refreshData(true);
                } else {
                    historyPosition = -1;
                    SharedPreUtil.getInstance().putData("historyPosition", ++historyPosition);
                    SharedPreUtil.getInstance().putData("parentId", musicSongList.get(historyPosition).getParentId());
                    refreshData(true);
                }
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_older_hall;
    }


    @Override
    public void findView() {
        SharedPreUtil.getInstance().putData("isNeedTopWinPer", true);
        olderList = (RecyclerView) findViewById(R.id.olderList);
    }

    @Override
    public void setListener() {
        // Two spans per row; the span lookup set at the end of this method widens the first two
        // positions to the full row.
        mGridlayoutManager = new GridLayoutManager(this, 2);
        olderList.setLayoutManager(mGridlayoutManager);
        olderList.setItemAnimator(new DefaultItemAnimator());
        // Both spacing values come from Resolution's rate height for 10, so the gaps scale with
        // screen height.
        olderList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10), Resolution.getInstance().getRateHeight(10)));
        adapter = new OlderHallAdapter(this);
        olderList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OlderHallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tiles are chosen by comparing the label in OlderHallAdapter.NAMES at the clicked
                // position, so reordering NAMES needs no change here, but renaming a label
                // silently disables its branch.
                if ("曲苑杂坛".equals(OlderHallAdapter.NAMES[position])) {
                    Intent intent = new Intent(OlderHallActivity.this, MusicHallActivity.class);
                    // Request code 101; onActivityResult refreshes the card for any request code,
                    // so song changes made in MusicHallActivity show up on return.
                    startActivityForResult(intent, 101);
                } else if ("关爱家庭".equals(OlderHallAdapter.NAMES[position])) {
                    // checkIsLogin is called with true and the screen opens only when it returns
                    // true; the same gate guards the other branch that uses it.
                    if (MyUtils.getInstance().checkIsLogin(OlderHallActivity.this, true)) {
                        startActivity(new Intent(OlderHallActivity.this, CareFamilyActivity.class));
                    }
                } else if ("老年大学".equals(OlderHallAdapter.NAMES[position])) {

                    startActivity(new Intent(OlderHallActivity.this, AgedCourseActivity.class));
                } else if ("健康养生".equals(OlderHallAdapter.NAMES[position])) {
                    if (MyUtils.getInstance().checkIsLogin(OlderHallActivity.this, true)) {
                        startActivity(new Intent(OlderHallActivity.this, NewFamilyHealthMainActivity.class));
                    }
                } else if ("休闲广场".equals(OlderHallAdapter.NAMES[position])) {
                    startActivity(new Intent(OlderHallActivity.this, LeisureSquareActivity.class));
                } else if ("个人中心".equals(OlderHallAdapter.NAMES[position])) {
                    startActivity(new Intent(OlderHallActivity.this, AgedPersonalActivity.class));
                }
            }

            @Override
            public void onMusicLayoutClick(View v) {
                Intent intent = new Intent(OlderHallActivity.this, MusicHallActivity.class);
                startActivityForResult(intent, 101);
            }

            @Override
            public void onPlayClick(View v, boolean isPlay) {
                if (isPlay) {
                    if (playMusicSevice.isFrist()) {
                        Log.e("lw", "播放第一次");
                        playMusicSevice.play(historyPosition);
                    } else {
                        playMusicSevice.resumePlay();
                        Log.e("lw", "播放次回");
                    }
                } else {
                    Log.e("lw", "暂停");
                    playMusicSevice.pause();
                }
            }

            @Override
            public void onNextClick(View v) {
                // The next index is played before the position is persisted; if the service is
                // still not playing, this thread waits 500 ms and then calls resumePlay.
                if (historyPosition + 1 < musicSongList.size()) {
                    playMusicSevice.play(historyPosition + 1);
                    SharedPreUtil.getInstance().putData("historyPosition", ++historyPosition);
                    SharedPreUtil.getInstance().putData("parentId", musicSongList.get(historyPosition).getParentId());
                    if (!playMusicSevice.isPlaying()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        playMusicSevice.resumePlay();
                    }
                    refreshData(true);
                } else {
                    // At the end of the list, -1 plus the pre-increment stores 0, so with 5 songs
                    // and position 4 playback restarts at the first song; refreshData(true) shows
                    // the card as playing before the service reports it.
                    historyPosition = -1;
                    SharedPreUtil.getInstance().putData("historyPosition", ++historyPosition);
                    SharedPreUtil.getInstance().putData("parentId", musicSongList.get(historyPosition).getParentId());
                    playMusicSevice.play(historyPosition);
                    if (!playMusicSevice.isPlaying()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        playMusicSevice.resumePlay();
                    }
                    refreshData(true);
                }
            }
        });
        mGridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) { // 根据不同的position返回单元格长度,即每个单元格占用Recycler宽的比例
                // Positions 0 and 1 take both spans and fill a row each; from position 2 on, tiles
                // pair up, for example positions 2 and 3 share the third row.
                return (position == 0 || position == 1) ? 2 : 1;
            }
        });
    }

    @Override
    public void underCreate() {
        // Enables EventBus for this activity, which onEventMainThread depends on to receive play
        // updates and next-song requests.
        setOpenEventBus(true);
        musicServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e("lw", "绑定播放服务成功");
                // Stored in the static field, so other classes can reach the bound service through
                // this class while the binding lasts.
                playMusicSevice = ((PlayMusicSevice.PlayBinder) service).getPlayService();
                playMusicSevice.setOnPlayStatueListener(OlderHallActivity.this);
                parentId = SharedPreUtil.getInstance().getString("parentId", "");
                historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
                musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId = ?", parentId);
                // Falls back to the network when no songs are stored for parentId or the stored
                // position is past the end; code 1 routes the response through onSuccess to
                // parseMusicSongJson.
                if (musicSongList == null || musicSongList.size() <= 0 || historyPosition >= musicSongList.size()) {
                    HttpRequest.getQINBANSong("100000006197", 1, OlderHallActivity.this, OlderHallActivity.this);
                } else {
                    // The service gets the stored list first, so play(historyPosition) from the
                    // card indexes the same songs shown here.
                    playMusicSevice.refreshPlayList(musicSongList);

                    adapter.setShow(true);
                    adapter.setPlay(playMusicSevice.isPlaying());
                    adapter.setTexts(musicSongList.get(historyPosition).getName(), musicSongList.get(historyPosition).getAuthor(), musicSongList.get(historyPosition).getUrl(), musicSongList.get(historyPosition).getImg());
                    // Only position 0 is redrawn here, the item that shows the player card.
                    adapter.notifyItemChanged(0);
                }


            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("lw", "绑定播放服务失败");
                // Nulling the field makes refreshData skip the play state instead of querying a
                // lost service.
                playMusicSevice = null;
            }
        };

        // 绑定音乐播放服务
        Intent musicServiceIntent = new Intent(this, PlayMusicSevice.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected arrives
        // asynchronously afterwards.
        bindService(musicServiceIntent, musicServiceConnection, Context.BIND_AUTO_CREATE);

        // 注册网络监听广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        this.registerReceiver(mNetWorkReceiver, mFilter);
    }

    /**
     * Static, so it is null before the service connects and after onDestroy; code using it must
     * expect both cases.
     */
    public static PlayMusicSevice playMusicSevice;
    private ServiceConnection musicServiceConnection;

    @Override
    public void onPlaySatue() {
        refreshData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // A repeat count of 0 ignores auto-repeats from a held back key, so only distinct presses
        // count toward the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.back_again_to_exit));
                isExit = true;
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
        // Returns false for every key, including the back presses handled above.
        return false;
    }

    private GridLayoutManager mGridlayoutManager;

    /**
     * Rereads parentId and historyPosition from preferences and the song list from the database,
     * then fills the card; isPlay forces the card to show playing even if the service has not
     * started yet.
     */
    private void refreshData(boolean isPlay) {
        parentId = SharedPreUtil.getInstance().getString("parentId", "");
        historyPosition = SharedPreUtil.getInstance().getIntData("historyPosition", 0);
        musicSongList = DbUtils.findAllByWhere(MusicSongListContent.class, "parentId=?", parentId);

        // An empty list or a stale position leaves the card exactly as it was.
        if (musicSongList == null || musicSongList.size() <= 0 || historyPosition >= musicSongList.size()) {
            return;
        }
        adapter.setShow(true);
        if (playMusicSevice != null) {
            // With no bound service the play button keeps its previous state.
            adapter.setPlay(playMusicSevice.isPlaying() || isPlay);
        }
        if (historyPosition < musicSongList.size()) {
            adapter.setTexts(musicSongList.get(historyPosition).getName(), musicSongList.get(historyPosition).getAuthor(), musicSongList.get(historyPosition).getUrl(), musicSongList.get(historyPosition).getImg());
        }
        // Redraws every item, unlike the single-item updates after connecting and parsing.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Pauses before unbinding so the music does not keep playing after this screen is
        // destroyed.
        if (playMusicSevice != null) {
            playMusicSevice.pause();
        }
        unbindService(musicServiceConnection);
        playMusicSevice = null;
        unregisterReceiver(mNetWorkReceiver);
        super.onDestroy();
    }


    /**
     * Reads the "content" object from the response; when it is absent nothing changes. opt getters
     * turn missing fields into "" for strings, 0 for ints, false for booleans and NaN for price.
     */
    private void parseMusicSongJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject content = jsonObject.optJSONObject("content");
            if (content != null) {

                // An existing row with the same musicId is reused and overwritten, so repeated
                // fetches update that record instead of adding another.
                MusicSongListContent musicSongListContent = DbUtils.findOnceByWhere(MusicSongListContent.class, "musicId=?", content.optString("musicId"));
                if (musicSongListContent == null) {
                    musicSongListContent = new MusicSongListContent();
                }
                musicSongListContent.setAuthor(content.optString("author"));
                musicSongListContent.setDuration(content.optInt("duration"));
                musicSongListContent.setFileSize(content.optInt("fileSize"));
                musicSongListContent.setFileType(content.optString("fileType"));
                musicSongListContent.setHasFavorite(content.optBoolean("hasFavorite"));
                musicSongListContent.setImg(content.optString("img"));
                musicSongListContent.setLyric(content.optString("lyric"));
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
                // Status is kept as the text of the integer, so a missing value becomes "0".
                musicSongListContent.setStatus(String.valueOf(content.optInt("status")));
                musicSongListContent.setStatusName(content.optString("statusName"));
                musicSongListContent.setUrl(content.optString("url"));
                musicSongListContent.setUrlSource(content.optString("urlSource"));
                musicSongListContent.setYears(content.optInt("years"));
                musicSongListContent.setSearch(false);
                // The fixed parent "QINBANSONG" is also written to preferences below, so
                // refreshData later finds this song under the same parentId.
                musicSongListContent.setParentId("QINBANSONG");
                musicSongListContent.save();
                musicSongList = new ArrayList<>();
                musicSongList.add(musicSongListContent);
                adapter.setShow(true);
                adapter.setPlay(playMusicSevice.isPlaying());
                adapter.setTexts(musicSongList.get(0).getName(), musicSongList.get(0).getAuthor(), musicSongList.get(0).getUrl(), musicSongList.get(0).getImg());
                adapter.notifyItemChanged(0);
                // Position 0 and the new parent are persisted so later next-song handling and
                // refreshes index the one-song list.
                SharedPreUtil.getInstance().putData("historyPosition", 0);
                SharedPreUtil.getInstance().putData("parentId", "QINBANSONG");
                playMusicSevice.refreshPlayList(musicSongList);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(int code, String result) {
        // Code 1 matches the request made when the service connects; every other code is ignored.
        switch (code) {
            case 1:
                parseMusicSongJson(result);
                break;
            case 2:
                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failures are ignored, so there is no retry and the card is not shown until songs are
        // available.
        switch (code) {
            case 1:
                break;
            case 11:
                break;
        }
    }
}
