/*
 * Shows a feed of family-show posts in a ListView and wires each row's taps to profile, web page,
 * video, audio, like, comment and share actions. Callers push data through refresh, which either
 * replaces or appends to the backing list and then redraws. getItemViewType sorts each post into
 * one of six types by its module id and then by attached media. getView inflates or reuses a
 * layout for that type, keeps its child views in a matching holder stored as the view's tag, then
 * fills them. Like, comment and share taps all go through one shared listener that reads the row
 * position from the tapped view's tag. A like is applied on screen first and then sent to the
 * server; onFailure undoes it for request code 1.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the network callback for like requests: the like tap passes this adapter to
 * HttpRequest.familyShowLike, and the result comes back through onSuccess or onFailure.
 */
public class FamilyShowAdapter extends BaseAdapter implements ResponseListener {

    /**
     * Kept after construction for starting activities, reading colors and strings, the login
     * checks, and building each holder's inner gallery or grid adapter.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list that every position in getView, getItem and the click tags indexes into. It
     * starts empty, so getCount is 0 until the first refresh.
     */
    private List<FamilyShowVO> familyShows;

    //拆分布局
    private static final int SHOW_CHILDREDN_VACCINE = 0;                //宝宝疫苗
    /**
     * These values double as ListView view-type ids, so together with SHOW_CHILDREDN_VACCINE they
     * must stay 0 to 5 and below getViewTypeCount.
     */
    private static final int SHOW_MENU = 1;                             //健康菜谱
    private static final int SHOW_ADVISE = 2;                           //健康建议
    private static final int SHOW_COMMON_TEXT = 3;                      //文本分享
    private static final int SHOW_COMMON_MUSIC = 4;                     //音频专辑、音频动态
    private static final int SHOW_COMMON_VIDEO = 5;                     //视频专辑、视频动态


