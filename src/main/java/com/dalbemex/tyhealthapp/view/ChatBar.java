/*
 * Assembles a chat input bar from one inflated layout: a text field, a hold-to-record image, a
 * panel of action buttons, and a paged emoji grid with a page indicator. Taps on camera, send,
 * voice call, video call and face are passed to the single OnChatBarListener, when one is set;
 * mic, face and touches on the text field switch which parts are visible. The emoji pages are
 * built once in the constructor, and each page ends with a delete cell that edits the text field
 * directly. Recording runs over two callbacks: a press prepares RecordManager, and its
 * DonePrepared callback starts a thread that counts duration in tenths of a second and posts
 * volume updates to the handler. The release or cancel of the same gesture calls recordEnd, which
 * throws away clips under one second and hands longer ones to the listener.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbemex.base.model.Emoji;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FaceGVAdapter;
import com.dalbemex.tyhealthapp.adapter.FaceVPAdapter;
import com.dalbemex.tyhealthapp.util.EmojiUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.RecordManager;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天功能栏
 */
public class ChatBar extends LinearLayout implements View.OnClickListener, RecordManager.AudioStateListener {

    /**
     * Holds one grid view per emoji page, and the pager adapter shows this list; initViewPager
     * clears it and fills it again.
     */
    ArrayList<View> ViewPagerItems = new ArrayList<View>();

    /**
     * A page has columns * rows = 21 cells, and the last cell is always the delete cell, so each
     * page holds 20 emoji; getPagerCount, the slicing in getViewPagerItem and the delete-cell
     * check in its click handler all rely on this product.
     */
    private int columns = 7;    //表情包的列
    private int rows = 3;       //表情包的行

    private ImageView ivRecord; //录音按钮

    private EditText etText;             //文字输入框
    private LinearLayout lyPanel;        //表情,拍照->View.GONE
    private LinearLayout lyMic;          //语音
    private LinearLayout lyCamera;       //拍照
    private LinearLayout lyFace;         //表情
    private LinearLayout lyVoiceCall;    //语音通话
    private LinearLayout lyVideoCall;    //视频通话
    private Button btnSend;              //发送按钮
    private ViewPager vpFace;            //表情ViewPager
    private EmojiIndicatorView indicator;

    private Context mContext;
    private OnChatBarListener listener;


    /** 是否正在录音 */
    private volatile boolean isRecording = false;
    /** 时间 */
    private float mDuration;

    /** 录音 */
    private RecordManager mAudioManager;
    /** 外面提示层 */
    private AudioDialog audioDialog;

    /**
     * Only the recording thread started in DonePrepared sends this code, about once every 100 ms.
     */
    private final int MSG_VOLUME_CHANGED = 102;
    /**
     * This is the level count passed to RecordManager.getVolumeLevel, and its result goes straight
     * to audioDialog.updateVolume.
     */
    private final int MAX_VOLUME_LEVEL = 7;

