/*
 * requestDynamicList builds every list request from shared state. isFamilyDynamic chooses the tree
 * query (code 2) or the per-family query (code 1), and pageIndex with pageSize choose the page.
 * onSuccess parses both codes as the same response type and hands the rows to the adapter, with
 * isRefresh marking page 1 apart from later pages. Tapping a row opens BigEventDeatilActivity for
 * a result that carries the row position back. onActivityResult uses it to update that row's like
 * or comment count, or to remove the event. loadComplete closes the pull indicator and shows the
 * add prompt when the list is empty.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.BigEventListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.DynamicAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Paged list of life events, either for the family tree or for the family given by familyId. It
 * reloads on EventBus message UpdateFamilyGroup and patches single rows from the detail screen's
 * result.
 */
public class DynamicActivity extends BaseActivity implements ResponseListener, View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private PullToRefreshLayout refresh_view;
    private NoDataView noDataView;
    /**
     * ivAdd shows only when the per-family list belongs to the user's own family. In tree mode its
     * visibility is left as the layout sets it.
     */
    private ImageView ivAdd, dynamic_add_ImageView;
    /**
     * pageIndex is the 1-based page last requested. pageSize is fixed at 10 in underCreate.
     */
    int pageIndex, pageSize;
    private boolean isFamilyDynamic;
    boolean isRefresh, isMyFamily;
    DynamicAdapter adapter;
    /**
     * Familytype is the circle label passed with familyId to PubBigEventActivity.
     */
    String familyId, Familytype;
    private RelativeLayout dynamic_add_TextView;
    private ListView listView;
    TextView dynamic_showTextView;
    /**
     * Request code that marks results coming back from the detail screen.
     */
    private final int REQUEST_EVENT_DETAIL = 16;
    boolean isSetResult = false;

    @Override
    public int setLayout() {
        return R.layout.activity_dynamic;
    }

    @Override
    public void findView() {
        dynamic_showTextView = (TextView) findViewById(R.id.dynamic_showTextView);
        refresh_view = findViewById(R.id.refresh_view);
        noDataView = findViewById(R.id.noDataView);
        ivAdd = findViewById(R.id.ivAdd);
        dynamic_add_ImageView = findViewById(R.id.dynamic_add_ImageView);
        dynamic_add_TextView = findViewById(R.id.dynamic_add_RelativeLayout);
    }

    @Override
    public void setListener() {
        // requestDynamicList depends on these mode extras, so they must be read before the first
        // onRefresh in underCreate.
        isFamilyDynamic = getIntent().getBooleanExtra("isFamilyDynamic", false);
        familyId = getIntent().getStringExtra("familyId");
        // The two branches set the same title and prompt. They differ only in Familytype and in
        // that only the per-family mode controls ivAdd.
        if (isFamilyDynamic) {
            setAppTitle("生活点滴");
            Familytype = "家族圈";
            dynamic_showTextView.setText("您还未发布生活点滴，赶紧发布吧~");
        } else {
            setAppTitle("生活点滴");
            Familytype = "家庭圈";
            dynamic_showTextView.setText("您还未发布生活点滴，赶紧发布吧~");
            isMyFamily = getIntent().getBooleanExtra("IsMyFamily", false);
            if (isMyFamily) {
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                ivAdd.setVisibility(View.GONE);
            }
        }



        dynamic_add_ImageView.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        refresh_view.setOnPullListener(this);
        listView = (ListView) refresh_view.getPullableView();
        adapter = new DynamicAdapter(this, findViewById(R.id.main));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DynamicActivity.this, BigEventDeatilActivity.class);
                // The position goes to the detail screen and comes back in its result bundle, so
                // onActivityResult can update the same row.
                intent.putExtra("data", adapter.getItem(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_EVENT_DETAIL);
            }
        });

    }

    /**
     * Reloads from page 1 whenever an EventMsg with code UpdateFamilyGroup is posted.
     * setOpenEventBus(true) in underCreate turns on event delivery for this screen.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()){
            case EventBusCode.UpdateFamilyGroup:
                onRefresh(refresh_view);
                break;
        }
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        pageSize = 10;
        // The first reply closes this dialog, whether it succeeds or fails.
        showWaitDialog();
            onRefresh(refresh_view);
    }

    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // With no rows, the add prompt appears. With rows, both the prompt and noDataView are
        // hidden.
        if (adapter.getCount() == 0) {
            dynamic_add_TextView.setVisibility(View.VISIBLE);
        } else {
            dynamic_add_TextView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.ivAdd:
                intent = new Intent(this, PubBigEventActivity.class).putExtra("familyId",familyId).putExtra("Familytype",Familytype);
               startActivity(intent);
                break;
            case R.id.dynamic_add_ImageView:
                intent = new Intent(this, PubBigEventActivity.class).putExtra("familyId",familyId).putExtra("Familytype",Familytype);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        isRefresh = true;
        requestDynamicList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: on page 2, a pull-up requests page 3. onFailure drops back to 2 if that request
        // fails.
        pageIndex++;
        isRefresh = false;
        requestDynamicList();
    }

    private void requestDynamicList() {
        if (isFamilyDynamic) {
            // Tree mode uses code 2 and per-family mode uses code 1. onSuccess treats both codes
            // the same.
            HttpRequest.queryMemberEvsentsByFamilyTree(pageIndex, pageSize, 2, this, this);
        } else {
            HttpRequest.queryMemberEvents(familyId, pageIndex, pageSize, 1, this, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as pressing back, leave the list as it is.
        if (resultCode == RESULT_OK) {
            isSetResult = true;
            switch (requestCode) {
                case REQUEST_EVENT_DETAIL:
                    // The bundle that is present decides the change. "bundle" sets the likes to
                    // its data value (default 1) and marks the row liked. "bundle2" sets the
                    // comment count. With neither bundle, the event named by EVENT_ID is removed.
                    // Example: bundle {position=3, data=5} sets row 3's likes to 5.
                    Bundle bundle = data.getBundleExtra("bundle");
                    Bundle bundle2 = data.getBundleExtra("bundle2");
                    if (bundle != null) {
                        int position = bundle.getInt("position", 0);
                        int num = bundle.getInt("data", 1);
                        adapter.getItem(position).setLikes(num);
                        adapter.getItem(position).setHasLikes(true);
                        adapter.notifyDataSetChanged();
                    } else if (bundle2 != null) {
                        int position = bundle2.getInt("position", 0);
                        int num = bundle2.getInt("data", 1);
                        adapter.getItem(position).setCommentCount(num);
                        adapter.notifyDataSetChanged();
                    } else {
                        String eventId = data.getStringExtra("EVENT_ID");
                        adapter.removeEvent(eventId);
                    }

            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case 1:
            case 2:

                Log.e("sdasdasdsdasdas",result);
                BigEventListResponse response = JSON.parseObject(result, BigEventListResponse.class);
                List<BigEvent> bigEvents = response.getContent().getDataList();
                adapter.refresh(bigEvents, isRefresh);
                loadComplete();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Only a failed load-more past page 1 undoes the page step. Example: a failed page 3 sets
        // pageIndex back to 2. A failed refresh keeps page 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        // Runs even on failure, so the pull indicator stops and the empty prompt is updated.
        loadComplete();
    }


}
