/*
 * Lets the user rename a discussion group. The current name and group id arrive as intent extras
 * and prefill the input. Tapping the save title button returns the typed name to the caller with
 * result code 1002, sends the rename request and closes the screen. A successful response shows a
 * toast, and updateGroupChatName then rewrites the locally stored group row.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 修改群聊名称
 */

public class GroupChatNameActivity extends BaseActivity implements ResponseListener {
    private TextView titleRight;
    private EditText etInput;
    /**
     * familyGroupName starts as the intent's name and is overwritten with the edited text on save.
     * familyGroupId only comes from the intent and identifies both the server request and the
     * local row.
     */
    private String familyGroupName, familyGroupId;

    @Override
    public int setLayout() {
        return R.layout.activity_group_chat_name;
    }

    @Override
    public void findView() {
        etInput = (EditText) findViewById(R.id.etInput);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.save));
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                familyGroupName = etInput.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("familyGroupName", familyGroupName);
                // The result carries the typed name under code 1002 straight away; it does not
                // wait for the server reply.
                setResult(1002, intent);
                HttpRequest.updateGroupChatName(familyGroupName, familyGroupId, R.id.req_code_first, GroupChatNameActivity.this, this);
                finish();
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.modify_group_chat_name));
        familyGroupName = getIntent().getStringExtra("familyGroupName");
        familyGroupId = getIntent().getStringExtra("familyGroupId");
        // Prefills the input with the current name; a missing extra leaves the field empty.
        etInput.setText(familyGroupName);
    }


    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            // Only the rename request code is handled; any other code falls through to the empty
            // default.
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast("群聊名称修改成功");
                updateGroupChatName();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String result) {

    }

    /**
     * Rewrites the stored discussion-group row of the logged-in user, matched on message type,
     * group id and login party id. Both the message name and the group name take the new name,
     * then the "UPDATE_PRIVATE_MSG" broadcast tells the message list to reload it.
     */
    private void updateGroupChatName() {
        TablePrivateMsg mTablePrivateMsg = DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
                MajorEventType.DISCUSSION_GROUP_NORMAL.value(),
                familyGroupId,
                CWGlobal.instance().getUser().getUSER_ID());
        mTablePrivateMsg.setMsgName(familyGroupName);
        mTablePrivateMsg.setGroupChatName(familyGroupName);
        mTablePrivateMsg.save();
        // 通知聊天，更新群名称
        sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
    }
}
