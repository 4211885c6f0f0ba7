/*
 * Shows a dialog that reads a device number and, on confirm, closes itself and opens
 * NewAddRelationActivity with the trimmed input as the mobile extra. The window and child views
 * are sized through Resolution from fixed design values. It also acts as a ResponseListener: a
 * successful response with code 1 is parsed as a product id and, if one is present, opens
 * ServiceDetailActivity for it. Other codes only dismiss the dialog, and failures are ignored.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.QinbanBoxProductIdResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewAddRelationActivity;
import com.dalbemex.tyhealthapp.activity.ServiceDetailActivity;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class AddTvDialog extends Dialog implements View.OnClickListener, ResponseListener {

    private ImageView ivMedical;
    private TextView tvMsg;
    private EditText etInput;
    private Button btnConfirm;
    private Context mContext;

    public AddTvDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_add_tv);
        ivMedical = (ImageView) findViewById(R.id.ivMedical);
        etInput = (EditText) findViewById(R.id.etInput);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        tvMsg = (TextView) findViewById(R.id.tvMsg);

        // After setContentView, the window width is replaced with Resolution's scaled width for
        // 540. The image, message, input and button get 378-wide design values, with the image
        // square and the input and button 60 high.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        Resolution.getInstance();
        lp.width = Resolution.getRateWidth(540);
        dialogWindow.setAttributes(lp);

        Resolution.getInstance().setViewParms(ivMedical, 378, 378);
        Resolution.getInstance().setViewWidth(tvMsg, 378);
        Resolution.getInstance().setViewParms(etInput, 378, 60);
        Resolution.getInstance().setViewParms(btnConfirm, 378, 60);

        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // This checks the trimmed text, the same value that is sent as the extra.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast("请输入设备号");
                    return;
                }

                // Only a non-blank entry reaches this point; the dialog closes first, and the same
                // trimmed text is then passed under the key mobile.
                dismiss();
                Intent intent = new Intent(mContext, NewAddRelationActivity.class);
                intent.putExtra("mobile", etInput.getText().toString().trim());
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, String body) {
        // The dialog is dismissed for every response code before the body is read, so even a code
        // other than 1 closes it.
        dismiss();
        switch (reqCode) {
            case 1:
                QinbanBoxProductIdResponse response = JSON.parseObject(body, QinbanBoxProductIdResponse.class);
                // A content object and a non-empty product id are both required; for example, a
                // body whose content lacks the product id shows a toast and opens nothing.
                if (response.getContent() != null && !TextUtils.isEmpty(response.getContent().getQinbanBoxProductId())) {
                    Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                    // ServiceDetailActivity receives TYPE 5, the product id as workOrderId and the
                    // logged-in user's id as customerId.
                    intent.putExtra("TYPE", 5);
                    intent.putExtra("workOrderId", response.getContent().getQinbanBoxProductId());
                    intent.putExtra("customerId", CWGlobal.instance().getUser().USER_ID);
                    mContext.startActivity(intent);
                    this.dismiss();
                } else {
                    ToastUtils.getInstance().showToast("获取产品信息失败");
                }
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, String msg) {

    }
}
