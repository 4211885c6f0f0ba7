/*
 * Search screen for family show entries. It shows hot-search tags from the server and history tags
 * kept as one comma-separated string in SharedPreUtil. A query can come from the keyboard search
 * action, tvCancelSearch, a hot tag or a history tag. Each one sets filter and calls onRefresh,
 * which asks for page 1 with request code 1; onLoadMore asks for the next page with the same code.
 * onSuccess passes the rows to the adapter. loadComplete then ends the pull animation, swaps the
 * tag panels for the results, and saves filter to history only when there are results. EventBus
 * MusicPlayUpdate events show or hide the mini player.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.PlayState;
import com.dalbemex.base.response.FamilyShowResponse;
import com.dalbemex.base.response.FindHotSearchContent;
import com.dalbemex.base.response.FindHotSearchResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.adapter.FamilyShowSearchAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MusicPlayView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener, ResponseListener, View.OnClickListener {
    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @ViewInject(id = R.id.etSearch)
    EditText etSearch;

    /**
     * True for a page-1 search and false for load-more. It is passed to adapter.refresh and
     * decides which pull animation loadComplete ends and whether onFailure rolls the page back.
     */
    private boolean isRefresh;
    private int pageSize;
    /**
     * Page number of the last search request, starting at 1.
     */
    private int pageIndex;
    /**
     * The current query. onRefresh and onLoadMore send nothing while it is empty.
     */
    private String filter = "";

    private LinearLayout searchLayout;
    private FamilyShowSearchAdp adapter;


    /**
     * SharedPreUtil key for the history string, for example "tea,walk".
     */
    private final static String HISTORYSEARCH = "historySearch";
    private TagFlowLayout tagGroup;
    private TagFlowLayout flowLayoutHistory;
    private TextView tvChangeHot;
    private TextView tvClear;
    private LinearLayout layoutSearch;
    /**
     * Hot-search entries in the order of tagGroup's children; a tag is looked up by its child
     * index.
     */
    private List<FindHotSearchContent> content;
    private TextView tvCancelSearch;
    private ImageView ivClearText;
    /**
     * History terms in the order of flowLayoutHistory's children; rebuilt by initHistoryDatas.
     */
    private String[] mHistoryDatas;
    private RelativeLayout rlHistory;
    private LinearLayout lyTitleBar;
    private MusicPlayView musicPlayView;


    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_search;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        tagGroup = (TagFlowLayout) findViewById(R.id.tagGroup);
        flowLayoutHistory = (TagFlowLayout) findViewById(R.id.flowLayoutHistory);
        layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
        tvChangeHot = (TextView) findViewById(R.id.tvChangeHot);
        tvClear = (TextView) findViewById(R.id.tvClear);
        tvCancelSearch = (TextView) findViewById(R.id.tvCancelSearch);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        rlHistory = (RelativeLayout) findViewById(R.id.rlHistory);
        musicPlayView = (MusicPlayView) findViewById(R.id.musicPlayView);
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c009dd9));
    }

    @Override
    public void setListener() {
        setOpenEventBus(true);

        adapter = new FamilyShowSearchAdp(this);
        ListView lv = (ListView) refresh_view.getPullableView();
        lv.setAdapter(adapter);
        refresh_view.setOnPullListener(this);
        lv.setOnItemClickListener(this);
        // Both pull gestures start off; pull-up is enabled only after a non-empty query starts a
        // search.
        refresh_view.setPullDownEnable(false);
        refresh_view.setPullUpEnable(false);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        filter = etSearch.getText().toString().trim();
                        // The trimmed query may be at most 20 characters; a longer one shows a
                        // tip, returns false and sends nothing.
                        if (filter.length() > 20) {
                            ToastUtils.getInstance().showToast(getString(R.string.search_tip));
                            return false;
                        }
                        // An empty query still returns true, so the action is consumed without a
                        // search.
                        if (!TextUtils.isEmpty(filter)) {
                            onRefresh(refresh_view);
                            refresh_view.setPullUpEnable(true);

                        }
                        return true;
                    }
                }
                return false;
            }
        });
        tagGroup.setOnTagItemClickListener(new TagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (content != null) {
                    // The tapped tag's index among tagGroup's children selects the entry in
                    // content, so the tags must stay in the same order as content.
                    filter = content.get(tagGroup.indexOfChild(view)).getSearchKey();
                    onRefresh(refresh_view);
                    refresh_view.setPullUpEnable(true);

                }
            }
        });
        flowLayoutHistory.setOnTagItemClickListener(new TagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View view) {
                if (mHistoryDatas != null) {
                    // Same index lookup as hot tags, into the array split from the stored history.
                    filter = mHistoryDatas[flowLayoutHistory.indexOfChild(view)];
                    onRefresh(refresh_view);
                    refresh_view.setPullUpEnable(true);

                }

            }
        });
        tvChangeHot.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvCancelSearch.setOnClickListener(this);
        ivClearText.setOnClickListener(this);
        musicPlayView.setOnClickListener(this);
    }

    /**
     * Adds a term to the stored history unless it is already there. For example, history
     * "tea,walk" with "yoga" becomes "tea,walk,yoga", while "walk" leaves it unchanged. An empty
     * history simply becomes the term itself.
     */
    private void storeSearchDatas(String str) {
        String history = SharedPreUtil.getInstance().getData(HISTORYSEARCH);
        if (TextUtils.isEmpty(history)) {
            history = str;
        } else {
            String[] datas = history.split(",");
            List<String> strings = Arrays.asList(datas);
            if (!strings.contains(str)) {
                history = history + "," + str;
            }

        }
        SharedPreUtil.getInstance().putData(HISTORYSEARCH, history);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Each search request asks for 10 rows.
        pageSize = 10;
        setAppTitle("搜索");
        layoutSearch.setVisibility(View.VISIBLE);

        // The hot-search request uses a resource id as its request code, so onSuccess can tell it
        // apart from search code 1.
        HttpRequest.findHotSearch(R.id.req_code_find_hot_search, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume, so terms saved while the screen was away appear.
        initHistoryDatas();
    }

    private void initHistoryDatas() {
        String history = SharedPreUtil.getInstance().getData(HISTORYSEARCH);
        // An empty stored string gives a zero-length array. In that case the history block is made
        // INVISIBLE, which keeps its space in the layout.
        mHistoryDatas = TextUtils.isEmpty(history) ? new String[0] : history.split(",");
        flowLayoutHistory.removeAllViews();
        if(mHistoryDatas.length >0){
            rlHistory.setVisibility(View.VISIBLE);
        }else{
            rlHistory.setVisibility(View.INVISIBLE);
        }
        flowLayoutHistory.setHistorySearchTags(mHistoryDatas);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        refresh_view.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(filter)) {
            HttpRequest.getFamilyShows(null, filter, pageIndex, pageSize, 1, this, this);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // The page is advanced before the request; onFailure steps it back so the next load-more
        // asks for the same page.
        pageIndex++;
        if (!TextUtils.isEmpty(filter)) {
            HttpRequest.getFamilyShows(null, filter, pageIndex, pageSize, 1, this, this);
        }
    }

    /**
     * Ends the pull animation that matches isRefresh. It then shows the tag panels only while the
     * adapter is empty and saves the query to history only when there are rows. After a load-more,
     * earlier pages still count, so the no-result toast appears only when the whole list is empty.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (adapter.getCount() == 0) {
            layoutSearch.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);

        } else {
            layoutSearch.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
        if (adapter.getCount() > 0) {
            storeSearchDatas(filter);
        } else {
            ToastUtils.getInstance().showToast(getString(R.string.search_no_result));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen opens only when MyUtils reports the user as logged in; the tapped item
        // and its position are passed along.
        if (MyUtils.getInstance().checkIsLogin(this, true)) {
            Intent intent = new Intent(this, FamilyShowDetailActivity.class);
            intent.putExtra("data", adapter.getItem(position));
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case 1:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                // Rows come from content.dataList of the reply; isRefresh tells adapter.refresh
                // which kind of load this was.
                FamilyShowResponse response = JSON.parseObject(result, FamilyShowResponse.class);
                List<FamilyShowVO> familyShowVOs = response.getContent().getDataList();

                adapter.refresh(familyShowVOs, isRefresh);
                loadComplete();
                break;
            case R.id.req_code_find_hot_search:
                //搜索热点
                FindHotSearchResponse hotSearchResponse = JSON.parseObject(result, FindHotSearchResponse.class);
                content = hotSearchResponse.getContent();
                // Old hot tags are removed before the new list is drawn, so each change replaces
                // the set instead of adding to it.
                tagGroup.removeAllViews();
                tagGroup.setHotSearchTags(content);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // Only the search request (code 1) is handled; a failed hot-search call leaves the tags
        // unchanged.
        if (requestCode != 1) {
            return;
        }
        if (!isRefresh) {
            pageIndex--;
        }
        // loadComplete still runs so the pull animation stops and the panels match the adapter.
        loadComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClearText:
                // Clearing the text hides the results, brings back the tag panels and disables
                // pull-up.
                etSearch.setText("");
                refresh_view.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                refresh_view.setPullUpEnable(false);
                break;
            case R.id.tvCancelSearch:
                // Does the same length and empty checks as the keyboard search action and also
                // hides the tag panel at once.
                filter = etSearch.getText().toString().trim();
                if (filter.length() > 20) {
                    ToastUtils.getInstance().showToast(getString(R.string.search_tip));
                    return ;
                }
                if (!TextUtils.isEmpty(filter)) {
                    onRefresh(refresh_view);
                    refresh_view.setPullUpEnable(true);
                    layoutSearch.setVisibility(View.GONE);

                }
                break;
            case R.id.tvChangeHot:
                HttpRequest.findHotSearch(R.id.req_code_find_hot_search, this, this);
                break;
            case R.id.tvClear:
                // History is stored as an empty string; initHistoryDatas then gets a zero-length
                // array and hides the history block.
                SharedPreUtil.getInstance().putData(HISTORYSEARCH, "");
                flowLayoutHistory.removeAllViews();
                initHistoryDatas();
                break;
            case R.id.musicPlayView:
                String familyShowId = "";
                // The playing entry's id comes from a static field of OlderHallActivity or
                // MainActivity, chosen by isAged. The detail screen opens only when that id is
                // non-empty.
                if (SharedPreUtil.getInstance().getBoolData("isAged")) {
                    familyShowId = OlderHallActivity.playMusicSevice.getFamilyShowId();
                } else {
                    familyShowId = MainActivity.ps.getFamilyShowId();
                }
                if (!TextUtils.isEmpty(familyShowId)) {
                    Intent intent = new Intent(this, FamilyShowDetailActivity.class);
                    intent.putExtra("familyShowId", familyShowId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.MusicPlayUpdate:
                // Event MusicPlayUpdate is used to refresh the mini player: it is shown only while
                // something is playing, and the result rows are redrawn.
                if (PlayState.getInstance().isPlaying()) {
                    musicPlayView.setVisibility(View.VISIBLE);
                    musicPlayView.updateMusic();
                } else {
                    musicPlayView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }


}
