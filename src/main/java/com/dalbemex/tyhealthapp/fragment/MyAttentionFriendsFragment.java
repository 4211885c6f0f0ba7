/*
 * Shows the followed friends in a vertical RecyclerView with 1-wide gray dividers. Each load shows
 * a wait dialog and sends findHealthAttentionList with request code req_code_first. onSuccess
 * parses the whole content and hands it to the adapter, with no paging. underCreate builds the
 * adapter and starts both the EventBus subscription and the first load, so it must run before any
 * response or message is handled.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.FindHealthAttentionListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyAttentionFriendsAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.ItemDivider;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我关注的好友
 */
public class MyAttentionFriendsFragment extends BaseFragment implements ResponseListener {
    /**
     * Loads the followed-friends list on creation, and again whenever message code
     * updateMyAttentionList arrives.
     */
    private RecyclerView recyclerView;
    private MyAttentionFriendsAdapter mAdapter;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        int code = msg.getMsgCode();
        switch (code) {
            case EventBusCode.updateMyAttentionList: // 重新获取关注好友列表
                showWaitDialog();
                // Uses the same request code as the first load, so onSuccess handles a reload the
                // same way and replaces the list.
                HttpRequest.findHealthAttentionList(this,R.id.req_code_first, this);
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_my_attention_friends, container, false);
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
        // EventBus delivery is enabled before the first request, so an updateMyAttentionList
        // message can trigger reloads from now on.
        setOpenEventBus(true);
        // The layout manager, divider and adapter are set up here, not in findView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY));
        mAdapter = new MyAttentionFriendsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        showWaitDialog();
        HttpRequest.findHealthAttentionList(this,R.id.req_code_first, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first: // 获取关注好友列表
                // The dialog closes only for req_code_first; a response with any other code leaves
                // it showing.
                cancelWaitDialog();
                FindHealthAttentionListResponse response = JSON.parseObject(result, FindHealthAttentionListResponse.class);
                // getContent() is the full friend list, so each reload replaces everything shown.
                mAdapter.refresh(response.getContent());
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure the dialog closes and the list shown before stays.
        cancelWaitDialog();
    }
}
