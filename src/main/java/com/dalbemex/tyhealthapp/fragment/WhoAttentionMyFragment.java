/*
 * Lists the users who follow the current user in a RecyclerView with gray one-pixel dividers.
 * underCreate sets up the list and sends the first request. onSuccess parses the FriendResponse
 * and hands its content to the adapter. An updateWhoAttentionMyList event re-sends the same
 * request behind a wait dialog, which both response callbacks dismiss.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.WhoAttentionMyAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.view.ItemDivider;

import org.greenrobot.eventbus.Subscribe;

/**
 * TODO: 关注我的人
 */

public class WhoAttentionMyFragment extends BaseFragment implements ResponseListener{

    /**
     * Lists the users who follow the current user. Event updateWhoAttentionMyList reloads the list.
     */
    private RecyclerView recyclerView;
    private WhoAttentionMyAdapter mAdapter;

    /**
     * The reload uses the same request code as the first load, so onSuccess handles both in the
     * same way.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateWhoAttentionMyList:
                // The dialog shown here is closed in onSuccess or onFailure, whichever runs for
                // this request.
                showWaitDialog();
                HttpRequest.healthAttentionMeList(this, R.id.req_code_first,this);
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_who_attention_my,container,false);
    }

    @Override
    public void findView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Turns on the base fragment's EventBus option, which the @Subscribe handler above relies
        // on to receive reload events.
        setOpenEventBus(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY));
        mAdapter = new WhoAttentionMyAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // The first load shows no wait dialog. cancelWaitDialog in the callbacks then has nothing
        // it must close.
        HttpRequest.healthAttentionMeList( this, R.id.req_code_first,this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_first:
                cancelWaitDialog();
                LogUtils.d("whoAttentionMy",result);
                FriendResponse response = JSONObject.parseObject(result,FriendResponse.class);
                mAdapter.refresh(response.getContent());
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }
}
