/*
 * Android list adapter that draws a feed of family-show posts and runs their like, comment, share,
 * avatar and action-button clicks. Each row shows at most one media block, chosen in this order:
 * video, then audio, then image grid, then none. A post's module id picks either an action button
 * or the like/comment/share bar. Likes are applied to the local item first. The like request
 * carries the row position, and a failed request undoes the change for the row whose index comes
 * back as the response's reqseq.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.PlayNetVideoActivity;
import com.dalbemex.tyhealthapp.activity.ShareWithTvUserListActivity;
import com.dalbemex.tyhealthapp.activity.SquarePersonDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.HealthFoodActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyShowAdp extends BaseAdapter implements ResponseListener{
	
	private Context mContext;
	/**
	 * Backing list for every row. Adapter methods index into it directly, so its order is the
	 * on-screen order.
	 */
	private List<FamilyShowVO> familyShows;
	
	public FamilyShowAdp(Context mContext){
		this.mContext = mContext;
		familyShows = new ArrayList<FamilyShowVO>();
	}
	
	/**
	 * With isRefresh and a non-null list, the given list object itself becomes the backing list.
	 * Any other call appends its entries to the current list, which is how further pages are
	 * added. Both paths redraw the list.
	 */
	public void refresh(List<FamilyShowVO> familyShows,boolean isRefresh){
		if(isRefresh && familyShows != null){
			this.familyShows = familyShows;
		}else{
			this.familyShows.addAll(familyShows);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return familyShows.size();
	}

	@Override
	public FamilyShowVO getItem(int position) {
		return familyShows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced or reordered.
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are built once and then reused from the Holder in the tag. Every field set below
		// must therefore be set on every pass, or a recycled row keeps the previous post's state.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_show,parent,false);
			holder = new Holder();
			holder.headImg = convertView.findViewById(R.id.headImg);
			holder.tvName = convertView.findViewById(R.id.tvName);
			holder.tvTime = convertView.findViewById(R.id.tvTime);
			holder.tvContent = convertView.findViewById(R.id.tvContent);
			
			holder.sgvImg = convertView.findViewById(R.id.sgvImg);
			
			holder.lyComment = convertView.findViewById(R.id.lyComment);
			holder.ivComment = convertView.findViewById(R.id.ivComment);
			holder.tvCommentNum = convertView.findViewById(R.id.tvCommentNum);
			
			holder.lyZan = convertView.findViewById(R.id.lyZan);
			holder.ivZan = convertView.findViewById(R.id.ivZan);
			holder.tvZanNum = convertView.findViewById(R.id.tvZanNum);
			
			holder.layoutShowVideo = convertView.findViewById(R.id.layoutShowVideo);
			holder.ivVideoImage = convertView.findViewById(R.id.ivVideoImage);
			
			holder.ivShare = convertView.findViewById(R.id.ivShare);
			
			holder.layoutShowAudio = convertView.findViewById(R.id.layoutShowAudio);
			holder.layoutBottom = convertView.findViewById(R.id.layoutBottom);
			holder.ivPlayingStatus = convertView.findViewById(R.id.ivPlayingStatus);
			holder.ivAudioImage = convertView.findViewById(R.id.ivAudioImage);
			holder.tvAudioName = convertView.findViewById(R.id.tvAudioName);
			holder.tvSinger = convertView.findViewById(R.id.tvSinger);
			holder.btnGoSee = convertView.findViewById(R.id.btnGoSee);
			
			// Each inflated row gets its own image-grid adapter, created once and refilled with
			// the current post's images on every bind.
			holder.adp = new FamilyImgAdp(mContext);
			holder.sgvImg.setAdapter(holder.adp);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Each branch sets the visibility of all three media containers, because a recycled view
		// may still show a block from another post. Only the first video or first audio entry is
		// ever shown.
		final FamilyShowVO familyShow = getItem(position);
		//1.查看：动态（视频，音乐视频，图片）,广告；
		//添加视频（音乐视频）
		if (familyShow.getFamilyVideos().size() > 0){
			final FamilyVideo video = familyShow.getFamilyVideos().get(0);
			holder.sgvImg.setVisibility(View.GONE);
			holder.layoutShowAudio.setVisibility(View.GONE);
			holder.layoutShowVideo.setVisibility(View.VISIBLE);
			BitmapUtil.displayImage(video.getUrlVideoImage(), holder.ivVideoImage, 2);
			holder.layoutShowVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// An empty video URL shows an error toast instead of opening the player.
					if(!TextUtils.isEmpty(video.getUrl())){
						Intent intent = new Intent(mContext, PlayNetVideoActivity.class);
						intent.putExtra("url",video.getUrl());
						mContext.startActivity(intent);
					}else{
						ToastUtils.getInstance().showToast("请求视频出错，请重试");
					}
				}
			});
		}else if (familyShow.getFamilyMusics().size() > 0){//添加音频
			final FamilyAudio audio = familyShow.getFamilyMusics().get(0);
			holder.sgvImg.setVisibility(View.GONE);
			holder.layoutShowVideo.setVisibility(View.GONE);
			holder.layoutShowAudio.setVisibility(View.VISIBLE);
			// The family_show_paly_icon image is used only when the shared PlayState reports
			// playing and its music id equals this audio's bizId. Every other case uses
			// family_show_pause_icon.
			if(PlayState.getInstance().isPlaying() && PlayState.getInstance().getMusicId().equals(audio.getBizId())){
				holder.ivPlayingStatus.setImageResource(R.mipmap.family_show_paly_icon);
			}else {
				holder.ivPlayingStatus.setImageResource(R.mipmap.family_show_pause_icon);
			}
			if(!TextUtils.isEmpty(audio.getTitle())){
				// split() takes a regex, so the pipe must be escaped. A title with at least three
				// parts, for example "x|Song|Singer", gives name "Song" and singer "Singer";
				// otherwise the whole title is shown as the name.
				String str[] = audio.getTitle().split("\\|");
				holder.tvAudioName.setText(str.length > 2 ? str[1] : audio.getTitle());
				holder.tvSinger.setText(str.length > 2 ? str[2] : "");
			}else{
				holder.tvAudioName.setText("");
				holder.tvSinger.setText("");
			}
			// The click handler looks up the item by position when the click happens, instead of
			// using the audio captured above. It then hands the first music entry to
			// MainActivity.ps.
			holder.ivAudioImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(getItem(position).getFamilyMusics().size() > 0){
						MainActivity.ps.play(getItem(position).getFamilyMusics().get(0));
					}else{
						ToastUtils.getInstance().showToast("没有音乐地址~");
					}
				}
			});
        }else if(familyShow.getFamilyImages().size() > 0){
			//2.图片
			holder.layoutShowVideo.setVisibility(View.GONE);
			holder.layoutShowAudio.setVisibility(View.GONE);
			holder.sgvImg.setVisibility(View.VISIBLE);
			holder.adp.notifyDataSetChanged();
		}else{
			holder.layoutShowVideo.setVisibility(View.GONE);
			holder.layoutShowAudio.setVisibility(View.GONE);
			holder.sgvImg.setVisibility(View.GONE);
		}
		//加载图片
		if(familyShow.getFamilyImages().size()>0){
			// Grid width follows the image count. One, two or four images use 2 columns, so four
			// form a 2×2 block. Three images, or five and more, use 3 columns; for example, 5
			// images give a row of 3 and a row of 2.
			if(familyShow.getFamilyImages().size() > 2 && familyShow.getFamilyImages().size() != 4){
				holder.sgvImg.setNumColumns(3);
			}else{
				holder.sgvImg.setNumColumns(2);
			}
			holder.adp.notifyDataSetChanged();
		}

		
		BitmapUtil.displayImage(familyShow.getPersonVO().getProfileImgUrl(), holder.headImg, 1);
		holder.tvName.setText(familyShow.getPersonVO().getRemarkName());
		// The label is the post's creation time, set relative to the current clock at bind time.
		holder.tvTime.setText(DateUtil.translateDate(familyShow.getFamilyShow().getCreateDateTime(),System.currentTimeMillis()));
		// The module id picks the action area. "FSMD_AD" shows a plain label with a transparent
		// background (color 0). "FSMD_0001" and "FSMD_0002" show a "去看看" button with the shape
		// drawable. In these three cases the like/comment/share bar is hidden. Any other id makes
		// the button INVISIBLE, so it keeps its space, and shows the bar.
		if(familyShow.getFamilyShow().getModuleId().equals("FSMD_AD")){
			holder.btnGoSee.setText("广告");
			holder.layoutBottom.setVisibility(View.GONE);
			holder.btnGoSee.setVisibility(View.VISIBLE);
			holder.btnGoSee.setBackgroundColor(0);
		}else if(familyShow.getFamilyShow().getModuleId().equals("FSMD_0001")){
			holder.btnGoSee.setText("去看看");
			holder.layoutBottom.setVisibility(View.GONE);
			holder.btnGoSee.setVisibility(View.VISIBLE);
			holder.btnGoSee.setBackground(mContext.getResources().getDrawable(R.drawable.go_see_btn_shape));
		}else if(familyShow.getFamilyShow().getModuleId().equals("FSMD_0002")){
			holder.btnGoSee.setText("去看看");
			holder.layoutBottom.setVisibility(View.GONE);
			holder.btnGoSee.setVisibility(View.VISIBLE);
			holder.btnGoSee.setBackground(mContext.getResources().getDrawable(R.drawable.go_see_btn_shape));
		}else{
			holder.btnGoSee.setVisibility(View.INVISIBLE);
			holder.layoutBottom.setVisibility(View.VISIBLE);
		}
		//如果没有文字，不显示
		if(TextUtils.isEmpty(familyShow.getFamilyShow().getTitle())){
			holder.tvContent.setVisibility(View.GONE);
		}else{
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.tvContent.setText(familyShow.getFamilyShow().getTitle());
		}
		
		// The grid adapter is refilled on every bind, even when the grid is hidden, so its data
		// always belongs to this row.
		holder.adp.refresh(familyShow.getFamilyImages());
		
		if(familyShow.isHasLikes()){
			holder.ivZan.setImageResource(R.mipmap.zan_s);
		}else{
			holder.ivZan.setImageResource(R.mipmap.zan);
		}
		holder.tvZanNum.setText(String.valueOf(familyShow.getFamilyShow().getLikes()));
		holder.tvCommentNum.setText(String.valueOf(familyShow.getFamilyShow().getComments()));
		
		// The row position is stored as a tag on each tappable view. The one shared clickListener
		// reads the tag to find which post was tapped.
		holder.lyZan.setTag(Integer.valueOf(position));
		holder.lyZan.setOnClickListener(clickListener);
		holder.lyComment.setTag(Integer.valueOf(position));
		holder.lyComment.setOnClickListener(clickListener);
		holder.ivShare.setTag(Integer.valueOf(position));
		holder.ivShare.setOnClickListener(clickListener);
		
		// Opening the author's page requires a login. It passes the author's party id and avatar
		// URL.
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyUtils.getInstance().checkIsLogin(mContext,false)){
					//头像
					Intent intent = new Intent(mContext,SquarePersonDetailActivity.class);
					intent.putExtra("PARTY_ID",familyShow.getPersonVO().getPartyId());
					intent.putExtra("HEAD_IMG",familyShow.getPersonVO().getProfileImgUrl());
					mContext.startActivity(intent);
				}
			}
		});
		// Only "FSMD_0001", which opens AddBabyActivity, and "FSMD_0002", which opens
		// HealthFoodActivity, do anything. Both require a login and otherwise show the
		// please_login toast; a click with any other module id, including "FSMD_AD", does nothing.
		holder.btnGoSee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(familyShow.getFamilyShow().getModuleId().equals("FSMD_0001")){
					//跳转到添加用户
					boolean isLogin = MyUtils.getInstance().checkIsLogin(mContext,false);
					if(isLogin){
						mContext.startActivity(new Intent(mContext, AddBabyActivity.class));
					}else{
						ToastUtils.getInstance().showToast(mContext.getString(R.string.please_login));
					}
				}else if(familyShow.getFamilyShow().getModuleId().equals("FSMD_0002")){
					//跳转到产品列表
					boolean isLogin = MyUtils.getInstance().checkIsLogin(mContext,false);
					if(isLogin){
						mContext.startActivity(new Intent(mContext, HealthFoodActivity.class));
					}else{
						ToastUtils.getInstance().showToast(mContext.getString(R.string.please_login));
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * One listener is shared by every row and dispatches by view id. Its position and intent
	 * fields are overwritten on each click and hold no state between clicks.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		int position;
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lyZan:
                // A second like is refused with a toast. Otherwise the post is marked liked and
                // its count is raised before the request is sent, so the heart and number update
                // at once. If the request fails, onFailure reverses both changes.
                if(MyUtils.getInstance().checkIsLogin(mContext,true)){
                    //赞
                    position = (int)v.getTag();
                    if(familyShows.get(position).isHasLikes()){
                        ToastUtils.getInstance().showToast("您已经赞过啦");
                    }else{
                        getItem(position).setHasLikes(true);
                        getItem(position).getFamilyShow().addLike();
                        notifyDataSetChanged();
                        // The request body is a FamilyShowComment holding only the post id,
                        // serialized to JSON.
                        FamilyShowComment comment = new FamilyShowComment();
                        comment.setFamilyShowId(familyShows.get(position).getFamilyShow().getId());
                        // Request source 1 matches the case handled in onFailure. The position is
                        // passed along with the request.
                        HttpRequest.familyShowLike(JSON.toJSONString(comment),1,FamilyShowAdp.this,mContext,position);
                    }
                }
				break;
			// Sharing requires a login and opens the TV user list with the post id.
			case R.id.ivShare:
				if(MyUtils.getInstance().checkIsLogin(mContext,true)) {
					//点击分享
					position = (int) v.getTag();
					String familyShowId = familyShows.get(position).getFamilyShow().getId();
					intent = new Intent(mContext, ShareWithTvUserListActivity.class);
					intent.putExtra("familyShowId",familyShowId);
					mContext.startActivity(intent);
				}
				break;
			// Commenting opens the detail screen with the comment flag set, the whole item as
			// "data" and its list position.
			case R.id.lyComment:
                if(MyUtils.getInstance().checkIsLogin(mContext,true)){
                    //评论
                    position = (int)v.getTag();
                    intent = new Intent(mContext,FamilyShowDetailActivity.class);
                    intent.putExtra("comment", true);
                    intent.putExtra("data",getItem(position));
                    intent.putExtra("position",position);
                    mContext.startActivity(intent);
                    
                }
                break;
			}
		}
	};

	/**
	 * Cached child views of one row, kept in the row's tag to skip repeated findViewById calls.
	 */
	static class Holder{
		ImageView headImg;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		
		GridView sgvImg;
		FamilyImgAdp adp;
		
		LinearLayout lyComment;
		ImageView ivComment;
		TextView tvCommentNum;
		
		LinearLayout lyZan;
		ImageView ivZan;
		TextView tvZanNum;

        FrameLayout layoutShowVideo;//播放视频布局
        ImageView ivVideoImage;//视频截图
        ImageView ivShare;
        RelativeLayout layoutShowAudio;//音频布局
        RelativeLayout layoutBottom;
        ImageView ivPlayingStatus;//播放状态
        ImageView ivAudioImage;
        TextView tvAudioName;
        TextView tvSinger;
        Button btnGoSee;
	}
	
	/**
	 * Success needs no work, because the like was already applied locally before the request.
	 */
	@Override
	public void onSuccess(int reqSource, String responseJson) {
		
	}

	/**
	 * For like requests (source 1) the response JSON is parsed, and its reqseq is used as the row
	 * index. That item's liked flag is cleared, its count is lowered and the list is redrawn.
	 */
	@Override
	public void onFailure(int reqSource, String responseJson) {
		switch (reqSource) {
		case 1:
			ToastUtils.getInstance().showToast("操作失败，请稍后再试");
			BaseResponse response = JSON.parseObject(responseJson, BaseResponse.class);
			getItem(response.getReqseq()).setHasLikes(false);
			getItem(response.getReqseq()).getFamilyShow().reduceLike();
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
