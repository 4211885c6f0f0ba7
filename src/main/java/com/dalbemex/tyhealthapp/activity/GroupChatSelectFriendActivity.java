/*
 * Shows a letter-indexed, multi-select friend list used both to add members to a discussion group
 * and to remove them. The mode depends on whether the showMember extra is empty. In add mode it
 * fetches the friend list and drops TV users and anyone already listed in exMember. In remove mode
 * it builds the list from showMember's members, minus the first one. The submit button joins the
 * selected party ids with commas and sends the add or remove request; on success the group row
 * stored for the logged-in user is rewritten, an EventBus update is posted and the screen closes.
 * sortFirends must run after friends changes, so that the adapter, side bar and empty view are
 * refreshed.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.MemberInfoList;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FriendAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.dataprovider.GroupChatInfoProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PyComparator;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群聊成员选择(选择好友)
 */

public class GroupChatSelectFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseListener {
    ListView lvFriend;
    TextView titleRight;
    SideBar sideBar;
    TextView dialog;
    private FriendAdapter adapter;
    /**
     * Comma-separated party ids of the selected rows, rebuilt from scratch on each submit.
     */
    private String partyIdList;
    private List<Friend> friends = new ArrayList<>();
    /**
     * exMember and showMember are JSON MemberInfoList strings from the intent. An empty showMember
     * means add mode and anything else means remove mode; exMember is only read in add mode.
     */
    private String exMember, showMember, familyGroupId, familyGroupName;
    NoDataView noDataView;

    @Override
    public int setLayout() {
        return R.layout.activity_group_chat_select_friend;
    }

    @Override
    public void findView() {
        lvFriend = (ListView) findViewById(R.id.lvFriend);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        titleRight = (TextView) findViewById(R.id.titleRight);
    }

