/*
 * Shows one discussion group's members and settings for the logged-in user. Member JSON comes from
 * the TablePrivateMsg row stored for this group and user, which is created from
 * GroupChatInfoProvider if absent, and is shown in a grid. The first member in that list is
 * treated as the owner. The owner gets two extra grid cells for adding and removing members, can
 * rename the group through GroupChatNameActivity, and can dismiss the group. Other members can
 * only exit. The EventBus event updateAddGroupChatMembers reloads the grid. A successful exit or
 * dismiss deletes every local record of the group and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.MemberInfoList;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GroupChatMemberAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.GroupChatInfoProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupChatDetailActivity extends BaseActivity implements ResponseListener
{

    private GridView gvMembers;
    private RelativeLayout rlGroupChat;
    private RelativeLayout rlClearChat;
    private TextView tvName;
    private Button btnOut;
    private GroupChatMemberAdp memberAdp;
    /**
     * Cached conversation row for this group and user; it holds the member JSON and the preview
     * text that clearing the chat blanks.
     */
    private TablePrivateMsg mTablePrivateMsg;
    /**
     * True when the current user's id equals the first member's party id; this gates renaming, the
     * add and remove cells, and dismiss versus exit.
     */
    private boolean isGroupOwner;
    /**
     * Guards the clear-chat delete so it runs only on the first tap during this screen's life.
     */
    boolean isClickedClear = false;
    private String familyGroupId;
    private String familyGroupName;
    /**
     * Request code for the rename screen; onActivityResult accepts a new name only when it returns
     * with resultCodeName.
     */
    private static final int requestCodeName = 1001;
    public static final int resultCodeName = 1002;

    @Subscribe
    public void onEventMainThread(EventMsg msg)
    {
        switch (msg.getMsgCode())
        {
            // group member list changed
            case EventBusCode.updateAddGroupChatMembers:
                updateMembers();
                break;
        }
    }

    /**
     * Re-reads the group row and rebuilds the grid after membership changes, following the same
     * steps as underCreate.
     */
    private void updateMembers()
    {
        mTablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class,
                "msgType = ? and groupChatId = ? and loginPartyId = ?", MajorEventType.DISCUSSION_GROUP_NORMAL.value(), familyGroupId,
                   CWGlobal.instance().getUser().getUSER_ID());
        if (mTablePrivateMsg == null)
        {
            mTablePrivateMsg = new TablePrivateMsg();
            // From queryGroupChatInfo, index 0 holds the group name and index 1 holds the member
            // JSON.
            String[] strings = GroupChatInfoProvider.queryGroupChatInfo(familyGroupId);
            mTablePrivateMsg.setGroupChatName(familyGroupName);
            mTablePrivateMsg.setGroupChatMember(strings[1]);
            mTablePrivateMsg.setMsgName(familyGroupName);
            mTablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
            mTablePrivateMsg.setGroupChatId(familyGroupId);
            mTablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
            mTablePrivateMsg.setCreateTime(System.currentTimeMillis());
            mTablePrivateMsg.save();
        }
        // A stored row with no member JSON is filled from the provider; these values are set on
        // the in-memory row only and no save follows here.
        if (TextUtils.isEmpty(mTablePrivateMsg.getGroupChatMember()))
        {
            String[] strings = GroupChatInfoProvider.queryGroupChatInfo(familyGroupId);
            mTablePrivateMsg.setGroupChatName(strings[0]);
            mTablePrivateMsg.setGroupChatMember(strings[1]);
        }
        MemberInfoList memberInfoList = JSON.parseObject(mTablePrivateMsg.getGroupChatMember(), MemberInfoList.class);
        // With no members the method returns before the title and grid change, so the previous
        // display stays.
        if (memberInfoList == null || memberInfoList.getMemberInfos() == null || memberInfoList.getMemberInfos().isEmpty())
        {
            return;
        }
        // The member count is formatted as a string into the chat_info_with_num resource.
        setAppTitle(String.format(getString(R.string.chat_info_with_num), memberInfoList.getMemberInfos().size() + ""));
        String partyId = memberInfoList.getMemberInfos().get(0).getPartyId();
        if (CWGlobal.instance().getUser().getUSER_ID().equals(partyId))
        {
            isGroupOwner = true;
        } else
        {
            isGroupOwner = false;
        }
        List<MemberInfo> memberInfos = memberInfoList.getMemberInfos();
        // The two cells are appended after the real members, e.g. with 3 members the owner's grid
        // has 5 cells and positions 3 and 4 are add and remove.
        if (isGroupOwner)
        {
            MemberInfo addBtn = new MemberInfo();
            addBtn.setAddBtn(true);
            memberInfos.add(addBtn);
            MemberInfo removeBtn = new MemberInfo();
            removeBtn.setRemoveBtn(true);
            memberInfos.add(removeBtn);
        }

        // memberAdp is created here when underCreate could not create it.
        if (memberAdp == null)
        {
            memberAdp = new GroupChatMemberAdp(this, memberInfos);
            gvMembers.setAdapter(memberAdp);
        } else
        {
            memberAdp.refresh(memberInfos);
        }
    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_group_chat_detail;
    }

    @Override
    public void findView()
    {
        gvMembers = (GridView) findViewById(R.id.gvMembers);
        rlGroupChat = (RelativeLayout) findViewById(R.id.rlGroupChat);
        rlClearChat = (RelativeLayout) findViewById(R.id.rlClearChat);
        tvName = (TextView) findViewById(R.id.tvName);
        btnOut = (Button) findViewById(R.id.btnOut);
    }

    @Override
    public void setListener()
    {
        rlGroupChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isGroupOwner)
                {
                    Intent intent = new Intent(GroupChatDetailActivity.this, GroupChatNameActivity.class);
                    intent.putExtra("familyGroupName", familyGroupName);
                    intent.putExtra("familyGroupId", familyGroupId);
                    startActivityForResult(intent, requestCodeName);
                } else
                {
                    ToastUtils.getInstance().showToast(getString(R.string.only_group_owner_change));
                }
            }
        });
        gvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each tap checks the cell's flags first, so the owner's two extra cells open the
                // member picker and every other cell opens a profile.
                if (memberAdp.getItem(position).isAddBtn())
                {
                    // The row is read again here so the picker receives the current member JSON
                    // rather than the copy loaded with the screen.
                    mTablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class,
                            "msgType = ? and groupChatId = ? and loginPartyId = ?",
                            MajorEventType.DISCUSSION_GROUP_NORMAL.value(), familyGroupId, CWGlobal.instance().getUser().getUSER_ID());
                    Intent intent = new Intent(GroupChatDetailActivity.this, GroupChatSelectFriendActivity.class);
                    // "exMember" is the add path; the remove path below sends the same JSON as
                    // "showMember".
                    intent.putExtra("exMember", mTablePrivateMsg.getGroupChatMember());
                    intent.putExtra("familyGroupId", familyGroupId);
                    intent.putExtra("familyGroupName", familyGroupName);
                    startActivity(intent);
                } else if (memberAdp.getItem(position).isRemoveBtn())
                {
                    mTablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class,
                            "msgType = ? and groupChatId = ? and loginPartyId = ?",
                            MajorEventType.DISCUSSION_GROUP_NORMAL.value(), familyGroupId, CWGlobal.instance().getUser().getUSER_ID());
                    Intent intent = new Intent(GroupChatDetailActivity.this, GroupChatSelectFriendActivity.class);
                    intent.putExtra("showMember", mTablePrivateMsg.getGroupChatMember());
                    intent.putExtra("familyGroupId", familyGroupId);
                    intent.putExtra("familyGroupName", familyGroupName);
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(GroupChatDetailActivity.this, NewPersonDetailActivity.class);
                    intent.putExtra("PARTY_ID", memberAdp.getItem(position).getPartyId());
                    intent.putExtra("HEAD_IMG", memberAdp.getItem(position).getProfileImgUrl());
                    startActivity(intent);
                }
            }
        });
        rlClearChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isClickedClear)
                {
                    isClickedClear = true;
                    // Only messages created before this moment are deleted, so messages arriving
                    // later are kept. The preview text is blanked and UPDATE_PRIVATE_MSG is sent
                    // so the conversation list redraws.
                    DbUtils.deleteByWhere(TableGroupChat.class,
                            "createTime < ? and loginPartyId = ? and familyGroupId = ?",
                            System.currentTimeMillis(), CWGlobal.instance().getUser().USER_ID, familyGroupId);
                    // The cleared preview is saved so the conversation list shows no last message
                    // for this group.
                    mTablePrivateMsg.setMsgContent("");
                    mTablePrivateMsg.save();
                    sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
                }
                // The toast and setResult(resultCodeName) run on every tap, including repeats that
                // delete nothing.
                ToastUtils.getInstance().showToast(getString(R.string.clear_group_chat_success));
                setResult(resultCodeName);
            }
        });
        btnOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The owner dismisses the group under req_code_second and a member exits under
                // req_code_first; onSuccess tells the two apart by these codes.
                if (isGroupOwner)
                {
                    showWaitDialog();
                    HttpRequest.dismissGroupChat(familyGroupId, R.id.req_code_second, GroupChatDetailActivity.this, this);
                } else
                {
                    showWaitDialog();
                    HttpRequest.exitGroupChat(familyGroupId, R.id.req_code_first, GroupChatDetailActivity.this, this);
                }
            }
        });
    }

    @Override
    public void underCreate()
    {
        // Turned on before any data loads, so the subscriber method above can receive member
        // updates for this screen.
        setOpenEventBus(true);
        familyGroupId = getIntent().getStringExtra("familyGroupId");
        familyGroupName = getIntent().getStringExtra("familyGroupName");
        tvName.setText(familyGroupName);
        mTablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class,
                "msgType = ? and groupChatId = ? and loginPartyId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(), familyGroupId, CWGlobal.instance().getUser().getUSER_ID());
        if (mTablePrivateMsg == null)
        {
            mTablePrivateMsg = new TablePrivateMsg();
            // No stored row yet: one is built from the intent's name and the provider's member
            // JSON, then saved so later lookups find it.
            String[] strings = GroupChatInfoProvider.queryGroupChatInfo(familyGroupId);
            mTablePrivateMsg.setGroupChatName(familyGroupName);
            mTablePrivateMsg.setGroupChatMember(strings[1]);
            mTablePrivateMsg.setMsgName(familyGroupName);
            mTablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
            mTablePrivateMsg.setGroupChatId(familyGroupId);
            mTablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
            mTablePrivateMsg.setCreateTime(System.currentTimeMillis());
            mTablePrivateMsg.save();
        }
        MemberInfoList memberInfoList = JSON.parseObject(mTablePrivateMsg.getGroupChatMember(), MemberInfoList.class);
        // A null list or null members only change the title. The block below runs only when the
        // list has members.
        if (memberInfoList == null || memberInfoList.getMemberInfos() == null)
        {
            setAppTitle(getString(R.string.chat_info_none_num));
        } else
        {
            setAppTitle(String.format(getString(R.string.chat_info_with_num), memberInfoList.getMemberInfos().size() + ""));
        }
        if (memberInfoList != null && memberInfoList.getMemberInfos() != null && !memberInfoList.getMemberInfos().isEmpty())
        {
            String partyId = memberInfoList.getMemberInfos().get(0).getPartyId();
            if (CWGlobal.instance().getUser().getUSER_ID().equals(partyId))
            {
                isGroupOwner = true;
                btnOut.setText(getString(R.string.dismiss_group));
            } else
            {
                isGroupOwner = false;
                // Non-owners see a fixed label meaning delete and exit; the owner's label comes
                // from the dismiss_group resource.
                btnOut.setText("删除并退出");
            }
            List<MemberInfo> memberInfos = memberInfoList.getMemberInfos();
            if (isGroupOwner)
            {
                MemberInfo addBtn = new MemberInfo();
                addBtn.setAddBtn(true);
                memberInfos.add(addBtn);
                MemberInfo removeBtn = new MemberInfo();
                removeBtn.setRemoveBtn(true);
                memberInfos.add(removeBtn);
            }
            // The adapter exists only if the list had members; otherwise updateMembers creates it
            // on a later event.
            memberAdp = new GroupChatMemberAdp(this, memberInfos);
            gvMembers.setAdapter(memberAdp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both tvName and familyGroupName take the new name, so later launches from this screen
        // pass the new name.
        if (requestCode == requestCodeName && resultCode == resultCodeName)
        {
            familyGroupName = data.getStringExtra("familyGroupName");
            tvName.setText(data.getStringExtra("familyGroupName"));
        }
    }

    @Override
    public void onSuccess(int code, String result)
    {
        switch (code)
        {
            case R.id.req_code_first:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.exit_group_chat_success));
                // Local records are removed only after the server confirms the exit, so a failed
                // request leaves them in place.
                deleteGroupChatRecord();
                finish();
                break;
            case R.id.req_code_second:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.dismiss_group_chat_success));
                deleteGroupChatRecord();
                finish();
                break;
        }
    }

    /**
     * Deletes this user's cached conversation row for the group, all of its stored chat messages
     * and the provider's group info, then broadcasts UPDATE_PRIVATE_MSG so the conversation list
     * drops the group.
     */
    private void deleteGroupChatRecord()
    {
        DbUtils.deleteByWhere(TablePrivateMsg.class,
                "msgType = ? and groupChatId = ? and loginPartyId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(), familyGroupId, CWGlobal.instance().getUser().getUSER_ID());
        DbUtils.deleteByWhere(TableGroupChat.class, "loginPartyId = ? and familyGroupId = ?",
                CWGlobal.instance().getUser().USER_ID, familyGroupId);
        GroupChatInfoProvider.deleteGroupChatInfo(familyGroupId);
        sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
    }

    @Override
    public void onFailure(int code, String msg)
    {
        // A failed exit or dismiss only closes the wait dialog; the screen stays open with its
        // data unchanged.
        cancelWaitDialog();
    }
}
