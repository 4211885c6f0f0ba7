/*
 * Shows one shared cooking post, passed in as the serialized "content" extra, with its author,
 * time, first photo, description, like count and comment count. Below that sits a comment list
 * paged 10 at a time. Liking and commenting update the shown counts at once, and onFailure rolls
 * them back. Every request uses this activity as its listener and is told apart by request code in
 * onSuccess and onFailure. Pull-down is disabled, so paging only moves forward through load-more,
 * and a successful comment reloads from page 1.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.healthFood.CookBookShowDetail;
import com.dalbemex.base.model.healthFood.FindCookBookShowCommentPageResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FoodShowCommentAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class PersonalUploadFoodActivity extends BaseActivity implements
		ResponseListener, PullToRefreshLayout.OnPullListener, View.OnClickListener {

	private ScrollView content_view;

	private TextView tvNoComment;

	private LinearLayout lyZan, lyComment;

	private ImageView headImg, sgvImg, ivZan, ivComment, ivShare;

	private TextView tvName, tvTime, tvZanNum, tvCommentNum, tvContent;

	private ListView slvComment;

	private FoodShowCommentAdp mAdapter;

	private PullToRefreshLayout refresh_view;

	/**
	 * viewIndex is the 1-based page last requested, and viewSize is the number of comments per
	 * page.
	 */
	private int viewIndex = 1, viewSize = 10;

	/**
	 * True when the latest page request should replace the list, false when it should append. It
	 * also decides which finish call loadComplete makes.
	 */
	private boolean isRefresh;

	private EditText etComment;

	private Button btnSubmit;

	/**
	 * Whether the current user has liked the post; it blocks a second like.
	 */
	private boolean mIsZan;

	/**
	 * The post from the Intent. Its counts are never updated, so the shown counts are worked out
	 * from it plus local changes.
	 */
	private CookBookShowDetail content;

	/**
	 * Number of comments posted successfully from this screen, added to the stored count.
	 */
	private int mCommentAdded;

	@Override
	public int setLayout() {
		return R.layout.activity_personal_upload_food;
	}

	@Override
	public void findView() {
		headImg = (ImageView) findViewById(R.id.headImg);
		sgvImg = (ImageView) findViewById(R.id.sgvImg);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		ivZan = (ImageView) findViewById(R.id.ivZan);
		ivComment = (ImageView) findViewById(R.id.ivComment);
		tvZanNum = (TextView) findViewById(R.id.tvZanNum);
		tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
		ivShare = (ImageView) findViewById(R.id.ivShare);
		tvContent = (TextView) findViewById(R.id.tvContent);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		slvComment = (ListView) findViewById(R.id.slvComment);
		// The cast assumes the pullable view in this layout is a ScrollView.
		content_view = (ScrollView) refresh_view.getPullableView();
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		etComment = (EditText) findViewById(R.id.etComment);
		tvNoComment = (TextView) findViewById(R.id.tvNoComment);
		lyZan = (LinearLayout) findViewById(R.id.lyZan);
		lyComment = (LinearLayout) findViewById(R.id.lyComment);
	}

	@Override
	public void setListener() {
		lyZan.setOnClickListener(this);
		lyComment.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		refresh_view.setOnPullListener(this);
		// With pull-down off, onRefresh is not reached by a gesture, and only load-more fetches
		// further pages.
		refresh_view.setPullDownEnable(false);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		content = (CookBookShowDetail) getIntent().getSerializableExtra(
				"content");

		initViews();

		// isRefresh starts false, so this first page is handed to the adapter in append mode and
		// finished through loadmoreFinish.
		HttpRequest.findCookBookShowCommentPage(content.getId(), viewIndex,
				viewSize, R.id.req_code_find_cook_book_show_comment_page, this,
				this);
	}

	private void initViews() {
		setAppTitle(getString(R.string.food_show_detail));
		BitmapUtil.displayImage(content.getCreatedUserImgUrl(), headImg, 0);
		// Only the first image is shown, so the post must have at least one image.
		BitmapUtil.displayImage(content.getImgList().get(0).getImgUrl(),
				sgvImg, 0);
		tvName.setText(content.getCreatedUserNickname());
		// The creation time is shown relative to the current time.
		tvTime.setText(DateUtil.translateDate(content.getCreatedDate(),
				System.currentTimeMillis()));
		tvContent.setText(content.getCookDesc());
		tvZanNum.setText("" + content.getLikeTimes());
		// The starting like state comes from the server, so an earlier like is already blocked.
		if (content.isLikeByMyself()) {
			ivZan.setImageResource(R.mipmap.zan_s);
			mIsZan = true;
		} else {
			ivZan.setImageResource(R.mipmap.zan);
			mIsZan = false;
		}
		tvCommentNum.setText("" + content.getCommentTimes());

		mAdapter = new FoodShowCommentAdp(this);
		slvComment.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyZan:
			if (mIsZan) {
				ToastUtils.getInstance().showToast(
						getString(R.string.you_had_liked_before));
				return;
			}
			// The like is shown before the server answers: 7 likes displays as 8. onFailure
			// restores the stored 7.
			ivZan.setImageResource(R.mipmap.zan_s);
			tvZanNum.setText(""+(content.getLikeTimes() + 1));
		    mIsZan = true;
			HttpRequest.createCookBookShowLike(content.getId(),
					R.id.req_code_create_cook_book_show_like, this, this);
			break;
		case R.id.lyComment:
			// 获取输入框焦点
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard, then moves focus to the comment box so typed text lands
			// there.
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			etComment.setFocusable(true);
			etComment.setFocusableInTouchMode(true);
			etComment.requestFocus();
			etComment.findFocus();
			break;
		case R.id.ivShare:
			break;
		case R.id.btnSubmit:
			String comment = etComment.getText().toString().trim();
			// The text is trimmed first, so a comment of only spaces is rejected.
			if (TextUtils.isEmpty(comment)) {
				ToastUtils.getInstance().showToast(
						getString(R.string.please_input_comment));
				return;
			}
			HttpRequest.createCookBookShowComment(content.getId(), comment,
					R.id.req_code_create_cook_book_show_comment, this, this);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			etComment.setText("");
			// Shown as stored plus posted count + 1 (3 becomes 4) before the server answers;
			// onFailure restores the stored plus posted count.
			tvCommentNum.setText(""+(content.getCommentTimes()+mCommentAdded+1));
			break;
		}
	}

	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		case R.id.req_code_create_cook_book_show_comment:
			ToastUtils.getInstance().showToast(
					getString(R.string.comment_success));
			// Later optimistic counts start from the new total: with a stored count of 3, one
			// success makes the next submit show 5.
			mCommentAdded++;
			// Reloads from page 1 in replace mode so the new comment shows up in the list.
			isRefresh = true;
			viewIndex = 1;
			HttpRequest.findCookBookShowCommentPage(content.getId(), viewIndex,
					viewSize, R.id.req_code_find_cook_book_show_comment_page,
					this, this);
			break;

		case R.id.req_code_find_cook_book_show_comment_page:
			FindCookBookShowCommentPageResponse response = JSON.parseObject(
					result, FindCookBookShowCommentPageResponse.class);
			mAdapter.refresh(response.getContent().getDataList(), isRefresh);
			// The empty-state text is hidden once a page has rows; nothing here shows it again.
			if (response.getContent().getDataList().size() > 0) {
                tvNoComment.setVisibility(View.GONE);
            }
			loadComplete();
			break;

		case R.id.req_code_create_cook_book_show_like:
		    ToastUtils.getInstance().showToast(getString(R.string.praised_success));
            EventMsg msg = new EventMsg(EventBusCode.updateRandomCookBookShow);
            EventBus.getDefault().post(msg);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		switch (code) {
		case R.id.req_code_find_cook_book_show_comment_page:
			if (!isRefresh) {
				// Only a failed load-more steps back. If page 2 fails, viewIndex returns to 1, so
				// the next load-more asks for page 2 again.
				viewIndex--;
			}
			loadComplete();
			break;

		case R.id.req_code_create_cook_book_show_comment:
		    // The count returns to the stored count plus comments already posted, undoing the +1.
		    tvCommentNum.setText(""+(content.getCommentTimes()+mCommentAdded));
			break;

		case R.id.req_code_create_cook_book_show_like:
		    // Undoes the optimistic like so the user can try again.
		    ivZan.setImageResource(R.mipmap.zan);
            tvZanNum.setText(""+(content.getLikeTimes()));
            mIsZan = false;
            ToastUtils.getInstance().showToast(getString(R.string.network_error));
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Only resets paging state and sends no request.
		isRefresh = true;
		viewIndex = 1;
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		viewIndex++;
		// Asks for the page after the last one requested, to be appended.
		HttpRequest.findCookBookShowCommentPage(content.getId(), viewIndex,
				viewSize, R.id.req_code_find_cook_book_show_comment_page, this,
				this);
	}

	/**
	 * Ends the spinner that matches the request mode, refresh or load-more.
	 */
	private void loadComplete() {
		if (isRefresh) {
			refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else {
			refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}
}
