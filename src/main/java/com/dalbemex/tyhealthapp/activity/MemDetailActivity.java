/*
 * Shows a person's profile, looked up by the PARTY_ID extra, with the actions that fit that
 * person's relation to the signed-in user. underCreate uses the local friend list, or a match with
 * the current user's id, to decide which controls show, and then requests the user detail.
 * onSuccess stores the reply in content, which every click handler needs before it acts, and fills
 * the views and the per-contact do-not-disturb switch. The remark row opens ModifyGNameActivity,
 * and the edited remark comes back through onActivityResult into remarkName, which both back paths
 * return to the caller.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.ToggleButton;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MemDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Request code for the remark editor; onActivityResult reads results only for this code.
     */
    private final int REQUEST_MODIFY_GNAME = 0X1;

    CircleImageView headImg;

    TextView userName;

    TextView tvRemark;

    TextView tvPhone;

    TextView tvBirthday;

    TextView tvAddress;

    TextView btnDelFriend;

    RelativeLayout rlRemark;

    RelativeLayout rlNoticeSet;

    ToggleButton noticeSwitch;

    LinearLayout lyInfo;

    Button btnAddFriend;

    /**
     * Null until the detail request succeeds; onClick ignores every click while it is null.
     */
    private PersonDetailContent content;

    /**
     * Id of the person shown, taken from the PARTY_ID extra; it is also the last part of the
     * do-not-disturb preference key.
     */
    private String party_id;

    /**
     * Friends read from the local database in underCreate, used only to test whether party_id is
     * among them.
     */
    private List<Friend> friends;

    /**
     * Remark shown for this person: first taken from the server detail, then replaced by the
     * editor's result, and returned to the caller on back.
     */
    private String remarkName;

    @Override
    public int setLayout() {
        return R.layout.activity_mem_detail;
    }

    @Override
    public void findView() {
        headImg = (CircleImageView) findViewById(R.id.headImg);
        userName = (TextView) findViewById(R.id.userName);
        tvRemark = (TextView) findViewById(R.id.remarkName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        btnDelFriend = (TextView) findViewById(R.id.btnDelFriend);
        rlRemark = (RelativeLayout) findViewById(R.id.rlRemark);
        rlNoticeSet = (RelativeLayout) findViewById(R.id.rlNoticeSet);
        noticeSwitch = (ToggleButton) findViewById(R.id.noticeSwitch);
        lyInfo = (LinearLayout) findViewById(R.id.lyInfo);
        btnAddFriend = (Button) findViewById(R.id.btnAddFriend);
    }

    @Override
    public void setListener() {
        rlRemark.setOnClickListener(this);
        // The remark row stays unclickable until underCreate finds the person among the friends.
        rlRemark.setClickable(false);
        btnAddFriend.setOnClickListener(this);

        // Stores the switch per signed-in user and contact under IM_CHAT_DISTURB_ + user id + _ +
        // user type + _USER_ID_ + party_id, with 1 for on and 0 for off. For example, user u1 of
        // type APP viewing p9 gives IM_CHAT_DISTURB_u1_APP_USER_ID_p9. An UpdateRecordList event
        // is posted on every toggle.
        noticeSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateRecordList);
                EventBus.getDefault().post(msg);
                if (on) {
                    SharedPreUtil.getInstance().putData("IM_CHAT_DISTURB_" + CWGlobal.instance().getUser().USER_ID
                            + "_" + CWGlobal.instance().getUser().USER_TYPE + "_USER_ID_" + party_id,
                            1);
                } else {
                    SharedPreUtil.getInstance().putData("IM_CHAT_DISTURB_" + CWGlobal.instance().getUser().USER_ID
                            + "_" + CWGlobal.instance().getUser().USER_TYPE + "_USER_ID_" + party_id,
                            0);
                }
            }
        });

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.relative_infomation));

        party_id = getIntent().getStringExtra("PARTY_ID");
        // With no PARTY_ID only a toast is shown and no request is sent, so content stays null and
        // every click does nothing.
        if (TextUtils.isEmpty(party_id)) {
            ToastUtils.getInstance().showToast(getString(R.string.the_parameter_is_null));
        } else {
            Resolution.getInstance().setViewParms(btnAddFriend, 400, 80);
            showWaitDialog();
            // A stranger keeps the default controls. A friend gets the delete button, a tag of "1"
            // that makes the main button open a chat, and a clickable remark row. The loop stops
            // at the first party id match.
            if (!party_id.equals(CWGlobal.instance().getUser().USER_ID)) {
                friends = MyUtils.getInstance().getFriendsFromDb(false, true, true);
                for (Friend friend : friends) {
                    if (friend.getPartyId().equals(party_id)) {
                        btnDelFriend.setVisibility(View.VISIBLE);
                        btnDelFriend.setOnClickListener(this);
                        btnAddFriend.setTag("1");
                        btnAddFriend.setText("发送消息");
                        rlRemark.setClickable(true);
                        break;
                    }
                }
            } else {
                // Viewing yourself shows the personal info block and hides every relation control.
                lyInfo.setVisibility(View.VISIBLE);
                rlRemark.setVisibility(View.GONE);
                btnAddFriend.setVisibility(View.GONE);
                btnDelFriend.setVisibility(View.GONE);
                rlNoticeSet.setVisibility(View.GONE);
            }
            // Sent in both branches; the wait dialog shown above is dismissed in onSuccess or
            // onFailure.
            HttpRequest.getUserDetail(party_id, R.id.req_code_get_user_detail, this, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed edit leaves the remark unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_MODIFY_GNAME:
                // ModifyGNameActivity puts the trimmed new remark under "text" once the server
                // accepts it.
                remarkName = data.getStringExtra("text");
                tvRemark.setText(remarkName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK with the current remark, even when it was not changed
        // or is still null.
        Intent intent = new Intent();
        intent.putExtra("remarkName", remarkName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBack(View view) {
        // Returns the same result as onBackPressed.
        Intent intent = new Intent();
        intent.putExtra("remarkName", remarkName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (content == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlRemark:
                // Type 2 puts the editor in remark mode. The person's login id is sent as groupId
                // and the current remark as the starting text.
                Intent intent = new Intent(this, ModifyGNameActivity.class);
                intent.putExtra("groupName", remarkName);
                intent.putExtra("groupId", content.getUserLoginId());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_MODIFY_GNAME);
                break;
            case R.id.btnDelFriend:
                // The removal request is sent only after the user confirms with the right-hand
                // button.
                final UIAlertView dialog = new UIAlertView(this, getString(R.string.kindly_reminder), "解除与此好友的关系", getString(R.string.cancel), getString(R.string.confirm));
                dialog.show();
                dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doRight() {
                        HttpRequest.removeFriend(content.getUserLoginId(), R.id.req_code_del_friend, MemDetailActivity.this, this);
                    }
                });

                break;

            case R.id.btnAddFriend:
                // Tag "0" means not a friend, so the add screen opens with the login id as mobile;
                // any other tag opens a chat.
                if (v.getTag().equals("0")) {
                    Intent it = new Intent(this, NewAddRelationActivity.class);
                    it.putExtra("mobile", content.getUserLoginId());
                    startActivity(it);
                } else {
                    Intent it = new Intent(MemDetailActivity.this, SingleChatActivity.class);
                    it.putExtra("userName", content.getRemarkName());
                    it.putExtra("headImg", content.getProfileImgUrl());
                    it.putExtra("partyId", content.getPartyId());
                    // TV users are addressed by party id with type TV, and others by login id with
                    // type APP.
                    it.putExtra("userLoginId", content.isTvUser() ? content.getPartyId() : content.getUserLoginId());
                    it.putExtra("userType", content.isTvUser() ? "TV" : "APP");
                    startActivity(it);
                    // Finishing here means leaving the chat does not return to this page.
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_user_detail:
                UserDetailResponse userDetailResponse = JSON.parseObject(result, UserDetailResponse.class);
                content = userDetailResponse.getContent();
                BitmapUtil.displayImage(content.getProfileImgUrl(), headImg, 1);
                userName.setText(content.getFirstName());
                remarkName = content.getRemarkName();
                tvPhone.setText(content.getUserLoginId());
                tvRemark.setText(remarkName);
                tvBirthday.setText(DateUtil.ToYMD(content.getBirthDate()));
                if (content.getAddress() != null) {
                    // Commas become spaces and the text null is dropped, so A,null,B shows as "A
                    // B" with two spaces.
                    String address = content.getAddress().getAddressDesc().replace(",", " ").replace("null", "");
                    tvAddress.setText(address);
                }
                // Reads the do-not-disturb flag under the same key the toggle writes, defaulting
                // to 0 (off).
                int isChecked = SharedPreUtil.getInstance().getIntData("IM_CHAT_DISTURB_" + CWGlobal.instance().getUser().USER_ID
                        + "_" + CWGlobal.instance().getUser().USER_TYPE + "_USER_ID_" + party_id, 0);

                // Every branch dismisses the dialog and returns, so the shared cancelWaitDialog
                // after the switch is not reached for this code.
                switch (isChecked) {
                    case 0:
                        noticeSwitch.setToggleOff();
                        cancelWaitDialog();
                        return;
                    case 1:
                        noticeSwitch.setToggleOn();
                        cancelWaitDialog();
                        return;
                    default:
                        cancelWaitDialog();
                        return;
                }
            case R.id.req_code_add_friend:
                ToastUtils.getInstance().showToast(getString(R.string.have_send_invitation));
                break;
            case R.id.req_code_del_friend:
                ToastUtils.getInstance().showToast("已解除与此好友的关系");
                MyUtils.getInstance().getFriendsFromDb(true, true, false);
                // After removal the page goes back to the stranger state: no delete button, tag
                // "0" so the main button adds a friend, and an unclickable remark row.
                btnDelFriend.setVisibility(View.GONE);
                btnAddFriend.setTag("0");
                btnAddFriend.setText("添加好友");
                rlRemark.setClickable(false);
                break;
            default:
                break;
        }
        cancelWaitDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure only dismisses the dialog; if the detail request failed, content stays null
        // and clicks keep doing nothing.
        cancelWaitDialog();
    }

}
