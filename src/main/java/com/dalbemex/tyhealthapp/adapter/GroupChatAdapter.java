/*
 * Backs a RecyclerView that shows a group chat, one row per TableGroupChat held in an internal
 * list whose index matches the adapter position. getItemViewType maps each message's content code
 * and side flag to one of six layouts, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder sends the bean to the display method for that layout. Binding fills the avatar,
 * the body and the time header, and wires taps and long presses to the two listener interfaces.
 * The beans' sending and sendSuccess flags are shared with the caller: right-side rows that have
 * not succeeded ask the listener to resend, and updateData writes the outcome back.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.activity.PhotoViewActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.EmojiUtil;
import com.dalbemex.tyhealthapp.util.ImageLoaderOptions;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each row's layout depends on the bean at that position, so callers must change chatList only
 * through the methods below, which also send the matching RecyclerView notification.
 */
public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display order: index 0 is the topmost row, and history batches are inserted at the front.
     */
    private List<TableGroupChat> chatList;
    private Context mContext;
    private OnItemClickListener listener;
    private OnLongClickListener longClickListener;
    /**
     * These six values are the view types shared by getItemViewType, onCreateViewHolder and
     * onBindViewHolder. As final fields with constant initializers they are compile-time
     * constants, which lets the switch statements use them as case labels.
     */
    private final int TEXT_LEFT = 0;
    private final int TEXT_RIGHT = 1;
    private final int IMG_LEFT = 2;
    private final int IMG_RIGHT = 3;
    private final int AUDIO_LEFT = 4;
    private final int AUDIO_RIGHT = 5;

    /**
     * Row callbacks for tapping, playing and resending; the adapter only forwards events to it and
     * keeps no state of its own about them.
     */
    public interface OnItemClickListener {
        /**
         * msgType is the same code as the bean's contentType: 1 for text, 2 for image, 4 for
         * audio. The bean has already been marked as sending when this is called.
         */
        void onSendMsg(byte msgType, TableGroupChat bean, int position);
        void onBigPhoto(int position);
        /**
         * isPlayLeftVoice is true for rows from others and false for the user's own rows; view is
         * the row's ivRecord view, not the tapped row.
         */
        void onPlayVoice(View view, int position,boolean isPlayLeftVoice);
        void onReadText(int position);
    }

    /**
     * Each method gets the long-pressed view along with its position; the adapter returns false
     * afterwards, so the long press is left unconsumed.
     */
    public interface OnLongClickListener {
        void onLongClickPhoto(int position, View view);
        void onLongClickText(int position, View view);
        void onLongClickVoice(int position, View view);
    }

    /**
     * Either listener may be null, because every call to them below is null-checked first; the
     * list starts empty.
     */
    public GroupChatAdapter(Context mContext, OnItemClickListener listener,OnLongClickListener longClickListener){
        this.mContext = mContext;
        this.listener = listener;
        this.longClickListener = longClickListener;
        chatList = new ArrayList<>();
    }

    /**
     * Follows ArrayList.get, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException; displayChatTime also reads neighbouring rows through it.
     */
    public TableGroupChat getItem(int position) {
        return chatList.get(position);
    }

    /**
     * Reverses the caller's list in place, then inserts it ahead of every current row, so a batch
     * given newest-first ends up oldest-first at the top. For example, [t5, t4, t3] placed before
     * [t6, t7] gives [t3, t4, t5, t6, t7]. Every row is rebound, which also recomputes the time
     * header of the first old row.
     */
    public void addHistoryRecord(List<TableGroupChat> list) {
        Collections.reverse(list);
        chatList.addAll(0, list);
        notifyDataSetChanged();
    }
    
    /**
     * Returns the createTime of row 0, the earliest row in display order once history is
     * prepended; an empty list falls back to the current clock time in milliseconds.
     */
    public long getLastTime(){
        if(chatList.size()>0){
           return chatList.get(0).getCreateTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * i may run from 0 up to the current size, where size appends; only the inserted row is
     * announced to the RecyclerView.
     */
    public void addData(int i, TableGroupChat recMsg) {
        chatList.add(i,recMsg);
        notifyItemInserted(i);
    }

    /**
     * Only the two send flags are copied onto the bean already at i, and the rest of it is kept.
     * The rebind that notifyItemChanged starts runs the resend check in the right-side display
     * methods, so passing sendSuccess false with sending false makes that row send again.
     */
    public void updateData(int i, TableGroupChat recMsg) {
        chatList.get(i).setSendSuccess(recMsg.isSendSuccess());
        chatList.get(i).setSending(recMsg.isSending());
        notifyItemChanged(i);
    }

    /**
     * The position must be valid for ArrayList.remove(int); later rows shift up by one.
     */
    public void removeData(int position){
        chatList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the list and rebinds everything; getLastTime then returns the current time.
     */
    public void removeAllData() {
        chatList.clear();
        notifyDataSetChanged();
    }

    /**
     * The holders cache their child views once per inflated row, so binding does no lookups. Text
     * rows on both sides have the same fields but are separate classes so the casts in
     * onBindViewHolder follow the layout that was inflated.
     */
    private class TextHolderLeft extends RecyclerView.ViewHolder{
        TextView tvText;
        ImageView headImg;
        TextView tvDate;
        RelativeLayout parentLayout;

        public TextHolderLeft(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentLayout);
        }
    }

    private class TextHolderRight extends RecyclerView.ViewHolder{

        TextView tvText;
        ImageView headImg;
        TextView tvDate;
        RelativeLayout parentLayout;
        public TextHolderRight(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentLayout);
        }
    }

    private class ImgHolderLeft extends RecyclerView.ViewHolder{
        ImageView chatImg;
        ImageView headImg;
        TextView tvDate;

        public ImgHolderLeft(View itemView) {
            super(itemView);
            chatImg = (ImageView) itemView.findViewById(R.id.chatImg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);

        }
    }

    /**
     * Only the right-side image holder has a progress bar, because only the user's own images can
     * be waiting on a send.
     */
    private class ImgHolderRight extends RecyclerView.ViewHolder{
        ImageView chatImg;
        ImageView headImg;
        TextView tvDate;
        ProgressBar sendProgressbar;//进度条(发送失败)
        public ImgHolderRight(View itemView) {
            super(itemView);
            chatImg = (ImageView) itemView.findViewById(R.id.chatImg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            sendProgressbar = (ProgressBar) itemView.findViewById(R.id.sendProgressbar);
        }
    }

    /**
     * Left and right audio holders have the same fields, and the left one also shows its progress
     * bar, driven by isSending.
     */
    private class AudioHolderLeft extends RecyclerView.ViewHolder{
        TextView tvDuration;
        ImageView headImg;
        TextView tvDate;
        View ivRecord;
        LinearLayout lyAudio;
        ProgressBar sendProgressbar;//进度条
        public AudioHolderLeft(View itemView) {
            super(itemView);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivRecord = itemView.findViewById(R.id.ivRecord);
            lyAudio = (LinearLayout) itemView.findViewById(R.id.lyAudio);
            sendProgressbar = (ProgressBar) itemView.findViewById(R.id.sendProgressbar);

        }
    }

    private class AudioHolderRight extends RecyclerView.ViewHolder{
        TextView tvDuration;
        ImageView headImg;
        TextView tvDate;
        View ivRecord;
        LinearLayout lyAudio;
        ProgressBar sendProgressbar;//进度条
        public AudioHolderRight(View itemView) {
            super(itemView);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivRecord = itemView.findViewById(R.id.ivRecord);
            lyAudio = (LinearLayout) itemView.findViewById(R.id.lyAudio);
            sendProgressbar = (ProgressBar) itemView.findViewById(R.id.sendProgressbar);
        }
    }

    /**
     * viewType always comes from getItemViewType, which returns only values 0 to 5, so every case
     * here is covered and holder is never left null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch(viewType){
            case TEXT_LEFT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_left, parent, false);
                holder = new TextHolderLeft(view);
                break;
            case TEXT_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_right, parent, false);
                holder = new TextHolderRight(view);
                break;
            case IMG_LEFT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_left, parent, false);
                holder = new ImgHolderLeft(view);
                break;
            case IMG_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_right, parent, false);
                holder = new ImgHolderRight(view);
                break;
            case AUDIO_LEFT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_left, parent, false);
                holder = new AudioHolderLeft(view);
                break;
            case AUDIO_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_right, parent, false);
                holder = new AudioHolderRight(view);
                break;
        }
        return holder;
    }

    /**
     * The content code picks the kind of row and formMe picks the side. Content codes other than
     * 1, 2 and 4 are shown as text.
     */
    @Override
    public int getItemViewType(int position) {
        //内容类型,1：文本 2：图片 4：音频
        int contentType = chatList.get(position).getContentType();
        //0 显示在右侧，1 显示在左侧
        int formMe = chatList.get(position).getFromMe();

        switch (contentType) {
            case 1:
                switch (formMe) {
                    case 0:
                        return TEXT_RIGHT;
                    case 1:
                        return TEXT_LEFT;
                    // RecyclerView.Adapter's own getItemViewType returns 0, which equals
                    // TEXT_LEFT, so a formMe other than 0 or 1 is laid out as left-side text
                    // whatever the content code.
                    default:
                        return super.getItemViewType(position);
                }
            case 2:
                switch (formMe) {
                    case 0:
                        return IMG_RIGHT;
                    case 1:
                        return IMG_LEFT;
                    default:
                        return super.getItemViewType(position);
                }
            case 4:
                switch (formMe) {
                    case 0:
                        return AUDIO_RIGHT;
                    case 1:
                        return AUDIO_LEFT;
                    default:
                        return super.getItemViewType(position);
                }
            default:
                switch (formMe) {
                    case 0:
                        return TEXT_RIGHT;
                    case 1:
                        return TEXT_LEFT;
                    default:
                        return super.getItemViewType(position);
                }
        }

    }

    /**
     * The type is recomputed from the same position, so each cast matches the holder that
     * onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case TEXT_LEFT:
                displayTextLeft((TextHolderLeft) holder,chatList.get(position),position);
                break;
            case TEXT_RIGHT:
                displayTextRight((TextHolderRight) holder,chatList.get(position),position);
                break;
            case IMG_LEFT:
                displayImgLeft((ImgHolderLeft) holder,chatList.get(position),position);
                break;
            case IMG_RIGHT:
                displayImgRight((ImgHolderRight) holder,chatList.get(position),position);
                break;
            case AUDIO_LEFT:
                displayAudioLeft((AudioHolderLeft) holder,chatList.get(position),position);
                break;
            case AUDIO_RIGHT:
                displayAudioRight((AudioHolderRight) holder,chatList.get(position),position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Binds one of the user's own voice messages: own avatar, duration text, progress state, time
     * header, play tap and width. Binding may also start a resend.
     */
    private void displayAudioRight(final AudioHolderRight holder, final TableGroupChat bean, final int position) {
        // The user's own avatar and id come from CWGlobal's current user, not from the bean, and
        // the avatar tap opens that user's detail page.
        BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), holder.headImg,1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID",CWGlobal.instance().getUser().getUSER_ID());
                intent.putExtra("HEAD_IMG",CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                mContext.startActivity(intent);
            }
        });
        // getKindlySeconds supplies the duration label as text; getDurationSeconds below is used
        // only to size the bubble.
        holder.tvDuration.setText(bean.getKindlySeconds());
        
        // The progress bar stays visible until the send succeeds, so a failed send shows the same
        // bar as one in progress.
        if(bean.isSendSuccess()){
            holder.sendProgressbar.setVisibility(View.INVISIBLE);
        }else{
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        }
        
        displayChatTime(holder.tvDate,position);

        // The whole row starts playback, passing ivRecord so the listener can act on that view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onPlayVoice(holder.ivRecord,position,false);
                }
            }
        });
        // A message that has not been sent successfully is sent again when it is bound. The
        // sending flag is set before onSendMsg is called, so later rebinds of the same bean, for
        // example while scrolling, skip the send below instead of sending twice. The byte passed
        // matches the contentType code, 4 for audio.
        if(!bean.isSendSuccess()&&listener!=null){
            if(!bean.isSending()){//为防止重复重发，若有一在发送，则不可在重发
                bean.setSending(true);
                listener.onSendMsg((byte) 4,bean,position);
            }
        }
        
        // The width grows 10 per second from 50 at one second. For example, 1 s gives 50, 6 s
        // gives 100 and 20 s gives 240. It is capped at screenW minus 50, so long clips stop
        // growing at that limit.
        int width = (int) (50f + (bean.getDurationSeconds() - 1f) * 10f);
        Resolution.getInstance().setViewWidth(holder.lyAudio, Math.min(width, Resolution.getInstance().screenW - 50));
        
        // Only the audio bubble reacts to a long press; the rest of the row responds to taps
        // alone.
        holder.lyAudio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onLongClickVoice(position,v);
                }
                return false;
            }
        });
    }

    /**
     * Binds a voice message from another member. The avatar and the detail page use the sender's
     * head image and party id from the bean, and no resend is ever started from this row.
     */
    private void displayAudioLeft(final AudioHolderLeft holder, final TableGroupChat bean, final int position) {
        BitmapUtil.displayImage(bean.getMsgHeadImg(), holder.headImg,1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                // The sender details are read at click time from the bean bound to this row.
                intent.putExtra("PARTY_ID", bean.getMsgPartyId());
                intent.putExtra("HEAD_IMG", bean.getMsgHeadImg());
                mContext.startActivity(intent);
            }
        });
        holder.tvDuration.setText(bean.getKindlySeconds());
        // Unlike the right side, this bar follows isSending rather than sendSuccess.
        if(bean.isSending()){
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        }else{
            holder.sendProgressbar.setVisibility(View.INVISIBLE);
        }
        displayChatTime(holder.tvDate,position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onPlayVoice(holder.ivRecord,position,true);
                }
            }
        });
        // Uses the same width rule and cap as displayAudioRight, so bubbles of equal duration have
        // equal width on both sides.
        int width = (int) (50f + (bean.getDurationSeconds() - 1f) * 10f);
        Resolution.getInstance().setViewWidth(holder.lyAudio, Math.min(width, Resolution.getInstance().screenW - 50));
        
        holder.lyAudio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onLongClickVoice(position,v);
                }
                return false;
            }
        });
    }
    
    /**
     * Binds one of the user's own images, showing the local file when there is one, and resends
     * with code 2 when the send has not succeeded.
     */
    private void displayImgRight(ImgHolderRight holder,final TableGroupChat bean, final int position) {
        BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), holder.headImg,1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID",CWGlobal.instance().getUser().getUSER_ID());
                intent.putExtra("HEAD_IMG",CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                mContext.startActivity(intent);
            }
        });
        if(bean.isSendSuccess()){
            holder.sendProgressbar.setVisibility(View.INVISIBLE);
        }else{
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        }
        // A local path is shown through ImageLoader with a file prefix. Only when it is empty or
        // null is the remote imgUrl loaded, which covers rows that have no local copy.
        if(!TextUtils.isEmpty(bean.getLocalImgUrl())){//若本地图片路径不为空，先显示本地路径
            ImageLoader.getInstance().displayImage("file:/"+bean.getLocalImgUrl()
                    ,holder.chatImg,ImageLoaderOptions.options);
        }else{
            BitmapUtil.displayImage(bean.getImgUrl(), holder.chatImg,1);
        }

        displayChatTime(holder.tvDate,position);

        // The full-size viewer always gets the remote imgUrl, even when the thumbnail above came
        // from the local path.
        holder.chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PhotoViewActivity.class);
                intent.putExtra("imgUrl",bean.getImgUrl());
                mContext.startActivity(intent);
            }
        });
        
        // Uses the same guard as the audio row: the sending flag is set before onSendMsg, so
        // rebinding while the send is under way does not start a second one.
        if(!bean.isSendSuccess()&&listener!=null){
            if(!bean.isSending()){//为防止重复重发，若有一在发送，则不可在重发
                bean.setSending(true);
                listener.onSendMsg((byte) 2,bean,position);
            }
        }

        holder.chatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onLongClickPhoto(position,v);
                }
                return false;
            }
        });
    }

    /**
     * Binds an image from another member: the sender's avatar, the remote image, the time header,
     * a tap that opens the viewer, and a long press forwarded with the position.
     */
    private void displayImgLeft(ImgHolderLeft holder,final TableGroupChat bean, final int position) {
        BitmapUtil.displayImage(bean.getMsgHeadImg(), holder.headImg,1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", bean.getMsgPartyId());
                intent.putExtra("HEAD_IMG", bean.getMsgHeadImg());
                mContext.startActivity(intent);
            }
        });

        BitmapUtil.displayImage(bean.getImgUrl(), holder.chatImg,0);
        
        displayChatTime(holder.tvDate,position);
        
        holder.chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PhotoViewActivity.class);
                intent.putExtra("imgUrl",bean.getImgUrl());
                mContext.startActivity(intent);
            }
        });

        holder.chatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onLongClickPhoto(position,v);
                }
                return false;
            }
        });
    }

    /**
     * Binds another member's text message. The body is rendered with emoji, and the text turns
     * into a link when MyUtils.isURL accepts what the TextView ends up showing.
     */
    private void displayTextLeft(TextHolderLeft holder,final TableGroupChat bean, final int position) {
        // EmojiUtil renders the text at size 24 into tvText. If it throws IOException the trace is
        // printed and binding goes on with whatever tvText holds.
        try {
            EmojiUtil.displayTextView(holder.tvText, bean.getText(),24,mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The link target is read back from the rendered TextView rather than from bean.getText(),
        // and the click listener below captures it.
        final String url = holder.tvText.getText().toString();
        BitmapUtil.displayImage(bean.getMsgHeadImg(), holder.headImg,1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", bean.getMsgPartyId());
                intent.putExtra("HEAD_IMG", bean.getMsgHeadImg());
                mContext.startActivity(intent);
            }
        });

        displayChatTime(holder.tvDate, position);
        
        // A tap anywhere on the row reports onReadText. The tvText branch below decides whether
        // taps on the text reach this listener or open a link instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onReadText(position);
                }
            }
        });
        
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onLongClickText(position,v);
                }
                return false;
            }
        });

        // Only when the whole displayed text passes the URL check does it turn blue and open
        // WebActivity with a fixed title and that text as the url.
        if(MyUtils.isURL(holder.tvText.getText().toString())){
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title","亲伴");
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Holders are recycled, so a holder that last showed a link would keep its blue colour
            // and listener. setOnClickListener marks a view clickable even when the listener is
            // null, so setClickable(false) is needed for taps on the text to fall through to the
            // row's onReadText.
            holder.tvText.setOnClickListener(null);
            holder.tvText.setClickable(false);
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.c454545));
            holder.tvText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Binds one of the user's own text messages. It works like displayTextLeft but uses the
     * current user's avatar and id, and it resends with code 1 while the send has not succeeded.
     */
    private void displayTextRight(TextHolderRight holder, final TableGroupChat bean, final int position) {
        try {
            EmojiUtil.displayTextView(holder.tvText, bean.getText(),24,mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), holder.headImg,1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID",CWGlobal.instance().getUser().getUSER_ID());
                intent.putExtra("HEAD_IMG",CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                mContext.startActivity(intent);
            }
        });
        displayChatTime(holder.tvDate,position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onReadText(position);
                }
            }
        });

        // Same resend guard as the image and audio rows: the flag is set first, so rebinding
        // during a send does not trigger a second call.
        if(!bean.isSendSuccess()&&listener!=null){
            if(!bean.isSending()){//为防止重复重发，若有一在发送，则不可在重发
                bean.setSending(true);
                listener.onSendMsg((byte) 1,bean,position);
            }
        }
        
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onLongClickText(position,v);
                }
                return false;
            }
        });
        
        // Link handling matches displayTextLeft, except that the url is captured only once the
        // check passes.
        if(MyUtils.isURL(holder.tvText.getText().toString())){
            final String url = holder.tvText.getText().toString();
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title","亲伴");
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.tvText.setOnClickListener(null);
            holder.tvText.setClickable(false);
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.c454545));
            holder.tvText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Decides whether a row shows a time header by comparing its createTime with the row above it,
     * in milliseconds, matching the clock fallback in getLastTime.
     */
    private void displayChatTime(TextView tvTime, int position) {
        // The first row has no row above it, so it always shows its time.
        if (position == 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtil.ToYMDHm_bySymbolDivide(getItem(position).getCreateTime()));
        }else{
            // A header appears only when the gap to the previous row is over 60,000 ms. For
            // example, 10:00:00 then 10:01:30 gives 90,000 ms, so the header is shown, while
            // 10:00:45 gives 45,000 ms, so it is hidden. A gap of exactly 60,000 ms, or a negative
            // one, also hides it.
            if(getItem(position).getCreateTime() -  getItem(position-1).getCreateTime() > 60 * 1000){
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.ToYMDHm_bySymbolDivide(getItem(position).getCreateTime()));
            }else{
                // GONE rather than INVISIBLE, so a hidden header takes no space and consecutive
                // messages sit together.
                tvTime.setVisibility(View.GONE);
            }
        }
    }
    
}
