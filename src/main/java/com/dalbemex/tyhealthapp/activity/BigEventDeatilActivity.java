/*
 * Shows one family event with its images or video, likes and comment thread, and lets the user
 * comment, reply, like, share or delete it. The event comes either as the serializable extra
 * "data" or, when that is absent, from a detail request keyed by the "EVENT_ID" extra. Comments
 * are always fetched from the server. Every network reply comes back through onSuccess or
 * onFailure and is sorted by its request id. The shared draft `comment` carries the reply target
 * from list taps to the submit button, and results go back to the caller keyed by `position`.
 */
package com.dalbemex.tyhealthapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.EventComment;
import com.dalbemex.base.response.CommentListResponse;
import com.dalbemex.base.response.EventDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.CommentAdp;
import com.dalbemex.tyhealthapp.adapter.EventImgAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BigEventTagIconSetUtils;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ScrollGridView;
import com.dalbemex.tyhealthapp.view.ScrollListView;
import com.dalbemex.tyhealthapp.view.ShareWindow;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 大家庭事件详情
 */
public class BigEventDeatilActivity extends BaseActivity implements
		View.OnClickListener,ResponseListener{
	LinearLayout  lyTitleBar;
	/******************大家庭动态详情**********************/
	ImageView headImg;
	ImageView ivZan;
	ImageView ivTag;
	ImageView ivVideoImage;
	
	TextView tvName;
	TextView tvTime;
	TextView tvTitle;
	TextView tvContent;
	TextView tvZanNum;
	TextView tvCommentNum;
	TextView tvNoComment;
	TextView tvDel;
	TextView tvTagName;
	ScrollGridView sgvImg;
	LinearLayout lyZan;
	/**
	 * Grid adapter for the event's images; showBigEventDeatil refills it each time the event is
	 * shown.
	 */
	private EventImgAdp adapter;

	ScrollListView slvComment;
	private CommentAdp commentAdp;
	
	EditText etComment;
	Button btnSubmit;
	ScrollView scrollView;
	/**
	 * Backs the comment list: the query reply replaces it as a whole, and each posted comment is
	 * appended to it.
	 */
	private List<EventComment> comments = new ArrayList<EventComment>();
	/**
	 * Draft reused for every post; a non-null parent comment id turns the next submit into a
	 * reply. The scroll touch listener dereferences it, so underCreate must create it before any
	 * touch.
	 */
	private EventComment comment;
	
	FrameLayout layoutShowVideo;
	
	ImageView ivShare;
	ShareWindow window;
	
	TextView tvDTitle;
	private BigEvent bigEvent;
	private InputMethodManager imm;
	LinearLayout lyComment;
	/**
	 * Row index supplied by the caller, echoed back in the result bundles so the caller can update
	 * that row; it defaults to 0.
	 */
	int position;
	
	@Override
	public int setLayout() {
		// The theme is applied here so that it is in place before the returned layout is inflated.
		this.setTheme(R.style.AppThemeBaby);
		return R.layout.activity_big_event_detail;
	}

	@Override
	public void findView() {
		lyTitleBar=(LinearLayout)findViewById(R.id.lyTitleBar);
		
		headImg=(ImageView)findViewById(R.id.headImg);
		ivZan=(ImageView)findViewById(R.id.ivZan);
		ivTag=(ImageView)findViewById(R.id.ivTag);
		ivVideoImage=(ImageView)findViewById(R.id.ivVideoImage);
		
		tvName=(TextView)findViewById(R.id.tvName);
		tvTime=(TextView)findViewById(R.id.tvTime);
		tvTitle=(TextView)findViewById(R.id.tv_title);
		tvContent=(TextView)findViewById(R.id.tvContent);
		tvZanNum=(TextView)findViewById(R.id.tvZanNum);
		tvCommentNum=(TextView)findViewById(R.id.tvCommentNum);
		tvNoComment=(TextView)findViewById(R.id.tvNoComment);
		tvDel=(TextView)findViewById(R.id.tvDel);
		tvTagName=(TextView)findViewById(R.id.tvTagName);
		sgvImg=(ScrollGridView)findViewById(R.id.sgvImg);
		lyZan=(LinearLayout)findViewById(R.id.lyZan);
		
		slvComment=(ScrollListView)findViewById(R.id.slvComment);
		etComment=(EditText)findViewById(R.id.etComment);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		layoutShowVideo=(FrameLayout)findViewById(R.id.layoutShowVideo);
		ivShare=(ImageView)findViewById(R.id.ivShare);
		
		tvDTitle=(TextView)findViewById(R.id.tvDTitle);
		lyComment=(LinearLayout)findViewById(R.id.lyComment);
	}

	@Override
	public void setListener() {
		lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
		
		ivShare.setOnClickListener(this);
		
		adapter=new EventImgAdp(this);
		
		sgvImg.setAdapter(adapter);
		btnSubmit.setOnClickListener(this);
		
		lyComment.setOnClickListener(this);
		
		commentAdp=new CommentAdp(this);
		slvComment.setAdapter(commentAdp);
		// Tapping a comment focuses the input and shows the keyboard. Only when the comment
		// belongs to someone else does a fresh draft become a reply to it, with the hint naming
		// its author. Tapping your own comment leaves the draft unchanged.
		slvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				etComment.requestFocus();
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
				if(!comments.get(position).getCommentPartyId().equals(CWGlobal.instance().getUser().USER_ID)){
					//定义一点击事件进行回复
					comment=new EventComment();
					comment.setParentCommentId(comments.get(position).getCommentId());
					comment.setParentCommentPartyName(comments.get(position).getCommentPartyName());
					etComment.setHint(String.format(getString(R.string.reply),comments.get(position).getCommentPartyName()));
				}					
			}
		});
		// Hides the keyboard when a drag moves more than 10 pixels from where the finger went
		// down.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			float y;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						y=event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						if (Math.abs(event.getY() - y) > 10)
							MyUtils.getInstance().hintKbTwo(BigEventDeatilActivity.this);
	
						// These two lines sit outside the distance check, so every move event
						// clears the reply target and the hint, even very small ones.
						comment.setParentCommentId(null);
						etComment.setHint(null);
						break;
	
					default:
						break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
			}
		});
		
		lyZan.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		comment=new EventComment();
		Intent intent = getIntent();
		setAppTitle(getString(R.string.particulars));
		position=intent.getIntExtra("position", 0);
		bigEvent=(BigEvent)intent.getSerializableExtra("data");
		
		// With no event passed in, the detail and the comments are requested together by id.
		// Otherwise the event is drawn at once and only the comments are fetched. Each reply
		// cancels the wait dialog.
		if(bigEvent==null){
			String eventId=intent.getStringExtra("EVENT_ID");
			
			showWaitDialog();
			HttpRequest.queryMemberEventDetail(eventId, R.id.req_code_event_detail, this, this);
			HttpRequest.QueryEventComments(eventId, R.id.req_code_query_comment, this, this);
		}else{
			showBigEventDeatil();
			
			showWaitDialog();
			HttpRequest.QueryEventComments(bigEvent.getEventsId(), R.id.req_code_query_comment, this, this);
		}
	}
	
	private void showBigEventDeatil(){
		tvDTitle.setText(bigEvent.getEventsName());
		BitmapUtil.displayImage(bigEvent.getCreaterImgUrl(),headImg,1);
		// Uses the last name joined to the first name, and falls back to the nickname when that
		// joined string is empty.
		tvName.setText(TextUtils.isEmpty(bigEvent.getLastName()+bigEvent.getFirstName()) ?bigEvent.getNickName():bigEvent.getLastName()+bigEvent.getFirstName());
		tvTime.setText(DateUtil.translateDate(bigEvent.getHappenDate(), System.currentTimeMillis()));
		
		// An event that is already liked gets the filled icon and a non-clickable like area, so it
		// cannot be liked twice; the else branch does not make the area clickable again.
		if (bigEvent.isHasLikes()) {
			ivZan.setImageResource(R.mipmap.zan_s);
			lyZan.setClickable(false);
		}else {
			ivZan.setImageResource(R.mipmap.zan);
		}
		tvZanNum.setText(String.valueOf(bigEvent.getLikes()));
		tvCommentNum.setText(String.valueOf(bigEvent.getCommentCount()));
		
		if (TextUtils.isEmpty(bigEvent.getEventsName())) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(bigEvent.getEventsName());
		}
		if (TextUtils.isEmpty(bigEvent.getEventsContent())) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(bigEvent.getEventsContent());
		}
		
		// The delete control is shown and wired only for the event's creator.
		if(bigEvent.getCreatePartyId().equals(CWGlobal.instance().getUser().USER_ID)){
			tvDel.setVisibility(View.VISIBLE);
			tvDel.setOnClickListener(this);
		}
		
		if(!TextUtils.isEmpty(bigEvent.getEventsTypeName())){
			tvTagName.setText(bigEvent.getEventsTypeName());
			// Recolours the tag's rounded background with the event type's colour string;
			// Color.parseColor throws when the string is not in a format it accepts.
			GradientDrawable gd=(GradientDrawable)tvTagName.getBackground();
			gd.setColor(Color.parseColor(bigEvent.getEventsTypeColor()));
			gd.setCornerRadius(Resolution.getInstance().dp2px(3));
			
			tvTagName.setVisibility(View.VISIBLE);
			ivTag.setVisibility(View.VISIBLE);
			BigEventTagIconSetUtils.setTagIcon(ivTag,bigEvent.getEventsTypeName());
		}else{
			tvTagName.setVisibility(View.INVISIBLE);
			ivTag.setVisibility(View.INVISIBLE);
		}
		
		if(!TextUtils.isEmpty(bigEvent.getImageType())){
			//图片
			if(bigEvent.getImageType().equals("0")){
				layoutShowVideo.setVisibility(View.GONE);
				// Column count follows the image count: 1 to 3 images give one column each,
				// exactly 4 gives a 2x2 grid, and 0 or 5 or more give 3 columns. For example, 7
				// images fill three columns across three rows.
				if(bigEvent.getImagList().size()<=3&&bigEvent.getImagList().size()>0){
					sgvImg.setNumColumns(bigEvent.getImagList().size());
				}else if(bigEvent.getImagList().size()==4){
					sgvImg.setNumColumns(2);
				}else{
					sgvImg.setNumColumns(3);
				}
				sgvImg.setVisibility(View.VISIBLE);
			}else if(bigEvent.getImageType().equals("1")){
			//视频
				sgvImg.setVisibility(View.GONE);
				// For a video, the first list entry supplies the thumbnail; tapping it plays that
				// entry's getImageUrl.
				BitmapUtil.displayImage(bigEvent.getImagList().get(0).getImageUrlUrl(), ivVideoImage,2);
				layoutShowVideo.setVisibility(View.VISIBLE);
				ivVideoImage.setOnClickListener(this);
			}			
		}
		
		// The adapter is refreshed with the list in every case, including video and an unknown
		// type.
		adapter.refresh(bigEvent.getImagList());
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				// The emptiness check looks at the raw text, while the trimmed text is what gets
				// sent.
				if(TextUtils.isEmpty(etComment.getText())){
					etComment.requestFocus();
					ToastUtils.getInstance().showToast(getString(R.string.please_input_comment));
					return;
				}
				MyUtils.getInstance().hintKbTwo(this);
				//create comment
				String contentStr = etComment.getText().toString().trim();
					
				// Fills the draft and posts it as JSON. A parent id set by a list tap is kept,
				// which makes the post a reply.
				comment.setEventsId(bigEvent.getEventsId());
				comment.setCommentInfo(contentStr);
				comment.setCommentPartyId(CWGlobal.instance().getUser().USER_ID);
				comment.setCommentType(0);
					
				HttpRequest.EventComment(JSON.toJSONString(comment), R.id.req_code_create_comment, this, this);
				break;
			case R.id.tvDel:
				// Deletion is sent only after the confirm button; the reply is handled under
				// req_code_del_event.
				final UIAlertView dialog=new UIAlertView(this,getString(R.string.kindly_reminder),
						getString(R.string.ensure_delete_family_dynamic),getString(R.string.cancel),getString(R.string.confirm));
				dialog.show();
				dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
					
					@Override
					public void doRight() {
						HttpRequest.DeleteBigEvent(bigEvent.getEventsId(), R.id.req_code_del_event, BigEventDeatilActivity.this, this);
					}					
				});
				break;
			case R.id.lyComment:	
				// toggleSoftInput opens the keyboard if it is hidden, then the input is made
				// focusable and focused.
				imm = (InputMethodManager)etComment.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				
				etComment.setCursorVisible(true);
				etComment.setFocusableInTouchMode(true);
				etComment.setFocusable(true);
				etComment.requestFocus();
				break;
			case R.id.ivShare:
				// The share window is built on first use and reused after that.
				if(window == null){
					window=new ShareWindow(this, findViewById(R.id.main),bigEvent.getEventsName(),bigEvent.getEventsContent(),bigEvent.getSharePageUrl(),bigEvent.getSharePageUrl(),bigEvent.getEventsId() );
				}
				window.show();
				break;
			case R.id.ivVideoImage:
				Intent videoIntent = new Intent(this, PlayNetVideoActivity.class);
				videoIntent.putExtra("url",bigEvent.getImagList().get(0).getImageUrl()); //获取视频网络路径
				startActivity(videoIntent);
				break;
			case R.id.lyZan:
				// The event stays null until the detail request returns when it was opened by id
				// only.
				if (bigEvent == null) {
					break;
				}
				if (bigEvent.isHasLikes()) {
					ToastUtils.getInstance().showToast(getString(R.string.you_already_praised));
				} else {
					// Optimistic like: the flag, count and icon change before the request is sent,
					// and onFailure undoes them. For example, 5 likes shows 6 at once and goes
					// back to 5 if the request fails.
					bigEvent.setHasLikes(true);
					bigEvent.addLike();
					tvZanNum.setText(String.valueOf(bigEvent.getLikes()));
					ivZan.setImageResource(R.mipmap.zan_s);
					HttpRequest.BigEventLike(bigEvent.getEventsId(), R.id.req_code_like, this, this, 1);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Refreshes the list, hides the empty label when there are entries and resets the input and
	 * the reply target. When addNew is set, it scrolls to the bottom where the new comment was
	 * appended.
	 */
	private void updateComment(List<EventComment> comments,final boolean addNew) {
		if (comments.size() > 0)
			tvNoComment.setVisibility(View.GONE);
		commentAdp.refresh(comments);
		
		if(addNew){
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			};
			// The 100 ms delay gives the refreshed list time to lay out before scrolling, so
			// fullScroll reaches the real bottom.
			handler.sendEmptyMessageDelayed(0, 100);	
		}
		etComment.setText("");
		// Only the reply state is cleared; the draft's other fields carry over to the next post,
		// where they are overwritten.
		comment.setParentCommentId(null);
		etComment.setHint(null);
	}
	@Override
	public void onSuccess(int code, String result) {
		cancelWaitDialog();
		switch (code) {
			case R.id.req_code_query_comment:
				CommentListResponse commentResponse=JSON.parseObject(result,CommentListResponse.class);
				comments=commentResponse.getContent();
				// Server order is reversed for display, so appended new comments sit at the
				// bottom, next to where updateComment scrolls.
				Collections.reverse(comments);
				// An empty result leaves the "no comment" label and the adapter as they are.
				if(comments.size()>0){
					tvNoComment.setVisibility(View.GONE);
					updateComment(comments,false);
				}				
				
				break;
			case R.id.req_code_create_comment:
				// Author name, avatar and time are filled in locally so the new comment can be
				// shown without refetching.
				comment.setCommentPartyName(CWGlobal.instance().getUser().getLastName()
						+ CWGlobal.instance().getUser().getFirstName());
				comment.setCommentPartyImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
				comment.setCommentTime(System.currentTimeMillis());
				
				// The JSON round trip makes an independent copy, so later changes to the reused
				// draft do not alter the entry already in the list.
				String commentJson=JSON.toJSONString(comment);
				EventComment newComment=JSON.parseObject(commentJson,EventComment.class);
				comments.add(newComment);
				updateComment(comments,true);
				
				bigEvent.addComments();
				tvCommentNum.setText(String.valueOf(bigEvent.getCommentCount()));
				
				// The caller gets the row position and the new comment count under "bundle2"; like
				// results use "bundle".
				Bundle bundle=new Bundle();
				bundle.putInt("position", position);
				bundle.putInt("data", bigEvent.getCommentCount());
				Intent resultIntent=new Intent();
				resultIntent.putExtra("bundle2", bundle);
				setResult(RESULT_OK, resultIntent);
				break;
			case R.id.req_code_event_detail:
				EventDetailResponse detailResponse=JSON.parseObject(result,EventDetailResponse.class);
				// Replaces the event with the fetched one and draws it; the comment request runs
				// separately.
				bigEvent=detailResponse.getContent();
				
				showBigEventDeatil();
				break;
			case R.id.req_code_del_event:
				// Returns the deleted event's id to the caller and closes the screen.
				Intent intent=new Intent();
				intent.putExtra("EVENT_ID", bigEvent.getEventsId());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.req_code_like:
				// There is no break here, so control falls into default, which only breaks.
				Bundle likeBundle=new Bundle();
				likeBundle.putInt("position", position);
				likeBundle.putInt("data", bigEvent.getLikes());
				Intent likeResultIntent=new Intent();
				likeResultIntent.putExtra("bundle", likeBundle);
				setResult(RESULT_OK, likeResultIntent);
			default:
				break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		cancelWaitDialog();
		switch (code) {
		case R.id.req_code_like:
			// Undoes the optimistic like: clears the flag, lowers the count and restores the empty
			// icon.
			bigEvent.setHasLikes(false);
			bigEvent.reduceLike();
			tvZanNum.setText(String.valueOf(bigEvent.getLikes()));
			ivZan.setImageResource(R.mipmap.zan);
		default:
			break;
		}
	}

}
