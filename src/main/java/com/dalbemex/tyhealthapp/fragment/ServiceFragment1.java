/*
 * Shows a worker's task screen with three sections: a to-do section that merges in-progress and
 * pending tasks, tasks open for grabbing, and a paged history. onRefresh sends the pending, grab
 * and history requests. The pending reply then sends the in-progress request, so the two lists can
 * be merged. Each reply is routed by its request id in onSuccess. isRefresh, pageIndex and
 * historyRefreshing control history paging, and a successful grab fetches the to-do and grab lists
 * again.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.task.NeedWorkOrder;
import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.base.response.HistoryTaskResponse;
import com.dalbemex.base.response.UnEndTaskListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.TaskDetailActivity;
import com.dalbemex.tyhealthapp.adapter.RobTaskAdapter;
import com.dalbemex.tyhealthapp.adapter.TaskToDoAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own network, item-click and pull listener, so replies come back to onSuccess
 * or onFailure keyed by the R.id request code passed with each request.
 */
public class ServiceFragment1 extends BaseFragment implements ResponseListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {
    @ViewInject(id = R.id.lyTaskToDo)
    LinearLayout lyTaskToDo;
    @ViewInject(id = R.id.tvTaskToDo)
    TextView tvTaskToDo;
    @ViewInject(id = R.id.slvTaskToDo)
    ScrollListView slvTaskToDo;

    @ViewInject(id = R.id.lyTaskRob)
    LinearLayout lyTaskRob;
    @ViewInject(id = R.id.slvTaskRob)
    ScrollListView slvTaskRob;
    @ViewInject(id = R.id.lyTaskHistory)
    LinearLayout lyTaskHistory;
    @ViewInject(id = R.id.slvTaskHistory)
    ScrollListView slvTaskHistory;

    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout mPullToRefreshLayout;

    //待办任务
    private List<ServiceTaskDetail> todayTaskList;
    /**
     * Holds the pending tasks between the pending reply and the in-progress reply, which merges
     * them into todayTaskList.
     */
    private List<ServiceTaskDetail> pendingTaskList;
    //抢单任务
    private List<ServiceTaskDetail> robTaskList;

    /**
     * Replaced by a refresh reply and extended by load-more replies.
     */
    private List<ServiceTaskDetail> historyTaskList;

    private TaskToDoAdapter taskToDoAdapter;
    private RobTaskAdapter robTaskAdapter;
    private TaskToDoAdapter taskHistoryAdapter;

    private boolean isRefresh;
    private int pageIndex;
    /**
     * Set by onRefresh and cleared by the history reply or a history failure; while it is set,
     * onLoadMore closes the indicator without sending a request.
     */
    private boolean historyRefreshing;
    /**
     * Starting with empty lists means a grab click or a history append before the first reply
     * finds an empty list rather than null.
     */
    public ServiceFragment1() {
        robTaskList = new ArrayList<>();
        historyTaskList = new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenEventBus(true);
    }

