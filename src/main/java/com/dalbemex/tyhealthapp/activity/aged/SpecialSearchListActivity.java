/*
 * Shows a pull-to-refresh album list that starts from a search: the keyword comes from the "kw"
 * extra, and the category comes from "categoryId", which falls back to "ALL" when it is missing or
 * empty. The screen reuses the activity_special_list layout. Every load calls
 * HttpRequest.querAlbumList with one request code: the first open, a pull-down, a load-more and
 * each edit in the search box. The shared fields pageIndex, keyWords and isRefresh tell the
 * callbacks which kind of load finished. A tapped album opens in VideoPlayActivity.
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
public class SpecialSearchListActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {
    PullToRefreshLayout refresh_view;//刷新控件
    SwipeMenuListView listView;
    SpecialListAdapter mAdapter;
    /**
     * Set in underCreate from the intent, with "ALL" as the fallback, and sent with every request.
     */
    private String categoryId;

    private ImageView BACK;

    private LinearLayout lyTitleBar;


    private EditText etSearch;
    private ImageView ivClearText;


    /**
     * True while the pending request starts again at page 1, false for a load-more page; onSuccess
     * and loadComplete read it.
     */
    private boolean isRefresh;

    /**
     * One-based page last requested; a refresh or a search resets it to 1, and each load-more adds
     * one.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Replaced in underCreate by the "kw" extra, and afterwards by each edit of the search box.
     */
    private String keyWords = "";
    NoDataView noDataView;//无数据显示
    private MarqueeTextView marqueeTextView;//标题


    @Override
    public int setLayout() {
        return R.layout.activity_special_list;
    }


    @Override
    public void findView() {
        marqueeTextView = (MarqueeTextView) findViewById(R.id.tv_title_special_list);
        BACK = (ImageView) findViewById(R.id.imgBack_special_list);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnPullListener(this);
        // The list is the refresh layout's pullable child, so it is taken from the layout and not
        // by id.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new SpecialListAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        // The handlers attach to views found in findView, which therefore has to run first.
        BACK.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter directly, and the entity is passed to the
                // player as the "entity" extra.
                AlbumEntity entity = mAdapter.getItem(position);
                Intent intent = new Intent(SpecialSearchListActivity.this,VideoPlayActivity.class);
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
                // The clear button is visible only while there is text; INVISIBLE keeps its space
                // in the row.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    ivClearText.setVisibility(View.VISIBLE);

                } else {
                    ivClearText.setVisibility(View.INVISIBLE);
                }
                // Each edit restarts at page 1 with the trimmed box text and replaces the keyword
                // taken from the intent; typing "ab" sends two requests.
                keyWords = etSearch.getText().toString().trim();
                pageIndex = 1;
                isRefresh = true;
                HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                        R.id.req_code_first, SpecialSearchListActivity.this, this);
            }
        });

        ivClearText.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        marqueeTextView.setText(getIntent().getStringExtra("name"));
        categoryId = getIntent().getStringExtra("categoryId");
        // The initial query uses the keyword passed by the caller, but the search box is not
        // filled with it.
        keyWords = getIntent().getStringExtra("kw");
        // An empty or missing category becomes "ALL", so every request still carries a category.
        if(TextUtils.isEmpty(categoryId)){
            categoryId ="ALL";
        }
        HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                R.id.req_code_first, SpecialSearchListActivity.this, this);
        // Keeps the keyboard hidden on entry despite the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void onSuccess(int code, String result) {
        // Every request path uses R.id.req_code_first, so this one case handles every response.
        switch (code){
            case R.id.req_code_first:
                QuerAlbumListResponse courseEntityResponse = JSON.parseObject(result, QuerAlbumListResponse.class);
                // The page's list goes to the adapter together with the isRefresh value set by the
                // trigger of this request.
                mAdapter.refresh(courseEntityResponse.getContent().getDataList(), isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Undoes a failed load-more so that the same page is asked for next time: page 1, then
        // load-more to 2, then a failure returns pageIndex to 1.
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
                R.id.req_code_first, SpecialSearchListActivity.this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        pageIndex += 1;
        HttpRequest.querAlbumList(categoryId, pageIndex,pageSize,keyWords,
                R.id.req_code_first, SpecialSearchListActivity.this, this);
    }

    /**
     * 刷新完成操作
     */
    private void loadComplete() {

        // Closes the refresh or the load-more gesture, according to isRefresh, after both success
        // and failure.
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // An empty adapter after the load shows the no-data message in place of the list.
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
                // Clearing the box triggers afterTextChanged, which resets the page and reloads
                // with empty keywords.
                etSearch.setText("");
                keyWords = "";
                break;
            case R.id.imgBack_special_list:
                finish();
                break;
        }

    }
}
