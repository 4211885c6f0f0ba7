/*
 * Binds a list of FamilyShowVO posts to list rows, choosing one of four row layouts per item from
 * its post type and subtype: video, music, advertisement gallery, or text with an image grid.
 * getView inflates a layout and its holder once per recycled view, then rebinds every field and
 * listener from the current item, because a view is reused for other positions. Taps on avatars,
 * links, videos and audio start activities or a music player, while follow, delete and like taps
 * send HTTP requests. Follow and delete successes post an UpdateNoData event on EventBus for
 * another part of the app to reload, whereas a like is applied to the list at once and rolled back
 * in onFailure if its request fails.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyAudio;
import com.dalbemex.base.model.New.FamilyShow;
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
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NextWorkTool;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.StringUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.LwGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ResponseListener only for like requests; follow and delete requests each pass their
 * own anonymous listener, so this class's onSuccess and onFailure see just the like traffic.
 */
public class FamilyShowAdapter2 extends BaseAdapter implements ResponseListener {

    /**
     * View-type ids. getItemViewType returns one of these, ListView keeps a separate pool of
     * recycled views per id, and each id must stay below getViewTypeCount; that pooling is what
     * keeps the tag casts in getView sound.
     */
    private static final int SHOW_CHILDREDN_VACCINE = 0;
    private static final int SHOW_MENU = 1;
    private static final int SHOW_ADVISE = 2;
    private static final int SHOW_COMMON_TEXT = 3;
    private static final int SHOW_COMMON_MUSIC = 4;
    private static final int SHOW_COMMON_VIDEO = 5;
    /**
     * Backing list for every row. refresh either swaps in the caller's list object itself or
     * appends to this one. Positions stored in view tags index into it, so they stay valid only
     * until the list changes.
     */
    private List<FamilyShowVO> familyShows;
    /**
     * Used to inflate rows, read colors and drawables, build the delete dialogs and start every
     * activity opened from a row.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Receives share taps. It is stored once by the constructor and called from each bound share
     * icon without a check, so callers must pass a listener.
     */
    private FamilyShowAdapter2.onClickShareListener onClickShareListener;
    /**
     * Cached value of the isAged preference, deciding which music player the audio image starts.
     * It is read in the constructor and again on each refresh, so a change to the preference
     * reaches music rows only after the next refresh.
     */
    private boolean mIsAgend;

    /**
     * Callback for share taps; position is the adapter position of the tapped row, valid against
     * the list as it was when the row was bound.
     */
    public interface onClickShareListener {
        void onClickShare(int position);
    }

    /**
     * Starts with an empty list, so the view shows no rows until refresh supplies data.
     */
    public FamilyShowAdapter2(Context context, FamilyShowAdapter2.onClickShareListener clickShareListener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        familyShows = new ArrayList<>();
        this.onClickShareListener = clickShareListener;
        mIsAgend = SharedPreUtil.getInstance().getBoolData("isAged");
    }

    /**
     * With refresh true and a non-null list, the given list replaces the current one and is kept
     * by reference, so later changes the caller makes to it show up here. In every other case the
     * items are appended; for example 10 current rows plus 10 passed in gives 20 rows.
     */
    public void refresh(List<FamilyShowVO> familyShows, boolean refresh) {
        if (refresh && familyShows != null)
            this.familyShows = familyShows;
        else
            this.familyShows.addAll(familyShows);

        // Re-read here so that music rows bound after this call use the current preference value.
        mIsAgend = SharedPreUtil.getInstance().getBoolData("isAged");

        // Makes the ListView call getView again for the visible rows against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the list size; an empty list gives an empty view and getView is not
        // called.
        return familyShows.size();
    }

    @Override
    public FamilyShowVO getItem(int position) {
        // Indexes straight into the list, so a position outside it throws
        // IndexOutOfBoundsException; the click handlers rely on their tag positions still being in
        // range.
        return familyShows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when rows are inserted or
        // removed above it.
        return position;
    }

    /**
     * 数据分类型的类型数目
     */
    @Override
    public int getViewTypeCount() {
        // Six slots cover the constants 0 through 5; ListView requires every value returned by
        // getItemViewType to be below this count.
        return 6;
    }

    /**
     * familyshowType is checked before the subtype, so a music post with subtype 1 is still a
     * music row. Example: type 1 gives 5 (video); type 3 with subtype 1 gives 2 (advertisement
     * gallery); type 3 with subtype 0 gives 3 (text). For types other than 1 and 5, getFamilyShow
     * is read, so those items must carry a post object.
     */
    @Override
    public int getItemViewType(int position) {
        // 类型1为视频，类型5为音乐，子类型1为广告，其余为普通图文
        return familyShows.get(position).getFamilyshowType() == 1 ? SHOW_COMMON_VIDEO :
                familyShows.get(position).getFamilyshowType() == 5 ? SHOW_COMMON_MUSIC :
                        familyShows.get(position).getFamilyShow().getSubFamilyshowType() == 1 ? SHOW_ADVISE :
                                SHOW_COMMON_TEXT;
    }

