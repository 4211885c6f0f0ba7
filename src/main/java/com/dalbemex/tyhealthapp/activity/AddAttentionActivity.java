/*
 * Lets the user pick friends from local storage and add them as health attentions in one request.
 * On create, each stored friend gets a sort letter, the list is sorted with PyComparator, and
 * friends whose partyId appears in the member list from the Intent are flagged as already members.
 * The adapter holds the selection. The side bar jumps to a letter's section, the mobile field
 * filters the list, and the confirm button is shown only while something is selected. Confirm
 * sends the selected partyIds, and on success those friends are marked and saved locally before
 * the screen finishes with RESULT_OK.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddMemberAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PyComparator;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddAttentionActivity extends BaseActivity implements View.OnClickListener ,AddMemberAdapter.OnSelectListener,
        ResponseListener {

    @ViewInject(id = R.id.lvFriend)
    ListView lvFriend;
    @ViewInject(id = R.id.tvAddFriend)
    TextView tvAddFriend;
    @ViewInject(id = R.id.tvInvite)
    TextView tvInvite;
    @ViewInject(id = R.id.tvConfirm)
    TextView tvConfirm;
    @ViewInject(id = R.id.noDataView)
    NoDataView noDataView;
    @ViewInject(id = R.id.lyNoCanSelect)
    LinearLayout lyNoCanSelect;
    @ViewInject(id = R.id.etMobile)
    EditText etMobile;

    /**
     * friends is the full sorted list from storage. friendList holds the selection captured at
     * confirm and is read again by onSuccess.
     */
    List<Friend> friends;
    List<Friend> friendList;
    AddMemberAdapter adapter;
    PyComparator pyComparator;

    @Override
    public int setLayout() {
        return R.layout.activity_add_member;
    }

    @Override
    public void findView() {
    }

    @ViewInject(id = R.id.sideBar)
    SideBar sideBar;
    @ViewInject(id = R.id.dialog)
    TextView dialog;

    @Override
    public void setListener() {
        // The adapter is created here and underCreate refreshes it, so this method must run first.
        adapter = new AddMemberAdapter(this);
        adapter.setOnSelectListener(this);
        lvFriend.setAdapter(adapter);

        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no friend starts with that letter, and the list is then left where it
                // is.
                if (position != -1) {
                    lvFriend.setSelection(position);
                }

            }
        });
        tvAddFriend.setOnClickListener(this);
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
                // Any non-blank, trimmed input filters the list, and clearing the field restores
                // the full list.
                String content = etMobile.getText().toString().trim();
                if(content.length()>0){
                    adapter.refresh(search(content));
                }else {
                    adapter.refresh(friends);
                }
            }
        });
    }

    private List<Friend> search(String content){
        // A local list separate from the friendList field, so filtering never changes what
        // onSuccess saves.
        List<Friend> friendList = new ArrayList<>();
        for(Friend friend:friends){
            // Substring match on remark name or login id. For example, "138" keeps every friend
            // whose login id contains 138.
            if(friend.getRemarkName().contains(content)||friend.getUserLoginId().contains(content)){
                friendList.add(friend);
            }
        }
        return friendList;
    }


    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("添加关注");

        friends = MyUtils.getInstance().getFriendsFromDb(false, true, false);
        for (Friend friend : friends) {
            // Each friend gets its sort letter from the remark name before the list is sorted.
            friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getRemarkName()));
            friend.setIsChildSelected(false);
        }
        pyComparator = new PyComparator();
        Collections.sort(friends, pyComparator);
        adapter.refresh(friends);
        // The empty-list text is set only when there are no stored friends at all. The
        // lyNoCanSelect check below covers the case where friends exist but none can be selected.
        if(friends.size() ==0){
            noDataView.setShowText("没有可以选择的亲友，快去邀请吧~");
        }

        List<Friend> membersContents = (List<Friend>) getIntent().getSerializableExtra("data");
        groupId = getIntent().getStringExtra("groupId");
        // Each friend is compared with every member by partyId, and a match marks it as already a
        // member. Example: friends A and B with members [B] leave only A unmarked.
        for (int i = friends.size() - 1; i >= 0; i--) {
            friends.get(i).setIsChildSelected(false);
            friends.get(i).setIsAlreadyMember(false);
            String partyId = friends.get(i).getPartyId();
            for (int j = 0; j < membersContents.size(); j++) {
                if (partyId.equals(membersContents.get(j).getPartyId())) {
                    friends.get(i).setIsAlreadyMember(true);
                }
            }
        }

        // Refreshed again so the adapter sees the member flags.
        adapter.refresh(friends);


        if(adapter.getCanSelectCount() == 0){
            tvInvite.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG );
            lyNoCanSelect.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvAddFriend:
            case R.id.tvInvite:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;

            case R.id.tvConfirm:
                friendList = adapter.getSelectItems();
                if (friendList.size() == 0) {
                    ToastUtils.getInstance().showToast("没有选中任何人哦~");
                    return;
                }
                // Joins the partyIds with commas and no trailing comma, so three selected friends
                // give "p1,p2,p3".
                StringBuilder partyIds = new StringBuilder() ;
                for(int i=0;i<friendList.size();i++){
                    if(i==friendList.size()-1) {
                        partyIds.append(friendList.get(i).getPartyId());
                    }else{
                        partyIds.append(friendList.get(i).getPartyId());
                        partyIds.append(',');
                    }
                }
                showWaitDialog();
                HttpRequest.CreateAttention(partyIds.toString(),1,this,this);
                break;
        }
    }

    @Override
    public void onSelect() {
        if (adapter.getSelectItems().size() > 0) {
            tvConfirm.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setVisibility(View.GONE);
        }
    }

    private String groupId;
    @Override
    public void onSuccess(int requestCode, String response) {
        // The response body is not inspected. Any success marks every friend in friendList as a
        // health attention, clears its selection and saves it before returning RESULT_OK.
        cancelWaitDialog();
        for(Friend friend:friendList){
            friend.setHealthAttention(true);
            friend.setIsChildSelected(false);
            friend.save();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int requestCode, String response) {
        // On failure only the dialog closes. The selection stays, so confirm can be pressed again.
        cancelWaitDialog();
    }
}
