/*
 * Lists a family tree's past activities page by page and opens ActiveDetailActivity2 for a tapped
 * entry. The first page is requested on create. The scroll listener records the last visible
 * position and, when scrolling stops on the final item, requests the next page. Both responses go
 * through parseHistoryJson, which adds CallEvent objects to the shared mCallEventList that the
 * adapter was built with. viewIndex and isLoadingMore hold the paging state, and a failed,
 * malformed or empty next page rolls viewIndex back.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.dalbemex.base.model.CallEvent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ActiveHistoryAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *活动历史
 *
 */

public class ActiveHistoryActivity extends BaseActivity implements ResponseListener{

    private RecyclerView historyList;
    private ActiveHistoryAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The 1-based page number. It is raised before a next-page request and lowered again if that
     * request fails, returns malformed JSON or returns nothing.
     */
    private int viewIndex = 1;
    private int viewSize = 10;
    /**
     * Updated on every scroll from the layout manager and read when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Blocks a second next-page request until the current one finishes, whether it succeeds or
     * fails.
     */
    private boolean isLoadingMore;
    private List<CallEvent> mCallEventList;
    private TextView tv_title;
    private String familyTreeId;

    @Override
    public int setLayout() {
    return R.layout.activity_active_history;
    }

    @Override
    public void findView() {
        historyList = (RecyclerView) findViewById(R.id.historyList);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void setListener() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(mLinearLayoutManager);
        historyList.addItemDecoration(new HorzontalItemDecoration(com.dalbemex.tyhealthapp.util
                .Resolution.getInstance().getRateHeight(30),com.dalbemex.tyhealthapp.util.Resolution
                .getInstance().getRateHeight(10)));

        historyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //加载数据
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()&&!isLoadingMore){
                    isLoadingMore = true;
                    viewIndex++;
                    HttpRequest.queryFamilyTreeActivities(viewSize,viewIndex,familyTreeId,2,ActiveHistoryActivity.this,2);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 在滑动完成后，拿到最后一个可见的item的位置
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Created before the adapter because the same list is handed to the adapter and read by
        // the click handler.
        mCallEventList = new ArrayList<>();
        adapter = new ActiveHistoryAdapter(mCallEventList,this);
        adapter.setOnItemClickLinstener(new ActiveHistoryAdapter.OnItemClickLinstener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ActiveHistoryActivity.this,ActiveDetailActivity2.class);
                // The position is looked up in mCallEventList, so adapter positions must match
                // this list. The tap opens ActiveDetailActivity2.
                intent.putExtra("familyActivityId", mCallEventList.get(position).getActivityId());
                intent.putExtra("familyGroupId", mCallEventList.get(position).getFamilyGroupId());
                startActivity(intent);
            }
        });
        historyList.setAdapter(adapter);
        tv_title.setText("活动历史");
        familyTreeId = getIntent().getStringExtra("familyTreeId");
        // First page with 10 rows per page. The list is empty at this point, so the parsed rows
        // are simply added.
        HttpRequest.queryFamilyTreeActivities(viewSize,viewIndex,familyTreeId,1,this,1);
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode){
            case 1:
                Log.e("lw","获取树id"+response);
                parseHistoryJson(response,false);
                break;
            case 2:
                // The flag is cleared before parsing so that a later scroll can load again even if
                // parsing fails.
                isLoadingMore = false;
                parseHistoryJson(response,true);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String response) {
        // Only a next-page failure is undone. A failed first page leaves the list empty and shows
        // no message.
        switch (requestCode){
            case 2:
                isLoadingMore = false;
                viewIndex--;
                break;
        }
    }

    private void parseHistoryJson(String response,boolean isAppend){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject content = jsonObject.optJSONObject("content");
            JSONArray dataList = content.optJSONArray("dataList");
            // A next-page reply with no rows, once at least 10 items exist, undoes the page
            // increment and sends the no-more-data text as a change payload for the position just
            // past the last list entry. With fewer than 10 items, an empty reply falls to the else
            // branch, adds nothing and keeps the raised viewIndex.
            if(isAppend&&dataList.length()<=0&&adapter.getItemCount()>=10){
                viewIndex--;
                adapter.notifyItemChanged(mCallEventList.size(), "没有更多数据了");
            }else {
                if (dataList.length() > 0) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject data = dataList.optJSONObject(i);
                        CallEvent event = new CallEvent();
                        // optString and optLong give empty text and 0 for missing keys, so absent
                        // fields do not throw here.
                        event.setActivityContent(data.optString("activityContent"));
                        event.setActivityId(data.optString("activityId"));
                        event.setActivityName(data.optString("activityName"));
                        event.setActivityName(data.optString("activityName"));
                        event.setCreatedDate(data.optLong("createdDate"));
                        event.setCreaterImgUrl(data.optString("createrImgUrl"));
                        event.setCreaterName(data.optString("createrName"));
                        event.setEndDate(data.optLong("endDate"));
                        event.setFamilyGroupId(data.optString("familyGroupId"));
                        event.setFamilyTreeId(data.optString("familyTreeId"));
                        event.setIsNeedVote(data.optString("isNeedVote"));
                        event.setPartyId(data.optString("partyId"));
                        event.setVoteItem(data.optString("voteItem"));
                        mCallEventList.add(event);
                    }
                    // Rows are appended to mCallEventList, so later pages add to the earlier ones
                    // rather than replacing them.
                    adapter.refresh(mCallEventList,false);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON on a next page undoes the page increment so the same page is
            // requested on the next scroll.
            if (isAppend) {
                viewIndex--;
            }
            e.printStackTrace();
        }
    }
}