    /**
     * Works in two stages for one type: inflate a new view or reuse the recycled one and get its
     * holder, then fill that holder from the item at position. Every visibility, text and listener
     * is set on each call, in both branches of each check, because a recycled view still carries
     * whatever the last row it showed left on it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type gets a value; the others stay null and the bind
        // switch below touches only the matching one.
        MenuHolder menuHolder = null;
        AdviseHolder adviseHolder = null;
        CommonTextHolder commonTextHolder = null;
        CommonMusicHolder commonMusicHolder = null;
        CommonVideoHolder commonVideoHolder = null;
        // Logs the position and then the resolved type on every bind.
        Log.i("xlc", "getView啦" + position);
        // 获取item的条目类型
        int type = getItemViewType(position);
        Log.i("xlc", "getView啦" + type);
        // A new view stores its holder in its tag, so later reuse of that view skips all the
        // findViewById lookups.
        if (convertView == null) {
            switch (type) {
                case SHOW_CHILDREDN_VACCINE:
                case SHOW_MENU:
                    convertView = mLayoutInflater.inflate(R.layout.item_show_menu, parent, false);
                    menuHolder = new MenuHolder(convertView);
                    convertView.setTag(menuHolder);
                    break;
                case SHOW_COMMON_VIDEO:
                    convertView = mLayoutInflater.inflate(R.layout.item_show_common_video, parent, false);
                    commonVideoHolder = new CommonVideoHolder(convertView);
                    convertView.setTag(commonVideoHolder);
                    break;
                case SHOW_COMMON_MUSIC:
                    convertView = mLayoutInflater.inflate(R.layout.item_show_common_music, parent, false);
                    commonMusicHolder = new CommonMusicHolder(convertView);
                    convertView.setTag(commonMusicHolder);
                    break;
                case SHOW_ADVISE:
                    convertView = mLayoutInflater.inflate(R.layout.item_show_advise, parent, false);
                    adviseHolder = new AdviseHolder(convertView);
                    convertView.setTag(adviseHolder);
                    break;
                case SHOW_COMMON_TEXT:
                    convertView = mLayoutInflater.inflate(R.layout.item_show_common_text2, parent, false);
                    commonTextHolder = new CommonTextHolder(convertView);
                    convertView.setTag(commonTextHolder);
                    break;
            }
        } else { // 利用ViewHolder机制
            // Each cast holds only because ListView gives a recycled view back to a row of the
            // same view type.
            switch (type) {
                case SHOW_CHILDREDN_VACCINE:
                case SHOW_MENU:
                    menuHolder = (MenuHolder) convertView.getTag();
                    break;
                case SHOW_COMMON_VIDEO:
                    commonVideoHolder = (CommonVideoHolder) convertView.getTag();
                    break;
                case SHOW_COMMON_MUSIC:
                    commonMusicHolder = (CommonMusicHolder) convertView.getTag();
                    break;
                case SHOW_ADVISE:
                    adviseHolder = (AdviseHolder) convertView.getTag();
                    break;
                case SHOW_COMMON_TEXT:
                    commonTextHolder = (CommonTextHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case SHOW_CHILDREDN_VACCINE:
            case SHOW_MENU:
                // Captured as final so the click listeners below read this row's data rather than
                // whatever row the recycled view shows later; every bind replaces those listeners.
                final FamilyShowVO familyShow5 = familyShows.get(position);
                // Avatar, name and time come from the poster's PersonVO and the post. The time
                // text is computed against the clock at bind time and does not change until the
                // row binds again.
                BitmapUtil.displayImage(familyShow5.getPersonVO().getProfileImgUrl(), menuHolder.ivHead, 1);
                menuHolder.tvName.setText(familyShow5.getPersonVO().getRemarkName());
                menuHolder.tvTime.setText(DateUtil.translateDate(familyShow5.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                //刷新adapter
                menuHolder.adviseAdapter.refresh(familyShow5.getFamilyImages());
                menuHolder.tvContent.setText(familyShow5.getFamilyShow().getTitle());
                //跳转个人详情
                menuHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the poster's profile only when checkIsLogin passes, passing the
                        // party id and avatar url as extras.
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            intent.putExtra("PARTY_ID", familyShow5.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow5.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case SHOW_ADVISE:
                // Advertisement rows show the post's images in a gallery instead of the grid used
                // by text rows.
                final FamilyShowVO familyShow4 = familyShows.get(position);
                BitmapUtil.displayImage(familyShow4.getPersonVO().getProfileImgUrl(), adviseHolder.ivHead, 1);
                adviseHolder.tvName.setText(StringUtil.getNoNullString(familyShow4.getPersonVO().getRemarkName()));
                // The type label is made INVISIBLE rather than GONE, so it keeps its space and the
                // header does not shift between ad and non-ad rows.
                if (familyShow4.getFamilyShow().getIsAd() == 1) {
                    adviseHolder.tvType.setVisibility(View.VISIBLE);
                } else {
                    adviseHolder.tvType.setVisibility(View.INVISIBLE);
                }
                adviseHolder.tvTime.setText(DateUtil.translateDate(familyShow4.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                //刷新adapter
                adviseHolder.adviseAdapter.refresh(familyShow4.getFamilyImages());

                adviseHolder.tvContent.setText(familyShow4.getFamilyShow().getTitle());
                //内容点击跳转
                adviseHolder.advContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole content area is the tap target. Only posts whose module id is
                        // FSMD_AD and whose bizId is non-empty open a page, and the bizId itself
                        // is sent as the url; any other post ignores the tap. The module id is
                        // compared without a null check.
                        if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                            FamilyShow familyShow = familyShow4.getFamilyShow();
                            if (familyShow.getModuleId().equals("FSMD_AD")) {
                                Log.e("lw", "onClick: 广告item");
                                if (!TextUtils.isEmpty(familyShow.getBizId())) {
                                    Intent intent = new Intent(mContext, WebActivity.class);
                                    if (familyShow.getIsAd() == 0)
                                        intent.putExtra("title", "详情");
                                    else
                                        intent.putExtra("title", "详情");
                                    intent.putExtra("url", familyShow.getBizId());
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                });
                //跳转个人详情
                adviseHolder.ivHead.setOnClickListener(new View.OnClickListener() {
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
                break;
            case SHOW_COMMON_TEXT:
                final FamilyShowVO familyShow1 = familyShows.get(position);
                // Logs the poster name and the full item as JSON each time a text row binds.
                Log.i("xlc", "显示的title" + familyShows.get(position).getPersonVO().getRemarkName() +
                        JSON.toJSONString(familyShow1));
                Log.i("ntf", "父類刷新 " + position);
                BitmapUtil.displayImage(familyShow1.getPersonVO().getProfileImgUrl(), commonTextHolder.ivHead, 1);
                commonTextHolder.tvName.setText(familyShow1.getPersonVO().getRemarkName());
                commonTextHolder.tvTime.setText(DateUtil.translateDate(familyShow1.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                // The ad label shows only when isAd is exactly 1; any other value hides it but
                // keeps its space.
                if (familyShow1.getFamilyShow().getIsAd() == 1) {
                    commonTextHolder.tvType.setVisibility(View.VISIBLE);
                } else {
                    commonTextHolder.tvType.setVisibility(View.INVISIBLE);
                }
                // commentsType 1 shows the comments row; any other value removes it with GONE so
                // it takes no space.
                if (familyShow1.getFamilyShow().getCommentsType() == 1) {
                    commonTextHolder.rlComments.setVisibility(View.VISIBLE);
                } else {
                    commonTextHolder.rlComments.setVisibility(View.GONE);
                }
                // The follow button's look is drawn from the model's isFollowed on every bind. A
                // tap changes only the button, not the model, so any later rebind shows the
                // model's value again.
                if (familyShow1.getPersonVO().isFollowed()) {
                    commonTextHolder.btnOtherAttention.setText("已关注");
                    commonTextHolder.btnOtherAttention.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                    commonTextHolder.btnOtherAttention.setBackground(mContext.getResources().getDrawable(R.drawable.btn_blue));
                } else {
                    commonTextHolder.btnOtherAttention.setText("关注");
                    commonTextHolder.btnOtherAttention.setTextColor(mContext.getResources().getColor(R.color.dimgrey));
                    commonTextHolder.btnOtherAttention.setBackground(mContext.getResources().getDrawable(R.drawable.btn_white_hui));
                }
                // Any non-null address name, even an empty one, shows the location row, and null
                // hides it. getSysAddressInfo is read without a check, so every item reaching this
                // branch must carry an address object.
                if (familyShow1.getSysAddressInfo().getAddressname() != null){
                    commonTextHolder.rtluo_Rt.setVisibility(View.VISIBLE);
                    commonTextHolder.item_myloction.setText(familyShow1.getSysAddressInfo().getAddressname());
                } else {
                    commonTextHolder.rtluo_Rt.setVisibility(View.GONE);
                }
                // Set first, then replaced further down when the title is a URL. Visibility
                // follows the raw title, so an empty or null title hides the text view entirely.
                commonTextHolder.tvContent.setText(familyShow1.getFamilyShow().getTitle());
                if (TextUtils.isEmpty(familyShow1.getFamilyShow().getTitle())){
                    commonTextHolder.tvContent.setVisibility(View.GONE);
                }else{
                    commonTextHolder.tvContent.setVisibility(View.VISIBLE);
                }
                // On the viewer's own post the follow button is hidden and delete is shown; on
                // anyone else's the reverse holds. The current user's id is read from CWGlobal on
                // every bind, so a user must already be set there.
                if (familyShow1.getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                    commonTextHolder.btnOtherAttention.setVisibility(View.GONE);
                    commonTextHolder.delete_commt.setVisibility(View.VISIBLE);
                } else {
                    commonTextHolder.delete_commt.setVisibility(View.GONE);
                    commonTextHolder.btnOtherAttention.setVisibility(View.VISIBLE);
                }
                commonTextHolder.btnOtherAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isFollow = true;
                        // The current label decides the action. "已关注" means the user now unfollows
                        // (isFollow false); any other label means the user follows (isFollow true).
                        // The button is flipped before the request goes out, so the UI changes at
                        // once.
                        if (((Button) v).getText().equals("已关注")) {
                            ((Button) v).setText("关注");
                            ((Button) v).setTextColor(mContext.getResources().getColor(R.color.dimgrey));
                            ((Button) v).setBackground(mContext.getResources().getDrawable(R.drawable.btn_white_hui));
                            isFollow = false;
                        } else {
                            isFollow = true;
                            ((Button) v).setText("已关注");
                            ((Button) v).setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                            ((Button) v).setBackground(mContext.getResources().getDrawable(R.drawable.btn_blue));
                        }
                        // The request runs with isFollow as the follow flag. This click listener is
                        // passed as the last argument.
                        HttpRequest.createOrDeleteFollow(familyShow1.getPersonVO().getPartyId(), isFollow, R.id.req_code_update_info, new ResponseListener() {
                            @Override
                            public void onSuccess(int requestCode, String jsonString) {
                                EventMsg eventMsg = new EventMsg();
                                // On success, message code UpdateNoData is posted on the default
                                // EventBus, with the post's category type as its object. Delete
                                // uses the same code and object.
                                eventMsg.setMsgCode(EventBusCode.UpdateNoData);
                                eventMsg.setObject(familyShow1.getFamilyShow().getCategoryType());
                                EventBus.getDefault().post(eventMsg);
                            }

                            @Override
                            public void onFailure(int requestCode, String jsonString) {
                                // Rebinding on failure redraws the button from isFollowed, which
                                // the tap never changed, so the label goes back to what it showed
                                // before the tap.
                                notifyDataSetChanged();
                            }
                        }, this);

                    }
                });
                commonTextHolder.delete_commt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion asks for confirmation first; a fresh dialog is built on each
                        // tap.
                        AlertDialog.Builder tipDialog = new AlertDialog.Builder(mContext);
                        tipDialog.setTitle("温馨提示");
                        tipDialog.setMessage("是否删除该帖子？");

                        // Delete is the dialog's negative button and cancel its neutral one; the
                        // dialog offers no positive button.
                        tipDialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed right after the request is sent, without
                                // waiting for the reply. The list changes only through whoever
                                // handles the code UpdateNoData event.
                                HttpRequest.familyShowDelete(familyShow1.getFamilyShow().getId(), R.id.req_code_first, new ResponseListener() {
                                    @Override
                                    public void onSuccess(int requestCode, String jsonString) {
                                        EventMsg eventMsg = new EventMsg();
                                        eventMsg.setMsgCode(EventBusCode.UpdateNoData);
                                        eventMsg.setObject(familyShow1.getFamilyShow().getCategoryType());
                                        EventBus.getDefault().post(eventMsg);
                                    }

                                    @Override
                                    public void onFailure(int requestCode, String jsonString) {

                                    }
                                }, this);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipDialog.show();
                    }
                });
                // A title that MyUtils.isURL accepts is replaced by a fixed link label in the
                // highlight color with the link icon shown, and tapping the text opens the title
                // as the url in WebActivity, titled with the app name.
                if (MyUtils.isURL(familyShow1.getFamilyShow().getTitle())) {
                    commonTextHolder.ivUrl.setVisibility(View.VISIBLE);
                    commonTextHolder.tvContent.setText(" " + "这是一个网页链接");
                    commonTextHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                    commonTextHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("title", mContext.getString(R.string.app_name));
                            intent.putExtra("url", familyShow1.getFamilyShow().getTitle());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Undoes everything the link branch may have left on a recycled view.
                    // setOnClickListener marks a view clickable even when given null, so
                    // clickability is switched off after it, and the normal text color is
                    // restored.
                    commonTextHolder.ivUrl.setVisibility(View.GONE);
                    commonTextHolder.tvContent.setOnClickListener(null);
                    commonTextHolder.tvContent.setClickable(false);
                    commonTextHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.c666666));
                }
                //传入图片列表
                commonTextHolder.lwGridView.notify(familyShow1.getFamilyImages());
                // The like icon and both counts are read from the item. The like handler changes
                // the item before calling notifyDataSetChanged, so a tap shows up through this
                // rebind.
                if (familyShow1.isHasLikes()) {
                    commonTextHolder.ivZan.setImageResource(R.mipmap.zan_s);
                } else {
                    commonTextHolder.ivZan.setImageResource(R.mipmap.zan);
                }
                commonTextHolder.tvZanNum.setText(String.valueOf(familyShow1.getFamilyShow().getLikes()));
                commonTextHolder.tvCommentNum.setText(String.valueOf(familyShow1.getFamilyShow().getComments()));
                //跳转个人详情
                commonTextHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtils.getInstance().checkIsLogin(mContext, false)) {
                            Intent intent = new Intent(mContext, SquarePersonDetailActivity.class);
                            intent.putExtra("PARTY_ID", familyShow1.getPersonVO().getPartyId());
                            intent.putExtra("HEAD_IMG", familyShow1.getPersonVO().getProfileImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                });
                // The position goes into the tag because clickListener is one shared instance for
                // all rows and finds the row from the tapped view.
                commonTextHolder.lyZan.setTag(position);
                commonTextHolder.lyZan.setOnClickListener(clickListener);
                commonTextHolder.lyComment.setTag(position);
                commonTextHolder.lyComment.setOnClickListener(clickListener);
                //点击分享按钮
                commonTextHolder.ivShare.setTag(position);
                commonTextHolder.ivShare.setOnClickListener(clickListener);
                // A view keeps a single click listener, so this one is what runs: a share tap
                // reports this row's position to the listener given to the constructor.
                commonTextHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickShareListener.onClickShare(position);
                    }
                });
                break;
            case SHOW_COMMON_MUSIC:
                // Music rows use only the first entry of getFamilyMusics. With an empty list, the
                // status icon, track name, singer and play tap are not set during this bind.
                final FamilyShowVO familyShow2 = familyShows.get(position);
                BitmapUtil.displayImage(familyShow2.getPersonVO().getProfileImgUrl(), commonMusicHolder.ivHead, 1);
                commonMusicHolder.tvName.setText(familyShow2.getPersonVO().getRemarkName());
                commonMusicHolder.tvTitle.setText(familyShow2.getFamilyShow().getTitle());
                // An empty or null title removes the title view so the header closes up.
                if (TextUtils.isEmpty(familyShow2.getFamilyShow().getTitle())){
                    commonMusicHolder.tvTitle.setVisibility(View.GONE);
                }else {
                    commonMusicHolder.tvTitle.setVisibility(View.VISIBLE);
                }
                if (familyShow2.getFamilyShow().getIsAd() == 1) {
                    commonMusicHolder.tvType.setVisibility(View.VISIBLE);
                } else {
                    commonMusicHolder.tvType.setVisibility(View.INVISIBLE);
                }
                // commentsType 1 shows the bottom layout; other values remove it with GONE.
                if (familyShow2.getFamilyShow().getCommentsType() == 1) {
                    commonMusicHolder.layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    commonMusicHolder.layoutBottom.setVisibility(View.GONE);
                }

                // Same address rule as text rows: null hides the location row, any other name
                // shows it.
                if (familyShow2.getSysAddressInfo().getAddressname() != null){
                    commonMusicHolder.rtluo_Rt.setVisibility(View.VISIBLE);
                    commonMusicHolder.item_myloction.setText(familyShow2.getSysAddressInfo().getAddressname());
                } else {
                    commonMusicHolder.rtluo_Rt.setVisibility(View.GONE);
                }

                commonMusicHolder.tvTime.setText(DateUtil.translateDate(familyShow2.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                if (familyShow2.getFamilyMusics().size() > 0) {
                    final FamilyAudio audio = familyShow2.getFamilyMusics().get(0);
                    // The status icon compares the shared PlayState's current music id with this
                    // audio's bizId, so only the row of the track being played, and only while
                    // playback is on, gets the first icon; every other row gets the second. The
                    // music id is read whenever isPlaying is true.
                    if (PlayState.getInstance().isPlaying() && PlayState.getInstance().getMusicId().equals(audio.getBizId())) {
                        commonMusicHolder.ivPlayingStatus.setImageResource(R.mipmap.family_show_paly_icon);
                    } else {
                        commonMusicHolder.ivPlayingStatus.setImageResource(R.mipmap.family_show_pause_icon);
                    }

                    if (!TextUtils.isEmpty(audio.getTitle())) {
                        // The audio title is expected as "|"-separated fields. With at least three
                        // parts, field 1 is the track name and field 2 is the singer; for "a|b|c",
                        // the name is "b" and the singer is "c". A title of fewer parts is shown
                        // whole as the name. The pipe is escaped because split takes a regular
                        // expression.
                        String[] title = audio.getTitle().split("\\|");
                        commonMusicHolder.tvAudioName.setText(title.length > 2 ? title[1] : audio.getTitle());
                        commonMusicHolder.tvSinger.setText(title.length > 2 ? title[2] : "");
                    }

                    commonMusicHolder.ivAudioImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The aged preference picks the player: OlderHallActivity's static
                            // playMusicSevice when set, otherwise MainActivity.ps. Each gets the
                            // audio and then this post's id, and the chosen static field must hold
                            // a player when the tap arrives.
                            if (mIsAgend) {
                                OlderHallActivity.playMusicSevice.play(audio);
                                OlderHallActivity.playMusicSevice.setFamilyShowId(familyShow2.getFamilyShow().getId());
                            } else {
                                MainActivity.ps.play(audio);
                                MainActivity.ps.setFamilyShowId(familyShow2.getFamilyShow().getId());
                            }
                        }
                    });
                }

                // Like state comes from the item, the same way as for text rows.
                if (familyShow2.isHasLikes()) {
                    commonMusicHolder.ivZan.setImageResource(R.mipmap.zan_s);
                } else {
                    commonMusicHolder.ivZan.setImageResource(R.mipmap.zan);
                }
                commonMusicHolder.tvZanNum.setText(String.valueOf(familyShow2.getFamilyShow().getLikes()));
                commonMusicHolder.tvCommentNum.setText(String.valueOf(familyShow2.getFamilyShow().getComments()));
                //跳转个人详情
                commonMusicHolder.ivHead.setOnClickListener(new View.OnClickListener() {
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
                // Tags carry the position for the shared clickListener, as on text rows.
                commonMusicHolder.lyZan.setTag(position);
                commonMusicHolder.lyZan.setOnClickListener(clickListener);
                commonMusicHolder.lyComment.setTag(position);
                commonMusicHolder.lyComment.setOnClickListener(clickListener);
                //点击分享按钮
                commonMusicHolder.ivShare.setTag(position);
                commonMusicHolder.ivShare.setOnClickListener(clickListener);
                // This listener replaces the one set just above, so a share tap goes to the
                // constructor's listener with this row's position.
                commonMusicHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickShareListener.onClickShare(position);
                    }
                });

                // The button look follows isFollowed on each bind; the tap below changes only the
                // button.
                if (familyShow2.getPersonVO().isFollowed()) {
                    commonMusicHolder.btnOtherAttention.setText("已关注");
                    commonMusicHolder.btnOtherAttention.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                    commonMusicHolder.btnOtherAttention.setBackground(mContext.getResources().getDrawable(R.drawable.btn_blue));
                } else {
                    commonMusicHolder.btnOtherAttention.setText("关注");
                    commonMusicHolder.btnOtherAttention.setTextColor(mContext.getResources().getColor(R.color.dimgrey));
                    commonMusicHolder.btnOtherAttention.setBackground(mContext.getResources().getDrawable(R.drawable.btn_white_hui));
                }
                // Own posts show delete instead of follow, compared against the user held by
                // CWGlobal.
                if (familyShow2.getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                    commonMusicHolder.btnOtherAttention.setVisibility(View.GONE);
                    commonMusicHolder.delete_commt.setVisibility(View.VISIBLE);
                } else {
                    commonMusicHolder.delete_commt.setVisibility(View.GONE);
                    commonMusicHolder.btnOtherAttention.setVisibility(View.VISIBLE);
                }
                commonMusicHolder.btnOtherAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isFollow = true;
                        // The label read back from the button, not the model, decides whether this
                        // tap follows or unfollows; the button is flipped before the request goes
                        // out.
                        if (((Button) v).getText().equals("已关注")) {
                            ((Button) v).setText("关注");
                            ((Button) v).setTextColor(mContext.getResources().getColor(R.color.dimgrey));
                            ((Button) v).setBackground(mContext.getResources().getDrawable(R.drawable.btn_white_hui));
                            isFollow = false;
                        } else {
                            isFollow = true;
                            ((Button) v).setText("已关注");
                            ((Button) v).setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                            ((Button) v).setBackground(mContext.getResources().getDrawable(R.drawable.btn_blue));
                        }
                        // Same follow request as text rows. Its failure handler is empty, so after
                        // a failed request the button keeps its flipped label until the row binds
                        // again.
                        HttpRequest.createOrDeleteFollow(familyShow2.getPersonVO().getPartyId(), isFollow, R.id.req_code_update_info, new ResponseListener() {
                            @Override
                            public void onSuccess(int requestCode, String jsonString) {
                                EventMsg eventMsg = new EventMsg();
                                eventMsg.setMsgCode(EventBusCode.UpdateNoData);
                                eventMsg.setObject(familyShow2.getFamilyShow().getCategoryType());
                                EventBus.getDefault().post(eventMsg);
                            }

                            @Override
                            public void onFailure(int requestCode, String jsonString) {

                            }
                        }, this);
                    }
                });
                // Same confirm-then-delete flow as text rows, acting on this music post's id.
                commonMusicHolder.delete_commt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder tipDialog = new AlertDialog.Builder(mContext);
                        tipDialog.setTitle("温馨提示");
                        tipDialog.setMessage("是否删除该帖子？");

                        tipDialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by post id; success posts UpdateNoData with the post's
                                // category type, the same event a successful follow sends.
                                HttpRequest.familyShowDelete(familyShow2.getFamilyShow().getId(), R.id.req_code_first, new ResponseListener() {
                                    @Override
                                    public void onSuccess(int requestCode, String jsonString) {
                                        EventMsg eventMsg = new EventMsg();
                                        eventMsg.setMsgCode(EventBusCode.UpdateNoData);
                                        eventMsg.setObject(familyShow2.getFamilyShow().getCategoryType());
                                        EventBus.getDefault().post(eventMsg);
                                    }

                                    @Override
                                    public void onFailure(int requestCode, String jsonString) {

                                    }
                                }, this);
                                // The dialog closes as soon as the request is sent, before any
                                // reply.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipDialog.show();
                    }
                });
                break;
            case SHOW_COMMON_VIDEO:
                // Video rows show the poster, title, location, the first video's thumbnail and the
                // like and comment counts.
                final FamilyShowVO familyShow3 = familyShows.get(position);
                BitmapUtil.displayImage(familyShow3.getPersonVO().getProfileImgUrl(), commonVideoHolder.ivHead, 1);
                commonVideoHolder.tvName.setText(familyShow3.getPersonVO().getRemarkName());
                // INVISIBLE keeps the label's space, so the header stays aligned whether or not
                // the post is an ad.
                if (familyShow3.getFamilyShow().getIsAd() == 1) {
                    commonVideoHolder.tvType.setVisibility(View.VISIBLE);
                } else {
                    commonVideoHolder.tvType.setVisibility(View.INVISIBLE);
                }
                // commentsType 1 shows the bottom layout; other values remove it.
                if (familyShow3.getFamilyShow().getCommentsType() == 1) {
                    commonVideoHolder.layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    commonVideoHolder.layoutBottom.setVisibility(View.GONE);
                }
                commonVideoHolder.tvTime.setText(DateUtil.translateDate(familyShow3.getFamilyShow().getCreateDateTime(), System.currentTimeMillis()));
                commonVideoHolder.tvTitle.setText(familyShow3.getFamilyShow().getTitle());

                // An empty or null title hides the title view.
                if (TextUtils.isEmpty(familyShow3.getFamilyShow().getTitle())){
                    commonVideoHolder.tvTitle.setVisibility(View.GONE);
                }else{
                    commonVideoHolder.tvTitle.setVisibility(View.VISIBLE);
                }

                // Address rule as on the other rows: null hides the location row.
                if (familyShow3.getSysAddressInfo().getAddressname() != null){
                    commonVideoHolder.rtluo_Rt.setVisibility(View.VISIBLE);
                    commonVideoHolder.item_myloction.setText(familyShow3.getSysAddressInfo().getAddressname());
                } else {
                    commonVideoHolder.rtluo_Rt.setVisibility(View.GONE);
                }
                // Only the first video is used. Its thumbnail loads into ivVideoImage, and the
                // play icon opens PlayNetVideoActivity with the video url, or shows a toast when
                // that url is empty. With no videos, neither the thumbnail nor the play tap is set
                // in this bind.
                if (familyShow3.getFamilyVideos().size() > 0) {
                    final FamilyVideo video = familyShow3.getFamilyVideos().get(0);
                    BitmapUtil.displayImage(video.getUrlVideoImage(), commonVideoHolder.ivVideoImage, 2);
                    commonVideoHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(video.getUrl())) {
                                ToastUtils.getInstance().showToast("视频地址不存在！");
                            } else {
                                Intent intent = new Intent(mContext, PlayNetVideoActivity.class);
                                intent.putExtra("url", video.getUrl());
                                mContext.startActivity(intent);
                            }

                        }
                    });
                }

                // Like icon and counts come from the item, so a like tap shows after the rebind.
                if (familyShow3.isHasLikes()) {
                    commonVideoHolder.ivZan.setImageResource(R.mipmap.zan_s);
                } else {
                    commonVideoHolder.ivZan.setImageResource(R.mipmap.zan);
                }
                commonVideoHolder.tvZanNum.setText(String.valueOf(familyShow3.getFamilyShow().getLikes()));
                commonVideoHolder.tvCommentNum.setText(String.valueOf(familyShow3.getFamilyShow().getComments()));
                //跳转个人详情
                commonVideoHolder.ivHead.setOnClickListener(new View.OnClickListener() {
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
                // Position tags for the shared clickListener.
                commonVideoHolder.lyZan.setTag(position);
                commonVideoHolder.lyZan.setOnClickListener(clickListener);
                commonVideoHolder.lyComment.setTag(position);
                commonVideoHolder.lyComment.setOnClickListener(clickListener);
                //点击分享按钮
                commonVideoHolder.ivShare.setTag(position);
                commonVideoHolder.ivShare.setOnClickListener(clickListener);
                // Replaces the listener set on the line above; the share tap reports this row's
                // position to the constructor's listener.
                commonVideoHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickShareListener.onClickShare(position);
                    }
                });

                // Follow button drawn from isFollowed on every bind.
                if (familyShow3.getPersonVO().isFollowed()) {
                    commonVideoHolder.btnOtherAttention.setText("已关注");
                    commonVideoHolder.btnOtherAttention.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                    commonVideoHolder.btnOtherAttention.setBackground(mContext.getResources().getDrawable(R.drawable.btn_blue));
                } else {
                    commonVideoHolder.btnOtherAttention.setText("关注");
                    commonVideoHolder.btnOtherAttention.setTextColor(mContext.getResources().getColor(R.color.dimgrey));
                    commonVideoHolder.btnOtherAttention.setBackground(mContext.getResources().getDrawable(R.drawable.btn_white_hui));
                }
                // Own posts show delete in place of follow.
                if (familyShow3.getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                    commonVideoHolder.btnOtherAttention.setVisibility(View.GONE);
                    commonVideoHolder.delete_commt.setVisibility(View.VISIBLE);
                } else {
                    commonVideoHolder.delete_commt.setVisibility(View.GONE);
                    commonVideoHolder.btnOtherAttention.setVisibility(View.VISIBLE);
                }
                commonVideoHolder.btnOtherAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isFollow = true;
                        // The current label decides follow or unfollow, and the button flips
                        // before the request.
                        if (((Button) v).getText().equals("已关注")) {
                            ((Button) v).setText("关注");
                            ((Button) v).setTextColor(mContext.getResources().getColor(R.color.dimgrey));
                            ((Button) v).setBackground(mContext.getResources().getDrawable(R.drawable.btn_white_hui));
                            isFollow = false;
                        } else {
                            isFollow = true;
                            ((Button) v).setText("已关注");
                            ((Button) v).setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                            ((Button) v).setBackground(mContext.getResources().getDrawable(R.drawable.btn_blue));
                        }
                        // Failure here does nothing, so a failed request leaves the flipped label
                        // until the next rebind; success posts UpdateNoData with the category
                        // type.
                        HttpRequest.createOrDeleteFollow(familyShow3.getPersonVO().getPartyId(), isFollow, R.id.req_code_update_info, new ResponseListener() {
                            @Override
                            public void onSuccess(int requestCode, String jsonString) {
                                EventMsg eventMsg = new EventMsg();
                                eventMsg.setMsgCode(EventBusCode.UpdateNoData);
                                eventMsg.setObject(familyShow3.getFamilyShow().getCategoryType());
                                EventBus.getDefault().post(eventMsg);
                            }

                            @Override
                            public void onFailure(int requestCode, String jsonString) {

                            }
                        }, this);
                    }
                });
                // Confirm-then-delete for video posts, the same as for the other row kinds.
                commonVideoHolder.delete_commt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder tipDialog = new AlertDialog.Builder(mContext);
                        tipDialog.setTitle("温馨提示");
                        tipDialog.setMessage("是否删除该帖子？");

                        tipDialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by this video post's id; success posts UpdateNoData, and
                                // the dialog is dismissed without waiting for the reply.
                                HttpRequest.familyShowDelete(familyShow3.getFamilyShow().getId(), R.id.req_code_first, new ResponseListener() {
                                    @Override
                                    public void onSuccess(int requestCode, String jsonString) {
                                        EventMsg eventMsg = new EventMsg();
                                        eventMsg.setMsgCode(EventBusCode.UpdateNoData);
                                        eventMsg.setObject(familyShow3.getFamilyShow().getCategoryType());
                                        EventBus.getDefault().post(eventMsg);
                                    }

                                    @Override
                                    public void onFailure(int requestCode, String jsonString) {

                                    }
                                }, this);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipDialog.show();
                    }
                });
                break;
            // Reached only for a type with no case above; it logs and returns the view without
            // binding.
            default:
                Log.i("xlc", "未发现的类型error");
                break;
        }

        // For a recycled view this is the same object passed in, now rebound to this position.
        return convertView;
    }

    /**
     * Holds the views of item_show_menu. Each holder builds its own ShowAdviseAdapter and attaches
     * it to the gallery once, so binding only feeds new images through refresh.
     */
    private class MenuHolder {
        private Gallery gallery;