    /**
     * Builds the inflater once from the given context so getView does not look it up for every
     * row.
     */
    public FamilyShowAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        familyShows = new ArrayList<>();
    }

    /**
     * 刷新家园秀列表
     *
     * @param familyShows 需要更新的list
     * @param refresh     是否刷新整个列表
     */
    public void refresh(List<FamilyShowVO> familyShows, boolean refresh) {
        // A full refresh keeps the caller's list object itself rather than a copy, so a later
        // append with refresh false adds into that same list.
        if (refresh && familyShows != null) {
            this.familyShows = familyShows;
        } else {
            // Appending keeps every existing item at its current position, so positions already
            // stored as view tags still point at the same posts.
            this.familyShows.addAll(familyShows);
        }
        // Makes the ListView call getCount, getItemViewType and getView again for the visible
        // rows, which is how new data reaches the screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return familyShows.size();
    }

    @Override
    public FamilyShowVO getItem(int position) {
        // Uses List.get, so a position outside 0 to getCount minus 1 throws
        // IndexOutOfBoundsException.
        return familyShows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a post and can change after a full
        // refresh.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return (0 to 5). ListView
        // keeps one recycle pool per type and requires every returned type to be below this count.
        return 6;
    }

    /**
     * 根据moduleId判断，如果是FSMD_AD则是健康建议、如果是0001则是宝宝种疫苗、如果是0002则是健康膳谱，否则有视频为视频分享、有音频为音频分享，都没有则为普通文本分享（包含纯文本和带图分享）
     */
    @Override
    public int getItemViewType(int position) {
        // The module id checks come first, so an FSMD_0002 post with videos is still SHOW_MENU.
        // Only other module ids fall through to the media checks, where video wins over audio. For
        // example, a post with 1 video and 2 audios gives SHOW_COMMON_VIDEO (5), and one with no
        // video and 1 audio gives SHOW_COMMON_MUSIC (4).
        return familyShows.get(position).getFamilyShow().getModuleId().equals("FSMD_AD") ? SHOW_ADVISE :                                        //2 健康建议
                familyShows.get(position).getFamilyShow().getModuleId().equals("FSMD_0001") ? SHOW_CHILDREDN_VACCINE :                         //0 宝宝种疫苗
                        familyShows.get(position).getFamilyShow().getModuleId().equals("FSMD_0002") ? SHOW_MENU :                              //1 健康菜谱
                                familyShows.get(position).getFamilyVideos().size() > 0 ? SHOW_COMMON_VIDEO :                                    //5 视频专辑、视频动态
                                        familyShows.get(position).getFamilyMusics().size() > 0 ? SHOW_COMMON_MUSIC : SHOW_COMMON_TEXT;          //4 音频专辑、音频动态 ： 3 纯文本、图文
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Runs on every bind, so it logs once for each row that scrolls into view.
        Log.i("xlc", "getView啦" + position);
        //父類
        CommonTextHolder commonTextHolder = null;   //文本分享
        //音频
        CommonMusicHolder commonMusicHolder = null; //音频专辑、音频动态
        //视频
        CommonVideoHolder commonVideoHolder = null; //视频专辑、视频动态
        //其他布局
        AdviseHolder adviseHolder = null;           //健康建议
        // Only the holder that matches this row's type gets set below. The others stay null, and
        // the bind switch touches only the one for the same type.
        MenuHolder menuHolder = null;               //健康菜谱

        // A new row inflates the layout for its type, looks up its child views once into a holder,
        // and stores the holder as the view's tag for later reuse.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case SHOW_CHILDREDN_VACCINE://0 宝宝种疫苗
                case SHOW_MENU:             //1 健康菜谱
                    // The vaccine and menu types share this layout and holder, so they render the
                    // same way.
                    convertView = mLayoutInflater.inflate(R.layout.item_show_menu, viewGroup, false);
                    menuHolder = new MenuHolder(convertView);
                    convertView.setTag(menuHolder);
                    break;

                case SHOW_ADVISE:           //2 健康建议
                    convertView = mLayoutInflater.inflate(R.layout.item_show_advise, viewGroup, false);
                    adviseHolder = new AdviseHolder(convertView);
                    convertView.setTag(adviseHolder);
                    break;

                case SHOW_COMMON_TEXT:      //3 文本分享
                    convertView = mLayoutInflater.inflate(R.layout.item_show_common_text, viewGroup, false);
                    commonTextHolder = new CommonTextHolder(convertView);
                    convertView.setTag(commonTextHolder);
                    break;

                case SHOW_COMMON_MUSIC:     //4 音频专辑、音频动态
                    convertView = mLayoutInflater.inflate(R.layout.item_show_common_music, viewGroup, false);
                    commonMusicHolder = new CommonMusicHolder(convertView);
                    convertView.setTag(commonMusicHolder);
                    break;

                case SHOW_COMMON_VIDEO:     //5 视频专辑、视频动态
                    convertView = mLayoutInflater.inflate(R.layout.item_show_common_video, viewGroup, false);
                    commonVideoHolder = new CommonVideoHolder(convertView);
                    convertView.setTag(commonVideoHolder);
                    break;
                // getItemViewType only returns 0 to 5, so this branch is not reached in practice.
                default:
                    break;
            }
        } else {
            // ListView only hands back a convertView from its pool for the same view type, so the
            // tag is always the holder class this type created and the cast matches.
            switch (getItemViewType(position)) {
                case SHOW_CHILDREDN_VACCINE:
                case SHOW_MENU:
                    menuHolder = (MenuHolder) convertView.getTag();
                    break;
                case SHOW_ADVISE:
                    adviseHolder = (AdviseHolder) convertView.getTag();
                    break;
                case SHOW_COMMON_TEXT:
                    commonTextHolder = (CommonTextHolder) convertView.getTag();
                    break;
                case SHOW_COMMON_MUSIC:
                    commonMusicHolder = (CommonMusicHolder) convertView.getTag();
                    break;
                case SHOW_COMMON_VIDEO:
                    commonVideoHolder = (CommonVideoHolder) convertView.getTag();
                    break;
            }
        }


        // The type is worked out again here, so the layout, the holder and the binding all follow
        // the same rule for this position.
        switch (getItemViewType(position)) {
            case SHOW_CHILDREDN_VACCINE://0 宝宝种疫苗
            case SHOW_MENU://1 健康菜谱
                // Declared final so the avatar listener below can capture this row's item. The
                // listener is replaced on each bind, so a reused view opens the post it now shows.
                final FamilyShowVO familyShow = familyShows.get(position);//当前item
                BitmapUtil.displayImage(familyShow.getPersonVO().getProfileImgUrl(), menuHolder.ivHead, 1);
                menuHolder.tvName.setText(familyShow.getPersonVO().getRemarkName());
                menuHolder.tvTime.setText(DateUtil.translateDate(familyShow.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                // The gallery adapter was created once with the holder; only its data changes per
                // bind.
                menuHolder.adviseAdapter.refresh(familyShow.getFamilyImages());//刷新gallery区域
                menuHolder.tvContent.setText(familyShow.getFamilyShow().getTitle());
                //点击头像
                menuHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens only when the login check passes. This call passes
                        // false, while the like, comment and share taps pass true.
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            // The profile screen receives the author's party id and avatar URL
                            // under the PARTY_ID and HEAD_IMG extra keys.
                            intent.putExtra("PARTY_ID", familyShow.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;

            // Binds the same fields as the menu case, but into the advise layout, which has no
            // go-see button.
            case SHOW_ADVISE://2 健康建议
                // Not marked final, yet the listener below captures it. Java 8 allows this because
                // the variable is never reassigned.
                FamilyShowVO familyShow2 = familyShows.get(position);//当前item
                BitmapUtil.displayImage(familyShow2.getPersonVO().getProfileImgUrl(), adviseHolder.ivHead, 1);
                adviseHolder.tvName.setText(familyShow2.getPersonVO().getRemarkName());
                adviseHolder.tvTime.setText(DateUtil.translateDate(familyShow2.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                adviseHolder.adviseAdapter.refresh(familyShow2.getFamilyImages());//刷新gallery区域
                adviseHolder.tvContent.setText(familyShow2.getFamilyShow().getTitle());

                //点击头像
                adviseHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            intent.putExtra("PARTY_ID", familyShow2.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow2.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;

            case SHOW_COMMON_TEXT:      //3 文本分享
                FamilyShowVO familyShow3 = familyShows.get(position);//当前item
                // Serializes the whole item to JSON on every bind of a text row, just for the log.
                Log.i("xlc", "显示的title" + familyShows.get(position).getPersonVO().getRemarkName() + JSON.toJSONString(familyShow3));
                Log.i("ntf", "父類刷新 " + position);
                BitmapUtil.displayImage(familyShow3.getPersonVO().getProfileImgUrl(), commonTextHolder.ivHead, 1);
                commonTextHolder.tvName.setText(familyShow3.getPersonVO().getRemarkName());
                commonTextHolder.tvTime.setText(DateUtil.translateDate(familyShow3.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                commonTextHolder.tvContent.setText(familyShow3.getFamilyShow().getTitle());
                //如果是网页，设置点击监听
                if (MyUtils.isURL(familyShow3.getFamilyShow().getTitle())) {
                    commonTextHolder.tvContent.setText("☞ 这是一个网页链接");
                    // The link color is set here and reset in the else branch. A recycled text row
                    // could otherwise keep the other kind's color.
                    commonTextHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                    commonTextHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent webIntent = new Intent(mContext, WebActivity.class);
                            webIntent.putExtra("title", mContext.getString(R.string.app_name));
                            webIntent.putExtra("url", familyShow3.getFamilyShow().getTitle());
                            mContext.startActivity(webIntent);
                        }
                    });
                } else {
                    // Plain text gets the normal grey color back, in case this view last showed a
                    // link.
                    commonTextHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.c666666));
                    //复用的item不能保留上一条网页链接的点击监听
                    commonTextHolder.tvContent.setOnClickListener(null);
                }
                final int pos = position;
                //刷新图片grid,位置为第几行
                commonTextHolder.imgAdp.refresh(familyShow3.getFamilyImages(), pos);
                //如果已经点赞图片替换为zan_s
                if (familyShow3.isHasLikes()) {
                    commonTextHolder.ivZan.setImageResource(R.mipmap.zan_s);
                } else {
                    commonTextHolder.ivZan.setImageResource(R.mipmap.zan);
                }
                // Counts come straight from the post, so the local addLike or reduceLike calls in
                // the like flow show up here on the next redraw.
                commonTextHolder.tvZanNum.setText(String.valueOf(familyShow3.getFamilyShow().getLikes()));
                commonTextHolder.tvCommentNum.setText(String.valueOf(familyShow3.getFamilyShow().getComments()));

                //头像监听
                commonTextHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            intent.putExtra("PARTY_ID", familyShow3.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow3.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });


                // The shared clickListener has no other way to know which row was tapped. Each
                // bind overwrites the tag, so a recycled view always carries its current position.
                commonTextHolder.lyZan.setTag(position);
                commonTextHolder.lyZan.setOnClickListener(clickListener);

                commonTextHolder.lyComment.setTag(position);
                commonTextHolder.lyComment.setOnClickListener(clickListener);

                commonTextHolder.ivShare.setTag(position);
                commonTextHolder.ivShare.setOnClickListener(clickListener);

                // An empty grid is set to GONE so it takes no space. Rows that do have images set
                // it back to VISIBLE because views are reused.
                if (familyShow3.getFamilyImages().size() == 0) {
                    commonTextHolder.sgvImg.setVisibility(View.GONE);
                } else {
                    commonTextHolder.sgvImg.setVisibility(View.VISIBLE);
                }


                break;

            case SHOW_COMMON_MUSIC:     //4 音频专辑、音频动态
                // Final so the avatar listener can capture this row's item.
                final FamilyShowVO familyShow4 = familyShows.get(position);//当前item
                //显示父類
                BitmapUtil.displayImage(familyShow4.getPersonVO().getProfileImgUrl(), commonMusicHolder.ivHead, 1);
                commonMusicHolder.tvName.setText(familyShow4.getPersonVO().getRemarkName());
                commonMusicHolder.tvTitle.setText(familyShow4.getFamilyShow().getTitle());
                commonMusicHolder.tvTime.setText(DateUtil.translateDate(familyShow4.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));

                // getItemViewType only picks this type when the audio list is not empty, so under
                // that rule this check holds for every music row.
                if (familyShow4.getFamilyMusics().size() > 0) {
                    //获取音频
                    final FamilyAudio audio = familyShow4.getFamilyMusics().get(0);
                    //正在播放的是当前音频时显示播放状态图标
                    if (PlayState.getInstance().isPlaying() && PlayState.getInstance().getMusicId().equals(audio.getBizId())) {
                        commonMusicHolder.ivPlayingStatus.setImageResource(R.mipmap.family_show_paly_icon);
                    } else {
                        commonMusicHolder.ivPlayingStatus.setImageResource(R.mipmap.family_show_pause_icon);
                    }

                    //标题以|分隔，第二段为音频名，第三段为歌手名
                    if (!TextUtils.isEmpty(audio.getTitle())) {
                        // split takes a regex, so the pipe has to be escaped. For example
                        // "a|Song|Singer" gives title[1] = "Song" and title[2] = "Singer". A
                        // title of fewer segments is shown whole as the name.
                        String[] title = audio.getTitle().split("\\|");
                        commonMusicHolder.tvAudioName.setText(title.length > 2 ? title[1] : audio.getTitle());
                        commonMusicHolder.tvSinger.setText(title.length > 2 ? title[2] : "");
                    }

                    //播放图标被按下
                    commonMusicHolder.ivAudioImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hands the captured audio to the player held in MainActivity's static
                            // ps field.
                            MainActivity.ps.play(audio);
                        }
                    });
                }
                //如果已经点赞图片替换为zan_s
                if (familyShow4.isHasLikes()) {
                    // Same like icon rule as the text row, applied to the music holder's own
                    // views.
                    commonMusicHolder.ivZan.setImageResource(R.mipmap.zan_s);
                } else {
                    commonMusicHolder.ivZan.setImageResource(R.mipmap.zan);
                }
                //点赞，评论数量
                commonMusicHolder.tvZanNum.setText(String.valueOf(familyShow4.getFamilyShow().getLikes()));
                commonMusicHolder.tvCommentNum.setText(String.valueOf(familyShow4.getFamilyShow().getComments()));

                //头像被点编监听
                commonMusicHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            intent.putExtra("PARTY_ID", familyShow4.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow4.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });


                // Same position tagging as the text row, so the one shared listener serves music
                // rows too.
                commonMusicHolder.lyZan.setTag(position);
                commonMusicHolder.lyZan.setOnClickListener(clickListener);

                commonMusicHolder.lyComment.setTag(position);
                commonMusicHolder.lyComment.setOnClickListener(clickListener);

                commonMusicHolder.ivShare.setTag(position);
                commonMusicHolder.ivShare.setOnClickListener(clickListener);
                // The music row has no image grid, so nothing is hidden or shown here.
                break;

            case SHOW_COMMON_VIDEO:     //5 视频专辑、视频动态
                final FamilyShowVO familyShow5 = familyShows.get(position);
                //显示父類
                BitmapUtil.displayImage(familyShow5.getPersonVO().getProfileImgUrl(), commonVideoHolder.ivHead, 1);
                commonVideoHolder.tvName.setText(familyShow5.getPersonVO().getRemarkName());
                commonVideoHolder.tvTitle.setText(familyShow5.getFamilyShow().getTitle());
                commonVideoHolder.tvTime.setText(DateUtil.translateDate(familyShow5.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));

                //显示视频
                if (familyShow5.getFamilyVideos().size() > 0) {
                    // Only the first video is shown; its cover and URL are captured for the play
                    // button.
                    final FamilyVideo video = familyShow5.getFamilyVideos().get(0);
                    //显示视频封面
                    BitmapUtil.displayImage(video.getUrlVideoImage(), commonVideoHolder.ivVideoImage, 2);

                    //点击播放图标
                    commonVideoHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty or null URL shows a toast instead of opening the player.
                            // The check runs at tap time on the captured video.
                            if (TextUtils.isEmpty(video.getUrl())) {
                                ToastUtils.getInstance().showToast("视频地址不存在！");
                            } else {//播放视频
                                Intent intent = new Intent(mContext, PlayNetVideoActivity.class);
                                intent.putExtra("url", video.getUrl());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
                //如果已经点赞图片替换为zan_s
                if (familyShow5.isHasLikes()) {
                    // Same like icon rule as the other common rows.
                    commonVideoHolder.ivZan.setImageResource(R.mipmap.zan_s);
                } else {
                    commonVideoHolder.ivZan.setImageResource(R.mipmap.zan);
                }
                commonVideoHolder.tvZanNum.setText(String.valueOf(familyShow5.getFamilyShow().getLikes()));
                commonVideoHolder.tvCommentNum.setText(String.valueOf(familyShow5.getFamilyShow().getComments()));

                //头像被点编监听
                commonVideoHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            intent.putExtra("PARTY_ID", familyShow5.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow5.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });

                // Same position tagging as the other common rows, so the shared listener can find
                // this post.
                commonVideoHolder.lyZan.setTag(position);
                commonVideoHolder.lyZan.setOnClickListener(clickListener);

                commonVideoHolder.lyComment.setTag(position);
                commonVideoHolder.lyComment.setOnClickListener(clickListener);

                commonVideoHolder.ivShare.setTag(position);
                commonVideoHolder.ivShare.setOnClickListener(clickListener);
                break;
            default:
                // Like the default in the inflate switch, this is not reached for the six known
                // types.
                Log.i("xlc", "未发现的类型error");
                break;
        }
        // For any type from 0 to 5 this is a non-null view, either newly inflated or reused.
        return convertView;
    }


    /**
     * holder部分
     */

    private class MenuHolder {
        private ImageView ivHead;
        private Gallery gallery;
        /**
         * Looked up from the menu layout, which the advise layout does not have.
         */
        private Button btnGoSee;
        private TextView tvName, tvTime, tvContent;
        /**
         * Each menu row holder owns its own gallery adapter, so rows never share image data.
         */
        private ShowAdviseAdapter adviseAdapter; //健康膳谱，健康建议公用的Adapter

        public MenuHolder(View itemView) {
            ivHead = itemView.findViewById(R.id.ivHead);
            gallery = itemView.findViewById(R.id.gallery);
            btnGoSee = itemView.findViewById(R.id.btnGoSee);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);

            // Created and attached only once, when the row is inflated; binding only calls refresh
            // on it.
            adviseAdapter = new ShowAdviseAdapter(mContext);
            gallery.setAdapter(adviseAdapter);
        }
    }

    /**
     * Same views as MenuHolder without the button, used for the advise layout.
     */
    private class AdviseHolder {
        private ImageView ivHead;
        private Gallery gallery;
        private TextView tvName, tvTime, tvContent;
        private ShowAdviseAdapter adviseAdapter;//健康建议

        public AdviseHolder(View itemView) {
            ivHead = itemView.findViewById(R.id.ivHead);
            gallery = itemView.findViewById(R.id.gallery);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);

            adviseAdapter = new ShowAdviseAdapter(mContext);
            gallery.setAdapter(adviseAdapter);
        }
    }

    /**
     * Caches the text row's views so a reused row does not search for them again. The three tap
     * targets it holds are given the shared clickListener.
     */
    private class CommonTextHolder {
        private ImageView ivHead, ivShare, ivZan;
        private TextView tvName, tvTime, tvContent, tvCommentNum, tvZanNum;
        private GridView sgvImg;
        private LinearLayout lyZan, lyComment;
        /**
         * One grid adapter per text row, attached in the constructor and refreshed with the post's
         * images on each bind.
         */
        private FamilyImgAdp imgAdp;

        public CommonTextHolder(View itemView) {
            ivHead = itemView.findViewById(R.id.ivHead);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivZan = itemView.findViewById(R.id.ivZan);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvCommentNum = itemView.findViewById(R.id.tvCommentNum);
            tvZanNum = itemView.findViewById(R.id.tvZanNum);
            sgvImg = itemView.findViewById(R.id.sgvImg);
            lyZan = itemView.findViewById(R.id.lyZan);
            lyComment = itemView.findViewById(R.id.lyComment);

            imgAdp = new FamilyImgAdp(mContext);
            sgvImg.setAdapter(imgAdp);
        }
    }

    /**
     * Holds the music row's views. There is no inner adapter, because the row shows a single audio
     * entry.
     */
    private class CommonMusicHolder {
        private ImageView ivHead, ivShare, ivZan, ivAudioImage, ivPlayingStatus;
        private TextView tvName, tvTime, tvAudioName, tvSinger, tvCommentNum, tvZanNum, tvTitle;
        private LinearLayout lyZan, lyComment;

        public CommonMusicHolder(View itemView) {
            ivHead = itemView.findViewById(R.id.ivHead);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivZan = itemView.findViewById(R.id.ivZan);
            ivAudioImage = itemView.findViewById(R.id.ivAudioImage);    //音频图标
            ivPlayingStatus = itemView.findViewById(R.id.ivPlayingStatus);//音频播放状态
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAudioName = itemView.findViewById(R.id.tvAudioName);      //音频名
            tvSinger = itemView.findViewById(R.id.tvSinger);            //歌手名
            tvCommentNum = itemView.findViewById(R.id.tvCommentNum);
            tvZanNum = itemView.findViewById(R.id.tvZanNum);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            lyZan = itemView.findViewById(R.id.lyZan);
            lyComment = itemView.findViewById(R.id.lyComment);
        }
    }

    /**
     * Holds the video row's views. The cover and play icon are bound only when the post has a
     * video.
     */
    private class CommonVideoHolder {
        private ImageView ivHead, ivShare, ivZan, ivVideoImage, ivPlay;
        private TextView tvName, tvTime, tvCommentNum, tvZanNum, tvTitle;
        private LinearLayout lyZan, lyComment;

        public CommonVideoHolder(View itemView) {
            ivHead = itemView.findViewById(R.id.ivHead);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivZan = itemView.findViewById(R.id.ivZan);
            ivVideoImage = itemView.findViewById(R.id.ivVideoImage);    //视频封面
            ivPlay = itemView.findViewById(R.id.ivPlay);                //视频播放图标
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCommentNum = itemView.findViewById(R.id.tvCommentNum);
            tvZanNum = itemView.findViewById(R.id.tvZanNum);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            lyZan = itemView.findViewById(R.id.lyZan);
            lyComment = itemView.findViewById(R.id.lyComment);
        }
    }


    /**
     * 点击监听
     */

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // One listener object is shared by all rows. It overwrites these two fields on each click,
        // and ListView clicks arrive on the main thread.
        int position;
        Intent intent;

        @Override
        public void onClick(View v) {
            // The tapped view's id decides the action. The text, music and video layouts all use
            // the same ids for these views, so one switch covers every row type.
            switch (v.getId()) {
                case R.id.lyZan://点赞
                    // With no logged-in user, the tap stops here before any tag is read.
                    if (!MyUtils.getInstance().checkIsLogin(mContext, true)) {
                        return;
                    }
                    // Reads back the position that getView stored as this view's tag.
                    position = (int) v.getTag();
                    // A second tap on a post already marked as liked only shows a toast and sends
                    // no request.
                    if (familyShows.get(position).isHasLikes()) {
                        ToastUtils.getInstance().showToast("您已经赞过啦");
                        return;
                    }
                    // The item is changed before the server answers. For example, a post with 5
                    // likes becomes liked with 6, redraws at once, and is put back to 5 only if
                    // onFailure runs.
                    getItem(position).setHasLikes(true);
                    //刷新数据
                    getItem(position).getFamilyShow().addLike();
                    notifyDataSetChanged();
                    // The request body carries only the post id, sent as a FamilyShowComment
                    // serialized to JSON.
                    FamilyShowComment comment = new FamilyShowComment();
                    comment.setFamilyShowId(familyShows.get(position).getFamilyShow().getId());
                    //发送请求
                    HttpRequest.familyShowLike(JSON.toJSONString(comment), 1, FamilyShowAdapter.this, mContext, position);
                    break;
                case R.id.lyComment:
                    if (!MyUtils.getInstance().checkIsLogin(mContext, true)) {
                        return;
                    }
                    // Reads this row's position from its tag.
                    position = (int) v.getTag();
                    //打开详情页，comment为true代表评论操作
                    intent = new Intent(mContext, FamilyShowDetailActivity.class);
                    intent.putExtra("comment", true);
                    // This putExtra call compiles only because FamilyShowVO is Serializable or
                    // Parcelable. The detail screen receives the post plus its list position.
                    intent.putExtra("data", getItem(position));
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                    break;

                case R.id.ivShare:
                    if (!MyUtils.getInstance().checkIsLogin(mContext, true)) {
                        return;
                    }
                    position = (int) v.getTag();
                    // Only the post id is passed on to the share screen.
                    String familyShowId = familyShows.get(position).getFamilyShow().getId();
                    intent = new Intent(mContext, ShareWithTvUserListActivity.class);
                    intent.putExtra("familyShowId", familyShowId);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The like is already shown on screen before the request is sent, so a success needs no change
     * here.
     */
    @Override
    public void onSuccess(int requestCode, String data) {
    }

    @Override
    public void onFailure(int requestCode, String errorMessage) {
        // Only request code 1, the like request, is handled; other codes do nothing.
        switch (requestCode) {
            case 1://点赞请求
                ToastUtils.getInstance().showToast("操作失败，请稍后再试");

                //还原点赞的item
                BaseResponse baseResponse = JSON.parseObject(errorMessage, BaseResponse.class);
                // Undoes the optimistic like. For example, a post shown with 6 likes goes back to
                // 5 and its icon back to unliked.
                getItem(baseResponse.getReqseq()).setHasLikes(false);
                //刷新数据
                getItem(baseResponse.getReqseq()).getFamilyShow().reduceLike();
                // Redraws so the restored count and icon appear on screen.
                notifyDataSetChanged();
                break;
        }
    }
}
