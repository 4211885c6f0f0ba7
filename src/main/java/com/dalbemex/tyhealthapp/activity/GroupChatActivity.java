/*
 * Runs a family chat screen that shows either a whole group's conversation or, when a
 * familyActivityId extra is present, the messages of one activity together with a collapsible
 * activity header and its vote. Stored messages come from DbUtils in batches, and new ones arrive
 * through a broadcast. Outgoing text, voice and photos are first saved locally and appended to
 * GroupChatAdapter, then sent over HttpRequest by onSendMsg, whose callbacks mark each row sent
 * and refresh it by position. Activity details, vote results, a cast vote and the two-step family
 * album upload all return through the shared onSuccess, told apart by request code. Long presses
 * open popup menus whose item order must match the switch indices in the matching callbacks.
 */
package com.dalbemex.tyhealthapp.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.CallEvent;
import com.dalbemex.base.model.ImageMsgBody;
import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.VoiceMsgBody;
import com.dalbemex.base.model.VoteBean;
import com.dalbemex.base.model.VoteResult;
import com.dalbemex.base.response.FamilyActivityResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.VoteResultResponse;
import com.dalbemex.base.table.TableAudioCache;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ChatItemDecoration;
import com.dalbemex.tyhealthapp.adapter.GroupChatAdapter;
import com.dalbemex.tyhealthapp.adapter.VoteAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MediaManager;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NotifyUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ChatBar;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.popuplist.PopupList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭交流群聊 界面
 */
