/*
 * Lets the user pick the person a reminder is for and returns that choice to the caller.
 * underCreate sets the title and a done button, then requests the list of people who can be
 * reminded. The response builds the adapter and the list, and tapping a row marks it selected and
 * stores a display name. Pressing done returns that name with result code 1003 and closes the
 * screen.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.CanRemindListResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RemindObjectAddAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.ItemDivider;

import java.util.List;

public class RemindObjectAddActivity extends BaseActivity implements ResponseListener {

    @Bind(R.id.object_add_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Filled only by a successful response; item clicks read names from it by position.
     */
    private List<PersonDetailContent> remindDatas;

    private RemindObjectAddAdapter adapter;

    /**
     * Built on each tap as remark name followed by family call name in parentheses, e.g. remark X
     * and call name Y give "X(Y)". It stays null if nothing was tapped, and that null is returned.
     */
    private String name;

    @Override
    public int setLayout() {
        return R.layout.activity_remind_object_add;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.message_remind_remind_object_add));
        setRightBtnText(R.id.titleRight, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("name", name);
                // The caller tells this result apart by code 1003.
                setResult(1003, intent);
                finish();
            }
        }, true);

        HttpRequest.canRemindList(R.id.req_code_can_remind_list, this, this);

    }


    @Override
    public void onSuccess(int code, String result) {

        switch (code) {
            case R.id.req_code_can_remind_list:
                CanRemindListResponse remindListResponse = JSON.parseObject(result, CanRemindListResponse.class);
                remindDatas = remindListResponse.getContent();

                // The adapter, divider and layout manager are all set up here, so the list stays
                // empty until the response arrives.
                adapter = new RemindObjectAddAdapter(remindDatas, this);
                // Adds a gray divider 1 unit wide between rows.
                mRecyclerView.addItemDecoration(
                        new ItemDivider().setDividerWith(1).setDividerColor(Color.GRAY));

                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerView.setAdapter(adapter);

                adapter.setOnItemClickLinsener(new OnItemClickLinsener() {
                    @Override
                    public void onItemClick(int position) {
                        // The adapter tracks the highlighted row, and the same tap overwrites the
                        // stored name, so only the last tap counts.
                        adapter.setSelectPosition(position);
                        name = remindDatas.get(position).getTvRemarkName()+"("+remindDatas.get(position).getFamilyCallName()+")";
                    }
                });
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
