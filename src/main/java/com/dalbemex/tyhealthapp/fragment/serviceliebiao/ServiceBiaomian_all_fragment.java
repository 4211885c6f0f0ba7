/*
 * Shows a swipe-menu list of service entries inside a pull-to-refresh container, with pull-down
 * disabled so pulls reach only the load-more path. findView fills the adapter with four in-memory
 * sample Servicebiao records. The adapter gets this fragment as its RefreshMenuListener, and
 * refreshMenu routes into onRefresh. onRefresh and onLoadMore only change the shared paging state
 * (pageIndex, isRefresh), which loadComplete reads to pick which pull indicator to close.
 */
package com.dalbemex.tyhealthapp.fragment.serviceliebiao;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalbemex.base.model.newservice.servicebiao.Servicebiao;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.Sservice_biaoallAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class ServiceBiaomian_all_fragment extends BaseFragment implements PullToRefreshLayout.OnPullListener, ResponseListener, Sservice_biaoallAdapter.RefreshMenuListener {
    PullToRefreshLayout refresh_view;
    NoDataView noDataView;
    /**
     * Page counter: onRefresh resets it to 1 and onLoadMore adds one, so two load-more pulls after
     * a refresh leave it at 3.
     */
    private int pageIndex = 1;
    /**
     * Records whether the last pull was a refresh or a load-more, so loadComplete finishes the
     * matching indicator.
     */
    private boolean isRefresh;
    SwipeMenuListView listView;
    Sservice_biaoallAdapter service_biaoallAdapter;
    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_service_all, container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.service_all_noDataView);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.service_all_refresh_view);
        // The list comes from the refresh layout's pullable child, so the layout must make a
        // SwipeMenuListView the pullable view or this cast fails.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        refresh_view.setOnPullListener(this);


        refresh_view.setPullDownEnable(false);//不需要下拉刷新

        // Passing this fragment lets the adapter call back into refreshMenu.
        service_biaoallAdapter=new Sservice_biaoallAdapter(getActivity(),this);
        listView.setAdapter(service_biaoallAdapter);



        // Sample records: each has a different image and state label but the same price and time
        // text.
        List<Servicebiao> dataList =new ArrayList<>();
        Servicebiao servicebiao =new Servicebiao();
        servicebiao.setInmageuil("http://pic18.nipic.com/20120203/2457331_104836021342_2.jpg");
        servicebiao.setTitlename("心里资讯");
        servicebiao.setStates("待付款");
        servicebiao.setMoney("500元/次");
        servicebiao.setTime("2018-00-00 12:00");

        Servicebiao servicebiaob =new Servicebiao();
        servicebiaob.setInmageuil("http://bpic.ooopic.com/16/72/91/16729166-21afea3201ed66e8c50043775634a507-1.jpg");
        servicebiaob.setTitlename("心里资讯2");
        servicebiaob.setStates("正在服务");
        servicebiaob.setMoney("500元/次");
        servicebiaob.setTime("2018-00-00 12:00");

        Servicebiao servicebiaoc =new Servicebiao();
        servicebiaoc.setInmageuil("http://img.taopic.com/uploads/allimg/140507/240381-14050H2025093.jpg");
        servicebiaoc.setTitlename("心里资讯2");
        servicebiaoc.setStates("待服务");
        servicebiaoc.setMoney("500元/次");
        servicebiaoc.setTime("2018-00-00 12:00");

        Servicebiao servicebiaod =new Servicebiao();
        servicebiaod.setInmageuil("http://img2.imgtn.bdimg.com/it/u=3588772980,2454248748&fm=27&gp=0.jpg");
        servicebiaod.setTitlename("心里资讯2");
        servicebiaod.setStates("待评价");
        servicebiaod.setMoney("500元/次");
        servicebiaod.setTime("2018-00-00 12:00");
        dataList.add(servicebiao);dataList.add(servicebiaob);dataList.add(servicebiaoc);dataList.add(servicebiaod);
        // Called once, after all four records are added, so the adapter receives the complete list
        // in a single refresh.
        service_biaoallAdapter.refresh(dataList, true);

    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
    }

    @Override
    public void onSuccess(int requestCode, String json) {

    }

    @Override
    public void onFailure(int requestCode, String error) {

    }

    @Override
    public void refreshMenu() {
        // Reuses the pull-refresh path, so a menu-triggered refresh resets paging exactly like a
        // pull-down would.
        onRefresh(refresh_view);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        pageIndex++;
    }

    /**
     * 结束刷新或加载更多
     */
    private void loadComplete() {
        // Finishes only the indicator for the pull that isRefresh says is in progress.
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
