/*
 * Shows psychological consultation services as a horizontal row of categories above a paged list
 * of workers for the selected category. Setup sends one category request for the saved city. Its
 * reply fills the top row and asks for the first worker page of the first category. Category taps,
 * pull-to-refresh and load-more all send the same worker request with the selected category's
 * service id, and onSuccess and onFailure tell the two replies apart by request code. viewIndex,
 * isRefreshMore and selectPosition carry the paging state between the listeners and the reply
 * handlers.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.city.Citys;
import com.dalbemex.base.model.newmyservice.PsychologicalPersonListBean;
import com.dalbemex.base.model.newmyservice.PsychologicalSeviceListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.Volunteer_Activity;
import com.dalbemex.tyhealthapp.adapter.PsychologicalAdapter;
import com.dalbemex.tyhealthapp.adapter.PsychologicalTopAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.ItemDivider;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PsychologicalConsultationActivity extends BaseActivity implements ResponseListener {
    @Bind(R.id.top_recyclerView)        RecyclerView topRecyclerView;
    @Bind(R.id.psychological_recyclerView) RecyclerView psychologicalRecyclerView;
    @Bind(R.id.psychological_refreshLayout) SmartRefreshLayout psychological_refreshLayout;
    @Bind(R.id.psychological_noDataView) NoDataView psychological_noDataView;
    @Bind(R.id.addyigong)          ImageView addyigong;

    @Override
    public int setLayout() {
        return R.layout.activity_psychological_consultation;
    }

    @Override
    public void findView() {


    }

    /**
     * True while the pending worker request is a load-more. onSuccess hands it to the worker
     * adapter, and onFailure uses it to decide whether to roll the page back.
     */
    private boolean isRefreshMore=false;

    @Override
    public void setListener() {
        psychological_refreshLayout.setEnableLoadmore(true);
        psychological_refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Until a non-empty category reply arrives, topList is empty and there is no
                // service id to ask for, so the spinner is just closed.
                if (topList.isEmpty()) {
                    psychological_refreshLayout.finishLoadmore();
                    return;
                }
                isRefreshMore=true;
                // Advances the page before sending; onFailure undoes this. Example: with pages 1
                // and 2 shown, viewIndex becomes 3, and a failed reply sets it back to 2, so the
                // next pull asks for page 3 again.
                viewIndex++;
                HttpRequest.getWorkerListByPsyc(topList.get(selectPosition).getServiceId(), viewIndex, R.id.req_code_second, PsychologicalConsultationActivity.this, this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (topList.isEmpty()) {
                    psychological_refreshLayout.finishRefresh();
                    return;
                }
                isRefreshMore=false;
                // A refresh starts paging again from page one of the currently selected category.
                viewIndex=1;
                HttpRequest.getWorkerListByPsyc(topList.get(selectPosition).getServiceId(), viewIndex, R.id.req_code_second, PsychologicalConsultationActivity.this, this);
            }

        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // On message code Updateyigong, asks for the worker application of the party id stored
            // under "attentionPartyId". The reply comes back under R.id.volunteer_submit.
            case EventBusCode.Updateyigong:
                HttpRequest.getServiceWorkerApply(SharedPreUtil.getInstance().getData("attentionPartyId"),R.id.volunteer_submit,this,PsychologicalConsultationActivity.this);
                break;
        }
    }

    private PsychologicalTopAdapter psychologicalTopAdapter;
    private PsychologicalAdapter mAdapter;
    /**
     * Page number sent with the category request; it stays at 1 in this class.
     */
    private int viewIndexTop=1;
    private int viewIndex=1;
    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle("心理咨询");
        MyUtils.fullScreen(this);

        psychologicalTopAdapter = new PsychologicalTopAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(manager);
        topRecyclerView.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().dp2px(20), 0));
        topRecyclerView.setAdapter(psychologicalTopAdapter);
        psychologicalTopAdapter.setOnItemClick(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                // Marks the tapped category and remembers it, so later refresh and load-more
                // requests use its service id. Paging restarts at page one, and the reply is
                // handled as a first page, not a load-more.
                psychologicalTopAdapter.setSelectPosition(position);
                psychologicalTopAdapter.notifyDataSetChanged();
                selectPosition=position;
                viewIndex=1;
                isRefreshMore=false;
                showWaitDialog();
                HttpRequest.getWorkerListByPsyc(psychologicalTopAdapter.getItem(position).getServiceId(), viewIndex, R.id.req_code_second, PsychologicalConsultationActivity.this, this);
            }
        });

        mAdapter = new PsychologicalAdapter(this);
        psychologicalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        psychologicalRecyclerView.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.parseColor("#d2d2d2")));
        psychologicalRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClick(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {

                Intent intent=new Intent(PsychologicalConsultationActivity.this, PsychologicalDetailsActivity.class);
                // Passes the tapped worker's personServiceId to the details screen under the key
                // "id".
                intent.putExtra("id", mAdapter.getItem(position).getPersonServiceId());
                startActivity(intent);
            }
        });



        // The saved city is stored per user under the user's token plus "locatontwo". If none is
        // saved, the empty Citys built at the field is used.
        if (SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo") != null) {
            city = (Citys) SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo");
        }
        showWaitDialog();
        // Category request for a fixed service code and the city's id. Its reply arrives in
        // onSuccess under req_code_first.
        HttpRequest.getServiceListByPsyc("100000000003", city.getId(), null, viewIndexTop, R.id.req_code_first, this, this);
    }
    private Citys city = new Citys();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    /**
     * Starts empty, so the refresh and load-more guards hold before any reply. A non-empty
     * category reply replaces it.
     */
    private List<PsychologicalSeviceListBean.ContentBean.DataListBean> topList=new ArrayList<>();
    /**
     * Index into topList of the selected category. It is 0 until a tap, which matches the first
     * category used after the first reply.
     */
    private int selectPosition=0;
    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_first:
                // A reply with no categories leaves topList and the row unchanged and sends no
                // worker request.
                PsychologicalSeviceListBean bean = JSON.parseObject(result, PsychologicalSeviceListBean.class);
                if (bean!=null&&bean.getContent()!=null&&bean.getContent().getDataList()!=null&&bean.getContent().getDataList().size()>0)
                {
                    List<PsychologicalSeviceListBean.ContentBean.DataListBean> listBeans = bean.getContent().getDataList();
                    topList=listBeans;
                    psychologicalTopAdapter.refresh(listBeans);
                    // viewIndex is still 1 here, because the paging listeners return early while
                    // topList is empty.
                    HttpRequest.getWorkerListByPsyc(listBeans.get(0).getServiceId(), viewIndex, R.id.req_code_second, PsychologicalConsultationActivity.this, this);
                }
                break;
            case R.id.req_code_second:
                PsychologicalPersonListBean psychologicalPersonListBean = JSON.parseObject(result, PsychologicalPersonListBean.class);
                if (psychologicalPersonListBean!=null&&psychologicalPersonListBean.getContent()!=null&&psychologicalPersonListBean.getContent().getDataList()!=null&&psychologicalPersonListBean.getContent().getDataList().size()>0)
                {
                    List<PsychologicalPersonListBean.ContentBean.DataListBean> personList = psychologicalPersonListBean.getContent().getDataList();
                    // An empty page leaves the adapter untouched; otherwise the list goes in
                    // together with isRefreshMore.
                    mAdapter.refresh(personList, isRefreshMore);
                }

                // Every reply ends the spinner that started it. Load-more ends its own, and
                // finishRefresh is called in each case.
                if (isRefreshMore) {
                    psychological_refreshLayout.finishLoadmore();
                }
                psychological_refreshLayout.finishRefresh();
                // The empty-state view follows the adapter's total item count, not the size of
                // this page, so an empty later page keeps it hidden.
                if (mAdapter.getItemCount()>0) {
                    psychological_noDataView.setVisibility(View.GONE);
                }else
                {
                    psychological_noDataView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Closes the wait dialog and ends the refresh and load-more states of the layout. A failed
        // load-more gives back the page number it advanced.
        cancelWaitDialog();
        // Only worker requests touch paging; a failed category request just closes the dialog.
        if (code == R.id.req_code_second) {
            if (isRefreshMore) {
                viewIndex--;
                psychological_refreshLayout.finishLoadmore();
            }
            psychological_refreshLayout.finishRefresh();
        }
    }

    /**
     * This handler is also reached through the view binder's debounced listener; only the add
     * button is handled.
     */
    @OnClick({R.id.addyigong
    })
    public void myoncheck(View view){
        Intent intent;
        switch (view.getId()) {
            case R.id.addyigong:
                //跳转到申请志愿者页面
                intent= new Intent(PsychologicalConsultationActivity.this, Volunteer_Activity.class);
                startActivity(intent);
                break;

            default:
                break;

        }

    }

}
