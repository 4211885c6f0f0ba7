/*
 * Binds a one-to-one chat history to a RecyclerView. Each message gets one of six row layouts,
 * chosen from its content type (text, image or audio) and its fromMe flag: fromMe 0 draws a
 * right-side row with the logged-in user's avatar, and 1 draws a left-side row with the avatar
 * stored on the message. addHistoryRecord puts older pages at the front and getLastTime reads the
 * top row's time, while addData, updateData and removeData change single rows. Binding wires taps
 * and long presses to the two listener interfaces, shows a timestamp only after a gap of more than
 * a minute, and asks the listener to send any right-side message not yet sent. LoadContentThread
 * reads a web page's meta tags into a link preview card.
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

import com.dalbemex.base.table.TableSingleChat;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Every row reads its message from chatList by adapter position, so the list should change only
 * through the methods below, which pair each edit with the matching notify call.
 */
public class SingleChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //（0）左边文本，（1）右边文本，（2）左边图片，（3）右边图片,(4)左边语音，（5）右边语音，

    private final int TEXT_LEFT = 0,
            TEXT_RIGHT = 1,
            IMG_LEFT = 2,
            IMG_RIGHT = 3,
            AUDIO_LEFT = 4,
            AUDIO_RIGHT = 5;

    /**
     * Index 0 is the top row. addHistoryRecord grows the list at the front, and addData inserts at
     * any given index.
     */
    private List<TableSingleChat> chatList;

    /**
     * Used to start the profile, photo and web activities and to read color resources. Starting an
     * activity from it without FLAG_ACTIVITY_NEW_TASK needs an Activity context.
     */
    private Context mContext;
    /**
     * Either listener may be null. Every call through them is guarded by a null check, and a null
     * listener also turns off the automatic send of unsent right-side messages.
     */
    private OnItemClickListener listener;
    private OnLongClickListener longClickListener;

    /**
     * Short-tap callbacks. Position arguments are the adapter positions captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        /**
         * isLeft is true for left-layout rows (fromMe 1) and false for right-layout rows. item is
         * the holder's ivRecord view.
         */
        void onPlayVoice(View item, int position, boolean isLeft);

        void onSendMsg(byte type, TableSingleChat bean, int pos);//type 1是文本，2是图片，4是语音

        void onBigPhoto(int position);

        /**
         * Fired when the itemView of a text row on either side is tapped.
         */
        void onReadText(int pos);
    }

    /**
     * Each long-press handler returns false after calling these. The press is then not marked
     * handled, so Android still delivers a click to the same view when the finger lifts.
     */
    public interface OnLongClickListener {
        //长按语音，文本，图片
        void onLongClickVoice(int pos, View v);

        void onLongClickText(int pos, View v);

        void onLongClickPhoto(int pos, View v);
    }

    /**
     * Starts with an empty list, so rows appear only after addHistoryRecord or addData.
     */
    public SingleChatAdapter(Context mContext, OnItemClickListener listener, OnLongClickListener longClickListener) {
        this.mContext = mContext;
        this.listener = listener;
        this.longClickListener = longClickListener;
        chatList = new ArrayList<>();
    }

    public TableSingleChat getItem(int position) {
        return chatList.get(position);
    }

    /**
     * Reverses data in place, so the caller's list is changed too, then inserts it before the
     * current rows. Example: existing [d, e] plus data [c, b, a] gives [a, b, c, d, e]. The
     * incoming page is therefore expected newest first.
     */
    public void addHistoryRecord(List<TableSingleChat> data) {
        Collections.reverse(data);
        chatList.addAll(0, data);
        notifyDataSetChanged();
    }

    /**
     * Returns the creation time of the top row, the oldest one in the order addHistoryRecord
     * builds. With an empty list it falls back to the current time, so callers always get an upper
     * bound.
     */
    public long getLastTime() {
        return chatList.size() > 0 ? chatList.get(0).getCreateTime() : System.currentTimeMillis();
    }

    /**
     * position must lie in 0..size(), or ArrayList throws IndexOutOfBoundsException. Only the
     * inserted row is announced to the RecyclerView.
     */
    public void addData(int position, TableSingleChat person) {
        chatList.add(position, person);
        notifyItemInserted(position);
    }

    /**
     * Copies only the two send-state flags into the stored item and leaves text and media
     * untouched, then rebinds that row so its progress bar follows the new state. If a right-side
     * row ends up with both flags false, the rebind issues another onSendMsg for it.
     */
    public void updateData(int position, TableSingleChat message) {
        chatList.get(position).setSendSuccess(message.isSendSuccess());
        chatList.get(position).setSending(message.isSending());
        notifyItemChanged(position);
    }

    /**
     * After the removal notice, notifyDataSetChanged rebinds every row. This refreshes the
     * positions captured by each row's listeners, and it redoes the timestamp check for the row
     * that now follows a different message.
     */
    public void removeData(int position) {
        chatList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout for the type returned by getItemViewType. Each holder class caches the
     * views that its display method uses.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TEXT_LEFT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_text_left, parent, false);
                holder = new TextHolderLeft(view);
                break;
            case TEXT_RIGHT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_text_right, parent, false);
                holder = new TextHolderRight(view);
                break;
            case IMG_LEFT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_img_left, parent, false);
                holder = new ImgHolderLeft(view);
                break;
            case IMG_RIGHT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_img_right, parent, false);
                holder = new ImgHolderRight(view);
                break;
            case AUDIO_LEFT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_audio_left, parent, false);
                holder = new AudioHolderLeft(view);
                break;
            case AUDIO_RIGHT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_audio_right, parent, false);
                holder = new AudioHolderRight(view);
                break;
        }
        return holder;
    }

    /**
     * Maps contentType 1, 2 and 4 to text, image and audio, and any other value to text. fromMe 0
     * picks the right-side variant and 1 the left. Example: contentType 2 with fromMe 1 gives
     * IMG_LEFT, which is 2.
     */
    @Override
    public int getItemViewType(int position) {
        int contentType = chatList.get(position).getContentType();
        int formMe = chatList.get(position).getFromMe();
        switch (contentType) {
            case 1://文本
                switch (formMe) {
                    case 0:
                        return TEXT_RIGHT;


                    case 1:
                        return TEXT_LEFT;


                }
                break;
            case 2://图片
                switch (formMe) {
                    case 0:
                        return IMG_RIGHT;


                    case 1:
                        return IMG_LEFT;


                }
                break;
            case 4://语音
                switch (formMe) {
                    case 0:
                        return AUDIO_RIGHT;


                    case 1:
                        return AUDIO_LEFT;


                }
                break;
            default:
                switch (formMe) {
                    case 0:
                        return TEXT_RIGHT;


                    case 1:
                        return TEXT_LEFT;

                }
                break;
        }
        // Reached only when fromMe is neither 0 nor 1. RecyclerView's default type is 0, which
        // equals TEXT_LEFT.
        return super.getItemViewType(position);
    }

    /**
     * Recomputes the type from position, so each cast matches the holder that onCreateViewHolder
     * built for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TEXT_LEFT:
                displayTextLeft((TextHolderLeft) holder, chatList.get(position), position);
                break;
            case TEXT_RIGHT:
                displayTextRight((TextHolderRight) holder, chatList.get(position), position);
                break;
            case IMG_LEFT:
                displayImgLeft((ImgHolderLeft) holder, chatList.get(position), position);
                break;
            case IMG_RIGHT:
                displayImgRight((ImgHolderRight) holder, chatList.get(position), position);
                break;
            case AUDIO_LEFT:
                displayAudioLeft((AudioHolderLeft) holder, chatList.get(position), position);
                break;
            case AUDIO_RIGHT:
                displayAudioRight((AudioHolderRight) holder, chatList.get(position), position);
                break;
        }
    }

    /**
     * Binds an own voice message. The avatar and the profile extras come from the logged-in user
     * in CWGlobal, not from the message.
     */
    private void displayAudioRight(final AudioHolderRight holder, final TableSingleChat bean, final int position) {
        BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), holder.headImg, 1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", CWGlobal.instance().getUser().getUSER_ID());
                intent.putExtra("HEAD_IMG", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                mContext.startActivity(intent);
            }
        });
        holder.tvDuration.setText(bean.getKindlySeconds());
        // The spinner stays visible until sendSuccess is set, whether or not a send is in flight.
        if (!bean.isSendSuccess()) {
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        } else {
            holder.sendProgressbar.setVisibility(View.INVISIBLE);
        }
        displayChatTime(holder.tvDate, position);
        // Tapping ly1, the bubble row, asks the listener to play. false marks it as a right-side
        // row.
        holder.ly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayVoice(holder.ivRecord, position, false);
                }
            }
        });
        //没发送成功的,主动发送
        if (!bean.isSendSuccess() && listener != null) {
            // sending is set before the callback. A later rebind of the same row, such as after
            // scrolling, then skips the send instead of starting a second one while the first is
            // pending. Type 4 matches the audio content type.
            if (!bean.isSending()) {
                bean.setSending(true);
                listener.onSendMsg((byte) 4, bean, position);
            }
        }
        //气泡长度
        int width = (int) (50 + (bean.getDurationSeconds() - 1) * 10);
        // Bubble width starts at 50 and adds 10 for each second after the first. Example: 5
        // seconds gives 50 + 4 * 10 = 90. The width is capped at screenW - 50. getInstance's
        // return value is discarded, and only the static screenW is read.
        Resolution.getInstance();
        Resolution.setViewWidth(holder.lyAudio, Math.min(width, Resolution.screenW - 50));
        holder.ly1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickVoice(position, v);
                }
                return false;
            }
        });
    }

    /**
     * Binds the other party's voice message. The profile extras are read from chatList again at
     * click time by the captured position. The spinner here follows isSending rather than
     * isSendSuccess, and left rows never trigger an automatic send.
     */
    private void displayAudioLeft(final AudioHolderLeft holder, final TableSingleChat bean, final int position) {
        BitmapUtil.displayImage(bean.getHeadImg(), holder.headImg, 1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", chatList.get(position).getToPartyId());
                intent.putExtra("HEAD_IMG", chatList.get(position).getHeadImg());
                mContext.startActivity(intent);
            }
        });
        holder.tvDuration.setText(bean.getKindlySeconds());
        if (bean.isSending()) {
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        } else {
            holder.sendProgressbar.setVisibility(View.INVISIBLE);
        }
        displayChatTime(holder.tvDate, position);
        holder.ly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayVoice(holder.ivRecord, position, true);
                }
            }
        });
        //气泡长度
        int width = (int) (50 + (bean.getDurationSeconds() - 1) * 10);
        Resolution.getInstance();
        Resolution.setViewWidth(holder.lyAudio, Math.min(width, Resolution.screenW - 50));
        holder.ly1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickVoice(position, v);
                }
                return false;
            }
        });
    }

    /**
     * Binds an own image. When a local path is set it is loaded through Universal Image Loader
     * with a file:/ prefix, so a picture with a local copy is shown from disk; otherwise the
     * remote imgUrl is loaded.
     */
    private void displayImgRight(ImgHolderRight holder, final TableSingleChat bean, final int position) {
        BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), holder.headImg, 1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", CWGlobal.instance().getUser().getUSER_ID());
                intent.putExtra("HEAD_IMG", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                mContext.startActivity(intent);
            }
        });
        if (!bean.isSendSuccess()) {
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        } else {
            holder.sendProgressbar.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(bean.getLocalImgUrl())) {
            ImageLoader.getInstance().displayImage("file:/" + bean.getLocalImgUrl(), holder.chatImg, ImageLoaderOptions.options);
        } else {
            BitmapUtil.displayImage(bean.getImgUrl(), holder.chatImg, 1);
        }
        displayChatTime(holder.tvDate, position);
        holder.chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示大图
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // The full-size viewer always gets the remote imgUrl, even when the thumbnail was
                // drawn from the local path.
                intent.putExtra("imgUrl", bean.getImgUrl());
                mContext.startActivity(intent);
            }
        });
        //没发送成功的,主动发送
        if (!bean.isSendSuccess() && listener != null) {
            // Same one-send guard as for voice, here with type 2 for images.
            if (!bean.isSending()) {
                bean.setSending(true);
                listener.onSendMsg((byte) 2, bean, position);
            }
        }
        holder.chatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickPhoto(position, v);
                }
                return false;
            }
        });
    }

    /**
     * Left image rows have no progress bar and no send step. BitmapUtil gets 0 as its third
     * argument for the picture and 1 for the avatar.
     */
    private void displayImgLeft(ImgHolderLeft holder, final TableSingleChat bean, final int position) {
        BitmapUtil.displayImage(bean.getHeadImg(), holder.headImg, 1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", chatList.get(position).getToPartyId());
                intent.putExtra("HEAD_IMG", chatList.get(position).getHeadImg());
                mContext.startActivity(intent);
            }
        });
        BitmapUtil.displayImage(bean.getImgUrl(), holder.chatImg, 0);
        displayChatTime(holder.tvDate, position);
        holder.chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示大图
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("imgUrl", bean.getImgUrl());
                mContext.startActivity(intent);
            }
        });
        holder.chatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickPhoto(position, v);
                }
                return false;
            }
        });
    }

    /**
     * Text goes through EmojiUtil first. An IOException there is only printed, and the URL check
     * below reads whatever text the TextView then holds.
     */
    private void displayTextLeft(final TextHolderLeft holder, final TableSingleChat bean, final int position) {
        try {
            EmojiUtil.displayTextView(holder.tvText, bean.getText(), 24, mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapUtil.displayImage(bean.getHeadImg(), holder.headImg, 1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", chatList.get(position).getToPartyId());
                intent.putExtra("HEAD_IMG", chatList.get(position).getHeadImg());
                mContext.startActivity(intent);
            }
        });
        displayChatTime(holder.tvDate, position);
        // Taps on the row body report onReadText. The text view itself takes taps only when it
        // holds a URL.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReadText(position);
                }
            }
        });
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickText(position, v);
                }
                return false;
            }
        });
        // The whole displayed text must pass MyUtils.isURL. It is then colored blue, and a tap
        // opens WebActivity with that text as the url and a fixed title.
        if (MyUtils.isURL(holder.tvText.getText().toString())) {
            final String url = holder.tvText.getText().toString();
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent webIntent = new Intent(mContext, WebActivity.class);
                    webIntent.putExtra("title", "亲伴");
                    webIntent.putExtra("url", url);
                    mContext.startActivity(webIntent);
                }
            });
        } else {
            // Holders are recycled, so a row that last showed a link needs its color and listener
            // reset. setOnClickListener makes a view clickable even when given null, which is why
            // setClickable(false) follows; that lets taps fall through to itemView.
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.c454545));
            holder.tvText.setOnClickListener(null);
            holder.tvText.setClickable(false);
            holder.tvText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Own text row: the same steps as the left one, plus the send guard with type 1 and the hidden
     * news card.
     */
    private void displayTextRight(final TextHolderRight holder, final TableSingleChat bean, final int position) {
        try {
            EmojiUtil.displayTextView(holder.tvText, bean.getText(), 24, mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapUtil.displayImage(CWGlobal.instance().getUser().getHEAD_PORTRAIT(), holder.headImg, 1);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", CWGlobal.instance().getUser().getUSER_ID());
                intent.putExtra("HEAD_IMG", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                mContext.startActivity(intent);
            }
        });
        displayChatTime(holder.tvDate, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReadText(position);
                }
            }
        });
        //没发送成功的,主动发送
        if (!bean.isSendSuccess() && listener != null) {
            if (!bean.isSending()) {
                bean.setSending(true);
                listener.onSendMsg((byte) 1, bean, position);
            }
        }
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickText(position, v);
                }
                return false;
            }
        });
        //判断是否为url, 是否为合法化格式
        if (MyUtils.isURL(holder.tvText.getText().toString())) {
            final String url = holder.tvText.getText().toString();
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent webIntent = new Intent(mContext, WebActivity.class);
                    webIntent.putExtra("title", "亲伴");
                    webIntent.putExtra("url", url);
                    mContext.startActivity(webIntent);
                }
            });
        } else {
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.c454545));
            holder.tvText.setOnClickListener(null);
            holder.tvText.setClickable(false);
            // layoutNews is hidden only for non-URL text. For URL text its visibility is left as
            // the layout or an earlier bind set it.
            holder.layoutNews.setVisibility(View.GONE);
            holder.tvText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Shows the timestamp on the first row and on any row created more than 60,000 ms after the
     * row above it. Example: rows at 10:00:00, 10:00:45 and 10:01:50 show, hide and show, with
     * gaps of 45,000 and 65,000 ms. A row older than the one above it has a negative gap and stays
     * hidden.
     */
    private void displayChatTime(TextView textView, int position) {
        if (position == 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(DateUtil.ToYMDHm_bySymbolDivide(getItem(position).getCreateTime()));
        } else {
            long time = getItem(position).getCreateTime() - getItem(position - 1).getCreateTime();//ms差
            if (time > (60 * 1000)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(DateUtil.ToYMDHm_bySymbolDivide(getItem(position).getCreateTime()));
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View cache for left text rows. There is no progress bar, since left rows are never sent from
     * here.
     */
    private class TextHolderLeft extends RecyclerView.ViewHolder {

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

    /**
     * Besides the text views, caches the link-preview views that LoadContentThread fills:
     * layoutNews, tvTitle, tvContent and ivImg.
     */
    private class TextHolderRight extends RecyclerView.ViewHolder {

        TextView tvText;
        ImageView headImg;
        TextView tvDate;
        RelativeLayout parentLayout;
        RelativeLayout layoutNews;
        TextView tvTitle;
        TextView tvContent;
        ImageView ivImg;

        public TextHolderRight(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentLayout);
            layoutNews = (RelativeLayout) itemView.findViewById(R.id.layoutNews);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
        }
    }

    /**
     * View cache for left image rows. parentLayout is looked up but not used by displayImgLeft.
     */
    private class ImgHolderLeft extends RecyclerView.ViewHolder {

        ImageView chatImg;
        ImageView headImg;
        TextView tvDate;

        LinearLayout parentLayout;

        public ImgHolderLeft(View itemView) {
            super(itemView);
            chatImg = (ImageView) itemView.findViewById(R.id.chatImg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLayout);
        }
    }


    /**
     * View cache for own image rows, including the send progress bar.
     */
    private class ImgHolderRight extends RecyclerView.ViewHolder {

        ImageView chatImg;
        ImageView headImg;
        TextView tvDate;
        ProgressBar sendProgressbar;

        public ImgHolderRight(View itemView) {
            super(itemView);
            chatImg = (ImageView) itemView.findViewById(R.id.chatImg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            sendProgressbar = (ProgressBar) itemView.findViewById(R.id.sendProgressbar);
        }
    }

    /**
     * ly1 receives taps and long presses, lyAudio is resized to the bubble width, and ivRecord is
     * handed to onPlayVoice.
     */
    private class AudioHolderLeft extends RecyclerView.ViewHolder {

        TextView tvDuration;
        ImageView headImg;
        TextView tvDate;
        View ivRecord;
        LinearLayout lyAudio;
        LinearLayout ly1;
        ProgressBar sendProgressbar;

        public AudioHolderLeft(View itemView) {
            super(itemView);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivRecord = itemView.findViewById(R.id.ivRecord);
            lyAudio = (LinearLayout) itemView.findViewById(R.id.lyAudio);
            ly1 = (LinearLayout) itemView.findViewById(R.id.ly1);
            sendProgressbar = (ProgressBar) itemView.findViewById(R.id.sendProgressbar);
        }
    }

    /**
     * Same views as the left audio holder, bound by displayAudioRight.
     */
    private class AudioHolderRight extends RecyclerView.ViewHolder {

        TextView tvDuration;
        ImageView headImg;
        TextView tvDate;
        View ivRecord;
        LinearLayout lyAudio;
        LinearLayout ly1;
        ProgressBar sendProgressbar;

        public AudioHolderRight(View itemView) {
            super(itemView);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivRecord = itemView.findViewById(R.id.ivRecord);
            lyAudio = (LinearLayout) itemView.findViewById(R.id.lyAudio);
            ly1 = (LinearLayout) itemView.findViewById(R.id.ly1);
            sendProgressbar = (ProgressBar) itemView.findViewById(R.id.sendProgressbar);
        }
    }

    /**
     * On its own thread, downloads the page at url with Jsoup. It fills the title, image and
     * description from the first meta itemprop=name, itemprop=image and name=description tags,
     * then swaps the plain text for the preview card.
     */
    class LoadContentThread extends Thread {
        String url;
        TextView tvTitle, tvContent, tvText;
        ImageView ivImg;
        RelativeLayout layoutNews;

        public LoadContentThread(String url, TextView tvTitle, ImageView ivImg, TextView tvContent, RelativeLayout layoutNews, TextView tvText) {
            this.url = url;
            this.tvTitle = tvTitle;
            this.ivImg = ivImg;
            this.tvContent = tvContent;
            this.tvText = tvText;
            this.layoutNews = layoutNews;
        }

        @Override
        public void run() {
            // The thread was built without a Runnable, so super.run() does nothing.
            super.run();
            try {
                // ignoreContentType lets Jsoup accept non-HTML responses instead of throwing.
                // get(0) throws when a tag is missing. The catch then prints the error and leaves
                // every view unchanged, because all setters come after the three lookups.
                Document doc = Jsoup.connect(url).ignoreContentType(true).get();
                String name = doc.select("meta[itemprop=name]").get(0).attr("content");//标题
                String image = doc.select("meta[itemprop=image]").get(0).attr("content");//图片
                String describe = doc.select("meta[name=description]").get(0).attr("content");//内容

                tvTitle.setText(name);
                tvContent.setText(describe);
                BitmapUtil.displayImage(image, ivImg, 0);
                tvText.setVisibility(View.GONE);
                layoutNews.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
