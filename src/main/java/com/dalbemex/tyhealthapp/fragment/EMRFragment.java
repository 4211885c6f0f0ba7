/*
 * Shows a paged list of medical records for the partyId argument, with pull-to-refresh, load-more,
 * and a prompt to add a record when the list is empty. Every load goes through getMedicalRecordNew
 * with 20 records per page and request code req_code_first. viewIndex picks the page, and
 * isRefreshMore tells onSuccess and onFailure whether the reply belongs to a load-more. Loads
 * start from underCreate, the two refresh-layout gestures and the UpdateEMR event. Tapping a row
 * opens AddEMRActivity in "details" mode, while both add views open it in "add" mode.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.health.EMRBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.AddEMRActivity;
import com.dalbemex.tyhealthapp.adapter.EMRAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.ItemDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.greenrobot.eventbus.Subscribe;

public class EMRFragment extends BaseFragment implements ResponseListener{
    @Bind(R.id.emr_recyclerView)
    RecyclerView emrRecyclerView;
    @Bind(R.id.emr_refreshLayout)
    SmartRefreshLayout emrRefreshLayout;
    @Bind(R.id.ll_add_emr)
    LinearLayout llAddEmr;
    @Bind(R.id.rl_add_emr_bottom)
    RelativeLayout rlAddEmrBottom;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private EMRAdapter eMRAdapter;
    /**
     * 1-based page number of the latest request. Refresh and event UpdateEMR reset it to 1;
     * load-more advances it.
     */
    private int viewIndex=1;
    /**
     * True only when the pending request is a load-more. It is passed to EMRAdapter.refresh and
     * decides whether the load-more indicator is finished.
     */
    private boolean isRefreshMore=false;
    private String partyId;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView=inflater.inflate(R.layout.fragment_emr,container,false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        emrRefreshLayout.setEnableLoadmore(true);
        emrRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isRefreshMore=true;
                // The page advances before the request is sent, for example from 2 to 3. onFailure
                // steps it back if this request fails.
                viewIndex++;
                HttpRequest.getMedicalRecordNew(partyId,viewIndex,20,R.id.req_code_first,EMRFragment.this,this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshMore=false;
                // Refresh restarts at page 1 and clears the load-more flag, so onSuccess does not
                // finish a load-more for this reply.
                viewIndex=1;
                HttpRequest.getMedicalRecordNew(partyId,viewIndex,20,R.id.req_code_first,EMRFragment.this,this);
            }
        });
    }

    @Override
    public void underCreate() {
        // Requires arguments holding "partyId". The same id goes to the adapter, to every request
        // and to every activity launched from here.
        partyId=getArguments().getString("partyId");
        setOpenEventBus(true);
        eMRAdapter=new EMRAdapter(getActivity(),partyId);
        emrRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emrRecyclerView.addItemDecoration(new ItemDivider().setDividerColor(Color.parseColor("#eaeaea")).setDividerColor(1));
        emrRecyclerView.setAdapter(eMRAdapter);
        eMRAdapter.setOnItemClick(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), AddEMRActivity.class);
                // The record id lets AddEMRActivity open the chosen record in "details" mode.
                intent.putExtra("id",eMRAdapter.getItem(position).getMedicalRecord().getId());
                intent.putExtra("type","details");
                intent.putExtra("partyId",partyId);
                getActivity().startActivity(intent);
            }
        });
        // The wait dialog is shown only for this first load and for the UpdateEMR reload.
        // onSuccess and onFailure both close it.
        showWaitDialog();
        HttpRequest.getMedicalRecordNew(partyId,viewIndex,20,R.id.req_code_first,this,this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Message UpdateEMR reloads the list from page 1 with the wait dialog shown, replacing
            // all items.
            case EventBusCode.UpdateEMR:
                isRefreshMore=false;
                viewIndex=1;
                showWaitDialog();
                HttpRequest.getMedicalRecordNew(partyId,viewIndex,20,R.id.req_code_first,this,this);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding is done on the view returned by super.onCreateView. onDestroyView unbinds it,
        // after which the bound fields are null.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @OnClick({R.id.rl_add_emr_bottom, R.id.ll_add_emr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_emr_bottom:
            case R.id.ll_add_emr:
                Intent intent = new Intent(getActivity(), AddEMRActivity.class);
                intent.putExtra("partyId",partyId);
                intent.putExtra("type","add");
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        // The dialog is closed first, so it goes away whatever the reply holds.
        cancelWaitDialog();
        switch (requestCode){
            case R.id.req_code_first:
                EMRBean bean=JSON.parseObject(result,EMRBean.class);
                // A reply with no data list leaves the adapter unchanged, yet the indicators below
                // are still finished and the empty state is still recomputed.
                if(bean != null && bean.getContent() != null && bean.getContent().getDataList() != null)
                    eMRAdapter.refresh(bean.getContent().getDataList(),isRefreshMore);
                if(isRefreshMore){
                    emrRefreshLayout.finishLoadmore();
                }
                emrRefreshLayout.finishRefresh();
                // The empty state follows the adapter's count after the update: with 0 items the
                // add prompt shows and the title hides.
                if(eMRAdapter.getItemCount() > 0){
                    llAddEmr.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                }else{
                    llAddEmr.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int resultCode, String resultMsg) {
        cancelWaitDialog();
        // Undoes the page step taken in onLoadmore, for example from 4 back to 3, so the next
        // load-more asks for page 4 again.
        if(isRefreshMore){
            viewIndex--;
            emrRefreshLayout.finishLoadmore();
        }
        // Called on every failure, so a failed pull-to-refresh stops its indicator.
        emrRefreshLayout.finishRefresh();
    }
}
