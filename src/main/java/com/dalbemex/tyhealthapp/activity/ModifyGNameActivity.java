/*
 * Edits one name and saves it on the server, in a mode chosen by the int extra type: 1 renames a
 * family group, 2 changes a contact's remark and 7 changes the signed-in user's nickname.
 * underCreate sets the title, requires groupId for modes 1 and 2, pre-fills the field from
 * groupName and installs the save button. The save button validates the text and sends the request
 * for the current mode. onSuccess handles each request code and then closes the page.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置、修改群组界面名称
 */
public class ModifyGNameActivity extends BaseActivity implements ResponseListener {

    @ViewInject(id = R.id.editName)
    EditText editName;

    /**
     * Mode from the type extra, -1 when absent; a value other than 1, 2 or 7 leaves the title
     * unset.
     */
    int type;

    /**
     * Starting text, never null after underCreate because an absent extra becomes empty, so the
     * unchanged check can call equals on it.
     */
    String groupName;

    /**
     * Trimmed text captured on save and read again in onSuccess for the group rename and nickname
     * cases.
     */
    String newName;

    /**
     * Target id, read only for types 1 and 2; for remarks MemDetailActivity passes the contact's
     * login id here.
     */
    String groupId;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_gname;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        if (type == 2) {
            setAppTitle("修改备注");
        } else if (type == 7) {
            setAppTitle("修改昵称");
        } else if (type == 1) {
            setAppTitle("修改家庭组名称");
        }

        if (type == 1 || type == 2) {
            groupId = intent.getStringExtra("groupId");
            // Without an id, modes 1 and 2 cannot build their request, so the page closes at once.
            if (TextUtils.isEmpty(groupId)) {
                ToastUtils.getInstance().showToast("传入参数为null");
                finish();
                return;
            }
        }
        groupName = intent.getStringExtra("groupName");
        if (!TextUtils.isEmpty(groupName)) {
            editName.setText(groupName);
            editName.setSelection(groupName.length()); // set cursor
            // at last
        } else {
            groupName = "";
        }
        setRightBtnText(R.id.title_bar_right_txt, getString(R.string.all_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newName = editName.getText().toString().trim();
                // The empty check uses the raw field text and the regex check the untrimmed
                // string, while the comparison and the request use the trimmed newName.
                if (TextUtils.isEmpty(editName.getText())) {
                    ToastUtils.getInstance().showToast(getString(R.string.name_can_not_be_null));
                } else if (!RexCheckUtil.rexCheckNickName(editName.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_name));
                } else {
                    // An unchanged name closes the page without a request; for example, groupName
                    // Home and input " Home " trims to Home and matches.
                    if (groupName.equals(newName)) {
                        ModifyGNameActivity.this.finish();
                    } else {
                        showWaitDialog();
                        if (type == 1) {
                            HttpRequest.modifyCicleInfo(groupId, newName, null,
                                    R.id.req_code_modify_group_name, ModifyGNameActivity.this,
                                    ModifyGNameActivity.this);
                        } else if (type == 2) {
                            HttpRequest.modifyRemarkName(groupId, newName,
                                    R.id.req_code_modify_remark_name, ModifyGNameActivity.this,
                                    ModifyGNameActivity.this);
                        } else if (type == 7) {
                            HttpRequest.modifyPersonInfo(
                                    null, newName, null, null, null, null,
                                    null, null, null, null, null,
                                    R.id.req_code_modify_user_info, ModifyGNameActivity.this, this);
                        }
                    }
                }
            }
        }, true);

    }

    @Override
    public void onSuccess(int code, String result) {
        // The dialog is dismissed before the switch, so it also clears for unknown codes.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_modify_group_name:
                // Group renames are posted as event UpdateFamilyGroup, with the new name under
                // "data".
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                Bundle bundle = new Bundle();
                bundle.putString("data", newName);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                finish();
                break;

            case R.id.req_code_modify_remark_name:
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(msg);
                Intent intent = new Intent();
                // The trimmed field text is returned as "text", which MemDetailActivity reads into
                // its remark.
                intent.putExtra("text", editName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.req_code_modify_user_info:
                SYS_USER user = CWGlobal.instance().getUser();
                // The cached user gets the new nickname only after the server accepts it. The same
                // event UpdateUserInfo is posted as by the remark and full-name edits.
                user.USER_NAME = newName;
                CWGlobal.instance().setUser(user);
                EventMsg eventMsg2 = new EventMsg();
                eventMsg2.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(eventMsg2);
                // A nickname change returns no data; callers learn of it through RESULT_OK and the
                // posted event.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // After a failure the page stays open with the entered text, so the user can save again.
        cancelWaitDialog();
    }

}