    /**
     * Codes UpdateServiceList1 and ServiceFTurnCode both run a full refresh of all three sections.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Both codes fall through to the same full refresh.
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateServiceList1:
            case EventBusCode.ServiceFTurnCode:
                onRefresh(mPullToRefreshLayout);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_service1, container, false);
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
        robTaskAdapter = new RobTaskAdapter(getContext());
        taskToDoAdapter = new TaskToDoAdapter(getContext());
        taskHistoryAdapter = new TaskToDoAdapter(getContext());

        slvTaskToDo.setAdapter(taskToDoAdapter);
        slvTaskRob.setAdapter(robTaskAdapter);
        slvTaskHistory.setAdapter(taskHistoryAdapter);
        // The grab button reads robTaskList at the row position; that list is replaced in the same
        // step that hands it to robTaskAdapter, so positions match the shown rows.
        robTaskAdapter.setBtnItemClickLitener(new RobTaskAdapter.BtnItemClickListener() {
            @Override
            public void btnItemClick(View view, int position) {
                HttpRequest.RobTask(robTaskList.get(position).getWorkOrderId(), R.id.req_code_task_dispatch, ServiceFragment1.this, ServiceFragment1.this);
            }
        });
        mPullToRefreshLayout.setOnPullListener(this);
        slvTaskToDo.setOnItemClickListener(this);
        slvTaskRob.setOnItemClickListener(this);
        slvTaskHistory.setOnItemClickListener(this);

    }

    @Override
    public void underCreate() {
        // The first load is the same as a pull-down refresh.
        onRefresh(mPullToRefreshLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        switch (adapterView.getId()) {
            case R.id.slvTaskToDo:
                intent.putExtra("TASK_ID", todayTaskList.get(i).getWorkOrderId());
                break;
            case R.id.slvTaskRob:
                intent.putExtra("TASK_ID", robTaskList.get(i).getWorkOrderId());
                break;
            case R.id.slvTaskHistory:
                // This case falls through into default, which only breaks, so each of the three
                // lists opens TaskDetailActivity with its own TASK_ID.
                intent.putExtra("TASK_ID", historyTaskList.get(i).getWorkOrderId());
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        // Blocks load-more until the first history page of this refresh has been answered.
        historyRefreshing = true;

        //待处理服务
        HttpRequest.getNeedProcessTaskList(R.id.req_code_needProcess, this, this);
        //可抢单列表
        HttpRequest.getGrabWorkEffortList(R.id.req_code_rob, this, this);
        //历史服务
        HttpRequest.getHistoryWorkList(CWGlobal.instance().getUser().USER_ID, pageIndex, 10, R.id.req_code_historyProcess, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // While the refresh's history request is open, load-more ends at once with SUCCEED and
        // pageIndex stays unchanged.
        if (historyRefreshing) {
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            return;
        }
        isRefresh = false;

        // The page is raised before sending; a history failure lowers it again, so a retry asks
        // for the same page.
        pageIndex++;
        //历史服务
        HttpRequest.getHistoryWorkList(CWGlobal.instance().getUser().USER_ID, pageIndex, 10, R.id.req_code_historyProcess, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // The in-progress request is issued only from here, so pendingTaskList is already set
            // when its response arrives. If this request fails, the in-progress list is never
            // fetched and the pending section is not updated.
            case R.id.req_code_needProcess: //待办任务
                HistoryTaskResponse needWorkResponse = JSON.parseObject(result, HistoryTaskResponse.class);
                NeedWorkOrder needWorkOrder =  needWorkResponse.getContent();
                pendingTaskList = needWorkOrder.getDataList();
                //进行中服务
                HttpRequest.getDoingWorkList(R.id.req_code_doingProcess, this, this);
                break;
            case R.id.req_code_doingProcess:
                UnEndTaskListResponse UnEndTaskListResponse = JSON.parseObject(result, UnEndTaskListResponse.class);
                List<ServiceTaskDetail> doingList =  UnEndTaskListResponse.getContent();
                // In-progress tasks come first and pending tasks follow, e.g. 2 in progress and 3
                // pending give 5 rows, with the pending ones at positions 2 to 4; onItemClick
                // indexes into this merged list.
                todayTaskList = new ArrayList<>(doingList);
                todayTaskList.addAll(pendingTaskList);
                if (todayTaskList.size() > 0) {
                    lyTaskToDo.setVisibility(View.VISIBLE);
                } else {
                    lyTaskToDo.setVisibility(View.GONE);
                }
                // The count text is set even when the section is hidden.
                tvTaskToDo.setText(String.format(getString(R.string.task_wait_to_do), todayTaskList.size()));
                taskToDoAdapter.refresh(todayTaskList, true);
                break;
            case R.id.req_code_rob: //可抢单任务
                HistoryTaskResponse needWorkList = JSON.parseObject(result, HistoryTaskResponse.class);

                NeedWorkOrder robOrder =  needWorkList.getContent();
                robTaskList = robOrder.getDataList();
                if (robTaskList.size() > 0) {
                    lyTaskRob.setVisibility(View.VISIBLE);
                } else {
                    lyTaskRob.setVisibility(View.GONE);
                }
                robTaskAdapter.refresh(robTaskList);
                break;
            case R.id.req_code_historyProcess: //历史服务
                HistoryTaskResponse historyTaskResponse = JSON.parseObject(result, HistoryTaskResponse.class);
                NeedWorkOrder historyOrder =  historyTaskResponse.getContent();
                // A refresh replaces the list and sets visibility; a load-more appends the next
                // page and leaves visibility as it was.
                if (isRefresh) {
                    historyTaskList = historyOrder.getDataList();
                    if (historyTaskList.size() > 0) {
                        lyTaskHistory.setVisibility(View.VISIBLE);
                    } else {
                        lyTaskHistory.setVisibility(View.GONE);
                    }
                } else {
                    historyTaskList.addAll(historyOrder.getDataList());
                }
                taskHistoryAdapter.refresh(historyTaskList, true);
                loadComplete();
                // Cleared after the indicator is closed, which allows load-more again.
                historyRefreshing = false;
                break;

            case R.id.req_code_task_dispatch: //抢单成功

                // After a grab succeeds, only the pending list (which again chains the in-progress
                // list) and the grab list are fetched; history and the pull indicator are left
                // alone.
                ToastUtils.getInstance().showToast("抢单成功");
                HttpRequest.getNeedProcessTaskList(R.id.req_code_needProcess, this, this);
                HttpRequest.getGrabWorkEffortList(R.id.req_code_rob, this, this);
                break;

        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a history failure clears historyRefreshing and, for a load-more past page 1, lowers
        // pageIndex; a failure of any code closes the indicator.
        if (code == R.id.req_code_historyProcess) {
            historyRefreshing = false;
            if (!isRefresh && pageIndex > 1) {
                pageIndex--;
            }
        }
        loadComplete();
    }

    /**
     * isRefresh picks which indicator to close, and both branches report SUCCEED.
     */
    private void loadComplete() {
        if (isRefresh) {
            mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
