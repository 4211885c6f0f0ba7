/*
 * Shows a dialog with a contact's name and number and, when its add button is pressed, sends an
 * applyTvBox request with the stored mobile and id. HttpRequest answers through onSuccess or
 * onFailure with the request code it was given, and both callbacks restore the button and hide the
 * wait spinner. Only success closes the dialog, shows a toast and posts two EventBus messages. The
 * close icon just dismisses the dialog.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddTvBoxDialog extends Dialog implements View.OnClickListener, ResponseListener {

    private TextView tvName;
    private TextView tvNum;
    private ImageView ivClose;
    private Button btnAdd;
    private Context mContext;
    private WaitDialog proDialog = null;

    /**
     * id, name and mobile are fixed at construction; name and mobile are only displayed, while
     * mobile and id are the values sent in the request.
     */
    private String id;
    private String name;
    private String mobile;

    public AddTvBoxDialog(Context context, String id, String name, String mobile) {
        super(context, R.style.UIAlertViewStyle);
        mContext = context;
        this.id = id;
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_tvbox);
        initViews();
    }

    private void initViews() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvNum = (TextView) findViewById(R.id.tvNum);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        tvName.setText(name);
        tvNum.setText(mobile);

        btnAdd.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // The button stays disabled until a callback arrives, so a second tap cannot send
                // a duplicate request; onSuccess and onFailure both turn it back on.
                btnAdd.setClickable(false);
                showWaitDialog();
                HttpRequest.applyTvBox(this.mobile, this.id, R.id.req_code_add_friend, this, this);
                break;

            case R.id.ivClose:
                dismiss();
                break;
        }
    }


    @Override
    public void onSuccess(int reqCode, String body) {
        switch (reqCode) {
            case R.id.req_code_add_friend:
                btnAdd.setClickable(true);
                cancelWaitDialog();
                dismiss();

                // The dialog is dismissed before EventBus subscribers get message code
                // UpdateFamilyGroup and then code closeAddFriends, in that order.
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(msg);
                ToastUtils.getInstance().showToast("添加tv成功");

                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.closeAddFriends);
                EventBus.getDefault().post(eventMsg);
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, String msg) {
        // On failure the dialog stays open with the button enabled again, so the user can tap add
        // once more.
        switch (reqCode) {
            case R.id.req_code_add_friend:
                btnAdd.setClickable(true);
                cancelWaitDialog();
                break;
        }
    }

    private void initProDialog() {
        proDialog = new WaitDialog(mContext, R.drawable.frame);
        proDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The spinner dialog is built on first use and reused afterwards, and touching outside it does
     * not close it.
     */
    public void showWaitDialog() {
        if (proDialog == null) {
            initProDialog();
        }

        proDialog.show();
    }

    /**
     * Does nothing if the spinner was never created or is already hidden, so either callback can
     * call it without checking first.
     */
    public void cancelWaitDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }
}
