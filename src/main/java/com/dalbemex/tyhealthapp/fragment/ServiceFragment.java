/*
 * Shows the service screen for one selected person: in-progress tasks, appointable services,
 * recommended products and a paged history of finished tasks. On creation it loads the locally
 * stored persons and requests the store list under code 5. That response rewrites the StorePerson
 * table, rebuilds relativeContents and calls onRefresh, which sends four requests for the person
 * at pagePosition under codes 1 to 4. onSuccess routes each reply by its code into that section's
 * list, adapter and visibility. Pull-down and load-more only set isRefresh and pageIndex, which
 * decide whether the history reply replaces or extends historyList and which indicator
 * loadComplete closes.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.StorePerson;
import com.dalbemex.base.model.shop.Person;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.task.NeedWorkOrder;
import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.base.response.AppointableTaskResponse;
import com.dalbemex.base.response.HistoryTaskResponse;
import com.dalbemex.base.response.RecommendTaskResponse;
import com.dalbemex.base.response.StoreListResponse;
import com.dalbemex.base.response.StoresListContent;
import com.dalbemex.base.response.TaskDetailContent;
import com.dalbemex.base.response.UnEndTaskListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ServiceDemandActivity;
import com.dalbemex.tyhealthapp.activity.ServiceDetailActivity;
import com.dalbemex.tyhealthapp.activity.ServiceProgressActivity;
import com.dalbemex.tyhealthapp.adapter.AppointAbleAdp;
import com.dalbemex.tyhealthapp.adapter.ShopListAdapter;
import com.dalbemex.tyhealthapp.adapter.UnEndListAdp;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.ScrollGridView;
import com.dalbemex.tyhealthapp.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own pull, item-click and network listener, so every reply arrives in
 * onSuccess or onFailure with the integer code that was passed with its request.
 */
