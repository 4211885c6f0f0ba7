/*
 * Lists the notable people of a family tree handed in under the "content" extra, opens a detail
 * screen for a tapped person and, for administrators only, an add screen carrying the same tree.
 * When an UpdateFamilyInfo event arrives it queries the tree again, and onSuccess refreshes the
 * adapter and shows the empty-state view when the new list is empty. Administrator status comes
 * from matching the logged-in user's MOBILE value against the login id of each administrator in
 * the tree.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FamilyCelebrityAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyCelebrityActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ListView lvPeople;
    private TextView titleRight;
    private NoDataView noDataView;

    FamilyCelebrityAdapter mAdapter;
    FamilyTree familyTree;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Codes other than UpdateFamilyInfo are ignored.
        switch (msg.getMsgCode()) {
            // family tree changed, reload it
            case EventBusCode.UpdateFamilyInfo:
                // This request code must match the case in onSuccess. Event code UpdateFamilyInfo
                // is posted by FamilyInfoEditActivity after a saved edit.
                HttpRequest.queryFamilyTree(R.id.req_code_query_family_tree, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_family_celebrity;
    }

    @Override
    public void findView() {
        lvPeople = (ListView) findViewById(R.id.lvPeople);
        titleRight = (TextView) findViewById(R.id.titleRight);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        // The add button is shown here by default; underCreate hides it again for
        // non-administrators.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("添加名人");
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
        lvPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is the person passed on to
                // CelebrityDetailActivity under the same "content" key.
                FamilyCelebrity content = (FamilyCelebrity) mAdapter.getItem(position);
                Intent intent = new Intent(FamilyCelebrityActivity.this, CelebrityDetailActivity.class);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        setAppTitle("家族名人");
        // The caller must put a FamilyTree under "content"; the list, the admin check and the add
        // button all read this object, and it is not replaced when the list is reloaded.
        familyTree = (FamilyTree) this.getIntent().getSerializableExtra("content");
        List<FamilyCelebrity> list = familyTree.getNameNotableList();
        mAdapter = new FamilyCelebrityAdapter(this, list);
        lvPeople.setAdapter(mAdapter);
        // A null or empty list leaves the empty-state view visible; one or more people hide it.
        if (list != null && list.size() >= 1) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE hides the add button while keeping its space in the title
        // bar.
        boolean isAdmin = checkIsAdmin(CWGlobal.instance().getUser().MOBILE);
        if (!isAdmin) {
            titleRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true at the first administrator whose login id equals the given value; an empty
     * administrator list gives false.
     */
    private boolean checkIsAdmin(String userLoginId) {
        for(int i = 0; i<familyTree.getAdmintrators().size(); i++) {
            if(userLoginId.equals(familyTree.getAdmintrators().get(i).getUserLoginId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRight:
                Intent intent = new Intent(this, AddCelebrityActivity.class);
                intent.putExtra("content", familyTree);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_query_family_tree:
                FamilyTreeResponse response = JSON.parseObject(result, FamilyTreeResponse.class);
                // Only the adapter and the empty view change; familyTree still holds the tree from
                // the intent, so the add button keeps passing that one.
                mAdapter.refresh(response.getContent().getNameNotableList());
                if (response.getContent().getNameNotableList().size() < 1) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * On failure the list shown before the reload stays as it is.
     */
    @Override
    public void onFailure(int code, String msg) {
    }
}
