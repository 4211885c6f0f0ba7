/*
 * Lists the user's favourited courses page by page from a server query and opens a video player
 * for a tapped course. The initial request, a refresh and a load-more all use the same request
 * code and arrive in onSuccess, which passes the page to the adapter together with isRefresh.
 * loadComplete then ends the running pull gesture and shows or hides the empty view. Pull-down is
 * disabled in findView; refreshMenu, the adapter's callback, calls onRefresh.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.response.QueryMovieFavoritesResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.aged.VideoPlayActivity;
import com.dalbemex.tyhealthapp.adapter.CourseCollectAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

/**
 * 
 * @Description 收藏的课程
 * @ClassName CourseCollectFragment
 * 
 */
public class CourseCollectFragment extends BaseFragment implements
		PullToRefreshLayout.OnPullListener, ResponseListener,
		CourseCollectAdapter.RefreshMenuListener {

	CourseCollectAdapter mAdapter;
	SwipeMenuListView listView;
	PullToRefreshLayout refresh_view;
	NoDataView noDataView;
	/**
	 * pageIndex counts from 1; load-more increases it before sending the request, and a failed
	 * load-more decreases it again.
	 */
	private int pageIndex = 1, pageSize = 10;
	/**
	 * Starts false, so the first page requested by underCreate is passed as a non-refresh, and its
	 * completion calls loadmoreFinish.
	 */
	private boolean isRefresh;

	@Override
	protected void setContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_course_collect,
				container, false);
	}

	@Override
	public void findView() {
		noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
		refresh_view = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refresh_view.setOnPullListener(this);
		// Pull-down refresh is turned off, which leaves pull-up load-more as the only gesture.
		refresh_view.setPullDownEnable(false);
		listView = (SwipeMenuListView) refresh_view.getPullableView();
		// The adapter receives this fragment as its RefreshMenuListener, so that it can call
		// refreshMenu.
		mAdapter = new CourseCollectAdapter(getActivity(), this);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void underCreate() {
		HttpRequest.queryMovieFavorites(pageIndex, pageSize,
				R.id.req_code_first, this, this);
	}

	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		case R.id.req_code_first:
			QueryMovieFavoritesResponse response = JSON.parseObject(result,
					QueryMovieFavoritesResponse.class);
			// The page's dataList goes to the adapter with the current isRefresh flag, so the
			// adapter sees whether this response answers a refresh or a load-more.
			mAdapter.refresh(response.getContent().getDataList(), isRefresh);
			loadComplete();
			// A new click listener is set after every successful response and replaces the
			// previous one; it reads the tapped item from the adapter when the click happens.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the album id is copied into a new AlbumEntity, as its issueId, and
					// handed to the player.
					AlbumEntity entity = new AlbumEntity();
					entity.setIssueId(mAdapter.getItem(position).getAlbumId());
					Intent intent = new Intent(getActivity(),
							VideoPlayActivity.class);
					intent.putExtra("entity", entity);
					startActivity(intent);
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// A failed load-more steps the page back, then the running gesture ends and the empty view updates.
		if (!isRefresh && pageIndex > 1) {
			pageIndex--;
		}
		loadComplete();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// pageIndex goes back to 1, so the next load-more asks for page 2.
		isRefresh = true;
		pageIndex = 1;
		HttpRequest.queryMovieFavorites(pageIndex, pageSize,
				R.id.req_code_first, this, this);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		// For example, from page 1 this requests page 2; if that request fails, onFailure sets
		// pageIndex back to 1.
		pageIndex++;
		HttpRequest.queryMovieFavorites(pageIndex, pageSize,
				R.id.req_code_first, this, this);
	}

	private void loadComplete() {
		// isRefresh still holds the kind of the last request, so the matching gesture is ended.
		if (isRefresh) {
			refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else {
			refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}

		// The empty check runs after every response, whether it succeeded or failed, and uses the
		// adapter's current count.
		if (mAdapter.getCount() == 0) {
			noDataView.setShowText(getString(R.string.not_available_collect_datas));
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshMenu() {
		onRefresh(refresh_view);
	}

}
