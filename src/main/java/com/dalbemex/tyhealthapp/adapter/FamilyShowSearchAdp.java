/*
 * Lists family show posts from a search as adapter rows, and lets each row open, play, like,
 * comment on or share its post. Results arrive through refresh, which either replaces or extends
 * the list. getView then draws each row with at most one media section, chosen in the order video,
 * audio, image grid. Like, comment and share taps go through one shared listener that reads the
 * row position from the tapped view's tag. A like is applied locally before the request is sent as
 * request code 1, and onFailure undoes it for the position named in the error response.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.FamilyAudio;
import com.dalbemex.base.model.New.FamilyShowComment;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.New.FamilyVideo;
import com.dalbemex.base.model.PlayState;
import com.dalbemex.base.response.BaseResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.PlayNetVideoActivity;
import com.dalbemex.tyhealthapp.activity.ShareWithTvUserListActivity;
import com.dalbemex.tyhealthapp.activity.SquarePersonDetailActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 搜索页面adapter
 */
public class FamilyShowSearchAdp extends BaseAdapter implements ResponseListener {

    private Context mContext;
    /**
     * Backing list for all rows; it starts empty so getCount is 0 before the first refresh.
     */
    private List<FamilyShowVO> familyShows;

    public FamilyShowSearchAdp(Context context){
        this.mContext = context;

        familyShows = new ArrayList<>();
    }

    /**
     * With isRefresh true the caller's list itself becomes the backing list, so later changes the
     * caller makes to it show up here. With false the new items are appended, so 10 shown plus 10
     * passed gives 20 rows. Either way the view is redrawn.
     */
    public void refresh(List<FamilyShowVO> familyShows, boolean isRefresh) {
        if (isRefresh)
            this.familyShows = familyShows;
        else
            this.familyShows.addAll(familyShows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return familyShows.size();
    }

    @Override
    public FamilyShowVO getItem(int i) {
        return familyShows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // Holder stored as the tag. Every field set below must therefore be set for each position,
        // because a recycled row still carries the previous post's state.
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_family_show,viewGroup,false);
            holder = new Holder();
            holder.headImg = (ImageView) view.findViewById(R.id.headImg);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            holder.sgvImg  = (GridView) view.findViewById(R.id.sgvImg);
            holder.lyComment = (LinearLayout) view.findViewById(R.id.lyComment);
            holder.ivComment = (ImageView) view.findViewById(R.id.ivComment);
            holder.tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
            holder.lyZan = (LinearLayout) view.findViewById(R.id.lyZan);
            holder.ivZan = (ImageView) view.findViewById(R.id.ivZan);
            holder.tvZanNum = (TextView) view.findViewById(R.id.tvZanNum);
            holder.layoutShowVideo = (FrameLayout) view.findViewById(R.id.layoutShowVideo);
            holder.ivVideoImage = (ImageView) view.findViewById(R.id.ivVideoImage);
            holder.ivShare = (ImageView) view.findViewById(R.id.ivShare);
            holder.layoutShowAudio = (RelativeLayout) view.findViewById(R.id.layoutShowAudio);
            holder.ivPlayingStatus = (ImageView) view.findViewById(R.id.ivPlayingStatus);
            holder.ivAudioImage = (ImageView) view.findViewById(R.id.ivAudioImage);
            holder.tvAudioName = (TextView) view.findViewById(R.id.tvAudioName);
            holder.tvSinger = (TextView) view.findViewById(R.id.tvSinger);
            // Each row gets its own image adapter once; on reuse only its data is swapped.
            holder.adp = new FamilyImgAdp(mContext);
            holder.sgvImg.setAdapter(holder.adp);
            view.setTag(holder);
        }else holder = (Holder) view.getTag();

        final FamilyShowVO familyShow = getItem(i);