        private ImageView ivHead;
        private TextView tvName;
        private TextView tvTime;
        private Button btnGoSee;
        private TextView tvContent;
        private ShowAdviseAdapter adviseAdapter;

        public MenuHolder(View convertview) {
            ivHead = (ImageView) convertview.findViewById(R.id.ivHead);
            gallery = (Gallery) convertview.findViewById(R.id.gallery);
            btnGoSee = (Button) convertview.findViewById(R.id.btnGoSee);
            tvName = (TextView) convertview.findViewById(R.id.tvName);
            tvTime = (TextView) convertview.findViewById(R.id.tvTime);
            tvContent = (TextView) convertview.findViewById(R.id.tvContent);
            adviseAdapter = new ShowAdviseAdapter(mContext);
            gallery.setAdapter(adviseAdapter);
        }
    }

    /**
     * Holds the views of item_show_advise. Like MenuHolder it owns one gallery adapter per
     * inflated view, plus advContent, the tap target that opens ad pages.
     */
    private class AdviseHolder {
        private Gallery gallery;
        private LinearLayout advContent;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvType;
        private TextView tvTime;
        private TextView tvContent;
        private ShowAdviseAdapter adviseAdapter;

        public AdviseHolder(View convertview) {
            ivHead = (ImageView) convertview.findViewById(R.id.ivHead);
            gallery = (Gallery) convertview.findViewById(R.id.gallery);
            advContent = (LinearLayout) convertview.findViewById(R.id.advContent);
            tvName = (TextView) convertview.findViewById(R.id.tvName);
            tvTime = (TextView) convertview.findViewById(R.id.tvTime);
            tvContent = (TextView) convertview.findViewById(R.id.tvContent);
            tvType = (TextView) convertview.findViewById(R.id.tvType);
            adviseAdapter = new ShowAdviseAdapter(mContext);
            gallery.setAdapter(adviseAdapter);
        }
    }

