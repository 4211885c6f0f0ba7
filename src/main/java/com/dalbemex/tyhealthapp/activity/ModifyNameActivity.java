/*
 * Edits the signed-in user's last and first name and saves them on the server. underCreate
 * pre-fills both fields from the cached user and installs the save button. The button validates
 * the last name and then the first name, skips the request when nothing changed, and otherwise
 * calls requestModify. lastName and firstName hold the trimmed values between that call and
 * onSuccess, which writes them into the cached user before closing.
 */
package com.dalbemex.tyhealthapp.activity;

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
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class ModifyNameActivity extends BaseActivity implements ResponseListener {

    @ViewInject(id = R.id.etFirstName)
    EditText etFirstName;

    @ViewInject(id = R.id.etLastName)
    EditText etLastName;

    /**
     * Trimmed inputs set on save; onSuccess copies them into the cached user, so they must be set
     * before requestModify runs.
     */
    String firstName, lastName;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
        MyUtils.setEditTextInhibitInputSpace(etLastName);
        MyUtils.setEditTextInhibitInputSpace(etFirstName);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("修改姓名");

        etLastName.setText(CWGlobal.instance().getUser().getLastName());
        // A first name equal to the user's mobile number is not shown for editing, and the field
        // starts empty.
        if (!CWGlobal.instance().getUser().getFirstName().equals(CWGlobal.instance().getUser().getMOBILE()))
            etFirstName.setText(CWGlobal.instance().getUser().getFirstName());

        setRightBtnText(R.id.title_bar_right_txt, getString(R.string.all_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last name is checked first. An empty field gets focus and a toast, and a pattern
                // failure gets a toast. Both names use the same family-name pattern.
                if (TextUtils.isEmpty(etLastName.getText())) {
                    etLastName.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
                } else if (!RexCheckUtil.rexCheckFamilyName(etLastName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
                } else if (TextUtils.isEmpty(etFirstName.getText())) {
                    etFirstName.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
                } else if (!RexCheckUtil.rexCheckFamilyName(etFirstName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_firstname));
                } else {
                    MyUtils.getInstance().hintKbTwo(ModifyNameActivity.this);
                    lastName = etLastName.getText().toString().trim();
                    firstName = etFirstName.getText().toString().trim();

                    if (!TextUtils.isEmpty(CWGlobal.instance().getUser().USER_NAME)) {
                        // The cached full name is compared with last name and first name joined
                        // with no separator, so Li and Ming give LiMing; a match closes the page
                        // without a request. An empty cached name always sends one.
                        if (CWGlobal.instance().getUser().USER_NAME.equals(lastName + firstName)) {
                            finish();
                        } else {
                            requestModify();
                        }
                    } else {
                        requestModify();
                    }

                }
            }
        }, true);
    }

    private void requestModify() {
        showWaitDialog();
        // Only the last-name and first-name positions are filled; every other field is passed as
        // null.
        HttpRequest.modifyPersonInfo(
                null, null, lastName, firstName, null, null,
                null, null, null, null, null,
                R.id.req_code_modify_user_info, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_modify_user_info:
                SYS_USER user = CWGlobal.instance().getUser();
                // The cached user is updated only after the server accepts. Event UpdateUserInfo is
                // posted as the other name editors do.
                user.setFirstName(firstName);
                user.setLastName(lastName);
                CWGlobal.instance().setUser(user);
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(eventMsg);
                cancelWaitDialog();
                // No data is returned; callers rely on RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // After a failure the page stays open with the entered names, so the user can save again.
        cancelWaitDialog();
    }

}
