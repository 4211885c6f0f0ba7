/*
 * Category screen that reads a category id and name from its launching intent, then fills a grid
 * with sub-categories and, when available, shows a top banner image. underCreate sends two
 * requests tagged R.id.req_code_first and R.id.req_code_second, and onSuccess routes each reply by
 * that tag. A grid tap opens SpecialListActivity with the tapped item's id and name. A banner tap
 * opens VideoPlayActivity with an AlbumEntity carrying the banner's issue id. The search icon
 * opens SearchAllActivity with tag "old" and this screen's category id.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.response.QueryCategoryListResponse;
import com.dalbemex.base.response.RecommandDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.adapter.AgedCourseAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AgedReclassifyActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
	private MarqueeTextView marqueeTextView;
	private ImageView back;
	private GridView gvReclassify;
	private AgedCourseAdapter mAdapter;
	private ImageView ivTop; // 顶部图片素材
	/**
	 * Set from the second reply so the banner click can read its issue id; the banner is shown
	 * only after a reply with a non-empty image URL.
	 */
	private RecommandDetailResponse response1; // 顶部图片请求响应
	private ImageView imgRight;// 搜索图标;
	private LinearLayout lyTitleBar; // 顶部区域。
	/**
	 * Filled from the intent in underCreate and reused by both requests and by the search click.
	 */
	private String categoryId; // 分类id

	@Override
	public int setLayout() {
		return R.layout.activity_aged_reclassify;
	}

	@Override
	public void findView() {
		marqueeTextView = (MarqueeTextView) findViewById(R.id.tv_titleaged_reclassify);
		back = (ImageView) findViewById(R.id.imgBack_aged_reclassify);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		gvReclassify = (GridView) findViewById(R.id.gvReclassify);
		ivTop = (ImageView) findViewById(R.id.ivTop); // 顶部图片

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack_aged_reclassify:
			finish();
			break;

		}

	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		gvReclassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This local shadows the field, so the grid passes the tapped item's own id, not
				// this screen's.
				String categoryId = mAdapter.getItem(position).getCategoryId();
				String name = mAdapter.getItem(position).getName();
				Intent intent = new Intent(AgedReclassifyActivity.this, SpecialListActivity.class);
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
		// 顶部图片素材点击事件
		ivTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转
				AlbumEntity album = new AlbumEntity();
				// The issue id is read at click time from the last banner reply kept in response1.
				album.setIssueId(response1.getContent().getDataObject().getIssueId());
				Intent videoPlayIntent = new Intent(AgedReclassifyActivity.this, VideoPlayActivity.class);
				videoPlayIntent.putExtra("entity", album);
				startActivity(videoPlayIntent);

			}
		});

		// 搜索
		imgRight.setVisibility(View.VISIBLE);
		// The shared title-bar icon is made visible and given the search image here, in code.
		imgRight.setImageResource(R.mipmap.search_w);

		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转搜索界面
				Intent intent = new Intent(AgedReclassifyActivity.this, SearchAllActivity.class);
				intent.putExtra("tag", "old");
				// Sends the field value taken from the intent, unlike the grid click, which sends
				// the item's id.
				intent.putExtra("categoryId", categoryId);
				startActivity(intent);
			}
		});

	}

	@Override
	public void underCreate() {
		// Uses marqueeTextView and gvReclassify, so findView must already have run.
		categoryId = getIntent().getStringExtra("categoryId");
		marqueeTextView.setText(getIntent().getStringExtra("name"));
		mAdapter = new AgedCourseAdapter(this);
		// The adapter is attached before the requests go out, so refresh in onSuccess fills a grid
		// that is already bound.
		gvReclassify.setAdapter(mAdapter);
		// 获取分类列表
		HttpRequest.queryCategoryList(categoryId, R.id.req_code_first, this, this);
		// 获取顶部图片素材对应的id,跳转；
		HttpRequest.recommandDetail("MovieSpecialIssue", categoryId, R.id.req_code_second, this, this);

	}

	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		// 分类列表
		case R.id.req_code_first:
			QueryCategoryListResponse response = JSON.parseObject(result, QueryCategoryListResponse.class);
			mAdapter.refresh(response.getContent());
			break;
		// 顶部图片素材
		case R.id.req_code_second:
			// The wait dialog is dismissed on the banner reply and on failure, but not on the list
			// reply.
			cancelWaitDialog();
			response1 = JSON.parseObject(result, RecommandDetailResponse.class);
			// A null response, null content or empty URL sets the banner to GONE, so it takes up
			// no layout space.
			if (response1 != null && response1.getContent() != null
					&& !TextUtils.isEmpty(response1.getContent().getAppFullImgUrl())) {
				ImageLoader.getInstance().displayImage(response1.getContent().getAppFullImgUrl(), ivTop);
				ivTop.setVisibility(View.VISIBLE);
			} else {
				ivTop.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public void onFailure(int code, String msg) {
		// Any failed request only dismisses the wait dialog; grid and banner keep their current
		// state.
		cancelWaitDialog();
	}

}
