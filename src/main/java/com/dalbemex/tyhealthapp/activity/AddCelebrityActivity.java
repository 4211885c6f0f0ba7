/*
 * Lists the notable people for the user's family tree in a grid and lets the user tick some of
 * them to add to the tree. A tap flips an attention flag on the item itself, and the add button
 * later gathers the ticked items' ids into one comma-joined request. Replies arrive through
 * onSuccess by request code: 1 fills the grid, 2 confirms the add, and req_code_first refreshes
 * the stored FamilyTree. The title-right action opens AddFamilyCelebrityActivity with that tree.
 * An UpdateFamilyInfo event reloads both the tree and the list.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.base.response.QueryFamilyTreeNameNotalbeListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddCelebrityAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddCelebrityActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private GridView gvMember;
    private TextView titleRight;
    private Button btnNewAdd;

    /**
     * Starts as the tree passed in the "content" extra and is replaced when a tree reload
     * succeeds; it is forwarded to the create screen.
     */
    FamilyTree familyTree;

    AddCelebrityAdapter mAdapter;

    /**
     * Event UpdateFamilyInfo reloads both the family tree and the celebrity list.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateFamilyInfo:
                HttpRequest.queryFamilyTree(R.id.req_code_first, this, this);
                HttpRequest.queryFamilyTreeNameNotalbeList(CWGlobal.instance().getUser().getFamilyTreeId(), 1, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_add_celebrity;
    }

    @Override
    public void findView() {
        gvMember = (GridView)findViewById(R.id.gvMember);
        titleRight = (TextView)findViewById(R.id.titleRight);
        btnNewAdd = (Button)findViewById(R.id.btnNewAdd);
        titleRight.setText("新增家族名人");
    }

    @Override
    public void setListener() {
        btnNewAdd.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        titleRight.setVisibility(View.VISIBLE);
        gvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is changed on the adapter's own item, which is what btnNewAdd reads;
                // the icon is swapped directly on the tapped cell without refreshing the adapter.
                FamilyCelebrity detail = mAdapter.getItem(position);
                ImageView ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
                if (detail.isAttentioned()) {
                    ivSelect.setImageResource(R.mipmap.family_celebrities_not_selected);
                    detail.setAttentioned(false);
                } else {
                    ivSelect.setImageResource(R.mipmap.selected_adminitor_icon);
                    detail.setAttentioned(true);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("添加名人");
        // Turns on EventBus delivery, so onEventMainThread receives posted EventMsg objects.
        setOpenEventBus(true);
        familyTree = (FamilyTree)getIntent().getSerializableExtra("content");
        // The list request uses code 1, and its reply is handled in onSuccess through mAdapter.
        HttpRequest.queryFamilyTreeNameNotalbeList(CWGlobal.instance().getUser().getFamilyTreeId(), 1, this, this);
        mAdapter = new AddCelebrityAdapter(this);
        gvMember.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                // Only the tree reload cancels the wait dialog here.
                cancelWaitDialog();
                FamilyTreeResponse familyTreeResponse = JSON.parseObject(result, FamilyTreeResponse.class);
                familyTree = familyTreeResponse.getContent();
                break;
            case 1:
                QueryFamilyTreeNameNotalbeListResponse response = JSON.parseObject(result, QueryFamilyTreeNameNotalbeListResponse.class);
                List<FamilyCelebrity> list = response.getContent();
                mAdapter.refresh(list);
                break;
            case 2:
                // Event UpdateFamilyInfo is posted after finishing so other listeners reload the
                // tree and list.
                ToastUtils.getInstance().showToast(getString(R.string.add_success));
                finish();
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyInfo));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        ToastUtils.getInstance().showToast(getString(R.string.network_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNewAdd:
                List<String> list = new ArrayList<String>();
                // Collects ids of items whose flag is set, in grid order.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if ( mAdapter.getItem(i).isAttentioned()) {
                        list.add(mAdapter.getItem(i).getInfoId());
                    }
                }
                String ids = "";
                // Each id is followed by a comma and the last comma is cut off below, e.g. ids "a"
                // and "b" give "a,b," and then "a,b". With nothing ticked the string stays empty
                // and a toast asks for a choice instead of sending.
                for (int i = 0; i < list.size(); i++) {
                    ids =ids + list.get(i) + ",";
                }
                if (!TextUtils.isEmpty(ids))
                    HttpRequest.addFamilyTreeNotable(CWGlobal.instance().getUser().getFamilyTreeId(), ids.substring(0, ids.length() - 1), 2, this, this);
                else
                    ToastUtils.getInstance().showToast("请选择名人");
                break;
            case R.id.titleRight:
                Intent intent = new Intent(this, AddFamilyCelebrityActivity.class);
                intent.putExtra("content", familyTree);
                startActivity(intent);
                break;
            default:
        }
    }
}
