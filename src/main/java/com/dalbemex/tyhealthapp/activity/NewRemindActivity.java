/*
 * Shows today's date above a paged list of reminders fetched with HttpRequest.getRemindList.
 * viewIndex is the page and viewSize the page size. isRefresh tells the adapter whether a page is
 * a fresh first page or the next one, and tells loadComplete which pull-to-refresh spinner to
 * stop. Load-more advances the page and rolls it back if that request fails. An UpdateRemindList
 * event or a delete response triggers a new fetch, and tvCreateRemind opens NewAddRemindActivity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.RemindBean;
import com.dalbemex.base.response.RemindListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.NewRemindListAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/*
    提醒
 */
public class NewRemindActivity extends BaseActivity implements ResponseListener, PullToRefreshLayout.OnPullListener{

    private LinearLayout lyTitleBar;

    /**
     * On UpdateRemindList, resets to page 1 with size 10 as a refresh, so the adapter is told to
     * replace what it shows.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateRemindList:
                isRefresh = true;
                viewIndex = 1;
                viewSize = 10;
                HttpRequest.getRemindList(R.id.req_code_get_remind_list, viewIndex, viewSize, this, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_new_remind;
    }

    @Override
    public void findView() {
        tvCreateRemind = (TextView) findViewById(R.id.tvCreateRemind);
        tvCurrentDate = (TextView) findViewById(R.id.tvCurrentDate);
        lvRemindList = (ListView) findViewById(R.id.lvRemindList);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);


    }

    @Override
    public void setListener() {
        // Pull-down is disabled here, leaving pull-up load-more as the gesture in use; onRefresh
        // is still reached from the event handler's reset path only by direct state changes, not
        // by this call.
        refresh_view.setPullDownEnable(false);
        refresh_view.setOnPullListener(this);
        // List, adapter and click handler are set up here, so they already exist when underCreate
        // starts the first fetch.
        reminds = new ArrayList<>();
        remindListAdp = new NewRemindListAdp(this);
        lvRemindList.setAdapter(remindListAdp);
        tvCreateRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewRemindActivity.this, NewAddRemindActivity.class));

            }
        });


    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        setAppTitle(getString(R.string.remind));
        setOpenEventBus(true);
        String date = DateUtil.ToYMD_bySymbolDivide(System.currentTimeMillis());
        tvCurrentDate.setText(date);
        showWaitDialog();
        // isRefresh still holds its default false here, so this first page goes to the adapter as
        // a non-refresh, and loadComplete ends it with loadmoreFinish.
        HttpRequest.getRemindList(R.id.req_code_get_remind_list, viewIndex, viewSize, this, this);
    }

    @Override
    public void onSuccess(int flag, String jsonData) {
        System.out.println("提醒："+jsonData);
        cancelWaitDialog();
        switch (flag) {
            case R.id.req_code_get_remind_list:
                RemindListResponse response = JSON.parseObject(jsonData, RemindListResponse.class);
                // The fetched page replaces the reminds field; whether it is appended or replaces
                // the visible list is left to the adapter, based on isRefresh.
                reminds = response.getContent().getDataList();
                remindListAdp.refresh(reminds, isRefresh);
                loadComplete();
                break;
            case R.id.req_code_del_remind:
                // After a delete, the current viewIndex page is fetched again with isRefresh
                // unchanged.
                HttpRequest.getRemindList(R.id.req_code_get_remind_list, viewIndex, viewSize, this, this);
                break;
        }
    }

    @Override
    public void onFailure(int flag, String errMsg) {
        cancelWaitDialog();
        if (flag == R.id.req_code_get_remind_list) {
            // Undoes the increment from onLoadMore so a retry asks for the same page. For example,
            // if page 3 fails, viewIndex goes back to 2, and the next load-more requests 3 again.
            // Refreshes and page 1 are left as they are.
            if (!isRefresh && viewIndex > 1) {
                viewIndex--;
            }
            loadComplete();
        }
    }

    /**
     * Stops whichever spinner the current request was started from, reporting SUCCEED even when
     * called from onFailure.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        viewIndex = 1;
        isRefresh = true;
        HttpRequest.getRemindList(R.id.req_code_get_remind_list, viewIndex, viewSize, this, this);
    }

    /**
     * Advances the page before fetching; onFailure undoes this step if the request fails.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        viewIndex++;
        isRefresh = false;
        HttpRequest.getRemindList(R.id.req_code_get_remind_list, viewIndex, viewSize, this, this);
    }


    private List<RemindBean> reminds;
    private NewRemindListAdp remindListAdp;
    ListView lvRemindList;
    PullToRefreshLayout refresh_view;

    int viewIndex = 1;
    int viewSize = 10;
    boolean isRefresh;

    TextView tvCreateRemind;
    TextView tvCurrentDate;

}
