/*
 * Shows a one-to-one chat with a single contact. It loads stored messages from the local database
 * a page at a time and appends new ones as they are typed, recorded, picked from the gallery,
 * received by broadcast or forwarded in through the launching intent. Each outgoing message is
 * first saved as a TableSingleChat row and added to the adapter; onSendMsg then uploads any image
 * or audio file, sends the message over HTTP and records success or failure on that row. Long
 * presses open per-type popup menus for copying, forwarding, saving to the family album and
 * deleting, and a bottom dialog starts video or voice calls after a runtime permission check.
 * underCreate reads the adapter created in setListener, so setListener must run first.
 */
package com.dalbemex.tyhealthapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.enumeration.MsgType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.ImageMsgBody;
import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.VideoContent;
import com.dalbemex.base.model.VoiceMsgBody;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.VideoResponse;
import com.dalbemex.base.table.TableAudioCache;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TableSingleChat;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.adapter.ChatItemDecoration;
import com.dalbemex.tyhealthapp.adapter.SingleChatAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MediaManager;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NotifyUtil;
import com.dalbemex.tyhealthapp.util.PermissionsChecker;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.VideoChatUtil;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ChatBar;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.dalbemex.tyhealthapp.view.popuplist.PopupList;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is itself the listener for adapter clicks and long clicks, pull-to-refresh, the
 * chat bar, and the HTTP requests that add a family-album photo or start a call; onSuccess tells
 * those requests apart by their request code.
 */
public class SingleChatActivity extends BaseActivity implements SingleChatAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        ChatBar.OnChatBarListener, ResponseListener, SingleChatAdapter.OnLongClickListener, View.OnClickListener {

