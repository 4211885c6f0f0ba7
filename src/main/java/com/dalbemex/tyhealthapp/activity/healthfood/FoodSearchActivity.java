/*
 * Lets the user pick a food search term, from typed text, a hot tag fetched from the server or a
 * history tag, and opens FoodSearchResultActivity with that term as the "filter" extra. Hot tags
 * arrive through onSuccess and are kept in content. History tags are rebuilt from SharedPreUtil in
 * every onResume. The tag click handlers map the tapped view's child index back into those two
 * lists, and the shared filter field is overwritten by whichever handler runs. Tag taps write
 * history directly through storeSearchDatas, while typed searches leave recording to the result
 * screen.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.FindHotSearchContent;
import com.dalbemex.base.response.FindHotSearchResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

public class FoodSearchActivity extends BaseActivity implements ResponseListener,View.OnClickListener {

    /**
     * Key under which the search history is stored as one comma-joined string;
     * FoodSearchResultActivity reads and writes the same key, so both screens share one history.
     */
    public static final String FOODHISTORYSEARCH = "foodHistorySearch";
    TagFlowLayout tagGroup;
    TagFlowLayout flowLayoutHistory;
    TextView tvChangeHot;
    TextView tvClear;
    TextView tvCancelSearch;
    EditText etSearch;
    ImageView ivClearText;
    /**
     * Holds the term chosen by the most recent handler; each handler overwrites it before use.
     */
    String filter="";
    /**
     * Hot-search entries from the latest response; tag click positions index into this list, so
     * its order must match the order of tagGroup's children.
     */
    List<FindHotSearchContent> content;

    /**
     * History terms split from the stored string, indexed by the position of the tapped history
     * tag.
     */
    private String[] mHistoryDatas;
    @Override
    public int setLayout() {
        return R.layout.activity_food_search;
    }

    @Override
    public void findView() {

        tagGroup= (TagFlowLayout) findViewById(R.id.tagGroup);
        flowLayoutHistory= (TagFlowLayout) findViewById(R.id.flowLayoutHistory);
        tvChangeHot=(TextView)findViewById(R.id.tvChangeHot);
        tvClear=(TextView)findViewById(R.id.tvClear);
        tvCancelSearch=(TextView)findViewById(R.id.tvCancelSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
    }

    @Override
    public void setListener() {

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the system apply its default handling for other actions and
                // for over-length input; true marks the search key as consumed even when the text
                // is empty.
                boolean flag = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH://搜索键
                        filter=etSearch.getText().toString().trim();
                        // Terms longer than 20 characters after trimming only show a tip and start
                        // no search, so a 21-character entry stays in the box.
                        if (filter.length()>20){
                            ToastUtils.getInstance().showToast(getString(R.string.search_tip));
                        }
                        else {
                            if (!TextUtils.isEmpty(filter)){
                                Intent intent=new Intent(FoodSearchActivity.this,FoodSearchResultActivity.class);
                                intent.putExtra("filter",filter);
                                startActivity(intent);
                            }
                            flag = true;
                        }
                        break;
                }
                return flag;
            }
        });

        tagGroup.setOnTagItemClickListener(new TagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard bound to the tapped tag's window before navigating.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (content != null) {
                    // The position of the tapped view among tagGroup's children picks the entry,
                    // so the third tag maps to content.get(2).
                    filter = content.get(tagGroup.indexOfChild(view)).getSearchKey();
                    if (!TextUtils.isEmpty(filter)){
                        // Tag taps record the term in history immediately, whereas typed searches
                        // are recorded by the result screen only when it finds rows.
                        storeSearchDatas(filter);
                        Intent intent=new Intent(FoodSearchActivity.this,FoodSearchResultActivity.class);
                        intent.putExtra("filter",filter);
                        startActivity(intent);
                    }
                }

            }
        });

        flowLayoutHistory.setOnTagItemClickListener(new TagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View view) {
                if (mHistoryDatas != null) {
                    // Same index mapping as the hot tags, here into the split history array.
                    filter = mHistoryDatas[flowLayoutHistory.indexOfChild(view)];
                    if (!TextUtils.isEmpty(filter)){
                        storeSearchDatas(filter);
                        Intent intent=new Intent(FoodSearchActivity.this,FoodSearchResultActivity.class);
                        intent.putExtra("filter",filter);
                        startActivity(intent);
                    }
                }
            }
        });

        tvChangeHot.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvCancelSearch.setOnClickListener(this);
        ivClearText.setOnClickListener(this);
    }

    /**
     * Appends a term to the stored comma-joined history unless an exact match is already present.
     * For example, stored "a,b" with term "c" becomes "a,b,c", term "b" leaves it unchanged, and
     * empty storage becomes just the term. A term containing a comma is read back later as
     * separate entries.
     */
    private void storeSearchDatas(String filter) {
        String serches = SharedPreUtil.getInstance().getData(FOODHISTORYSEARCH);
        if (!TextUtils.isEmpty(serches)){
            String[] datas=serches.split(",");
            List<String> list = Arrays.asList(datas);
            if (!list.contains(filter)) {
                serches = serches + ","+ filter;
            }
        }else {
            serches = filter;
        }

        SharedPreUtil.getInstance().putData(FOODHISTORYSEARCH, serches);
    }

    @Override
    public void underCreate() {
        setAppTitle("搜索");
        // Hot tags load once at creation; tvChangeHot repeats the same request to refresh them.
        HttpRequest.foodHotSearch(R.id.req_code_food_hot_search, this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up terms stored by the result screen while this screen was in the
        // background.
        initHistoryDatas();
    }

    private void initHistoryDatas() {
        String serches = SharedPreUtil.getInstance().getData(FOODHISTORYSEARCH);
        constructDatas(serches);
    }

    private void constructDatas(String serches) {
        // An empty stored string splits into a single empty element; tapping that entry starts no
        // search because of the isEmpty check in the history handler.
        mHistoryDatas = serches.split(",");
        // Existing tags are cleared first so the new set replaces them rather than adding to them.
        flowLayoutHistory.removeAllViews();
        flowLayoutHistory.setHistorySearchTags(mHistoryDatas);
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode) {
            case R.id.req_code_food_hot_search:
                FindHotSearchResponse findHotSearchResponse = JSON.parseObject(response, FindHotSearchResponse.class);
                // Replacing content and rebuilding the tags together keeps tag positions aligned
                // with list indexes.
                content=findHotSearchResponse.getContent();
                tagGroup.removeAllViews();
                tagGroup.setHotSearchTags(content);
                break;
        }
    }

    /**
     * Failures are ignored, so the previous hot tags and content stay in place.
     */
    @Override
    public void onFailure(int requestCode, String response) {

    } 


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvChangeHot:
                //更换热门搜索
                HttpRequest.foodHotSearch(R.id.req_code_food_hot_search, this, this);
                break;
            case R.id.tvClear:
                //清空历史搜索
                SharedPreUtil.getInstance().putData(FOODHISTORYSEARCH, "");
                // After the history is written as empty it is reloaded, so mHistoryDatas and the
                // tags reflect the cleared state.
                flowLayoutHistory.removeAllViews();
                initHistoryDatas();
                break;
            case R.id.ivClearText:
                //清除编辑框内容
                etSearch.setText("");
                break;
            case R.id.tvCancelSearch:
                //按输入内容搜索
                filter=etSearch.getText().toString().trim();
                // Applies the same 20-character limit and empty check as the keyboard search key,
                // and likewise leaves history recording to the result screen.
                if (filter.length()>20){
                    ToastUtils.getInstance().showToast(getString(R.string.search_tip));
                }
                else {
                    if (!TextUtils.isEmpty(filter)){
                        Intent intent=new Intent(FoodSearchActivity.this,FoodSearchResultActivity.class);
                        intent.putExtra("filter",filter);
                        startActivity(intent);
                    }
                }
                break;
        }

    }
}