    @Override
    public void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row of the touched letter. A result of -1 means no row has
                // that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvFriend.setSelection(position);
                }
            }
        });
        lvFriend.setOnItemClickListener(this);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before each scan so ids from an earlier submit are not carried over.
                partyIdList = "";
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).isSelected()) {
                        partyIdList = partyIdList + adapter.getItem(i).getPartyId() + ",";
                    }
                }
                if (TextUtils.isEmpty(partyIdList)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_people));
                } else {
                    // Strips the trailing comma, e.g. "12,34," becomes "12,34".
                    partyIdList = partyIdList.substring(0, partyIdList.length() - 1);
                    // In both branches no request is sent while MyUtils.isFastClick() returns
                    // true, and the wait dialog is shown only when a request actually goes out.
                    if (TextUtils.isEmpty(showMember)) {
                        // 添加成员
                        if (!MyUtils.getInstance().isFastClick()) {
                            showWaitDialog();
                            HttpRequest.addMemberGroupChat(partyIdList, familyGroupId, R.id.req_code_second,GroupChatSelectFriendActivity.this, this);
                        }
                    } else {
                        // 移除成员,传一组名单
                        if (!MyUtils.getInstance().isFastClick()) {
                            showWaitDialog();
                            HttpRequest.removeMemberGroupChat(partyIdList, familyGroupId,R.id.req_code_third, GroupChatSelectFriendActivity.this, this);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.select_friends));
        initViews();
        exMember = getIntent().getStringExtra("exMember");
        showMember = getIntent().getStringExtra("showMember");
        familyGroupId = getIntent().getStringExtra("familyGroupId");
        familyGroupName = getIntent().getStringExtra("familyGroupName");
        // Add mode needs the server friend list, which onSuccess handles under req_code_first.
        // Remove mode already has its candidates in showMember, so no request is made.
        if (TextUtils.isEmpty(showMember)) {
            showWaitDialog();
            HttpRequest.getFriendList(false, false, false, R.id.req_code_first, this, this);
        } else {
            MemberInfoList memberInfoList = JSON.parseObject(showMember, MemberInfoList.class);
            List<MemberInfo> memberInfos = memberInfoList.getMemberInfos();
            // The first member of showMember is dropped, so it never appears as a removal
            // candidate.
            memberInfos.remove(0);
            List<Friend> list = new ArrayList<>();
            for (int i = 0; i < memberInfos.size(); i++) {
                Friend friend = new Friend();
                friend.setFirstName(memberInfos.get(i).getFirstName());
                friend.setLastName(memberInfos.get(i).getLastName());
                friend.setFamilyCallName(memberInfos.get(i).getFamilyCallName());
                friend.setGender(memberInfos.get(i).getGender());
                friend.setProfileImgUrl(memberInfos.get(i).getProfileImgUrl());
                friend.setPartyId(memberInfos.get(i).getPartyId());
                list.add(friend);
            }
            // Each Friend keeps the partyId that the remove request and
            // removeGroupChatPrivateTable match on.
            friends.addAll(list);
            sortFirends();
        }

    }

    private void initViews() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.const_submit));
        adapter = new FriendAdapter(this);
        adapter.setIsAddFriends(false);
        lvFriend.setAdapter(adapter);
        sideBar.setTextView(dialog);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Toggles the row's selection on the model item. The submit handler and both table updates
        // read the selection back from the adapter items.
        adapter.getItem(position).setSelected(!adapter.getItem(position).isSelected());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case R.id.req_code_first:
                cancelWaitDialog();
                FriendResponse friendResponse = JSON.parseObject(result, FriendResponse.class);
                // exMember lists the current members; any friend whose partyId matches one of them
                // is flagged with setExclude and filtered out below.
                MemberInfoList memberInfoList = JSON.parseObject(exMember, MemberInfoList.class);
                List<Friend> allFriend = new ArrayList<>();
                // 剔除TV用户
                for (Friend friend : friendResponse.getContent()) {
                    if (!friend.isTvUser()) {
                        allFriend.add(friend);
                    }
                }
                // 把好友列表中已经在群聊里面的好友属性isExclude=true
                for (int i = 0; i < allFriend.size(); i++) {
                    for (MemberInfo memberInfo : memberInfoList.getMemberInfos()) {
                        if (allFriend.get(i).getPartyId().equals(memberInfo.getPartyId())) {
                            allFriend.get(i).setExclude(true);
                            break;
                        }
                    }
                }
                // 剔除isExclude= true 的成员
                List<Friend> list = new ArrayList<>();
                for (Friend friend : allFriend) {
                    if (!friend.isExclude()) {
                        list.add(friend);
                    }
                }
                // Replaces the list rather than appending to it, so a repeated response does not
                // duplicate rows.
                friends.clear();
                friends.addAll(list);
                sortFirends();
                break;

            case R.id.req_code_second:
                cancelWaitDialog();
                // 更新PrivateMsg表中的群成员(新增)
                saveGroupChatPrivateTable();
                finish();
                break;

            case R.id.req_code_third:
                cancelWaitDialog();
                // 更新PrivateMsg表中的群成员(移除)
                removeGroupChatPrivateTable();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds MemberInfo entries from the selected rows, then flags each member of the stored group
     * row whose partyId matches one of them, and keeps the rest. The kept members are saved back
     * as the row's member JSON. Their last and first names, joined with "、", become both the group
     * name and the message name: kept members with last and first names "A"+"b" and "C"+"d" give
     * "Ab、Cd" once the trailing separator is cut.
     */
    private void removeGroupChatPrivateTable(){
        List<MemberInfo> memberInfoList = new ArrayList<MemberInfo>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.setLastName(adapter.getItem(i).getLastName());
                memberInfo.setFirstName(adapter.getItem(i).getFirstName());
                memberInfo.setGender(adapter.getItem(i).getGender());
                memberInfo.setProfileImgUrl(adapter.getItem(i).getProfileImgUrl());
                memberInfo.setPartyId(adapter.getItem(i).getPartyId());
                memberInfoList.add(memberInfo);
            }
        }
        // PrivateMsg表中的groupChatMember，removeGroupMember
        TablePrivateMsg mTablePrivateMsg = DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(),
                familyGroupId,
                CWGlobal.instance().getUser().getUSER_ID());
        String groupMembers = mTablePrivateMsg.getGroupChatMember();
        MemberInfoList content = JSON.parseObject(groupMembers, MemberInfoList.class);
        for (int i = 0; i < content.getMemberInfos().size(); i++) {
            for (int j = 0; j < memberInfoList.size(); j++) {
                // There is no break after a match; a member that matches several selected entries
                // is simply flagged again.
                if (content.getMemberInfos().get(i).getPartyId().equals(memberInfoList.get(j).getPartyId())) {
                    content.getMemberInfos().get(i).setExclude(true);
                }
            }
        }
        // 去除被移除的成员，并拼接群名称
        List<MemberInfo> resultList = new ArrayList<>();
        String name = "";
        for (int i = 0; i < content.getMemberInfos().size(); i++) {
            if (!content.getMemberInfos().get(i).isExclude()) {
                resultList.add(content.getMemberInfos().get(i));
                name = name + content.getMemberInfos().get(i).getLastName() + content.getMemberInfos().get(i).getFirstName() + "、";
            }
        }
        // Drops the trailing "、" left by the loop.
        name = name.substring(0, name.length() - 1);
        mTablePrivateMsg.setGroupChatName(name);
        mTablePrivateMsg.setMsgName(name);
        MemberInfoList contentStr = new MemberInfoList();
        contentStr.setMemberInfos(resultList);
        mTablePrivateMsg.setGroupChatMember(JSON.toJSONString(contentStr));
        mTablePrivateMsg.save();
        // EventMsg updateAddGroupChatMembers is posted after the row is saved, so receivers read
        // the updated member list.
        EventBus.getDefault().post(new EventMsg(EventBusCode.updateAddGroupChatMembers));
    }

    /**
     * Appends the selected friends to the member list stored in the discussion-group row of the
     * logged-in user and saves it. The combined list is also written through GroupChatInfoProvider
     * under the group id and the name passed in by the intent. EventMsg updateAddGroupChatMembers
     * is posted last.
     */
    private void saveGroupChatPrivateTable() {
        List<MemberInfo> memberInfoList = new ArrayList<MemberInfo>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isSelected()) {
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.setLastName(adapter.getItem(i).getLastName());
                memberInfo.setFirstName(adapter.getItem(i).getFirstName());
                memberInfo.setGender(adapter.getItem(i).getGender());
                memberInfo.setProfileImgUrl(adapter.getItem(i).getProfileImgUrl());
                memberInfo.setPartyId(adapter.getItem(i).getPartyId());
                memberInfoList.add(memberInfo);
            }
        }
        // PrivateMsg表中的groupChatMember，新增群成员
        TablePrivateMsg mTablePrivateMsg = DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(),
                familyGroupId,
                CWGlobal.instance().getUser().getUSER_ID());
        String groupMembers = mTablePrivateMsg.getGroupChatMember();
        MemberInfoList content = JSON.parseObject(groupMembers, MemberInfoList.class);
        List<MemberInfo> finalMember = content.getMemberInfos();
        // Selected friends are appended after the stored members without a duplicate check. Add
        // mode has already filtered out existing members when the candidate list was built.
        finalMember.addAll(memberInfoList);
        content.setMemberInfos(finalMember);
        MemberInfoList savedMembers = new MemberInfoList();
        savedMembers.setMemberInfos(finalMember);
        mTablePrivateMsg.setGroupChatMember(JSON.toJSONString(savedMembers));
        mTablePrivateMsg.save();
        // Uses familyGroupName from the intent; adding members does not change the stored row's
        // names.
        GroupChatInfoProvider.saveGroupChatInfo(familyGroupId, familyGroupName, content.getMemberInfos());
        EventBus.getDefault().post(new EventMsg(EventBusCode.updateAddGroupChatMembers));
    }

    @Override
    public void onFailure(int requestCode, String result) {
        // Only the wait dialog is dismissed. The screen stays open with its selection, so the user
        // can submit again.
        cancelWaitDialog();
    }


    /**
     * 进入界面，把好友按首字母排序展示
     */
    public void sortFirends() {
        // Sets each friend's sort letter from its TV remark name when a TV user has one, and from
        // its family call name otherwise. PyComparator then sorts the list.
        for (Friend friend : friends) {
            if (friend.isTvUser()) {
                if (!TextUtils.isEmpty(friend.getTvRemarkName()))
                    friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getTvRemarkName()));
                else
                    friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getFamilyCallName()));
            } else {
                friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getFamilyCallName()));
            }
        }
        PyComparator pc = new PyComparator();
        Collections.sort(friends, pc);

        String oldWord = "";
        String newWord;
        // Marks the first row of each run of equal letters to show a section title, comparing
        // case-insensitively: letters A, a, B give showTitle true, false, true.
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).isTvUser()) {
                if (TextUtils.isEmpty(friends.get(i).getTvRemarkName()))
                    newWord = MyUtils.getInstance().getSortLetter(friends.get(i).getFamilyCallName());
                else
                    newWord = MyUtils.getInstance().getSortLetter(friends.get(i).getTvRemarkName());
            } else {
                newWord = MyUtils.getInstance().getSortLetter(friends.get(i).getFamilyCallName());
                MyUtils.getInstance().getSortLetter(friends.get(i).getFamilyCallName());
            }
            Log.e("lw", "首字母: " + newWord);
            if (i == 0) {
                oldWord = newWord;
                friends.get(i).setFirstLetter(newWord);
                friends.get(i).setShowTitle(true);
            } else {
                if (oldWord.equalsIgnoreCase(newWord)) {
                    friends.get(i).setFirstLetter(newWord);
                    friends.get(i).setShowTitle(false);
                } else {
                    oldWord = newWord;
                    friends.get(i).setFirstLetter(newWord);
                    friends.get(i).setShowTitle(true);
                }
            }
        }
        adapter.refresh(friends);
        // The empty view takes the side bar's place when no candidates remain, e.g. when every
        // friend is already in the group.
        if (friends.size() > 0) {
            noDataView.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
            noDataView.setShowText(getString(R.string.no_friends_pleass_add));
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
