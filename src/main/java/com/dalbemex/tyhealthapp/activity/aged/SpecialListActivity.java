/*
 * Shows a pull-to-refresh, searchable list of albums for the category id passed in the launching
 * intent, and opens a tapped album in VideoPlayActivity. Every load goes through
 * HttpRequest.querAlbumList with the same request code, so onSuccess and onFailure serve all of
 * them: the first open, a pull-down, a load-more and each change in the search box. The fields
 * pageIndex, keyWords and isRefresh are shared state: each trigger sets them before sending its
 * request, and the callbacks read them to tell the adapter and the refresh layout which kind of
 * load has just ended.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.response.QuerAlbumListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.adapter.SpecialListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

/**
 * 老年模块专题列表
 */
public class SpecialListActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {

    /**
     * Read from the "categoryId" extra in underCreate and sent with every request; it is null
     * until underCreate runs.
     */
    private String categoryId;
    private SpecialListAdapter mAdapter;

    private SwipeMenuListView listView;
    private ImageView BACK;
    private LinearLayout lyTitleBar;


    private EditText etSearch;
    private ImageView ivClearText;

    private ImageView imgRight;
    private PullToRefreshLayout refresh_view;

    private NoDataView noDataView;//无数据显示
    private MarqueeTextView marqueeTextView;//标题

    /**
     * One-based number of the last page requested; a refresh or a search resets it to 1, and each
     * load-more advances it by one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String keyWords = "";
    /**
     * True when the pending request starts the list again from page 1, false when it asks for a
     * further page; onSuccess and loadComplete read it to choose the adapter mode and the finish
     * call.
     */
    private boolean isRefresh;


    @Override
    public int setLayout() {
        return R.layout.activity_special_list;
    }


    @Override
    public void findView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        BACK = (ImageView) findViewById(R.id.imgBack_special_list);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        marqueeTextView = (MarqueeTextView) findViewById(R.id.tv_title_special_list);
        refresh_view.setOnPullListener(this);
        // The list is the refresh layout's own pullable child, so it is taken from the layout
        // rather than looked up by id.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new SpecialListAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        // Every handler here is attached to a view looked up in findView, so findView must have
        // run first.
        BACK.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the adapter's items, and the chosen entity
                // travels to the player as the "entity" extra.
                AlbumEntity entity = mAdapter.getItem(position);
                Intent intent = new Intent(SpecialListActivity.this,VideoPlayActivity.class);
                intent.putExtra("entity",entity);
                startActivity(intent);


            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text; INVISIBLE keeps its space
                // in the row so the box does not shift.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    ivClearText.setVisibility(View.VISIBLE);

                } else {
                    ivClearText.setVisibility(View.INVISIBLE);
                }
                // Every edit restarts the search from page 1 with the trimmed text, so typing
                // "abc" sends three requests, for "a", "ab" and "abc".
                keyWords = etSearch.getText().toString().trim();
                pageIndex = 1;
                isRefresh = true;
                HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                        R.id.req_code_first, SpecialListActivity.this, this);
            }
        });

        ivClearText.setOnClickListener(this);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens SearchAllActivity with the tag "old" and the current category id; keywords
               // typed in this screen's box are not passed on.
               Intent intent = new Intent(SpecialListActivity.this, SearchAllActivity.class);
               intent.putExtra("tag", "old");
               intent.putExtra("categoryId",categoryId);
               startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // Title and category come from the launching intent; the first request then uses the field
        // defaults, which are page 1 and empty keywords.
        marqueeTextView.setText(getIntent().getStringExtra("name"));
        categoryId = getIntent().getStringExtra("categoryId");
        HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                R.id.req_code_first, SpecialListActivity.this, this);
        // Keeps the keyboard hidden on entry even though the layout contains a text box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void onSuccess(int code, String result) {
        // All four request paths use R.id.req_code_first, so this single case handles every
        // response.
        switch (code){
            case R.id.req_code_first:
                QuerAlbumListResponse courseEntityResponse = JSON.parseObject(result, QuerAlbumListResponse.class);
                // The page's list is handed over together with isRefresh, the flag set by
                // whichever trigger started this request.
                mAdapter.refresh(courseEntityResponse.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Rolls back a failed load-more so that the next attempt asks for the same page again. For
        // example, load-more from page 1 moves pageIndex to 2; if that request fails, pageIndex
        // returns to 1 and the next pull asks for page 2 again. A refresh already sits at page 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex -= 1;
        }
        loadComplete();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                R.id.req_code_first, SpecialListActivity.this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        pageIndex += 1;
        HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                R.id.req_code_first, SpecialListActivity.this, this);
    }

    /**
     * 刷新完成操作
     */
    private void loadComplete() {

        // Ends whichever gesture started the request, chosen by isRefresh; success and failure
        // both lead here.
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // When the adapter is still empty after the load, the no-data view is shown with its
        // message.
        if (mAdapter.getCount() == 0) {
            noDataView.setShowText(getString(R.string.not_available_datas));
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClearText:
                // Emptying the box fires afterTextChanged, which resets keyWords and the page and
                // reloads the unfiltered list.
                etSearch.setText("");
                keyWords = "";
                break;
            case R.id.imgBack_special_list:
                finish();
                break;
        }

    }
}
