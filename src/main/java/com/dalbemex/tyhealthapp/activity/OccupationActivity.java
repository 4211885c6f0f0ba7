/*
 * Lists occupation types fetched from the server and opens a detail screen for the one tapped.
 * underCreate sends the list request, and onSuccess parses the JSON reply into the adapter. A row
 * click passes that row's skill type id to OccupationDetailActivity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.OccupationEntity;
import com.dalbemex.base.response.OccupationListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.OccupationAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;

public class OccupationActivity extends BaseActivity implements ResponseListener {
    /**
     * Type key sent with the list request.
     */
    private static final String OCCUPATION_TYPE = "OCCUPATION_TYPE";
    private ListView lvOccu;
    private OccupationAdapter mAdapter;
    @Override
    public int setLayout() {
        return R.layout.activity_occupation;
    }
    @Override
    public void findView() {
        lvOccu = (ListView) findViewById(R.id.lvOccu);

    }

    @Override
    public void setListener() {
        // The adapter is created here but filled only when onSuccess runs, so the list stays empty
        // until the reply arrives.
        mAdapter = new OccupationAdapter(this);
        lvOccu.setAdapter(mAdapter);

        lvOccu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's entity supplies the skill type id, which is sent under the
                // extra name skillTypeId.
                OccupationEntity entity =  mAdapter.getItem(position);
                Intent intent = new Intent(OccupationActivity.this, OccupationDetailActivity.class);
                intent.putExtra("skillTypeId", entity.getSkillTypeId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.occupation_type));
        HttpRequest.getOccupationList(OCCUPATION_TYPE, R.id.req_code_get_occupation_list, this, this);
    }

    @Override
    public void onSuccess(int code, String content) {
        // Only replies to the occupation list request are handled; any other code is ignored.
        switch (code){
            case R.id.req_code_get_occupation_list:
                LogUtils.d("OccupationActivity",content);
                OccupationListResponse response = JSON.parseObject(content, OccupationListResponse.class);
                mAdapter.refresh(response.getContent());
                break;
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // A failed request is only logged, and the list stays empty.
        LogUtils.d("OccupationActivity",strMsg);
    }
}