    /**
     * Holds the views of item_show_common_text2, looked up once per inflated row; lwGridView shows
     * the post's images, and rtluo_Rt with item_myloction is the location row and its text.
     */
    private class CommonTextHolder {


        private ImageView ivHead;
        private ImageView ivShare;
        private ImageView ivZan;

        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvCommentNum;
        private TextView tvZanNum;
        private LwGridView lwGridView;
        private LinearLayout lyZan;
        private LinearLayout lyComment;

        Button btnOtherAttention;
        TextView delete_commt;
        private TextView tvType;
        private RelativeLayout rlComments;
        private ImageView ivUrl;
        private RelativeLayout rtluo_Rt;
        private TextView item_myloction;

        public CommonTextHolder(View convertview) {
            ivHead = (ImageView) convertview.findViewById(R.id.ivHead);
            ivShare = (ImageView) convertview.findViewById(R.id.ivShare);
            ivZan = (ImageView) convertview.findViewById(R.id.ivZan);
            tvName = (TextView) convertview.findViewById(R.id.tvName);
            tvTime = (TextView) convertview.findViewById(R.id.tvTime);
            tvContent = (TextView) convertview.findViewById(R.id.tvContent);
            tvCommentNum = (TextView) convertview.findViewById(R.id.tvCommentNum);
            tvZanNum = (TextView) convertview.findViewById(R.id.tvZanNum);
            lwGridView = (LwGridView) convertview.findViewById(R.id.lwGridView);
            lyZan = (LinearLayout) convertview.findViewById(R.id.lyZan);
            lyComment = (LinearLayout) convertview.findViewById(R.id.lyComment);
            tvType = (TextView) convertview.findViewById(R.id.tvType);
            rlComments = (RelativeLayout) convertview.findViewById(R.id.rlComments);
            ivUrl = (ImageView) convertview.findViewById(R.id.ivUrl);
            rtluo_Rt = (RelativeLayout) convertview.findViewById(R.id.rtluo_Rt);
            item_myloction = (TextView) convertview.findViewById(R.id.item_myloction);

            btnOtherAttention = (Button) convertview.findViewById(R.id.btnOtherAttention);
            delete_commt = (TextView) convertview.findViewById(R.id.delete_commt);
        }
    }