        // A video takes priority: if the post has any video, only the first is shown and the audio
        // and image sections are hidden, even when the post also has audio or images.
        if(familyShow.getFamilyVideos().size()>0) {
            final FamilyVideo video = familyShow.getFamilyVideos().get(0);

            holder.sgvImg.setVisibility(View.GONE);
            holder.layoutShowAudio.setVisibility(View.GONE);
            holder.layoutShowVideo.setVisibility(View.VISIBLE);
            BitmapUtil.displayImage(video.getUrlVideoImage(), holder.ivVideoImage, 2);
            holder.layoutShowVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is checked at tap time; an empty one shows a retry toast instead of
                    // opening the player.
                    if (!TextUtils.isEmpty(video.getUrl())) {
                        Intent intent = new Intent(mContext, PlayNetVideoActivity.class);
                        intent.putExtra("url", video.getUrl());
                        mContext.startActivity(intent);

                    } else ToastUtils.getInstance().showToast("请求视频出错，请重试");

                }
            });
        }else if(familyShow.getFamilyMusics().size()>0){
            final FamilyAudio audio = familyShow.getFamilyMusics().get(0);

            holder.sgvImg.setVisibility(View.GONE);
            holder.layoutShowVideo.setVisibility(View.GONE);
            holder.layoutShowAudio.setVisibility(View.VISIBLE);
            // The status icon follows the shared PlayState. One icon is used only when something
            // is playing and its music id equals this audio's bizId, and the other in every other
            // case, so rows redraw correctly after a different track starts.
            if ((PlayState.getInstance().isPlaying())&&(PlayState.getInstance().getMusicId().equals(audio.getBizId())))
                holder.ivPlayingStatus.setImageResource(R.mipmap.family_show_paly_icon);
            else
                holder.ivPlayingStatus.setImageResource(R.mipmap.family_show_pause_icon);
            // The title is split on a literal pipe, escaped because split takes a regex. With at
            // least three parts, for example "x|Song|Singer", it gives name "Song" and singer
            // "Singer"; otherwise the whole title is shown as the name.
            if (!TextUtils.isEmpty(audio.getTitle())){
                String[] title=audio.getTitle().split("\\|");
                holder.tvAudioName.setText(title.length > 2 ? title[1] : audio.getTitle());
                holder.tvSinger.setText(title.length > 2 ? title[2] : "");
            } else {
                holder.tvAudioName.setText("");
                holder.tvSinger.setText("");
            }
            holder.ivAudioImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The handler reads the item again through getItem(i) at tap time rather than
                    // using the captured audio. It plays the first music, records the post id on
                    // the player and stores the music id in PlayState, so the next redraw shows
                    // this row as playing.
                    if (getItem(i).getFamilyMusics().size() > 0) {
                        MainActivity.ps.play(getItem(i).getFamilyMusics().get(0));
                        MainActivity.ps.setFamilyShowId(getItem(i).getFamilyShow().getId());
                        PlayState.getInstance().setMusicId(getItem(i).getFamilyMusics().get(0).getBizId());
                    } else ToastUtils.getInstance().showToast("没有音乐地址~");
                }
            });
        }else {
            // With neither video nor audio, the image grid is shown.
            holder.layoutShowVideo.setVisibility(View.GONE);
            holder.layoutShowAudio.setVisibility(View.GONE);
            holder.sgvImg.setVisibility(View.VISIBLE);
        }

        // More than two images, except exactly four, gives 3 columns, so 3 images fill one row and
        // 5 give 3+2. One, 2 or 4 images give 2 columns, making 4 a 2x2 square. With no images,
        // the column count set for an earlier post on a recycled row is left as it was.
        if (familyShow.getFamilyImages().size()>0){
            if(familyShow.getFamilyImages().size()>2&&familyShow.getFamilyImages().size()!=4)
                holder.sgvImg.setNumColumns(3);
            else
                holder.sgvImg.setNumColumns(2);
        }



        BitmapUtil.displayImage(familyShow.getPersonVO().getProfileImgUrl(),holder.headImg,1);
        holder.tvName.setText(familyShow.getPersonVO().getRemarkName());
        // Creation time is shown relative to now, computed by DateUtil from the two timestamps.
        holder.tvTime.setText(DateUtil.translateDate(familyShow.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));

        // Title text is capped at four lines and hidden entirely when empty.
        holder.tvContent.setMaxLines(4);
        if (TextUtils.isEmpty(familyShow.getFamilyShow().getTitle()))
            holder.tvContent.setVisibility(View.GONE);
        else{
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(familyShow.getFamilyShow().getTitle());
        }

        // The grid's adapter is refreshed even when a video or audio post has hidden the grid.
        holder.adp.refresh(familyShow.getFamilyImages());

        if (familyShow.isHasLikes())
            holder.ivZan.setImageResource(R.mipmap.zan_s);
        else
            holder.ivZan.setImageResource(R.mipmap.zan);
        // Like and comment counts come from the inner show object; addLike and reduceLike in the
        // listeners change the like count in place.
        holder.tvZanNum.setText(String.valueOf(familyShow.getFamilyShow().getLikes()));
        holder.tvCommentNum.setText(String.valueOf(familyShow.getFamilyShow().getComments()));

        // Position tags let the single shared clickListener know which row was tapped. They are
        // set on every bind because recycled views move between positions.
        holder.lyZan.setTag(i);
        holder.lyZan.setOnClickListener(clickListener);
        holder.lyComment.setTag(i);
        holder.lyComment.setOnClickListener(clickListener);
        holder.ivShare.setTag(i);
        holder.ivShare.setOnClickListener(clickListener);

        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the poster's detail page only if checkIsLogin passes; it is called with
                // false here, while the like and comment taps pass true.
                if(MyUtils.getInstance().checkIsLogin(mContext,false)){
                    Intent intent = new Intent(mContext,SquarePersonDetailActivity.class);
                    intent.putExtra("PARTY_ID",familyShow.getPersonVO().getPartyId());
                    intent.putExtra("HEAD_IMG",familyShow.getPersonVO().getProfileImgUrl());
                    mContext.startActivity(intent);
                }
            }
        });


        return view;
    }

    /**
     * Shared by the like, comment and share views of every row; intent and p are fields
     * overwritten on each tap before use.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        Intent intent;
        int p;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lyZan:
                    // Likes need a login and are one-way: tapping a post already liked only shows
                    // a toast.
                    if (!MyUtils.getInstance().checkIsLogin(mContext, true))
                        return;
                    p = (int) view.getTag();
                    if(familyShows.get(p).isHasLikes()){
                        ToastUtils.getInstance().showToast("您已经赞过啦");
                        return;
                    }
                    // Optimistic update: the like flag and count change and the list redraws
                    // before the server answers. onFailure reverses both steps.
                    getItem(p).setHasLikes(true);
                    getItem(p).getFamilyShow().addLike();
                    notifyDataSetChanged();
                    // The request body carries only the post id. 1 is the request code matched in
                    // onSuccess and onFailure, and p is passed along with the request.
                    FamilyShowComment like = new FamilyShowComment();
                    like.setFamilyShowId(familyShows.get(p).getFamilyShow().getId());
                    HttpRequest.familyShowLike(JSON.toJSONString(like), 1,
                            FamilyShowSearchAdp.this, mContext, p);
                    break;
                case R.id.lyComment:
                    if (!MyUtils.getInstance().checkIsLogin(mContext, true))
                        return;
                    p = (int) view.getTag();
                    // Opens the detail screen with the whole item, its position and the comment
                    // flag set to true.
                    intent = new Intent(mContext, FamilyShowDetailActivity.class);
                    intent.putExtra("comment", true);
                    intent.putExtra("data", getItem(p));
                    intent.putExtra("position", p);
                    mContext.startActivity(intent);
                    break;
                case R.id.ivShare:
                    // Sharing has no login check and passes only the post id.
                    p = (int) view.getTag();
                    String familyShowId = familyShows.get(p).getFamilyShow().getId();
                    intent = new Intent(mContext, ShareWithTvUserListActivity.class);
                    intent.putExtra("familyShowId", familyShowId);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(int requestCode, String response) {
        // For code 1 nothing further is done, since the like was already applied locally.
        switch (requestCode) {
            case 1:

                break;

        }
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        switch (requestCode) {
            case 1:
                ToastUtils.getInstance().showToast("操作失败，请稍后再试");
                // Rollback for a failed like: the error text is parsed as a BaseResponse and its
                // reqseq is used as the list position, then the flag is cleared and the count
                // reduced. reqseq must name the same row that was liked.
                BaseResponse response = JSON.parseObject(errorMsg, BaseResponse.class);
                getItem(response.getReqseq()).setHasLikes(false);
                getItem(response.getReqseq()).getFamilyShow().reduceLike();
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Views of one row, looked up once at inflation and kept as the row's tag.
     */
    static class Holder {
        ImageView headImg;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        GridView sgvImg;
        LinearLayout lyComment;
        ImageView ivComment;
        TextView tvCommentNum;
        LinearLayout lyZan;
        ImageView ivZan;
        TextView tvZanNum;
        FamilyImgAdp adp;
        FrameLayout layoutShowVideo;
        ImageView ivVideoImage;
        ImageView ivShare;
        RelativeLayout layoutShowAudio;
        ImageView ivPlayingStatus;
        ImageView ivAudioImage;
        TextView tvAudioName;
        TextView tvSinger;
    }
}
