/*
 * Shows, for a person being added, four grids of existing people who may stand in a father-son,
 * mother-son, spouse or child relation to them, and submits the ones the user picks. underCreate
 * reads the server's JSON reply and the person's details from the launching Intent and builds one
 * adapter per grid. initDatas then fills each grid and hides any group whose list is empty. On
 * confirm, getRelativeJson turns the picks into JSON. If anything is picked, applyFriend sends it
 * and onSuccess opens the success screen; if nothing is picked, the success screen opens at once
 * without a request. Both paths pass on the same name and content extras and then finish this
 * screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.OtherRelativeJson;
import com.dalbemex.base.response.AddFriendsResultResponse;
import com.dalbemex.base.response.AddRelationResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MatterWithFriendsAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与亲人有关的关系人
 */
public class MatterWithFriendsActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener {

    /**
     * One adapter per relation group. Each grid's clicks go only to its own adapter, and
     * getRelativeJson reads the selection from all four.
     */
    MatterWithFriendsAdapter mAdapterFa;
    MatterWithFriendsAdapter mAdapterMo;
    MatterWithFriendsAdapter mAdapterWife;
    MatterWithFriendsAdapter mAdapterSon;

    /**
     * Filled from Intent extras in underCreate. lastName + firstName is joined with no space for
     * the prompts and the success screen; for example, lastName Zhang and firstName San give
     * ZhangSan.
     */
    String firstName, lastName, mobile, relatvieId;

    private GridView gvMemberFa, gvMemberMo, gvMemberWife, gvMemberSon;
    private Button btnConfirm;
    private TextView tvFa, tvMo, tvWife, tvSon;
    /**
     * Received as a Serializable extra and passed on as the content extra to
     * AddFriendsSuccessActivity on either confirm path; this screen does not read it otherwise.
     */
    AddFriendsResultResponse content;

    @Override
    public int setLayout() {
        return R.layout.activity_matter_with_friends;
    }

    @Override
    public void findView() {
        gvMemberFa = (GridView) findViewById(R.id.gvMemberFa);
        gvMemberMo = (GridView) findViewById(R.id.gvMemberMo);
        gvMemberWife = (GridView) findViewById(R.id.gvMemberWife);
        gvMemberSon = (GridView) findViewById(R.id.gvMemberSon);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        tvFa = (TextView) findViewById(R.id.tvFa);
        tvMo = (TextView) findViewById(R.id.tvMo);
        tvWife = (TextView) findViewById(R.id.tvWife);
        tvSon = (TextView) findViewById(R.id.tvSon);

    }