    /**
     * Holds the views of item_show_common_music: ivAudioImage is the play target, ivPlayingStatus
     * reflects PlayState, and tvAudioName with tvSinger show the split audio title.
     */
    private class CommonMusicHolder {
        private ImageView ivHead;
        private ImageView ivShare;
        private ImageView ivZan;
        private ImageView ivAudioImage;
        private ImageView ivPlayingStatus;

        private TextView tvName;
        private TextView tvTime;
        private TextView tvAudioName;
        private TextView tvSinger;
        private TextView tvCommentNum;
        private TextView tvZanNum;
        private LinearLayout lyZan;
        private LinearLayout lyComment;

        private TextView tvType;
        private TextView tvTitle;
        private RelativeLayout layoutBottom;
        private RelativeLayout rtluo_Rt;
        private TextView item_myloction;

        Button btnOtherAttention;
        TextView delete_commt;
        public CommonMusicHolder(View convertview) {
            ivHead = (ImageView) convertview.findViewById(R.id.ivHead);
            ivShare = (ImageView) convertview.findViewById(R.id.ivShare);
            ivZan = (ImageView) convertview.findViewById(R.id.ivZan);
            ivAudioImage = (ImageView) convertview.findViewById(R.id.ivAudioImage);
            ivPlayingStatus = (ImageView) convertview.findViewById(R.id.ivPlayingStatus);
            tvName = (TextView) convertview.findViewById(R.id.tvName);
            tvTime = (TextView) convertview.findViewById(R.id.tvTime);
            tvAudioName = (TextView) convertview.findViewById(R.id.tvAudioName);
            tvSinger = (TextView) convertview.findViewById(R.id.tvSinger);
            tvCommentNum = (TextView) convertview.findViewById(R.id.tvCommentNum);
            tvZanNum = (TextView) convertview.findViewById(R.id.tvZanNum);
            lyZan = (LinearLayout) convertview.findViewById(R.id.lyZan);
            lyComment = (LinearLayout) convertview.findViewById(R.id.lyComment);
            tvType = (TextView) convertview.findViewById(R.id.tvType);
            tvTitle = (TextView) convertview.findViewById(R.id.tvTitle);
            layoutBottom = (RelativeLayout) convertview.findViewById(R.id.layoutBottom);
            rtluo_Rt = (RelativeLayout) convertview.findViewById(R.id.rtluo_Rt);
            item_myloction = (TextView) convertview.findViewById(R.id.item_myloction);
            btnOtherAttention = (Button) convertview.findViewById(R.id.btnOtherAttention);
            delete_commt = (TextView) convertview.findViewById(R.id.delete_commt);
        }
    }

