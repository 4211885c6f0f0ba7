/*
 * Shows a paged feed of family-tree events with pull-to-refresh and load-more, plus an upload tip
 * when the feed is empty. onRefresh and onLoadMore set pageIndex and isRefresh, then
 * requestDynamicList sends the query. onSuccess passes the page and the flag to the adapter, and
 * loadComplete stops the matching indicator and toggles the tip. An UpdateFamilyGroup message
 * reloads from page 1. Tapping an event opens its detail screen for a result, and onActivityResult
 * then patches that row's likes or comment count, or removes the event, without reloading.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.BigEventListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BigEventDeatilActivity;
import com.dalbemex.tyhealthapp.adapter.DynamicAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MomentsOfLifeFragment extends BaseFragment implements PullToRefreshLayout.OnPullListener, ResponseListener {

    PullToRefreshLayout refresh_view;
    ListView listView;
    DynamicAdapter adapter;
    LinearLayout layoutUploadTips_fragment_oflife;
    int pageIndex;//从1开始
    /**
     * Set to 10 in underCreate and zero until then.
     */
    int pageSize;
    boolean isRefresh;
    /**
     * Request code that links startActivityForResult for the detail screen to the matching branch
     * in onActivityResult.
     */
    private final int REQUEST_EVENT_DETAIL = 16;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_moments_of_life, container, false);
    }

    @Override
    public void findView() {
        layoutUploadTips_fragment_oflife = (LinearLayout) rootView.findViewById(R.id.layoutUploadTips_fragment_oflife);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
    }

    @Override
    public void setListener() {
        layoutUploadTips_fragment_oflife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip does no work itself. It only posts message code addFamilydynamics for
                // another subscriber.
                EventBus.getDefault().post(new EventMsg(EventBusCode.addFamilydynamics));
            }
        });

        // The list and adapter are built here rather than in findView, so loadComplete and
        // onActivityResult need setListener to have run before any response arrives.
        refresh_view.setOnPullListener(this);
        listView = (ListView) refresh_view.getPullableView();
        adapter = new DynamicAdapter(getActivity(), rootView.findViewById(R.id.main));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),BigEventDeatilActivity.class);
                // The tapped item and its position go to the detail screen, and the position comes
                // back in the result to locate the same row.
                intent.putExtra("data",adapter.getItem(position));
                intent.putExtra("position",position);
                startActivityForResult(intent,REQUEST_EVENT_DETAIL);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        int code = msg.getMsgCode();
        switch (code) {
            // Message code UpdateFamilyGroup reloads from page 1 and replaces the current list.
            case EventBusCode.UpdateFamilyGroup:
                onRefresh(refresh_view);
                break;
        }
    }

    @Override
    public void underCreate() {
        // Enables EventBus delivery for this fragment, so a code UpdateFamilyGroup message can
        // reach onEventMainThread.
        setOpenEventBus(true);
        // pageSize must be set before onRefresh sends the first request.
        pageSize = 10;
        // Both onSuccess and onFailure cancel this wait dialog.
        showWaitDialog();
        onRefresh(refresh_view);
        CWGlobal.instance().getUser().getFamilyTreeId();
    }

    /**
     * Stops the indicator that matches the current mode, then shows the upload tip only when the
     * adapter holds no events after the load.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }

        if (adapter.getCount() == 0) {
            layoutUploadTips_fragment_oflife.setVisibility(View.VISIBLE);
        } else {
            layoutUploadTips_fragment_oflife.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts at page 1 in refresh mode and sends the request; underCreate and the
     * UpdateFamilyGroup message call it as well as the gesture.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        isRefresh = true;
        requestDynamicList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageIndex rises before the request, and onFailure lowers it again if this load-more
        // fails.
        pageIndex++;
        isRefresh = false;
        requestDynamicList();
    }

    private void requestDynamicList(){
        // Request code 2 is the value onSuccess matches in its case 2.
        HttpRequest.queryMemberEvsentsByFamilyTree(pageIndex, pageSize, 2, this, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        Activity act = getActivity();
        // Only RESULT_OK results are handled; any other result leaves the list as it is.
        if(resultCode == act.RESULT_OK){
            switch (requestCode){
                case REQUEST_EVENT_DETAIL:
                    // There are three outcomes: a "bundle" extra carries a new like count, a
                    // "bundle2" extra carries a new comment count, and when neither is present the
                    // event was removed and is found by its EVENT_ID. bundle is checked first, so
                    // if both are present only the like count is applied.
                    Bundle bundle = data.getBundleExtra("bundle");
                    Bundle bundle2 = data.getBundleExtra("bundle2");
                    if(bundle != null){
                        // Example: a bundle with position 3 and data 5 sets row 3's likes to 5 and
                        // marks it liked; missing keys fall back to position 0 and count 1.
                        int position = bundle.getInt("position", 0);
                        int likes = bundle.getInt("data", 1);
                        adapter.getItem(position).setLikes(likes);
                        adapter.getItem(position).setHasLikes(true);
                        adapter.notifyDataSetChanged();
                    }else if(bundle2 != null){
                        int position = bundle2.getInt("position", 0);
                        int commentCount = bundle2.getInt("data", 1);
                        adapter.getItem(position).setCommentCount(commentCount);
                        adapter.notifyDataSetChanged();
                    }else{
                        String eid = data.getStringExtra("EVENT_ID");
                        // Removal goes by event id, not by position.
                        adapter.removeEvent(eid);
                    }

                    break;
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // The dialog is cancelled for any request code, before the code is checked.
        cancelWaitDialog();
        switch (code){
            case 2:
                BigEventListResponse response = JSON.parseObject(result,BigEventListResponse.class);
                List<BigEvent> bigEvents = response.getContent().getDataList();
                // isRefresh tells the adapter whether this page came from onRefresh (page 1) or
                // from onLoadMore.
                adapter.refresh(bigEvents,isRefresh);
                loadComplete();
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Example: a load-more for page 3 fails, so pageIndex drops back to 2 and the next
        // onLoadMore asks for page 3 again; a failed refresh keeps page 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        // Also re-checks the upload tip, so an empty list still shows it after a failure.
        loadComplete();
    }

}