    @Override
    public void setListener() {
        btnConfirm.setOnClickListener(this);
        gvMemberFa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was given its group's multi-select flag in initDatas; how a click
                // changes the selection is left to the adapter.
                mAdapterFa.setSelected(position);
            }
        });

        gvMemberMo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapterMo.setSelected(position);
            }
        });

        gvMemberWife.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapterWife.setSelected(position);
            }
        });

        gvMemberSon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapterSon.setSelected(position);
            }
        });

    }

    @Override
    public void underCreate() {

        setAppTitle("与他有关系的人");
        Intent intent = getIntent();
        // result is the raw JSON that initDatas parses. The four adapters must be created before
        // initDatas runs, because it refreshes every one of them.
        String result = intent.getStringExtra("result");
        lastName = intent.getStringExtra("lastName");
        firstName = intent.getStringExtra("firstName");
        mobile = intent.getStringExtra("mobile");
        relatvieId = intent.getStringExtra("relatvieId");
        content = (AddFriendsResultResponse) intent.getSerializableExtra("content");
        mAdapterFa = new MatterWithFriendsAdapter(this);
        gvMemberFa.setAdapter(mAdapterFa);

        mAdapterMo = new MatterWithFriendsAdapter(this);
        gvMemberMo.setAdapter(mAdapterMo);

        mAdapterWife = new MatterWithFriendsAdapter(this);
        gvMemberWife.setAdapter(mAdapterWife);

        mAdapterSon = new MatterWithFriendsAdapter(this);
        gvMemberSon.setAdapter(mAdapterSon);

        initDatas(result);
    }

    private void initDatas(String result) {

        // Parses the JSON into four groups, each with a list and a multi-select flag, and each
        // group goes through the same show-or-hide step below.
        AddRelationResponse response = JSON.parseObject(result, AddRelationResponse.class);

        //父-子
        if (response.getContent().getFatherSon().getList().size() > 0) {
            tvFa.setText(String.format("请选择与%s是父子关系的人", lastName + firstName));
            gvMemberFa.setVisibility(View.VISIBLE);
            tvFa.setVisibility(View.VISIBLE);
        } else {
            gvMemberFa.setVisibility(View.GONE);
            tvFa.setVisibility(View.GONE);
        }
        // Refreshed even when the group is hidden, so every adapter holds its group's list and
        // flag before any click.
        mAdapterFa.refresh(response.getContent().getFatherSon().getList(),
                response.getContent().getFatherSon().isMultiSelect());

        //母-子
        if (response.getContent().getMotherSon().getList().size() > 0) {
            tvMo.setText(String.format("请选择与%s是母子关系的人", lastName + firstName));
            gvMemberMo.setVisibility(View.VISIBLE);
            tvMo.setVisibility(View.VISIBLE);
        } else {
            gvMemberMo.setVisibility(View.GONE);
            tvMo.setVisibility(View.GONE);
        }
        mAdapterMo.refresh(response.getContent().getMotherSon().getList(),
                response.getContent().getMotherSon().isMultiSelect());

        //夫妻
        if (response.getContent().getSpouse().getList().size() > 0) {
            tvWife.setText(String.format("请选择与%s是夫妻关系的人", lastName + firstName));
            gvMemberWife.setVisibility(View.VISIBLE);
            tvWife.setVisibility(View.VISIBLE);
        } else {
            gvMemberWife.setVisibility(View.GONE);
            tvWife.setVisibility(View.GONE);
        }
        mAdapterWife.refresh(response.getContent().getSpouse().getList(),
                response.getContent().getSpouse().isMultiSelect());

        //子女
        if (response.getContent().getSon().getList().size() > 0) {
            tvSon.setText(String.format("请选择与%s是子女关系的人", lastName + firstName));
            gvMemberSon.setVisibility(View.VISIBLE);
            tvSon.setVisibility(View.VISIBLE);
        } else {
            gvMemberSon.setVisibility(View.GONE);
            tvSon.setVisibility(View.GONE);
        }
        mAdapterSon.refresh(response.getContent().getSon().getList(),
                response.getContent().getSon().isMultiSelect());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // getRelativeJson is built here and built again for the request argument; both
                // calls read the same adapter selections.
                if (!TextUtils.isEmpty(getRelativeJson())) {
                    // onSuccess matches R.id.req_code_add_friend to open the success screen;
                    // mobile and relatvieId come straight from the Intent.
                    HttpRequest.applyFriend(mobile, firstName, lastName, relatvieId, getRelativeJson(),
                            R.id.req_code_add_friend, this, this);
                } else {
                    // With no one selected nothing is sent to the server, and the flow goes to the
                    // success screen just as it does after a successful request.
                    Intent sucIntent = new Intent(this, AddFriendsSuccessActivity.class);
                    sucIntent.putExtra("name", lastName + firstName);
                    sucIntent.putExtra("content", content);
                    startActivity(sucIntent);
                    ToastUtils.getInstance().showToast(getString(R.string.tips_add_friend_succeed));
                    finish();

                }

                break;

        }
    }

    /**
     * Builds one partyId list per group and maps them to the fatherSon, motherSon, spouse and son
     * fields. The result is serialized with fastjson, or is empty when nothing is selected.
     */
    private String getRelativeJson() {
        // All four setters run every time, so a group with no picks is set as an empty list rather
        // than left unset.
        OtherRelativeJson relativeJson = new OtherRelativeJson();

        List<String> faList = new ArrayList<>();
        for (int i = 0; i < mAdapterFa.getSelectList().size(); i++) {
            faList.add(mAdapterFa.getSelectList().get(i).getPartyId());
        }

        List<String> maList = new ArrayList<>();
        for (int i = 0; i < mAdapterMo.getSelectList().size(); i++) {
            maList.add(mAdapterMo.getSelectList().get(i).getPartyId());
        }

        List<String> spoList = new ArrayList<>();
        for (int i = 0; i < mAdapterWife.getSelectList().size(); i++) {
            spoList.add(mAdapterWife.getSelectList().get(i).getPartyId());
        }

        List<String> sonList = new ArrayList<>();
        for (int i = 0; i < mAdapterSon.getSelectList().size(); i++) {
            sonList.add(mAdapterSon.getSelectList().get(i).getPartyId());

        }
        relativeJson.setFatherSon(faList);
        relativeJson.setMotherSon(maList);
        relativeJson.setSpouse(spoList);
        relativeJson.setSon(sonList);

        // For example, one spouse picked and nothing else gives JSON with one id under spouse and
        // empty lists elsewhere. No picks at all gives the empty string, which onClick takes as
        // the signal to skip the request.
        if (faList.isEmpty() && maList.isEmpty() && spoList.isEmpty() && sonList.isEmpty()) {
            return "";
        }
        return JSON.toJSONString(relativeJson);
    }

    @Override
    public void onSuccess(int code, String result) {
        // Only the add-friend request code is handled; a reply with any other code is ignored.
        switch (code) {
            case R.id.req_code_add_friend:
                Intent sucIntent = new Intent(this, AddFriendsSuccessActivity.class);
                sucIntent.putExtra("name", lastName + firstName);
                sucIntent.putExtra("content", content);
                startActivity(sucIntent);
                ToastUtils.getInstance().showToast(getString(R.string.tips_add_friend_succeed));
                finish();
                break;
        }
    }

    /**
     * Nothing is done on failure, so the user stays on this screen with the selections kept and
     * can confirm again.
     */
    @Override
    public void onFailure(int code, String msg) {

    }
}
