package com.dalbemex.tyhealthapp.activity.positioner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.NodeMember;
import com.dalbemex.base.model.QueryRelativesContent;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.QueryRelativesResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.AddManFragment;
import com.dalbemex.tyhealthapp.fragment.AddWomanFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses the wearer of a tracker among the user and the closest relatives: a man page
 * (AddManFragment) and a woman page (AddWomanFragment) of relation buttons, each calling
 * {@link #update(String)} with the relation's id ("0" for the user). The relatives come from the
 * family tree (queryClosestRelatvies). The result is RESULT_OK with "partyId" and "type": 0 with
 * "name" for the user, 1 with "familyCallName", "firstName" and "lastName" for a relative.
 */
public class PositionerAddUserActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ViewPager vpUser;
    private Button btnMan, btnWoman;
    /** The closest relatives by relation id; null until the family tree has been read. */
    private Map<String, NodeMember> relatives;
    /** A relation chosen before the family tree arrived, answered once it does. */
    private String pendingRelativeId;
    /** True while the family tree is being asked for. */
    private boolean loading;

    @Override
    public int setLayout() {
        return R.layout.activity_positioner_add_user;
    }

    @Override
    public void findView() {
        vpUser = (ViewPager) findViewById(R.id.vpUser);
        btnMan = (Button) findViewById(R.id.btnMan);
        btnWoman = (Button) findViewById(R.id.btnWoman);
    }

    @Override
    public void setListener() {
        btnMan.setOnClickListener(this);
        btnWoman.setOnClickListener(this);
        vpUser.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.positioner_add_user_title));
        // Page 0 is the man page and page 1 the woman page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AddManFragment());
        fragments.add(new AddWomanFragment());
        vpUser.setAdapter(new MainFragAdapter(getSupportFragmentManager(), fragments));
        selectTab(0);
        loadRelatives();
    }

    private void loadRelatives() {
        loading = true;
        HttpRequest.queryClosestRelatvies(null, R.id.req_code_first, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMan:
                vpUser.setCurrentItem(0);
                break;
            case R.id.btnWoman:
                vpUser.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void selectTab(int position) {
        btnMan.setSelected(position == 0);
        btnWoman.setSelected(position == 1);
        btnMan.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.white : R.color.c454545));
        btnWoman.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.white : R.color.c454545));
    }

    /**
     * Answers the caller with the person of the relation relativeId ("0": the user). A relation
     * the family doesn't have shows a hint and keeps the screen open.
     */
    public void update(String relativeId) {
        if (TextUtils.isEmpty(relativeId)) {
            return;
        }
        if ("0".equals(relativeId)) {
            SYS_USER user = CWGlobal.instance().getUser();
            Intent data = new Intent();
            data.putExtra("type", 0);
            String name = TextUtils.isEmpty(user.getLastName()) && TextUtils.isEmpty(user.getFirstName())
                    ? user.getUSER_NAME() : nonNull(user.getLastName()) + nonNull(user.getFirstName());
            data.putExtra("name", name);
            data.putExtra("partyId", user.getUSER_ID());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        if (relatives == null) {
            pendingRelativeId = relativeId;
            showWaitDialog();
            if (!loading) {
                loadRelatives();
            }
            return;
        }
        NodeMember member = relatives.get(relativeId);
        if (member == null || TextUtils.isEmpty(member.getPartyId())) {
            ToastUtils.getInstance().showToast(getString(R.string.positioner_no_such_relative));
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", 1);
        data.putExtra("partyId", member.getPartyId());
        String familyCallName = member.getCallName();
        String firstName = member.getNickname();
        String lastName = "";
        // The names the user keeps for a friend are preferred to the tree's nickname.
        for (Friend friend : MyUtils.getInstance().getFriendsFromDb(false, true, false)) {
            if (member.getPartyId().equals(friend.getPartyId())) {
                if (!TextUtils.isEmpty(friend.getFamilyCallName())) {
                    familyCallName = friend.getFamilyCallName();
                }
                if (!TextUtils.isEmpty(friend.getFirstName()) || !TextUtils.isEmpty(friend.getLastName())) {
                    firstName = nonNull(friend.getFirstName());
                    lastName = nonNull(friend.getLastName());
                }
                break;
            }
        }
        data.putExtra("familyCallName", familyCallName);
        data.putExtra("firstName", firstName);
        data.putExtra("lastName", lastName);
        setResult(RESULT_OK, data);
        finish();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Collects the members of the tree and all its sub-nodes by their relation id. */
    private void collect(QueryRelativesContent node, Map<String, NodeMember> into) {
        if (node == null) {
            return;
        }
        for (NodeMember member : node.getNodeMembers()) {
            if (!TextUtils.isEmpty(member.getRelaitveTypeId()) && !into.containsKey(member.getRelaitveTypeId())) {
                into.put(member.getRelaitveTypeId(), member);
            }
        }
        for (QueryRelativesContent child : node.getChildList()) {
            collect(child, into);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        if (code == R.id.req_code_first) {
            loading = false;
            QueryRelativesResponse response = JSON.parseObject(result, QueryRelativesResponse.class);
            Map<String, NodeMember> found = new HashMap<>();
            collect(response == null ? null : response.getContent(), found);
            relatives = found;
            if (pendingRelativeId != null) {
                cancelWaitDialog();
                String relativeId = pendingRelativeId;
                pendingRelativeId = null;
                update(relativeId);
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code == R.id.req_code_first) {
            // The tree is asked for again at the next choice.
            loading = false;
            if (pendingRelativeId != null) {
                pendingRelativeId = null;
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
            }
        }
    }
}
