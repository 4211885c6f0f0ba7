/*
 * Feeds a scrolling list of BigEvent posts, each row showing author, relative time, type tag,
 * title, text and either an image grid or a video thumbnail, plus like and comment counts. The
 * like, share, head image and video views of a row hold its position in their tags and share one
 * clickListener, which switches on the view id to like, share, open the author's page or play the
 * video. A like is applied to the item at once and then sent to the server; acting as
 * ResponseListener, the adapter undoes it when the request with code 1 fails. refresh replaces or
 * extends the list, and removeEvent drops one event by id.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.FamilyEventsImg;
import com.dalbemex.base.response.BaseResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.activity.PlayNetVideoActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.onekeyshare.OnekeyShare;
import com.dalbemex.tyhealthapp.util.BigEventTagIconSetUtils;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ShareWindow;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter implements ResponseListener {
    private Context mContext;
    /**
     * The view handed to each ShareWindow; inside getView the parameter of the same name shadows
     * it.
     */
    private View parent;
    private List<BigEvent> events;
    ShareWindow window;

    public DynamicAdapter(Context context, View parent) {
        this.mContext = context;
        this.parent = parent;
        events = new ArrayList<>();
    }

    /**
     * Scans from the end and removes only the first match it meets, which is the last event with
     * this id; the list is redrawn even when no id matches.
     */
    public void removeEvent(String eventId) {
        for (int i = events.size() - 1; i > -1; i--) {
            if (events.get(i).getEventsId().equals(eventId)) {
                events.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * true replaces the list with the caller's object; false appends to the list held now.
     * Example: refresh(a, true) then refresh(b, false) adds b's items into a itself.
     */
    public void refresh(List<BigEvent> events, boolean isRefresh) {
        if (isRefresh) {
            this.events = events;
        } else {
            this.events.addAll(events);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public BigEvent getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_show, parent, false);
            holder = new Holder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvDTitle);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.sgvImg = (GridView) convertView.findViewById(R.id.sgvImg);
            holder.lyComment = (LinearLayout) convertView.findViewById(R.id.lyComment);
            holder.ivComment = (ImageView) convertView.findViewById(R.id.ivComment);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tvCommentNum);
            holder.lyZan = (LinearLayout) convertView.findViewById(R.id.lyZan);
            holder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
            holder.tvZanNum = (TextView) convertView.findViewById(R.id.tvZanNum);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            holder.adp = new EventImgAdp(mContext);
            holder.tvTagName = (TextView) convertView.findViewById(R.id.tvTagName);
            holder.ivTag = (ImageView) convertView.findViewById(R.id.ivTag);
            holder.layoutShowVideo = (FrameLayout) convertView.findViewById(R.id.layoutShowVideo);
            holder.ivVideoImage = (ImageView) convertView.findViewById(R.id.ivVideoImage);
            holder.sgvImg.setAdapter(holder.adp);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BigEvent bigEvent = getItem(position);
        // Tag text and icon appear only when the event has a type name; INVISIBLE, unlike GONE,
        // keeps their space in the row.
        if (!TextUtils.isEmpty(bigEvent.getEventsTypeName())) {
            holder.tvTagName.setText(bigEvent.getEventsTypeName());
            // The tag's background must be a GradientDrawable. Its fill takes the event's type
            // colour, which must be a string Color.parseColor accepts, such as "#RRGGBB", and its
            // corners get a 3 dp radius.
            GradientDrawable gd = (GradientDrawable) holder.tvTagName.getBackground();
            gd.setColor(Color.parseColor(bigEvent.getEventsTypeColor()));
            gd.setCornerRadius(Resolution.getInstance().dp2px(3.0F));
            holder.tvTagName.setVisibility(View.VISIBLE);
            holder.ivTag.setVisibility(View.VISIBLE);
            BigEventTagIconSetUtils.setTagIcon(holder.ivTag, bigEvent.getEventsTypeName());
        } else {
            holder.tvTagName.setVisibility(View.INVISIBLE);
            holder.ivTag.setVisibility(View.INVISIBLE);
        }
        BitmapUtil.displayImage(bigEvent.getCreaterImgUrl(), holder.headImg, 1);
        // The full name is last name then first name with no space between; when that joined
        // string is empty, the nickname is shown instead.
        holder.tvName.setText(TextUtils.isEmpty(bigEvent.getLastName() + bigEvent.getFirstName()) ? bigEvent.getNickName() : bigEvent.getLastName() + bigEvent.getFirstName());
        holder.tvTime.setText(DateUtil.translateDate(bigEvent.getCreateDate(), System.currentTimeMillis()));
        holder.tvContent.setMaxLines(4);
        if (TextUtils.isEmpty(bigEvent.getEventsName())) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(bigEvent.getEventsName());
        }
        if (TextUtils.isEmpty(bigEvent.getEventsContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bigEvent.getEventsContent());
        }

        // "0" = image grid, "1" = video thumbnail
        if (!TextUtils.isEmpty(bigEvent.getImageType())){
            // The column count follows the image count: 1 to 3 images get that many columns,
            // exactly 4 get 2 columns for a 2x2 grid, and 0 or 5 or more get 3. For example, 5
            // images give 3 columns, filling two rows.
            if (bigEvent.getImageType().equals("0")){
                holder.layoutShowVideo.setVisibility(View.GONE);
                if (bigEvent.getImagList().size() <= 3 && bigEvent.getImagList().size() > 0) {
                    holder.sgvImg.setNumColumns(bigEvent.getImagList().size());
                } else if (bigEvent.getImagList().size() == 4) {
                    holder.sgvImg.setNumColumns(2);
                } else {
                    holder.sgvImg.setNumColumns(3);
                }
                holder.sgvImg.setVisibility(View.VISIBLE);
            }else if (bigEvent.getImageType().equals("1")){
                // The thumbnail comes from the first image entry's getImageUrlUrl, while a tap
                // plays that entry's getImageUrl, so a video event's list must hold at least one
                // entry.
                holder.sgvImg.setVisibility(View.GONE);
                BitmapUtil.displayImage(bigEvent.getImagList().get(0).getImageUrlUrl(), holder.ivVideoImage, 2);
                holder.layoutShowVideo.setVisibility(View.VISIBLE);
                holder.ivVideoImage.setOnClickListener(clickListener);
                holder.ivVideoImage.setTag(position);
            }

        }

        // The grid's adapter gets the image list whatever the type, even when the grid is hidden.
        holder.adp.refresh(bigEvent.getImagList());
        if (bigEvent.isHasLikes()) {
            holder.ivZan.setImageResource(R.mipmap.zan_s);
        } else {
            holder.ivZan.setImageResource(R.mipmap.zan);
        }
        holder.tvZanNum.setText(String.valueOf(bigEvent.getLikes()));
        holder.tvCommentNum.setText(String.valueOf(bigEvent.getCommentCount()));
        // The shared clickListener reads these tags back to find which event was tapped.
        holder.lyZan.setTag(position);
        holder.lyZan.setOnClickListener(clickListener);
        holder.headImg.setOnClickListener(clickListener);
        holder.headImg.setTag(position);
        holder.ivShare.setOnClickListener(clickListener);
        holder.ivShare.setTag(position);
        return convertView;
    }


    /**
     * The share has SSO disabled. Its text is the content followed directly by the URL with no
     * separator, so content "abc" and URL "u" give "abcu".
     */
    private void showShare(String title, String content, String shareUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(content + shareUrl);
        oks.setUrl(shareUrl);
        //  启动分享GUI
        oks.show(mContext);
    }

    /**
     * The view id picks the action and the view's tag gives the row; the intent field is reused
     * from tap to tap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        Intent intent;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lyZan:
                    int position = (int) view.getTag();
                    // A second like is refused with a toast. Otherwise hasLikes is set and one is
                    // added to the count before the request is sent with code 1 and the row
                    // position; onFailure reverses both changes.
                    if (getItem(position).isHasLikes()) {
                        ToastUtils.getInstance().showToast("您已经赞过啦");
                        return;
                    }
                    getItem(position).setHasLikes(true);
                    getItem(position).addLike();
                    notifyDataSetChanged();
                    HttpRequest.BigEventLike(getItem(position).getEventsId(), 1, DynamicAdapter.this, mContext, position);
                    break;
                case R.id.ivShare:
                    int sharePosition = (int) view.getTag();
                    {
                    // Each tap builds a new ShareWindow from the event's name, content, creator
                    // image, share page URL and id, and keeps it in window.
                    window= new ShareWindow(mContext, parent,
                            getItem(sharePosition).getEventsName(),
                            getItem(sharePosition).getEventsContent(),
                            getItem(sharePosition).getCreaterImgUrl(),
                            getItem(sharePosition).getSharePageUrl(),
                            getItem(sharePosition).getEventsId());}
                    window.show();
                    break;
                case R.id.headImg:
                    int headPosition = (int) view.getTag();
                    // Opens the author's detail page, passing the creator's party id as PARTY_ID
                    // and head image URL as HEAD_IMG.
                    intent = new Intent(mContext, NewPersonDetailActivity.class);
                    intent.putExtra("PARTY_ID", getItem(headPosition).getCreatePartyId());
                    intent.putExtra("HEAD_IMG", getItem(headPosition).getCreaterImgUrl());
                    mContext.startActivity(intent);
                    break;
                case R.id.ivVideoImage://播放视频
                    // Plays the video from the first image entry's getImageUrl, passed as the url
                    // extra.
                    intent = new Intent(mContext, PlayNetVideoActivity.class);
                    intent.putExtra("url",getItem((int)view.getTag()).getImagList().get(0).getImageUrl());
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(int code, String result) {
        // A successful like needs no work, since the item was already updated when it was tapped.
        switch (code) {
            case 1:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (code) {
            case 1:
                // The failure message is parsed as a BaseResponse whose reqseq is taken as the row
                // position; that row's hasLikes is cleared and its count reduced by one, undoing
                // the change made on tap.
                BaseResponse response = JSON.parseObject(msg, BaseResponse.class);
                getItem(response.getReqseq()).setHasLikes(false);
                getItem(response.getReqseq()).reduceLike();
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Caches a row's child views and its own EventImgAdp, created once per inflated row and reused
     * when the row is recycled.
     */
    static class Holder {
        ImageView headImg, ivComment, ivZan, ivTag, ivVideoImage;
        ImageView ivShare;
        LinearLayout lyComment, lyZan;
        FrameLayout layoutShowVideo;
        GridView sgvImg ;
        TextView tvName, tvTime, tvTitle, tvContent, tvCommentNum, tvZanNum, tvTagName;
        EventImgAdp adp ;
    }
}