public class GroupChatActivity extends BaseActivity implements GroupChatAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ChatBar.OnChatBarListener, ResponseListener, GroupChatAdapter.OnLongClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GroupChatAdapter adapter;
    private ChatBar chatBar;

    /**
     * Registered in underCreate for the UPDATE_GROUP_CHAT_RECORD action and unregistered in
     * onDestroy; it appends only messages of this group and, in activity mode, of this activity.
     */
    private BroadcastReceiver newMsgReceiver;
    private String familyGroupId;
    private String familyGroupName;
    /**
     * Empty or null selects plain group mode; otherwise the header, history queries, swipe
     * gestures and unread clearing are all scoped to this activity. Reassigned from the stored
     * record or from the detail response.
     */
    private String familyActivityId;
    private String familyActivityName;

    /**
     * The voice bubble played last and the side it sat on; onPlayVoice resets it to its static
     * frame before another starts, and goToPlayAudio animates it.
     */
    private View lastAudioView;
    /**
     * Chooses the Fg2 send endpoints, which take only the group id, over the Fg ones that also
     * take the activity id; it also decides whether the right icon is shown and is passed to
     * PrivateMsgProvider.saveGroupChatRecord.
     */
    private boolean isGroupChatNormal;//讨论组是否式普通的

    private CircleImageView activeUserIcon;
    private TextView tvActiveUserName;
    private TextView tvActiveStatue;
    private TextView tvContent;
    private TextView tvDate;
    private GridView gvVote;
    private Button btnVote;
    private VoteAdapter voteAdapter;
    /**
     * Set once the activity end date has passed; passed to VoteAdapter.refresh so the results are
     * shown as closed.
     */
    private boolean isEndVote;
    /**
     * Vote options from the vote result request (code 2); it stays null until that answer arrives,
     * and until then the vote button does nothing.
     */
    private List<VoteBean> beans;

    private RelativeLayout lyActivity;
    private ImageView imgRight;
    private boolean lastAudioLeft;
    /**
     * Paths returned by the image selector; cleared after each batch is turned into messages, so
     * later selector launches start with no preselection.
     */
    private ArrayList<String> mSelectPath;

    /**
     * Number of rows asked of DbUtils.findHistoryRecord per load, both at start and on each pull
     * to refresh.
     */
    private final int RECORD_SIZE = 50;
    /**
     * Request code that routes the image selector result into onActivityResult.
     */
    private final int REQUEST_IMAGE = 18;

    /**
     * Popup labels for long presses on text, voice and photo bubbles; each label's index must
     * match the case numbers in onLongClickText, onLongClickVoice and onLongClickPhoto.
     */
    private List<String> popupMenuItemTextList = new ArrayList();
    private List<String> popupMenuItemVoiceList = new ArrayList();
    private List<String> popupMenuItemPhotoList = new ArrayList();

    /**
     * Time of the last accepted swipe on the list; swipes less than 1000 ms after it are ignored.
     */
    long lastClickTime;
    /**
     * Touch Y at finger down and at finger up, compared by the list touch listener to detect a
     * vertical swipe.
     */
    float y1 = 0, y2 = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void findView() {
        // Looks up the views used in every mode; the header's inner views are looked up later in
        // underCreate, and only when an activity id is present.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        chatBar = (ChatBar) findViewById(R.id.chatBar);
        chatBar.setHideVideo();
        lyActivity = (RelativeLayout) findViewById(R.id.lyActivity);
        imgRight = (ImageView) findViewById(R.id.imgRight);

    }

    @Override
    public void setListener() {
        // Creates the adapter that underCreate reads for its first history query, so this method
        // has to run before underCreate. The activity is handed to the adapter three times because
        // it implements both adapter listener interfaces.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupChatAdapter(this, this, this);
        // Spacing between messages scales with the screen through Resolution.getRateHeight(10).
        recyclerView.addItemDecoration(new ChatItemDecoration(Resolution.getInstance().getRateHeight(10)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        chatBar.setListener(this);

        // Swipes on the list slide the activity header out of or into view, but only in activity
        // mode. Returning false leaves the touch to the RecyclerView, so normal scrolling still
        // works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!TextUtils.isEmpty(familyActivityId)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        y1 = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        y2 = event.getY();
                        //向上移动
                        if ((y1 - y2) > 200) {
                            long time = System.currentTimeMillis();
                            // Debounce: a second swipe within 1000 ms of the last accepted one is
                            // dropped.
                            if ((time - lastClickTime) >= 1000) {
                                lastClickTime = time;
                                if (lyActivity.getVisibility() == View.VISIBLE) {
                                    // Slides the header up by its own height, off the top of its
                                    // parent.
                                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(lyActivity, "y",
                                            lyActivity.getY(), -lyActivity.getHeight());
                                    anim2.setDuration(500);
                                    anim2.start();

                                    // GONE is set only after 1000 ms, past the 500 ms animation,
                                    // so the slide can be seen; setting it at once would hide the
                                    // view before it moved.
                                    Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            lyActivity.setVisibility(View.GONE);
                                        }
                                    };
                                    handler.sendEmptyMessageDelayed(0,
                                            1000);


                                }
                            }

                        }
                        //向下移动
                        else if ((y2 - y1) > 200) {

                            long time = System.currentTimeMillis();
                            if ((time - lastClickTime) >= 1000) {
                                lastClickTime = time;
                                // Acts only if the header is hidden; VISIBLE is set at once so the
                                // slide back to y=0 is visible.
                                if (lyActivity.getVisibility() == View.GONE) {
                                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(lyActivity, "y",
                                            lyActivity.getY(), 0);
                                    anim3.setDuration(500);
                                    anim3.start();
                                    lyActivity.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Opens group details with request code 1001; onActivityResult empties the list when that
        // screen returns GroupChatDetailActivity.resultCodeName.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupChatActivity.this, GroupChatDetailActivity.class);
                intent.putExtra("familyGroupId", familyGroupId);
                intent.putExtra("familyGroupName", familyGroupName);
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Fills the three popup label lists by appending, so it must run only once, as underCreate
     * does; a second call would show each label twice.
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


    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);


        // Reads the launch extras; familyActivityId decides every later branch between plain group
        // mode and activity mode, and isGroupChatNormal defaults to false.
        familyGroupId = getIntent().getStringExtra("familyGroupId");
        familyGroupName = getIntent().getStringExtra("familyGroupName");
        familyActivityId = getIntent().getStringExtra("familyActivityId");
        familyActivityName = getIntent().getStringExtra("familyActivityName");
        isGroupChatNormal = getIntent().getBooleanExtra("isGroupChatNormal", false);
        if (TextUtils.isEmpty(familyActivityId)) {
            setAppTitle(familyGroupName);
            lyActivity.setVisibility(View.GONE);
        } else {
            // In activity mode the title falls back to the group name when no activity name was
            // passed.
            setAppTitle(familyActivityName == null ? familyGroupName : familyActivityName);
            lyActivity.setVisibility(View.VISIBLE);
        }



        // First history load: up to RECORD_SIZE rows of the current user in this group, narrowed
        // to the activity in activity mode, with createTime below adapter.getLastTime().
        if (TextUtils.isEmpty(familyActivityId)) {
            List<TableGroupChat> chats = DbUtils.findHistoryRecord(TableGroupChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and familyGroupId = ?", adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, familyGroupId);
            adapter.addHistoryRecord(chats);
        } else {
            List<TableGroupChat> chats = DbUtils.findHistoryRecord(TableGroupChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and familyGroupId = ? and familyActivityId = ?", adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, familyGroupId, familyActivityId);
            adapter.addHistoryRecord(chats);
        }

        // A stored private message for this activity lets the header be filled without a network
        // request.
        TablePrivateMsg tablePrivateMsg = null;
        if (!TextUtils.isEmpty(familyActivityId)) {
            tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "activityId = ?", familyActivityId);
        }

        // New messages go to the end of the list, which scrolls to them. Messages from another
        // group, or from another activity while in activity mode, are ignored; in plain mode
        // messages of any activity in the group are accepted.
        newMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TableGroupChat msg = (TableGroupChat) intent.getSerializableExtra("data");

                if (msg.getFamilyGroupId().equals(familyGroupId) && (TextUtils.isEmpty(familyActivityId) || familyActivityId.equals(msg.getFamilyActivityId()))) {
                    adapter.addData(adapter.getItemCount(), msg);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("UPDATE_GROUP_CHAT_RECORD");
        registerReceiver(newMsgReceiver, intentFilter);

        // Scrolls to the newest message of the first history batch.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        if (!TextUtils.isEmpty(familyActivityId)) {
            // These header views are assigned only in activity mode and stay null otherwise, so
            // code that uses them, such as onSuccess code 1, must run only in activity mode.
            activeUserIcon = (CircleImageView) findViewById(R.id.activeUserIcon);
            tvActiveUserName = (TextView) findViewById(R.id.tvActiveUserName);
            tvActiveStatue = (TextView) findViewById(R.id.tvActiveStatue);
            tvContent = (TextView) findViewById(R.id.tvContent);
            tvDate = (TextView) findViewById(R.id.tvDate);
            gvVote = (GridView) findViewById(R.id.gvVote);
            btnVote = (Button) findViewById(R.id.btnVote);
            voteAdapter = new VoteAdapter(this);
            gvVote.setAdapter(voteAdapter);
            // Tapping the header opens the activity detail screen for this activity and group.
            lyActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupChatActivity.this, ActiveDetailActivity2.class);
                    intent.putExtra("familyActivityId", familyActivityId);
                    intent.putExtra("familyGroupId", familyGroupId);
                    startActivity(intent);
                }
            });

            // Without a stored record the header is filled by onSuccess once the request code 1
            // detail query answers; with one it is filled here from the record.
            if (tablePrivateMsg == null) {
                Log.e("lw", "获取不到本地数据");
                HttpRequest.queryActivityDetail(familyActivityId, 1, this, 1);
            } else {
                Log.e("lw", "获取到了本地数据");

                // The record was found by activityId = familyActivityId, so this keeps the same
                // value.
                familyActivityId = tablePrivateMsg.getActivityId();

                tvContent.setText(tablePrivateMsg.getActivityContent());
                tvActiveUserName.setText(tablePrivateMsg.getName());
                tvDate.setText(DateUtil.translateDate(tablePrivateMsg.getEndDate(), System.currentTimeMillis()));

                lyActivity.setVisibility(View.VISIBLE);

                BitmapUtil.displayImage(tablePrivateMsg.getCreaterImgUrl(), activeUserIcon, 1);

                // An end date equal to the current time still counts as running.
                if (tablePrivateMsg.getEndDate() >= System.currentTimeMillis()) {
                    tvActiveStatue.setText("正在进行中");
                    tvActiveStatue.setBackground(getResources().getDrawable(R.drawable.shape_active_statue_bg));
                } else {
                    tvActiveStatue.setText("活动已结束");
                    tvActiveStatue.setBackground(getResources().getDrawable(R.drawable.shape_active_statue_bg2));

                    // For an ended activity a further batch of older history is loaded after 400
                    // ms, on top of the first batch, and the refresh spinner is stopped as in
                    // onRefresh.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            List<TableGroupChat> chats = DbUtils.findHistoryRecord(TableGroupChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and familyGroupId = ? and familyActivityId = ?", adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, familyGroupId, familyActivityId);
                            if (chats.size() > 0) {
                                adapter.addHistoryRecord(chats);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 400);
                }

            }
            // Clears this activity's unread marker under the ACTIVITY event type; plain mode
            // instead clears the discussion group marker and the normal group unread count.
            PrivateMsgProvider.clearGroupChatUnreadPosition(familyGroupId, familyActivityId, MajorEventType.ACTIVITY.value());

        } else {
            PrivateMsgProvider.clearGroupChatUnreadPosition(familyGroupId, familyActivityId, MajorEventType.DISCUSSION_GROUP.value());
            PrivateMsgProvider.clearGroupChatUnread(familyGroupId, MajorEventType.DISCUSSION_GROUP_NORMAL.value());
        }

        NotifyUtil.with().init().clear(0);
        initMenuItemList();

        // Only normal groups show the right icon, which opens GroupChatDetailActivity as set up in
        // setListener.
        if (isGroupChatNormal) {
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setImageResource(R.mipmap.personnel_icon);
        }
    }

    @Override
    public void onDestroy() {
        // Pauses any voice playback, then unregisters the receiver registered in underCreate so it
        // does not outlive the activity.
        super.onDestroy();
        MediaManager.pause();
        unregisterReceiver(newMsgReceiver);
    }


    @Override
    public void onPlayVoice(View view, int position, boolean left) {
        // Resets the previously tapped bubble to its last static frame, picked by side, before
        // remembering the new one.
        if (lastAudioView != null) {
            if (lastAudioLeft) {
                lastAudioView.setBackgroundResource(R.mipmap.audio_play_frame_4);
            } else {
                lastAudioView.setBackgroundResource(R.mipmap.right_audio_play_frame_4);
            }

        }
        lastAudioView = view;
        lastAudioLeft = left;
        // Messages recorded on this device keep their local file path and play straight from it.
        if (!TextUtils.isEmpty(adapter.getItem(position).getLocalAudioUrl())) {
            goToPlayAudio(adapter.getItem(position).getLocalAudioUrl(), view);
        } else {
            // TableAudioCache maps the remote URL to a local file. With no row, one is created,
            // saved and downloaded; a row without a path, or whose file is gone, is downloaded
            // again. On the download branches nothing plays during this call.
            TableAudioCache audioCache = (TableAudioCache) DbUtils.findOnceByWhere(TableAudioCache.class, "audioKey = ?", adapter.getItem(position).getAudioUrl());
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

    /**
     * Taps on photos and on text have no action on this screen.
     */
    @Override
    public void onBigPhoto(int position) {

    }

    @Override
    public void onReadText(int position) {

    }

    @Override
    public void onSendMsg(final byte contentType, final TableGroupChat tableGroupChat, final int position) {
        PrivateMsgProvider.saveGroupChatRecord(tableGroupChat, isGroupChatNormal);
        switch (contentType) {
            case 1:
                // Normal groups use the group-only endpoint; activity chats also pass the activity
                // id.
                if (isGroupChatNormal) {
                    HttpRequest.sendFg2Text(tableGroupChat.getFamilyGroupId(), tableGroupChat.getText(), 3, new ResponseListener() {
                        @Override
                        public void onSuccess(int code, String result) {
                            tableGroupChat.setSendSuccess(true);
                            tableGroupChat.save();
                            adapter.updateData(position, tableGroupChat);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure the row stays unsent in the database with its sending
                            // flag cleared.
                            tableGroupChat.setSending(false);
                            tableGroupChat.save();
                        }
                    }, 1L, this);
                } else {
                    HttpRequest.sendFgText(tableGroupChat.getFamilyGroupId(), tableGroupChat.getFamilyActivityId(), tableGroupChat.getText(), 3, new ResponseListener() {
                        @Override
                        public void onSuccess(int code, String result) {
                            tableGroupChat.setSendSuccess(true);
                            tableGroupChat.save();
                            adapter.updateData(position, tableGroupChat);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            tableGroupChat.setSending(false);
                            tableGroupChat.save();
                        }
                    }, 1L, this);
                }
                break;
            case 2:
                // Samples the local photo with 480 and 800 as bounds, then compresses it; an empty
                // result means there is nothing to upload, so the row is marked as not sending and
                // no request is made.
                byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(tableGroupChat.getLocalImgUrl(), 480, 800, false));
                if (imgData.length == 0) {
                    tableGroupChat.setSending(false);
                    tableGroupChat.save();
                    break;
                }
                // Two steps: upload the bytes, then send a JSON ImageMsgBody holding the returned
                // file key and a URL built from the user's download prefix plus that key. Example:
                // prefix P and key K give P+K, which is also stored as the row's imgUrl.
                HttpRequest.uploadImage(imgData, 2, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                        tableGroupChat.setImgUrl(CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix() + response.getKey());
                        ImageMsgBody body = new ImageMsgBody();
                        body.setFileKey(response.getKey());
                        body.setFileUrl(tableGroupChat.getImgUrl());
                        if (isGroupChatNormal) {
                            HttpRequest.sendFg2Image(tableGroupChat.getFamilyGroupId(), JSON.toJSONString(body), 3, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String result) {
                                    tableGroupChat.setSendSuccess(true);
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                    adapter.updateData(position, tableGroupChat);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                }
                            }, 1L, GroupChatActivity.this);
                        } else {
                            HttpRequest.sendFgImage(tableGroupChat.getFamilyGroupId(), tableGroupChat.getFamilyActivityId(), JSON.toJSONString(body), 3, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String result) {
                                    tableGroupChat.setSendSuccess(true);
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                    adapter.updateData(position, tableGroupChat);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                }
                            }, 1L, GroupChatActivity.this);
                        }


                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        tableGroupChat.setSending(false);
                        tableGroupChat.save();
                    }
                }, 1);

                break;
            case 4:
                // Voice follows the same two steps: upload the recorded file, then send a
                // VoiceMsgBody with the duration and a URL of download prefix plus key, which is
                // also saved as the row's audioUrl for later playback.
                HttpUtil.postFile(tableGroupChat.getLocalAudioUrl(), 1, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                        VoiceMsgBody content = new VoiceMsgBody();
                        content.setDurationSeconds(tableGroupChat.getDurationSeconds());
                        content.setFileUrl(CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix() + response.getKey());
                        tableGroupChat.setAudioUrl(content.getFileUrl());
                        if (isGroupChatNormal) {
                            HttpRequest.sendFg2Voice(tableGroupChat.getFamilyGroupId(), JSON.toJSONString(content), 2, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String result) {
                                    tableGroupChat.setSendSuccess(true);
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                    adapter.updateData(position, tableGroupChat);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                }
                            }, 1L, GroupChatActivity.this);
                        } else {
                            HttpRequest.sendFgVoice(tableGroupChat.getFamilyGroupId(), tableGroupChat.getFamilyActivityId(), JSON.toJSONString(content), 2, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String result) {
                                    tableGroupChat.setSendSuccess(true);
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                    adapter.updateData(position, tableGroupChat);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    tableGroupChat.setSending(false);
                                    tableGroupChat.save();
                                }
                            }, 1L, GroupChatActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        tableGroupChat.setSending(false);
                        tableGroupChat.save();
                    }
                });


                break;
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onRefresh() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                List<TableGroupChat> chats;
                if (TextUtils.isEmpty(familyActivityId)) {
                    chats = DbUtils.findHistoryRecord(TableGroupChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and familyGroupId = ?", adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, familyGroupId);
                } else {
                    chats = DbUtils.findHistoryRecord(TableGroupChat.class, RECORD_SIZE, "createTime", "createTime < ? and loginPartyId = ? and familyGroupId = ? and familyActivityId = ?", adapter.getLastTime(), CWGlobal.instance().getUser().USER_ID, familyGroupId, familyActivityId);
                }
                if (chats.size() > 0) {
                    adapter.addHistoryRecord(chats);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        handler.sendEmptyMessageDelayed(0, 500);

    }

    /**
     * Switches lastAudioView to the side's animation drawable, then starts the animation read from
     * view; this works because onPlayVoice has just stored view as lastAudioView. The cast needs
     * the play_anim resources to be animation lists.
     */
    private void goToPlayAudio(String filePath, View view) {
        if (lastAudioLeft) {
            lastAudioView.setBackgroundResource(R.anim.play_anim_left);
        } else {
            lastAudioView.setBackgroundResource(R.anim.play_anim);
        }
        AnimationDrawable anim = (AnimationDrawable) view.getBackground();
        anim.start();

        // When playback ends, whichever bubble lastAudioView holds at that moment is reset to its
        // static frame.
        MediaManager.playSound(filePath, new MediaManager.PlayCompleteListener() {
            @Override
            public void playComplete() {
                if (lastAudioLeft) {
                    lastAudioView.setBackgroundResource(R.mipmap.audio_play_frame_4);
                } else {
                    lastAudioView.setBackgroundResource(R.mipmap.right_audio_play_frame_4);
                }
            }
        });
    }

    @Override
    public void onClickCamera() {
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

    @Override
    public void onClickVoice() {

    }

    @Override
    public void onClickVideo() {

    }

    @Override
    public void onSendText(String text) {
        TableGroupChat tableChat = new TableGroupChat();
        tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
        tableChat.setCreateTime(System.currentTimeMillis());
        tableChat.setContentType(1);
        tableChat.setText(text);
        tableChat.setFromMe(0);
        tableChat.setSendSuccess(false);
        tableChat.setFamilyGroupId(familyGroupId);
        tableChat.setFamilyGroupName(familyGroupName);
        tableChat.setFamilyActivityId(familyActivityId);
        tableChat.setMsgHeadImg(CWGlobal.instance().getUser().getHEAD_PORTRAIT());
        tableChat.setMsgTel(CWGlobal.instance().getUser().getMOBILE());
        tableChat.setMsgPartyId(CWGlobal.instance().getUser().getUSER_ID());
        // Sender name is last name followed by first name, with no separator.
        tableChat.setMsgUserName(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
        tableChat.save();
        adapter.addData(adapter.getItemCount(), tableChat);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onSendRecordVoice(String filePath, float duration) {
        TableGroupChat tableChat = new TableGroupChat();
        tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
        tableChat.setCreateTime(System.currentTimeMillis());
        tableChat.setLocalAudioUrl(filePath);
        tableChat.setContentType(4);
        tableChat.setDurationSeconds(duration);
        tableChat.setFromMe(0);
        tableChat.setSendSuccess(false);
        tableChat.setFamilyGroupId(familyGroupId);
        tableChat.setFamilyGroupName(familyGroupName);
        tableChat.setFamilyActivityId(familyActivityId);
        tableChat.setMsgHeadImg(CWGlobal.instance().getUser().getHEAD_PORTRAIT());
        tableChat.setMsgTel(CWGlobal.instance().getUser().getMOBILE());
        tableChat.setMsgPartyId(CWGlobal.instance().getUser().getUSER_ID());
        tableChat.setMsgUserName(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
        tableChat.save();
        adapter.addData(adapter.getItemCount(), tableChat);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selected image path becomes its own photo row (contentType 2), appended and
        // scrolled to in turn.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        TableGroupChat tableChat = new TableGroupChat();
                        tableChat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
                        // Adding i keeps createTime distinct within a batch, which matters because
                        // removeText deletes by createTime: three photos picked at time t get t,
                        // t+1 and t+2.
                        tableChat.setCreateTime(System.currentTimeMillis() + i);
                        tableChat.setContentType(2);
                        tableChat.setLocalImgUrl(mSelectPath.get(i));
                        tableChat.setFromMe(0);
                        tableChat.setSendSuccess(false);
                        tableChat.setFamilyGroupId(familyGroupId);
                        tableChat.setFamilyGroupName(familyGroupName);
                        tableChat.setFamilyActivityId(familyActivityId);
                        tableChat.setMsgHeadImg(CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                        tableChat.setMsgTel(CWGlobal.instance().getUser().getMOBILE());
                        tableChat.setMsgPartyId(CWGlobal.instance().getUser().getUSER_ID());
                        tableChat.setMsgUserName(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
                        tableChat.save();
                        adapter.addData(adapter.getItemCount(), tableChat);
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    mSelectPath.clear();
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == GroupChatDetailActivity.resultCodeName) {
                adapter.removeAllData();
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1://活动详情
                Log.e("lw", "活动详情: " + result);

                FamilyActivityResponse response = JSON.parseObject(result, FamilyActivityResponse.class);
                CallEvent event = response.getContent();

                // Adopts the id from the response; the vote requests below use it.
                familyActivityId = event.getActivityId();

                tvContent.setText(event.getActivityContent());
                tvDate.setText(DateUtil.translateDate(event.getEndDate(), System.currentTimeMillis()));


                lyActivity.setVisibility(View.VISIBLE);

                BitmapUtil.displayImage(event.getCreaterImgUrl(), activeUserIcon, 1);

                // As on the local path, an end date equal to now counts as running; an ended
                // activity also hides and disables the vote button.
                if (event.getEndDate() >= System.currentTimeMillis()) {
                    tvActiveStatue.setText("正在进行中");
                    tvActiveStatue.setBackground(getResources().getDrawable(R.drawable.shape_active_statue_bg));
                } else {
                    tvActiveStatue.setText("活动已结束");
                    tvActiveStatue.setBackground(getResources().getDrawable(R.drawable.shape_active_statue_bg2));
                    btnVote.setText("投票已截止");
                    isEndVote = true;
                    btnVote.setBackgroundResource(R.drawable.end_btn_shape);
                    btnVote.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                    btnVote.setVisibility(View.GONE);
                    btnVote.setClickable(false);
                }

                // isNeedVote of Y or y turns voting on: results are requested with code 2, and the
                // button votes only while the end date is strictly after now. Any other value
                // hides the button.
                if (event.getIsNeedVote().equals("Y") || event.getIsNeedVote().equals("y")) {


                    HttpRequest.QueryActivityEnrollResult(familyActivityId, 2, this, this);


                    if (event.getEndDate() > System.currentTimeMillis()) {
                        btnVote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Does nothing until vote results have filled beans. Only the
                                // first selected option counts: its count goes up by one locally,
                                // the grid refreshes, and the vote is sent as request code 3.
                                if (beans == null) {
                                    return;
                                }
                                for (VoteBean bean : beans) {
                                    if (bean.isSelect()) {
                                        bean.setItemCount(bean.getItemCount() + 1);
                                        voteAdapter.refresh(beans, bean.getVodeItem(), false);
                                        HttpRequest.ActivityEnroll(familyActivityId, bean.getVodeItem(), 3, GroupChatActivity.this, this);

                                        break;
                                    }
                                }
                            }
                        });

                    } else {
                        btnVote.setText("投票已截止");
                        isEndVote = true;
                        btnVote.setBackgroundResource(R.drawable.end_btn_shape);
                        btnVote.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                        btnVote.setVisibility(View.GONE);
                        btnVote.setClickable(false);
                    }


                } else {
                    btnVote.setVisibility(View.GONE);
                }
                break;
            case 2://投票结果
                Log.e("lw", "投票结果：" + result);
                // Empty statistics leave grid and button untouched. Otherwise the grid shows the
                // counts, the button is hidden, and a non-null own vote also styles it as already
                // voted.
                VoteResultResponse voteResultResponse = JSON.parseObject(result, VoteResultResponse.class);
                VoteResult voteResult = voteResultResponse.getContent();
                beans = voteResult.getVoteStatics();
                if (beans.size() > 0) {
                    voteAdapter.refresh(beans, voteResult.getSelfVoteResult(), isEndVote);
                    btnVote.setVisibility(View.GONE);
                    if (voteResult.getSelfVoteResult() != null) {
                        btnVote.setClickable(false);
                        btnVote.setBackgroundResource(R.drawable.end_btn_shape);
                        btnVote.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                        btnVote.setText("已投票");
                    }
                }
                break;
            case 3://投票
                // A successful vote disables the button and labels it as voted.
                btnVote.setClickable(false);
                btnVote.setText("已投票");
                ToastUtils.getInstance().showToast(getString(R.string.vote_success));
                break;


            case R.id.req_code_first:
                // Album step two: the uploaded key itself, without the download prefix used in
                // onSendMsg, becomes the url of a single FamilyImage, wrapped in a FamilyShowVO
                // and posted as JSON; the answer returns as req_code_second.
                PostFileResponse photoResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = photoResponse.getKey();
                FamilyImage img = new FamilyImage();
                img.setUrl(newImg);
                ArrayList<FamilyImage> imgs = new ArrayList<>();
                imgs.add(img);
                FamilyShowVO familyShowVO = new FamilyShowVO();
                familyShowVO.setFamilyImages(imgs);
                HttpRequest.AddFamilyPicture(JSON.toJSONString(familyShowVO), R.id.req_code_second, this, this);
                break;
            case R.id.req_code_second:
                ToastUtils.getInstance().showToast(getString(R.string.upload_success));
                break;
        }
    }

    /**
     * Failures of these requests change nothing on screen; the header and vote button keep their
     * state.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onLongClickVoice(int position, View view) {
        PopupList popupList = new PopupList(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupList.showPopupListWindow(view, position, view.getWidth() / 2 + x, y + 50, popupMenuItemVoiceList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                // The text of a voice row is read only for the log line.
                String str = adapter.getItem(contextPosition).getText();
                long createTime = adapter.getItem(contextPosition).getCreateTime();
                LogUtils.d("singleChatActivity", str);
                switch (position) {
                    case 0://发送给亲友
                        sendToFriends(adapter.getItem(contextPosition));
                        break;
                    case 1://删除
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
        popupList.showPopupListWindow(view, position, view.getWidth() / 2 + x, y + 50, popupMenuItemPhotoList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                String str = adapter.getItem(contextPosition).getText();
                long createTime = adapter.getItem(contextPosition).getCreateTime();
                LogUtils.d("singleChatActivity", str);
                switch (position) {
                    case 0://发送给亲友
                        sendToFriends(adapter.getItem(contextPosition));
                        break;
                    case 1://保存到家庭相册
                        saveToFamilyAlbum(adapter.getItem(contextPosition));
                        break;
                    case 2:
                        removeText(contextPosition, createTime);
                        break;
                }
            }
        });
    }

    @Override
    public void onLongClickText(int position, View view) {
        PopupList popupList = new PopupList(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupList.showPopupListWindow(view, position, view.getWidth() / 2 + x, y + 50, popupMenuItemTextList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                String str = adapter.getItem(contextPosition).getText();
                long createTime = adapter.getItem(contextPosition).getCreateTime();
                LogUtils.d("singleChatActivity", str);
                switch (position) {
                    case 0://复制
                        copyTextStr(str);
                        break;
                    case 1://发送给亲友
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
     * copy内容
     * str 文本内容
     */
    public void copyTextStr(String str) {
        // Copies through MyUtils.copy and confirms with a toast.
        MyUtils.copy(str, this);
        ToastUtils.getInstance().showToast("复制成功");
    }

    public void sendToFriends(TableGroupChat bean) {
        // Opens AddFriendActivity with isAddFriends false and the whole message as the
        // chatContentGroup extra.
        Intent intent = new Intent(this, AddFriendActivity.class);
        intent.putExtra("isAddFriends", false);
        intent.putExtra("chatContentGroup", bean);
        startActivity(intent);
    }

    public void removeText(int adapterPosition, long createTime) {
        // Deletes the database row matched by createTime, user and group, then updates
        // PrivateMsgProvider before removing the adapter row, since those calls read adapter items
        // that removeData would drop.
        DbUtils.deleteByWhere(TableGroupChat.class, "createTime = ? and loginPartyId = ? and familyGroupId = ?", createTime, CWGlobal.instance().getUser().USER_ID, familyGroupId);
        // Deleting the only message deletes the provider record; deleting the last of several
        // saves the one before it instead, e.g. removing position 4 of 5 rows hands position 3 to
        // saveGroupChatRecord. Other positions leave the provider alone, and the first check keeps
        // adapterPosition - 1 from being -1.
        if (adapterPosition == 0 && adapter.getItemCount() == 1) {
            PrivateMsgProvider.deleteGroupChatRecord(adapter.getItem(adapterPosition));
        } else if (adapterPosition == adapter.getItemCount() - 1) {
            TableGroupChat chat = adapter.getItem(adapterPosition - 1);
            PrivateMsgProvider.saveGroupChatRecord(chat, isGroupChatNormal);
        }
        adapter.removeData(adapterPosition);

    }

    private void saveToFamilyAlbum(TableGroupChat item) {
        // Album step one: the local photo is sampled and compressed as in onSendMsg, then uploaded
        // with req_code_first, whose answer onSuccess turns into the album entry.
        byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(item.getLocalImgUrl(), 480, 800, false));
        // A received or forwarded photo has no local file: nothing is uploaded then.
        if (imgData.length == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.upload_failed));
            return;
        }
        HttpRequest.uploadImage(imgData, R.id.req_code_first, this, 1);
    }

}