    /**
     * Holds the views of item_show_common_video: ivVideoImage takes the first video's thumbnail
     * and ivPlay opens the player.
     */
    private class CommonVideoHolder {
        private ImageView ivHead;
        private ImageView ivShare;
        private ImageView ivZan;
        private ImageView ivVideoImage;
        private ImageView ivPlay;

        private TextView tvName;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvCommentNum;
        private TextView tvZanNum;
        private LinearLayout lyZan;
        private LinearLayout lyComment;

        private TextView tvType;
        private RelativeLayout layoutBottom;
        private RelativeLayout rtluo_Rt;
        private TextView item_myloction;

        Button btnOtherAttention;
        TextView delete_commt;

        public CommonVideoHolder(View convertview) {
            ivHead = (ImageView) convertview.findViewById(R.id.ivHead);
            ivShare = (ImageView) convertview.findViewById(R.id.ivShare);
            ivZan = (ImageView) convertview.findViewById(R.id.ivZan);
            ivVideoImage = (ImageView) convertview.findViewById(R.id.ivVideoImage);
            ivPlay = (ImageView) convertview.findViewById(R.id.ivPlay);
            tvName = (TextView) convertview.findViewById(R.id.tvName);
            tvTitle = (TextView) convertview.findViewById(R.id.tvTitle);
            tvTime = (TextView) convertview.findViewById(R.id.tvTime);
            tvCommentNum = (TextView) convertview.findViewById(R.id.tvCommentNum);
            tvZanNum = (TextView) convertview.findViewById(R.id.tvZanNum);
            lyZan = (LinearLayout) convertview.findViewById(R.id.lyZan);
            lyComment = (LinearLayout) convertview.findViewById(R.id.lyComment);
            tvType = (TextView) convertview.findViewById(R.id.tvType);
            layoutBottom = (RelativeLayout) convertview.findViewById(R.id.layoutBottom);

            rtluo_Rt = (RelativeLayout) convertview.findViewById(R.id.rtluo_Rt);
            item_myloction = (TextView) convertview.findViewById(R.id.item_myloction);
            btnOtherAttention = (Button) convertview.findViewById(R.id.btnOtherAttention);
            delete_commt = (TextView) convertview.findViewById(R.id.delete_commt);
        }
    }

