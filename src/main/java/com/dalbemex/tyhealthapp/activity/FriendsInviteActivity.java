/*
 * Shows a friend invitation taken from the serialized FriendNotifyContent extra "content": the
 * inviter's first name with a fixed description, and the invitation's member list in a ListView.
 * Agree and Refuse send one agreeOrRefuseFriend request carrying the notification's login id. On
 * success the reply is recorded through FriendNotifyManager. On failure the notification record is
 * deleted instead and UPDATE_PRIVATE_MSG is broadcast. The screen closes in every case.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.FriendNotifyContent;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FriendsInviteAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.FriendNotifyManager;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

public class FriendsInviteActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Login id from the notification; both buttons and both reply handlers use it to name the
     * request and the local record.
     */
    private String mUserLoginId;
    private TextView tvInviteDesc;
    private TextView tvSamePerson;
    private ListView lvMember;
    private Button btnAgree;
    private Button btnRefuse;

    @Override
    public int setLayout()
    {
        return R.layout.activity_friends_invite;
    }

    @Override
    public void findView()
    {
        tvInviteDesc = (TextView) findViewById(R.id.tvInviteDesc);
        tvSamePerson = (TextView) findViewById(R.id.tvSamePerson);
        lvMember = (ListView) findViewById(R.id.lvMember);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnRefuse = (Button) findViewById(R.id.btnRefuse);
    }

    @Override
    public void setListener()
    {
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    @Override
    public void underCreate()
    {

        setTheme(R.style.AppThemeBaby);
        setAppTitle("亲友邀请");
        // The "content" extra must be present, as the next line reads from it without a null
        // check.
        FriendNotifyContent friendNotifyContent = (FriendNotifyContent) getIntent().getSerializableExtra("content");
        mUserLoginId = friendNotifyContent.getUserLoginId();
        FriendsInviteAdapter adapter = new FriendsInviteAdapter(this,friendNotifyContent.getMemberList());
        lvMember.setAdapter(adapter);
        // The inviter's first name is put in front of the string resource to form the description
        // line.
        tvInviteDesc.setText(friendNotifyContent.getFirstName()+getString(R.string.friends_invite_desc));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.btnAgree:
                // true means accept; the reply goes to this inline listener rather than to the
                // activity.
                HttpRequest.agreeOrRefuseFriend(mUserLoginId, true, R.id.req_code_accept_add_friend, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result)
                    {
                        // Stores the accepted reply against this login id before the screen
                        // closes.
                        FriendNotifyManager.replyFriendApply(mUserLoginId, true);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        // A failed request removes the notification record rather than keeping it
                        // unanswered, and the broadcast makes listeners of UPDATE_PRIVATE_MSG
                        // redraw without it.
                        FriendNotifyManager.deleteRecord(mUserLoginId);
                        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
                        finish();
                    }
                }, this, 1);
                break;
            case R.id.btnRefuse:
                // Same request as Agree but with false, meaning refuse.
                HttpRequest.agreeOrRefuseFriend(mUserLoginId, false, R.id.req_code_accept_add_friend, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result)
                    {
                        // Stores the refused reply against this login id before the screen closes.
                        FriendNotifyManager.replyFriendApply(mUserLoginId, false);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        // Failure handling matches the Agree path: delete the record, broadcast,
                        // close.
                        FriendNotifyManager.deleteRecord(mUserLoginId);
                        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
                        finish();
                    }
                }, this, 1);
                break;
        }
    }
}