public class ServiceFragment extends BaseFragment implements PullToRefreshLayout.OnPullListener,
        AdapterView.OnItemClickListener, ResponseListener {
    @ViewInject(id = R.id.lyTaskUnEnd)
    LinearLayout lyTaskUnEnd;
    @ViewInject(id = R.id.tvTaskUnEnd)
    TextView tvTaskUnEnd;
    @ViewInject(id = R.id.slvTaskUnEnd)
    ScrollListView slvTaskUnEnd;
    @ViewInject(id = R.id.tvAppoint)
    TextView tvAppoint;
    @ViewInject(id = R.id.slvTaskAppoint)
    ScrollListView slvTaskAppoint;
    @ViewInject(id = R.id.sgvRecommend)
    ScrollGridView sgvRecommend;
    @ViewInject(id = R.id.lyTaskHistory)
    LinearLayout lyTaskHistory;
    @ViewInject(id = R.id.slvTaskHistory)
    ScrollListView slvTaskHistory;
    /**
     * Shows the avatar of the person at pagePosition, loaded in onRefresh.
     */
    @ViewInject(id = R.id.ivSelectMan)
    ImageView ivSelectMan;
    /**
     * Made invisible when there are no persons and visible again by onRefresh when there are.
     */
    @ViewInject(id = R.id.rlSelectMan)
    RelativeLayout rlSelectMan;
    /**
     * Hidden by the in-progress reply, by any failure, or when the store reply leaves no persons;
     * the other sections do not touch it.
     */
    @ViewInject(id = R.id.progressbar)
    ProgressBar progressbar;

    @ViewInject(id = R.id.lyTaskAppoint)
    LinearLayout lyTaskAppoint;

    @ViewInject(id = R.id.lyTaskRecommend)
    LinearLayout lyTaskRecommend;

    /**
     * Shown when the store reply yields no persons; clicking it opens ServiceDemandActivity.
     */
    @ViewInject(id = R.id.lyNoMan)
    LinearLayout lyNoMan;
    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    private UnEndListAdp unEndListAdp;
    private AppointAbleAdp appointAbleAdp;
    /**
     * The history list uses the same adapter class as the in-progress list, in a second instance.
     */
    private UnEndListAdp historyAdapter;
    private ShopListAdapter recommendAdp;
    private List<ServiceTaskDetail> unEndList;  //进行中的任务
    private List<TaskDetailContent> appointableList; //可预约任务列表
    private List<ProductBean> recommendList; //推荐服务列表
    private List<ServiceTaskDetail> historyList; //历史任务列表
    /**
     * True for a pull-down refresh, false for a load-more; loadComplete reads it to pick the
     * indicator to close, and the history reply reads it to replace or append.
     */
    private boolean isRefresh;
    /**
     * 1-based history page, 10 items per request; reset to 1 on refresh, raised by onLoadMore and
     * lowered again when that load-more fails.
     */
    private int pageIndex;
    /**
     * Persons whose tasks can be shown; pagePosition indexes into it, so every read needs at least
     * pagePosition + 1 entries.
     */
    private List<StorePerson> relativeContents;
    /**
     * Request code passed with startActivityForResult when an appointable service is opened.
     */
    private final static int TASK_APPOINT = 0x11;
    /**
     * Index of the shown person in relativeContents; a SwitchSelectMan event sets it, and the
     * store reply resets it to 0 when the new list is too short for it.
     */
    private int pagePosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenEventBus(true);

    }

    /**
     * Code UpdateServiceList re-fetches only the unfinished and appointable lists for the current
     * person. Code SwitchSelectMan carries a new index into relativeContents and runs a full
     * refresh.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateServiceList:
                // Reads the person at pagePosition, so this needs a non-empty relativeContents
                // when the event arrives.
                String selectId = relativeContents.get(pagePosition).getPartyId();
                HttpRequest.GetUnEndTasks(selectId, 1, this ,this);
                HttpRequest.GetAppointableTasks(selectId,2, this, this);
                break;
            case EventBusCode.SwitchSelectMan:
                // The event object is unboxed as an Integer and is not range-checked here;
                // onRefresh indexes relativeContents with it directly.
                pagePosition = (int)msg.getObject();
                onRefresh(refresh_view);
                Log.i(this.getClass().getName(),"切换对象所以刷新服务界面");
                break;
            default:
                break;
        }

    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_service,container,false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // onSuccess refreshes these adapters, so they have to exist before any reply is handled.
        unEndListAdp = new UnEndListAdp(getContext());
        appointAbleAdp = new AppointAbleAdp(getContext());
        recommendAdp = new ShopListAdapter(getContext());
        historyAdapter = new UnEndListAdp(getContext());

        slvTaskUnEnd.setAdapter(unEndListAdp);
        slvTaskAppoint.setAdapter(appointAbleAdp);
        slvTaskHistory.setAdapter(historyAdapter);

        sgvRecommend.setAdapter(recommendAdp);

        // The pull listener is attached whatever the network state when this runs.
        refresh_view.setOnPullListener(this);

        // One listener serves all four lists; onItemClick tells them apart by the clicked view's
        // id.
        slvTaskUnEnd.setOnItemClickListener(this);
        slvTaskAppoint.setOnItemClickListener(this);
        sgvRecommend.setOnItemClickListener(this);
        slvTaskHistory.setOnItemClickListener(this);

        // Clicks on the selected-person area are taken with no action.
        rlSelectMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        lyNoMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),ServiceDemandActivity.class));
            }
        });

    }



    @Override
    public void underCreate() {
        pageIndex = 1;
        isRefresh = true;
        relativeContents = new ArrayList<>();
        historyList = new ArrayList<>();

        // The stored persons allow an immediate refresh before the store list comes back; the
        // code-5 reply then rebuilds this list and refreshes again.
        relativeContents = MyUtils.getInstance().getPersons(false);
        if (relativeContents.size() > 0) {
            onRefresh(refresh_view);
        }
        // Sent whether or not any persons are stored, so on success the person list is rebuilt
        // from the server after every start.
        HttpRequest.findMyStores(5, this, this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        if (relativeContents.size() <= 0) {
            // With no persons there is nothing to fetch, so the pull indicator is closed at once
            // and the avatar area is hidden.
            loadComplete();
            rlSelectMan.setVisibility(View.INVISIBLE);
        } else {
            rlSelectMan.setVisibility(View.VISIBLE);
            BitmapUtil.displayImage(relativeContents.get(pagePosition).getProfileImgUrl(), ivSelectMan, 1);
            String selectId = relativeContents.get(pagePosition).getPartyId();
            // Only the history reply (code 4) closes the indicator on success, so a pull-down
            // stays open until that reply or any failure arrives.
            HttpRequest.GetUnEndTasks(selectId, 1, this, this);
            HttpRequest.GetAppointableTasks(selectId, 2, this, this);
            HttpRequest.RecommendProductes(selectId, 3, this, this);
            HttpRequest.GetHistoryTasks(selectId, pageIndex, 10, 4, this, this);
        }

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // The page is raised before the request is sent; onFailure lowers it for code 4, so a
        // retry asks for the same page. For example, with pages 1 and 2 loaded this asks for 3,
        // and a failure brings pageIndex back to 2.
        pageIndex++;
        if (relativeContents.size() <= 0) {
            loadComplete();
        } else {
            HttpRequest.GetHistoryTasks(relativeContents.get(pagePosition).getPartyId(), pageIndex, 10, 4, this, this);
        }

    }

    /**
     * Both branches report SUCCEED, including when called from onFailure.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each position indexes into the list that onSuccess last stored for that section, which
        // is the same list it handed to the adapter.
        switch (adapterView.getId()) {
            case R.id.slvTaskUnEnd: //进行中任务
                Intent i = new Intent(getActivity(), ServiceProgressActivity.class);
                i.putExtra("TASK_ID", unEndList.get(position).getWorkOrderId());
                startActivity(i);
                break;
            case R.id.slvTaskAppoint: //预约任务
                Intent appointIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                // TYPE 3 with the order id and item sequence id; the screen is started for a
                // result under TASK_APPOINT.
                appointIntent.putExtra("TYPE",3);
                appointIntent.putExtra("orderId",appointableList.get(position).getOrderId());
                appointIntent.putExtra("orderItemSeqId",appointableList.get(position).getOrderItemSeqId());
                startActivityForResult(appointIntent,TASK_APPOINT);
                break;
            case R.id.sgvRecommend: //推荐服务列表
                Intent recommendIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                // TYPE 5 sends the product id under the key workOrderId, with the shown person's
                // party id as customerId.
                recommendIntent.putExtra("TYPE", 5);
                recommendIntent.putExtra("workOrderId", recommendList.get(position).getProductId());
                recommendIntent.putExtra("customerId",relativeContents.get(pagePosition).getPartyId());
                startActivity(recommendIntent);
                break;
            case R.id.slvTaskHistory: //历史任务
                // Finished tasks open the same progress screen as in-progress ones, keyed by work
                // order id.
                Intent historyIntent = new Intent(getActivity(), ServiceProgressActivity.class);
                historyIntent.putExtra("TASK_ID", historyList.get(position).getWorkOrderId());
                startActivity(historyIntent);
                break;
            default:
                break;
        }

    }



    @Override
    public void onSuccess(int code, String result) {
        switch (code) {

            // Store list: the StorePerson table is cleared in both branches. On an empty list,
            // relativeContents in memory is emptied and the no-person view is shown.
            case 5:
                StoreListResponse response = JSON.parseObject(result, StoreListResponse.class);
                List<StoresListContent> stores = response.getContent();
                if (stores.size() == 0) {
                    ToastUtils.getInstance().showToast("未查询到养老院信息");
                    DbUtils.deleteAll(StorePerson.class);
                    relativeContents = new ArrayList<>();
                    refresh_view.setPullDownEnable(false);
                    lyNoMan.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                }else {
                    DbUtils.deleteAll(StorePerson.class);
                    for (int i = 0; i < stores.size(); i++) {
                        StoresListContent content = stores.get(i);
                        StorePerson storePerson = new StorePerson();
                        // One StorePerson instance per store is refilled for each of its persons
                        // and saved after each fill; the store id and owner id set here stay the
                        // same for all of that store's persons.
                        storePerson.setStoreId(content.getProductStore().getPartyId());
                        storePerson.setOwnerId(CWGlobal.instance().getUser().USER_ID);
                        List<Person> persons = content.getPersons();
                        for (int j = 0; j < persons.size(); j++) {
                            storePerson.setPartyId(persons.get(j).getPartyId());
                            storePerson.setFirstName(persons.get(j).getFirstName());
                            storePerson.setProfileImgUrl(persons.get(j).getProfileImgUrl());
                            storePerson.save();
                        }
                    }
                    // relativeContents is re-read from the database, filtered on ownerId by the
                    // current USER_ID. pagePosition is reset to 0 if it is past the new size.
                    relativeContents = DbUtils.findAllByWhere(StorePerson.class,"ownerId = ?", CWGlobal.instance().getUser().USER_ID);
                    if (pagePosition >= relativeContents.size()) {
                        pagePosition = 0;
                    }
                    // Pull-down is enabled only when at least one person belongs to the current
                    // user.
                    if (relativeContents.size() > 0) {
                        lyNoMan.setVisibility(View.GONE);
                        refresh_view.setPullDownEnable(true);
                    } else {
                        refresh_view.setPullDownEnable(false);
                        lyNoMan.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.GONE);
                    }
                    // Called even when the filtered list is empty; onRefresh then only closes the
                    // indicator and hides the avatar area.
                    onRefresh(refresh_view);
                }
                break;

            case 1: //未结束的任务列表

                UnEndTaskListResponse unEndTaskListResponse = JSON.parseObject(result, UnEndTaskListResponse.class);
                unEndList = unEndTaskListResponse.getContent();
                if (unEndList.size() > 0) {
                    lyTaskUnEnd.setVisibility(View.VISIBLE);
                    // The count goes into the un_end_service format string; on an empty list the
                    // section is hidden but the adapter still gets the empty list, which replaces
                    // the old rows.
                    tvTaskUnEnd.setText(String.format(getString(R.string.un_end_service), unEndList.size()));
                } else {
                    lyTaskUnEnd.setVisibility(View.GONE);
                }
                unEndListAdp.refresh(unEndList, true);
                progressbar.setVisibility(View.GONE);
                break;
            case 2: //预约任务列表
                AppointableTaskResponse appointableTaskResponse = JSON.parseObject(result, AppointableTaskResponse.class);
                appointableList = appointableTaskResponse.getContent();
                if (appointableList.size() > 0) {
                    lyTaskAppoint.setVisibility(View.VISIBLE);
                    // The count is formatted into the heading, e.g. 4 services show 4 in the
                    // brackets.
                    tvAppoint.setText(String.format("可预约的服务（%s）", appointableList.size()));
                } else {
                    lyTaskAppoint.setVisibility(View.GONE);
                }
                appointAbleAdp.refresh(appointableList, true);
                break;

            case 3: //任务推荐
                RecommendTaskResponse recommendTaskResponse = JSON.parseObject(result, RecommendTaskResponse.class);
                recommendList = recommendTaskResponse.getContent();
                // The grid section is hidden when nothing is recommended; refreshData still
                // receives the list.
                if (recommendList.size() > 0) {
                    lyTaskRecommend.setVisibility(View.VISIBLE);
                } else {
                    lyTaskRecommend.setVisibility(View.GONE);
                }
                recommendAdp.refreshData(recommendList);
                break;
            case 4: //历史任务列表
                HistoryTaskResponse historyTaskResponse = JSON.parseObject(result, HistoryTaskResponse.class);
                NeedWorkOrder order = historyTaskResponse.getContent();
                // A refresh replaces the list and sets the section's visibility; a load-more
                // appends the page and leaves visibility as it was. For example, a refresh giving
                // 10 items followed by a load-more giving 7 leaves 17 rows.
                if (isRefresh) {
                    historyList = order.getDataList();
                    if (historyList.size() > 0) {
                        lyTaskHistory.setVisibility(View.VISIBLE);
                    } else {
                        lyTaskHistory.setVisibility(View.GONE);
                    }
                } else {
                    historyList.addAll(order.getDataList());
                }
                historyAdapter.refresh(historyList, true);
                // The only success branch that calls loadComplete directly.
                loadComplete();
                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failed history load-more lowers pageIndex; a failed refresh keeps page 1. Every
        // failure, whatever its code, closes the indicator and hides the progress bar.
        if (code == 4 && !isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        loadComplete();
        progressbar.setVisibility(View.GONE);
    }
}