    /**
     * One listener shared by every row. It picks the action from the tapped view's id and the row
     * from the view's tag. Its intent and position fields are shared by all clicks and overwritten
     * on each one, so they hold nothing between taps.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        Intent intent;
        int position;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lyZan:
                    // The like is applied before the request: hasLikes is set, addLike raises the
                    // count, the list rebinds, and then familyShowLike sends the post id inside a
                    // JSON FamilyShowComment. Request code 1 and the position go with the call,
                    // and onFailure uses code 1 to undo it. Example: a post with 7 likes shows 8
                    // at once and drops back to 7 if the request fails.
                    if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                        position = (int) v.getTag();
                        // A row already liked only shows a toast; a like cannot be withdrawn from
                        // here.
                        if (familyShows.get(position).isHasLikes()) {
                            ToastUtils.getInstance().showToast("您已经赞过啦");
                        } else {
                            getItem(position).setHasLikes(true);
                            getItem(position).getFamilyShow().addLike();
                            notifyDataSetChanged();
                            FamilyShowComment comment = new FamilyShowComment();
                            comment.setFamilyShowId(familyShows.get(position).getFamilyShow().getId());
                            HttpRequest.familyShowLike(JSON.toJSONString(comment), 1, FamilyShowAdapter2.this, mContext, position);
                        }
                    }

                    break;
                case R.id.lyComment:
                    if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                        //跳转到详情!把这条详细传过去
                        position = (int) v.getTag();
                        intent = new Intent(mContext, FamilyShowDetailActivity.class);
                        // The detail screen gets the item itself as an extra, which compiles only
                        // because FamilyShowVO is Serializable or Parcelable, plus the comment
                        // flag and the row position.
                        intent.putExtra("comment", true);
                        intent.putExtra("data", getItem(position));
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.ivShare:
                    if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                        position = (int) v.getTag();
                        // The share user list receives only the post id.
                        String clickedFamilyShowId = familyShows.get(position).getFamilyShow().getId();
                        intent = new Intent(mContext, ShareWithTvUserListActivity.class);
                        intent.putExtra("familyShowId", clickedFamilyShowId);
                        mContext.startActivity(intent);

                    }
                    break;
            }
        }
    };

    /**
     * Nothing to do on a successful like, since the row already shows it.
     */
    @Override
    public void onSuccess(int requestCode, String jsonString) {
    }

    @Override
    public void onFailure(int requestCode, String jsonString) {
        // Only request code 1, the like request, is handled; any other code does nothing here.
        switch (requestCode) {
            case 1:
                ToastUtils.getInstance().showToast("操作失败，请稍后再试");
                // The toast shows in every case, but the like is rolled back only while IS_CONNECT
                // is true. The reply is parsed as BaseResponse and its reqseq is taken as the row
                // index; that row's hasLikes is cleared, reduceLike lowers its count, and the list
                // rebinds.
                if (NextWorkTool.IS_CONNECT) {
                    BaseResponse response = JSON.parseObject(jsonString, BaseResponse.class);
                    getItem(response.getReqseq()).setHasLikes(false);
                    getItem(response.getReqseq()).getFamilyShow().reduceLike();
                    notifyDataSetChanged();
                }
                break;
        }
    }
}