    /**
     * Passed to PermissionsActivity when the RxPermissions request in onClick is refused; these
     * are the same four permissions that request asks for.
     */
    static final String PERMISSIONS[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Kept distinct from REQUEST_IMAGE (18), because onActivityResult checks both codes one after
     * the other on the same result.
     */
    private static final int REQUEST_CODE = 0;  // 请求码

    /**
     * Menu labels in display order; the onPopupListClick switches address items by index, so
     * reordering these entries changes which action a tap runs.
     */
    private List<String> popupMenuItemTextList = new ArrayList<>();
    private List<String> popupMenuItemVoiceList = new ArrayList<>();
    private List<String> popupMenuItemPhotoList = new ArrayList<>();

    /**
     * Page size for the history queries in underCreate and onRefresh: each load adds at most five
     * older rows.
     */
    private final int RECORD_SIZE = 5;                  // 一页显示聊天记录的个数
    private final int REQUEST_IMAGE = 18;

    /**
     * The contact's login id; it becomes toTel on every outgoing row and is the call target in
     * startVideoChat.
     */
    private String userLoginId;      // 用户登录ID
    private String userName;         // 用户名称
    private String headImg;          // 用户图片地址
    /**
     * The contact's party id; history queries, deletions and the incoming-message receiver all
     * filter on it as toPartyId.
     */
    private String partyId;          // 对方ID
    private String userType;         // 用户类型

    private SingleChatAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ChatBar chatBar;
    private ArrayList<String> mSelectPath;
    private PermissionsChecker mPermissionsChecker;

    /**
     * Registered in underCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver newMsgReceiver;

    private LinearLayout lyTitleBar;
    RelativeLayout activity_single_RelativeLayout;
    ImageView back;
    MarqueeTextView title;
    /**
     * Replaced by a new Dialog on each showBottomDialog call; onClick and onActivityResult dismiss
     * whichever one was created last.
     */
    private Dialog bottomMenuialog;

    /**
     * Side and view of the voice bubble that was last started, so its animated background can be
     * reset to the static last frame when another bubble starts or playback completes.
     */
    private boolean lastAudioLeft;
    private View lastAudioView;
    boolean isVisiableForLast = false;

    /**
     * Receives EventMsg posts on the bus that setListener switches on; the body ignores every
     * event.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {

    }

    @Override
    public int setLayout() {
        // The theme is applied here, before the layout id is returned, because a theme has to be
        // set before the layout is inflated.
        this.setTheme(R.style.AppThemeBaby);
        return R.layout.activity_single_chat;
    }

    @Override
    public void findView() {
        activity_single_RelativeLayout=(RelativeLayout)findViewById(R.id.activity_single_RelativeLayout);
        back=(ImageView)findViewById(R.id.imgBack_single);
        title=(MarqueeTextView)findViewById(R.id.tv_title_single);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        chatBar = (ChatBar) findViewById(R.id.chatBar);
        activity_single_RelativeLayout.setBackgroundColor(this.getResources().getColor(R.color.c009dd9));
        // Stored in the imm field; onResume fetches its own local instance instead of using this
        // one.
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); //输入框管理器
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the chat bar still holds focus when the screen comes back (for example, after
        // returning from the image picker), focus is cleared and the soft keyboard hidden, so the
        // keyboard does not reappear over the list.
        Log.e("lw", "是否右焦点: " + chatBar.isFocus());
        if (chatBar.isFocus()) {
            chatBar.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(chatBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setListener() {
        mPermissionsChecker = new PermissionsChecker(this);
        setOpenEventBus(true);

        back.setOnClickListener(this);

        // The adapter must exist before underCreate runs, because underCreate queries
        // adapter.getLastTime() and adds the first page of history to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SingleChatAdapter(this, this, this);
        // Item spacing is 10 units scaled to the screen height through Resolution.
        recyclerView.addItemDecoration(new ChatItemDecoration(Resolution.getInstance().getRateHeight(10)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(this);
        chatBar.setListener(this);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is not called, so the default back handling does not
        // run; the custom navigation below replaces it.
        boolean handled = false;//true阻断事件的进一步处理 false 将事件传递给ChildView处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The isAged preference picks the home screen: elder mode looks for OlderHallActivity,
            // otherwise MainActivity.
            if(SharedPreUtil.getInstance().getBoolData("isAged")){
                boolean ishave=false;
                ActivityManager activityManager =
                        (ActivityManager)   getSystemService(ACTIVITY_SERVICE);
                // Checks the base activity of up to ten running tasks. If any base class name
                // contains the home-screen name, finishing this screen returns to it; otherwise
                // the home screen is started explicitly.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                for(ActivityManager.RunningTaskInfo taskInfo:tasks){
                    if(taskInfo.baseActivity.getClassName().contains("OlderHallActivity")){
                        ishave=true;
                    }
                }
                if(true==ishave){
                    finish();
                }else{
                    // This activity is not finished on this path. After 300 ms the index-update
                    // event is posted, giving the started screen time to come up first, since a
                    // non-sticky EventBus post with no subscriber yet is dropped.
                    startActivity(new Intent(CWApplication.getContext(), CareFamilyActivity.class));
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            EventBus.getDefault().post(new EventMsg(EventBusCode.updateCareFamilyActivity_index));
                        }
                    }.sendEmptyMessageDelayed(0, 300);
                }
            }else{
                boolean ishave=false;
                ActivityManager activityManager =
                        (ActivityManager)   getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                for(ActivityManager.RunningTaskInfo taskInfo:tasks){
                    if(taskInfo.baseActivity.getClassName().contains("MainActivity")){
                        ishave=true;
                    }
                }
                if(true==ishave){
                    finish();
                }else{
                    startActivity(new Intent(CWApplication.getContext(), MainActivity.class));
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            EventBus.getDefault().post(new EventMsg(EventBusCode.updateMainActivity_index));
                        }
                    }.sendEmptyMessageDelayed(0, 300);
                }
            }
        } else {
            // Only keys other than back go to the default handling, and its result is returned.
            handled = super.onKeyDown(keyCode, event);//返回true 表示消耗掉点击事件 false继续传递给父View处理
        }
        return handled;
    }

    @Override
    public void underCreate() {
        // initMenuItemList appends to the lists, so it must run once per instance, or the menus
        // would show every entry twice.
        initMenuItemList();
        userName = getIntent().getStringExtra("userName");
        headImg = getIntent().getStringExtra("headImg");
        partyId = getIntent().getStringExtra("partyId");
        userLoginId = getIntent().getStringExtra("userLoginId");
        userType = getIntent().getStringExtra("userType");
        title.setText("与"+ userName +"聊天");

        // Loads the first page: up to RECORD_SIZE rows for this user and contact with createTime
        // earlier than the cutoff the adapter reports, ordered by createTime. onRefresh repeats
        // the same query to page further back.
        List<TableSingleChat> chats = DbUtils.findHistoryRecord(TableSingleChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and toPartyId = ?",
                adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, partyId);
        adapter.addHistoryRecord(chats);

        // Other parts of the app announce stored messages with the UPDATE_SINGLE_CHAT_RECORD
        // broadcast, carrying a TableSingleChat under "data". Only rows whose toPartyId equals
        // this contact's partyId are appended, and the list is scrolled to them.
        newMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TableSingleChat msg = (TableSingleChat) intent.getSerializableExtra("data");
                if (msg.getToPartyId().equals(partyId)) {
                    adapter.addData(adapter.getItemCount(), msg);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("UPDATE_SINGLE_CHAT_RECORD");
        registerReceiver(newMsgReceiver, intentFilter);

        // Scrolls to the newest loaded message once the first page is in the adapter.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        // Opening the conversation clears its unread chat count and notification id 0.
        PrivateMsgProvider.clearChatUnread(userLoginId, MajorEventType.CHAT.value());
        NotifyUtil.with().init().clear(0);

        // A forwarded message arrives under "chatContent" (a single-chat row) or
        // "chatContentGroup" (a group-chat row) and is re-sent to this contact. Content type 1
        // goes through the text path, 2 through the photo path and 4 through the voice path; any
        // other type is ignored.
        TableSingleChat tableChat = (TableSingleChat) getIntent().getSerializableExtra("chatContent");
        if (tableChat != null) {
            if (tableChat.getContentType() == 1) {
                onSendText(tableChat.getText());
            } else if (tableChat.getContentType() == 2) {
                onSendPhoto(tableChat.getImgUrl());
            } else if (tableChat.getContentType() == 4) {
                onSendRecordVoice(tableChat.getAudioUrl(), tableChat.getDurationSeconds());
            }
        }
        TableGroupChat groupChat = (TableGroupChat) getIntent().getSerializableExtra("chatContentGroup");
        if (groupChat != null) {
            if (groupChat.getContentType() == 1) {
                onSendText(groupChat.getText());
            } else if (groupChat.getContentType() == 2) {
                onSendPhoto(groupChat.getImgUrl());
            } else if (groupChat.getContentType() == 4) {
                onSendRecordVoice(groupChat.getAudioUrl(), groupChat.getDurationSeconds());
            }
        }
    }

    /**
     * 初始化菜单列表
     */
    private void initMenuItemList() {
        popupMenuItemTextList.add("复制");
        popupMenuItemTextList.add("发送给亲友");
        popupMenuItemTextList.add("删除");

        popupMenuItemVoiceList.add("发送给亲友");
        popupMenuItemVoiceList.add("删除");

        popupMenuItemPhotoList.add("发送给亲友");
        popupMenuItemPhotoList.add("保存到家庭相册");
        popupMenuItemPhotoList.add("删除");
    }

    /**
     * Stops voice playback and removes the receiver registered in underCreate, so underCreate must
     * have run before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.pause();
        unregisterReceiver(newMsgReceiver);
    }

    /**
     * Resets the previously tapped bubble to its static frame, then remembers the new one. If the
     * row has a local audio path, that file plays. Otherwise the TableAudioCache row keyed by the
     * remote URL decides: with no cache row, one is created and the file downloaded; with no local
     * path or a missing file, the file is downloaded again; only an existing cached file plays
     * here. The download branches start no playback in this method.
     */
    @Override
    public void onPlayVoice(View view, int position, boolean left) {
        if(lastAudioView != null) {
            if (lastAudioLeft) {
                lastAudioView.setBackgroundResource(R.mipmap.audio_play_frame_4);
            } else {
                lastAudioView.setBackgroundResource(R.mipmap.right_audio_play_frame_4);
            }
        }
        lastAudioView = view;
        lastAudioLeft = left;
        if (!TextUtils.isEmpty(adapter.getItem(position).getLocalAudioUrl())) {
            goToPlayAudio(adapter.getItem(position).getLocalAudioUrl(), view);
        } else {
            TableAudioCache audioCache = DbUtils.findOnceByWhere(TableAudioCache.class, "audioKey = ?", adapter.getItem(position).getAudioUrl());
            if (audioCache == null) {
                TableAudioCache newAudioCache = new TableAudioCache();
                newAudioCache.setAudioKey(adapter.getItem(position).getAudioUrl());
                newAudioCache.save();
                MediaManager.downVoice(newAudioCache);
            } else if (TextUtils.isEmpty(audioCache.getLocalUrl())) {
                MediaManager.downVoice(audioCache);
            } else {
                File file = new File(audioCache.getLocalUrl());
                if (file.exists()) {
                    goToPlayAudio(audioCache.getLocalUrl(), view);
                } else {
                    MediaManager.downVoice(audioCache);
                }
            }
        }
    }

    @Override
    public void onBigPhoto(int position) {

    }

    @Override
    public void onReadText(int position) {

    }

    /**
     * Every message is first handed to PrivateMsgProvider.saveChatRecord, whatever the outcome of
     * the network send. In each branch, success marks the row sent, saves it and refreshes its
     * adapter position; failure only clears the sending flag and saves, without refreshing the
     * adapter.
     */
    @Override
    public void onSendMsg(byte contentType, final TableSingleChat tableSingleChat, final int position) {
        PrivateMsgProvider.saveChatRecord(tableSingleChat);
        switch (contentType) {
            case 1:
                // A text row without a recipient number is left unsent and is not marked as
                // failed.
                if (TextUtils.isEmpty(tableSingleChat.getToTel())) {
                    return;
                }

                HttpRequest.sendText(tableSingleChat.getToTel(), tableSingleChat.getText(), userType, 3, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        tableSingleChat.setSendSuccess(true);
                        tableSingleChat.save();
                        adapter.updateData(position, tableSingleChat);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        tableSingleChat.setSending(false);
                        tableSingleChat.save();
                    }
                }, 1L, this);
                break;
            case 2:
                // The local picked file is preferred over the remote URL. The image is sampled
                // down to 480x800 and compressed; an empty result stops the send before any
                // upload.
                byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(TextUtils.isEmpty(tableSingleChat.getLocalImgUrl())
                        ? tableSingleChat.getImgUrl() : tableSingleChat.getLocalImgUrl(), 480, 800, false));
                if (imgData.length == 0) {
                    tableSingleChat.setSending(false);
                    tableSingleChat.save();
                    return;
                }
                // 上传图片
                HttpRequest.uploadImage(imgData, 2, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                        tableSingleChat.setImgUrl(CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix() + response.getKey());
                        ImageMsgBody body = new ImageMsgBody();
                        body.setFileKey(response.getKey());
                        body.setFileUrl(tableSingleChat.getImgUrl());
                        HttpRequest.sendImage(tableSingleChat.getToTel(), JSON.toJSONString(body), tableSingleChat.getUserType(), 3, new ResponseListener() {
                            @Override
                            public void onSuccess(int code, String result) {
                                tableSingleChat.setSendSuccess(true);
                                tableSingleChat.setSending(false);
                                tableSingleChat.save();
                                adapter.updateData(position, tableSingleChat);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                tableSingleChat.setSending(false);
                                tableSingleChat.save();
                            }
                        }, 1L, SingleChatActivity.this);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        tableSingleChat.setSending(false);
                        tableSingleChat.save();
                    }
                }, 1);
                break;
            case 4:
                // 上传语音文件
                HttpUtil.postFile(TextUtils.isEmpty(tableSingleChat.getLocalAudioUrl()) ? tableSingleChat.getAudioUrl() : tableSingleChat.getLocalAudioUrl(), 1, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                        VoiceMsgBody content = new VoiceMsgBody();
                        content.setDurationSeconds(tableSingleChat.getDurationSeconds());
                        String localurl=CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix() + response.getKey();
                        if(TextUtils.isEmpty(localurl)){
                            localurl=content.getFileUrl();
                        }
                        content.setFileUrl(localurl);
                        tableSingleChat.setAudioUrl(content.getFileUrl());
                        // After the upload, the row's audioUrl is replaced by the remote URL, so a
                        // later resend or playback uses the server copy.
                        HttpRequest.sendVoice(tableSingleChat.getToTel(), JSON.toJSONString(content), 2, new ResponseListener() {
                            @Override
                            public void onSuccess(int code, String result) {
                                tableSingleChat.setSendSuccess(true);
                                tableSingleChat.setSending(false);
                                tableSingleChat.save();
                                adapter.updateData(position, tableSingleChat);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                tableSingleChat.setSending(false);
                                tableSingleChat.save();
                            }
                        }, 1L, SingleChatActivity.this);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        tableSingleChat.setSending(false);
                        tableSingleChat.save();
                    }
                });
                break;
        }
    }

    /**
     * After a 500 ms delay, loads the next RECORD_SIZE rows older than the adapter's current
     * cutoff, adds them only when the query returns any, and stops the refresh spinner in every
     * case.
     */
    @Override
    public void onRefresh() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TableSingleChat> chats = DbUtils.findHistoryRecord(TableSingleChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and toPartyId = ?",
                        adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, partyId);
                if (chats.size() > 0) {
                    adapter.addHistoryRecord(chats);
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Called from onPlayVoice right after lastAudioView is set to view, so both names refer to the
     * same bubble here. The side-specific animation is set as its background, and the cast
     * requires that resource to be an AnimationDrawable. When playback completes, whichever bubble
     * is last at that moment goes back to its static frame.
     */
    private void goToPlayAudio(String filePath, View view) {
        if(lastAudioLeft) {
            lastAudioView.setBackgroundResource(R.anim.play_anim_left);
        } else {
            lastAudioView.setBackgroundResource(R.anim.play_anim);
        }
        AnimationDrawable anim = (AnimationDrawable)view.getBackground();
        anim.start();
        MediaManager.playSound(filePath, new MediaManager.PlayCompleteListener() {
            @Override
            public void playComplete() {
                if(lastAudioLeft) {
                    lastAudioView.setBackgroundResource(R.mipmap.audio_play_frame_4);
                } else {
                    lastAudioView.setBackgroundResource(R.mipmap.right_audio_play_frame_4);
                }
            }
        });
    }

    /**
     * Builds an outgoing text row (fromMe 0, not yet sent), stores it and shows it at the bottom
     * of the list. No network send happens here; onSendMsg carries that out.
     */
    @Override
    public void onSendText(String text) {
        TableSingleChat tableChat = new TableSingleChat();
        tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
        tableChat.setCreateTime(System.currentTimeMillis());
        tableChat.setUserType(userType);
        tableChat.setUserName(userName);
        tableChat.setHeadImg(headImg);
        tableChat.setContentType(1);
        tableChat.setText(text);
        tableChat.setFromMe(0);
        tableChat.setSendSuccess(false);
        tableChat.setToPartyId(partyId);
        tableChat.setToTel(userLoginId);
        tableChat.save();
        adapter.addData(adapter.getItemCount(), tableChat);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Used for forwarded photos: only the remote URL is set and the row is marked as already sent,
     * so no local file is needed.
     */
    public void onSendPhoto(String url) {
        TableSingleChat tableChat = new TableSingleChat();
        tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
        tableChat.setCreateTime(System.currentTimeMillis());
        tableChat.setUserType(userType);
        tableChat.setUserName(userName);
        tableChat.setHeadImg(headImg);
        tableChat.setContentType(2);
        tableChat.setImgUrl(url);
        tableChat.setFromMe(0);
        tableChat.setSendSuccess(true);
        tableChat.setToPartyId(partyId);
        tableChat.setToTel(userLoginId);
        tableChat.save();
        adapter.addData(adapter.getItemCount(), tableChat);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Opens the multi-image picker with the camera shown and at most 9 selections. An earlier
     * selection would be pre-checked, but onActivityResult clears that list after sending, so it
     * is normally empty.
     */
    @Override
    public void onClickCamera() {
        // 打开选择模式
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);

        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onClickFace() {

    }

    /**
     * The voice and video buttons open the same bottom dialog; the choice between them is made
     * inside the dialog, in onClick.
     */
    @Override
    public void onClickVoice() {
        showBottomDialog();
    }
    @Override
    public void onClickVideo() {
        showBottomDialog();
    }

    /**
     * The dialog is anchored to the bottom edge, spans the full width and is as tall as its
     * content. Its three buttons report to this activity's onClick.
     */
    private void showBottomDialog(){
        bottomMenuialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_voice_chat_bottom_menu, null);
        Button btnVideoChat = (Button) view.findViewById(R.id.btnVideoChat);
        btnVideoChat.setOnClickListener(this);
        Button btnVoiceChat = (Button) view.findViewById(R.id.btnVoiceChat);
        btnVoiceChat.setOnClickListener(this);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // 菜单内容
        bottomMenuialog.setContentView(view);
        //大小
        Window dialogWindow = bottomMenuialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomMenuialog.show();
    }

    /**
     * The recording path is stored as audioUrl rather than localAudioUrl; onSendMsg falls back to
     * audioUrl when localAudioUrl is empty, so it uploads this file.
     */
    @Override
    public void onSendRecordVoice(String filePath, float duration) {
        TableSingleChat tableChat = new TableSingleChat();
        tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
        tableChat.setCreateTime(System.currentTimeMillis());
        tableChat.setUserType(userType);
        tableChat.setUserName(userName);
        tableChat.setHeadImg(headImg);
        tableChat.setAudioUrl(filePath);
        tableChat.setContentType(4);
        tableChat.setDurationSeconds(duration);
        tableChat.setFromMe(0);
        tableChat.setSendSuccess(false);
        tableChat.setToPartyId(partyId);
        tableChat.setToTel(userLoginId);
        tableChat.save();
        adapter.addData(adapter.getItemCount(), tableChat);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is dismissed for every request code before the response is handled.
        cancelWaitDialog();
        switch (code) {
            // Second step of saveToFamilyAlbum: the uploaded file key becomes the url of a single
            // FamilyImage inside a FamilyShowVO, which is posted with req_code_second. The toast
            // below confirms that step.
            case R.id.req_code_first:
                PostFileResponse photoResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = photoResponse.getKey();
                FamilyImage newImage = new FamilyImage();
                newImage.setUrl(newImg);
                ArrayList<FamilyImage> imgs = new ArrayList<>();
                imgs.add(newImage);
                FamilyShowVO familyShowVO = new FamilyShowVO();
                familyShowVO.setFamilyImages(imgs);
                HttpRequest.AddFamilyPicture(JSON.toJSONString(familyShowVO), R.id.req_code_second, this, this);
                break;
            case R.id.req_code_second:
                ToastUtils.getInstance().showToast(getString(R.string.upload_success));
                break;
            // The video and voice cases parse the same VideoResponse and open the call with the
            // returned mode and chat key; only the request code that started them differs.
            case R.id.req_code_start_video:
                VideoResponse videoResponse = JSON.parseObject(result, VideoResponse.class);
                VideoContent videoContent = videoResponse.getContent();
                VideoChatUtil.OpenVideoChat(1, videoContent.getMode(), videoContent.getChatKey(), userLoginId, userType, userName, headImg, false);
                break;
            case R.id.req_code_start_voice:
                VideoResponse response = JSON.parseObject(result, VideoResponse.class);
                VideoContent content = response.getContent();
                VideoChatUtil.OpenVideoChat(1, content.getMode(), content.getChatKey(), userLoginId, userType, userName, headImg, false);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failures of the album or call requests only dismiss the wait dialog; nothing is reported
        // to the user.
        cancelWaitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            //获取选择器返回的数据
            if (resultCode == RESULT_OK) {
                // Each picked path becomes its own photo row. createTime is now plus the loop
                // index, so three images picked at time 1000 get 1000, 1001 and 1002. These values
                // stay distinct and in order, which matters because history is ordered by
                // createTime and removeText deletes by createTime.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (int i = 0; i < mSelectPath.size(); i++) {
                            TableSingleChat tableChat = new TableSingleChat();
                            tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
                            tableChat.setCreateTime(System.currentTimeMillis() + i);
                            tableChat.setUserType(userType);
                            tableChat.setUserName(userName);
                            tableChat.setHeadImg(headImg);
                            tableChat.setContentType(2);
                            tableChat.setLocalImgUrl(mSelectPath.get(i));
                            tableChat.setFromMe(0);
                            tableChat.setSendSuccess(false);
                            tableChat.setToPartyId(partyId);
                            tableChat.setToTel(userLoginId);
                            tableChat.save();
                            adapter.addData(adapter.getItemCount(), tableChat);
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    // Clears the returned list held in mSelectPath, so the next picker launch
                    // starts with no pre-selection.
                    mSelectPath.clear();
                }
            }
        }

        if (requestCode == REQUEST_CODE) {
            // A refusal on the permissions screen shows a toast and closes the call dialog, if one
            // exists.
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                ToastUtils.getInstance().showToast("你缺少权限，无法使用该功能！");
                if(bottomMenuialog!=null){
                    bottomMenuialog.dismiss();
                }
            }
        }

    }

    //创建一个 InputMethodManager 的对象
    InputMethodManager imm;

    int heightDifference;
    int keyboardHeight;

    @Override
    public void onLongClickVoice(int position, View view) {
        // The popup is placed at the bubble's horizontal centre and 50 px below its top on screen.
        // For example, a bubble at x = 100 with width 200 gives x = 200. Menu index 0 forwards and
        // index 1 deletes, matching popupMenuItemVoiceList.
        PopupList popupList = new PopupList(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupList.showPopupListWindow(view, position, view.getWidth()/2 + x, y + 50, popupMenuItemVoiceList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                String str = adapter.getItem(contextPosition).getText();
                final long createTime = adapter.getItem(contextPosition).getCreateTime();
                LogUtils.d("singleChatActivity", str);
                switch (position) {
                    case 0:
                        sendToFriends(adapter.getItem(contextPosition));
                        break;
                    case 1:
                        removeText(contextPosition, createTime);
                        break;
                }
            }
        });
    }

    @Override
    public void onLongClickPhoto(int position, View view) {
        PopupList popupList = new PopupList(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Uses the same placement as the voice menu. The indices follow popupMenuItemPhotoList: 0
        // forwards, 1 saves to the family album, 2 deletes.
        popupList.showPopupListWindow(view, position, view.getWidth()/2 + x, y + 50, popupMenuItemPhotoList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                String str = adapter.getItem(contextPosition).getText();
                final long createTime = adapter.getItem(contextPosition).getCreateTime();
                LogUtils.d("singleChatActivity", str);
                switch (position) {
                    case 0:
                        sendToFriends(adapter.getItem(contextPosition));
                        break;
                    case 1:
                        saveToFamilyAlbum(adapter.getItem(contextPosition));
                        break;
                    case 2:
                        removeText(contextPosition, createTime);
                        break;
                }
            }
        });
    }

    /**
     * 上传图片到家庭相册
     * @param chat
     */
    private void saveToFamilyAlbum(TableSingleChat chat) {
        // A received or forwarded photo has no local file: nothing is uploaded then.
        byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(chat.getLocalImgUrl(), 480, 800, false));
        // Nothing is sent when sampling or compression yields no bytes.
        if (imgData.length == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.upload_failed));
            return;
        }
        // Uploaded with req_code_first; onSuccess continues the chain by adding the key to the
        // family album.
        HttpRequest.uploadImage(imgData, R.id.req_code_first, this, 1);
    }

    @Override
    public void onLongClickText(int position, View view) {
        PopupList popupList = new PopupList(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The indices follow popupMenuItemTextList: 0 copies the text, 1 forwards, 2 deletes.
        popupList.showPopupListWindow(view, position, view.getWidth()/2 + x, y + 50, popupMenuItemTextList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                String str = adapter.getItem(contextPosition).getText();
                final long createTime = adapter.getItem(contextPosition).getCreateTime();
                LogUtils.d("singleChatActivity", str);
                switch (position) {
                    case 0:
                        copyTextStr(str);
                        break;
                    case 1:
                        sendToFriends(adapter.getItem(contextPosition));
                        break;
                    case 2:
                        removeText(contextPosition, createTime);
                        break;
                }
            }
        });
    }

    /**
     * 拷贝文本方法
     * @param str
     */
    public void copyTextStr(String str) {
        MyUtils.copy(str, SingleChatActivity.this);
        ToastUtils.getInstance().showToast("复制成功");
    }

    /**
     * 转发给亲友
     * @param chat
     */
    public void sendToFriends(TableSingleChat chat) {
        // Opens AddFriendActivity in selection mode (isAddFriends false) with the row under
        // "chatContent"; underCreate reads that same key when a chat is opened with forwarded
        // content.
        Intent intent = new Intent(this, AddFriendActivity.class);
        intent.putExtra("isAddFriends", false);
        intent.putExtra("chatContent", chat);
        startActivity(intent);
    }

    /**
     * 删除一条聊天，如果是最后一条，则同步更新聊天列表
     * @param position
     * @param createTime
     */
    public void removeText(int position, long createTime) {
        // Deletes every stored row of this conversation with the given createTime, which is why
        // createTime values are kept unique when rows are created.
        DbUtils.deleteByWhere(TableSingleChat.class, "createTime = ? and loginPartyId = ? and toPartyId = ?", createTime, CWGlobal.instance().getUser().USER_ID, partyId);

        // The conversation entry is updated before the adapter item is removed, because both
        // branches read adapter items by position. If this is the only message, the entry is
        // deleted; if it is the newest, the message before it is saved as the latest. For example,
        // deleting position 4 of 5 saves item 3.
        if (position == 0 && adapter.getItemCount() == 1) {
            PrivateMsgProvider.deleteChatRecord(adapter.getItem(position));
        } else if (position == adapter.getItemCount() - 1) {
            TableSingleChat chat = adapter.getItem(position - 1);
            PrivateMsgProvider.saveChatRecord(chat);
        }

        adapter.removeData(position);
        // Only deleting the newest item leaves position equal to the new count. For example, 5
        // items minus position 4 gives a count of 4, which equals 4, and the private-message list
        // is told to refresh.
        if (position == adapter.getItemCount()) {
            CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
        }

    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack_single:
                // Repeats the back-key navigation of onKeyDown for the title-bar back arrow.
                if(SharedPreUtil.getInstance().getBoolData("isAged")){
                    boolean ishave=false;
                    ActivityManager activityManager =
                            (ActivityManager)   getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                    for(ActivityManager.RunningTaskInfo taskInfo:tasks){
                        if(taskInfo.baseActivity.getClassName().contains("OlderHallActivity")){
                            ishave=true;
                        }
                    }
                    if(true==ishave){
                        LogUtils.e("youma","ok");
                        finish();
                    }else{
                        startActivity(new Intent(CWApplication.getContext(), CareFamilyActivity.class));
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                EventBus.getDefault().post(new EventMsg(EventBusCode.updateCareFamilyActivity_index));
                            }
                        }.sendEmptyMessageDelayed(0, 300);
                    }
                }else{
                    boolean ishave=false;
                    ActivityManager activityManager =
                            (ActivityManager)   getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                    for(ActivityManager.RunningTaskInfo taskInfo:tasks){
                        if(taskInfo.baseActivity.getClassName().contains("MainActivity")){
                            ishave=true;
                        }
                    }
                    if(true==ishave){
                        LogUtils.e("youma","ok");
                        finish();
                    }else{
                        startActivity(new Intent(CWApplication.getContext(), MainActivity.class));
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                EventBus.getDefault().post(new EventMsg(EventBusCode.updateMainActivity_index));
                            }
                        }.sendEmptyMessageDelayed(0, 300);
                    }
                }
                break;
            case R.id.btnVideoChat:
                // RxPermissions emits true only when all four permissions are granted. Then the
                // dialog is closed, a wait dialog shown and the call request sent, with its
                // response arriving in onSuccess under req_code_start_video. On refusal, the
                // permissions screen opens instead.
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean  aBoolean) throws Exception {
                                if (aBoolean) {
                                    bottomMenuialog.dismiss();
                                    showWaitDialog();
                                    HttpRequest.startVideoChat(userLoginId, userType, MsgType.VideoMsg, R.id.req_code_start_video, SingleChatActivity.this, this);
                                } else {
                                    startPermissionsActivity();
                                }
                            }
                        });
                break;
            case R.id.btnVoiceChat:
                // Same flow as the video button, but requesting a voice call that is answered
                // under req_code_start_voice.
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    bottomMenuialog.dismiss();
                                    showWaitDialog();
                                    HttpRequest.startVideoChat(userLoginId, userType, MsgType.VoiceMsg, R.id.req_code_start_voice, SingleChatActivity.this, this);
                                } else {
                                    startPermissionsActivity();
                                }
                            }
                        });
                break;
            case R.id.btnCancel:
                bottomMenuialog.dismiss();
                break;
        }
    }

    // 打开权限申请页面
    private void startPermissionsActivity() {
        // Its result comes back to onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }
}
