/*
 * Loads the user's relatives into an alphabetised list with a letter side bar, lets the user
 * filter it by typing into the mobile field, and sends an add request for a selected entry. The
 * list request uses code 1 and the add request uses code 2, and onSuccess branches on that code,
 * so the two numbers must stay distinct. The loaded members list is shared by the text filter and
 * the adapter. Filtering always starts from the full loaded list, never from what the adapter is
 * currently showing. onSelect shows the confirm button while the adapter reports a selection and
 * hides it otherwise.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.ManualMember;
import com.dalbemex.base.response.ManualMemberResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddManualMemberAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PyComparatorManualMember;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 亲人关系成员列表
 */
public class ManualMemberListActivity extends BaseActivity implements View.OnClickListener, AddManualMemberAdapter.OnSelectListener,
        ResponseListener {

    @ViewInject(id = R.id.sideBar)
    SideBar sideBar;
    @ViewInject(id = R.id.dialog)
    TextView dialog;
    @ViewInject(id = R.id.lvFriend)
    ListView lvFriend;
    @ViewInject(id = R.id.lyNoCanSelect)
    LinearLayout lyNoCanSelect;
    @ViewInject(id = R.id.noDataView)
    NoDataView noDataView;

    /**
     * Used to order the loaded members, which are sorted only after each one has been given its
     * first letter in onSuccess.
     */
    PyComparatorManualMember pyComparator;
    @ViewInject(id = R.id.tvInvite)
    TextView tvInvite;
    @ViewInject(id = R.id.etMobile)
    EditText etMobile;
    @ViewInject(id = R.id.tvConfirm)
    TextView tvConfirm;
    AddManualMemberAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_manual_member_list;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        adapter = new AddManualMemberAdapter(this);
        adapter.setOnSelectListener(this);
        lvFriend.setAdapter(adapter);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched side-bar letter to a list row through the adapter; -1 is
                // treated as no match, and the list keeps its scroll position.
                int position = adapter
                        .getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvFriend.setSelection(position);
                }
            }
        });
        tvInvite.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than the Editable argument and trims it, so input of only
                // spaces counts as empty and restores the full list.
                String content = etMobile.getText().toString().trim();
                if (content.length() > 0) {
                    adapter.refresh(search(content));
                } else {
                    adapter.refresh(members);
                }

            }
        });
        lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.clickItem(position);
            }

        });
    }

    /**
     * Returns the members whose remark name or login id contains the text as a case-sensitive
     * substring, keeping the sorted order of members. For example, typing 138 keeps every member
     * whose login id holds 138 anywhere. Before the list has loaded, members is empty, so the
     * result is empty too.
     */
    private List<ManualMember> search(String content) {
        List<ManualMember> friendList = new ArrayList<>();
        for (ManualMember friend : members) {
            if (friend.getRemarkName().contains(content) || friend.getUserLoginId().contains(content)) {
                friendList.add(friend);
            }
        }
        return friendList;
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("添加成员");
        showWaitDialog();
        // Code 1 routes the reply to the list branch of onSuccess; the wait dialog is closed there
        // or in onFailure.
        HttpRequest.manualMemberList(1, this, this);
        pyComparator = new PyComparatorManualMember();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvInvite:
                startActivity(new Intent(this, InviteGiftActivity.class));
                break;
            case R.id.tvConfirm:
                List<ManualMember> friendList = adapter.getSelectItems();
                if (friendList.size() == 0) {
                    ToastUtils.getInstance().showToast("没有选中任何人哦~");
                    return;
                }
                showWaitDialog();
                // Only the first selected member's partyId is sent. Code 2 makes the reply show a
                // toast and finish this screen.
                HttpRequest.manualMemberAdd(friendList.get(0).getPartyId(), 2, this, this);
                break;
        }
    }

    /**
     * Starts empty and is replaced wholesale by the server list in onSuccess; search and the
     * empty-filter branch both read it.
     */
    List<ManualMember> members = new ArrayList<>();

    @Override
    public void onSelect() {
        if (adapter.getSelectItems().size() > 0) {
            tvConfirm.setVisibility(View.VISIBLE);
        }else {
            tvConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case 1:
                ManualMemberResponse response = JSON.parseObject(result, ManualMemberResponse.class);
                members = response.getContent();
                for (ManualMember friend : members) {
                    // Every member gets its sort letter from its remark name before
                    // Collections.sort runs, so the letter is set before the list is sorted and
                    // handed to the adapter.
                    friend.setFirstLetter(MyUtils.getInstance().getSortLetter(
                            friend.getRemarkName()));
                }
                Collections.sort(members, pyComparator);
                adapter.refresh(members);
                if (members.size() == 0) {
                    noDataView.setShowText("没有可以选择的亲友，快去邀请吧~");
                    // The invite link is underlined when there is no one to choose.
                    tvInvite.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    lyNoCanSelect.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                ToastUtils.getInstance().showToast("已经发出邀请");
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the wait dialog is closed; no message is shown and the list stays as it was.
        cancelWaitDialog();
    }
}