    /**
     * The handler is created without a Looper argument, so it binds to the thread that builds this
     * view; the dialog update sent from the background recording thread therefore runs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VOLUME_CHANGED:
                    // audioDialog is already set here because the constructor creates it, and
                    // mAudioManager is set here because it is assigned on the press that later
                    // leads to DonePrepared.
                    audioDialog.updateVolume(mAudioManager.getVolumeLevel(MAX_VOLUME_LEVEL));
                    Log.i("xlc", "" + mAudioManager.getVolumeLevel(MAX_VOLUME_LEVEL));
                    break;
            }
        }
    };

    public ChatBar(Context context) {
        // Passes null attrs so both constructors share the same inflation and wiring.
        this(context, null);
    }

    public ChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_bar, this, true);
        ivRecord = (ImageView) findViewById(R.id.ivRecord);
        etText = (EditText) findViewById(R.id.etText);
        lyPanel = (LinearLayout) findViewById(R.id.lyPanel);
        lyMic = (LinearLayout) findViewById(R.id.lyMic);
        lyCamera = (LinearLayout) findViewById(R.id.lyCamera);
        lyFace = (LinearLayout) findViewById(R.id.lyFace);
        lyVoiceCall = (LinearLayout) findViewById(R.id.lyVoiceCall);
        lyVideoCall = (LinearLayout) findViewById(R.id.lyVideoCall);
        btnSend = (Button) findViewById(R.id.btnSend);
        vpFace = (ViewPager) findViewById(R.id.vpFace);
        indicator = (EmojiIndicatorView) findViewById(R.id.indicator);
        // The six clickable items all go through onClick, which tells them apart by view id; the
        // record image uses a touch listener instead.
        lyMic.setOnClickListener(this);
        lyCamera.setOnClickListener(this);
        lyFace.setOnClickListener(this);
        lyVoiceCall.setOnClickListener(this);
        lyVideoCall.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        // Returning true consumes ACTION_DOWN, so the same gesture's UP or CANCEL reaches this
        // listener and recording stops on release.
        ivRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //准备录音
                        mAudioManager = RecordManager.getInstance();
                        // The singleton is fetched again on every press, and this bar registers
                        // itself before prepareAudio, so DonePrepared reaches this instance.
                        mAudioManager.setOnAudioStateListener(ChatBar.this);
                        mAudioManager.prepareAudio();
                        Log.i("xlc", "开始录音");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // recordEnd uses the mAudioManager assigned on the DOWN of this same
                        // gesture.
                        recordEnd();
                        Log.i("xlc", "结束录音");
                        break;
                }
                return true;
            }
        });

        // Touching the input leaves record mode, shows the panel and hides the emoji pager; it
        // returns false so the EditText still handles the touch for focus, cursor and keyboard.
        etText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lyPanel.getVisibility() == GONE) {
                    ivRecord.setVisibility(GONE);
                    lyPanel.setVisibility(VISIBLE);
                }
                vpFace.setVisibility(GONE);
                indicator.setVisibility(GONE);
                return false;
            }
        });

        // The emoji pages are built once, and audioDialog is created before any press can start a
        // recording.
        initViewPager(EmojiUtil.getEmojiList());
        audioDialog = new AudioDialog(mContext);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Any focus change of the bar, gained or lost, hides the record image; the panel keeps its
        // visibility.
        ivRecord.setVisibility(GONE);
    }

    /**
     * 录音权限
     */
    private boolean checkPermission() {
        // The AppOps check runs only on KitKat and later; older versions return true without
        // checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) CWApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
            // Any mode other than MODE_ALLOWED counts as denied, so the toast is shown and the
            // caller stays in its current layout.
            int checkResult = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, Binder.getCallingUid(), CWApplication.getContext().getPackageName());
            if (checkResult != AppOpsManager.MODE_ALLOWED) {
                ToastUtils.getInstance().showToast(CWApplication.getContext().getString(R.string.please_give_voice_permissions));
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化表情控件
     */
    private void initViewPager(ArrayList<Emoji> list) {
        // The indicator is sized to the page count before the pages exist, so its dot count
        // matches the adapter.
        indicator.init(getPagerCount(list));
        ViewPagerItems.clear();
        for (int i = 0; i < getPagerCount(list); i++) {
            ViewPagerItems.add(getViewPagerItem(i, list));
        }

        FaceVPAdapter mVpAdapter = new FaceVPAdapter(ViewPagerItems);

        vpFace.setAdapter(mVpAdapter);

        // The anonymous listener keeps the last selected page in its own field, starting at page
        // 0, so playBy receives both the old and the new position.
        vpFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int oldPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.playBy(oldPosition, position);
                oldPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据表情数量以及GridView设置的行数和列数计算Grid Adapter数量
     */
    private int getPagerCount(ArrayList<Emoji> list) {
        // This is a ceiling division by 20 emoji per page: 45 emoji give 45 / 20 = 2 plus 1 = 3
        // pages, 40 give 2 pages, and an empty list gives 0 pages.
        int count = list.size();
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;

    }

    /**
     * 获取页卡视图
     */
    private View getViewPagerItem(int position, ArrayList<Emoji> list) {
        // Each page inflates its own grid with no parent; the method returns the GridView found
        // inside it.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_face_grid, null);
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
        /**
         * 注：因为每页末尾都有一个删除图标，所以每页的实际表情columns * rows - 1个；
         *    对于最后一页来说，表情总数可能比columns * rows - 1少
         */
        List<Emoji> subList = new ArrayList<Emoji>();
        // The slice is [position*20, min((position+1)*20, size)); with 45 emoji, page 2 takes
        // indices 40 to 45, which is 5 emoji. Copying it into a new list keeps the padding below
        // from touching the source list.
        subList.addAll(list
                .subList(position * (columns * rows - 1),
                        (columns * rows - 1) * (position + 1) > list.size() ? list
                                .size() : (columns * rows - 1) * (position + 1)));

        /**
         * 未满columns * rows - 1时用null填充，再在grid的末尾添加删除图标，凑齐columns * rows
         * 个数
         */
        if (subList.size() < columns * rows - 1) {
            // With 5 emoji this adds 15 nulls, so the delete cell always lands at index 20 on
            // every page.
            for (int i = subList.size(); i < columns * rows - 1; i++) {
                subList.add(null);
            }
        }

        // The delete cell is an Emoji that carries only a drawable id and no content.
        Emoji deleteEmoji = new Emoji();
        deleteEmoji.setImageUri(R.drawable.face_delete);
        subList.add(deleteEmoji);

        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, mContext);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);

        // 单击表情执行的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Here position is the cell index within this grid, not the page index; thanks to
                // the padding, cell 20 is the delete cell on every page.
                if (position == columns * rows - 1) {
                    /**
                     * 如果点击了最后一个回退按钮,则调用删除键事件删除最后一个表情
                     *    判断最后一个字符串是否是这样格式的字符：               [/X] X代表任意数字
                     * 如果点击了表情图片，则输出该表情字符并显示在输入框中
                     */
                    String text = etText.getText().toString();
                    // Empty text: the delete cell does nothing.
                    if (!text.isEmpty()) {
                        // A trailing ']' makes the code delete from the last '[' to the end as one
                        // token, so "hi[/12]" becomes "hi". This path always works at the end of
                        // the text, whatever the cursor; with no '[' it falls back to a single key
                        // delete.
                        if("]".equals(text.substring(text.length() - 1, text.length()))){
                            int start = text.lastIndexOf("[");
                            if (start == -1) {
                                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                                etText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                            } else {
                                etText.getText().delete(start, text.length());
                            }
                        }else {
                            // A synthetic DEL key press lets the EditText remove one character as
                            // a keyboard backspace would.
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            etText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        }
                    }

                } else {
                    // Padding cells are null and insert nothing, but displayEditText below still
                    // runs for them.
                    Emoji emoji = subList.get(position);
                    if (emoji != null) {
                        // A selection start below zero means there is no cursor, so the emoji text
                        // is appended; otherwise it is inserted at the cursor.
                        int index = etText.getSelectionStart();
                        Editable editable = etText.getEditableText();
                        if (index < 0) {
                            editable.append(emoji.getContent());
                        } else {
                            editable.insert(index, emoji.getContent());
                        }
                    }
                    try {
                        // The whole current text is passed to EmojiUtil.displayEditText after each
                        // emoji tap; on IOException the trace is printed and the inserted text
                        // stays.
                        EmojiUtil.displayEditText(etText, etText.getText().toString(),getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        return gridview;
    }

    /**
     * Only one listener is kept; null is allowed, because every callback site checks for it.
     */
    public void setListener(OnChatBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyCamera:
                if (listener != null)
                    listener.onClickCamera();
                break;

            case R.id.btnSend:
                // If the text is empty or there is no listener, the text is kept; otherwise the
                // field is cleared after onSendText returns.
                if (!TextUtils.isEmpty(etText.getText()) && listener != null) {
                    listener.onSendText(etText.getText().toString());
                    etText.setText("");
                }
                break;
                
                /** 以下为录音区域所用 */
            case R.id.lyMic:
                // Mic switches to record mode only when the permission check passes; if it fails,
                // checkPermission has already shown a toast.
                if(checkPermission()){
                    lyPanel.setVisibility(GONE);
                    ivRecord.setVisibility(VISIBLE);
                }
                break;
            case R.id.lyVoiceCall:
                if (listener != null) {
                    listener.onClickVoice();
                }
                break;
            case R.id.lyVideoCall:
                if (listener != null)
                    listener.onClickVideo();
                break;
            case R.id.lyFace:
                if (listener != null)
                    listener.onClickFace();
                // onClickFace fires both when the pager opens and when it closes. Opening it also
                // hides the soft keyboard through MyUtils, which casts mContext to Activity, so
                // the bar must be created with an Activity context.
                if (vpFace.getVisibility() == GONE) {
                    vpFace.setVisibility(VISIBLE);
                    indicator.setVisibility(VISIBLE);
                    /** 关闭软键盘跟表情一起出来 */
                    MyUtils.getInstance().hintKbTwo((Activity)mContext);
                } else {
                    vpFace.setVisibility(GONE);
                    indicator.setVisibility(GONE);
                }
                break;
        }
    }

    @Override
    public void DonePrepared() {
        // The dialog is recreated if it has been cleared.
        if (audioDialog == null) {
            audioDialog = new AudioDialog(mContext);
        }
        // The flag is set before the thread starts so the loop runs, and recordEnd clears it to
        // stop the loop.
        isRecording = true;
        // Each tick adds 0.1 and then sleeps 100 ms, so mDuration tracks elapsed seconds: 15 ticks
        // give about 1.5. The increment rechecks the flag under the same lock recordEnd takes, so
        // no tick is added after the flag is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    synchronized (ChatBar.this) {
                        if (isRecording) {
                            mDuration += 0.1f;
                        }
                    }
                    handler.sendEmptyMessage(MSG_VOLUME_CHANGED);
                    SystemClock.sleep(100);
                }
            }
        }).start();
    }

    private void recordEnd() {
        synchronized (this) {
            isRecording = false;
        }
        // A clip under 1.0 second is cancelled and a toast shows its length rounded to one
        // decimal; a longer one sends its file path and duration to the listener, if there is one.
        if (mDuration < 1.0f) {
            mAudioManager.cancel();
            if (audioDialog.isShowing()) {
                audioDialog.dismiss();
            }
            ToastUtils.getInstance().showToast("录音时间太短" + MyUtils.getInstance().roundByScale(mDuration, 1));
        } else if (listener != null) {
            listener.onSendRecordVoice(mAudioManager.getCurrentFilePath(), mDuration);
        }
        // Release and the reset to zero run in both branches, so the next press counts from zero.
        mAudioManager.release();
        mDuration = 0;
        if (audioDialog.isShowing()) {
            audioDialog.dismiss();
        }
    }

    /**
     * Hides both call buttons together; nothing here shows them again.
     */
    public void setHideVideo() {
        lyVideoCall.setVisibility(GONE);
        lyVoiceCall.setVisibility(GONE);
    }

    public boolean isFocus() {
        return etText.isFocused();
    }

    /**
     * Clears focus only from the input field, not from the bar itself.
     */
    @Override
    public void clearFocus() {
        etText.clearFocus();
    }

    /**
     * onSendRecordVoice receives the path reported by RecordManager and the duration counted in
     * 0.1-second ticks.
     */
    public interface OnChatBarListener {
        void onClickCamera();

        void onSendText(String text);

        void onSendRecordVoice(String audioPath, float amrTime);

        void onClickVoice();

        void onClickVideo();

        void onClickFace();

    }
}
